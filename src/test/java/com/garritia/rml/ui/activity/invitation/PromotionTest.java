/*
 * Drives the invitation poster screen, the promotion screen and the share-record screen under
 * Robolectric as user 1. Tests check visible texts, widget state, toasts, dialogs, started screens
 * and the request counts kept by the shared test server. The server starts once before all tests
 * and stops after them, so its data and counters carry over from one test to the next. Each test
 * builds its own AppHost, reaches its screen through fromMineTab or host.open, and calls host.run
 * before asserting on the result.
 */
package com.garritia.rml.ui.activity.invitation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.garritia.rml.AppHost;
import com.garritia.rml.R;
import com.garritia.rml.ui.activity.MainActivity;
import com.garritia.rml.ui.activity.promotion.PromotionActivity;
import com.garritia.rml.ui.activity.share.ShareActivity;
import com.garritia.rml.ui.activity.sina.SinaActivity;
import com.garritia.rml.ui.activity.video.VideoDetailActivity;
import com.garritia.rml.view.dialog.ImageShareDialog;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

/** Invitation posters, the promotion centre and the share records, against stubs/server. */
@RunWith(RobolectricTestRunner.class)
public class PromotionTest {
    /**
     * Runs once for the whole class, and every test in it relies on the server being up.
     */
    @BeforeClass
    public static void server() throws Exception {
        AppHost.startServer();
    }

    @AfterClass
    public static void stop() throws Exception {
        AppHost.stopServer();
    }

    /**
     * Logs in as user 1 with the given union id and app openid, switches to the mine tab and
     * clicks the given row. After running 2000 ms it returns the screen the host reports as
     * newest, which callers cast to the screen that row opens.
     */
    private Activity fromMineTab(AppHost host, int row) throws Exception {
        MainActivity main = host.startAs(1, "union-alice", "app-openid-alice");
        host.tab(main, R.id.tab_mine);
        main.findViewById(row).performClick();
        host.run(2000);
        return host.newest();
    }

