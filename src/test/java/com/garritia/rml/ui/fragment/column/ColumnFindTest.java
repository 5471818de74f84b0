/*
 * Robolectric tests of ColumnFindActivity, the menu opened from column_menu_iv in the column. Its
 * ViewPager holds a history page (tab 0) and a collections page (tab 1), each with a two-column
 * grid. menu opens the activity and waits for it. page selects a tab and returns that fragment's
 * view, and titles and tap read and click grid rows by their visible text. The first test checks
 * that tapping an entry closes the menu, puts that video first in the column feed and plays it.
 * The second covers empty states, retry, load-more and pull-to-refresh, using pullUp from
 * ColumnCommentTest and pullDown defined here.
 */
package com.garritia.rml.ui.fragment.column;

import static com.garritia.rml.ui.fragment.column.ColumnCommentTest.pullUp;
import static com.garritia.rml.ui.fragment.column.ColumnTest.column;
import static com.garritia.rml.ui.fragment.column.ColumnTest.mobileData;
import static com.garritia.rml.ui.fragment.column.ColumnTest.playing;
import static com.garritia.rml.ui.fragment.column.ColumnTest.post;
import static com.garritia.rml.ui.fragment.column.ColumnTest.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.garritia.rml.AppHost;
import com.garritia.rml.R;
import com.garritia.rml.ui.activity.MainActivity;
import com.garritia.rml.ui.activity.column.ColumnFindActivity;
import com.garritia.rml.view.douyin.HJLScrollView;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The column menu: viewed and collected short videos, against stubs/server. */
@RunWith(RobolectricTestRunner.class)
public class ColumnFindTest {
    @BeforeClass
    public static void server() throws Exception {
        AppHost.startServer();
    }

    @AfterClass
    public static void stop() throws Exception {
        AppHost.stopServer();
    }

    /** The page of the pager that shows now. */
    static View page(ColumnFindActivity find, int tab) {
        ViewPager pager = find.findViewById(R.id.promtion_viewpager);
        // The tab is selected before the fragment is fetched. getView() is null while a fragment
        // has no view, so a caller's findViewById on the result would throw.
        pager.setCurrentItem(tab);
        // The cast ties this helper to a pager adapter that extends FragmentStatePagerAdapter.
        return ((android.support.v4.app.FragmentStatePagerAdapter) pager.getAdapter()).getItem(tab).getView();
    }

    static List<String> titles(View page) {
        RecyclerView grid = page.findViewById(R.id.recycler_view);
        List<String> titles = new ArrayList<>();
        // Only children currently attached to the grid are read, so rows scrolled off screen are
        // missing. Callers compare exact lists, so a row showing more than its title would break
        // those comparisons.
        for (int i = 0; i < grid.getChildCount(); i++) {
            titles.addAll(AppHost.visibleTexts(grid.getChildAt(i)));
        }
        return titles;
    }

