/*
 * Drives the course screen in Robolectric against the stub server and checks that audio keeps
 * playing in the main screen's floating player after that screen closes. Each test builds its own
 * AppHost, opens a course through Course, and takes the PlayService from Course.service(). It then
 * advances the clock with host.run before reading state, because closing screens, dialogs and
 * track changes land only after those waits. The three cases cover pause and reopen, the trial-end
 * prompt, and the stop with a log-in prompt.
 */
package com.garritia.rml.ui.activity.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.garritia.rml.AppHost;
import com.garritia.rml.R;
import com.garritia.rml.ads.AppPreferences;
import com.garritia.rml.ui.activity.MainActivity;
import com.garritia.rml.ui.activity.login.WXLoginActivity;
import com.garritia.rml.ui.service.PlayService;
import com.garritia.rml.view.dialog.ConfirmDialog2;
import com.garritia.rml.view.dialog.TrialEndDialog;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Audio goes on after the course screen closes, in the main screen's floating player. */
@RunWith(RobolectricTestRunner.class)
public class MiniPlayerTest {
    /**
     * The stub server is shared by every test in the class, so it starts before the first test and
     * stops after the last.
     */
    @BeforeClass
    public static void server() throws Exception {
        AppHost.startServer();
    }

    @AfterClass
    public static void stop() throws Exception {
        AppHost.stopServer();
    }

    @Test
    public void leavingAudioShowsTheFloatingPlayerWhichPausesReopensTheCourseAndClosesWithAReport() throws Exception {
        AppHost host = new AppHost();
        MainActivity main = host.startAs(2, "union-bob", "app-openid-bob");
        VideoDetailActivity detail = Course.open(host, 2);
        PlayService service = Course.service();
        // The audio view's back arrow closes the course screen but not the playback; the 500 ms
        // run lets the finish and the floating view's update take place.
        detail.findViewById(R.id.audio_left_back).performClick();
        host.run(500);
        assertTrue(detail.isFinishing());
        View floating = main.findViewById(R.id.music_playing_view);
        assertEquals(View.VISIBLE, floating.getVisibility());
        // The floating view must show the lesson's title and the 08:00 time text while the service
        // keeps playing.
        assertTrue(AppHost.visibleTexts(floating).containsAll(java.util.Arrays.asList("第一讲 先听后说", "08:00")));
        assertTrue(service.isPlaying());

        // The controller toggles the service: one click pauses and a second resumes, with no
        // host.run between, so the state changes at once.
        main.findViewById(R.id.music_playing_view_controller).performClick();
        assertTrue(service.isPaused());
        main.findViewById(R.id.music_playing_view_controller).performClick();
        assertTrue(service.isPlaying());

        // The position is taken before reopening so that the check after it can show the track was
        // not restarted from zero.
        long at = service.getCurrentPosition();
        floating.performClick();
        host.run(2500);
        // Clicking the floating view starts a new VideoDetailActivity for the same course, so the
        // earlier reference is replaced by the screen now on top.
        detail = host.top(VideoDetailActivity.class);
        assertEquals(2, detail.courseId);
        // the lesson goes on where it is, in the audio view
        assertEquals(View.VISIBLE, detail.findViewById(R.id.my_audio_view).getVisibility());
        assertEquals(1004, service.getCurrentVideo().getId());
        assertTrue(service.getCurrentPosition() >= at);
        detail.onBackPressed();
        host.run(500);

        // More play time accrues on the main screen before the report is checked.
        host.run(2000);
        // The cast applies to the position before the division, so milliseconds become whole
        // seconds: 125400 ms gives 125.
        int played = (int) service.getCurrentPosition() / 1000;
        main.findViewById(R.id.music_playing_view_close).performClick();
        host.run(800);
        assertEquals(View.GONE, floating.getVisibility());
        assertTrue(service.isStopped());
        // Closing the floating player hides it, stops the service and reports the played seconds,
        // which Course.watchTime reads back for this course and track.
        assertEquals(played, Course.watchTime(2, 2, 1004));
    }

    @Test
    public void atATrialsEndTheFloatingPlayerAsksOnceThenGoesOn() throws Exception {
        AppHost host = new AppHost();
        // Logged out, course 1's row 1 starts track 1002.
        MainActivity main = host.startLoggedOut();
        VideoDetailActivity detail = Course.open(host, 1);
        Course.row(host, detail, 1).findViewById(R.id.video_root_view).performClick();
        host.run(1500);
        PlayService service = Course.service();
        assertEquals(1002, service.getCurrentVideo().getId());
        // near the end of its free minute, then back to the main screen
        Course.touchAt(detail.findViewById(R.id.bubbleSeekBar), 0.08f);
        host.run(300);
        detail.findViewById(R.id.audio_left_back).performClick();
        // The 4000 ms on the main screen let the trial run out while only the floating player is
        // left, so the prompt must come from there.
        host.run(4000);
        assertEquals(View.VISIBLE, main.findViewById(R.id.music_playing_view).getVisibility());
        assertTrue(ShadowDialog.getLatestDialog() instanceof TrialEndDialog);
        assertTrue(AppHost.visibleTexts(AppHost.dialog()).contains("观看完整版请购买本课程"));
        AppHost.tapText(AppHost.dialog(), "继续");
        host.run(1500);
        // Tapping the continue text records 1 under key 1 in the video tip map, and playback moves
        // on to track 1003, whose title the floating view then shows.
        assertEquals(1, AppPreferences.getInstance().getVideoTipMap().get(1));
        assertEquals(1003, service.getCurrentVideo().getId());
        assertTrue(service.isPlaying());
        assertTrue(AppHost.visibleTexts(main.findViewById(R.id.music_playing_view)).contains("第三课 和焦虑做朋友"));

    }

    @Test
    public void atTheLastPaidTracksEndTheFloatingPlayerStopsAndPromptsALogIn() throws Exception {
        AppHost host = new AppHost();
        MainActivity main = host.startLoggedOut();
        VideoDetailActivity detail = Course.open(host, 1);
        Course.row(host, detail, 2).findViewById(R.id.video_root_view).performClick();
        host.run(1500);
        // switch_audio moves the playing track into the audio view, whose back arrow is the one
        // that leaves for the floating player.
        Course.player(detail).findViewById(R.id.switch_audio).performClick();
        host.run(1500);
        PlayService service = Course.service();
        assertEquals(1003, service.getCurrentVideo().getId());
        Course.touchAt(detail.findViewById(R.id.bubbleSeekBar), 0.052f);
        host.run(300);
        detail.findViewById(R.id.audio_left_back).performClick();
        host.run(4000);
        assertEquals(View.VISIBLE, main.findViewById(R.id.music_playing_view).getVisibility());
        assertTrue(ShadowDialog.getLatestDialog() instanceof ConfirmDialog2);
        // Here the track's end stops the service instead of moving on, and confirming the dialog
        // opens the WeChat log-in screen.
        assertTrue(service.isStopped());
        AppHost.tapText(AppHost.dialog(), "确定");
        host.run(500);
        assertTrue(host.newest() instanceof WXLoginActivity);
    }
}
