/*
 * Shares content to Weibo through the Weibo SDK share handler and closes itself once the outcome
 * is known. initViews reads the share type, text, description, link and image location from the
 * launching intent. initData creates and registers the WbShareHandler, and initListeners uses that
 * handler, so initData must have run before initListeners. Type 1 shares a local image file on its
 * own; any other type downloads the image on a worker thread and shares a text plus web-page
 * message. Success, cancel, failure, the toolbar back button and the back key all show the same
 * toast and finish.
 */
package com.garritia.rml.ui.activity.sina;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.drarotor.library.model.ApiUrls;
import com.drarotor.library.model.ResultInfo;
import com.drarotor.library.net.retrofit.bean.InfoResult;
import com.drarotor.library.network.RetrofitManager;
import com.garritia.rml.R;
import com.garritia.rml.ads.AppPreferences;
import com.garritia.rml.api.RmlApiService;
import com.garritia.rml.base.BaseActivity;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.sina.weibo.sdk.utils.Utility;

import io.reactivex.functions.Consumer;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.LinkedHashMap;
import java.util.Map;

public class SinaActivity extends BaseActivity implements WbShareCallback {
    /**
     * Created in initData; each share call and both result-routing overrides dereference it.
     */
    private WbShareHandler shareHandler;
    /**
     * 1 means a lone image share; 0 (the default when the extra is absent) and every other value
     * mean a web-page share.
     */
    private int shareType;
    /**
     * These empty strings are replaced in initViews by getStringExtra, which returns null for a
     * missing extra.
     */
    public String content = "";
    private String description = "";
    public String url = "";
    public String imageUrl = "";

    /**
     * @see {@link Activity#onNewIntent(Intent)}
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Hands the returned intent to the SDK, which reports the outcome through this activity's
        // onWbShare callbacks.
        shareHandler.doResultIntent(intent, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 构建图片Obj
     */
    private ImageObject buildImageObject(String path) {
        // Opens path as a local file and decodes it into the SDK image object; when the file is
        // not found the exception is only printed and decoding goes on with a null stream.
        FileInputStream fio = null;
        try {
            fio = new FileInputStream(path);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        Bitmap image = BitmapFactory.decodeStream(fio);

        ImageObject imageObject = new ImageObject();
        imageObject.setImageObject(image);
        return imageObject;
    }

    /**
     * Builds the link card: with a description, content becomes the title and description the
     * body; without one the title is empty and content becomes the body, and defaultText mirrors
     * whichever body was chosen.
     */
    private WebpageObject buildWebpageObject(Bitmap bitmap) {
        WebpageObject mediaObject = new WebpageObject();
        // Each card gets a fresh GUID as its identify value.
        mediaObject.identify = Utility.generateGUID();
        if (!TextUtils.isEmpty(description)) {
            mediaObject.title = content;
            mediaObject.description = description;
        } else {
            mediaObject.title = "";
            mediaObject.description = content;
        }
        // 设置缩略图
        mediaObject.setThumbImage(bitmap);
        if (url.contains("https")) {
            mediaObject.actionUrl = url.replace("https", "http");
        } else {
            mediaObject.actionUrl = url;
        }
        mediaObject.defaultText = mediaObject.description;

        return mediaObject;
    }

    /**
     * 创建多媒体（网页+文字）消息对象。
     */
    private void sendMultiMessage(Bitmap bitmap) throws InterruptedException {
        // Runs on the worker thread started in initListeners, so the 500 ms sleep holds up only
        // that thread before the message reaches the SDK.
        Thread.sleep(500);
        // 创建媒体消息
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();

        // The message carries both the plain text and the web-page card built around the
        // downloaded thumbnail.
        TextObject textObject = new TextObject();
        textObject.text = content;
        weiboMessage.textObject = textObject;

        WebpageObject webPage = buildWebpageObject(bitmap);
        weiboMessage.mediaObject = webPage;
        shareHandler.shareMessage(weiboMessage, false);
    }

    @Override
    public void initViews() {
        // A missing type extra gives 0, which takes the web-page path.
        shareType = getIntent().getIntExtra("type", 0);
        content = getIntent().getStringExtra("content");
        description = getIntent().getStringExtra("desc");
        url = getIntent().getStringExtra("url");
        imageUrl = getIntent().getStringExtra("imageUrl");
    }


    @Override
    public void initListeners() {
        // In this branch imageUrl is read as a local file path, not as a web address.
        if (shareType == 1) {
            WeiboMultiMessage weiboMultiMessage = new WeiboMultiMessage();
            weiboMultiMessage.imageObject = buildImageObject(imageUrl);
            shareHandler.shareMessage(weiboMultiMessage, false);
        } else {
            // Without a link or an image there is nothing to build a card from, so the activity
            // closes without sharing.
            if (TextUtils.isEmpty(url) || TextUtils.isEmpty(imageUrl)) {
                finish();
            } else {
                // Glide's future.get blocks until the image is loaded, so the download and the
                // share both run off the main thread; any exception, including a failed load, is
                // only printed and no share or finish follows.
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            FutureTarget<Bitmap> future = Glide.with(SinaActivity.this)
                                    .asBitmap()
                                    .load(imageUrl)
                                    .submit();
                            Bitmap bitmap = future.get();
                            int width = bitmap.getWidth();
                            int height = bitmap.getHeight();
                            // Takes the region from (0,0) spanning the bitmap's full width and
                            // height and passes it on as the thumbnail.
                            Bitmap dstBmp = Bitmap.createBitmap(bitmap, 0, 0, width, height);
                            sendMultiMessage(dstBmp);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }.start();
            }
        }
    }

