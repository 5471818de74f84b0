/*
 * Checks the account's list screens against AppHost's stub server; most are reached by tapping a
 * row of MainActivity's mine tab, some are opened directly. Helpers share one pattern: click, wait
 * with runUntil for the expected screen, run the clock so the list loads, then read the
 * RecyclerView with id recycler_view. Screens opened for a result are closed through back(), which
 * delivers the result to MainActivity by hand so its red dots can update. Tests log in as user 1
 * or 2 and check that each list holds only that caller's records.
 */
package com.garritia.rml.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.garritia.rml.AppHost;
import com.garritia.rml.R;
import com.garritia.rml.ui.activity.buy.BuyActivity;
import com.garritia.rml.ui.activity.collection.CollectionActivity;
import com.garritia.rml.ui.activity.history.HistoryActivity;
import com.garritia.rml.ui.activity.message.MessageActivity;
import com.garritia.rml.ui.activity.mine.recent.RecentActivity;
import com.garritia.rml.ui.activity.publish.PublishActivity;
import com.garritia.rml.ui.activity.reward.RewardActivity;
import com.garritia.rml.ui.activity.setting.SettingActivity;
import com.garritia.rml.ui.activity.video.VideoDetailActivity;
import com.garritia.rml.ui.activity.webview.BaseWebView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** The account's lists (rewards, messages, recent activities, history, collections, bought, published), against stubs/server. */
@RunWith(RobolectricTestRunner.class)
public class AccountListsTest {
    @BeforeClass
    public static void server() throws Exception {
        AppHost.startServer();
    }

    @AfterClass
    public static void stop() throws Exception {
        AppHost.stopServer();
    }

    /** Taps a row of the mine tab and waits for the screen it opens to load. */
    private <T extends Activity> T row(AppHost host, MainActivity main, int row, Class<T> screen) throws Exception {
        main.findViewById(row).performClick();
        // Waits up to 3 s for the screen to appear, then one more second so its first page has
        // arrived.
        T opened = host.runUntil(screen, 3000);
        host.run(1000);
        return opened;
    }

    private static RecyclerView list(Activity screen) {
        return (RecyclerView) screen.findViewById(R.id.recycler_view);
    }

    /** Taps a view of the list's row at that position; returns the screen it opened (closed again). */
    private Activity tapRow(AppHost host, Activity screen, int position, int view) throws Exception {
        // Clicks the given child view of the row; host.newest() is taken as the screen the tap
        // opened and is finished at once so later steps act on the list screen again.
        list(screen).findViewHolderForAdapterPosition(position).itemView.findViewById(view).performClick();
        host.run(800);
        Activity opened = host.newest();
        opened.finish();
        return opened;
    }

