/*
 * Adds playback behaviour to the audio panel. Button clicks go either to a host
 * VideoPlayerListener or straight to a PlayService, the seek bar mirrors the service's state and
 * progress, and five playback speeds are offered. The host sets the service, the listener and
 * storeMoney, then calls setVideData for each track. setVideData fills the title, cover, blurred
 * background and navigation buttons, then binds the seek bar and service listeners through
 * setupSeekBar. The speedChanging flag ties a speed choice in onClick to the next service
 * onChange, which is skipped once; while the flag is set, seek bar text updates are also held
 * back. The chosen speed is kept in AppConstants.scale so later setVideData calls restore the
 * label.
 */
package com.garritia.rml.view.AudioController;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.garritia.rml.R;
import com.garritia.rml.ads.AppConstants;
import com.garritia.rml.bean.video.VideoInfo;
import com.garritia.rml.callback.VideoPlayerListener;
import com.garritia.rml.ui.service.PlayService;
import com.garritia.rml.ui.service.listener.PlaybackListener;
import com.garritia.rml.utils.ImageLoader;
import com.garritia.rml.utils.date.DateUtils;
import com.garritia.rml.view.BubbleSeekBar;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class AudioView extends AudioController implements View.OnClickListener {
    private Context context2;
    VideoPlayerListener clickListener;
    /**
     * True while playback is taken to be running. It is set by the service's start and pause
     * callbacks or by setPlay, and it decides whether the start button calls onRelease or onStart.
     */
    private boolean playing = false;
    private PlayService playService;
    /**
     * True while the user drags the seek bar, so service progress updates do not move the thumb
     * under the finger.
     */
    private boolean userSeeking;
    /**
     * Last seek bar position seen by onProgressChanged; rewind and fast-forward step from this
     * value.
     */
    private float currentProgress;
    private boolean speedChanging = false;
    /**
     * A value greater than zero switches the share button to the commission icon in setVideData.
     */
    private int storeMoney;

    /**
     * playService is null until setPlayService runs, so the constructor only binds click listeners
     * and prepares the trial hint text.
     */
    public AudioView(Context context, AttributeSet attrs) {
        super(context, attrs);
        context2 = context;
        bindClickListeners();
        showTrialHint();
    }

    private void showTrialHint() {
        playing = false;
        speedChanging = false;
        String trialText = "您正在试看中，观看完整版请购买此课程";
        SpannableStringBuilder spannableString = new SpannableStringBuilder(trialText);
        // Colours the characters at indices 12 through 17 of the hint with blue_video; the end
        // index 18 is exclusive.
        spannableString.setSpan(new ForegroundColorSpan(context2.getResources().getColor(R.color.blue_video)), 12, 18, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        trialHint.setText(spannableString);
    }

    /**
     * Every button and speed option shares this view's onClick, which dispatches on the view id.
     */
    private void bindClickListeners() {
        backButton.setOnClickListener(this);
        collectButton.setOnClickListener(this);
        startButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        previousButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        rewindButton.setOnClickListener(this);
        speedButton.setOnClickListener(this);
        forwardButton.setOnClickListener(this);
        speed075Text.setOnClickListener(this);
        speed100Text.setOnClickListener(this);
        speed125Text.setOnClickListener(this);
        speed150Text.setOnClickListener(this);
        speed200Text.setOnClickListener(this);
        trialHint.setOnClickListener(this);
    }

    /**
     * Binds the seek bar listener and the service's playback listener. It reads playService, so
     * setPlayService must run first; setVideData calls it for every track.
     */
    private void setupSeekBar() {
        TextView textView = new TextView(context2);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        textView.setLayoutParams(params);
        textView.setBackgroundResource(R.drawable.bg_seekbar_bubble);
        textView.setTextColor(Color.WHITE);
        textView.setGravity(Gravity.CENTER);
        seekBar.setOnProgressChangedListener(new BubbleSeekBar.BubbleSeekBarListener() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, float progress, boolean isFromUser) {
                // While a speed change is pending, progress events refresh neither the bubble text
                // nor currentProgress.
                if (!speedChanging) {
                    // Progress and max are both formatted with DateUtils.formatDuration and joined
                    // with a slash for the bubble.
                    String progressText = DateUtils.formatDuration((long) progress) + "/" + DateUtils.formatDuration((long) seekBar.getMax());
                    seekBar.setBubbleText(progressText);
                    textView.setText(progressText);
                    currentProgress = progress;
                }
            }

            @Override
            public void onStartTrackingTouch(BubbleSeekBar bubbleSeekBar) {
                userSeeking = true;
            }

            @Override
            public void onStopTrackingTouch(BubbleSeekBar bubbleSeekBar) {
                userSeeking = false;
                // A released thumb seeks only when the service is playing or paused; in any other
                // state the bar snaps back to 0.
                if (playService.isPlaying() || playService.isPaused()) {
                    int progress = (int) bubbleSeekBar.getProgress();
                    playService.seekTo(progress);
                } else {
                    bubbleSeekBar.setProgress(0);
                }
            }
        });


        playService.setPlaybackListener(new PlaybackListener() {
            @Override
            public void onPlayerStart() {
                startButton.setImageResource(R.mipmap.audio_pause_img);
                playing = true;
            }

            @Override
            public void onPlayerPause() {
                startButton.setImageResource(R.mipmap.audio_play_img);
                playing = false;
            }

            @Override
            public void onPlayCompleted(VideoInfo video) {

            }

            @Override
            public void onPlaylistEnd(VideoInfo video) {

            }

            @Override
            public void onUpdateProgress(int progress) {
                // A progress of 0 is ignored, as is any update during a user drag, so the thumb
                // keeps the user's position until onStopTrackingTouch seeks.
                if (progress > 0 && !userSeeking) {
                    seekBar.setProgress(progress);
                }
            }

            @Override
            public void onTimerTick(long seekPosition) {

            }

            @Override
            public void onBufferingUpdate(int percent) {

            }

            @Override
            public void onChange(VideoInfo video, int position) {
                // After a speed pick, the first onChange skips the reload and clears the flag.
                // Otherwise the new track is rendered through setVideData, which also rebinds
                // these listeners.
                if (!speedChanging)
                    setVideData(video);
                else
                    speedChanging = false;
            }
        });
    }

    /**
     * Maps speedType 1 to 5 onto 0.75X, 1.0X, 1.25X, 1.5X and 2.0X. It sets the button label,
     * marks the matching option as selected and colours the other four as normal; any other value
     * changes nothing.
     */
    public void updateSpeedText(int speedType) {
        if (speedType == 1) {
            speedButton.setText("0.75X");
            speed075Text.setTextColor(context2.getResources().getColor(R.color.audio_speed_selected));
            speed100Text.setTextColor(context2.getResources().getColor(R.color.audio_speed_normal));
            speed125Text.setTextColor(context2.getResources().getColor(R.color.audio_speed_normal));
            speed150Text.setTextColor(context2.getResources().getColor(R.color.audio_speed_normal));
            speed200Text.setTextColor(context2.getResources().getColor(R.color.audio_speed_normal));
        } else if (speedType == 2) {
            speedButton.setText("1.0X");
            speed075Text.setTextColor(context2.getResources().getColor(R.color.audio_speed_normal));
            speed100Text.setTextColor(context2.getResources().getColor(R.color.audio_speed_selected));
            speed125Text.setTextColor(context2.getResources().getColor(R.color.audio_speed_normal));
            speed150Text.setTextColor(context2.getResources().getColor(R.color.audio_speed_normal));
            speed200Text.setTextColor(context2.getResources().getColor(R.color.audio_speed_normal));
        } else if (speedType == 3) {
            speedButton.setText("1.25X");
            speed075Text.setTextColor(context2.getResources().getColor(R.color.audio_speed_normal));
            speed100Text.setTextColor(context2.getResources().getColor(R.color.audio_speed_normal));
            speed125Text.setTextColor(context2.getResources().getColor(R.color.audio_speed_selected));
            speed150Text.setTextColor(context2.getResources().getColor(R.color.audio_speed_normal));
            speed200Text.setTextColor(context2.getResources().getColor(R.color.audio_speed_normal));
        } else if (speedType == 4) {
            speedButton.setText("1.5X");
            speed075Text.setTextColor(context2.getResources().getColor(R.color.audio_speed_normal));
            speed100Text.setTextColor(context2.getResources().getColor(R.color.audio_speed_normal));
            speed125Text.setTextColor(context2.getResources().getColor(R.color.audio_speed_normal));
            speed150Text.setTextColor(context2.getResources().getColor(R.color.audio_speed_selected));
            speed200Text.setTextColor(context2.getResources().getColor(R.color.audio_speed_normal));
        } else if (speedType == 5) {
            speedButton.setText("2.0X");
            speed075Text.setTextColor(context2.getResources().getColor(R.color.audio_speed_normal));
            speed100Text.setTextColor(context2.getResources().getColor(R.color.audio_speed_normal));
            speed125Text.setTextColor(context2.getResources().getColor(R.color.audio_speed_normal));
            speed150Text.setTextColor(context2.getResources().getColor(R.color.audio_speed_normal));
            speed200Text.setTextColor(context2.getResources().getColor(R.color.audio_speed_selected));
        }
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.start) {
            if (playing) {
                // The start button toggles through the host listener: onRelease while playing,
                // onStart otherwise.
                clickListener.onRelease();
            } else {
                clickListener.onStart();
            }
            return;
        }
        // play state 102 means playing; speed can only be changed while playing
        switch (id) {
            case R.id.audio_back_btn:
                // Rewind moves 15 * 1000 back in seek bar units and stops at 0, and a position of
                // 0 or less does nothing. For example, 40000 seeks to 25000 and 9000 seeks to 0.
                if (currentProgress > 0) {
                    if (currentProgress > 15 * 1000) {
                        playService.seekTo((int) (currentProgress - 15 * 1000));
                    } else if (currentProgress <= 15 * 1000) {
                        playService.seekTo(0);
                    }
                }
                break;

            case R.id.audio_fast_btn:
                // Fast-forward moves 15 * 1000 ahead, or to one unit before the end when less than
                // that remains. With max 60000, 30000 seeks to 45000 and 50000 seeks to 59999.
                if ((float) seekBar.getMax() - currentProgress >= 15 * 1000) {
                    playService.seekTo((int) (currentProgress + 15 * 1000));
                } else if (seekBar.getMax() - currentProgress < 15 * 1000) {
                    playService.seekTo((int) (seekBar.getMax() - 1));
                }
                break;

            // The back, share and more buttons only report to the host, through onError, onPause
            // and onResume respectively; the host's listener decides what each one does.
            case R.id.audio_left_back:
                clickListener.onError();
                break;

            case R.id.audio_share:
                clickListener.onPause();
                break;

            case R.id.right_swith_video:
                clickListener.onResume();
                break;

            case R.id.audio_prev_btn:
                // After the move, the previous button is hidden at index 0 so it cannot step
                // before the first item.
                playService.playPrevious();
                int times = playService.playingPosition;
                if (times == 0) {
                    previousButton.setVisibility(INVISIBLE);
                } else {
                    previousButton.setVisibility(VISIBLE);
                }
                break;

            case R.id.audio_next_btn:
                // After the move, the next button is hidden once the last playlist index is
                // reached.
                playService.playNext();
                if (playService.playingPosition == playService.getPlaylist().size() - 1) {
                    nextButton.setVisibility(INVISIBLE);
                } else {
                    nextButton.setVisibility(VISIBLE);
                }
                break;

            case R.id.audio_speed_rl:
                // When the state is anything else, a short toast is shown and the panel stays
                // hidden.
                if (playService.playState == 102) {
                    speedPanel.setVisibility(VISIBLE);
                } else {
                    ToastUtils.showShort("非播放状态 无法选择");
                }
                break;

            case R.id.audio_speed_one:
                if (playService.playState == 102) {
                    // Each speed option sets speedChanging before calling setPlaybackSpeed, so the
                    // onChange that follows is skipped. It also records the speed in the shared
                    // AppConstants.scale, hides the panel and relabels the button; the four
                    // options below repeat these steps with their own speed.
                    speedChanging = true;
                    AppConstants.scale = 0.75f;
                    playService.setPlaybackSpeed(0.75f, true);
                    speedPanel.setVisibility(GONE);
                    updateSpeedText(1);
                } else {
                    ToastUtils.showShort("非播放状态 无法选择");
                }
                break;

            case R.id.audio_speed_two:
                if (playService.playState == 102) {
                    speedChanging = true;
                    AppConstants.scale = 1.0f;
                    playService.setPlaybackSpeed(1.0f, true);
                    speedPanel.setVisibility(GONE);
                    updateSpeedText(2);
                } else {
                    ToastUtils.showShort("非播放状态 无法选择");
                }
                break;

            case R.id.audio_speed_three:
                if (playService.playState == 102) {
                    speedChanging = true;
                    AppConstants.scale = 1.25f;
                    playService.setPlaybackSpeed(1.25f, true);
                    speedPanel.setVisibility(GONE);
                    updateSpeedText(3);
                } else {
                    ToastUtils.showShort("非播放状态 无法选择");
                }
                break;

            case R.id.audio_speed_four:
                if (playService.playState == 102) {
                    speedChanging = true;
                    AppConstants.scale = 1.5f;
                    playService.setPlaybackSpeed(1.5f, true);
                    speedPanel.setVisibility(GONE);
                    updateSpeedText(4);
                } else {
                    ToastUtils.showShort("非播放状态 无法选择");
                }
                break;

            case R.id.audio_speed_five:
                if (playService.playState == 102) {
                    speedChanging = true;
                    AppConstants.scale = 2.0f;
                    playService.setPlaybackSpeed(2.0f, true);
                    speedPanel.setVisibility(GONE);
                    updateSpeedText(5);
                } else {
                    ToastUtils.showShort("非播放状态 无法选择");
                }
                break;

            case R.id.audio_free_tip:
                // The trial hint passes the service's current video to the host through
                // onVideoReady.
                clickListener.onVideoReady(playService.getCurrentVideo());
                break;
        }
    }

    //绑定点击事件
    public void setAudioViewClickListener(VideoPlayerListener listener) {
        clickListener = listener;
    }

    /**
     * Overrides the flag the start button reads; the next onPlayerStart or onPlayerPause
     * overwrites it again.
     */
    public void setPlay(boolean isPlay) {
        this.playing = isPlay;
    }


    //绑定服务
    public void setPlayService(PlayService service) {
        this.playService = service;
    }

    /**
     * Only setVideData reads this value, so it must be set before that call to choose the share
     * icon.
     */
    public void setStoreMoney(int storeMoney) {
        this.storeMoney = storeMoney;
    }

    /**
     * Renders one track and must run after setPlayService. It clears speedChanging, syncs the
     * icons, progress and duration, and updates the trial hint, cover, title and navigation
     * buttons. It then restores the speed label, starts the background blur and finally rebinds
     * listeners through setupSeekBar.
     */
    public void setVideData(VideoInfo video) {
        speedChanging = false;
        if (playService.isPlaying()) {
            startButton.setImageResource(R.mipmap.audio_pause_img);
        } else {
            startButton.setImageResource(R.mipmap.audio_play_img);
        }
        if (storeMoney > 0) {
            collectButton.setImageResource(R.mipmap.commission_share_img);
        } else {
            collectButton.setImageResource(R.mipmap.video_share_right_img);
        }
        seekBar.setProgress((int) playService.getCurrentPosition());
        seekBar.setMax(video.getVideoTotalDuration());
        // The trial hint is shown for any url status other than 0 and hidden for 0.
        if (video.getUrlStatus() != 0) {
            trialHint.setVisibility(VISIBLE);
        } else {
            trialHint.setVisibility(GONE);
        }

        // Media type 2 hides the more button; every other type shows it.
        if (video.getMediaType() == 2) {
            moreButton.setVisibility(GONE);
        } else {
            moreButton.setVisibility(VISIBLE);
        }

        ImageLoader.loadImageWithDefault(coverImage, video.getCover());

        // A null or empty title clears the text rather than leaving the previous track's title.
        if (!TextUtils.isEmpty(video.getTitle())) {
            titleText.setText(video.getTitle());
        } else {
            titleText.setText("");
        }
        // Navigation buttons are hidden at the playlist ends: previous at index 0, next at size -
        // 1. A one-item playlist hides both.
        if (playService.playingPosition == 0) {
            previousButton.setVisibility(INVISIBLE);
        } else {
            previousButton.setVisibility(VISIBLE);
        }
        if (playService.playingPosition == playService.getPlaylist().size() - 1) {
            nextButton.setVisibility(INVISIBLE);
        } else {
            nextButton.setVisibility(VISIBLE);
        }

        float scale = AppConstants.scale;
        // Exact float comparisons pick the label, and any scale other than 0.75, 1.0, 1.25 or 1.5
        // falls through to 2.0X.
        if (scale == 0.75f) {
            updateSpeedText(1);
        } else if (scale == 1.0f) {
            updateSpeedText(2);
        } else if (scale == 1.25f) {
            updateSpeedText(3);
        } else if (scale == 1.5f) {
            updateSpeedText(4);
        } else {
            updateSpeedText(5);
        }

        Observable.create(new ObservableOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(ObservableEmitter<Bitmap> emitter) throws Exception {
                // This runs on an IO thread. Glide blocks until the cover is decoded at 100 by
                // 100, and a copy of that bitmap is emitted to the main thread.
                Bitmap bitmap = Glide.with(context).asBitmap().load(video.getCover()).submit(100, 100).get();
                emitter.onNext(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight()));
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Bitmap>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onNext(Bitmap bitmap) {
                        // Blurs the small cover with stackBlur radius 1 for the background.
                        // onError is empty, so a failed load leaves the previous background in
                        // place.
                        backgroundImage.setImageBitmap(ImageUtils.stackBlur(bitmap, 1));
                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
        // Because binding happens here, the seek bar and playback listeners exist only after the
        // first setVideData call.
        setupSeekBar();
    }
}
