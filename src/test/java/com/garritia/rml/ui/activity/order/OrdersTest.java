/*
 * Exercises three purchases (a membership, a single video and a course) and the my-orders list,
 * under Robolectric against the server AppHost starts once per class. Each purchase is checked in
 * the server's own data. lastOrder reads the last entry of the orders array, so it must be called
 * right after the click that creates the order. Without WeChat installed a payment stays unpaid.
 * The tests complete it in two steps: they mark the order paid on the server, then replay a WeChat
 * pay result through weChatPayAnswers.
 */
package com.garritia.rml.ui.activity.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.blankj.utilcode.util.GsonUtils;
import com.garritia.rml.AppHost;
import com.garritia.rml.R;
import com.garritia.rml.ads.AppPreferences;
import com.garritia.rml.bean.video.VideoInfo;
import com.garritia.rml.ui.activity.MainActivity;
import com.garritia.rml.ui.activity.invitation.InvitationActivity;
import com.garritia.rml.ui.activity.video.VideoDetailActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Membership and video purchases (WeChat Pay answers unpaid here) and my orders, against stubs/server. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {
    /**
     * Starts the server once; orders created by one test remain in its data for the next.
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
     * Returns the newest order by position, the last element of the server's orders array; an
     * empty array would throw.
     */
    private static JsonObject lastOrder() {
        JsonArray orders = AppHost.server.data().getAsJsonArray("orders");
        return orders.get(orders.size() - 1).getAsJsonObject();
    }

    /**
     * Clicks the banner only after waitFor sees it shown (polling for up to 3 s), then runs one
     * more second so the pay screen can load its prices.
     */
    private VIPPayActivity membership(AppHost host, MainActivity main) throws Exception {
        host.tab(main, R.id.tab_mine);
        assertTrue(host.waitFor(() -> main.findViewById(R.id.mine_banner_ll).isShown(), 3000));
        main.findViewById(R.id.mine_banner_ll).performClick();
        VIPPayActivity pay = host.runUntil(VIPPayActivity.class, 3000);
        host.run(1000);
        return pay;
    }

    @Test
    public void membershipFromTheBannerEndsUnpaidWithoutWeChat() throws Exception {
        AppHost host = new AppHost();
        VIPPayActivity pay = membership(host, host.startAs(3, "union-carol", "app-openid-carol"));
        List<String> texts = AppHost.visibleTexts(pay);
        // When the price or the membership text is missing, the message lists every visible text.
        assertTrue(texts.toString(), texts.contains("18元") && texts.contains("开通VIP后可免费学习全部会员课程"));

        pay.findViewById(R.id.pay_vip_text).performClick();
        host.run(1500);
        JsonObject order = lastOrder();
        // The new order must be type 2, amount 1800 for the 18元 shown (the stored amount is 100
        // times the price), payer 3 and status 0. The four values are joined into one string so a
        // mismatch shows all of them.
        assertEquals("2 1800 3 0", order.get("orderType") + " " + order.get("amount") + " " + order.get("payerId") + " " + order.get("status"));
        assertFalse(pay.isFinishing());
        // Calls onKeyDown directly with a back press; the screen must then report result code 102
        // while the user stays without membership.
        pay.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(102, shadowOf(pay).getResultCode());
        assertFalse(AppPreferences.getInstance().getCurrentUser().isVip());
    }

    @Test
    public void weChatPayResultCompletesTheMembership() throws Exception {
        AppHost host = new AppHost();
        VIPPayActivity pay = membership(host, host.startAs(2, "union-bob", "app-openid-bob"));
        pay.findViewById(R.id.pay_vip_text).performClick();
        host.run(1500);
        // The test takes the prepay id to be "wx" followed by the order id; the replayed pay
        // results must carry it.
        String prepay = "wx" + lastOrder().get("id").getAsInt();

        // A -2 answer leaves the pay screen open.
        host.weChatPayAnswers(prepay, -2);
        assertFalse(pay.isFinishing());
        // A -1 answer shows the payment-failed toast and also leaves the screen open.
        host.weChatPayAnswers(prepay, -1);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertFalse(pay.isFinishing());

        // Marks the order paid on the server before the success answer, so the app finds it paid
        // after code 0. The screen then finishes with result 101 and the user becomes VIP.
        AppHost.server.paid(lastOrder().get("id").getAsInt());
        host.weChatPayAnswers(prepay, 0);
        assertTrue(pay.isFinishing());
        assertEquals(101, shadowOf(pay).getResultCode());
        assertTrue(AppPreferences.getInstance().getCurrentUser().isVip());
    }

    @Test
    public void videoOrderPaysFromTheBalanceOrIsRefusedWhenShort() throws Exception {
        // Takes the third lesson of the first course from the server data and turns it into the
        // VideoInfo extra the order screen reads.
        JsonObject lesson = AppHost.server.data().getAsJsonArray("courses").get(0).getAsJsonObject()
                .getAsJsonArray("lessons").get(2).getAsJsonObject();
        Intent intent = new Intent().putExtra("videoInfo", GsonUtils.fromJson(lesson.toString(), VideoInfo.class));
        AppHost host = new AppHost();
        host.startAs(2, "union-bob", "app-openid-bob");
        OrderActivity order = host.open(OrderActivity.class, intent);
        assertTrue(AppHost.visibleTexts(order).contains("¥ 9.9"));
        // Chooses balance payment and submits; user 2's balance falls short, so the failure toast
        // shows and the screen stays.
        order.findViewById(R.id.order_balance_ll).performClick();
        order.findViewById(R.id.order_sub).performClick();
        host.run(1500);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertFalse(order.isFinishing());

        // A fresh AppHost logs in user 1 and reuses the same intent; this balance covers the
        // price.
        host = new AppHost();
        host.startAs(1, "union-alice", "app-openid-alice");
        order = host.open(OrderActivity.class, intent);
        order.findViewById(R.id.order_balance_ll).performClick();
        order.findViewById(R.id.order_sub).performClick();
        host.run(1500);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(order).getResultCode());
        // The paid video order must read type 1, type id 1003 and status 1. The first user
        // record's amount must read 260 after the charge.
        assertEquals("1 1003 1", lastOrder().get("orderType") + " " + lastOrder().get("orderTypeId") + " " + lastOrder().get("status"));
        assertEquals(260, AppHost.server.data().getAsJsonArray("users").get(0).getAsJsonObject().get("amount").getAsInt());
    }

    @Test
    public void myOrdersListPaidOrdersAndClearTheDot() throws Exception {
        AppHost host = new AppHost();
        MainActivity main = host.startAs(1, "union-alice", "app-openid-alice");
        host.tab(main, R.id.tab_mine);
        // User 1 starts with the orders dot shown; once the list has been opened and closed it
        // must be INVISIBLE.
        assertEquals(View.VISIBLE, main.findViewById(R.id.my_order_red).getVisibility());
        main.findViewById(R.id.my_order_ll).performClick();
        MyOrderActivity orders = host.runUntil(MyOrderActivity.class, 3000);
        host.run(1000);
        List<String> texts = AppHost.visibleTexts(orders);
        // In the list, the course order must come before the membership order. The 19.9 amount
        // must show, and the 60金币 text must not.
        assertTrue(texts.toString(), texts.indexOf("高效表达：职场沟通课") < texts.indexOf("开通VIP")
                && texts.contains("金额: ¥19.9") && !texts.contains("60金币"));

        android.support.v7.widget.RecyclerView list = orders.findViewById(R.id.recycler_view);
        // Tapping the first row opens the invitation screen, which is closed before the list
        // itself.
        list.getChildAt(0).performClick();
        host.run(500);
        assertTrue(host.newest() instanceof InvitationActivity);
        host.newest().finish();
        orders.finish();
        host.run(1500);
        assertEquals(View.INVISIBLE, main.findViewById(R.id.my_order_red).getVisibility());
    }

    @Test
    public void coursePurchaseFromTheCoursePageUnlocksItOnlyOnceThePaymentIsNoticed() throws Exception {
        AppHost host = new AppHost();
        host.startAs(3, "union-carol", "app-openid-carol");
        VideoDetailActivity course = host.open(VideoDetailActivity.class, new Intent().putExtra("courseId", 1));
        // Waits 2.5 s for the course page to load before tapping its buy bar.
        host.run(2500);
        course.findViewById(R.id.video_detail_buttom_rl).performClick();
        VIPPayActivity pay = host.runUntil(VIPPayActivity.class, 3000);
        host.run(1000);
        List<String> texts = AppHost.visibleTexts(pay);
        assertTrue(texts.toString(), texts.contains("走出焦虑：情绪管理七堂课") && texts.contains("29.9元"));

        pay.findViewById(R.id.pay_vip_text).performClick();
        host.run(1500);
        JsonObject order = lastOrder();
        // The course order must be type 3 for course 1, amount 2990 for the 29.9元 shown, and
        // status 0 until paid.
        assertEquals("3 1 2990 0", order.get("orderType") + " " + order.get("orderTypeId") + " " + order.get("amount") + " " + order.get("status"));
        AppHost.server.paid(order.get("id").getAsInt());
        host.weChatPayAnswers("wx" + order.get("id").getAsInt(), 0);
        assertTrue(pay.isFinishing());
        // Gives the course page 2.5 s to reload the course after the payment.
        host.run(2500);
        // bought: the buy bar opens no payment any more
        course.findViewById(R.id.video_detail_buttom_rl).performClick();
        host.run(1000);
        // Any payment screen opened by the tap would now be newer than the course page.
        assertTrue(host.newest() == course);
    }
}
