/*
 * Extends the GSY standard player into a playlist player over a list of VideoInfo items. Besides
 * the portrait controls it has a second, landscape set (bottomLayoutLand, startView, and the
 * switch, speed, sharpness and next views). init runs the library setup first, then initViews
 * looks up the custom views and bindListeners wires them to this class. playItemAt, playNext and
 * the list setUp choose an item's URL with getPlayUrl, and the first two also start playback and
 * show the trial tip that matches the fullscreen state. playPosition and videoList track the
 * current item and are copied between this view and its fullscreen copy. The changeUiTo* overrides
 * add the custom views to each library state, and setViewShowState then forces the portrait-only
 * or landscape-only views to GONE in the other mode.
 */
package com.garritia.rml.view.video;

import android.content.Context;
import android.media.AudioManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.garritia.rml.R;
import com.garritia.rml.bean.video.VideoInfo;
import com.garritia.rml.callback.LoadListener;
import com.garritia.rml.callback.ResultListener;
import com.garritia.rml.callback.VideoSwitchListener;
import com.garritia.rml.utils.AppHelper;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;

import java.util.ArrayList;
import java.util.List;

/**
 * 继承播放器
 */
public class SampleVideo extends StandardGSYVideoPlayer implements View.OnClickListener {

    /**
     * Context passed to init; bindListeners reads a color from it, so it must be stored before
     * bindListeners runs.
     */
    private Context context;

    /**
     * Receives onIndexChanged, onQualityChanged and onSpeedChanged from playItemAt and playNext;
     * every call is null-checked, so leaving it unset just drops those events.
     */
    VideoSwitchListener videoResponseListener;

    /**
     * Gets onResult from setTextAndProgress while the playing position is between 1 and 499; when
     * null, nothing is reported.
     */
    ResultListener mediaPlayListener;

    /**
     * Target of the custom click cases in onClick; it is called there without a null check, so it
     * must be set through setSwithAudioOrVideoListener before those views can be clicked.
     */
    private LoadListener switchAudioVideoListener;

    private ViewGroup bottomContainer;

    private ImageView switchAudioView;

    private TextView videoFreeTip;

    protected ImageView leftBackView;

    protected ImageView rightShareView;

    protected List<VideoInfo> videoList = new ArrayList<VideoInfo>();

    protected LinearLayout rightLayout;

    protected RecyclerView speedRecyclerView;

    protected TextView switchAudioLandView;

    protected TextView speedTextLandView;

    protected TextView sharpnessLandView;

    protected View startView;

    protected ImageView nextLandView;

    protected SeekBar progressBar;

    protected TextView currentTimeView;

    protected TextView totalTimeView;

    protected ViewGroup bottomLayoutLand;

    /**
     * Index into videoList of the item now loaded; getPlayIngVideoInfo, onCompletion,
     * changeUiToNormal and playNext read it, and it is copied to and from the fullscreen player.
     */
    protected int playPosition;

    protected TextView videoFreeTipLand;

    /**
     * Set through setQuit; the audio-focus listener releases playback on a full focus loss only
     * while this is true.
     */
    private boolean quit = false;

    public SampleVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SampleVideo(Context context) {
        super(context);
    }

