/*
 * Presents a bottom sheet for sharing one image to four targets: WeChat chat, WeChat Moments, QQ
 * and Sina Weibo. The constructor keeps the image in two forms. The Bitmap goes to the WeChat
 * path, which sends it through the application's WeChat API. The file path goes to QQ and to the
 * Weibo screen. initView builds the grid and routes each item tap by its position to a share
 * method, records the WeChat scene in the "share_type" preferences and closes the sheet. show and
 * dismiss also run the bottom-in and bottom-out animations on the inflated content view.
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
import com.drarotor.library.app.ClickUtils;
import com.garritia.rml.MyApplication;
import com.garritia.rml.R;
import com.garritia.rml.bean.share.ShareInfo;
import com.garritia.rml.callback.ItemBindListener;
import com.garritia.rml.ui.activity.sina.SinaActivity;
import com.garritia.rml.utils.CommonUtils;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.utils.Log;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ImageShareDialog extends Dialog implements View.OnClickListener {

    /**
     * Sent by shareImageToWeChat, both as the image itself and as its thumbnail.
     */
    Bitmap image;
    /**
     * Handed to QQ as a local image and to SinaActivity as "imageUrl".
     */
    String imagePath;

    private Activity activity;
    private View contentView;
    private Animation showAnim;
    private Animation dismissAnim;

    private RecyclerView recyclerView;
    private ImageShareAdapter adapter;
    private Context context;
    private List<ShareInfo> shareItems = new ArrayList<>();

    /**
     * context is cast to Activity here and again in initView, so any other Context throws
     * ClassCastException. Animations are loaded before initView so show and dismiss have them, and
     * the items are added after initView has already handed shareItems to the adapter.
     */
    public ImageShareDialog(Context context, Bitmap image, String imagePath) {
        super(context, R.style.fullScreenDialog);
        this.context = context;
        activity = (Activity) context;
        setCanceledOnTouchOutside(true);
        this.image = image;
        this.imagePath = imagePath;
        initAnimations();
        initView();
        // The add order fixes the grid positions the click switch relies on: 0 WeChat chat, 1
        // Moments, 2 QQ, 3 Weibo.
        ShareInfo wechat = new ShareInfo("微信", R.mipmap.wechat_icon);
        ShareInfo wechatCircle = new ShareInfo("微信朋友圈", R.mipmap.moment_icon);
        ShareInfo qq = new ShareInfo( "QQ好友", R.mipmap.qq_icon);
        ShareInfo sina = new ShareInfo( "新浪微博", R.mipmap.sina_icon);

        shareItems.add(wechat);
        shareItems.add(wechatCircle);
        shareItems.add(qq);
        shareItems.add(sina);
    }

    private void initAnimations() {
        showAnim = AnimationUtils.loadAnimation(getContext(), R.anim.dialog_bottom_in);
        dismissAnim = AnimationUtils.loadAnimation(getContext(), R.anim.dialog_bottom_out);
        setCanceledOnTouchOutside(true);
    }

    private void initView() {
        // The window takes the full display width and sits at the bottom; on a 1080-pixel-wide
        // display p.width becomes 1080.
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
        // Four columns, so the four items fill one row.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        adapter = new ImageShareAdapter(R.layout.item_share, shareItems);
        recyclerView.setAdapter(adapter);
        contentView.findViewById(R.id.tv_share_cancel).setOnClickListener(this);
        contentView.findViewById(R.id.layout_share).setOnClickListener(this);
        adapter.setItemClickListener(new ItemBindListener() {
            @Override
            public void onItemBind(View view, int position, Object data) {
                // The preferences file and key are both "share_type"; the editor is opened before
                // the blocked check but only committed past it.
                SharedPreferences preferences = context.getSharedPreferences("share_type", context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                // When ClickUtils.isNetworkRequestBlocked returns true the tap is dropped whole:
                // nothing is shared or written and the sheet stays open.
                if (ClickUtils.isNetworkRequestBlocked(context)) {
                    return ;
                }
                // Only the WeChat branches write share_type, 1 for chat and 2 for Moments, and
                // only if WeChat is installed. A QQ tap with QQ missing shares nothing yet still
                // closes the sheet.
                switch (position) {
                    case 0:
                        if (CommonUtils.isWeChatInstalled(context)) {
                            shareImageToWeChat(SendMessageToWX.Req.WXSceneSession, image);
                            editor.putInt("share_type", 1);
                        }

                        break;
                    case 1:
                        if (CommonUtils.isWeChatInstalled(context)) {
                            shareImageToWeChat(SendMessageToWX.Req.WXSceneTimeline, image);
                            editor.putInt("share_type", 2);
                        }

                        break;
                    case 2: //分享到QQ
                        if (CommonUtils.isQqInstalled(context)) {
                            shareImageToQq(imagePath);
                        }

                        break;
                    case 3: //新浪微博
                        // Weibo is opened through SinaActivity with no install check.
                        shareImageToWeibo(imagePath);
                        break;
                }
                // Commits for every position, also when nothing was put.
                editor.commit();
                dismiss();
            }
        });
    }

    /**
     * Wraps the Bitmap in an image message with a thumbnail from CommonUtils.toThumbData, tags the
     * transaction with "img" and sends it for the given scene, chat or Moments. After an item tap,
     * the dialog's dismiss runs here and again in onItemBind.
     */
    public void shareImageToWeChat(int wxsceneType, Bitmap bmp) {
        WXImageObject imgObj = new WXImageObject(bmp);

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;
        msg.thumbData = CommonUtils.toThumbData(bmp);

        SendMessageToWX.Req req = new SendMessageToWX.Req();

        req.transaction = CommonUtils.buildTransaction("img");
        req.message = msg;
        req.scene = wxsceneType;

        MyApplication.getInstance().api.sendReq(req);
        dismiss();
    }

    /**
     * Hides the dialog first, then starts the dismiss animation on the content view.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        contentView.startAnimation(dismissAnim);
    }

    /**
     * 分享到QQ
     */
    public void shareImageToQq(String fileUrl) {
        // Requests an image-type QQ share of the local file; the call needs the Activity, and the
        // outcome arrives in a new QqImageShareListener.
        final Bundle params = new Bundle();
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_IMAGE);
        params.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, fileUrl);
        MyApplication.getInstance().mTencent.shareToQQ(activity, params, new QqImageShareListener());
    }

    /**
     * Receives the QQ share outcome: success is shown to the user as a toast, errors go only to
     * the log and cancel does nothing.
     */
    class QqImageShareListener implements IUiListener {


        @Override
        public void onComplete(Object o) {
            // The result is cast to JSONObject, though handleComplete uses only the toast.
            handleComplete((JSONObject) o);
        }

        /**
         * 分享成功后弹出提示
         */
        protected void handleComplete(JSONObject obj) {
            ToastUtils.showShort(context.getString(R.string.share_success));
        }

        @Override
        public void onError(UiError uiError) {
            // errorDetail may be null, so a fixed text is logged in its place.
            if(uiError.errorDetail == null) {
                Log.e("QQShareError", "unknown error");
            } else {
                Log.e("QQShareError", uiError.errorDetail);
            }
        }

        @Override
        public void onCancel() {
        }
    }

    public void shareImageToWeibo(String path) {
        // SinaActivity gets the file path as "imageUrl" and type 1; it is started from the
        // dialog's context.
        Intent intent = new Intent(activity, SinaActivity.class);
        intent.putExtra("imageUrl", path);
        intent.putExtra("type", 1);

        context.startActivity(intent);
    }

    /**
     * Wired to the cancel text and the outer share layout; both just close the sheet.
     */
    @Override
    public void onClick(View v) {

        dismiss();
    }

    @Override
    public void show() {
        super.show();
        contentView.startAnimation(showAnim);
    }


    /**
     * Binds each ShareInfo into the item's TextView, with the name as text and the icon drawn
     * above it. A tap passes the holder's position and the item to itemClickListener, which must
     * be set before any tap, as initView does.
     */
    private class ImageShareAdapter extends com.chad.library.adapter.base.BaseQuickAdapter<ShareInfo, com.chad.library.adapter.base.BaseViewHolder> {
        ItemBindListener itemClickListener;

        public ImageShareAdapter(int layoutResId, List<ShareInfo> data) {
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
