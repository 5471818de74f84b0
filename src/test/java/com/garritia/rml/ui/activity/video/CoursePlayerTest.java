/*
 * Exercises the course video player under Robolectric, with the stub server started once for the
 * class and a fresh AppHost in each test. Tests open a course, find the player through
 * Course.player, and drive it through its buttons, its dialogs and the seek helper. They then
 * check player state and position, the play service, saved preferences and the records the server
 * has stored. recorded reads those records from AppHost.server.data() directly, so the reporting
 * checks need no HTTP round trip.
 */
package com.garritia.rml.ui.activity.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.SeekBar;

import com.garritia.rml.AppHost;
import com.garritia.rml.MyApplication;
import com.garritia.rml.R;
import com.garritia.rml.ads.AppPreferences;
import com.garritia.rml.view.dialog.ConfirmDialog2;
import com.garritia.rml.view.dialog.TrialEndDialog;
import com.garritia.rml.view.video.SampleVideo;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Course videos through the player stand-in: controls, completion and trials, expired urls, mobile data, reporting. */
@RunWith(RobolectricTestRunner.class)
public class CoursePlayerTest {
    @BeforeClass
    public static void server() throws Exception {
        AppHost.startServer();
    }

    @AfterClass
    public static void stop() throws Exception {
        AppHost.stopServer();
    }

    /** The user drags the progress bar to that percentage. */
    private static void seek(SampleVideo player, int percent) {
        SeekBar bar = player.findViewById(R.id.progress);
        // The seek-bar callbacks are called in the order a real drag fires them: start tracking,
        // new progress, stop tracking.
        player.onStartTrackingTouch(bar);
        bar.setProgress(percent);
        player.onStopTrackingTouch(bar);
    }

    @Test
    public void playPauseSeekFullscreenSpeedAndClarity() throws Exception {
        AppHost host = new AppHost();
        host.startAs(1, "union-alice", "app-openid-alice");
        VideoDetailActivity detail = Course.open(host, 1);
        SampleVideo player = Course.player(detail);
        player.findViewById(R.id.start).performClick();
        host.run(300);
        // The start button toggles: one tap pauses and the next resumes.
        assertEquals(SampleVideo.CURRENT_STATE_PAUSE, player.getCurrentState());
        player.findViewById(R.id.start).performClick();
        host.run(300);
        assertEquals(SampleVideo.CURRENT_STATE_PLAYING, player.getCurrentState());
        seek(player, 50);
        // Lesson 1001 lasts 10:00, so 50 percent of the bar lands at 300000 ms.
        assertEquals(300000, player.getCurrentPositionWhenPlaying());

        player.getFullscreenButton().performClick();
        host.run(300);
        // Fullscreen turns the screen to landscape and moves the player into the fullscreen
        // container, where the landscape bottom bar shows.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, detail.getRequestedOrientation());
        assertTrue(player.getParent() == detail.findViewById(R.id.video_full_container));
        assertEquals(View.VISIBLE, player.getLayout_bottom_land().getVisibility());
        player.getSpeed_text_land().performClick();
        host.run(300);
        assertTrue(AppHost.visibleTexts(player.getVideo_speed_recy()).containsAll(java.util.Arrays.asList("0.75X", "1X", "1.25X", "1.5X")));
        AppHost.tapText(player.getVideo_speed_recy(), "1.5X");
        assertEquals("1.5X", player.getSpeed_text_land().getText().toString());
        int from = player.getCurrentPositionWhenPlaying();
        host.run(2000);
        int played = player.getCurrentPositionWhenPlaying() - from;
        // At 1.5X, 2000 ms should advance about 3000 ms; the window from 2500 to 4200 allows for
        // timing slack.
        assertTrue("played " + played, played > 2500 && played < 4200);

        player.getSharpness_land().performClick();
        host.run(300);
        // The same list then holds the two clarity choices.
        assertEquals("[高清, 标清]", AppHost.visibleTexts(player.getVideo_speed_recy()).toString());
        from = player.getCurrentPositionWhenPlaying();
        AppHost.tapText(player.getVideo_speed_recy(), "高清");
        host.run(1000);
        // the higher clarity replays the lesson from where it was
        assertEquals(1, player.getPlayIngVideoInfo().getClarityState());
        // Clarity state 1 selects the 1280 file of lesson 1001. Playback goes on, and the position
        // must not move back.
        assertTrue(player.getPlayUrl(player.getPlayIngVideoInfo()).contains("/media/course/1001-1280.mp4"));
        assertEquals(SampleVideo.CURRENT_STATE_PLAYING, player.getCurrentState());
        assertTrue(player.getCurrentPositionWhenPlaying() >= from);

        player.getBackButton().performClick();
        host.run(800);
        // The back button leaves fullscreen: the screen is portrait again and the player is back
        // in the list item container.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, detail.getRequestedOrientation());
        assertTrue(player.getParent() == detail.findViewById(R.id.list_item_container));
        assertFalse(player.isIfCurrentIsFullscreen());
    }

