/*
 * Robolectric tests of the comment sheet that opens over the short-video column on MainActivity.
 * The server is started once per class through AppHost. Each test logs a user in with
 * host.startAs, opens the column with ColumnTest.column and answers the mobile-data question, then
 * opens the sheet from ll_video_comment. The helpers send, list, rows and pullUp drive the sheet,
 * and ColumnFindTest reuses pullUp. Every count is checked in three places: the sheet header, the
 * comment button and the server's stored totalComment, which ColumnTest.video reads back.
 */
package com.garritia.rml.ui.fragment.column;

import static com.garritia.rml.ui.fragment.column.ColumnTest.column;
import static com.garritia.rml.ui.fragment.column.ColumnTest.mobileData;
import static com.garritia.rml.ui.fragment.column.ColumnTest.text;
import static com.garritia.rml.ui.fragment.column.ColumnTest.video;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.garritia.rml.AppHost;
import com.garritia.rml.R;
import com.garritia.rml.ads.AppPreferences;
import com.garritia.rml.ui.activity.MainActivity;
import com.garritia.rml.ui.activity.login.WXLoginActivity;
import com.garritia.rml.view.douyin.HJLScrollView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** The column's comment sheet on the main screen, against stubs/server. */
@RunWith(RobolectricTestRunner.class)
public class ColumnCommentTest {
    /**
     * Runs once before any test in the class; stop() is its pair after the last test.
     */
    @BeforeClass
    public static void server() throws Exception {
        AppHost.startServer();
    }

    @AfterClass
    public static void stop() throws Exception {
        AppHost.stopServer();
    }

    /** The sheet's list (the home tab holds a recycler_view too). */
    static RecyclerView list(MainActivity main) {
        // The lookup starts from R.id.commit because the home tab also holds a recycler_view, so
        // main.findViewById(R.id.recycler_view) could return the wrong list.
        return main.findViewById(R.id.commit).findViewById(R.id.recycler_view);
    }

    /**
     * Callers call getItemCount on the result, so the sheet must already be open and loaded when
     * this is called.
     */
    static RecyclerView.Adapter<?> rows(MainActivity main) {
        return list(main).getAdapter();
    }

    /**
     * Text is set before the click, and the host always runs 1200 ms afterwards, even when nothing
     * is sent, so the empty-comment case can read its toast straight away.
     */
    static void send(AppHost host, MainActivity main, String comment) throws Exception {
        ((EditText) main.findViewById(R.id.et_context)).setText(comment);
        main.findViewById(R.id.tv_send).performClick();
        host.run(1200);
    }

