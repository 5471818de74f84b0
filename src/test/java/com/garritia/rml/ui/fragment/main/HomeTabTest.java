/*
 * Robolectric tests of the home tab of MainActivity against the class-wide server. The h2400dp
 * qualifier makes the screen 2400dp tall, so more of each feed is laid out as attached children.
 * Helpers find MainFragment by R.id.home, find the MainListFragment for a category tab and sub-tab
 * by matching text in fragment arguments, read its MainTypeAdapter rows and item types, and drive
 * it with drags and text taps. open and banner tap, take the newest activity, assert that it is
 * new and finish it, so each check starts again from the home tab. The tests cover the header, the
 * filter panel, the recommend feed's row order, paging, navigation from feed and banners, and
 * views collapsing on scroll.
 */
package com.garritia.rml.ui.fragment.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.drarotor.library.model.ResultInfo;
import com.garritia.rml.AppHost;
import com.garritia.rml.R;
import com.garritia.rml.bean.main.MainTagInfo;
import com.garritia.rml.bean.main.MainTypeInfo;
import com.garritia.rml.main.adapter.MainTypeAdapter;
import com.garritia.rml.ui.activity.MainActivity;
import com.garritia.rml.ui.activity.invitation.InvitationActivity;
import com.garritia.rml.ui.activity.login.WXLoginActivity;
import com.garritia.rml.ui.activity.order.VIPPayActivity;
import com.garritia.rml.ui.activity.search.SearchNewActivity;
import com.garritia.rml.ui.activity.search.SearchNewSecondActivity;
import com.garritia.rml.ui.activity.video.VideoDetailActivity;
import com.garritia.rml.ui.activity.webview.BaseWebView;
import com.garritia.rml.view.SearchEditText;

import org.greenrobot.eventbus.EventBus;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The home tab against stubs/server: header, recommend feed, category lists, feed taps, banners, scrolling. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2400dp")
public class HomeTabTest {
    @BeforeClass
    public static void server() throws Exception {
        AppHost.startServer();
    }

    @AfterClass
    public static void stop() throws Exception {
        AppHost.stopServer();
    }

    private static MainFragment home(MainActivity main) {
        // The cast assumes the fragment at R.id.home is a MainFragment.
        return (MainFragment) main.getSupportFragmentManager().findFragmentById(R.id.home);
    }

    /** The list page that the home tab shows for that category tab and sub-tab. */
    private static MainListFragment page(MainActivity main, String category, String sub) {
        for (Fragment second : home(main).getChildFragmentManager().getFragments()) {
            // The "secondClassify" argument is raw JSON and only needs to contain
            // "name":"<category>". The inner "classify" must start with {"name":"<sub>", so the
            // name has to be its first key.
            if (second.getArguments().getString("secondClassify").contains("\"name\":\"" + category + "\"")) {
                for (Fragment list : second.getChildFragmentManager().getFragments()) {
                    if (list.getArguments().getString("classify").startsWith("{\"name\":\"" + sub + "\"")) {
                        return (MainListFragment) list;
                    }
                }
            }
        }
        // A null result reaches callers, who dereference it straight away, so a misspelt category
        // or sub-tab fails with a NullPointerException.
        return null;
    }

    private static RecyclerView feed(MainListFragment page) {
        return page.getView().findViewById(R.id.recycler_view);
    }

    private static List<MainTypeInfo> rows(MainListFragment page) {
        // These rows come from the adapter's getData, the same rows the feed shows, not from a
        // separate server request.
        return ((MainTypeAdapter) feed(page).getAdapter()).getData();
    }

    private static List<Integer> types(MainListFragment page) {
        List<Integer> types = new ArrayList<>();
        for (MainTypeInfo row : rows(page)) {
            types.add(row.getItemType());
        }
        return types;
    }

