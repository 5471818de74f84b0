/*
 * Builds the parameters for the share-list request and hands the call to the ListenerPresenter
 * base. ShareActivity receives the result through its callbacks for R.id.get_video_share_list.
 */
package com.garritia.rml.ui.activity.share;

import com.garritia.rml.R;
import com.garritia.rml.ads.AppPreferences;
import com.garritia.rml.api.ListenerPresenter;

import java.util.HashMap;
import java.util.Map;

public class ShareListRequest extends ListenerPresenter {
    public ShareListRequest(Object view) {
        super(view);
    }

    public void loadShareList(int pageNum, long pageTime) {
        Map<String, Object> params = new HashMap<>();
        // authorId, pageNum and pageTime are all sent as strings; authorId comes from the stored
        // user id.
        params.put("authorId", AppPreferences.getInstance().getUserId() + "");
        params.put("pageNum", pageNum + "");
        params.put("pageTime", pageTime + "");


        // ShareActivity switches on this request code in onRequestSuccess and onRequestError.
        this.subscribe2(listener.getVideoShareList(params), R.id.get_video_share_list);
    }

}
