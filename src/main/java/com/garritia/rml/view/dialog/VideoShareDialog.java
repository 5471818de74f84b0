/*
 * Presents a bottom sheet for sharing a video as a link to WeChat chat, WeChat Moments, an
 * invitation card, QQ or Sina Weibo. Each constructor records the share origin in AppPreferences
 * and builds the link from a base URL, the video id and the current user id. WeChat shares fetch
 * the cover on a worker thread before sending, while QQ and Weibo receive the cover URL. The
 * shared video id stays in AppPreferences until the QQ listener reports the share to the server or
 * drops it. Cancelling the sheet clears the share origin.
 */
package com.garritia.rml.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.drarotor.library.app.ClickUtils;
import com.drarotor.library.model.ApiUrls;
import com.drarotor.library.net.retrofit.bean.InfoResult;
import com.drarotor.library.network.RetrofitManager;
import com.garritia.rml.MyApplication;
import com.garritia.rml.R;
import com.garritia.rml.ads.AppPreferences;
import com.garritia.rml.api.RmlApiService;
import com.garritia.rml.bean.share.ShareInfo;
import com.garritia.rml.bean.video.VideoInfo;
import com.garritia.rml.callback.ItemBindListener;
import com.garritia.rml.ui.activity.invitation.InvitationActivity;
import com.garritia.rml.ui.activity.sina.SinaActivity;
import com.garritia.rml.utils.CommonUtils;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.utils.Log;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONObject;

public class VideoShareDialog extends Dialog implements View.OnClickListener {
    /**
     * 微信分享的场景
     */
    private int scene = 0;

    private Activity activity;
    private View contentView;
    private Animation showAnim;
    private Animation dismissAnim;

    private VideoInfo videoInfo;
    private RecyclerView recyclerView;
    private ShareAdapter adapter;
    private Context context;
    private List<ShareInfo> shareItems = new ArrayList<>();
    /**
     * Built once in the constructor and used for every target.
     */
    private String shareUrl;
    /**
     * Query pieces joined after the base URL.
     */
    private String videoIdParam = "?videoId=";
    private String shareUserParam = "&share_uId=";

    /**
     * The context is cast to Activity, so any other Context throws ClassCastException. The share
     * origin (from = 1, plus isAudio) is stored in AppPreferences before anything else runs, and
     * cleared when the sheet is cancelled.
     */
    public VideoShareDialog(Context context, int type, VideoInfo videoInfo, boolean isAudio) {
        super(context, R.style.fullScreenDialog);
        this.context = context;
        Map<String, Object> from = new HashMap<>();
        from.put("from", 1);
        from.put("isAudio", isAudio);
        AppPreferences.getInstance().setShareFrom(from);
        activity = (Activity) context;
        setCanceledOnTouchOutside(true);
        this.videoInfo = videoInfo;
        initAnimations();
        // For type 2, video id 15 and user id 7, the link is ApiUrls.DETAIL_URL followed by
        // "2?videoId=15&share_uId=7".
        shareUrl = ApiUrls.DETAIL_URL + type + videoIdParam
                + videoInfo.getId() + shareUserParam
                + AppPreferences.getInstance().getUserId();
        initView();
        // The add order sets the positions the switch in initView follows: 0 chat, 1 Moments, 2
        // invitation card, 3 QQ, 4 Weibo.
        ShareInfo wechat = new ShareInfo("微信", R.mipmap.wechat_icon);
        ShareInfo wechatCircle = new ShareInfo("微信朋友圈", R.mipmap.moment_icon);
        ShareInfo giftCard = new ShareInfo("邀请卡", R.mipmap.invitation_card);
        ShareInfo qq = new ShareInfo( "QQ好友", R.mipmap.qq_icon);
        ShareInfo sina = new ShareInfo( "新浪微博", R.mipmap.sina_icon);

        shareItems.add(wechat);
        shareItems.add(wechatCircle);
        shareItems.add(giftCard);
        shareItems.add(qq);
        shareItems.add(sina);
    }

