/*
 * Exercises the column tab of MainActivity under Robolectric: the video feed, play state across
 * tab changes, the mobile-data prompt, likes by swipe, collections, logged-out behaviour and the
 * share dialog. Tests log in as users 1 to 3 or start logged out, then open the tab with column
 * and answer the prompt with mobileData. They drive the feed with swipe and compare on-screen
 * texts and player state with counters read back from the shared server through video. post and
 * call send requests as a given user outside the app, which lets a test set up data such as a
 * prior like. Because the server lives for the whole class, counters are read before an action and
 * compared with their later value rather than with fixed numbers.
 */
package com.garritia.rml.ui.fragment.column;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.garritia.rml.AppHost;
import com.garritia.rml.R;
import com.garritia.rml.bean.video.VideoInfo;
import com.garritia.rml.ui.activity.MainActivity;
import com.garritia.rml.ui.activity.login.WXLoginActivity;
import com.garritia.rml.ui.activity.sina.SinaActivity;
import com.garritia.rml.view.douyin.HJLScrollView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** The short-video column tab: feed, playing, likes, collections and sharing, against stubs/server. */
@RunWith(RobolectricTestRunner.class)
public class ColumnTest {
    /**
     * mobileData looks for this prompt text in the latest dialog before it taps an answer.
     */
    static final String MOBILE_DATA = "正在使用移动网络流量，是否继续播放";

    @BeforeClass
    public static void server() throws Exception {
        AppHost.startServer();
    }

    @AfterClass
    public static void stop() throws Exception {
        AppHost.stopServer();
    }

    /** The column tab, with the first-visit intro tapped away; the mobile-data question is left open. */
    static HJLScrollView column(AppHost host, MainActivity main) throws Exception {
        // Switches tab and waits 1000 ms, then clicks the intro only if it is visible, so the same
        // helper works on first and later visits.
        host.tab(main, R.id.tab_emotion);
        host.run(1000);
        View intro = main.findViewById(R.id.column_dome_rl);
        if (intro.getVisibility() == View.VISIBLE) {
            intro.performClick();
        }
        return main.findViewById(R.id.scroll_hor);
    }

