/*
 * Robolectric tests of lessons that play through PlayService, driven from the audio view of
 * VideoDetailActivity, the media notification, audio focus, the becoming-noisy and screen-off
 * broadcasts, the trial end and drag gestures. Course.open loads a course detail screen for a
 * signed-in user, and Course.service gives the PlayService that then holds playback state. The
 * tests act through views, pending intents or broadcasts and run the host before reading the
 * service. AppConstants.scale is static and outlives a test, so the test that changes it sets it
 * back to 1.0 at its end.
 */
package com.garritia.rml.ui.activity.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.garritia.rml.AppHost;
import com.garritia.rml.R;
import com.garritia.rml.ads.AppConstants;
import com.garritia.rml.ui.service.PlayService;
import com.garritia.rml.ui.service.musicutil.BaseConfig;
import com.garritia.rml.view.dialog.TrialEndDialog;
import com.garritia.rml.view.video.SampleVideo;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Audio lessons through the play service: the audio view's controls, the notification, focus, headphones, reports. */
@RunWith(RobolectricTestRunner.class)
public class AudioPlaybackTest {
    /**
     * Started once before all tests; the lessons' audio and the watch-time reports go through this
     * server.
     */
    @BeforeClass
    public static void server() throws Exception {
        AppHost.startServer();
    }

    @AfterClass
    public static void stop() throws Exception {
        AppHost.stopServer();
    }

    /**
     * Reads the first notification the shadow NotificationManager holds; get(0) throws if none was
     * posted, so callers only use it while the service is playing.
     */
    private static Notification notification(AppHost host) {
        return shadowOf((NotificationManager) host.app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
    }

    @Test
    public void anAudioLessonPlaysThroughThePlayServiceWithTheAudioViewsControlsAndTheNotification() throws Exception {
        AppHost host = new AppHost();
        host.startAs(2, "union-bob", "app-openid-bob");
        VideoDetailActivity detail = Course.open(host, 2);
        View audio = detail.findViewById(R.id.my_audio_view);
        PlayService service = Course.service();
        assertEquals(View.VISIBLE, audio.getVisibility());
        // The audio view's visible texts are exactly the lesson title and the speed label, 1.0X at
        // start.
        assertEquals("[第一讲 先听后说, 1.0X]", AppHost.visibleTexts(audio).toString());
        assertTrue(service.isPlaying());
        // the player opened the lesson's audio on the server: its length is the server's
        assertEquals(480000, service.mediaPlayer.getDuration());
        // the 目录 tab lists the lessons with the playing one marked
        TextView first = Course.row(host, detail, 0).findViewById(R.id.video_title);
        assertEquals("1.第一讲 先听后说", first.getText().toString());
        // The playing lesson's row title is drawn in the highlight colour.
        assertEquals(Color.parseColor("#FFF01B5B"), first.getCurrentTextColor());

        // The same start button toggles between paused and playing.
        detail.findViewById(R.id.start).performClick();
        host.run(300);
        assertTrue(service.isPaused());
        detail.findViewById(R.id.start).performClick();
        host.run(300);
        assertTrue(service.isPlaying());
        // Forward jumps at least 15000 ms from the recorded position, and back only has to land
        // below at + 15000, so the rewind step is not pinned exactly.
        long at = service.getCurrentPosition();
        detail.findViewById(R.id.audio_fast_btn).performClick();
        host.run(300);
        assertTrue(service.getCurrentPosition() >= at + 15000);
        detail.findViewById(R.id.audio_back_btn).performClick();
        host.run(300);
        assertTrue(service.getCurrentPosition() < at + 15000);
        // A touch at half the seek bar's width on a 480000 ms lesson aims at 240000 ms, and the
        // check allows 20000 ms either way for touch rounding.
        Course.touchAt(detail.findViewById(R.id.bubbleSeekBar), 0.5f);
        host.run(300);
        assertTrue("at " + service.getCurrentPosition(), Math.abs(service.getCurrentPosition() - 240000) < 20000);

        // The speed row opens the speed panel; its first option sets 0.75 in both the static
        // AppConstants.scale and the media player's playback params, and playback keeps going.
        detail.findViewById(R.id.audio_speed_rl).performClick();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.audio_speed_ll).getVisibility());
        detail.findViewById(R.id.audio_speed_one).performClick();
        host.run(800);
        assertEquals(0.75f, AppConstants.scale, 0);
        assertEquals(0.75f, service.mediaPlayer.getPlaybackParams().getSpeed(), 0);
        assertTrue(AppHost.visibleTexts(audio).contains("0.75X"));
        assertTrue(service.isPlaying());