    /**
     * Second entry point, with origin 2 and isAudio false; like the first it casts context to
     * Activity.
     */
    public VideoShareDialog(Context context, VideoInfo videoInfo) {
        super(context, R.style.fullScreenDialog);
        this.context = context;
        Map<String, Object> from = new HashMap<>();
        from.put("from", 2);
        from.put("isAudio", false);
        AppPreferences.getInstance().setShareFrom(from);
        activity = (Activity) context;
        setCanceledOnTouchOutside(true);
        this.videoInfo = videoInfo;
        initAnimations();
        // No type here: video id 15 and user id 7 give ApiUrls.FIND_URL followed by
        // "?videoId=15&share_uId=7".
        shareUrl = ApiUrls.FIND_URL + videoIdParam
                + videoInfo.getId() + shareUserParam
                + AppPreferences.getInstance().getUserId();
        initView();
        // The same five items in the same order as the first constructor, so both share one click
        // switch.
        ShareInfo wechat = new ShareInfo("微信", R.mipmap.wechat_icon);
        ShareInfo wechatCircle = new ShareInfo("微信朋友圈", R.mipmap.moment_icon);
        ShareInfo giftCard = new ShareInfo("邀请卡", R.mipmap.invitation_card);
        ShareInfo qq = new ShareInfo( "QQ好友", R.mipmap.qq_icon);
        ShareInfo sina = new ShareInfo( "新浪微博", R.mipmap.sina_icon);

        shareItems.add(wechat);
        shareItems.add(wechatCircle);
        shareItems.add(giftCard);
        shareItems.add(qq);
        shareItems.add(sina);
    }


    private void initAnimations() {
        showAnim = AnimationUtils.loadAnimation(getContext(), R.anim.dialog_bottom_in);
        dismissAnim = AnimationUtils.loadAnimation(getContext(), R.anim.dialog_bottom_out);
        setCanceledOnTouchOutside(true);
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.dialog_rml_share, null);
        setContentView(contentView);
        Window dialogWindow = getWindow();
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width = display.getWidth();
        p.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(p);
        recyclerView = contentView.findViewById(R.id.rv_share_content);
        // Five columns keep all five items in one row.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 5));
        adapter = new ShareAdapter(R.layout.item_share, shareItems);
        recyclerView.setAdapter(adapter);
        contentView.findViewById(R.id.tv_share_cancel).setOnClickListener(this);
        contentView.findViewById(R.id.layout_share).setOnClickListener(this);
        adapter.setItemClickListener(new ItemBindListener() {
            @Override
            public void onItemBind(View view, int position, Object data) {
                SharedPreferences preferences = context.getSharedPreferences("share_type", context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                // A blocked tap returns before any share, write or dismiss, leaving the sheet
                // open.
                if (ClickUtils.isNetworkRequestBlocked(context)) {
                    return ;
                }
                // WeChat, QQ and Weibo save the video id for a later share report, while the
                // invitation card saves nothing. Only WeChat writes share_type, 1 for chat and 2
                // for Moments.
                switch (position) {
                    case 0:
                        if (CommonUtils.isWeChatInstalled(context)) {
                            // shareWithThumbnail returns at once. The WeChat request is sent later
                            // from its thread, after this handler has already dismissed.
                            shareWithThumbnail(videoInfo.getCover(), SendMessageToWX.Req.WXSceneSession, videoInfo.getTitle(), shareUrl);
                            editor.putInt("share_type", 1);
                            AppPreferences.getInstance().setShareVideoId(videoInfo.getId());
                        }

                        break;
                    case 1:
                        if (CommonUtils.isWeChatInstalled(context)) {
                            shareWithThumbnail(videoInfo.getCover(), SendMessageToWX.Req.WXSceneTimeline, videoInfo.getTitle(), shareUrl);
                            editor.putInt("share_type", 2);
                            AppPreferences.getInstance().setShareVideoId(videoInfo.getId());
                        }

                        break;
                    case 2: //邀请卡
                        // Opens InvitationActivity with no extras.
                        Intent intent = new Intent(context, InvitationActivity.class);
                        context.startActivity(intent);
                        break;
                    case 3: //分享到QQ
                        if (CommonUtils.isQqInstalled(context)) {
                            shareToQq(videoInfo.getTitle(), shareUrl, videoInfo.getCover());
                            // The id is saved after shareToQq starts the share; QqShareListener
                            // reads it on completion.
                            AppPreferences.getInstance().setShareVideoId(videoInfo.getId());
                        }

                        break;
                    case 4: //新浪微博
                        shareToWeibo(videoInfo.getTitle(), shareUrl, videoInfo.getCover());
                        AppPreferences.getInstance().setShareVideoId(videoInfo.getId());
                        break;
                }
                // Commits for every position, also when nothing was put.
                editor.commit();
                dismiss();
            }
        });
    }