    /** Answers the mobile-data question with "确定" (play) or "取消", when it is asked. */
    static void mobileData(AppHost host, String answer) throws Exception {
        // Taps only when the latest dialog is showing and contains the prompt; otherwise it just
        // waits 800 ms, so callers can use it whether or not the prompt appeared.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && AppHost.visibleTexts(AppHost.dialog()).contains(MOBILE_DATA)) {
            AppHost.tapText(AppHost.dialog(), answer);
        }
        host.run(800);
    }

    /** A finger across the feed: from 300 to 20 is a swipe to the right page (like), 20 to 300 the left one. */
    static void swipe(AppHost host, View feed, float from, float to) throws Exception {
        // Ten moves at y=200 are spread evenly between the two points, for example 300 to 20 gives
        // 272, 244 and so on down to 20, 10 ms apart. The up event lands exactly on to at 120 ms,
        // and 1200 ms then pass for the page change and its requests.
        long t = SystemClock.uptimeMillis();
        feed.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, 200, 0));
        for (int k = 1; k <= 10; k++) {
            feed.dispatchTouchEvent(MotionEvent.obtain(t, t + k * 10, MotionEvent.ACTION_MOVE, from + (to - from) * k / 10, 200, 0));
        }
        feed.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, to, 200, 0));
        host.run(1200);
    }

    static int playing(HJLScrollView feed) {
        // Reads the state of whichever of the feed's two players is active, so the result follows
        // the current video whichever player holds it.
        return (feed.isOtherPlayerActive() ? feed.getOtherColumnVideoPlayer() : feed.getColumnVideoPlayer()).getCurrentState();
    }

    /** The texts the title line holds (in this host a TextSwitcher may show its other, empty child). */
    static List<String> lines(TextSwitcher line) {
        // Collects the text of every child, so a contains check passes whichever child happens to
        // be showing.
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < line.getChildCount(); i++) {
            texts.add(((TextView) line.getChildAt(i)).getText().toString());
        }
        return texts;
    }

    static String title(MainActivity main) {
        return ((TextView) main.findViewById(R.id.column_title)).getText().toString();
    }

    static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** A short video as the server holds it. */
    static JsonObject video(int id) throws Exception {
        // Queries the server directly with pageSize=1 and the videoId and returns
        // data.videoList[0]. Tests read totalPlay, totalLike and totalCollection this way before
        // and after an action.
        String body = new OkHttpClient().newCall(new Request.Builder()
                .url(AppHost.server.apiHost() + "shortVideo/getShortVideoList?pageSize=1&videoId=" + id).build()).execute().body().string();
        return JsonParser.parseString(body).getAsJsonObject().getAsJsonObject("data").getAsJsonArray("videoList").get(0).getAsJsonObject();
    }

    /** The caller's own request to the server, as that user (a WeChat log-in). */
    static void post(String path, String unionid, String appOpenid, String form) throws Exception {
        call("POST", path, unionid, appOpenid, form);
    }

    static void call(String method, String path, String unionid, String appOpenid, String form) throws Exception {
        // The header value is base64 of the union id, a colon and the base64 of the app openid,
        // sent as HTTP Basic. The response is closed without being read.
        String auth = Base64.getEncoder().encodeToString((unionid + ":" + Base64.getEncoder().encodeToString(appOpenid.getBytes())).getBytes());
        new OkHttpClient().newCall(new Request.Builder().url(AppHost.server.apiHost() + path).header("Authorization", "Basic " + auth)
                .method(method, RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), form)).build()).execute().close();
    }

    static int heart(MainActivity main) {
        // Returns the resource the heart image's drawable was created from, so tests can compare
        // it with the like and unlike mipmaps.
        return shadowOf(((ImageView) main.findViewById(R.id.column_animation_img)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void feedPlaysEachVideoCountsItsPlaysRotatesCommentsAndFetchesMoreNearTheEnd() throws Exception {
        // Play counts for 104 and 111 are read before the app starts, because its own plays raise
        // them.
        int plays = video(104).get("totalPlay").getAsInt(), plays111 = video(111).get("totalPlay").getAsInt();
        AppHost host = new AppHost();
        MainActivity main = host.startAs(1, "union-alice", "app-openid-alice");
        HJLScrollView feed = column(host, main);
        assertEquals(View.GONE, main.findViewById(R.id.column_dome_rl).getVisibility());
        mobileData(host, "确定");
        // Alice has seen 101: the newest unseen video comes first
        assertEquals("午睡多久最合适", title(main));
        assertEquals(GSYVideoView.CURRENT_STATE_PLAYING, playing(feed));
        // The first page of the feed holds ten videos.
        assertEquals(10, feed.getVideoInfoList().size());
        assertEquals(plays + 1, video(104).get("totalPlay").getAsInt());
        // the title line shows the newest comment, then the one before it
        TextSwitcher line = main.findViewById(R.id.ts_video_title);
        assertTrue(lines(line).contains("睡太久反而更困"));
        // After 4500 ms the title line has rotated to the earlier comment.
        host.run(4500);
        assertTrue(lines(line).contains("中午二十分钟刚刚好"));

        // Seven right-to-left swipes move from index 0 to 7. Each swipe must show the title of the
        // list entry at the new index and keep the player playing.
        for (int i = 1; i <= 7; i++) {
            swipe(host, feed, 300, 20);
            assertEquals(feed.getVideoInfoList().get(i).getTitle(), title(main));
            assertEquals(GSYVideoView.CURRENT_STATE_PLAYING, playing(feed));
        }
        // three from the end the next page is fetched: the videos Alice has not seen come first
        host.run(1000);
        // Reaching index 7 of 10, three from the end, appends the next page and brings the list to
        // 20. Entries 10 to 12 are then checked for two unseen titles.
        assertEquals(20, feed.getVideoInfoList().size());
        List<String> next = new ArrayList<>();
        for (VideoInfo v : feed.getVideoInfoList().subList(10, 13)) {
            next.add(v.getTitle());
        }
        assertTrue(next.toString(), next.contains("汇报先说结论") && next.contains("孩子发脾气怎么办"));
        // The play count of 111 has also risen by one during the swipes.
        assertEquals(plays111 + 1, video(111).get("totalPlay").getAsInt());

        // the intro stays away on later visits
        host.tab(main, R.id.tab_home);
        column(host, main);
        assertEquals(View.GONE, main.findViewById(R.id.column_dome_rl).getVisibility());

        // the comment rotation ends with its screen (a new start destroys the screens of the one before)
        AppHost again = new AppHost();
        again.startAs(1, "union-alice", "app-openid-alice");
        // Polls for up to 6000 ms until no live thread's class name ends with
        // CommentPresenter$CommentThread.
        assertTrue(again.waitFor(() -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> t.getClass().getName().endsWith("CommentPresenter$CommentThread")), 6000));
    }

    @Test
    public void playPausesWhileHiddenAndResumesUnlessTheUserPausedIt() throws Exception {
        AppHost host = new AppHost();
        MainActivity main = host.startAs(2, "union-bob", "app-openid-bob");
        HJLScrollView feed = column(host, main);
        int plays = video(104).get("totalPlay").getAsInt();
        // "取消" on mobile data: nothing plays and nothing is counted
        mobileData(host, "取消");
        // After 取消 the player stays in its normal state and the play count of 104 is unchanged
        // until rl_play is tapped.
        assertEquals(GSYVideoView.CURRENT_STATE_NORMAL, playing(feed));
        assertEquals(plays, video(104).get("totalPlay").getAsInt());
        main.findViewById(R.id.rl_play).performClick();
        host.run(800);
        assertEquals(GSYVideoView.CURRENT_STATE_PLAYING, playing(feed));

        host.tab(main, R.id.tab_home);
        // Leaving the tab pauses playback, and returning to it resumes.
        assertEquals(GSYVideoView.CURRENT_STATE_PAUSE, playing(feed));
        column(host, main);
        assertEquals(GSYVideoView.CURRENT_STATE_PLAYING, playing(feed));
        // paused by the user: it stays paused over a tab change, until the user plays it again
        main.findViewById(R.id.rl_play).performClick();
        host.tab(main, R.id.tab_mine);
        column(host, main);
        // The user's own pause survives the switch to the mine tab and back; only another tap on
        // rl_play resumes.
        assertEquals(GSYVideoView.CURRENT_STATE_PAUSE, playing(feed));
        main.findViewById(R.id.rl_play).performClick();
        assertEquals(GSYVideoView.CURRENT_STATE_PLAYING, playing(feed));
    }

    @Test
    public void swipesLikeOrUnlikeAndTheCollectButtonFlips() throws Exception {
        // Carol likes 105 through the server first, so the later swipe has a like to undo.
        post("shortVideo/likeVideo", "union-carol", "app-openid-carol", "videoId=105&isLike=1");
        int likes104 = video(104).get("totalLike").getAsInt(), likes105 = video(105).get("totalLike").getAsInt();
        AppHost host = new AppHost();
        MainActivity main = host.startAs(3, "union-carol", "app-openid-carol");
        HJLScrollView feed = column(host, main);
        mobileData(host, "确定");
        // A right-to-left swipe likes the video being left, 104, and shows the next title. A
        // left-to-right swipe then unlikes 105 and moves on to another title, and the heart image
        // follows each change.
        swipe(host, feed, 300, 20);
        assertEquals(likes104 + 1, video(104).get("totalLike").getAsInt());
        assertEquals(R.mipmap.column_like_heart_img, heart(main));
        assertEquals("睡前五分钟拉伸", title(main));
        swipe(host, feed, 20, 300);
        assertEquals(likes105 - 1, video(105).get("totalLike").getAsInt());
        assertEquals(R.mipmap.column_unlike_heart_img, heart(main));
        assertEquals("开会不跑题的方法", title(main));

        // Two clicks on ll_video_likes first add one collection to 106 and then remove it, both on
        // screen and on the server.
        int collected = video(106).get("totalCollection").getAsInt();
        main.findViewById(R.id.ll_video_likes).performClick();
        host.run(800);
        assertEquals(String.valueOf(collected + 1), text(main, R.id.tv_video_collection_count));
        assertEquals(collected + 1, video(106).get("totalCollection").getAsInt());
        main.findViewById(R.id.ll_video_likes).performClick();
        host.run(800);
        assertEquals(String.valueOf(collected), text(main, R.id.tv_video_collection_count));
        assertEquals(collected, video(106).get("totalCollection").getAsInt());
    }

    @Test
    public void loggedOutTheFeedPlaysButLikesAreNotSentAndButtonsAskForALogIn() throws Exception {
        // Counts are taken before the logged-out start, so any change made by the app would show
        // up.
        int likes = video(104).get("totalLike").getAsInt(), collected = video(104).get("totalCollection").getAsInt();
        AppHost host = new AppHost();
        MainActivity main = host.startLoggedOut();
        HJLScrollView feed = column(host, main);
        mobileData(host, "确定");
        assertEquals("午睡多久最合适", title(main));
        swipe(host, feed, 300, 20);
        // Swiping while logged out still moves the feed and keeps playing, but the like count
        // stays the same.
        assertEquals(likes, video(104).get("totalLike").getAsInt());
        assertEquals(GSYVideoView.CURRENT_STATE_PLAYING, playing(feed));
        // Each of the four controls opens the WeChat login screen. That screen is finished before
        // the next tap, so newest() sees a fresh one each time.
        for (int button : new int[]{R.id.ll_video_likes, R.id.ll_video_comment, R.id.ll_video_share, R.id.column_menu_iv}) {
            main.findViewById(button).performClick();
            host.run(500);
            assertTrue(host.newest() instanceof WXLoginActivity);
            host.newest().finish();
        }
        assertEquals(collected, video(104).get("totalCollection").getAsInt());
        // The control with id commit stays hidden while logged out.
        assertEquals(View.GONE, main.findViewById(R.id.commit).getVisibility());
    }

    @Test
    public void shareOpensTheDialogWithTheVideosLink() throws Exception {
        AppHost host = new AppHost();
        MainActivity main = host.startAs(2, "union-bob", "app-openid-bob");
        HJLScrollView feed = column(host, main);
        mobileData(host, "确定");
        swipe(host, feed, 300, 20);
        // After one swipe the shown video is entry 1 of the list, and its id and title are checked
        // against the share intent.
        VideoInfo shown = feed.getVideoInfoList().get(1);
        main.findViewById(R.id.ll_video_share).performClick();
        host.run(500);
        // The share dialog lists five targets, including 邀请卡, and tapping 取消 closes it.
        assertTrue(AppHost.visibleTexts(AppHost.dialog()).containsAll(Arrays.asList("微信", "微信朋友圈", "邀请卡", "QQ好友", "新浪微博")));
        AppHost.tapText(AppHost.dialog(), "取消");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        main.findViewById(R.id.ll_video_share).performClick();
        host.run(500);
        assertTrue(AppHost.tapText(AppHost.dialog(), "新浪微博"));
        // peekNextStartedActivity returns the next started intent without consuming it. Its url
        // must end with the find path carrying the shown video's id and share_uId=2, the id Bob
        // was started with, and its content must be the video's title.
        Intent weibo = shadowOf(host.app()).peekNextStartedActivity();
        assertNotNull(weibo);
        assertEquals(SinaActivity.class.getName(), weibo.getComponent().getClassName());
        assertTrue(weibo.getStringExtra("url"), weibo.getStringExtra("url").endsWith("wx/?#/find?videoId=" + shown.getId() + "&share_uId=2"));
        assertEquals(shown.getTitle(), weibo.getStringExtra("content"));
    }
}
