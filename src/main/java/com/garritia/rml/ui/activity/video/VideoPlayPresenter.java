/*
 * Loads video details from the backend and hands them to a VideoPlayView, and also drives a share
 * dialog, share reporting and the switch between a comment panel and a course directory panel. The
 * view is held only until release, which nulls it so that network responses arriving later are
 * dropped instead of calling into a released screen. Requests run on the RxJava io scheduler and
 * deliver results on the Android main thread. Two slide animations are built once in the
 * constructor and cancelled in release.
 */
package com.garritia.rml.ui.activity.video;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.flyco.tablayout.SlidingTabLayout;
import com.drarotor.library.model.ApiUrls;
import com.drarotor.library.net.retrofit.bean.InfoResult;
import com.drarotor.library.network.RetrofitManager;
import com.drarotor.library.ui.error.BaseErrorHandler;
import com.garritia.rml.ads.AppPreferences;
import com.garritia.rml.api.RmlApiService;
import com.garritia.rml.bean.video.BaseVideoInfo;
import com.garritia.rml.bean.video.VideoInfo;
import com.garritia.rml.view.dialog.VideoShareDialog;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class VideoPlayPresenter extends BaseErrorHandler {
    /**
     * Null after release; both response handlers in loadVideoAndPlay check it before use.
     */
    VideoPlayView playView;
    TranslateAnimation inAnimation;
    TranslateAnimation outAnimation;

    public VideoPlayPresenter(VideoPlayView videoPlayView) {
        playView = videoPlayView;
        initViews();
        // Creating the animations here lets release cancel them without null checks.
        initAnimations();
    }

    private void initViews() {

    }

    private void initAnimations() {
        // Slides from one full own height below its resting place up to it (Y goes from 1 to 0 of
        // its own height) over 500 ms.
        inAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f,
                Animation.RELATIVE_TO_SELF, 0f);
        inAnimation.setDuration(500);
        // The reverse: from the resting place down by one own height, also over 500 ms.
        outAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f);
        outAnimation.setDuration(500);
    }

    /**
     * Same share report as in SinaActivity: video id and current user id sent as strings, with the
     * response and any error both ignored.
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

    /**
     * Fetches details for video vid and plays the first entry of its video list; videoType,
     * quanlity and playNow are not sent to the server, only passed through to playVideo.
     */
    public void loadVideoAndPlay(int vid, int videoType, int quanlity, boolean playNow) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", "" + vid);
        params.put("authorId", "" + AppPreferences.getInstance().getUserId());

        RetrofitManager.getInstance().getRetrofit(ApiUrls.getApiHost()).create(RmlApiService.class).getVideoInfo(params)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<InfoResult<BaseVideoInfo>>() {
                    @Override
                    public void accept(InfoResult<BaseVideoInfo> result) throws Exception {
                        // the view may already be released
                        if (playView == null) {
                            return;
                        }
                        BaseVideoInfo data = result.getData();
                        // Each check guards the next: no data, a null list, an empty list or a
                        // null first entry all lead to the error message instead of playback.
                        if (data != null && data.getVideo() != null && data.getVideo().size() > 0 && data.getVideo().get(0) != null) {
                            VideoInfo info = data.getVideo().get(0);
                            playView.playVideo(info, videoType, quanlity, playNow);
                        } else {
                            playView.showError("当前播放地址失效 请退出当前页面重进或检查网络");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        // A network or parsing error shows the same message as an empty result,
                        // unless the view has already been released.
                        if (playView == null) {
                            return;
                        }
                        playView.showError("当前播放地址失效 请退出当前页面重进或检查网络");
                    }
                });
    }

    /**
     * Nulls playView so pending responses are ignored, and drops the dialog reference without
     * dismissing the dialog.
     */
    public void release() {
        playView = null;
        inAnimation.cancel();
        outAnimation.cancel();

        if (videoDialog != null) {
            videoDialog = null;
        }
    }

    private VideoShareDialog videoDialog;

    /**
     * Does nothing for a null videoInfo; a dialog still showing is dismissed before a new one
     * replaces it, so this presenter shows at most one share dialog at a time.
     */
    public void showVideoDialog(Activity activity, int type, VideoInfo
            videoInfo, boolean needDelete) {
        if (videoInfo == null) {
            return;
        }
        if (videoDialog != null && videoDialog.isShowing()) {
            videoDialog.dismiss();
        }
        videoDialog = new VideoShareDialog(activity, type, videoInfo, needDelete);
        videoDialog.show();
    }

    /**
     * Keeps one of the two panels visible for both swipes and tab taps: position 2 shows the
     * comment layout and hides the course directory, and any other position does the reverse. For
     * example, swiping from page 0 to page 2 shows comments, and going back to page 1 shows the
     * directory again.
     */
    public void bindTabSwitch(ViewPager viewPager, SlidingTabLayout vieoTabLayout, RelativeLayout videoCommentLayout, LinearLayout videoCourseDirectoryLayout) {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            //页面选择监听
            @Override
            public void onPageSelected(int position) {
                if (position == 2) {
                    // Changes visibility only when the target panel is not already visible; the
                    // tab listener below sets both panels every time.
                    if (videoCommentLayout.getVisibility() != View.VISIBLE) {
                        videoCommentLayout.setVisibility(View.VISIBLE);
                        videoCourseDirectoryLayout.setVisibility(View.GONE);
                    }
                } else {
                    if (videoCourseDirectoryLayout.getVisibility() != View.VISIBLE) {
                        videoCourseDirectoryLayout.setVisibility(View.VISIBLE);
                        videoCommentLayout.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        vieoTabLayout.setOnTabSelectListener(new com.flyco.tablayout.listener.OnTabSelectListener() {

            @Override
            public void onTabSelect(int position) {
                if (position == 2) {
                    videoCommentLayout.setVisibility(View.VISIBLE);
                    videoCourseDirectoryLayout.setVisibility(View.GONE);
                } else {
                    videoCourseDirectoryLayout.setVisibility(View.VISIBLE);
                    videoCommentLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }
}
