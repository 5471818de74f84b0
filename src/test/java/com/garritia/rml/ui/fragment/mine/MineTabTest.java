/*
 * Robolectric tests of the mine tab, run against the local server, both logged out and logged in
 * as seeded users. Each test builds its own AppHost, starts the main screen, switches to the mine
 * tab and then clicks rows. The tap helper reports which screen a click opened by comparing the
 * newest activity before and after the click. Passing depends on the seeded users: user 1 and user
 * 2 reach different banners and shop results.
 */
package com.garritia.rml.ui.fragment.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.view.View;

import com.garritia.rml.AppHost;
import com.garritia.rml.R;
import com.garritia.rml.ui.activity.MainActivity;
import com.garritia.rml.ui.activity.collection.CollectionActivity;
import com.garritia.rml.ui.activity.history.HistoryActivity;
import com.garritia.rml.ui.activity.invitation.InvitationActivity;
import com.garritia.rml.ui.activity.login.WXLoginActivity;
import com.garritia.rml.ui.activity.message.MessageActivity;
import com.garritia.rml.ui.activity.mine.recent.RecentActivity;
import com.garritia.rml.ui.activity.order.MyOrderActivity;
import com.garritia.rml.ui.activity.order.VIPPayActivity;
import com.garritia.rml.ui.activity.promotion.PromotionActivity;
import com.garritia.rml.ui.activity.setting.SettingActivity;
import com.garritia.rml.ui.activity.wallet.MyWalletActivity;
import com.garritia.rml.ui.activity.webview.BaseWebView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** The mine tab, logged out and logged in, against stubs/server. */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {
    /**
     * Runs once before all tests of the class, and stopPer the matching AfterClass, so every test
     * here uses the same running server.
     */
    @BeforeClass
    public static void server() throws Exception {
        AppHost.startServer();
    }

    @AfterClass
    public static void stop() throws Exception {
        AppHost.stopServer();
    }

    /** Taps a row of the mine tab; returns the screen it opened (closed again) or null. */
    private Activity tap(AppHost host, MainActivity main, int row) throws Exception {
        // A click that opens nothing leaves the newest activity as the same object, so the
        // identity check below returns null for it.
        Activity before = host.newest();
        main.findViewById(row).performClick();
        // Lets the work the click starts run for 800 ms before the newest screen is read; a screen
        // that opens later than that counts as nothing opened.
        host.run(800);
        Activity opened = host.newest();
        if (opened == before) {
            return null;
        }
        // The opened screen is finished so that the next tap starts from the tab again rather than
        // from the screen on top.
        opened.finish();
        return opened;
    }

    @Test
    public void loggedOutRowsOpenLoginExceptSettingsAndBanner() throws Exception {
        AppHost host = new AppHost();
        MainActivity main = host.startLoggedOut();
        host.tab(main, R.id.tab_mine);
        assertTrue(AppHost.visibleTexts(main).contains("点击登录"));
        // When logged out, each of these five rows must lead to the WeChat login screen instead of
        // its own screen.
        for (int row : new int[]{R.id.history_ll, R.id.my_wallet_ll, R.id.my_order_ll, R.id.contact_ll, R.id.my_shop_ll}) {
            assertTrue(tap(host, main, row) instanceof WXLoginActivity);
        }
        // Settings is the one row reachable without logging in.
        assertTrue(tap(host, main, R.id.right_image) instanceof SettingActivity);
        // the logged-out banner (position 4) asks for a log-in first
        assertTrue(tap(host, main, R.id.mine_banner_ll) instanceof WXLoginActivity);
    }

    @Test
    public void loggedInShowsProfileBadgesAndNewerRedDots() throws Exception {
        AppHost host = new AppHost();
        MainActivity main = host.startAs(1, "union-alice", "app-openid-alice");
        host.tab(main, R.id.tab_mine);
        List<String> texts = AppHost.visibleTexts(main);
        // Putting the whole text list in the message shows what the tab actually displayed when
        // the check fails.
        assertTrue(texts.toString(), texts.contains("Alice") && texts.contains("13800000001") && texts.contains("我的直播"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.mine_live_img).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.mine_vip_img).getVisibility());
        // Alice's messages, paid orders and the recent activities are newer than her saved times
        assertEquals(View.VISIBLE, main.findViewById(R.id.my_message_red).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.recent_activity_red).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.my_order_red).getVisibility());
    }

    @Test
    public void rowsOpenTheirScreens() throws Exception {
        AppHost host = new AppHost();
        MainActivity main = host.startAs(1, "union-alice", "app-openid-alice");
        host.tab(main, R.id.tab_mine);
        // Kept parallel to screens: rows[i] must open screens[i], so a row is added or removed at
        // the same index in both arrays; two rows lead to InvitationActivity.
        int[] rows = {R.id.history_ll, R.id.collection_ll, R.id.recent_activity_ll, R.id.my_message_ll, R.id.my_order_ll,
                R.id.my_wallet_ll, R.id.my_promotion_ll, R.id.my_invite_ll, R.id.mine_invite_friends, R.id.right_image};
        Class<?>[] screens = {HistoryActivity.class, CollectionActivity.class, RecentActivity.class, MessageActivity.class,
                MyOrderActivity.class, MyWalletActivity.class, PromotionActivity.class, InvitationActivity.class,
                InvitationActivity.class, SettingActivity.class};
        for (int i = 0; i < rows.length; i++) {
            Activity opened = tap(host, main, rows[i]);
            // The message names the row by its resource entry name and the activity that opened,
            // which is null when nothing opened.
            assertTrue(main.getResources().getResourceEntryName(rows[i]) + " opened " + opened, screens[i].isInstance(opened));
        }
        Activity help = tap(host, main, R.id.help_ll);
        // The help row opens a web screen whose "url" extra must equal the server origin plus
        // /static/help.html exactly.
        assertEquals(AppHost.server.origin() + "/static/help.html", help.getIntent().getStringExtra("url"));
        Activity join = tap(host, main, R.id.join_in_ll);
        // Only the end of the join-in url is checked, so any host in front of it passes.
        assertTrue(join instanceof BaseWebView && join.getIntent().getStringExtra("url").endsWith("shop/?#/index/recommend"));
        // Alice is a member: her banner (position 5) is the invitation card
        assertTrue(tap(host, main, R.id.mine_banner_ll) instanceof InvitationActivity);
    }

    @Test
    public void shopEntryOpensTheShopOrListsUnmetConditions() throws Exception {
        AppHost host = new AppHost();
        MainActivity main = host.startAs(1, "union-alice", "app-openid-alice");
        host.tab(main, R.id.tab_mine);
        Activity shop = tap(host, main, R.id.my_shop_ll);
        assertTrue(shop instanceof BaseWebView);

        // A fresh host logged in as user 2 repeats the shop tap to reach the unmet-conditions
        // path.
        host = new AppHost();
        main = host.startAs(2, "union-bob", "app-openid-bob");
        host.tab(main, R.id.tab_mine);
        // Null means no screen opened; the conditions come up in a dialog instead.
        assertEquals(null, tap(host, main, R.id.my_shop_ll));
        List<String> conditions = AppHost.visibleTexts(AppHost.dialog());
        assertTrue(conditions.toString(), conditions.contains("开通会员后可申请开店") && conditions.contains("已绑定手机号"));
        // Bob is no member: his banner (position 4) is the membership purchase
        AppHost.tapText(AppHost.dialog(), "我知道了");
        assertTrue(tap(host, main, R.id.mine_banner_ll) instanceof VIPPayActivity);
    }

    @Test
    public void contactCallsTheConfiguredNumberOnceCallingIsAllowed() throws Exception {
        AppHost host = new AppHost();
        MainActivity main = host.startAs(2, "union-bob", "app-openid-bob");
        host.tab(main, R.id.tab_mine);
        // Clicked directly instead of through tap, because this row shows a confirmation dialog
        // rather than a screen.
        main.findViewById(R.id.contact_ll).performClick();
        assertTrue(AppHost.visibleTexts(AppHost.dialog()).contains("400-000-0000"));
        AppHost.tapText(AppHost.dialog(), "确定");
        host.run(300);
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        // Before the permission is granted, no ACTION_CALL intent may have been sent outside the
        // app.
        assertTrue(host.outside.stream().noneMatch(i -> Intent.ACTION_CALL.equals(i.getAction())));

        // The grant is given on the application and then passed by hand to the fragment held in
        // R.id.home, with request code 125.
        shadowOf(host.app()).grantPermissions(Manifest.permission.CALL_PHONE);
        Fragment mine = main.getSupportFragmentManager().findFragmentById(R.id.home);
        mine.onRequestPermissionsResult(125, new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_GRANTED});
        host.run(300);
        // The last intent sent outside must be the call, dialling the shown number without dashes:
        // "400-000-0000" becomes "tel:4000000000".
        Intent call = host.outside.get(host.outside.size() - 1);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4000000000", call.getDataString());
    }
}
