/*
 * Shows a bottom share sheet for a video, with a four-column grid of targets: WeChat chat, WeChat
 * Moments, QQ and Sina Weibo. It slides in and out with animations. A tap on a grid cell goes from
 * ShareAdapter's click listener to the handler set in initView, which picks the target by
 * position, records the WeChat scene in the "share_type" preferences and closes the sheet. WeChat
 * shares load the video cover on a worker thread and send a webpage message through the
 * application's WeChat API. QQ goes through the application's Tencent instance, and Sina opens
 * SinaActivity with the share fields as extras.
 */
package com.garritia.rml.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.drarotor.library.app.ClickUtils;
import com.garritia.rml.MyApplication;
import com.garritia.rml.R;
import com.garritia.rml.bean.share.ShareInfo;
import com.garritia.rml.bean.video.VideoInfo;
import com.garritia.rml.callback.ItemBindListener;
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
import java.util.List;

import org.json.JSONObject;

public class ShareDialog extends Dialog implements View.OnClickListener{
    private Context context;
    /**
     * Same object as context, cast once; the constructor throws ClassCastException if the dialog
     * is not created with an Activity.
     */
    private Activity activity;
    private View contentView;
    private Animation showAnimation;
    private Animation hideAnimation;
    private VideoInfo video;
    private RecyclerView shareList;
    /**
     * Order matters: indexes 0 to 3 in this list are the positions the grid click handler switches
     * on.
     */
    private List<ShareInfo> shareInfos = new ArrayList<>();
    private ShareAdapter shareAdapter;
    private String webpageUrl;
    private String description;

    public ShareDialog(Context context, VideoInfo video, String webpageUrl, String description) {
        super(context, R.style.DialogRevisions);
        this.context = context;
        this.activity = (Activity)context;
        setCanceledOnTouchOutside(true);
        this.video = video;
        initAnimations();

        this.webpageUrl = webpageUrl;
        this.description = description;

        // initView hands the adapter this same list reference before the four entries below are
        // added to it.
        initView();
        ShareInfo shareInfo1 = new ShareInfo("微信", R.mipmap.wechat_icon);
        ShareInfo shareInfo2 = new ShareInfo("微信朋友圈", R.mipmap.moment_icon);
        ShareInfo shareInfo3 = new ShareInfo("QQ好友", R.mipmap.qq_icon);
        ShareInfo shareInfo4 = new ShareInfo("新浪微博", R.mipmap.sina_icon);
        shareInfos.add(shareInfo1);
        shareInfos.add(shareInfo2);
        shareInfos.add(shareInfo3);
        shareInfos.add(shareInfo4);
    }

