/*
 * Drives the gift banner and WeChat mini-program sharing for a live room. setGiftView builds a
 * GiftSequenceRunnable around messageHandler, and the handler turns the messages it receives into
 * LiveRoomView calls. A gift message shows giftLayout with a fade-in that chains into a fade-out,
 * which hides the layout again. giftCount is shared across these messages: it rises while the
 * banner stays visible and returns to 1 on message 2003. Sharing loads the cover on a worker
 * thread, then builds and sends a mini-program request.
 */
package com.garritia.rml.ui.activity.live.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.drarotor.library.ui.error.BaseErrorHandler;
import com.garritia.rml.MyApplication;
import com.garritia.rml.R;
import com.garritia.rml.ads.AppPreferences;
import com.garritia.rml.bean.live.Gift;
import com.garritia.rml.bean.live.LiveInfo;
import com.garritia.rml.utils.CommonUtils;
import com.garritia.rml.view.gift.GiftSequenceRunnable;
import com.garritia.rml.view.gift.ScrawlPlayView;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;

import java.util.List;

public class LiveRoomPresenter extends BaseErrorHandler{

    private Context context;
    private LiveRoomView view;

    /**
     * Container the animations run on; its visibility decides whether a new gift increments
     * giftCount.
     */
    LinearLayout giftLayout;

    private Animation showAnimation;
    private Animation hideAnimation;

    /**
     * Null until setGiftView runs, so playGifts needs setGiftView called first.
     */
    private GiftSequenceRunnable giftPlayer;

    private String viewRoomPath = "/pages/viewroom/viewroom?liveId=";
    /** 横屏的分享路径 **/
    private String landscapeRoomPath = "/pages/viewroom/hviewroom?liveId=";
    
    /**
     * Count passed with each gift message; it starts at 1 and goes back to 1 on message 2003.
     */
    private int giftCount = 1;

    public LiveRoomPresenter(LiveRoomView view, Context context, LinearLayout giftLayout) {
        this.view = view;
        this.context = context;

        // The animations must exist before setAnimationListeners attaches to them. giftLayout is
        // read only when an animation ends, so assigning it after loading is enough.
        initAnimations();
        this.giftLayout = giftLayout;

        setAnimationListeners();
    }

    private void initAnimations() {
        showAnimation = AnimationUtils.loadAnimation(context, R.anim.alpha_show);
        hideAnimation = AnimationUtils.loadAnimation(context, R.anim.alpha_hide);
    }

    private void setAnimationListeners() {
        showAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The end of the fade-in starts the fade-out at once, so each banner fades in and
                // straight back out.
                giftLayout.startAnimation(hideAnimation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        hideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // This is the only place the layout returns to GONE, and that state lets the next
                // gift restart the fade-in instead of adding to giftCount.
                giftLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Built with the no-argument constructor during field initialisation, so it handles messages
     * on the looper of the thread that creates the presenter. The view check drops messages that
     * arrive after release.
     */
    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (view == null) {
                return;
            }
            switch (msg.what) {
                case 2003:
                    view.onGiftQueueEmpty();
                    giftCount = 1;
                    break;
                case 2001:
                    view.onGiftRoundFinished();
                    break;
                case 2002:
                    Bundle bundle = msg.getData();
                    String giftFromAuthorNickname = bundle.getString("giftFromAuthorNickname");
                    String pic = bundle.getString("pic");
                    String giftName = bundle.getString("giftName");

                    // Trace: with the layout GONE and giftCount 1, a gift shows the banner with
                    // count 1. A second gift before the fade-out ends shows 2. Once the layout is
                    // GONE, the next gift shows again without incrementing and keeps 2 until
                    // message 2003 resets it.
                    if (giftLayout.getVisibility() == View.GONE) {
                        giftLayout.setVisibility(View.VISIBLE);
                        giftLayout.startAnimation(showAnimation);
                    } else {
                        giftCount++;
                    }

                    view.showGiftMessage(giftFromAuthorNickname, pic, giftName, giftCount);

                    break;
                default:
                    break;
            }

        }

    };

    /**
     * view is cleared so the handler ignores anything still delivered. Removing all callbacks and
     * messages drops queued gift updates before the handler reference is released.
     */
    public void release() {
        view = null;
        messageHandler.removeCallbacksAndMessages(null);
        messageHandler = null;
    }

    public void setGiftView(ScrawlPlayView giftView) {
        giftPlayer = new GiftSequenceRunnable(giftView, messageHandler);
    }

    /**
     * Shares with type 0 only when the WeChat check passes; otherwise nothing happens.
     */
    public void shareLive(LiveInfo liveInfo, boolean isLandscape) {
        if (CommonUtils.isWeChatInstalled(context)) {
            loadCoverAndShare(liveInfo.getCoverUrl(), 0, liveInfo.getTitle(), liveInfo.getId(), isLandscape);
        }
    }


    private void loadCoverAndShare(final String liveUrl, final int shareType, final String text, final int liveId, final boolean isLandscape) {
        // Glide's get() blocks until the image is ready, so the load and send run on a new thread
        // rather than the caller's. Any failure, including a load error, is printed and the share
        // is dropped.
        new Thread() {
            @Override
            public void run() {
                try {
                    Bitmap bitmap = Glide.with(context)
                            .asBitmap()
                            .load(liveUrl)
                            .submit(100, 100)
                            .get();

                    // Copies the whole loaded bitmap; its size follows what Glide returned for the
                    // 100 by 100 request.
                    Bitmap finalBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight());

                    shareToWeChat(shareType, finalBitmap, text, liveId, isLandscape);
                } catch (final Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    private void shareToWeChat(int shareType, Bitmap bitmap, String title, int liveId, boolean isLandscape) {

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        //用于分享的小程序的对象
        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        miniProgramObj.webpageUrl = "https://www.miniapp.example/wx/"; // 兼容低版本的网页链接
        miniProgramObj.miniprogramType = AppPreferences.getInstance().getXcxShareType();// 正式版:0，测试版:1，体验版:2
        miniProgramObj.userName = "YOUR_MINI_PROGRAM_ID";     // 小程序原始id
        // The live id is appended to the landscape or normal page path, so liveId 42 gives a path
        // ending in liveId=42.
        miniProgramObj.path = isLandscape ? (landscapeRoomPath + liveId) : (viewRoomPath + liveId);            //小程序页面路径

        WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
        msg.title = title;   // 小程序消息title
        msg.description = "";               // 小程序消息desc
        // The bundled default image is used only when a null bitmap is passed in.
        if(bitmap == null){
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.live_push_default_img);
        }
        msg.thumbData = CommonUtils.toThumbData(bitmap) ;                      // 小程序消息封面图片

        req.transaction = CommonUtils.buildTransaction("miniProgram");
        req.message = msg;
        // scene comes from shareType, and shareLive, the only caller shown, passes 0.
        req.scene = shareType;
        //调起微信分享
        MyApplication.getInstance().api.sendReq(req);
    }

    /**
     * Each call replaces the gift list on the single runnable and starts a new thread named after
     * the current time in milliseconds.
     */
    public void playGifts(List<Gift> gifts) {
        giftPlayer.setGifts(gifts);
        new Thread(giftPlayer, System.currentTimeMillis() + "").start();
    }
}