    @Test
    public void aFinishedTrialAsksOnceForTheCourseThenLaterTrialsGoOn() throws Exception {
        AppHost host = new AppHost();
        host.startAs(2, "union-bob", "app-openid-bob");
        VideoDetailActivity detail = Course.open(host, 3);
        SampleVideo player = Course.player(detail);
        // User 2 on course 3 starts at lesson 1006, which plays as a trial for this user.
        assertEquals(1006, player.getPlayIngVideoInfo().getId());
        // the trial clip is the lesson's free two minutes
        assertEquals(120000, player.getDuration());
        // 99 percent of the 120000 ms clip leaves about 1.2 s, so the trial ends within the wait.
        seek(player, 99);
        host.run(1500);
        assertTrue(ShadowDialog.getLatestDialog() instanceof TrialEndDialog);
        assertTrue(AppHost.visibleTexts(AppHost.dialog()).contains("观看完整版请购买本课程"));
        // Course 3 has no saved entry before the choice. Tapping continue stores one, and that
        // entry lets later trials of the course go on without asking.
        assertNull(AppPreferences.getInstance().getVideoTipMap().get(3));
        AppHost.tapText(AppHost.dialog(), "继续");
        host.run(1500);
        assertEquals(3, AppPreferences.getInstance().getVideoTipMap().get(3));
        // the next lesson has no trial time: it ends at once, the last of the list, and the lock prompt shows
        assertEquals(1008, player.getPlayIngVideoInfo().getId());
        // Lesson 1008, the last in the list, ends at once, and the lock prompt appears as a
        // ConfirmDialog2.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ConfirmDialog2);
        detail.finish();

        // another visit: the trial asked for once goes on by itself
        detail = Course.open(host, 3);
        // On the second visit the first row is tapped so that 1006 plays again.
        Course.row(host, detail, 0).findViewById(R.id.video_root_view).performClick();
        host.run(1500);
        player = Course.player(detail);
        assertEquals(1006, player.getPlayIngVideoInfo().getId());
        seek(player, 99);
        host.run(1500);
        assertEquals(1008, player.getPlayIngVideoInfo().getId());
        // Reaching its end now moves on to 1008 with no trial dialog showing.
        assertFalse(ShadowDialog.getLatestDialog() instanceof TrialEndDialog && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aFreeLessonGoesOnToTheNextWhichPlaysAsItsMediaType() throws Exception {
        AppHost host = new AppHost();
        host.startAs(2, "union-bob", "app-openid-bob");
        VideoDetailActivity detail = Course.open(host, 1);
        // Row 0 is the free lesson 1001, so it plays in full. Seeking to 99 percent and waiting
        // 8000 ms lets it finish and move on.
        Course.row(host, detail, 0).findViewById(R.id.video_root_view).performClick();
        host.run(1500);
        seek(Course.player(detail), 99);
        host.run(8000);
        // the second lesson is audio: the play service plays its trial
        assertEquals(View.VISIBLE, detail.findViewById(R.id.my_audio_view).getVisibility());
        // Lesson 1002 is audio, so the audio view shows its title and the play service, not the
        // video player, plays it.
        assertEquals(1002, Course.service().getCurrentVideo().getId());
        assertTrue(Course.service().isPlaying());
        assertTrue(AppHost.visibleTexts(detail.findViewById(R.id.my_audio_view)).contains("第二课 身体里的警报"));
    }

    @Test
    public void anExpiredAddressIsFetchedAgainBeforeItPlays() throws Exception {
        // Addresses handed out while the course loads get a lifetime of 8. It is raised to 3600
        // straight after, so the address fetched again later stays valid.
        AppHost.server.data().addProperty("mediaUrlLifetime", 8);
        AppHost host = new AppHost();
        host.startAs(3, "union-carol", "app-openid-carol");
        VideoDetailActivity detail = Course.open(host, 1);
        AppHost.server.data().addProperty("mediaUrlLifetime", 3600);
        SampleVideo player = Course.player(detail);
        // Keeps lesson 1003's first address for comparison; the 4000 ms wait lets it age before
        // the row is tapped.
        String stale = player.getList().get(2).getUrl();
        host.run(4000);
        Course.row(host, detail, 2).findViewById(R.id.video_root_view).performClick();
        host.run(2000);
        assertEquals(1003, player.getPlayIngVideoInfo().getId());
        // A different address shows it was fetched again, and playback still starts.
        assertFalse(stale.equals(player.getPlayIngVideoInfo().getUrl()));
        assertEquals(SampleVideo.CURRENT_STATE_PLAYING, player.getCurrentState());
    }

    @Test
    public void onMobileDataThePlayerAsksFirst() throws Exception {
        AppHost host = new AppHost();
        host.startAs(2, "union-bob", "app-openid-bob");
        ConnectivityManager network = (ConnectivityManager) host.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The test sets a connected mobile network and opens the screen itself, because
        // Course.open would switch the network to Wi-Fi.
        NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, true);
        shadowOf(network).setActiveNetworkInfo(mobile);
        VideoDetailActivity detail = host.open(VideoDetailActivity.class, new Intent().putExtra("courseId", 4));
        host.run(2500);
        SampleVideo player = Course.player(detail);
        // On mobile data the player waits paused and asks first. Cancelling leaves it in the
        // normal, not-started state.
        assertEquals(SampleVideo.CURRENT_STATE_PAUSE, player.getCurrentState());
        assertTrue(AppHost.visibleTexts(AppHost.dialog()).contains("正在使用移动网络流量，是否继续播放"));
        AppHost.tapText(AppHost.dialog(), "取消");
        host.run(300);
        assertEquals(SampleVideo.CURRENT_STATE_NORMAL, player.getCurrentState());
        detail.finish();

        host.run(300);
        detail = host.open(VideoDetailActivity.class, new Intent().putExtra("courseId", 4));
        host.run(2500);
        // Confirming on the next visit starts playback, and is4GPlay reads false afterwards.
        AppHost.tapText(AppHost.dialog(), "确定");
        host.run(1000);
        assertEquals(SampleVideo.CURRENT_STATE_PLAYING, Course.player(detail).getCurrentState());
        assertFalse(MyApplication.getInstance().is4GPlay);
    }

    private static boolean recorded(String list, int videoId, int watchType, int mediaType) {
        // If the server data has no list of that name, nothing was recorded.
        if (!AppHost.server.data().has(list)) {
            return false;
        }
        for (JsonElement e : AppHost.server.data().getAsJsonArray(list)) {
            JsonObject r = e.getAsJsonObject();
            // A watchType or mediaType of 0 matches any value, so recorded("studies", 1007, 0, 0)
            // matches any study record of lesson 1007.
            if (r.get("videoId").getAsInt() == videoId && (watchType == 0 || r.get("watchType").getAsInt() == watchType)
                    && (mediaType == 0 || r.get("mediaType").getAsInt() == mediaType)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void eachStartCountsTheWatchIsReportedWhilePlayingAndAtTheExitAndTheNextVisitResumesThere() throws Exception {
        AppHost host = new AppHost();
        host.startAs(1, "union-alice", "app-openid-alice");
        VideoDetailActivity detail = Course.open(host, 4);
        // Opening the course must already have recorded both the study and the watch start.
        assertTrue(recorded("studies", 1007, 0, 0));
        assertTrue(recorded("watches", 1007, 3, 1));
        host.run(4000);
        SampleVideo player = Course.player(detail);
        seek(player, 50);
        host.run(500);
        // Leaving by the screen's back image must report the position, so the next open resumes
        // near it.
        detail.findViewById(R.id.video_back_img).performClick();
        host.run(800);
        assertTrue(detail.isFinishing());

        detail = Course.open(host, 4);
        int at = Course.player(detail).getCurrentPositionWhenPlaying();
        // The resume lands in a 10 s window after the reported point.
        assertTrue("at " + at, at >= 210000 && at < 220000);

        host = new AppHost();
        host.startAs(3, "union-carol", "app-openid-carol");
        // A trial start by user 3 on course 3 must be recorded as watch type 2, and never as type
        // 3 with any media type.
        Course.open(host, 3);
        // a trial start is counted as one
        assertTrue(recorded("watches", 1006, 2, 1));
        assertFalse(recorded("watches", 1006, 3, 0));
    }
}
