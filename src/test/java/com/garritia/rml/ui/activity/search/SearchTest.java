/*
 * Drives three search screens under Robolectric against AppHost's server. SearchActivity shows the
 * history and sixteen category tabs, SearchNewActivity shows course results, and
 * SearchNewSecondActivity shows live results split by status. Helpers act as the user would: enter
 * types a keyword and presses Enter, tap clicks a labelled view and waits, and drag scrolls a
 * result list and drags its refresh layout. Results are read straight from the adapters' data. A
 * results page is located as the fragment whose user-visible hint is set, or for lives by the
 * liveStatus in its classify argument. Each test builds its own AppHost while the class shares the
 * server and its data.
 */
package com.garritia.rml.ui.activity.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.garritia.rml.AppHost;
import com.garritia.rml.R;
import com.garritia.rml.adapter.live2.LiveListAdapter;
import com.garritia.rml.adapter.main.MainTypeAdapter;
import com.garritia.rml.adapter.sort.SortTagAdapter;
import com.garritia.rml.bean.live.LiveInfo;
import com.garritia.rml.bean.live.LiveTypeInfo;
import com.garritia.rml.bean.main.MainTypeInfo;
import com.garritia.rml.bean.main.SortTag;
import com.garritia.rml.ui.activity.MainActivity;
import com.garritia.rml.ui.activity.live.LiveHostActivity;
import com.garritia.rml.ui.activity.live.LiveMemberActivity;
import com.garritia.rml.ui.activity.live.PushLiveActivity;
import com.garritia.rml.ui.activity.login.WXLoginActivity;
import com.garritia.rml.ui.activity.video.VideoDetailActivity;
import com.garritia.rml.utils.date.DateUtils;
import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Search: the history, the 16 fixed categories, course results and live results, against stubs/server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2400dp")
public class SearchTest {
    /**
     * Starts the server once for the class; lives added by one test stay in its data for the rest.
     */
    @BeforeClass
    public static void server() throws Exception {
        AppHost.startServer();
    }

    @AfterClass
    public static void stop() throws Exception {
        AppHost.stopServer();
    }

    /** Types into a search box and presses the keyboard's Enter. */
    private static void enter(AppHost host, Activity screen, int box, String text) throws Exception {
        // Focuses the box and also sets it as the activity's current focus on Robolectric's
        // shadow, so code that asks for the focused view finds it. Enter then reaches the box as a
        // down event and an up event, and the 1.5 s run lets the search request answer.
        EditText edit = screen.findViewById(box);
        edit.setText(text);
        edit.requestFocus();
        shadowOf(screen).setCurrentFocus(edit);
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        host.run(1500);
    }

    /** Taps the text as a finger would (taps 1.6 s apart). */
    private static void tap(AppHost host, View root, String text) throws Exception {
        // AppHost.clickable looks for a clickable view with the label under root. The assertion
        // fails with the label as its message if no view is found or no listener takes the click.
        View v = AppHost.clickable(root, text);
        assertTrue(text, v != null && v.performClick());
        host.run(1600);
    }

    /** The page that the pager shows now, among the fragments of that manager. */
    private static Fragment shown(FragmentManager fragments) {
        // Support pager adapters set the user-visible hint only on the page on screen, so the
        // first fragment with that hint and a created view is the current page. It returns null
        // when none qualifies, and callers then fail with a null pointer.
        for (Fragment f : fragments.getFragments()) {
            if (f.getUserVisibleHint() && f.getView() != null) {
                return f;
            }
        }
        return null;
    }

    private static RecyclerView list(Fragment page) {
        return page.getView().findViewById(R.id.recycler_view);
    }

