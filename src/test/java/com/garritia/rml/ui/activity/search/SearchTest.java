package com.garritia.rml.ui.activity.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.garritia.rml.AppHost;
import com.garritia.rml.R;
import com.garritia.rml.adapter.sort.SortTagAdapter;
import com.garritia.rml.bean.main.SortTag;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Search: the history and the 16 fixed categories, against stubs/server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2400dp")
public class SearchTest {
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
        EditText edit = screen.findViewById(box);
        edit.setText(text);
        edit.requestFocus();
        shadowOf(screen).setCurrentFocus(edit);
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        host.run(1500);
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Where a finger on the text lands: the nearest clickable view that holds it. */
    private static View clickable(View root, String text) {
        View v = find(root, text);
        while (v != null && !v.isClickable()) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** Taps the text as a finger would (taps 1.6 s apart). */
    private static void tap(AppHost host, View root, String text) throws Exception {
        View v = clickable(root, text);
        assertTrue(text, v != null && v.performClick());
        host.run(1600);
    }

    /** The page that the pager shows now, among the fragments of that manager. */
    private static Fragment shown(FragmentManager fragments) {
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
        list(page).scrollToPosition(dy < 0 ? list(page).getAdapter().getItemCount() - 1 : 0);
        host.run(200);
        View refresh = page.getView().findViewById(R.id.refreshLayout);
        long t = SystemClock.uptimeMillis();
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
        for (SortTag video : ((SortTagAdapter) list(page).getAdapter()).getData()) {
            titles.add(video.getTitle());
        }
        return titles;
    }

    private static FragmentManager results(SearchActivity search) {
        return search.getSupportFragmentManager().findFragmentByTag("search").getChildFragmentManager();
    }

    private static List<String> historyTags(SearchActivity search) {
        return AppHost.visibleTexts(search.findViewById(R.id.id_flowlayout));
    }

    @Test
    public void historyKeepsEachSearchAndItsTagsSearchAgain() throws Exception {
        AppHost host = new AppHost();
        host.startAs(2, "union-bob", "app-openid-bob");
        // nothing in the app opens this screen: it opens by its intent
        SearchActivity search = host.open(SearchActivity.class);
        host.run(500);
        assertEquals(Arrays.asList("暂无相关搜索历史"), AppHost.visibleTexts(search.findViewById(R.id.fragment_container)));

        enter(host, search, R.id.search_et, "十分钟");
        assertEquals(Arrays.asList("早餐十分钟", "英语启蒙十分钟"), videos(shown(results(search))));
        // the user taps the search field (back to the history) and searches again
        search.findViewById(R.id.search_et).performClick();
        host.run(500);
        enter(host, search, R.id.search_et, "吉他");
        assertEquals(Arrays.asList("吉他入门第一课"), videos(shown(results(search))));
        search.findViewById(R.id.right_image).performClick();
        host.run(500);
        assertEquals(Arrays.asList("搜索历史", "清空", "吉他", "十分钟"), AppHost.visibleTexts(search.findViewById(R.id.fragment_container)));

        // a tag searches again and comes first
        tap(host, search.findViewById(R.id.id_flowlayout), "十分钟");
        assertEquals("十分钟", ((EditText) search.findViewById(R.id.search_et)).getText().toString());
        assertEquals(Arrays.asList("早餐十分钟", "英语启蒙十分钟"), videos(shown(results(search))));
        search.findViewById(R.id.right_image).performClick();
        host.run(500);
        assertEquals(Arrays.asList("十分钟", "吉他"), historyTags(search));

        // a blank keyword is not kept
        enter(host, search, R.id.search_et, "  ");
        search.findViewById(R.id.right_image).performClick();
        host.run(500);
        assertEquals(Arrays.asList("十分钟", "吉他"), historyTags(search));

        tap(host, search.findViewById(R.id.fragment_container), "清空");
        assertEquals(Arrays.asList("暂无相关搜索历史"), AppHost.visibleTexts(search.findViewById(R.id.fragment_container)));
        search.finish();
        search = host.open(SearchActivity.class);
        host.run(500);
        assertEquals(Arrays.asList(), historyTags(search));
    }

    @Test
    public void sixteenCategoriesListVideosByClassifyAndTitleAndPage() throws Exception {
        AppHost host = new AppHost();
        host.startAs(2, "union-bob", "app-openid-bob");
        SearchActivity search = host.open(SearchActivity.class);
        host.run(500);
        enter(host, search, R.id.search_et, "");
        View tabs = search.findViewById(R.id.detail_tablayout);
        assertEquals(Arrays.asList("推荐", "教育", "体育", "音乐", "旅游", "娱乐", "公益", "创意", "动漫", "科技", "亲子", "汽车",
                "游戏", "生活", "时尚", "搞笑"), AppHost.visibleTexts(tabs));
        // 推荐 is every category, ten to a page, newest first
        Fragment recommend = shown(results(search));
        assertEquals(10, videos(recommend).size());
        assertEquals("早餐十分钟", videos(recommend).get(0));
        drag(host, recommend, -400);
        assertEquals(Arrays.asList("高效会议三步法", "情绪急救包"), videos(recommend).subList(10, 12));
        drag(host, recommend, -400);
        assertEquals(12, videos(recommend).size());
        drag(host, recommend, 400);
        assertEquals(10, videos(recommend).size());

        tap(host, tabs, "亲子");
        assertEquals(Arrays.asList("亲子手工：纸飞机", "亲子游戏10分钟"), videos(shown(results(search))));
        assertTrue(AppHost.visibleTexts(shown(results(search)).getView()).containsAll(Arrays.asList("亲子", "浏览: 82", "5元")));
        tap(host, tabs, "搞笑");
        assertEquals(Arrays.asList("暂无数据"), AppHost.visibleTexts(shown(results(search)).getView()));

        // tapping the search field goes back to the history; the keyword narrows each category
        search.findViewById(R.id.search_et).performClick();
        host.run(500);
        assertEquals(Arrays.asList("暂无相关搜索历史"), AppHost.visibleTexts(search.findViewById(R.id.fragment_container)));
        enter(host, search, R.id.search_et, "十分钟");
        tabs = search.findViewById(R.id.detail_tablayout);
        tap(host, tabs, "教育");
        assertEquals(Arrays.asList("英语启蒙十分钟"), videos(shown(results(search))));
    }
}