    static void tap(View page, String title) {
        RecyclerView grid = page.findViewById(R.id.recycler_view);
        // The first attached row whose texts include the title gets the click; later rows with the
        // same title are never reached.
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (AppHost.visibleTexts(grid.getChildAt(i)).contains(title)) {
                grid.getChildAt(i).performClick();
                return;
            }
        }
        // On no match the error lists what is visible, so a wrong or off-screen title fails loudly
        // instead of silently clicking nothing.
        throw new AssertionError(title + " not in " + titles(page));
    }

    static ColumnFindActivity menu(AppHost host, MainActivity main) throws Exception {
        main.findViewById(R.id.column_menu_iv).performClick();
        // runUntil waits up to 3000 ms for the activity. The extra 1500 ms gives the pages time to
        // load, and callers rely on that before reading them.
        ColumnFindActivity find = host.runUntil(ColumnFindActivity.class, 3000);
        host.run(1500);
        return find;
    }

    @Test
    public void historyAndCollectionsOpenTheirVideoFirstInTheColumn() throws Exception {
        AppHost host = new AppHost();
        MainActivity main = host.startAs(1, "union-alice", "app-openid-alice");
        HJLScrollView feed = column(host, main);
        mobileData(host, "确定");
        ColumnFindActivity find = menu(host, main);
        assertTrue(AppHost.visibleTexts(find).containsAll(Arrays.asList("历史与收藏", "历史浏览", "我的收藏")));
        View history = page(find, 0);
        host.run(300);
        // the video playing now, then the one seen before
        assertEquals(Arrays.asList("午睡多久最合适", "三个深呼吸，缓解焦虑"), titles(history));
        // The layout manager is a GridLayoutManager with two columns; the cast fails if the grid
        // uses another manager.
        assertEquals(2, ((android.support.v7.widget.GridLayoutManager) ((RecyclerView) history.findViewById(R.id.recycler_view)).getLayoutManager()).getSpanCount());
        tap(history, "三个深呼吸，缓解焦虑");
        host.run(2500);
        // A tapped entry finishes the menu and becomes index 0 of the feed's video list, not just
        // the current title.
        assertTrue(find.isFinishing());
        assertEquals("三个深呼吸，缓解焦虑", title(main));
        assertEquals("三个深呼吸，缓解焦虑", feed.getVideoInfoList().get(0).getTitle());
        assertEquals(GSYVideoView.CURRENT_STATE_PLAYING, playing(feed));

        // The menu is opened again because the previous tap finished it.
        find = menu(host, main);
        View collections = page(find, 1);
        host.run(300);
        assertEquals(Arrays.asList("孩子发脾气怎么办"), titles(collections));
        tap(collections, "孩子发脾气怎么办");
        host.run(2500);
        assertEquals("孩子发脾气怎么办", title(main));
        assertEquals(GSYVideoView.CURRENT_STATE_PLAYING, playing(feed));
    }

    @Test
    public void emptyListsRetryFromPageOneAndMorePagesLoad() throws Exception {
        AppHost host = new AppHost();
        MainActivity main = host.startAs(2, "union-bob", "app-openid-bob");
        column(host, main);
        // Bob cancels playback on mobile data, and both pages are then expected to show their
        // empty states through error_layout.
        mobileData(host, "取消");
        ColumnFindActivity find = menu(host, main);
        View history = page(find, 0);
        host.run(300);
        assertEquals(View.VISIBLE, history.findViewById(R.id.error_layout).getVisibility());
        assertTrue(AppHost.visibleTexts(history).contains("暂无观看记录"));
        View collections = page(find, 1);
        // The collections page gets 800 ms against history's 300 before its empty text is read.
        host.run(800);
        assertTrue(AppHost.visibleTexts(collections).contains("暂无收藏"));

        // Bob collects all eleven videos on another phone; a tap on the empty list loads page one
        for (int id = 101; id <= 111; id++) {
            post("collection/addCollection", "union-bob", "app-openid-bob", "videoId=" + id);
        }
        collections.findViewById(R.id.error_layout).performClick();
        host.run(1200);
        assertEquals(View.GONE, collections.findViewById(R.id.error_layout).getVisibility());
        RecyclerView grid = collections.findViewById(R.id.recycler_view);
        // Worked through: eleven collections arrive as a first page of 10, then 1 more after the
        // pull-up at row 9, giving 11.
        assertEquals(10, grid.getAdapter().getItemCount());
        grid.scrollToPosition(9);
        host.run(300);
        pullUp(collections.findViewById(R.id.refreshLayout));
        host.run(1200);
        assertEquals(11, grid.getAdapter().getItemCount());

        // history: nothing more to load, and a pull down afterwards shows what Bob has played since
        history = page(find, 0);
        pullUp(history.findViewById(R.id.refreshLayout));
        host.run(1000);
        // A play of video 103 is recorded for Bob on the server between the pull-up and the
        // pull-down, so only a reload from page one can show it.
        ColumnTest.call("PATCH", "video/addPlayCount?id=103", "union-bob", "app-openid-bob", "");
        pullDown(history.findViewById(R.id.refreshLayout));
        host.run(1200);
        assertEquals(Arrays.asList("汇报先说结论"), titles(history));
        assertNotNull(find);
    }

    /**
     * This is the mirror of pullUp: down at y 50, ten moves of 25 px down to y 300, up at t+120, a
     * 250 px downward drag that triggers refresh.
     */
    static void pullDown(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
        for (int k = 1; k <= 10; k++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + k * 10, MotionEvent.ACTION_MOVE, 100, 50 + 25 * k, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 100, 300, 0));
    }
}