    private void initAnimations() {
        showAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.view_dialog_share_show);
        hideAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.view_dialog_share_hide);
        setCanceledOnTouchOutside(true);
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.view_dialog_share, null);
        setContentView(contentView);

        //调整dialog背景大小
        Display d = ((Activity) context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = d.getWidth();
        params.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(params);

        shareList = (RecyclerView) contentView.findViewById(R.id.share_list);
        // Four columns, so the four share targets sit in one row.
        shareList.setLayoutManager(new GridLayoutManager(context, 4));
        shareAdapter = new ShareAdapter(R.layout.item_share, shareInfos);
        shareList.setAdapter(shareAdapter);

        contentView.findViewById(R.id.tv_cancel).setOnClickListener(this);
        // Both the cancel text and the top area close the sheet through onClick.
        contentView.findViewById(R.id.view_top).setOnClickListener(this);
        shareAdapter.setItemClickListener(new ItemBindListener() {
            @Override
            public void onItemBind(View view, int position, Object item) {
                SharedPreferences sharedPreferences = context.getSharedPreferences("share_type", 0);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                // When ClickUtils blocks the request, the handler returns before dismissing, so
                // the sheet stays open and nothing is written.
                if (ClickUtils.isNetworkRequestBlocked(context)) {
                    return;
                }
                // Positions follow shareInfos: 0 WeChat chat, 1 Moments, 2 QQ, 3 Sina. Only the
                // WeChat cases write share_type, as 1 or 2. QQ and Sina leave the stored value
                // unchanged. If the needed app is missing nothing is shared, but the sheet still
                // closes below.
                switch (position){
                    case 0:// 微信
                        if(CommonUtils.isWeChatInstalled(context)){
                            shareWithBitmap(video.getCover(), SendMessageToWX.Req.WXSceneSession, video.getTitle(), description, webpageUrl);
                            editor.putInt("share_type", 1);
                        }
                        break;
                    case 1:// 微信朋友圈
                        if (CommonUtils.isWeChatInstalled(context)) {
                            shareWithBitmap(video.getCover(), SendMessageToWX.Req.WXSceneTimeline, video.getTitle(), description, webpageUrl);
                            editor.putInt("share_type", 2);
                        }
                        break;
                    case 2:// QQ
                        if (CommonUtils.isQqInstalled(context)) {
                            shareToQq(video.getTitle(), description, webpageUrl, video.getCover());
                        }
                        break;
                    case 3:// 新浪
                        shareToSina(video.getTitle(), description, webpageUrl, video.getCover());
                        break;
                }
                // commit writes synchronously; on the QQ and Sina paths, and when WeChat is
                // missing, the editor holds no changes.
                editor.commit();
                dismiss();
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
        contentView.startAnimation(hideAnimation);
    }

    /**
     * Builds a webpage message from the link, title, description and thumbnail bytes produced by
     * CommonUtils.toThumbData, tagged with a "webpage" transaction id. Scene selects chat
     * (WXSceneSession) or Moments (WXSceneTimeline). It is reached from the worker thread started
     * in shareWithBitmap.
     */
    public void shareToWeChat(int scene, Bitmap thumb, String title, String description, String webpageUrl) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = webpageUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        msg.thumbData = CommonUtils.toThumbData(thumb);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = CommonUtils.buildTransaction("webpage");
        req.message = msg;
        req.scene  = scene;
        MyApplication.getInstance().api.sendReq(req);
        dismiss();
    }

    /**
     * Callback for the QQ SDK share. onComplete shows the success toast whatever the response
     * holds, and onCancel does nothing. onError logs the SDK's error detail, or "unknown error"
     * when that detail is null.
     */
    class QqShareListener implements IUiListener {
        @Override
        public void onCancel() {
        }

        protected void showToast(JSONObject response) {
            ToastUtils.showShort(context.getString(R.string.qq_share_suc));
        }

        @Override
        public void onComplete(Object response) {
            showToast((JSONObject) response);
        }

        @Override
        public void onError(UiError e) {
            if (e.errorDetail == null) {
                Log.e("QQShareError", "unknown error");
            } else {
                Log.e("QQShareError", e.errorDetail);
            }
        }
    }

    /**
     * Default-type QQ share: the cover is passed as an image URL rather than a bitmap, so nothing
     * is downloaded here, and results arrive in a new QqShareListener.
     */
    public void shareToQq(String title, String summary, String targeturl, String imageurl) {
        Bundle params = new Bundle();
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        params.putString(QQShare.SHARE_TO_QQ_TITLE, title);
        params.putString(QQShare.SHARE_TO_QQ_SUMMARY, summary);
        params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, targeturl);
        params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, imageurl);
        MyApplication.getInstance().mTencent.shareToQQ(activity, params, new QqShareListener());
    }

    /**
     * Passes the share fields to SinaActivity as extras; the keys "content", "desc", "url" and
     * "imageUrl" have to match the names that activity reads.
     */
    public void shareToSina(String title, String summary, String url, String imageurl) {
        Intent intent = new Intent(activity, SinaActivity.class);
        intent.putExtra("content", title);
        intent.putExtra("desc", summary);
        intent.putExtra("url", url);
        intent.putExtra("imageUrl", imageurl);
        context.startActivity(intent);
    }

    /**
     * Runs on a new thread because Glide's submit(...).get() blocks until the cover is fetched and
     * decoded at 100 by 100. Any failure, such as a bad cover URL, is only printed, and the WeChat
     * share does not happen. Here url is the cover image and webpageUrl is the link being shared.
     */
    public void shareWithBitmap(final String url, final int scene, final String title, final String description, final String webpageUrl) {
        new Thread() {
            @Override
            public void run() {
                try {
                    Bitmap bitmap = Glide.with(activity).asBitmap().load(url).submit(100, 100).get();
                    // createBitmap over the full bounds keeps the same width and height; the
                    // result is what becomes the thumbnail bytes.
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight());
                    shareToWeChat(scene, bitmap, title, description, webpageUrl);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();

    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    private class ShareAdapter extends BaseQuickAdapter<ShareInfo, BaseViewHolder> {

        /**
         * initView sets this through setItemClickListener, so it is already in place when
         * convert's click handler calls it without a null check.
         */
        ItemBindListener itemClickListener;

        public ShareAdapter(@LayoutRes int layoutResId, @Nullable List<ShareInfo> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(final BaseViewHolder helper, final ShareInfo item) {
            TextView name = helper.getView(R.id.tv_name);
            name.setText(item.getName());
            name.setCompoundDrawablesWithIntrinsicBounds(0, item.getIcon(), 0, 0);
            name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // helper.getPosition() is the adapter position at click time, which the
                    // dialog's switch maps to a share target.
                    itemClickListener.onItemBind(v, helper.getPosition(), item);
                }
            });
        }
        public void setItemClickListener(ItemBindListener itemClickListener) {
            this.itemClickListener = itemClickListener;
        }

    }

    @Override
    public void show() {
        super.show();
        // The slide-in animation starts once super.show() has displayed the content view.
        contentView.startAnimation(showAnimation);
    }
}