    /** Drags the list up past its end, as a user asks for the next page. */
    private void pullUp(AppHost host, Activity screen) throws Exception {
        RecyclerView list = list(screen);
        // Scrolls to the last row first so the drag acts at the end of the list.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        host.run(200);
        View layout = (View) list.getParent();
        long t = SystemClock.uptimeMillis();
        // The gesture starts 10 px above the bottom of the list's parent and drags up by 40 and
        // then 400 px, every event sharing one timestamp.
        float x = layout.getWidth() / 2f, y = layout.getHeight() - 10;
        for (float[] e : new float[][]{{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, 40}, {MotionEvent.ACTION_MOVE, 400},
                {MotionEvent.ACTION_UP, 400}}) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t, (int) e[0], x, y - e[1], 0));
        }
        host.run(1000);
    }

    /** Closes a screen the mine tab opened for a result, and hands the result back as Android does. */
    private void back(AppHost host, MainActivity main, Activity screen) throws Exception {
        screen.finish();
        // Robolectric does not call onActivityResult by itself, so the screen's start intent,
        // result code and result data are passed to MainActivity explicitly.
        shadowOf(main).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        host.run(1000);
    }

    @Test
    public void rewardsPageThroughTheCallersOwnRecords() throws Exception {
        AppHost host = new AppHost();
        MainActivity main = host.startAs(1, "union-alice", "app-openid-alice");
        host.tab(main, R.id.tab_mine);
        // Rewards are reached from the settings screen behind the mine tab's right image, not from
        // a row of their own.
        SettingActivity settings = row(host, main, R.id.right_image, SettingActivity.class);
        settings.findViewById(R.id.reward_ll).performClick();
        RewardActivity rewards = host.runUntil(RewardActivity.class, 3000);
        host.run(1000);
        // The first page holds 10 records; pulling up fetches the second page with the remaining
        // one, making 11.
        assertEquals(10, list(rewards).getAdapter().getItemCount());
        assertEquals("好友Bob购买了《高效会议三步法》，奖励19.90元",
                ((TextView) list(rewards).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.reward_msg)).getText().toString());
        pullUp(host, rewards);
        assertEquals(11, list(rewards).getAdapter().getItemCount());
        // the page after the last one is empty: nothing is added
        pullUp(host, rewards);
        assertEquals(11, list(rewards).getAdapter().getItemCount());
    }

    @Test
    public void messagesShowTheCallersAndClearTheMineTabDot() throws Exception {
        AppHost host = new AppHost();
        MainActivity main = host.startAs(1, "union-alice", "app-openid-alice");
        host.tab(main, R.id.tab_mine);
        // The message dot shows before the list is opened.
        assertEquals(View.VISIBLE, main.findViewById(R.id.my_message_red).getVisibility());
        MessageActivity messages = row(host, main, R.id.my_message_ll, MessageActivity.class);
        List<String> texts = AppHost.visibleTexts(messages);
        // The message addressed to this user is listed before the one sent to everyone.
        assertTrue(texts.toString(), texts.indexOf("你的会员将在30天后到期。") < texts.indexOf("欢迎使用，新课程每周更新。"));
        back(host, main, messages);
        // Returning from messages hides only the message dot; the recent-activity dot stays.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.my_message_red).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.recent_activity_red).getVisibility());

        // Bob gets the message to everyone only
        host = new AppHost();
        main = host.startAs(2, "union-bob", "app-openid-bob");
        host.tab(main, R.id.tab_mine);
        texts = AppHost.visibleTexts(row(host, main, R.id.my_message_ll, MessageActivity.class));
        // User 2 sees the general message but not user 1's personal one.
        assertTrue(texts.contains("欢迎使用，新课程每周更新。") && !texts.contains("你的会员将在30天后到期。"));
    }

    @Test
    public void recentActivityOpensItsPageAndClearsTheMineTabDot() throws Exception {
        AppHost host = new AppHost();
        MainActivity main = host.startAs(2, "union-bob", "app-openid-bob");
        host.tab(main, R.id.tab_mine);
        assertEquals(View.VISIBLE, main.findViewById(R.id.recent_activity_red).getVisibility());
        RecentActivity recent = row(host, main, R.id.recent_activity_ll, RecentActivity.class);
        List<String> texts = AppHost.visibleTexts(recent);
        assertTrue(texts.toString(), texts.indexOf("线下沙龙：职场沟通") < texts.indexOf("读书会：情绪的力量"));
        // Row 1 opens a web view whose url ends with that activity's page path.
        Activity page = tapRow(host, recent, 1, R.id.recent_item_layout);
        assertTrue(page instanceof BaseWebView && page.getIntent().getStringExtra("url").endsWith("wx/?#/nearlyacs/601"));
        back(host, main, recent);
        // Returning from this screen clears the recent-activity dot.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.recent_activity_red).getVisibility());
    }

    @Test
    public void historyOpensTheCourseAndIsClearedAfterConfirming() throws Exception {
        AppHost host = new AppHost();
        MainActivity main = host.startAs(1, "union-alice", "app-openid-alice");
        host.tab(main, R.id.tab_mine);
        HistoryActivity history = row(host, main, R.id.history_ll, HistoryActivity.class);
        List<String> texts = AppHost.visibleTexts(history);
        // Exactly one visible text precedes the first history entry.
        assertEquals(texts.toString(), 1, texts.indexOf("第一讲 先听后说"));
        // Each entry shows its media kind, its length and where it was last watched.
        assertTrue(texts.containsAll(Arrays.asList("音频", "08:00", "上次看到: 01:15", "第一课 焦虑是什么", "视频", "10:00",
                "上次看到: 02:00")));
        Activity course = tapRow(host, history, 1, R.id.adapter_video_list_layout);
        assertTrue(course instanceof VideoDetailActivity);
        // Tapping the entry opens the course detail for course 1.
        assertEquals(1, course.getIntent().getIntExtra("courseId", 0));

        // cancelling keeps the history
        history.findViewById(R.id.tb_right).performClick();
        // The right toolbar button asks for confirmation in a dialog before clearing.
        assertTrue(AppHost.visibleTexts(AppHost.dialog()).contains(history.getString(R.string.sure_clear_history)));
        AppHost.tapText(AppHost.dialog(), "取消");
        host.run(1000);
        // Cancelling keeps both entries.
        assertEquals(2, list(history).getAdapter().getItemCount());
        history.findViewById(R.id.tb_right).performClick();
        AppHost.tapText(AppHost.dialog(), "清空");
        host.run(1000);
        assertEquals(0, list(history).getAdapter().getItemCount());
        history.finish();
        // Reopening after clearing still shows nothing, so the history was cleared on the server,
        // not only in the adapter.
        assertEquals(0, list(row(host, main, R.id.history_ll, HistoryActivity.class)).getAdapter().getItemCount());
    }

    @Test
    public void collectionsShowTheCallersCoursesInTwoColumns() throws Exception {
        AppHost host = new AppHost();
        MainActivity main = host.startAs(1, "union-alice", "app-openid-alice");
        host.tab(main, R.id.tab_mine);
        CollectionActivity collection = row(host, main, R.id.collection_ll, CollectionActivity.class);
        assertEquals(2, list(collection).getAdapter().getItemCount());
        assertTrue(AppHost.visibleTexts(collection).containsAll(Arrays.asList("睡个好觉", "2048人学习", "走出焦虑：情绪管理七堂课")));
        View first = list(collection).findViewHolderForAdapterPosition(0).itemView;
        View second = list(collection).findViewHolderForAdapterPosition(1).itemView;
        // Equal tops for rows 0 and 1 mean they sit side by side, two per line.
        assertEquals(first.getTop(), second.getTop());
        Activity course = tapRow(host, collection, 1, R.id.recyclerview_main_course_item_root);
        assertTrue(course instanceof VideoDetailActivity);
        // Collected courses open VideoDetailActivity with courseId in the intent.
        assertEquals(1, course.getIntent().getIntExtra("courseId", 0));
    }

    @Test
    public void boughtAndPublishedVideosAreTheCallersOwn() throws Exception {
        AppHost host = new AppHost();
        host.startAs(1, "union-alice", "app-openid-alice");
        BuyActivity bought = host.open(BuyActivity.class);
        host.run(1500);
        List<String> texts = AppHost.visibleTexts(bought);
        // Bought items appear in this order and show an author line.
        assertTrue(texts.toString(), texts.indexOf("亲子游戏10分钟") < texts.indexOf("情绪急救包") && texts.contains("作者: Carol老师"));
        assertEquals(2, list(bought).getAdapter().getItemCount());
        // The purchase date is the fifth text after the item's title and must match the year,
        // month and day pattern.
        assertTrue(texts.toString(), texts.get(texts.indexOf("亲子游戏10分钟") + 5).matches("购买日期: 20\\d\\d年\\d\\d月\\d\\d日"));

        PublishActivity published = host.open(PublishActivity.class);
        host.run(1500);
        texts = AppHost.visibleTexts(published);
        // Published items show price and sales; the free one shows a zero price.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("高效会议三步法", "19.9元", "销量: 1", "开场白的三种写法", "0元")));
        // An item taken off sale is left out.
        assertFalse(texts.contains("已下架：旧版表达课"));

        // Bob published nothing
        host = new AppHost();
        host.startAs(2, "union-bob", "app-openid-bob");
        published = host.open(PublishActivity.class);
        host.run(1500);
        // For a user with nothing published, second_code_ll becomes visible.
        assertEquals(View.VISIBLE, published.findViewById(R.id.second_code_ll).getVisibility());
    }
}