    /** A finger drag on the page's refresh layout: down pulls to refresh, up (at the list's end) loads more. */
    private static void drag(AppHost host, Fragment page, int dy) throws Exception {
        // Before an upward drag (negative dy) it scrolls to the last row, so the drag loads more.
        // Before a downward drag it scrolls to the first row, so the drag refreshes.
        list(page).scrollToPosition(dy < 0 ? list(page).getAdapter().getItemCount() - 1 : 0);
        host.run(200);
        View refresh = page.getView().findViewById(R.id.refreshLayout);
        long t = SystemClock.uptimeMillis();
        // The finger lands at half the layout's height at x 50 and makes five moves, each a fifth
        // of dy, then lifts at 60 ms. For example, with dy -400 on an 800 px layout it moves from
        // 400 through 320, 240, 160 and 80 to 0. The 1.5 s run lets the page request answer.
        float y = refresh.getHeight() / 2f;
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y, 0));
        for (int k = 1; k <= 5; k++) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + k * 10, MotionEvent.ACTION_MOVE, 50, y + dy * k / 5f, 0));
        }
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 50, y + dy, 0));
        host.run(1500);
    }

    private static List<String> videos(Fragment page) {
        List<String> titles = new ArrayList<>();
        // Reads titles from the adapter's data rather than from views, so rows scrolled off screen
        // still count.
        for (SortTag video : ((SortTagAdapter) list(page).getAdapter()).getData()) {
            titles.add(video.getTitle());
        }
        return titles;
    }

    /** Course titles of a course page; "-" for its empty row. */
    private static List<String> courses(Fragment page) {
        List<String> titles = new ArrayList<>();
        for (MainTypeInfo row : ((MainTypeAdapter) list(page).getAdapter()).getData()) {
            // Only rows of item type 4 carry a course; any other row, such as the empty-result
            // row, becomes "-".
            titles.add(row.getItemType() == 4 ? row.getCourseInfo().getTitle() : "-");
        }
        return titles;
    }

    /** Live titles of a live page; "-" for its empty row. */
    private static List<String> lives(Fragment page) {
        List<String> titles = new ArrayList<>();
        for (LiveTypeInfo row : ((LiveListAdapter) list(page).getAdapter()).getData()) {
            // Only rows of item type 1 carry a live; any other row becomes "-".
            titles.add(row.getItemType() == 1 ? row.getLiveInfo().getTitle() : "-");
        }
        return titles;
    }

    private static FragmentManager results(SearchActivity search) {
        // The result pages are children of the fragment tagged "search", not of the activity's own
        // manager.
        return search.getSupportFragmentManager().findFragmentByTag("search").getChildFragmentManager();
    }

    private static List<String> historyTags(SearchActivity search) {
        // Takes the texts of the flow layout only, so the history heading and the clear button are
        // left out.
        return AppHost.visibleTexts(search.findViewById(R.id.id_flowlayout));
    }

    @Test
    public void historyKeepsEachSearchAndItsTagsSearchAgain() throws Exception {
        AppHost host = new AppHost();
        host.startAs(2, "union-bob", "app-openid-bob");
        // nothing in the app opens this screen: it opens by its intent
        SearchActivity search = host.open(SearchActivity.class);
        host.run(500);
        // With no history yet, the container shows only the empty-history message.
        assertEquals(Arrays.asList("暂无相关搜索历史"), AppHost.visibleTexts(search.findViewById(R.id.fragment_container)));

        enter(host, search, R.id.search_et, "十分钟");
        // "十分钟" matches exactly the two video titles that contain it.
        assertEquals(Arrays.asList("早餐十分钟", "英语启蒙十分钟"), videos(shown(results(search))));
        // the user taps the search field (back to the history) and searches again
        search.findViewById(R.id.search_et).performClick();
        host.run(500);
        enter(host, search, R.id.search_et, "吉他");
        assertEquals(Arrays.asList("吉他入门第一课"), videos(shown(results(search))));
        // right_image brings back the history: the heading, the clear button, then the keywords
        // newest first.
        search.findViewById(R.id.right_image).performClick();
        host.run(500);
        assertEquals(Arrays.asList("搜索历史", "清空", "吉他", "十分钟"), AppHost.visibleTexts(search.findViewById(R.id.fragment_container)));

        // a tag searches again and comes first
        tap(host, search.findViewById(R.id.id_flowlayout), "十分钟");
        // Tapping a tag copies its keyword into the search box before searching.
        assertEquals("十分钟", ((EditText) search.findViewById(R.id.search_et)).getText().toString());
        assertEquals(Arrays.asList("早餐十分钟", "英语启蒙十分钟"), videos(shown(results(search))));
        search.findViewById(R.id.right_image).performClick();
        host.run(500);
        // The searched-again tag moves to the front instead of being stored twice.
        assertEquals(Arrays.asList("十分钟", "吉他"), historyTags(search));

        // a blank keyword is not kept
        enter(host, search, R.id.search_et, "  ");
        search.findViewById(R.id.right_image).performClick();
        host.run(500);
        // Two spaces count as blank, so the history is unchanged.
        assertEquals(Arrays.asList("十分钟", "吉他"), historyTags(search));

        // Clearing replaces the list at once with the empty-history message.
        tap(host, search.findViewById(R.id.fragment_container), "清空");
        assertEquals(Arrays.asList("暂无相关搜索历史"), AppHost.visibleTexts(search.findViewById(R.id.fragment_container)));
        search.finish();
        search = host.open(SearchActivity.class);
        host.run(500);
        // The reopened screen still shows no tags, so clearing reached the stored history and not
        // just the view.
        assertEquals(Arrays.asList(), historyTags(search));
    }

    @Test
    public void sixteenCategoriesListVideosByClassifyAndTitleAndPage() throws Exception {
        AppHost host = new AppHost();
        host.startAs(2, "union-bob", "app-openid-bob");
        SearchActivity search = host.open(SearchActivity.class);
        host.run(500);
        // An empty keyword still searches, showing the category tabs over every video.
        enter(host, search, R.id.search_et, "");
        View tabs = search.findViewById(R.id.detail_tablayout);
        // The sixteen tabs are fixed and must appear in exactly this order.
        assertEquals(Arrays.asList("推荐", "教育", "体育", "音乐", "旅游", "娱乐", "公益", "创意", "动漫", "科技", "亲子", "汽车",
                "游戏", "生活", "时尚", "搞笑"), AppHost.visibleTexts(tabs));
        // 推荐 is every category, ten to a page, newest first
        Fragment recommend = shown(results(search));
        assertEquals(10, videos(recommend).size());
        assertEquals("早餐十分钟", videos(recommend).get(0));
        // The first load-more adds the last two videos at positions 10 and 11, so the catalogue
        // holds twelve.
        drag(host, recommend, -400);
        assertEquals(Arrays.asList("高效会议三步法", "情绪急救包"), videos(recommend).subList(10, 12));
        drag(host, recommend, -400);
        // A second load-more at the end adds nothing, so the list stays at twelve.
        assertEquals(12, videos(recommend).size());
        // Pulling down refreshes back to the first page of ten.
        drag(host, recommend, 400);
        assertEquals(10, videos(recommend).size());

        tap(host, tabs, "亲子");
        assertEquals(Arrays.asList("亲子手工：纸飞机", "亲子游戏10分钟"), videos(shown(results(search))));
        // Each row shows its category, its view count and its price.
        assertTrue(AppHost.visibleTexts(shown(results(search)).getView()).containsAll(Arrays.asList("亲子", "浏览: 82", "5元")));
        tap(host, tabs, "搞笑");
        // A category without videos shows only the no-data text.
        assertEquals(Arrays.asList("暂无数据"), AppHost.visibleTexts(shown(results(search)).getView()));

        // tapping the search field goes back to the history; the keyword narrows each category
        search.findViewById(R.id.search_et).performClick();
        host.run(500);
        // The empty keyword was not stored, so the history is still empty.
        assertEquals(Arrays.asList("暂无相关搜索历史"), AppHost.visibleTexts(search.findViewById(R.id.fragment_container)));
        enter(host, search, R.id.search_et, "十分钟");
        tabs = search.findViewById(R.id.detail_tablayout);
        tap(host, tabs, "教育");
        // With the keyword kept, the 教育 tab narrows the two "十分钟" matches to one.
        assertEquals(Arrays.asList("英语启蒙十分钟"), videos(shown(results(search))));
    }

    @Test
    public void homeSearchBoxFindsCoursesByTitleAndOpensThem() throws Exception {
        AppHost host = new AppHost();
        MainActivity main = host.startAs(2, "union-bob", "app-openid-bob");
        host.tab(main, R.id.tab_home);
        // Enter in the home tab's search box opens SearchNewActivity on top rather than searching
        // in place.
        enter(host, main, R.id.search_et, "焦虑");
        SearchNewActivity results = host.top(SearchNewActivity.class);
        // A plain keyword search shows no tab layout, only one result page.
        assertEquals(View.GONE, results.findViewById(R.id.search_tablayout).getVisibility());
        assertEquals(Arrays.asList("走出焦虑：情绪管理七堂课"), courses(shown(results.getSupportFragmentManager())));

        // Enter searches again with the new keyword, ten to a page
        enter(host, results, R.id.search_et, "健康早知道");
        Fragment page = shown(results.getSupportFragmentManager());
        // Fifteen courses match: the first page shows ten, and one load-more brings the other
        // five, with "健康早知道 第1期" as the fifteenth.
        assertEquals(10, courses(page).size());
        drag(host, page, -400);
        assertEquals(15, courses(page).size());
        assertEquals("健康早知道 第1期", courses(page).get(14));
        enter(host, results, R.id.search_et, "没有这门课");
        // A keyword with no match leaves a single empty row, read as "-".
        assertEquals(Arrays.asList("-"), courses(shown(results.getSupportFragmentManager())));

        enter(host, results, R.id.search_et, "沟通");
        tap(host, results.findViewById(R.id.detail_viewpager), "高效表达：职场沟通课");
        // The course opened from a result carries its id, 3 here, as the "courseId" extra.
        assertEquals(3, host.top(VideoDetailActivity.class).getIntent().getIntExtra("courseId", 0));
    }

    /** Opens a link of the recommend feed; returns the course search screen it opened. */
    private static SearchNewActivity feedLink(AppHost host, MainActivity main, View root, String text) throws Exception {
        // The tap's 1.6 s run lets the screen open; the extra 0.5 s after top returns it lets its
        // first page load.
        tap(host, root, text);
        SearchNewActivity results = host.top(SearchNewActivity.class);
        host.run(500);
        return results;
    }

    @Test
    public void feedLinksOpenCourseResultsOnTheirTabs() throws Exception {
        AppHost host = new AppHost();
        MainActivity main = host.startLoggedOut();
        host.tab(main, R.id.tab_home);
        View feed = main.findViewById(R.id.detail_viewpager);
        // "tabtype" picks the tab by its showType: 话题 0, 名家 1, 面课 3
        for (String[] link : new String[][]{{"话题", "全部"}, {"名家", "单课"}, {"面课", "专栏"}}) {
            SearchNewActivity results = feedLink(host, main, feed, link[0]);
            View tabs = results.findViewById(R.id.search_tablayout);
            // Every feed link opens the same three tabs; only the selected one differs.
            assertEquals(Arrays.asList("全部", "专栏", "单课"), AppHost.visibleTexts(tabs));
            ViewPager pager = results.findViewById(R.id.detail_viewpager);
            // The pager's current page title and the selected tab must both name the expected tab.
            assertEquals(link[1], pager.getAdapter().getPageTitle(pager.getCurrentItem()));
            assertTrue(AppHost.find(tabs, link[1]).isSelected());
            // Closes these results before the next link opens another results screen.
            results.finish();
        }

        // a category's "more": 全部 and its children, each page its own category
        SearchNewActivity results = feedLink(host, main, main.findViewById(R.id.course_header_layout), "更多");
        View tabs = results.findViewById(R.id.search_two_tablayout);
        assertEquals(Arrays.asList("全部", "情绪管理", "亲子关系"), AppHost.visibleTexts(tabs));
        // 全部 lists the courses of both child categories; a child tab narrows the list to its own.
        assertEquals(Arrays.asList("走出焦虑：情绪管理七堂课", "亲子沟通21讲"), courses(shown(results.getSupportFragmentManager())));
        tap(host, tabs, "亲子关系");
        assertEquals(Arrays.asList("亲子沟通21讲"), courses(shown(results.getSupportFragmentManager())));
        // a new keyword rebuilds the pages and stays on the tab
        enter(host, results, R.id.search_et, "焦虑");
        assertEquals(Arrays.asList("-"), courses(shown(results.getSupportFragmentManager())));
        tap(host, tabs, "全部");
        // Back on 全部, the keyword leaves just the one course whose title matches.
        assertEquals(Arrays.asList("走出焦虑：情绪管理七堂课"), courses(shown(results.getSupportFragmentManager())));
        // swiped to another page, a new keyword keeps that page
        ViewPager pager = results.findViewById(R.id.detail_viewpager);
        // Index 2 is the 亲子关系 page. Setting it on the pager swipes there without tapping the tab,
        // and the next keyword must keep that page and select its tab.
        pager.setCurrentItem(2);
        host.run(500);
        enter(host, results, R.id.search_et, "亲子");
        assertEquals("亲子关系", pager.getAdapter().getPageTitle(pager.getCurrentItem()));
        assertTrue(AppHost.find(tabs, "亲子关系").isSelected());
    }

    /**
     * Matches the literal text "liveStatus":"0,1" or "2,3" inside each fragment's classify
     * argument, so the JSON must be written without spaces. Every fragment in the manager needs
     * arguments, and null comes back when no page matches.
     */
    private static Fragment livePage(SearchNewSecondActivity results, String status) {
        for (Fragment f : results.getSupportFragmentManager().getFragments()) {
            if (f.getArguments().getString("classify").contains("\"liveStatus\":\"" + status + "\"")) {
                return f;
            }
        }
        return null;
    }

    /** The screen the app opened last (the live rooms themselves are another issue's; they may close at once). */
    private static Activity opened(AppHost host) {
        return host.screens.get(host.screens.size() - 1);
    }

    /** The user grants the camera and microphone that the app asked for. */
    private static void grant(AppHost host, Activity screen) throws Exception {
        // The screen must have asked for at least the camera and the microphone.
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        assertTrue(Arrays.asList(asked.requestedPermissions).containsAll(Arrays.asList(
                android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO)));
        // Grants the requested permissions on the application's shadow, then reports them to the
        // screen. A new int array is all zeros, which is PackageManager.PERMISSION_GRANTED for
        // every entry.
        shadowOf(host.app()).grantPermissions(asked.requestedPermissions);
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        host.run(1000);
    }

    @Test
    public void liveResultsSplitByStatusSearchAgainAndPage() throws Exception {
        AppHost host = new AppHost();
        MainActivity main = host.startAs(2, "union-bob", "app-openid-bob");
        host.tab(main, R.id.tab_home);
        // The "达人" link in the home feed opens the live search screen.
        tap(host, main.findViewById(R.id.detail_viewpager), "达人");
        SearchNewSecondActivity results = host.top(SearchNewSecondActivity.class);
        assertEquals(Arrays.asList("直播", "往期回放"), AppHost.visibleTexts(results.findViewById(R.id.search_second_tablayout)));
        // The on-air page (status 0,1) holds two lives and the replay page (status 2,3) holds one.
        assertEquals(Arrays.asList("晚间答疑：如何开口说不", "周末直播：和孩子一起面对情绪"), lives(livePage(results, "0,1")));
        assertEquals(Arrays.asList("已结束：职场沟通公开课"), lives(livePage(results, "2,3")));

        enter(host, results, R.id.search_second_et, "职场");
        // "职场" matches no live on air, so only the empty row is left there.
        assertEquals(Arrays.asList("-"), lives(livePage(results, "0,1")));
        assertEquals(Arrays.asList("已结束：职场沟通公开课"), lives(livePage(results, "2,3")));

        // the admin publishes ten more replays: the past page pages by ten
        for (int k = 1; k <= 10; k++) {
            // Adds replays with ids 301 to 310, author 3 and status 3. Their start times lie about
            // 100000 s back, one second later for each k, so 第10期 starts last.
            JsonObject replay = new JsonObject();
            replay.addProperty("id", 300 + k);
            replay.addProperty("authorId", 3);
            replay.addProperty("title", "职场回放 第" + k + "期");
            replay.addProperty("status", 3);
            replay.addProperty("startTime", System.currentTimeMillis() / 1000 - 100000 + k);
            AppHost.server.data().getAsJsonArray("lives").add(replay);
        }
        // Searches again so the replay page fetches the added lives, then switches to that page.
        enter(host, results, R.id.search_second_et, "职场");
        tap(host, results.findViewById(R.id.search_second_tablayout), "往期回放");
        Fragment past = livePage(results, "2,3");
        // Eleven replays match: ten on the first page, and the load-more adds the eleventh.
        assertEquals(10, lives(past).size());
        drag(host, past, -400);
        assertEquals(11, lives(past).size());
        // The expected order is newest start time first: 第10期 down to 第1期 at index 9, then the
        // older existing replay at index 10.
        assertEquals("职场回放 第1期", lives(past).get(9));
        assertEquals("已结束：职场沟通公开课", lives(past).get(10));
    }

    @Test
    public void tappingALiveGoesTheLiveEntryWay() throws Exception {
        AppHost host = new AppHost();
        host.startLoggedOut();
        // An empty "KeyWord" lists every live.
        SearchNewSecondActivity results = host.open(SearchNewSecondActivity.class, new Intent().putExtra("KeyWord", ""));
        host.run(1000);
        tap(host, list(livePage(results, "0,1")), "晚间答疑：如何开口说不");
        // Tapping a live while logged out leads to the WeChat login screen.
        assertTrue(opened(host) instanceof WXLoginActivity);

        // Bob: an announced live tells its start time; a live on air asks for the camera, then the viewer's room
        host = new AppHost();
        host.startAs(2, "union-bob", "app-openid-bob");
        results = host.open(SearchNewSecondActivity.class, new Intent().putExtra("KeyWord", ""));
        host.run(1000);
        View onAir = list(livePage(results, "0,1"));
        tap(host, onAir, "周末直播：和孩子一起面对情绪");
        // The second live record's noticeStartTime, formatted to minutes by DateUtils, must appear
        // in the dialog.
        long start = AppHost.server.data().getAsJsonArray("lives").get(1).getAsJsonObject().get("noticeStartTime").getAsLong();
        assertTrue(AppHost.visibleTexts(AppHost.dialog()).contains("直播将在" + DateUtils.formatDateTimeMinutes(start) + "开始\n请耐心等待"));
        tap(host, onAir, "晚间答疑：如何开口说不");
        // The first tap on the live on air only asks for permissions; no viewer room opens yet.
        assertFalse(opened(host) instanceof LiveMemberActivity);
        grant(host, results);
        Intent viewer = opened(host).getIntent();
        assertTrue(opened(host) instanceof LiveMemberActivity);
        // The viewer room must get live 201, the user id "2" as text and a user signature starting
        // "usersig.".
        assertEquals(201, ((LiveInfo) viewer.getSerializableExtra("live_info")).getId());
        assertEquals("2", viewer.getStringExtra("userInfo"));
        assertTrue(viewer.getStringExtra("user_sig").startsWith("usersig."));
        // a replay is not entered
        Activity before = opened(host);
        tap(host, list(livePage(results, "2,3")), "已结束：职场沟通公开课");
        // Tapping a replay starts no new screen.
        assertEquals(before, opened(host));

        // Alice, the anchor of 201, hosts it
        host = new AppHost();
        host.startAs(1, "union-alice", "app-openid-alice");
        results = host.open(SearchNewSecondActivity.class, new Intent().putExtra("KeyWord", ""));
        host.run(1000);
        // the phone keeps the camera and microphone granted above
        tap(host, list(livePage(results, "0,1")), "晚间答疑：如何开口说不");
        Intent hosting = opened(host).getIntent();
        assertTrue(opened(host) instanceof LiveHostActivity);
        // As the anchor of live 201, user 1 gets the host screen with room 90201 and live_from 1.
        assertEquals(Arrays.asList(201, 90201, 1), Arrays.asList(hosting.getIntExtra("liveId", 0),
                hosting.getIntExtra("room_id", 0), hosting.getIntExtra("live_from", 0)));

        // Carol opens her own announced live to start it
        host = new AppHost();
        host.startAs(3, "union-carol", "app-openid-carol");
        results = host.open(SearchNewSecondActivity.class, new Intent().putExtra("KeyWord", ""));
        host.run(1000);
        // (the going-live screen is another issue's: the test takes the app's intent rather than opening it)
        AppHost.clickable(list(livePage(results, "0,1")), "周末直播：和孩子一起面对情绪").performClick();
        Intent push = shadowOf(results).getNextStartedActivityForResult().intent;
        // The app asks for PushLiveActivity with live 202 and type 1. Its notice start time equals
        // the one read earlier from the second live record, so that record is live 202.
        assertEquals(PushLiveActivity.class.getName(), push.getComponent().getClassName());
        assertEquals(Arrays.asList(202, 1), Arrays.asList(push.getIntExtra("liveId", 0), push.getIntExtra("type", 0)));
        assertEquals(start, push.getLongExtra("noticeStartTime", 0));
    }
}