    @Test
    public void postersShowTheUserWithAQrTicketPageAndSaveOrShare() throws Exception {
        AppHost host = new AppHost();
        InvitationActivity posters = (InvitationActivity) fromMineTab(host, R.id.my_invite_ll);
        assertTrue(AppHost.visibleTexts(posters).contains("Alice"));
        // Two QR-code requests have been made when the screen opens, and the count reaches 3 after
        // the two clicks on the right arrow below.
        assertEquals(2, AppHost.server.requests("POST qrCode/createWechatQRCode"));
        // On the first page the left arrow is invisible.
        assertEquals(View.INVISIBLE, posters.findViewById(R.id.left_img).getVisibility());
        // a finger across the poster's top row leaves it: the arrows turn the pages
        ViewPager pager = posters.findViewById(R.id.invitation_viewpager);
        // The synthetic drag runs from x=300 to x=20 along y=20 in ten moves of 28 px (300-28*10 =
        // 20), 10 ms apart, with the up event at 120 ms. The page index staying 0 shows that a
        // drag along this row does not turn the page.
        long t = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 20, 0));
        for (int k = 1; k <= 10; k++) {
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + k * 10, MotionEvent.ACTION_MOVE, 300 - 28 * k, 20, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 20, 20, 0));
        host.run(500);
        assertEquals(0, pager.getCurrentItem());

        // Two clicks on the right arrow reach the last page, where the right arrow itself becomes
        // invisible.
        posters.findViewById(R.id.right_img).performClick();
        posters.findViewById(R.id.right_img).performClick();
        host.run(500);
        assertEquals(View.INVISIBLE, posters.findViewById(R.id.right_img).getVisibility());
        assertEquals(3, AppHost.server.requests("POST qrCode/createWechatQRCode"));

        posters.findViewById(R.id.invitation_third_btn).performClick();
        // The toast is a 7-character prefix followed by the saved path, so substring(7) yields the
        // file, which must be non-empty.
        String saved = ShadowToast.getTextOfLatestToast();
        assertTrue(saved, saved.startsWith("截图已保持至 ") && new File(saved.substring(7)).length() > 0);

        posters.findViewById(R.id.tb_right).performClick();
        host.run(500);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ImageShareDialog);
        assertTrue(AppHost.visibleTexts(AppHost.dialog()).containsAll(java.util.Arrays.asList("微信", "微信朋友圈", "QQ好友", "新浪微博")));
        // no WeChat on this phone: its target shares nothing; Weibo gets the poster file (taps a second apart, as the
        // app ignores faster ones)
        host.run(1000);
        // Tapping the WeChat target opens no new screen, so the poster screen is still the newest.
        AppHost.tapText(AppHost.dialog(), "微信");
        host.run(1000);
        assertTrue(host.newest() == posters);
        posters.findViewById(R.id.tb_right).performClick();
        host.run(1000);
        AppHost.tapText(AppHost.dialog(), "新浪微博");
        host.run(300);
        // The share target is read from the last recorded screen; its type extra must be 1 and its
        // imageUrl extra must name a non-empty file.
        Activity weibo = host.screens.get(host.screens.size() - 1);
        assertTrue(weibo instanceof SinaActivity);
        assertEquals(1, weibo.getIntent().getIntExtra("type", 0));
        assertTrue(new File(weibo.getIntent().getStringExtra("imageUrl")).length() > 0);
    }

    /**
     * Reads the adapter rather than the laid-out children, so item counts reflect the data behind
     * the list.
     */
    private static RecyclerView.Adapter<?> list(View page) {
        return ((RecyclerView) page.findViewById(R.id.recycler_view)).getAdapter();
    }

    @Test
    public void promotionListsInviteesBySearchAndCourseEarnings() throws Exception {
        AppHost host = new AppHost();
        PromotionActivity promotion = (PromotionActivity) fromMineTab(host, R.id.my_promotion_ll);
        ViewGroup pager = promotion.findViewById(R.id.promtion_viewpager);
        // The tests rely on this order: child 0 of the pager is the invitee list and child 1 is
        // the course list.
        View team = pager.getChildAt(0), courses = pager.getChildAt(1);
        assertEquals(3, list(team).getItemCount());

        EditText search = team.findViewById(R.id.search_et);
        // The search field is made the activity's current focus before Enter is dispatched to it.
        org.robolectric.Shadows.shadowOf(promotion).setCurrentFocus(search);
        search.setText("Carol");
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        host.run(1500);
        assertEquals(1, list(team).getItemCount());
        assertTrue(AppHost.visibleTexts(team).contains("Carol老师"));

        List<String> texts = AppHost.visibleTexts(courses);
        int course = texts.indexOf("走出焦虑：情绪管理七堂课");
        // Order count and earnings are the two texts right after the course title; the whole text
        // list serves as the failure message.
        assertEquals(texts.toString(), "1单 赚5.98元", texts.get(course + 1) + " " + texts.get(course + 2));
        assertEquals("0单", texts.get(texts.indexOf("高效表达：职场沟通课") + 1));
        ((RecyclerView) courses.findViewById(R.id.recycler_view)).getChildAt(1).findViewById(R.id.course_share_item_layout).performClick();
        host.run(500);
        assertTrue(host.newest() instanceof VideoDetailActivity);
        assertEquals(1, host.newest().getIntent().getIntExtra("courseId", 0));
    }

    @Test
    public void shareRecordsCountInviteesWhoSharedAndPaid() throws Exception {
        // The share-record screen is opened directly instead of from the mine tab. Rows are found
        // by title, with the second title required earlier in the list, and values are read at
        // fixed offsets after a title (+1 earnings, +3 and +4 counts).
        AppHost host = new AppHost();
        host.startAs(1, "union-alice", "app-openid-alice");
        ShareActivity records = host.open(ShareActivity.class);
        host.run(1500);
        List<String> texts = AppHost.visibleTexts(records);
        int row = texts.indexOf("走出焦虑：情绪管理七堂课");
        assertTrue(texts.toString(), row >= 0 && texts.indexOf("高效表达：职场沟通课") < row);
        assertEquals("5.98元", texts.get(row + 1));
        assertEquals("1人 1人", texts.get(row + 3) + " " + texts.get(row + 4));
    }
}