        // Next moves from lesson 1004 to 1005 and updates the audio view title; previous returns
        // to 1004.
        detail.findViewById(R.id.audio_next_btn).performClick();
        host.run(800);
        assertEquals(1005, service.getCurrentVideo().getId());
        assertTrue(AppHost.visibleTexts(audio).contains("第二讲 说出感受"));
        detail.findViewById(R.id.audio_prev_btn).performClick();
        host.run(800);
        assertEquals(1004, service.getCurrentVideo().getId());

        // Action 1 is play or pause, and its title flips once the service pauses; action 2 skips
        // to the next lesson, 1004 to 1005 here.
        Notification shown = notification(host);
        assertEquals("第一讲 先听后说", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("暂停", shown.actions[1].title.toString());
        shown.actions[1].actionIntent.send();
        host.run(500);
        assertTrue(service.isPaused());
        assertEquals("播放", notification(host).actions[1].title.toString());
        notification(host).actions[2].actionIntent.send();
        host.run(800);
        assertEquals(1005, service.getCurrentVideo().getId());
        // scale is static, so it is put back to 1.0 for tests that run after this one.
        AppConstants.scale = 1.0f;
    }

    @Test
    public void aVideoLessonSwitchesToAudioAndBackWhereItWas() throws Exception {
        AppHost host = new AppHost();
        host.startAs(1, "union-alice", "app-openid-alice");
        VideoDetailActivity detail = Course.open(host, 1);
        SampleVideo player = Course.player(detail);
        // The video position is captured before switching, so the audio can be shown to carry on
        // from at least that point while the video player pauses.
        int at = player.getCurrentPositionWhenPlaying();
        player.findViewById(R.id.switch_audio).performClick();
        host.run(1500);
        PlayService service = Course.service();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.my_audio_view).getVisibility());
        assertEquals(1001, service.getCurrentVideo().getId());
        assertTrue(service.isPlaying());
        assertTrue("at " + service.getCurrentPosition(), service.getCurrentPosition() >= at);
        assertEquals(SampleVideo.CURRENT_STATE_PAUSE, player.getCurrentState());

        // The same check in the other direction: the audio view hides, the service stops, and the
        // video resumes lesson 1001 at or past the audio position.
        at = (int) service.getCurrentPosition();
        detail.findViewById(R.id.right_swith_video).performClick();
        host.run(1500);
        assertEquals(View.GONE, detail.findViewById(R.id.my_audio_view).getVisibility());
        assertFalse(service.isPlaying());
        player = Course.player(detail);
        assertEquals(1001, player.getPlayIngVideoInfo().getId());
        assertEquals(SampleVideo.CURRENT_STATE_PLAYING, player.getCurrentState());
        assertTrue("at " + player.getCurrentPositionWhenPlaying(), player.getCurrentPositionWhenPlaying() >= at);
    }

    @Test
    public void focusLossAndUnpluggedHeadphonesPauseAndTheScreenLockReachesTheService() throws Exception {
        AppHost host = new AppHost();
        host.startAs(2, "union-bob", "app-openid-bob");
        VideoDetailActivity detail = Course.open(host, 2);
        PlayService service = Course.service();
        assertTrue(service.isPlaying());
        AudioManager audio = (AudioManager) host.app().getSystemService(Context.AUDIO_SERVICE);
        // Focus loss is simulated by calling the listener of the last focus request directly, so
        // the pause takes effect without running the host.
        shadowOf(audio).getLastAudioFocusRequest().listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        assertTrue(service.isPaused());
        detail.findViewById(R.id.start).performClick();
        host.run(300);
        assertTrue(service.isPlaying());
        // The becoming-noisy broadcast, as sent when headphones are unplugged, pauses playback
        // like focus loss does.
        host.app().sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        host.run(300);
        assertTrue(service.isPaused());
        detail.findViewById(R.id.start).performClick();
        host.run(300);

        // the screen goes off while playing: the lock flag is set
        BaseConfig.INSTANCE.setLocked(false);
        // The lock flag was cleared just before this, so the assertion shows it was the screen-off
        // broadcast, sent while playing, that set it.
        host.app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        host.run(300);
        assertTrue(BaseConfig.INSTANCE.isLocked());
        // the lock broadcast is handed on to the service under the action it handles
        host.app().sendBroadcast(new Intent("cn.ycbjie.lock"));
        // Idling the main looper delivers the broadcast, so the receiver has started the service
        // before the started-service queue is read.
        shadowOf(Looper.getMainLooper()).idle();
        // A null peek is mapped to null, so a missing start fails the assertEquals rather than
        // throwing.
        Intent handedOn = shadowOf(host.app()).peekNextStartedService();
        assertEquals("cn.ycbjie.lock", handedOn == null ? null : handedOn.getAction());
    }

    @Test
    public void aFinishedAudioTrialAsksThenGoesOnAndTheServiceReportsTheWatchTime() throws Exception {
        AppHost host = new AppHost();
        host.startAs(3, "union-carol", "app-openid-carol");
        VideoDetailActivity detail = Course.open(host, 1);
        // Row 1 of course 1 is lesson 1002, which user 3 can only play as a trial, so the player's
        // duration is 60000 ms.
        Course.row(host, detail, 1).findViewById(R.id.video_root_view).performClick();
        host.run(1500);
        PlayService service = Course.service();
        assertEquals(1002, service.getCurrentVideo().getId());
        // the trial is the lesson's free minute
        assertEquals(60000, service.mediaPlayer.getDuration());
        // After 3500 ms of playback the server holds a watch time of 3 for user 3, course 1,
        // lesson 1002.
        host.run(3500);
        assertEquals(3, Course.watchTime(3, 1, 1002));
        // Seeking to 59000 ms leaves 1000 ms of the trial, so the 1500 ms run reaches its end and
        // brings up TrialEndDialog. Tapping continue then moves on to lesson 1003, which keeps
        // playing.
        service.seekTo(59000);
        host.run(1500);
        assertTrue(ShadowDialog.getLatestDialog() instanceof TrialEndDialog);
        assertTrue(AppHost.visibleTexts(AppHost.dialog()).contains("观看完整版请购买本课程"));
        AppHost.tapText(AppHost.dialog(), "继续");
        host.run(1500);
        assertEquals(1003, service.getCurrentVideo().getId());
        assertTrue(service.isPlaying());
    }

    @Test
    public void draggingOnTheAudioViewSetsTheVolumeOnTheRightAndTheBrightnessOnTheLeft() throws Exception {
        AppHost host = new AppHost();
        host.startAs(2, "union-bob", "app-openid-bob");
        VideoDetailActivity detail = Course.open(host, 2);
        AudioManager audio = (AudioManager) host.app().getSystemService(Context.AUDIO_SERVICE);
        // The volume starts at the maximum so that any drop the drag makes can be seen.
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, max, 0);
        View controls = detail.findViewById(R.id.audio_view_rl);
        // A drag of 100 at three quarters of the width, the right side, lowers the music volume; a
        // drag of -100 at one quarter, the left side, leaves the window brightness above 0.5 and
        // at most 1.
        Course.drag(controls, 0.75f, 100);
        assertTrue(audio.getStreamVolume(AudioManager.STREAM_MUSIC) < max);
        Course.drag(controls, 0.25f, -100);
        float brightness = detail.getWindow().getAttributes().screenBrightness;
        assertTrue("brightness " + brightness, brightness > 0.5f && brightness <= 1f);
    }
}
