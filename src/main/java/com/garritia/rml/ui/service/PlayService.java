/*
 * Plays the audio tracks of a course's video playlist from an Android service, driving one
 * MediaPlayer through a four-value state field, playState (idle, preparing, playing, paused).
 * Clients either bind through PlayBinder and call methods directly, or send action intents that
 * onStartCommand turns into play, pause, next or previous. playAt checks the chosen entry's audio
 * URL and reports the view to the server; it then either fetches a fresh VideoInfo through
 * reloadVideoInfo or hands the entry to playVideo, which starts async preparation. When
 * preparation ends, resumePlayback starts the audio, fires both listeners and starts two
 * self-repeating handler loops: a 300 ms progress refresh and a 3 s watch-time report.
 * pausePlayback and stop cancel those loops, and onDestroy releases the player, receivers and
 * audio focus.
 */
package com.garritia.rml.ui.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.drarotor.library.model.ApiUrls;
import com.drarotor.library.network.RetrofitManager;
import com.drarotor.library.net.retrofit.bean.InfoResult;
import com.garritia.rml.api.RmlApiService;
import com.garritia.rml.bean.video.BaseVideoInfo;
import com.garritia.rml.bean.video.VideoInfo;
import com.garritia.rml.ads.AppPreferences;
import com.garritia.rml.ads.AppConstants;
import com.garritia.rml.ui.service.manager.PlayServiceManager;
import com.garritia.rml.ui.service.listener.PlaybackListener;
import com.garritia.rml.ui.service.listener.TimerListener;
import com.garritia.rml.ui.service.manager.AudioFocusManager;
import com.garritia.rml.ui.service.manager.WatchRecorder;
import com.garritia.rml.ui.service.musicutil.BaseConfig;
import com.garritia.rml.ui.service.musicutil.CountdownTimer;
import com.garritia.rml.ui.service.musicutil.MusicPlayer;
import com.garritia.rml.ui.service.musicutil.PlayModeEnum;
import com.garritia.rml.ui.service.receiver.AudioBroadcastReceiver;
import com.garritia.rml.ui.service.receiver.AudioEarPhoneReceiver;
import com.garritia.rml.ui.service.receiver.NotificationStatusBarReceiver;
import com.garritia.rml.utils.AppHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import retrofit2.Retrofit;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlayService extends Service {

    // 播放状态
    private static final int STATE_IDLE = 100;
    /**
     * playState holds one of these four values; the is* predicates compare against them, and
     * isStopped and isIdle both test STATE_IDLE.
     */
    private static final int STATE_PREPARING = 101;
    private static final int STATE_PLAYING = 102;
    private static final int STATE_PAUSED = 103;

    /**
     * Every notify site sends the same callback to both listener slots, and each slot may be null,
     * so each call is guarded on its own.
     */
    private PlaybackListener playbackListener;
    private PlaybackListener secondListener;
    private WatchRecorder watchRecorder;
    private AudioFocusManager audioFocusManager;
    public MediaPlayer mediaPlayer;
    /**
     * Set only by playVideo and used for notifications and the watch recorder, whereas
     * getCurrentVideo reads playlist at playingPosition, so the two can differ after setPlaylist
     * or setPlayingPosition.
     */
    private VideoInfo currentVideo;
    /**
     * Start offset in ms saved by playAt and applied by preparedListener, so the requested point
     * survives async preparation and a reload.
     */
    private int pendingSeek;
    /**
     * Index into playlist; playAt and getCurrentVideo treat -1 as no selection.
     */
    public int playingPosition = 0;
    private int courseId;//课程ID
    private List<VideoInfo> playlist = new ArrayList<>();
    public int playState = STATE_IDLE;
    /**
     * Mirrors the BaseConfig lock flag, refreshed on the "cn.ycbjie.lock" action, so
     * lockOnScreenOff sets the lock only when it is not already set.
     */
    private boolean screenLocked = false;
    private final AudioEarPhoneReceiver earPhoneReceiver = new AudioEarPhoneReceiver();
    private final IntentFilter noisyFilter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
    private final AudioBroadcastReceiver audioReceiver = new AudioBroadcastReceiver();
    /**
     * Tracks whether earPhoneReceiver is registered, so resumePlayback registers it once and
     * pausePlayback unregisters it once; unregistering a receiver that is not registered throws
     * IllegalArgumentException.
     */
    private boolean earPhoneRegistered = false;
    NotificationStatusBarReceiver statusBarReceiver = null;

    @SuppressLint("HandlerLeak")
    private Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    updatePlayProgress();
                    break;
                case 1:
                    reportWatchProgress();
                    break;
            }

        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind returns a new binder whose getService hands out this instance, so bound
        // clients call its methods directly in the same process.
        return new PlayBinder();
    }

    public class PlayBinder extends Binder {
        public PlayService getService() {
            return PlayService.this;
        }
    }

    @Override
    public void onCreate() {
        // The playlist is reset and courseId set to 0 until setCourseId is called;
        // registerMusicCallback passes progressHandler, which is already set when the field is
        // initialised.
        super.onCreate();
        playlist = new ArrayList<>();
        MusicPlayer.getInstance().init(this);
        initPlayer();
        initWatchRecorder();
        initAudioFocusManager();
        registerStatusBarReceiver();
        initHook();
        registerNoisyReceiver();
        registerMusicCallback();
        courseId = 0;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The handler is nulled after its messages are cleared; reloadVideoInfo's success callback
        // tests it for null to ignore a response that arrives after the service is destroyed.
        if (null != progressHandler) {
            progressHandler.removeCallbacksAndMessages(null);
            progressHandler = null;
        }
        mediaPlayer.reset();
        mediaPlayer.release();
        mediaPlayer = null;
        courseId = 0;
        audioFocusManager.abandonAudioFocus();
        watchRecorder.release();
        unregisterReceiver(audioReceiver);
        unregisterReceiver(statusBarReceiver);
        MusicPlayer.getInstance().release();
        // Empties the PlayServiceManager slot that holds this instance.
        PlayServiceManager.getInstance().setPlayService(null);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String type;
        // The system can pass a null intent when it restarts a service; null or action-less
        // intents are ignored.
        if (intent != null && intent.getAction() != null) {
            type = intent.getAction();
            switch (type) {
                case "TYPE_START_PAUSE":
                    togglePlayPause();
                    break;
                case "TYPE_NEXT":
                    playNext();
                    break;
                case "TYPE_PRE":
                    playPrevious();
                    break;
                case "cn.ycbjie.lock":
                    // Refreshes screenLocked from the shared BaseConfig flag.
                    screenLocked = BaseConfig.INSTANCE.isLocked();
                    LogUtils.e("PlayService---LOCK_SCREEN" + screenLocked);
                    break;
                case Intent.ACTION_SCREEN_ON:
                    LogUtils.e("PlayService---当屏幕亮了");
                    break;
                case Intent.ACTION_SCREEN_OFF:
                    lockOnScreenOff();
                    LogUtils.e("PlayService---当屏幕灭了");
                    break;
                default:
                    break;
            }
        }
        // With START_NOT_STICKY, a killed service is not recreated unless start intents are still
        // pending.
        return START_NOT_STICKY;
    }

    /**
     * 关屏幕时锁屏
     */
    private void lockOnScreenOff() {
        // Sets the lock only while audio is playing and no lock is already in place.
        if (!screenLocked && isPlaying()) {
            BaseConfig.INSTANCE.setLocked(true);
        }
    }

    /**
     * 上报学习进度
     */
    private void reportWatchProgress() {
        // Returning here skips the repost at the end, so the 3 s loop ends once playback stops or
        // no user is logged in; resumePlayback starts it again.
        if (!isPlaying() || AppPreferences.getInstance().getCurrentUser() == null) {
            return;
        }
        if (getCurrentVideo() != null && mediaPlayer.isPlaying()) {
            // Position is in ms; reportWatchTime sends whole seconds, e.g. 95400 ms becomes "95".
            reportWatchTime(getCurrentVideo().getId(), mediaPlayer.getCurrentPosition());
        }

        progressHandler.sendEmptyMessageDelayed(1, 3000);

    }

    /**
     * 刷新播放进度
     */
    private void updatePlayProgress() {
        // Both listeners get the player's position in ms, read only while playState is PLAYING.
        if (isPlaying() && playbackListener != null) {
            int position = mediaPlayer.getCurrentPosition();
            playbackListener.onUpdateProgress(position);
        }
        if (isPlaying() && secondListener != null) {
            int position = mediaPlayer.getCurrentPosition();
            secondListener.onUpdateProgress(position);
        }
        LogUtils.e("updatePlayProgressShow");
        // Reposts whatever the state is; the loop stops only when pausePlayback or resumePlayback
        // removes message 0 or onDestroy clears the handler.
        progressHandler.sendEmptyMessageDelayed(0, 300);
    }

    private void initHook() {
    }

    private void initPlayer() {
        // Creates the player lazily; playVideo calls this again so a player exists before reset
        // and setDataSource.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
    }

    /**
     * 注册噪音、锁屏与屏幕开关广播接收器
     */
    private void registerNoisyReceiver() {
        //注册实时监听
        IntentFilter filter = new IntentFilter();
        // One receiver handles headphone unplugging, the lock action and screen on/off; the screen
        // on/off broadcasts reach only receivers registered at runtime, as here.
        filter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        filter.addAction("cn.ycbjie.lock");
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        registerReceiver(audioReceiver, filter);
    }


    /**
     * 初始化焦点管理器
     */
    private void initAudioFocusManager() {
        audioFocusManager = new AudioFocusManager(this);
    }

    /**
     * 初始化学习进度记录器
     */
    private void initWatchRecorder() {
        watchRecorder = new WatchRecorder(this);
    }

    /**
     * 注册状态栏接受广播
     */
    private void registerStatusBarReceiver() {
        statusBarReceiver = new NotificationStatusBarReceiver();
        IntentFilter filter = new IntentFilter();
        // statusBarReceiver only gets broadcasts whose action is "YC_ACTION_STATUS_BAR".
        filter.addAction("YC_ACTION_STATUS_BAR");
        registerReceiver(statusBarReceiver, filter);
    }

    private void registerMusicCallback() {
        // CountdownTimer is given this service and progressHandler, and each tick's remaining ms
        // is passed on to both listeners.
        CountdownTimer.getInstance().setup(this, progressHandler, new TimerListener<Long>() {
            @Override
            public void onTick(Long millisUntilFinished) {
                if (playbackListener != null) {
                    playbackListener.onTimerTick(millisUntilFinished);
                }
                if (secondListener != null) {
                    secondListener.onTimerTick(millisUntilFinished);
                }
            }
        });
    }

    public void playNext() {
        if (getPlaylist().isEmpty()) {
            return;
        }
        // The mode is read from the "yc" preferences key "play_mode" (default 0) on every call, so
        // a change takes effect on the next skip.
        int playMode = SPUtils.getInstance("yc").getInt("play_mode", 0);
        int size = playlist.size();
        PlayModeEnum mode = PlayModeEnum.valueOf(playMode);
        switch (mode) {
            case SINGLE:
                // SINGLE mode replays the current entry from 0 instead of advancing.
                playAt(playingPosition, 0);
                break;
            default:
                // Example with three entries: at index 1 the code moves to index 2; at index 2 it
                // takes the end-of-playlist branch below.
                if (playingPosition != size - 1) {
                    // The next entry is played as it is only when isTimestampValid accepts its
                    // audio URL for its total duration.
                    if (AppHelper.getInstance().isTimestampValid(playlist.get(playingPosition + 1).getAudioUrl128(), playlist.get(playingPosition + 1).getTotalDuration())) {
                        playingPosition++;
                        LogUtils.e("PlayService----mPlayingPosition----" + playingPosition);
                        playAt(playingPosition, 0);
                    } else {
                        Log.e("音频播放出错", "调用接口重新加载数据");
                        // Type 2 makes the reload callback replace entry playingPosition+1 and
                        // increment playingPosition there, so the index moves only after fresh
                        // data arrives.
                        reloadVideoInfo(playlist.get(playingPosition + 1).getId(), playingPosition, 0, 2);
                    }

                } else {
                    if (null != playbackListener) {
                        playbackListener.onPlaylistEnd(playlist.get(playingPosition));
                    }
                    if (null != secondListener) {
                        secondListener.onPlaylistEnd(playlist.get(playingPosition));
                    }
                    // The index is held at the last entry and playback is stopped, so a later
                    // toggle replays the last entry from 0.
                    playingPosition = size - 1;
                    stop();
                }

                break;
        }
    }

    /**
     * Does nothing when already idle; otherwise it pauses first, which fires the pause callbacks
     * and ends both loops, then resets the player, so the next play must go through playVideo's
     * setDataSource again.
     */
    public void stop() {
        if (isStopped()) {
            return;
        }
        pausePlayback();
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            playState = STATE_IDLE;
        }
    }

    /**
     * Gated only on the player existing, not on playState, so stop reaches it from both the
     * preparing and playing states.
     */
    public void pausePlayback() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
            playState = STATE_PAUSED;
            // Removing both message types ends the progress and watch-report loops; resumePlayback
            // restarts them.
            progressHandler.removeMessages(0);
            progressHandler.removeMessages(1);
            if (null != playbackListener) {
                playbackListener.onPlayerPause();
            }
            if (null != secondListener) {
                secondListener.onPlayerPause();
            }
            MusicPlayer.getInstance().notifyPaused(currentVideo, courseId);
            if (earPhoneRegistered) {
                earPhoneRegistered = false;
                unregisterReceiver(earPhoneReceiver);
            }
            // The recorder is updated after playState has been set to PAUSED.
            watchRecorder.updateState();
        }
    }

    public void playAt(int position, int seek) {
        // The audio-playing preference is set before the guards, so it stays true even when this
        // method returns early.
        AppPreferences.getInstance().setAudioPlaying(true);
        if (playlist.isEmpty() || playlist.size() == 0 || position == -1) {
            return;
        }
        // An entry with no audio URL is skipped with no callback or message.
        if (TextUtils.isEmpty(playlist.get(position).getAudioUrl128())) {
            return;
        }
        // Both reports go out before the URL check, so an entry that needs a reload is reported
        // again when the reload callback calls playAt.
        reportCourseProgress(courseId, playlist.get(position).getId());
        reportUrlStatus(playlist.get(position));
        String audioUrl128 = playlist.get(position).getAudioUrl128();

        // An expired URL triggers a type 0 reload that replaces this entry and calls playAt again
        // with the same position and seek.
        if (!AppHelper.getInstance().isTimestampValid(audioUrl128, playlist.get(position).getTotalDuration())) {
            reloadVideoInfo(playlist.get(position).getId(), position, seek, 0);
            return;
        }

        if (position < 0) {
            position = playlist.size() - 1;
        } else if (position >= playlist.size()) {
            position = 0;
        }
        playingPosition = position;
        pendingSeek = seek;
        VideoInfo video = playlist.get(position);
        String id = String.valueOf(video.getId());
        LogUtils.e("PlayService----id----" + id);
        // The id goes through a string into a long and is stored under "music_id" in the "yc"
        // preferences.
        long idLong = Long.parseLong(id);
        SPUtils.getInstance("yc").put("music_id", idLong);
        playVideo(video);
    }

    /**
     * Points the player at the entry's 128 audio URL and starts preparation; playback begins later
     * in preparedListener, not here.
     */
    public void playVideo(VideoInfo video) {
        currentVideo = video;
        initPlayer();
        try {
            // reset discards any earlier source so setDataSource is valid on a reused player.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(currentVideo.getAudioUrl128());
            mediaPlayer.prepareAsync();
            playState = STATE_PREPARING;
            // Listeners are attached after prepareAsync; the prepared callback is dispatched
            // through the looper of the thread that runs this method, so it cannot fire before
            // this method returns.
            mediaPlayer.setOnPreparedListener(preparedListener);
            mediaPlayer.setOnBufferingUpdateListener(bufferingListener);
            mediaPlayer.setOnCompletionListener(completionListener);
            mediaPlayer.setOnSeekCompleteListener(seekListener);
            mediaPlayer.setOnErrorListener(errorListener);
            mediaPlayer.setOnInfoListener(infoListener);

            if (null != playbackListener) {
                playbackListener.onChange(currentVideo, playingPosition);
            }
            if (null != secondListener) {
                secondListener.onChange(currentVideo, playingPosition);
            }

            MusicPlayer.getInstance().notifyPlaying(currentVideo, courseId);

            watchRecorder.setVideo(currentVideo);
            watchRecorder.updateState();
            // Reapplies the stored AppConstants.scale speed without restarting; below API 23 the
            // speed is left unchanged.
            setPlaybackSpeed(AppConstants.scale, false);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Preparing cancels the load through stop, playing pauses, paused resumes, and idle replays
     * the current entry from 0.
     */
    public void togglePlayPause() {
        if (isPreparing()) {
            stop();
        } else if (isPlaying()) {
            pausePlayback();
        } else if (isPaused()) {
            resumePlayback();
        } else {
            playAt(getPlayingPosition(), 0);
        }
    }

    /**
     * Copies into the existing list, so a list already taken from getPlaylist stays current;
     * playingPosition and currentVideo are left unchanged, and list must be non-null.
     */
    public void setPlaylist(List<VideoInfo> list) {
        playlist.clear();
        playlist.addAll(list);
    }


    public void setCourseId(int id) {
        this.courseId = id;
    }

    public void setSecondListener(PlaybackListener listener) {
        this.secondListener = listener;
    }

    /**
     * On API 23 and above, false changes the speed in place; true restarts the current entry at
     * its present position through playAt. In that case the speed argument is not used, because
     * playVideo applies AppConstants.scale.
     */
    public void setPlaybackSpeed(float speed, boolean isCallRefresh) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!isCallRefresh) {
                mediaPlayer.setPlaybackParams(mediaPlayer.getPlaybackParams().setSpeed(speed));
            } else {
                playAt(playingPosition, (int) getCurrentPosition());
            }
        }
    }

    public void setPlaybackListener(PlaybackListener mPlaybackListener) {
        playbackListener = mPlaybackListener;
    }

    /**
     * Only moves the index: nothing starts playing, but getCurrentVideo reflects the new index at
     * once.
     */
    public void setPlayingPosition(int position) {
        this.playingPosition = position;
    }

    /**
     * Mirrors playNext going backward, except that at index 0 nothing happens and there is no end
     * callback.
     */
    public void playPrevious() {
        if (getPlaylist().isEmpty()) {
            return;
        }
        int playMode = SPUtils.getInstance("yc").getInt("play_mode", 0);
        int size = playlist.size();
        PlayModeEnum mode = PlayModeEnum.valueOf(playMode);
        switch (mode) {
            case SINGLE:
                playAt(playingPosition, 0);
                break;
            default:
                if (playingPosition != 0) {
                    if (AppHelper.getInstance().isTimestampValid(playlist.get(playingPosition - 1).getAudioUrl128(), playlist.get(playingPosition - 1).getTotalDuration())) {
                        playAt(--playingPosition, 0);
                    } else {
                        Log.e("音频播放出错", "调用接口重新加载数据");
                        // Type 1 makes the callback replace entry playingPosition-1 and decrement
                        // playingPosition, using its value when the response arrives.
                        reloadVideoInfo(playlist.get(playingPosition - 1).getId(), playingPosition, 0, 1);
                    }
                }
                break;
        }
    }

    /**
     * stopSelf ends a started service, but bound clients keep it alive until they unbind.
     */
    public void stopPlaybackService() {
        stop();
        CountdownTimer.getInstance().cancel();
        stopSelf();
    }

    /**
     * Seeks in any non-idle state and sends the target to the listeners at once, before the seek
     * completes.
     */
    public void seekTo(int msec) {
        if (isPlaying() || isPaused() || isPreparing()) {
            mediaPlayer.seekTo(msec);
            if (null != playbackListener) {
                playbackListener.onUpdateProgress(msec);
            }
            if (null != secondListener) {
                secondListener.onUpdateProgress(msec);
            }
            watchRecorder.updateState();
        }
    }

    public void resumePlayback() {
        // Starts only from preparing or paused, and only once a video has been handed to
        // playVideo.
        if ((!isPreparing() && !isPaused())) {
            return;
        }
        if (currentVideo == null) {
            return;
        }
        // If audio focus is denied, nothing changes and playState stays the same.
        if (audioFocusManager.requestAudioFocus() && (mediaPlayer != null)) {
            mediaPlayer.start();
            playState = STATE_PLAYING;
            // Removing before sending prevents a second chain of each message, which would double
            // the update rate.
            progressHandler.removeMessages(0);
            progressHandler.removeMessages(1);
            progressHandler.sendEmptyMessage(0);
            progressHandler.sendEmptyMessage(1);

            if (null != playbackListener) {
                playbackListener.onPlayerStart();
            }
            if (null != secondListener) {
                secondListener.onPlayerStart();
            }

            MusicPlayer.getInstance().notifyPlaying(currentVideo, courseId);

            // Registers the noisy-audio receiver only while playing; pausePlayback removes it.
            if (!earPhoneRegistered) {
                earPhoneRegistered = true;
                registerReceiver(earPhoneReceiver, noisyFilter);
            }

            watchRecorder.updateState();
        }

    }

    /**
     * 上报学习进度
     *
     * @param id            视频ID
     * @param watchDuration 观看时长
     */
    public void reportWatchTime(int id, int watchDuration) {
        // Fire-and-forget: the request runs on the io scheduler, the result and any error are
        // ignored, and all values are sent as strings.
        Map<String, Object> map = new HashMap<>();
        map.put("id", id + "");
        map.put("authorId", AppPreferences.getInstance().getUserId() + "");
        map.put("watchTime", watchDuration / 1000 + "");
        Retrofit retrofit = RetrofitManager.getInstance().getRetrofit(ApiUrls.getApiHost());
        RmlApiService lastRecommendService = retrofit.create(RmlApiService.class);
        lastRecommendService.updateVideoViewHistory(map).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<InfoResult<String>>() {
            @Override
            public void accept(InfoResult<String> infoResult) throws Exception {
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
            }
        });
    }

    /**
     * 上报学习进度
     *
     * @param pId 课程id
     * @param vId 视频ID
     */
    public void reportCourseProgress(int pId, int vId) {
        // Called by playAt each time an entry starts, including replays and reload re-entries.
        Map<String, Object> map = new HashMap<>();
        map.put("courseId", pId + "");
        map.put("videoId", vId + "");
        Retrofit retrofit = RetrofitManager.getInstance().getRetrofit(ApiUrls.getApiHost());
        RmlApiService lastRecommendService = retrofit.create(RmlApiService.class);
        lastRecommendService.addTotalStudy(map).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<InfoResult<String>>() {
            @Override
            public void accept(InfoResult<String> infoResult) throws Exception {
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        });
    }

    /**
     * 上报课程视频观看信息
     */
    public void reportVideoWatch(int videoId, int urlStatus, int mediaType) {
        // Sends the video id, the mapped URL status as watchType, and the mediaType given;
        // reportUrlStatus always passes 2.
        Map<String, Object> map = new HashMap<>();
        map.put("id", videoId + "");
        map.put("watchType", urlStatus + "");
        map.put("mediaType", mediaType + "");
        Retrofit retrofit = RetrofitManager.getInstance().getRetrofit(ApiUrls.getApiHost());
        RmlApiService lastRecommendService = retrofit.create(RmlApiService.class);
        lastRecommendService.addVideoWatchCount(map).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<InfoResult<String>>() {
            @Override
            public void accept(InfoResult<String> infoResult) throws Exception {
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
            }
        });
    }

    /**
     * 获取播放列表
     *
     * @return List<VideoInfo> 播放列表
     */
    public List<VideoInfo> getPlaylist() {
        return playlist;
    }

    /**
     * 获取课程播放进度
     *
     * @return long 播放进度
     */
    public long getCurrentPosition() {
        // Returns 0 unless playing or paused; for example, during preparing it gives 0, so a speed
        // refresh then restarts at 0.
        long currentPosition = 0;
        if (isPlaying() || isPaused()) {
            currentPosition = mediaPlayer.getCurrentPosition();
        }
        return currentPosition;

    }

    /**
     * 获取播放位置
     *
     * @return int 播放位置
     */
    public int getPlayingPosition() {
        return playingPosition;
    }


    /**
     * 获取当前歌曲
     *
     * @return VideoInfo 当前歌曲
     */
    public VideoInfo getCurrentVideo() {
        // Returns null for an empty list or a -1 index.
        if (playlist != null) {
            if (playlist.size() > 0) {
                if (playingPosition != -1) {
                    return playlist.get(playingPosition);
                }
            }
        }
        return null;
    }

    /**
     * 重新加载视频数据
     *
     * @param videoId 视频ID
     */
    public void reloadVideoInfo(int videoId, int position, int seek, int type) {
        // Fetches fresh data for one video and uses the first element of its video list. Type 0
        // replaces entry position and plays with seek; types 1 and 2 ignore position and step from
        // playingPosition as it is when the response arrives. A missing result or a failed request
        // only shows a toast.
        Map<String, Object> map = new HashMap<>();
        map.put("id", videoId + "");
        map.put("authorId", AppPreferences.getInstance().getUserId() + "");
        Retrofit retrofit = RetrofitManager.getInstance().getRetrofit(ApiUrls.getApiHost());
        RmlApiService lastRecommendService = retrofit.create(RmlApiService.class);
        lastRecommendService.getVideoInfo(map).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<InfoResult<BaseVideoInfo>>() {
            @Override
            public void accept(InfoResult<BaseVideoInfo> infoResult) throws Exception {
                // A null handler means onDestroy has already run, so the late response is dropped.
                if (progressHandler == null) {
                    return;
                }
                BaseVideoInfo videoInfoPlay = infoResult.getData();
                if (videoInfoPlay != null && videoInfoPlay.getVideo() != null && videoInfoPlay.getVideo().size() > 0 && videoInfoPlay.getVideo().get(0) != null) {
                    VideoInfo videoInfo = videoInfoPlay.getVideo().get(0);
                    Log.e("音频播放出错", "加载数据成功");
                    switch (type) {
                        case 0:
                            playlist.set(position, videoInfo);
                            playAt(position, seek);
                            break;
                        case 1:
                            playlist.set(playingPosition - 1, videoInfo);
                            playAt(--playingPosition, 0);
                            break;
                        case 2:
                            playlist.set(playingPosition + 1, videoInfo);
                            playAt(++playingPosition, 0);
                            break;
                    }
                } else {
                    ToastUtils.showShort("当前播放地址失效 请退出当前页面重进或检查网络");
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                ToastUtils.showShort("当前播放地址失效 请退出当前页面重进或检查网络");
            }
        });
    }

    /**
     * 按地址状态上报观看类型
     *
     * @param video 当前视频
     */
    public void reportUrlStatus(VideoInfo video) {
        // Maps URL status 0 to 3, 1 to 2, 2 to 1, and any other value to 0.
        int urlStatus = 0;
        if (video.getUrlStatus() == 0) {
            urlStatus = 3;
        }
        if (video.getUrlStatus() == 1) {
            urlStatus = 2;
        }
        if (video.getUrlStatus() == 2) {
            urlStatus = 1;
        }
        reportVideoWatch(video.getId(), urlStatus, 2);
    }

    public boolean isStopped() {
        return playState == STATE_IDLE;
    }

    public boolean isIdle() {
        return playState == STATE_IDLE;
    }

    public boolean isPaused() {
        return playState == STATE_PAUSED;
    }

    public boolean isPlaying() {
        return playState == STATE_PLAYING;
    }

    public boolean isPreparing() {
        return playState == STATE_PREPARING;
    }

    private MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mediaPlayer) {
            // Acts only if still preparing, so a stop or toggle during loading is not overridden
            // by a late prepare; it starts playback, then seeks to pendingSeek, which is 0 for a
            // fresh start.
            if (isPreparing()) {
                resumePlayback();
                seekTo(pendingSeek);
            }
        }
    };

    private MediaPlayer.OnBufferingUpdateListener bufferingListener = new MediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(MediaPlayer mediaPlayer, int i) {
            if (null != playbackListener) {
                playbackListener.onBufferingUpdate(i);
            }
            if (null != secondListener) {
                secondListener.onBufferingUpdate(i);
            }
        }
    };
    private MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            // Completion does not advance the playlist or change playState; the listeners receive
            // the entry at playingPosition and decide what follows.
            if (null != playbackListener) {
                playbackListener.onPlayCompleted(playlist.get(playingPosition));
            }
            if (null != secondListener) {
                secondListener.onPlayCompleted(playlist.get(playingPosition));
            }
        }
    };

    private MediaPlayer.OnSeekCompleteListener seekListener = new MediaPlayer.OnSeekCompleteListener() {
        @Override
        public void onSeekComplete(MediaPlayer mediaPlayer) {

        }
    };
    private MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
            // Returning false makes MediaPlayer call the completion listener after an error.
            return false;
        }
    };
    private MediaPlayer.OnInfoListener infoListener = new MediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(MediaPlayer mediaPlayer, int i, int i1) {
            // Returning false marks the info event as not handled; it has no other effect.
            return false;
        }
    };

    /**
     * Delivers the action to onStartCommand, which handles TYPE_START_PAUSE, TYPE_NEXT, TYPE_PRE,
     * the lock action and the screen on/off actions.
     */
    public static void startWithAction(Context context, String action) {
        Intent starter = new Intent(context, PlayService.class);
        starter.setAction(action);
        context.startService(starter);
    }
}