    /**
     * Unlike cancel, this leaves the share origin in AppPreferences, so closing after a share
     * keeps it.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        contentView.startAnimation(dismissAnim);
    }

    /**
     * 视频被分享成功上报
     */
    public void reportShareCount(int videoId){
        // Sends videoId and the current user id, both as strings, in insertion order. The call
        // runs on the io scheduler, and both success and error are ignored.
        Map<String, Object> requestMap = new LinkedHashMap<>();
        requestMap.put("videoId", videoId + "");
        requestMap.put("authorId", AppPreferences.getInstance().getUserId() + "");
        RmlApiService apiService = RetrofitManager.getInstance().getRetrofit(ApiUrls.getApiHost()).create(RmlApiService.class);
        apiService.createVideoShare(requestMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<InfoResult<String>>() {
                               @Override
                               public void accept(InfoResult<String> result) throws Exception {

                               }

                           }, new Consumer<Throwable>() {
                               @Override
                               public void accept(Throwable throwable) {

                               }
                           }
                );
    }

    /**
     * 使用微信api分享
     */
    public void shareToWeChat(int scene, Bitmap thumb, String title, String url) {

        // Sends the link as a webpage message. Chat shares use the app name as title and other
        // scenes the video title; the description is the video title in every case. When reached
        // from shareWithThumbnail this runs on that worker thread.
        WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = url;

        WXMediaMessage msg = new WXMediaMessage(webpageObject);
        if(scene == SendMessageToWX.Req.WXSceneSession) {
            msg.title = context.getString(com.garritia.rml.R.string.app_name);
        } else if(this.scene == 0) {
            msg.title = title;
        } else {
            msg.title = title;
        }
        if(this.scene == 0) {
            msg.description = title;
        } else {
            msg.description = title;
        }
        // The thumbnail bytes come from CommonUtils.toThumbData on the downloaded cover.
        msg.thumbData = CommonUtils.toThumbData(thumb);
        SendMessageToWX.Req req = new SendMessageToWX.Req();

        // Transaction tag "webpage" with the scene from the caller; the dialog dismisses after
        // sending.
        req.transaction = CommonUtils.buildTransaction("webpage");
        req.message = msg;
        req.scene = scene;

        MyApplication.getInstance().api.sendReq(req);
        dismiss();
    }