    @Test
    public void sheetListsPostsAndDeletesCommentsAndTheCountsFollow() throws Exception {
        AppHost host = new AppHost();
        MainActivity main = host.startAs(1, "union-alice", "app-openid-alice");
        column(host, main);
        mobileData(host, "确定");
        // Video 104 starts with two comments, so the button count reads "2" before the sheet is
        // opened.
        assertEquals("2", text(main, R.id.tv_video_comment_count));
        main.findViewById(R.id.ll_video_comment).performClick();
        host.run(1000);
        assertEquals(View.VISIBLE, main.findViewById(R.id.commit).getVisibility());
        assertEquals("2条评论", text(main, R.id.column_comment_num));
        assertTrue(AppHost.visibleTexts(main.findViewById(R.id.commit)).contains("睡太久反而更困"));

        // an empty comment is not sent
        send(host, main, "");
        assertEquals("请输入正确的评论内容", ShadowToast.getTextOfLatestToast());
        // The server's totalComment is still 2, which shows the empty comment was rejected before
        // any request, not just that a toast appeared.
        assertEquals(2, video(104).get("totalComment").getAsInt());

        send(host, main, "午睡后喝杯水");
        // After one successful send these four checks must agree: the header, the adapter's row
        // count, the button count and the server all go from 2 to 3.
        assertEquals("3条评论", text(main, R.id.column_comment_num));
        assertEquals(3, rows(main).getItemCount());
        assertTrue(AppHost.visibleTexts(main.findViewById(R.id.commit)).contains("午睡后喝杯水"));
        assertEquals("3", text(main, R.id.tv_video_comment_count));
        assertEquals(3, video(104).get("totalComment").getAsInt());

        // only the own comment carries the delete badge; deleting asks first
        RecyclerView list = list(main);
        // Child 1 is someone else's comment, so its badge is GONE. Child 0 is the comment just
        // sent, which means the newest comment is shown first.
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.author_badge).getVisibility());
        list.getChildAt(0).findViewById(R.id.author_badge).performClick();
        // The badge click only opens a confirmation dialog; nothing is deleted until "删除" is
        // tapped in it.
        assertTrue(AppHost.visibleTexts(AppHost.dialog()).contains("确定删除这条评论吗？"));
        AppHost.tapText(AppHost.dialog(), "删除");
        host.run(1200);
        // Deleting undoes the send at every level: header, rows, button count and server all
        // return to 2.
        assertEquals("2条评论", text(main, R.id.column_comment_num));
        assertEquals(2, rows(main).getItemCount());
        assertEquals("2", text(main, R.id.tv_video_comment_count));
        assertEquals(2, video(104).get("totalComment").getAsInt());

        // back closes the sheet and stays on the main screen; so does a tap outside it
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(View.GONE, main.findViewById(R.id.commit).getVisibility());
        assertNotEquals("再次操作退出程序", ShadowToast.getTextOfLatestToast());
        // The sheet is opened again so the second way of closing it, a tap on tv_shape, can be
        // checked.
        main.findViewById(R.id.ll_video_comment).performClick();
        host.run(800);
        main.findViewById(R.id.tv_shape).performClick();
        assertEquals(View.GONE, main.findViewById(R.id.commit).getVisibility());
    }

    @Test
    public void sheetPagesLongListsAndSendingAfterALogOutAsksForALogIn() throws Exception {
        // Bob posts eleven comments on video 105 directly to the server before the app starts; the
        // content is a fixed encoded prefix followed by i, so every body differs.
        for (int i = 1; i <= 11; i++) {
            ColumnTest.post("comment/makeComment", "union-bob", "app-openid-bob", "commentType=1&commentedId=105&content=%E7%AC%AC" + i);
        }
        AppHost host = new AppHost();
        MainActivity main = host.startAs(3, "union-carol", "app-openid-carol");
        // Carol's single right swipe moves the feed on to the video that carries the eleven
        // comments, as the video(105) check at the end confirms.
        HJLScrollView feed = column(host, main);
        mobileData(host, "确定");
        ColumnTest.swipe(host, feed, 300, 20);
        main.findViewById(R.id.ll_video_comment).performClick();
        host.run(1000);
        assertEquals("11条评论", text(main, R.id.column_comment_num));
        // The header shows all 11, but the first page holds only 10 rows; the remaining 1 arrives
        // only through load-more.
        assertEquals(10, rows(main).getItemCount());
        // Scrolling to row 9, the last loaded row, puts the list at its end, so the upward drag
        // that follows is a load-more rather than a scroll.
        list(main).scrollToPosition(9);
        host.run(300);
        pullUp(main.findViewById(R.id.commit).findViewById(R.id.refreshLayout));
        host.run(1200);
        // Worked through: 10 rows from page one plus the 1 left on page two gives 11.
        assertEquals(11, rows(main).getItemCount());

        // logged out on another phone: the sheet is still open, and sending asks for a log-in
        new OkHttpClient().newCall(new Request.Builder().url(AppHost.server.apiHost() + "author/autoLogin")
                .post(new FormBody.Builder().add("unionid", "union-carol").add("appOpenid", "app-openid-carol")
                        .add("deviceToken", "another-phone").build()).build()).execute().close();
        WXLoginActivity kicked = host.runUntil(WXLoginActivity.class, 5000);
        // Cancelling the dialog on the login screen leaves no current user in AppPreferences.
        AppHost.tapText(AppHost.dialog(), "取消");
        assertNull(AppPreferences.getInstance().getCurrentUser());
        // Finishing the login screen brings back the main screen, with the sheet still open, for
        // the send below.
        kicked.finish();
        send(host, main, "还没登录");
        WXLoginActivity login = host.top(WXLoginActivity.class);
        assertNotNull(login);
        // Sending while logged out opens a login screen with type extra 2, and the server still
        // holds 11 comments, so nothing was posted.
        assertEquals(2, login.getIntent().getIntExtra("type", 0));
        assertEquals(11, video(105).get("totalComment").getAsInt());
    }

    /** A finger dragging the list up past its end. */
    static void pullUp(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        for (int k = 1; k <= 10; k++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + k * 10, MotionEvent.ACTION_MOVE, 100, 300 - 25 * k, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 100, 50, 0));
    }
}
