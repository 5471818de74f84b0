/*
 * Rotates a list of video comments through a TextSwitcher and loads a single head video for a
 * ColumnCallback host. showComments sets the first comment right away. A background CommentThread
 * then posts a message every 4 seconds to CommentHandler, which runs on the thread that created it
 * and shows the next comment. Both read the shared comments, currentIndex and commentHandler
 * fields, and release clears the handler, which ends the thread's loop. showVideoDialog replaces
 * any share dialog that is still showing.
 */
package com.garritia.rml.ui.fragment.column;

import android.app.Activity;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.drarotor.library.model.ApiUrls;
import com.drarotor.library.net.retrofit.bean.InfoResult;
import com.drarotor.library.network.RetrofitManager;
import com.drarotor.library.ui.error.BaseErrorHandler;
import com.garritia.rml.R;
import com.garritia.rml.api.RmlApiService;
import com.garritia.rml.bean.video.BaseVideoInfo;
import com.garritia.rml.bean.video.VideoCommentInfo;
import com.garritia.rml.bean.video.VideoInfo;
import com.garritia.rml.ads.AppPreferences;
import com.garritia.rml.view.dialog.VideoShareDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommentPresenter extends BaseErrorHandler {


    private Activity activity;

    ColumnCallback callback;

    AnimationSet fadeAnimation;
    private TextSwitcher commentSwitcher;

    private CommentThread rotateThread;
    private CommentHandler commentHandler;

    /**
     * Index of the next comment the handler will show; showComments resets it to 0, and the
     * handler wraps it back to 0 at the end of the list.
     */
    private int currentIndex = 0;

    private List<VideoCommentInfo> comments;

    private String currentText = "";

    /**
     * Longer comments are cut to this many characters plus "...": a 20-character comment is shown
     * as its first 16 characters and three dots, 19 in all.
     */
    private int maxTextLength = 16;


    public CommentPresenter(ColumnCallback callback, Activity activity) {
        super();
        this.callback = callback;
        this.activity = activity;
        fadeAnimation = new AnimationSet(true);
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, -50);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setFillAfter(true);
        fadeAnimation.addAnimation(translateAnimation);
        fadeAnimation.addAnimation(alphaAnimation);
        fadeAnimation.setDuration(500);
    }


    public void showComments(TextSwitcher commentSwitcher, List<VideoCommentInfo> comments) {
        this.commentSwitcher = commentSwitcher;
        this.comments = comments;
        currentIndex = 0;

        // The thread is reused while it runs. It reads the comments field on every pass, so a new
        // list is picked up. One that has ended (an empty list or release stops it) is replaced,
        // as a finished thread cannot be started again.
        if (rotateThread == null || rotateThread.getState() == Thread.State.TERMINATED) {
            rotateThread = new CommentThread();
        }

        // ViewSwitcher does not accept more than two children and setFactory adds two new views,
        // so the old views are removed first when the method runs again.
        commentSwitcher.removeAllViews();
        commentSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                TextView textView = new TextView(activity);
                textView.setTextSize(14);
                textView.setTextColor(activity.getResources().getColor(R.color.bubble_white_color));
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.LEFT | Gravity.CENTER;
                textView.setLayoutParams(layoutParams);
                return textView;
            }
        });

        // With no comments, a placeholder text is shown and neither the handler nor the thread is
        // started.
        if (comments.isEmpty()) {
            commentSwitcher.setText("暂无动态！！！");
        } else {
            // The first comment appears at once; because the thread sends its first message before
            // sleeping, the handler then shows index 0 again and moves currentIndex to 1.
            if (!TextUtils.isEmpty(comments.get(0).getContent())) {
                if (comments.get(0).getContent().length() > maxTextLength) {
                    currentText = comments.get(0).getContent().substring(0, maxTextLength) + "...";
                } else {
                    currentText = comments.get(currentIndex).getContent();
                }
                commentSwitcher.setText(currentText);
            }

            // A Handler built with no arguments binds to the calling thread's looper, so when this
            // is called from the UI thread, setText in handleMessage runs there and not on the
            // rotation thread.
            commentHandler = new CommentHandler();

            if (!rotateThread.isAlive()) {
                rotateThread.start();
            }
        }
    }

    /**
     * Requests the first page of videos with the same parameters as ColumnApi.requestVideoList,
     * but subscribes directly: the call runs on the io scheduler and results arrive on the main
     * thread. The first video goes to callback.onHeadVideo; an empty list, a failed result or an
     * exception reports a message through callback.showError.
     */
    public void loadHeadVideo(int videoId) {
        Map<String, Object> data = new HashMap<>();
        data.put("videoId", "" + videoId);
        data.put("authorId", "" + AppPreferences.getInstance().getUserId());
        data.put("pageNum", "" + 1);
        data.put("pageTime", "" + 0);
        data.put("pageSize", "" + 10);

        RmlApiService apiService = RetrofitManager.getInstance().getRetrofit(ApiUrls.getApiHost()).create(RmlApiService.class);
        apiService.getShortVideoList(data)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<InfoResult<BaseVideoInfo>>() {
                    @Override
                    public void accept(InfoResult<BaseVideoInfo> baseVideoInfoInfoResult) throws Exception {
                        if (baseVideoInfoInfoResult.isSuccess()) {
                            BaseVideoInfo baseVideoInfo = baseVideoInfoInfoResult.getData();
                            if (baseVideoInfo != null && baseVideoInfo.getVideoList() != null && baseVideoInfo.getVideoList().size() > 0) {
                                VideoInfo videoInfo = baseVideoInfo.getVideoList().get(0);
                                callback.onHeadVideo(videoInfo);
                            } else {
                                callback.showError(baseVideoInfoInfoResult.getErrmsg());
                            }
                        } else {
                            callback.showError(baseVideoInfoInfoResult.getErrmsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        callback.showError(throwable.getMessage());
                    }
                });
    }

    /**
     * Pending switches are removed. With the handler null, the rotation thread ends.
     */
    public void release() {
        if (dialog != null) {
            dialog = null;
        }
        if (commentHandler != null) {
            commentHandler.removeCallbacksAndMessages(null);
            commentHandler = null;
        }
    }

    /**
     * 线程类，用于循环显示评论
     */
    private class CommentThread extends Thread {

        @Override
        public void run() {
            super.run();
            // The handler wraps currentIndex back to 0, so this loop keeps running as long as the
            // list is non-empty and release has not cleared the handler.
            while (commentHandler != null && currentIndex < comments.size()) {
                try {
                    synchronized (this) {
                        // Checked again because release can clear the handler while the thread
                        // sleeps.
                        if (commentHandler != null) {
                            commentHandler.sendEmptyMessage(0);
                        }
                        Thread.sleep(4000);
                    }
                } catch (InterruptedException e) {
                    // An interrupt is only logged and the loop goes on, so interrupting does not
                    // end the thread; only an empty list or a cleared handler does.
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 自定义Handler，处理评论的切换动作
     */
    class CommentHandler extends android.os.Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Comments with empty content are not shown but still advance the index. With three
            // comments the order is 0, 1, 2, 0, and so on.
            if (!TextUtils.isEmpty(comments.get(currentIndex).getContent())) {
                if (comments.get(currentIndex).getContent().length() > maxTextLength) {
                    currentText = comments.get(currentIndex).getContent().substring(0, maxTextLength) + "...";
                } else {
                    currentText = comments.get(currentIndex).getContent();
                }
                commentSwitcher.setText(currentText);
            }
            currentIndex++;

            if (currentIndex == comments.size()) {
                currentIndex = 0;
            }
        }
    }

    private VideoShareDialog dialog;

    public void showVideoDialog(Activity activity, VideoInfo videoInfo) {
        // Any dialog still showing is dismissed first, so only the newest share dialog stays open.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = new VideoShareDialog(activity, videoInfo);
        dialog.show();
    }

}
