/*
 * Builds the request bodies for live-stream actions: image upload, starting a live, updating its
 * notice, changing its state, and a lookup that sends only the author. Each method fills a map,
 * asks the inherited listener for the matching call, and passes that call to subscribe2 with an
 * R.id constant that names the action. The three live methods share one pay rule: payStatus "1"
 * with the price cut to a whole number, or payStatus "0" with price "0".
 */
package com.garritia.rml.ui.activity.live.picker;

import android.content.Context;
import android.util.Log;

import com.drarotor.library.model.ApiUrls;
import com.garritia.rml.R;
import com.garritia.rml.ads.AppPreferences;
import com.garritia.rml.api.ListenerPresenter;
import com.garritia.rml.view.roundedimage.RoundedImageUtils;
import com.garritia.rml.view.roundedimage.bean.ImgBean;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.MediaType;

public class LiveApiRequest extends ListenerPresenter{

    /**
     * RoundedImageUtils uses this to resolve each image uri to a file path.
     */
    Context context;

    public LiveApiRequest(Object listener, Context context) {
        super(listener);
        this.context = context;
    }

    /**
     * Null uris are skipped, and an empty or all-null list still sends the upload with an empty
     * map. Each key puts the file name after a quoted part name, so a path ending in a.jpg gives
     * the key file"; filename="a.jpg. Two uris that resolve to the same file name share one key,
     * and only the last of them stays in the map.
     */
    public void uploadImages(List<String> uris) {
        Map<String, RequestBody> params = new HashMap<>();
        for (int i=0;i<uris.size();i++){
            if (uris.get(i) == null){
                continue;
            }
            ImgBean bean = RoundedImageUtils.getImgBean(uris.get(i), context);
            params.put("file\"; filename=\"" + new File(bean.getPath()).getName(), RequestBody.create(MediaType.parse("multipart/form-data"),
                    new File(bean.getPath())));
            Log.e("图片上传", bean.getPath()+"===>");
        }
        subscribe2(listener.uploadFiles(ApiUrls.getWebBaseUrl() + "v1/file/?fileType="+ "image" +"&uri=jingting/", params), R.id.get_uploadimgs);
    }

    public void createLive(int liveId, String title, String coverUrl, boolean isPayLive, double payPrice, int screenState) {
        Map params = new HashMap();
        params.put("liveId", liveId);
        params.put("title", title);
        if (isPayLive) {
            params.put("payStatus", "1");
            double temp = payPrice;
            // The cast drops the fraction toward zero, so a payPrice of 9.99 is sent as "9" and
            // 0.5 as "0".
            int price = (int) temp;
            params.put("price", "" + price);
        } else {
            params.put("payStatus", "0");
            params.put("price", "0");
        }
        params.put("coverUrl", coverUrl);
        params.put("authorId", "" + AppPreferences.getInstance().getUserId());
        params.put("screenState", screenState + "");
        subscribe2(listener.beginLive(params), R.id.post_begin_live);
    }

    /**
     * The start time goes out as the decimal string of the long value, through the listener's
     * createLive call under post_create_live.
     */
    public void updateLive(String liveCoverUrl, String title, long startTime, boolean isPayLive, double payPrice, int screenState) {
        Map params = new HashMap();
        params.put("coverUrl", liveCoverUrl);
        params.put("title", title);
        params.put("noticeStartTime", startTime + "");
        if (isPayLive) {
            params.put("payStatus", "1");
            double temp = payPrice;
            int price = (int) temp;
            params.put("price", "" + price);
        } else {
            params.put("payStatus", "0");
            params.put("price", "0");
        }
        params.put("authorId", "" + AppPreferences.getInstance().getUserId());
        params.put("screenState", screenState+"");
        subscribe2(listener.createLive(params), R.id.post_create_live);
    }

    /**
     * The only value sent is the stored user's id, as authorId.
     */
    public void loadAuthorLives() {
        Map params = new HashMap();
        params.put("authorId", "" + AppPreferences.getInstance().getUserId());
        subscribe2(listener.generateUserSigForLive(params), R.id.post_generate_user_sigforlive);
    }

    public void updateLiveState(int liveId, int status, boolean isPayLive, double payPrice, int screenState) {
        Map params = new HashMap();
        // liveId goes in as an Integer, while the other values here are strings.
        params.put("liveId", liveId);
        params.put("authorId", AppPreferences.getInstance().getUserId() + "");
        params.put("status", status + "");
        if (isPayLive) {
            params.put("payStatus", "1");
            double temp = payPrice;
            int price = (int) temp;
            params.put("price", "" + price);
        } else {
            params.put("payStatus", "0");
            params.put("price", "0");
        }
        params.put("screenState", screenState+"");
        subscribe2(listener.updateLive(params), R.id.post_update_live);
    }
}
