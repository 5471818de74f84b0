/*
 * Drives the course screen end to end under Robolectric, against the stub server that AppHost
 * starts once for the whole class. Each test builds a fresh AppHost and either signs in as a
 * numbered user or stays logged out. It then opens a course through Course.open and checks visible
 * texts, views, started activities, dialogs, toasts and the server's JSON data. Some tests write
 * to AppHost.server.data() directly. They do this both to seed records before the screen loads and
 * to show that a displayed count comes from the server, and later checks read that same data back.
 */
package com.garritia.rml.ui.activity.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.garritia.rml.AppHost;
import com.garritia.rml.R;
import com.garritia.rml.bean.video.VideoInfo;
import com.garritia.rml.ui.activity.MainActivity;
import com.garritia.rml.ui.activity.login.WXLoginActivity;
import com.garritia.rml.ui.activity.order.VIPPayActivity;
import com.garritia.rml.ui.fragment.video.CommentFragment;
import com.garritia.rml.ui.fragment.video.IntroductionFragment;
import com.garritia.rml.view.video.SampleVideo;
import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.util.List;
import java.util.Scanner;

/** The course screen: its tabs, the lessons, the comments, like and collect, against stubs/server. */
@RunWith(RobolectricTestRunner.class)
public class CourseDetailTest {
    /**
     * One server serves every test in the class; it is stopped after the last one.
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
    public void courseOpensOnItsTabsResumesTheLastLessonAndTheIntroductionPageGetsTheCourse() throws Exception {
        AppHost host = new AppHost();
        host.startAs(1, "union-alice", "app-openid-alice");
        VideoDetailActivity detail = Course.open(host, 1);
        List<String> texts = AppHost.visibleTexts(detail);
        // The purchase price line, the three tab titles and the count must all be among the
        // visible texts. The whole list is printed if the check fails.
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("¥29.9元购买本课程", "简介", "目录", "心得", "88")));
        // Alice stopped the first lesson at 2:00: it goes on from there
        SampleVideo player = Course.player(detail);
        assertEquals(1001, player.getPlayIngVideoInfo().getId());
        assertEquals(SampleVideo.CURRENT_STATE_PLAYING, player.getCurrentState());
        // The window from 120000 to 150000 ms allows for the play time that passes while the
        // screen loads after resuming at 2:00.
        assertTrue("at " + player.getCurrentPositionWhenPlaying(), player.getCurrentPositionWhenPlaying() >= 120000 && player.getCurrentPositionWhenPlaying() < 150000);

        IntroductionFragment intro = Course.tab(detail, IntroductionFragment.class);
        WebView page = intro.getView().findViewById(R.id.video_webview);
        assertEquals("file:///android_asset/courseInfo.html", shadowOf(page).getLastLoadedUrl());
        InputStream asset = detail.getAssets().open("courseInfo.html");
        // The bundled page must call back into getImgInfo through its bridge object. That is why
        // the test can call the method itself instead of running the page's script.
        assertTrue(new Scanner(asset, "UTF-8").useDelimiter("\\A").next().contains("myObject.getImgInfo()"));
        // what the page's script does once loaded
        intro.getImgInfo();
        host.run(200);
        // Afterwards the last loaded URL is the javascript callback. It carries the course title,
        // the description with its line breaks, and the image names joined by a comma.
        String call = shadowOf(page).getLastLoadedUrl();
        assertTrue(call, call.startsWith("javascript:callback(") && call.contains("走出焦虑：情绪管理七堂课")
                && call.contains("<br") && call.contains("每课附练习") && call.contains("course-1-a.jpg,") && call.contains("course-1-b.jpg"));
    }

    @Test
    public void lessonRowsShowTheirTermsARowPlaysWhenTappedAndAPriceTagOpensThePurchase() throws Exception {
        AppHost host = new AppHost();
        host.startAs(2, "union-bob", "app-openid-bob");
        VideoDetailActivity detail = Course.open(host, 1);
        View first = Course.row(host, detail, 0);
        // Row 0 shows its number and title, its duration and its media type. Its free badge is
        // visible, and its title has the highlight colour that marks the playing lesson.
        assertEquals("[1.第一课 焦虑是什么, 10:00, 视频]", AppHost.visibleTexts(first).toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.free_badge).getVisibility());
        assertEquals(Color.parseColor("#FFF01B5B"), ((TextView) first.findViewById(R.id.video_title)).getCurrentTextColor());
        View second = Course.row(host, detail, 1);
        // A paid row adds its single price and hides the free badge.
        assertEquals("[2.第二课 身体里的警报, 12:00, 音频, 单价格9.9元]", AppHost.visibleTexts(second).toString());
        assertEquals(View.GONE, second.findViewById(R.id.free_badge).getVisibility());

        // Tapping row 2's root view switches the player to lesson 1003, shows the free tip and
        // moves the highlight colour to that row. The row is fetched again because scrolling may
        // rebind the views.
        Course.row(host, detail, 2).findViewById(R.id.video_root_view).performClick();
        host.run(1500);
        SampleVideo player = Course.player(detail);
        assertEquals(1003, player.getPlayIngVideoInfo().getId());
        assertEquals(SampleVideo.CURRENT_STATE_PLAYING, player.getCurrentState());
        assertEquals(View.VISIBLE, player.getVideo_free_tip().getVisibility());
        assertEquals(Color.parseColor("#FFF01B5B"), ((TextView) Course.row(host, detail, 2).findViewById(R.id.video_title)).getCurrentTextColor());

        // The price tag on row 1 opens the purchase screen with from set to 2 and that lesson's
        // info, and the player pauses.
        Course.row(host, detail, 1).findViewById(R.id.price_view).performClick();
        host.run(500);
        VIPPayActivity pay = host.top(VIPPayActivity.class);
        assertEquals(2, pay.getIntent().getIntExtra("from", 0));
        assertEquals(1002, ((VideoInfo) pay.getIntent().getSerializableExtra("videoInfo")).getId());
        assertEquals(SampleVideo.CURRENT_STATE_PAUSE, player.getCurrentState());
    }

    @Test
    public void commentsLoadByPageAndAUserPostsAfterLoggingInAndDeletesHisOwnAfterConfirming() throws Exception {
        // eleven more comments on course 1, older than the seed one, by Carol
        for (int i = 0; i < 11; i++) {
            JsonObject c = new JsonObject();
            // Adds ids 900 to 910 as comments on course 1 by user 3. created is in seconds: 90000
            // s in the past, and one second older for each i.
            c.addProperty("id", 900 + i);
            c.addProperty("commentType", 2);
            c.addProperty("commentedId", 1);
            c.addProperty("authorId", 3);
            c.addProperty("content", "练习第" + i + "天");
            c.addProperty("created", System.currentTimeMillis() / 1000 - 90000 - i);
            AppHost.server.data().getAsJsonArray("comments").add(c);
        }
        AppHost host = new AppHost();
        // While logged out, sending a comment must open the login screen instead of posting.
        host.startLoggedOut();
        VideoDetailActivity detail = Course.open(host, 1);
        ((ViewPager) detail.findViewById(R.id.video_viewpager)).setCurrentItem(2);
        // Page 2 of the pager is the comments tab.
        host.run(300);
        ((EditText) detail.findViewById(R.id.video_detail_input)).setText("讲得真好");
        detail.findViewById(R.id.confrim_btn).performClick();
        host.run(500);
        assertTrue(host.newest() instanceof WXLoginActivity);
        host.newest().finish();
        host.run(300);

        host = new AppHost();
        host.startAs(2, "union-bob", "app-openid-bob");
        detail = Course.open(host, 1);
        ((ViewPager) detail.findViewById(R.id.video_viewpager)).setCurrentItem(2);
        host.run(300);
        CommentFragment comments = Course.tab(detail, CommentFragment.class);
        RecyclerView list = comments.getView().findViewById(R.id.recycler_view);
        // The seed comment plus the eleven added makes 12 comments, but the first page holds only
        // 10.
        assertEquals(10, list.getAdapter().getItemCount());
        // only one's own comments can be deleted
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.author_badge).getVisibility());
        list.scrollToPosition(9);
        host.run(300);
        // After scrolling to the last row, an upward 400 px drag from the bottom of the refresh
        // layout loads the next page, and the count becomes 12.
        Course.drag(comments.getView().findViewById(R.id.refresh_layout), 0.5f, -400);
        host.run(1500);
        assertEquals(12, list.getAdapter().getItemCount());

        ((EditText) detail.findViewById(R.id.video_detail_input)).setText("讲得真好");
        detail.findViewById(R.id.confrim_btn).performClick();
        // The new comment should sit at position 0 with the poster's name and the text. Its delete
        // badge shows because it is the viewer's own comment.
        host.run(1500);
        list.scrollToPosition(0);
        host.run(300);
        View mine = list.findViewHolderForAdapterPosition(0).itemView;
        assertTrue(AppHost.visibleTexts(mine).toString(), AppHost.visibleTexts(mine).containsAll(java.util.Arrays.asList("Bob", "讲得真好")));
        assertEquals(View.VISIBLE, mine.findViewById(R.id.author_badge).getVisibility());
        // Counting the server's comments first shows that confirming removes exactly one there;
        // after that the text leaves the list.
        int before = AppHost.server.data().getAsJsonArray("comments").size();
        mine.findViewById(R.id.author_badge).performClick();
        assertTrue(AppHost.visibleTexts(AppHost.dialog()).contains("确定删除这条评论吗？"));
        AppHost.tapText(AppHost.dialog(), "确定");
        host.run(1000);
        assertEquals(before - 1, AppHost.server.data().getAsJsonArray("comments").size());
        assertFalse(AppHost.visibleTexts(list).contains("讲得真好"));
    }

    @Test
    public void aCourseWithoutLessonsSaysSoAndCloses() throws Exception {
        AppHost host = new AppHost();
        host.startAs(2, "union-bob", "app-openid-bob");
        // Course 5 has no lessons in the stub data, so a toast appears and the screen finishes.
        VideoDetailActivity detail = Course.open(host, 5);
        assertEquals("课程已丢失，请联系客服", ShadowToast.getTextOfLatestToast());
        assertTrue(detail.isFinishing());
    }

    @Test
    public void aCourseFromTheHomeFeedOpensAndPlaysAfterAShareSheetWasCancelled() throws Exception {
        AppHost host = new AppHost();
        MainActivity main = host.startAs(3, "union-carol", "app-openid-carol");
        VideoDetailActivity detail = Course.open(host, 1);
        // The share sheet is opened and cancelled before leaving, so the later course open is
        // checked after that path.
        detail.findViewById(R.id.video_right_share).performClick();
        host.run(500);
        AppHost.tapText(AppHost.dialog(), "取消");
        detail.onBackPressed();
        host.run(500);
        // Back on the home tab, tapping the banner opens course 4, which must start playing.
        host.tab(main, R.id.tab_home);
        main.findViewById(R.id.main_banner_advertisement).performClick();
        host.run(2500);
        VideoDetailActivity opened = host.top(VideoDetailActivity.class);
        assertEquals(4, opened.getIntent().getIntExtra("courseId", 0));
        assertEquals(SampleVideo.CURRENT_STATE_PLAYING, Course.player(opened).getCurrentState());
    }

    @Test
    public void likeAndCollectReachTheServerAndNeedALogIn() throws Exception {
        AppHost host = new AppHost();
        host.startLoggedOut();
        VideoDetailActivity detail = Course.open(host, 4);
        detail.findViewById(R.id.video_like_img_ll).performClick();
        host.run(300);
        // Like and collect both send a logged-out user to the login screen.
        assertTrue(host.newest() instanceof WXLoginActivity);
        host.newest().finish();
        detail.findViewById(R.id.video_collection_img_ll).performClick();
        host.run(300);
        assertTrue(host.newest() instanceof WXLoginActivity);

        host = new AppHost();
        host.startAs(2, "union-bob", "app-openid-bob");
        detail = Course.open(host, 4);
        TextView likes = detail.findViewById(R.id.video_like_num);
        assertEquals("150", likes.getText().toString());
        // Index 3 of the courses array holds course 4. Raising its server total to 160 while the
        // screen still shows 150 tells whether the new count comes from the server.
        AppHost.server.data().getAsJsonArray("courses").get(3).getAsJsonObject().addProperty("totalLike", 160);
        detail.findViewById(R.id.video_like_img_ll).performClick();
        host.run(800);
        // the total is the server's, not the screen's count plus one
        assertEquals("161", likes.getText().toString());
        // Liking again undoes the like, and the server total drops back to 160.
        detail.findViewById(R.id.video_like_img_ll).performClick();
        host.run(800);
        assertEquals("160", likes.getText().toString());

        detail.findViewById(R.id.video_collection_img_ll).performClick();
        host.run(800);
        // The collect reaches the server: its count for the course reads 78 afterwards.
        assertEquals(78, AppHost.server.data().getAsJsonArray("courses").get(3).getAsJsonObject().get("totalCollection").getAsInt());
        detail.finish();
        // A fresh screen for the same course shows the collected icon, so that state is read back
        // when the screen loads.
        detail = Course.open(host, 4);
        assertEquals(R.mipmap.collection_img, shadowOf(((android.widget.ImageView) detail.findViewById(R.id.video_collection_img)).getDrawable()).getCreatedFromResId());
    }
}