    /**
     * Must run after initViews, because every view it touches is looked up there, and after
     * context is stored.
     */
    private void bindListeners() {

        leftBackView.setOnClickListener(this);
        rightShareView.setOnClickListener(this);
        switchAudioView.setOnClickListener(this);
        switchAudioLandView.setOnClickListener(this);
        speedTextLandView.setOnClickListener(this);
        startView.setOnClickListener(this);
        nextLandView.setOnClickListener(this);
        bottomLayoutLand.setOnClickListener(this);

        progressBar.setOnSeekBarChangeListener(this);
        progressBar.setOnTouchListener(this);

        currentTimeView.setOnClickListener(this);

        videoFreeTip.setOnClickListener(this);
        videoFreeTipLand.setOnClickListener(this);

        // Seek end offset set to 50 dp, converted to pixels for the current display.
        mSeekEndOffset = CommonUtil.dip2px(getActivityContext(), 50);
        SpannableStringBuilder spannableString = new SpannableStringBuilder("您正在试看中，观看完整版请购买此课程");
        // Colors characters 12 to 18, the last six of the 18-character notice, with the blue_video
        // color; both tips share this one builder.
        spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.blue_video)), 12, 18, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        videoFreeTip.setText(spannableString);
        videoFreeTipLand.setText(spannableString);
        // Both trial tips start hidden; playItemAt and playNext show the one matching the
        // fullscreen state for items whose urlStatus is not 0.
        videoFreeTip.setVisibility(View.GONE);
        videoFreeTipLand.setVisibility(View.GONE);
    }

    /**
     * Each changeUiTo* override runs the library's state change first and then sets the three
     * custom views; the final visibility still passes through setViewShowState, which hides the
     * mode-specific views.
     */
    @Override
    public void changeUiToClear() {
        super.changeUiToClear();

        setViewShowState(switchAudioView, INVISIBLE);
        setViewShowState(bottomLayoutLand, INVISIBLE);
        setViewShowState(startView, INVISIBLE);
    }

    @Override
    protected void changeUiToCompleteClear() {
        // After completion the controls are cleared, but startView stays visible, unlike in
        // changeUiToClear.
        super.changeUiToCompleteClear();

        setViewShowState(switchAudioView, INVISIBLE);
        setViewShowState(bottomLayoutLand, INVISIBLE);
        setViewShowState(startView, VISIBLE);

    }

    @Override
    protected void changeUiToCompleteShow() {
        super.changeUiToCompleteShow();
        setViewShowState(switchAudioView, VISIBLE);
        setViewShowState(bottomLayoutLand, VISIBLE);
        setViewShowState(startView, VISIBLE);
    }

    @Override
    protected void changeUiToError() {
        super.changeUiToError();
        setViewShowState(switchAudioView, INVISIBLE);
        setViewShowState(bottomLayoutLand, INVISIBLE);
        setViewShowState(startView, VISIBLE);
    }

    @Override
    protected void changeUiToNormal() {
        super.changeUiToNormal();
        // When a video has already played and at least one item follows, the normal state is drawn
        // as a loading screen: bars, start button, lock and landscape bar are hidden and the
        // spinner is shown. Example: with 3 items and playPosition 1, 1 < 2, so the loading view
        // shows; at playPosition 2 the library's normal layout is kept.
        if (mHadPlay && playPosition < videoList.size() - 1) {
            //设置自动播放下一个的view状态
            setViewShowState(mThumbImageViewLayout, View.GONE);
            setViewShowState(mTopContainer, View.INVISIBLE);
            setViewShowState(bottomContainer, View.INVISIBLE);
            setViewShowState(mStartButton, View.GONE);
            setViewShowState(mLoadingProgressBar, View.VISIBLE);
            setViewShowState(mBottomProgressBar, View.INVISIBLE);
            setViewShowState(mLockScreen, View.GONE);
            setViewShowState(bottomLayoutLand, View.INVISIBLE);
        }
    }

    @Override
    protected void changeUiToPauseShow() {
        super.changeUiToPauseShow();
        setViewShowState(switchAudioView, VISIBLE);
        setViewShowState(bottomLayoutLand, VISIBLE);
        setViewShowState(startView, VISIBLE);
    }

    @Override
    protected void changeUiToPlayingBufferingClear() {
        super.changeUiToPlayingBufferingClear();
        setViewShowState(switchAudioView, INVISIBLE);
        setViewShowState(bottomLayoutLand, INVISIBLE);
        setViewShowState(startView, INVISIBLE);
    }

    @Override
    protected void changeUiToPlayingBufferingShow() {
        super.changeUiToPlayingBufferingShow();
        setViewShowState(switchAudioView, VISIBLE);
        setViewShowState(bottomLayoutLand, VISIBLE);
        setViewShowState(startView, INVISIBLE);
    }

    @Override
    protected void changeUiToPlayingShow() {
        super.changeUiToPlayingShow();

        setViewShowState(switchAudioView, VISIBLE);
        setViewShowState(bottomLayoutLand, VISIBLE);
        setViewShowState(startView, VISIBLE);

    }

    @Override
    protected void changeUiToPrepareingClear() {
        super.changeUiToPrepareingClear();
        setViewShowState(switchAudioView, INVISIBLE);
        setViewShowState(bottomLayoutLand, INVISIBLE);
        setViewShowState(startView, INVISIBLE);
    }

    @Override
    protected void changeUiToPreparingShow() {
        super.changeUiToPreparingShow();
        setViewShowState(switchAudioView, INVISIBLE);
        setViewShowState(bottomLayoutLand, INVISIBLE);
        setViewShowState(startView, INVISIBLE);
    }

    /**
     * Looks up the custom views by id in the sample_video layout and replaces the audio-focus
     * listener.
     */
    private void initViews() {
        bottomContainer = findViewById(R.id.layout_bottom);
        switchAudioView = findViewById(R.id.switch_audio);
        videoFreeTip = findViewById(R.id.video_free_tip);
        leftBackView = findViewById(R.id.video_left_back);
        rightShareView = findViewById(R.id.video_right_share);
        rightLayout = findViewById(R.id.video_right_ll);
        speedRecyclerView = findViewById(R.id.video_speed_recy);
        switchAudioLandView = findViewById(R.id.switch_audio_land);
        speedTextLandView = findViewById(R.id.speed_text_land);
        sharpnessLandView = findViewById(R.id.sharpness_land);
        startView = findViewById(R.id.start_land);
        nextLandView = findViewById(R.id.next_land);
        progressBar = findViewById(R.id.progress);
        currentTimeView = findViewById(R.id.current);
        totalTimeView = findViewById(R.id.total);
        bottomLayoutLand = findViewById(R.id.layout_bottom_land);
        videoFreeTipLand = findViewById(R.id.video_free_tip_land);
        ImageView thumbImageView = findViewById(R.id.thumb);
        // Only a full focus loss does anything here: the release is posted to the view's message
        // queue and runs only if setQuit(true) was called; gain and both transient losses are
        // ignored.
        onAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int focusChange) {
                switch (focusChange) {
                    case AudioManager.AUDIOFOCUS_GAIN:
                        break;
                    case AudioManager.AUDIOFOCUS_LOSS:
                        post(new Runnable() {
                            @Override
                            public void run() {
                                if (quit) {
                                    releaseVideos();
                                }
                            }
                        });
                        break;
                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                        break;
                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                        break;
                }
            }
        };
    }

    public String toHttps(String url) {
        String http = url.length() >= 4 ? url.substring(0, 4) : url;
        if (http.contains("http") && !url.startsWith("https")) {
            url = url.replace("http", "https");
        }
        return url;
    }

    /**
     * Jumps to any index. Only the upper bound is checked, so an index at or past the list size
     * does nothing, and callers must pass a non-negative index.
     */
    public void playItemAt(int playIndex) {
        if (playIndex < videoList.size()) {
            VideoInfo videoInfo = videoList.get(playIndex);
            // Items whose mediaType is not 1 are not played here; the listener gets
            // onQualityChanged with the index, and playPosition is left unchanged.
            if (videoInfo.getMediaType() == 1) {//视频
                String url = getPlayUrl(videoInfo);
                // Playback goes ahead only when isTimestampValid returns true. Otherwise the
                // listener is handed the index through onIndexChanged.
                if (AppHelper.getInstance().isTimestampValid(url, videoInfo.getTotalDuration())) {
                    setUp(url, mCache, mCachePath, videoInfo.getTitle());

                    if (!TextUtils.isEmpty(videoInfo.getTitle())) {
                        mTitleTextView.setText(videoInfo.getTitle());
                    }
                    setPlayPosition(playIndex);
                    startPlayLogic();
                    // At most one trial tip is visible: the portrait one outside fullscreen and
                    // the landscape one in fullscreen, and only when the item's urlStatus is not
                    // 0.
                    if (!mIfCurrentIsFullscreen) {
                        //非全屏状态显示试看遮罩
                        if (videoList.get(playIndex).getUrlStatus() != 0) {
                            videoFreeTip.setVisibility(View.VISIBLE);
                        } else {
                            videoFreeTip.setVisibility(View.GONE);
                        }
                        videoFreeTipLand.setVisibility(View.GONE);
                    } else {
                        videoFreeTip.setVisibility(View.GONE);
                        if (videoList.get(playIndex).getUrlStatus() != 0) {
                            videoFreeTipLand.setVisibility(View.VISIBLE);
                        } else {
                            videoFreeTipLand.setVisibility(View.GONE);
                        }
                    }

                    // playPosition is updated only after setUp and startPlayLogic, so during those
                    // calls it still names the previous item; on the rejected path it is not
                    // updated at all.
                    playPosition = playIndex;
                } else {
                    if (videoResponseListener != null) {
                        videoResponseListener.onIndexChanged(playIndex);
                    }
                }
            } else {
                if (videoResponseListener != null) {
                    videoResponseListener.onQualityChanged(playIndex);
                }
            }


        }
    }

    public String getPlayUrl(VideoInfo videoInfo) {
        String url = "";
        switch (videoInfo.getClarityState()) {
            case 0:
                url = TextUtils.isEmpty(videoInfo.getUrl640()) ? toHttps(videoInfo.getUrl()) : toHttps(videoInfo.getUrl640());
                break;
            case 1:
                url = TextUtils.isEmpty(videoInfo.getUrl1280()) ? (TextUtils.isEmpty(videoInfo.getUrl640()) ? toHttps(videoInfo.getUrl()) : toHttps(videoInfo.getUrl640())) : toHttps(videoInfo.getUrl1280());
                break;
            case 2:
                url = TextUtils.isEmpty(videoInfo.getUrl1920()) ? (TextUtils.isEmpty(videoInfo.getUrl640()) ? toHttps(videoInfo.getUrl()) : toHttps(videoInfo.getUrl640())) : toHttps(videoInfo.getUrl1920());
                break;
        }
        return url;
    }

    @Override
    public int getEnlargeImageRes() {
        int mEnlargeImageRes = this.mEnlargeImageRes;
        // -1 means no enlarge image was set, so the default video_enlarge drawable is returned.
        if (mEnlargeImageRes == -1) {
            return R.drawable.video_enlarge;
        }
        return mEnlargeImageRes;
    }

    @Override
    public int getLayoutId() {
        return R.layout.sample_video;
    }

    public ViewGroup getLayout_bottom_land() {
        return bottomLayoutLand;
    }

    public List<VideoInfo> getList() {
        // An empty list is reported as null rather than as an empty list.
        if (videoList != null && videoList.size() > 0) {
            return videoList;
        }
        return null;
    }

    public ImageView getNext_land() {
        return nextLandView;
    }

    public VideoInfo getPlayIngVideoInfo() {
        // Returns the item at playPosition, or null for an empty list; playPosition must be within
        // the list, and setmUriList does not enforce this.
        if (videoList != null && videoList.size() > 0) {
            return videoList.get(playPosition);
        }
        return null;
    }

    public TextView getSharpness_land() {
        return sharpnessLandView;
    }

    public TextView getSpeed_text_land() {
        return speedTextLandView;
    }

    public View getStart_land() {
        return startView;
    }

    public ImageView getSwith_audio() {
        return switchAudioView;
    }

    public TextView getSwith_audio_land() {
        return switchAudioLandView;
    }

    public TextView getVideo_free_tip() {
        return videoFreeTip;
    }

    public TextView getVideo_free_tip_land() {
        return videoFreeTipLand;
    }

    public ImageView getVideo_left_back() {
        return leftBackView;
    }

    public LinearLayout getVideo_right_ll() {
        return rightLayout;
    }

    public ImageView getVideo_right_share() {
        return rightShareView;
    }

    public RecyclerView getVideo_speed_recy() {
        return speedRecyclerView;
    }

    public ViewGroup getmBottomContainer() {
        return bottomContainer;
    }

    public int getmPlayPosition() {
        return playPosition;
    }

    public ViewGroup getmTopContainer() {
        return mTopContainer;
    }

    @Override
    protected void hideAllWidget() {
        // Besides the library widgets, hides the landscape bar, startView and the portrait audio
        // switch.
        super.hideAllWidget();
        setViewShowState(bottomLayoutLand, INVISIBLE);
        setViewShowState(startView, INVISIBLE);
        setViewShowState(switchAudioView, INVISIBLE);

    }

    @Override
    protected void init(Context context) {
        // Order matters: the library setup runs first, then context is stored, then the views are
        // looked up, and last the listeners are bound, since bindListeners needs both the views
        // and the context.
        super.init(context);
        this.context = context;
        initViews();
        bindListeners();
    }

    @Override
    protected void loopSetProgressAndTime() {
        // After the library's own handling, zeroes this player's seek bar, main and secondary, and
        // the current-time label; the total label is left as it is, unlike in
        // resetProgressAndTime.
        super.loopSetProgressAndTime();
        if (progressBar != null && currentTimeView != null) {
            progressBar.setProgress(0);
            progressBar.setSecondaryProgress(0);
            currentTimeView.setText(CommonUtil.stringForTime(0));
        }
    }

    @Override
    public void onAutoCompletion() {
        super.onAutoCompletion();
    }


    @Override
    public void onBufferingUpdate(int percent) {
        // Buffering updates are dropped only when the state is neither normal nor preparing and
        // progressBar is null; in every other case the library handles them.
        if (mCurrentState != GSYVideoView.CURRENT_STATE_NORMAL
                && mCurrentState != GSYVideoView.CURRENT_STATE_PREPAREING && progressBar == null) {
            return;
        }
        super.onBufferingUpdate(percent);
    }

    @Override
    public void onClick(View v) {
        // The library's click handling runs first for every view, then the custom ids are
        // dispatched; views without a case here get only the library behavior.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.video_left_back://退出或返回正常
                switchAudioVideoListener.onLoadStart();
                break;
            case R.id.video_right_share://分享
                switchAudioVideoListener.onLoadEnd();
                break;
            case R.id.start_land:
                clickStartIcon();
                break;
            case R.id.switch_audio://音频播放
                // Both audio switches pass the current playback position. The boolean is false for
                // the portrait button and true for the landscape one, the same split used below
                // for the two trial tips.
                switchAudioVideoListener.onTabChanged(getCurrentPositionWhenPlaying(), false);
                break;
            case R.id.switch_audio_land://音频播放
                switchAudioVideoListener.onTabChanged(getCurrentPositionWhenPlaying(), true);
                break;
            case R.id.video_free_tip:
                switchAudioVideoListener.onFullScreenChanged(false);
                break;
            case R.id.video_free_tip_land:
                switchAudioVideoListener.onFullScreenChanged(true);
                break;
        }
    }

    @Override
    public void onCompletion() {
        // Completion is passed to the library only for the last item, so the library's completion
        // handling runs only then. Example: with 4 items, only playPosition 3 reaches
        // super.onCompletion.
        if (playPosition >= videoList.size() - 1) {
            super.onCompletion();
        }
    }

    @Override
    public void onPrepared() {
        super.onPrepared();
        // The texture view is added once the library has handled preparation.
        addTextureView();
    }

    @Override
    public void onSurfaceUpdated(Surface surface) {
        super.onSurfaceUpdated(surface);
        // setViewShowState refuses to hide the thumbnail layout, so this direct setVisibility is
        // where the thumbnail is hidden once a surface update arrives.
        if (mThumbImageViewLayout != null && mThumbImageViewLayout.getVisibility() == VISIBLE) {
            mThumbImageViewLayout.setVisibility(INVISIBLE);
        }
    }

    /**
     * Returns true only when the next item is a video that was set up and started. For a non-video
     * item, playPosition still advances and onQualityChanged gets the new index, but false is
     * returned. When isTimestampValid is false, playPosition stays put and onIndexChanged gets
     * the next index. At the last item nothing happens.
     */
    public boolean playNext() {
        if (playPosition < videoList.size() - 1) {
            VideoInfo videoInfo = videoList.get(playPosition + 1);
            if (videoInfo.getMediaType() == 1) {//视频
                String url = getPlayUrl(videoInfo);
                if (AppHelper.getInstance().isTimestampValid(url, videoInfo.getTotalDuration())) {
                    // playPosition is advanced before setUp, unlike playItemAt, which assigns it
                    // after startPlayLogic.
                    playPosition = playPosition + 1;
                    setUp(url, mCache, mCachePath, videoInfo.getTitle());

                    if (!TextUtils.isEmpty(videoInfo.getTitle())) {
                        mTitleTextView.setText(videoInfo.getTitle());
                    }
                    setPlayPosition(playPosition);

                    startPlayLogic();
                    //如果播放的下一个视频试看状态发生变化
                    if (!mIfCurrentIsFullscreen) {
                        //非全屏状态显示试看遮罩
                        if (videoList.get(playPosition).getUrlStatus() != 0) {
                            videoFreeTip.setVisibility(View.VISIBLE);
                        } else {
                            videoFreeTip.setVisibility(View.GONE);
                        }
                        videoFreeTipLand.setVisibility(View.GONE);
                    } else {
                        videoFreeTip.setVisibility(View.GONE);
                        if (videoList.get(playPosition).getUrlStatus() != 0) {
                            videoFreeTipLand.setVisibility(View.VISIBLE);
                        } else {
                            videoFreeTipLand.setVisibility(View.GONE);
                        }
                    }

                    // onSpeedChanged receives the new index only on this success path.
                    if (videoResponseListener != null) {
                        videoResponseListener.onSpeedChanged(playPosition);
                    }
                    return true;
                } else {

                    if (videoResponseListener != null) {
                        videoResponseListener.onIndexChanged(playPosition + 1);
                    }
                    return false;
                }
            } else {
                // For a non-video item the index moves forward without calling setUp or
                // startPlayLogic.
                setPlayPosition(++playPosition);
                if (videoResponseListener != null) {
                    videoResponseListener.onQualityChanged(playPosition);
                }
                return false;
            }
        }
        return false;
    }

    @Override
    protected void prepareVideo() {
        // Calls startPrepare only, in place of the library's prepareVideo body.
        startPrepare();
    }

    @Override
    protected void resetProgressAndTime() {
        // Zeroes the seek bar, the secondary progress and both time labels; setStateAndUi calls it
        // when the state becomes preparing.
        super.resetProgressAndTime();
        if (progressBar != null && currentTimeView != null && totalTimeView != null) {
            progressBar.setProgress(0);
            progressBar.setSecondaryProgress(0);
            currentTimeView.setText(CommonUtil.stringForTime(0));
            totalTimeView.setText(CommonUtil.stringForTime(0));
        }
    }

    @Override
    protected void resolveNormalVideoShow(View oldF, ViewGroup vp, GSYVideoPlayer gsyVideoPlayer) {
        // gsyVideoPlayer is the fullscreen instance here, so its index and list are copied back
        // before the library restores the normal view. The list is assigned by reference, so both
        // players share one list object.
        if (gsyVideoPlayer != null) {
            SampleVideo sampleVideo = (SampleVideo) gsyVideoPlayer;
            playPosition = sampleVideo.playPosition;
            videoList = sampleVideo.videoList;
            VideoInfo videoInfo = videoList.get(playPosition);
            if (!TextUtils.isEmpty(videoInfo.getTitle())) {
                mTitleTextView.setText(videoInfo.getTitle());
            }
        }
        super.resolveNormalVideoShow(oldF, vp, gsyVideoPlayer);
    }

    public void setOnMediaPlayListener(ResultListener mediaPlayListener) {
        this.mediaPlayListener = mediaPlayListener;
    }

    @Override
    protected void setProgressAndTime(int progress, int secProgress, int currentTime, int totalTime) {
        super.setProgressAndTime(progress, secProgress, currentTime, totalTime);
        // A progress of 0 is skipped, so a zero update does not move the bar back to the start,
        // and the bar is not moved while the user is touching it.
        if (!mTouchingProgressBar && progress != 0) {
            progressBar.setProgress(progress);
        }

        if (progressBar != null && currentTimeView != null && totalTimeView != null) {
            // Secondary progress is skipped when the manager reports playback from a cached file.
            if (secProgress != 0 && !getGSYVideoManager().isCacheFile()) {
                progressBar.setSecondaryProgress(secProgress);
            }
            // A current time of 0 leaves the label as it was, while the total is always written.
            if (currentTime > 0) {
                currentTimeView.setText(CommonUtil.stringForTime(currentTime));
            }
            totalTimeView.setText(CommonUtil.stringForTime(totalTime));
        }
    }

    public void setQuit(boolean quit) {
        this.quit = quit;
    }

    @Override
    protected void setStateAndUi(int state) {
        super.setStateAndUi(state);
        // Entering preparing clears the progress and both labels. On automatic completion the bar
        // is set to 100 and the current-time label copies the total, so the end is shown even if
        // the last progress update fell short.
        switch (mCurrentState) {
            case GSYVideoView.CURRENT_STATE_PREPAREING:
                resetProgressAndTime();
                break;
            case GSYVideoView.CURRENT_STATE_AUTO_COMPLETE:
                if (progressBar != null) {
                    progressBar.setProgress(100);
                }
                if (currentTimeView != null && totalTimeView != null) {
                    currentTimeView.setText(totalTimeView.getText());
                }
                //改变UI到完成播放的状态
                break;
        }

    }

    public void setSwithAudioOrVideoListener(LoadListener swithAudioOrVideoListener) {
        this.switchAudioVideoListener = swithAudioOrVideoListener;
    }

    @Override
    protected void setTextAndProgress(int secProgress) {
        // Reports the position and mUrl to mediaPlayListener only while
        // getCurrentPositionWhenPlaying returns 1 to 499; the position is read again for each
        // check and for the call.
        super.setTextAndProgress(secProgress);
        if (getCurrentPositionWhenPlaying() > 0 && getCurrentPositionWhenPlaying() < 500) {
            if (mediaPlayListener != null) {
                mediaPlayListener.onResult(getCurrentPositionWhenPlaying(), mUrl);
            }
        }
    }

    /**
     * Loads the item at playPosition without the isTimestampValid check, and without starting
     * playback or updating the trial tips; returns the library setUp result. playPosition must be
     * within videoInfoList.
     */
    public boolean setUp(List<VideoInfo> videoInfoList, boolean cacheWithPlay, int playPosition) {
        this.videoList = videoInfoList;
        this.playPosition = playPosition;
        VideoInfo videoInfo = videoInfoList.get(playPosition);
        boolean flag = setUp(getPlayUrl(videoInfo), cacheWithPlay, videoInfo.getTitle());

        if (!TextUtils.isEmpty(videoInfo.getTitle())) {
            mTitleTextView.setText(videoInfo.getTitle());
        }
        return flag;
    }

    public void setVideoResponseListener(VideoSwitchListener videoResponseListener) {
        this.videoResponseListener = videoResponseListener;
    }

    public void setVideo_free_tip(TextView video_free_tip) {
        this.videoFreeTip = video_free_tip;
    }

    public void setVideo_free_tip_land(TextView video_free_tip_land) {
        this.videoFreeTipLand = video_free_tip_land;
    }

    @Override
    protected void setViewShowState(View view, int visibility) {
        // Every call to setViewShowState passes through here. Requests to hide the thumbnail
        // layout are ignored. After the library applies a request, the visibility is set again: in
        // fullscreen the portrait bottomContainer and audio switch are always GONE, and outside
        // fullscreen the landscape bar bottomLayoutLand is always GONE.
        if (view == mThumbImageViewLayout && visibility != VISIBLE) {
            return;
        }
        super.setViewShowState(view, visibility);

        if (isIfCurrentIsFullscreen()) {
            if (view == bottomContainer || view == switchAudioView) {
                view.setVisibility(GONE);
            } else {
                view.setVisibility(visibility);
            }
        } else {
            if (view == bottomLayoutLand) {
                view.setVisibility(GONE);
            } else {
                view.setVisibility(visibility);
            }
        }
    }

    public void setmUriList(List<VideoInfo> uriList) {
        // Replaces only the list and keeps playPosition, so callers that shrink the list must also
        // keep playPosition within it.
        this.videoList = uriList;
    }

    @Override
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        GSYBaseVideoPlayer gsyBaseVideoPlayer = super.startWindowFullscreen(context, actionBar, statusBar);
        // Copies the index and the list into the new fullscreen instance and sets its title;
        // resolveNormalVideoShow copies them back on exit.
        if (gsyBaseVideoPlayer != null) {
            SampleVideo sampleVideo = (SampleVideo) gsyBaseVideoPlayer;
            sampleVideo.playPosition = playPosition;
            sampleVideo.videoList = videoList;
            VideoInfo videoInfo = videoList.get(playPosition);
            if (!TextUtils.isEmpty(videoInfo.getTitle())) {
                sampleVideo.getTitleTextView().setText(videoInfo.getTitle());
            }
        }
        return gsyBaseVideoPlayer;
    }

    @Override
    protected void touchDoubleUp() {
        super.touchDoubleUp();
        if (mChangePosition && getGSYVideoManager() != null) {
            if (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE) {
                int duration = getDuration();
                // Converts the seek target to a percentage of the duration, using 1 in place of a
                // zero duration. Example: seeking to 30000 of 120000 gives 30000*100/120000 = 25.
                // The product is an int, so it exceeds the int range once mSeekTimePosition passes
                // 21474836.
                int progress = mSeekTimePosition * 100 / (duration == 0 ? 1 : duration);
                if (progressBar != null) {
                    progressBar.setProgress(progress);
                }
            }
        }
    }

    @Override
    protected void updateStartImage() {
        // Sets the same icon on both mStartButton and startView: pause while playing, play in
        // every other state, error included. startView is cast without a check, so start_land must
        // be an ImageView in the layout.
        if (mStartButton != null) {
            if (mStartButton instanceof ImageView) {
                ImageView imageView = (ImageView) mStartButton;
                if (mCurrentState == GSYVideoView.CURRENT_STATE_PLAYING) {
                    imageView.setImageResource(R.drawable.video_click_pause_selector);
                } else if (mCurrentState == GSYVideoView.CURRENT_STATE_ERROR) {
                    imageView.setImageResource(R.drawable.video_click_play_selector);
                } else {
                    imageView.setImageResource(R.drawable.video_click_play_selector);
                }
            }
        }
        if (startView != null) {
            ImageView imageView = (ImageView) startView;
            if (mCurrentState == GSYVideoView.CURRENT_STATE_PLAYING) {
                imageView.setImageResource(R.drawable.video_click_pause_selector);
            } else if (mCurrentState == GSYVideoView.CURRENT_STATE_ERROR) {
                imageView.setImageResource(R.drawable.video_click_play_selector);
            } else {
                imageView.setImageResource(R.drawable.video_click_play_selector);
            }
        }
    }
}