    /** A finger drag on the page's refresh layout: down pulls to refresh, up (at the list's end) loads more. */
    private static void drag(AppHost host, MainListFragment page, int dy) throws Exception {
        // A negative dy scrolls to the last row first, so the upward drag loads more; any other dy
        // scrolls to the top, so the drag refreshes.
        feed(page).scrollToPosition(dy < 0 ? rows(page).size() - 1 : 0);
        host.run(200);
        View refresh = page.getView().findViewById(R.id.refreshLayout);
        long t = SystemClock.uptimeMillis();
        // Worked through for dy 400: the finger goes down at half the layout's height and moves 80
        // px every 10 ms over five moves. It lifts at y + 400 after 60 ms, and 1500 ms then follow
        // for the load.
        float y = refresh.getHeight() / 2f;
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y, 0));
        for (int k = 1; k <= 5; k++) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + k * 10, MotionEvent.ACTION_MOVE, 50, y + dy * k / 5f, 0));
        }
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 50, y + dy, 0));
        host.run(1500);
    }

    /** Taps the text as a finger would: the nearest clickable view that holds it takes the tap. */
    private static boolean tap(View root, String text) {
        View v = AppHost.clickable(root, text);
        // False when no clickable view holds the text, so callers wrap this in assertTrue to make
        // a miss fail.
        return v != null && v.performClick();
    }

    /** Taps in the feed and returns the screen that opened (closed again); feed taps are 1.5 s apart. */
    private static Activity open(AppHost host, View root, String text) throws Exception {
        Activity before = host.newest();
        assertTrue(text, tap(root, text));
        // 1600 ms is just over the 1.5 s spacing of feed taps, so consecutive open calls are not
        // swallowed.
        host.run(1600);
        Activity opened = host.newest();
        assertNotSame(text, before, opened);
        // The new screen is finished and 100 ms run, so newest() reports the main screen again
        // before the next open.
        opened.finish();
        host.run(100);
        return opened;
    }

    @Test
    public void headerShowsServerCategoriesBannerAndSearchBox() throws Exception {
        AppHost host = new AppHost();
        MainActivity main = host.startAs(2, "union-bob", "app-openid-bob");
        host.tab(main, R.id.tab_home);
        // The category tabs come from the server in this order, with "推荐" at index 0.
        assertEquals(Arrays.asList("推荐", "心理学", "职场", "健康", "艺术"), AppHost.visibleTexts(main.findViewById(R.id.detail_tablayout)));
        // the banner of position 2 links to course 4
        main.findViewById(R.id.main_banner_advertisement).performClick();
        host.run(500);
        assertEquals(4, host.top(VideoDetailActivity.class).getIntent().getIntExtra("courseId", 0));
        host.top(VideoDetailActivity.class).finish();

        SearchEditText box = main.findViewById(R.id.search_et);
        box.setText("焦虑");
        box.requestFocus();
        // Both the box's focus and the activity's current focus are set before the Enter down and
        // up pair is dispatched.
        shadowOf(main).setCurrentFocus(box);
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        host.run(500);
        assertEquals("焦虑", host.top(SearchNewActivity.class).getIntent().getStringExtra("KeyWord"));
        // Submitting opens the search screen with the keyword and clears the box.
        assertEquals("", box.getText().toString());
    }

    @Test
    public void filterPanelJumpsToTheTappedCategoryAndHides() throws Exception {
        AppHost host = new AppHost();
        MainActivity main = host.startLoggedOut();
        host.tab(main, R.id.tab_home);
        View filter = main.findViewById(R.id.filter_view);
        // While the panel is closed it shows no visible texts at all.
        assertEquals(Arrays.asList(), AppHost.visibleTexts(filter));
        // four categories, not three: the panel's button shows
        main.findViewById(R.id.tb_tv_img_ll).performClick();
        host.run(300);
        assertEquals(Arrays.asList("推荐", "心理学", "职场", "健康", "艺术"), AppHost.visibleTexts(filter));
        assertTrue(tap(filter, "健康"));
        host.run(1000);
        assertEquals(Arrays.asList(), AppHost.visibleTexts(filter));
        // "健康" is index 3 after "推荐", "心理学" and "职场", so tapping it in the panel moves the pager
        // to 3, selects that tab and loads its list.
        assertEquals(3, ((ViewPager) main.findViewById(R.id.detail_viewpager)).getCurrentItem());
        assertTrue(AppHost.find(main.findViewById(R.id.detail_tablayout), "健康").isSelected());
        assertTrue(AppHost.visibleTexts(main.findViewById(R.id.detail_viewpager)).contains("健康早知道 第15期"));

        main.findViewById(R.id.tb_tv_img_ll).performClick();
        host.run(300);
        // When the panel reopens, its selection follows the current category.
        assertTrue(AppHost.find(filter, "健康").isSelected() && !AppHost.find(filter, "推荐").isSelected());
        // Both the mask and iv_header_filter close the panel; the second open is followed by no
        // host run before the close.
        filter.findViewById(R.id.mask_main_view).performClick();
        assertEquals(Arrays.asList(), AppHost.visibleTexts(filter));
        main.findViewById(R.id.tb_tv_img_ll).performClick();
        filter.findViewById(R.id.iv_header_filter).performClick();
        assertEquals(Arrays.asList(), AppHost.visibleTexts(filter));
    }

    @Test
    public void recommendFeedChainsItsRowsAndRefreshes() throws Exception {
        AppHost host = new AppHost();
        MainActivity main = host.startLoggedOut();
        host.tab(main, R.id.tab_home);
        MainListFragment recommend = page(main, "推荐", "推荐");
        // banners, the tag row, the lives on air or announced, the first category's popular row, then a
        // section per remaining category that has courses (艺术 has none)
        assertEquals(Arrays.asList(1, 2, 6, 3, 4, 4, 4, 4, 4), types(recommend));
        List<String> texts = AppHost.visibleTexts(feed(recommend));
        int live = texts.indexOf("晚间答疑：如何开口说不"), announced = texts.indexOf("周末直播：和孩子一起面对情绪"),
                popular = texts.indexOf("走出焦虑：情绪管理七堂课"), work = texts.indexOf("高效表达：职场沟通课"),
                health = texts.indexOf("睡个好觉");
        assertTrue(texts.toString(), 0 < live && live < announced && announced < popular && popular < work && work < health);
        assertEquals("职场", texts.get(work - 1));
        // Row 3, the popular row of the first category, carries two free courses.
        assertEquals(2, rows(recommend).get(3).getFreeCourseInfos().size());
        // Lives that have ended and courses that were taken down never reach the feed.
        assertTrue(!texts.contains("已结束：职场沟通公开课") && !texts.contains("已下架：旧版情绪课"));

        MainTypeInfo lives = rows(recommend).get(2);
        // A pull-to-refresh keeps the same sequence of row types but builds a new lives row
        // object.
        drag(host, recommend, 400);
        assertEquals(Arrays.asList(1, 2, 6, 3, 4, 4, 4, 4, 4), types(recommend));
        assertNotSame(lives, rows(recommend).get(2));

        // tapping the home tab again asks for the lives again
        lives = rows(recommend).get(2);
        List<?> before = lives.getLiveInfos();
        host.tab(main, R.id.tab_home);
        // Tapping the home tab again keeps the same lives row but replaces its list of lives,
        // which again holds 2.
        assertSame(lives, rows(recommend).get(2));
        assertNotSame(before, lives.getLiveInfos());
        assertEquals(2, lives.getLiveInfos().size());
    }

    @Test
    public void categoryListsPageUntilTheServerHasNoMore() throws Exception {
        AppHost host = new AppHost();
        MainActivity main = host.startLoggedOut();
        host.tab(main, R.id.tab_home);
        View tabs = main.findViewById(R.id.detail_tablayout);
        tap(tabs, "健康");
        host.run(1500);
        MainListFragment health = page(main, "健康", "健康");
        // Worked through: the health list loads 15 rows. Load-more appends 1, giving 16, with the
        // first issue last. A second load-more adds nothing, so it stays 16, and a refresh goes
        // back to page one's 15.
        assertEquals(15, rows(health).size());
        assertEquals("睡个好觉", rows(health).get(0).getCourseInfo().getTitle());
        drag(host, health, -400);
        assertEquals(16, rows(health).size());
        assertEquals("健康早知道 第1期", rows(health).get(15).getCourseInfo().getTitle());
        drag(host, health, -400);
        assertEquals(16, rows(health).size());
        drag(host, health, 400);
        assertEquals(15, rows(health).size());

        tap(tabs, "心理学");
        host.run(1500);
        View second = main.findViewById(R.id.detail_viewpager);
        // "心理学" has sub-tabs: "全部" lists 2 courses and "亲子关系" lists 1.
        assertTrue(AppHost.visibleTexts(second).containsAll(Arrays.asList("全部", "情绪管理", "亲子关系")));
        assertEquals(2, rows(page(main, "心理学", "全部")).size());
        tap(second, "亲子关系");
        host.run(1500);
        MainListFragment parenting = page(main, "心理学", "亲子关系");
        assertEquals(1, rows(parenting).size());
        assertEquals("亲子沟通21讲", rows(parenting).get(0).getCourseInfo().getTitle());

        tap(tabs, "艺术");
        host.run(1500);
        // With no courses, the "艺术" list is a single row of type 5, and the recommend feed has no
        // section for it.
        assertEquals(Arrays.asList(5), types(page(main, "艺术", "艺术")));
    }

    @Test
    public void feedTapsOpenTheirScreens() throws Exception {
        AppHost host = new AppHost();
        MainActivity main = host.startLoggedOut();
        host.tab(main, R.id.tab_home);
        View feed = feed(page(main, "推荐", "推荐"));
        Intent famous = open(host, feed, "名家").getIntent(), lessons = open(host, feed, "面课").getIntent(),
                topics = open(host, feed, "话题").getIntent();
        // All three shortcut taps open screens with type 1; tabtype tells them apart as 1, 3 and
        // 0.
        assertEquals(Arrays.asList(1, 1, 1), Arrays.asList(famous.getIntExtra("type", 0), lessons.getIntExtra("type", 0), topics.getIntExtra("type", 0)));
        assertEquals(Arrays.asList(1, 3, 0), Arrays.asList(famous.getIntExtra("tabtype", -1), lessons.getIntExtra("tabtype", -1), topics.getIntExtra("tabtype", -1)));
        assertTrue(open(host, feed, "达人") instanceof SearchNewSecondActivity);
        // The search is limited to live_header_layout because "更多" appears in more than one
        // header.
        assertEquals(3, open(host, feed.findViewById(R.id.live_header_layout), "更多").getIntent().getIntExtra("tabtype", -1));

        // The popular header's "更多" opens with type 2 and the first category's tag; the "职场"
        // section header passes tag id 2.
        Intent popular = open(host, feed.findViewById(R.id.course_header_layout), "更多").getIntent();
        assertEquals(2, popular.getIntExtra("type", 0));
        assertEquals("心理学", ((MainTagInfo) popular.getSerializableExtra("mainTagInfo")).getName());
        Intent section = open(host, feed, "职场").getIntent();
        assertEquals(2, ((MainTagInfo) section.getSerializableExtra("mainTagInfo")).getId());
        // Course titles open their courses: 3 for the work course and 2 for the parenting course.
        assertEquals(3, open(host, feed, "高效表达：职场沟通课").getIntent().getIntExtra("courseId", 0));
        assertEquals(2, open(host, feed, "亲子沟通21讲").getIntent().getIntExtra("courseId", 0));
        // a live asks for a log-in first
        assertTrue(open(host, feed, "晚间答疑：如何开口说不") instanceof WXLoginActivity);
    }

    /** Swipes the recommend banners to place k of the server's order and taps the page shown; returns what opened. */
    private static Activity banner(AppHost host, View feed, int k) throws Exception {
        // The banner's ViewPager is the first child of banner_view.
        ViewPager pager = (ViewPager) ((ViewGroup) feed.findViewById(R.id.banner_view)).getChildAt(0);
        // The % 4 ties this to a set of four banners. For example, with current 401 and k 2, the
        // target is 401 - 1 + 2 = 402, the same set's third page.
        int current = pager.getCurrentItem(), target = current - current % 4 + k;
        pager.setCurrentItem(target, false);
        host.run(100);
        // position in ViewPager.LayoutParams is private and is read by reflection, because a
        // child's index is not its page position. If no child matches target, nothing is clicked
        // and assertNotSame fails.
        Field position = ViewPager.LayoutParams.class.getDeclaredField("position");
        position.setAccessible(true);
        Activity before = host.newest();
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (position.getInt(pager.getChildAt(i).getLayoutParams()) == target) {
                pager.getChildAt(i).performClick();
            }
        }
        host.run(500);
        Activity opened = host.newest();
        assertNotSame(before, opened);
        opened.finish();
        return opened;
    }

    @Test
    public void bannersRouteByTheirLinks() throws Exception {
        AppHost host = new AppHost();
        MainActivity main = host.startLoggedOut();
        host.tab(main, R.id.tab_home);
        View feed = feed(page(main, "推荐", "推荐"));
        // Logged out, banner 0 opens course 1 and banner 2 opens the page at the server origin's
        // /static/activity.html; banners 1 and 3 ask for a login.
        assertEquals(1, banner(host, feed, 0).getIntent().getIntExtra("courseId", 0));
        assertTrue(banner(host, feed, 1) instanceof WXLoginActivity);
        assertEquals(AppHost.server.origin() + "/static/activity.html", banner(host, feed, 2).getIntent().getStringExtra("url"));
        assertTrue(banner(host, feed, 3) instanceof WXLoginActivity);

        host = new AppHost();
        main = host.startAs(1, "union-alice", "app-openid-alice");
        host.tab(main, R.id.tab_home);
        feed = feed(page(main, "推荐", "推荐"));
        // Logged in as Alice, banners 1 to 3 open the VIP payment, web view and invitation screens
        // instead.
        assertTrue(banner(host, feed, 1) instanceof VIPPayActivity);
        assertTrue(banner(host, feed, 2) instanceof BaseWebView);
        assertTrue(banner(host, feed, 3) instanceof InvitationActivity);
    }

    @Test
    public void scrollingTheFeedCollapsesMiniPlayerAndBackToTop() throws Exception {
        AppHost host = new AppHost();
        MainActivity main = host.startAs(1, "union-alice", "app-openid-alice");
        host.tab(main, R.id.tab_home);
        // an audio lesson plays: the course screen tells the main screen so
        EventBus.getDefault().post(new ResultInfo(5, "{\"id\":1004,\"title\":\"第一讲 先听后说\",\"isAudioPlay\":true}"));
        host.run(300);
        View player = main.findViewById(R.id.music_playing_view), back = main.findViewById(R.id.back_to_top);
        assertEquals(View.VISIBLE, player.getVisibility());
        RecyclerView feed = feed(page(main, "推荐", "推荐"));
        // Scrolling down 300 px collapses the mini player and the back-to-top view to a height of
        // 0; scrolling back up gives both a positive height again.
        feed.scrollBy(0, 300);
        host.run(600);
        assertEquals(0, player.getLayoutParams().height);
        assertEquals(0, back.getLayoutParams().height);
        feed.scrollBy(0, -300);
        host.run(600);
        assertTrue(player.getLayoutParams().height > 0 && back.getLayoutParams().height > 0);
    }
}