    /**
     * 分享到QQ
     */
    public void shareToQq(String title, String url, String imageUrl) {
        // Default QQ share type, with the app name as title, the video title as summary, the share
        // link as target and the cover URL as image. The outcome goes to a new QqShareListener.
        final Bundle params = new Bundle();
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        params.putString(QQShare.SHARE_TO_QQ_TITLE, context.getString(com.garritia.rml.R.string.app_name));
        params.putString(QQShare.SHARE_TO_QQ_SUMMARY, title);
        params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, url);
        params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, imageUrl);
        MyApplication.getInstance().mTencent.shareToQQ(activity, params, new QqShareListener());
    }

    public void shareToWeibo(String title, String url, String imageUrl) {
        // SinaActivity gets the title, link and cover URL as "content", "url" and "imageUrl"; no
        // "type" extra is set.
        Intent intent = new Intent(activity, SinaActivity.class);
        int type = this.scene;
        intent.putExtra("content", title);
        intent.putExtra("url", url);
        intent.putExtra("imageUrl", imageUrl);

        context.startActivity(intent);
    }

    /**
     * Success reports the share once and resets the saved video id to 0; error and cancel reset it
     * without a report.
     */
    class QqShareListener implements IUiListener {

        @Override
        public void onComplete(Object o) {
            handleComplete((JSONObject) o);
        }

        /**
         * 分享成功后，请求后台分享数 +1
         */
        protected void handleComplete(JSONObject obj) {
            ToastUtils.showShort(context.getString(R.string.share_success));
            // An id of 0 or less means nothing to report, so a second completion can't report the
            // same share twice.
            if(AppPreferences.getInstance().getShareVideoId() > 0) {
                reportShareCount(AppPreferences.getInstance().getShareVideoId());
                AppPreferences.getInstance().setShareVideoId(0);
            }
        }

        @Override
        public void onError(UiError uiError) {
            if(uiError.errorDetail == null) {
                Log.e("QQShareError", "unknown error");
            } else {
                Log.e("QQShareError", uiError.errorDetail);
            }
            AppPreferences.getInstance().setShareVideoId(0);
        }

        @Override
        public void onCancel() {
            AppPreferences.getInstance().setShareVideoId(0);
        }
    }

    /**
     * Loads the cover at 100 by 100 on a new thread, because get() blocks until Glide finishes.
     * Any failure is only printed: nothing is sent and the user is not told.
     */
    public void shareWithThumbnail(String url, final int wxscene, final String title, final String shareUrl) {

        new Thread(){

            @Override
            public void run() {
                try {
                    Bitmap bitmap = Glide.with(activity)
                            .asBitmap()
                            .load(url)
                            .submit(100, 100).get();

                    // Takes the decoded bitmap's full area, from 0,0 across its whole width and
                    // height.
                    Bitmap thumBmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight());

                    shareToWeChat(wxscene, thumBmp, title, shareUrl);
                } catch (Exception e) {

                    e.printStackTrace();
                }

            }

        }.start();

    }

    /**
     * The cancel text and the outer layout both cancel the sheet.
     */
    @Override
    public void onClick(View v) {

        cancel();
    }

    /**
     * A cancelled sheet shares nothing, so the share origin stored by the constructor is cleared.
     */
    @Override
    public void cancel() {
        AppPreferences.getInstance().setShareFrom(new HashMap<>());
        super.cancel();
    }

    @Override
    public void show() {
        super.show();
        contentView.startAnimation(showAnim);
    }


    /**
     * Binds each ShareInfo into the item TextView, with the name as text and the icon above it. A
     * tap passes the holder's position and the item to itemClickListener, which initView sets
     * before any tap.
     */
    private class ShareAdapter extends com.chad.library.adapter.base.BaseQuickAdapter<ShareInfo, com.chad.library.adapter.base.BaseViewHolder> {
        ItemBindListener itemClickListener;

        public ShareAdapter(int layoutResId, List<ShareInfo> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(final com.chad.library.adapter.base.BaseViewHolder helper, final ShareInfo item) {
            TextView textView = (TextView) helper.getView(R.id.tv_name);
            textView.setText(item.getName());
            textView.setCompoundDrawablesWithIntrinsicBounds(0, item.getIcon(), 0, 0);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemBind(v, helper.getPosition(), item);
                }
            });
        }

        public void setItemClickListener(ItemBindListener itemClickListener) {
            this.itemClickListener = itemClickListener;
        }
    }

}