    @Override
    public void initData() {
        shareHandler = new WbShareHandler(this);
        // registerApp runs once, right after the handler is constructed and before any share is
        // attempted.
        shareHandler.registerApp();
        shareHandler.setProgressColor(0xff33b5e5);
    }

    /**
     * Reports a completed video share with the video id and current user id as strings; both the
     * response and any error are ignored.
     */
    public void recordVideoView(int vid) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("videoId", "" + vid);
        params.put("authorId", "" + AppPreferences.getInstance().getUserId());
        RetrofitManager.getInstance().getRetrofit(ApiUrls.getApiHost()).create(RmlApiService.class).createVideoShare(params)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<InfoResult<String>>() {
                    @Override
                    public void accept(InfoResult<String> result) throws Exception {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Routes the SDK's returned result to the onWbShare callbacks as well.
        shareHandler.doResultIntent(data, this);
    }

    @Override
    public void onWbShareSuccess() {
        // A stored id above 0 marks a pending video share; it is reported once and then reset to 0
        // so a later share cannot report it again.
        if (AppPreferences.getInstance().getShareVideoId() > 0) {
            recordVideoView(AppPreferences.getInstance().getShareVideoId());
            AppPreferences.getInstance().setShareVideoId(0);
        }
        // Posts ResultInfo(12) on the default EventBus for its subscribers before the activity
        // finishes.
        org.greenrobot.eventbus.EventBus.getDefault().post(new ResultInfo(12));
        ToastUtils.showShort(getResources().getString(R.string.sina_share_result));
        finish();
    }

    @Override
    public void onWbShareCancel() {
        // The pending video id is cleared unreported, so only a successful share reaches
        // recordVideoView.
        AppPreferences.getInstance().setShareVideoId(0);
        ToastUtils.showShort(getResources().getString(R.string.sina_share_result));
        finish();
    }

    @Override
    public void onWbShareFail() {
        AppPreferences.getInstance().setShareVideoId(0);
        ToastUtils.showShort(getResources().getString(R.string.sina_share_result));
        finish();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // tb_left is handled like a cancelled share; other ids get only the base class
            // handling from super.onClick.
            case R.id.tb_left:
                AppPreferences.getInstance().setShareVideoId(0);
                ToastUtils.showShort(getResources().getString(R.string.sina_share_result));
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key's down event is consumed here; every other key returns false without
        // calling super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){
            AppPreferences.getInstance().setShareVideoId(0);
            ToastUtils.showShort(getResources().getString(R.string.sina_share_result));
            finish();
            return true;
        } else {
            return false;
        }
    }
}
