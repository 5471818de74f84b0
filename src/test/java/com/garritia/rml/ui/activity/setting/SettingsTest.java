/*
 * Robolectric tests that drive the settings, about, login-password and ads test screens against
 * the local server that AppHost runs for the whole class. Each test builds a fresh AppHost and
 * signs in a numbered user or starts logged out. It then reaches screens by clicks, letting the
 * host run its queued work for a set number of milliseconds before reading views, toasts or
 * preferences. The settings and tap helpers share one path: open the mine tab, press the header
 * image and wait for SettingActivity. For each row, take whatever activity opened and finish it,
 * so the next row is clicked from the same settings screen.
 */
package com.garritia.rml.ui.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.garritia.rml.AppHost;
import com.garritia.rml.R;
import com.garritia.rml.ads.AppPreferences;
import com.garritia.rml.ui.activity.MainActivity;
import com.garritia.rml.ui.activity.commission.CommissionActivity;
import com.garritia.rml.ui.activity.login.LoginActivity;
import com.garritia.rml.ui.activity.reward.RewardActivity;
import com.garritia.rml.ui.activity.setting.test.ADActivity;
import com.garritia.rml.ui.activity.webview.BaseWebView;
import com.garritia.rml.ui.service.websocket.BackService;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Settings, about, the login password and the ads test screen, against stubs/server. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * The server is static and started once before any test, because every sign-in, screen load
     * and form submit in these tests talks to it.
     */
    @BeforeClass
    public static void server() throws Exception {
        AppHost.startServer();
    }

    /**
     * Stopped once after the last test, pairing with the start above.
     */
    @AfterClass
    public static void stop() throws Exception {
        AppHost.stopServer();
    }

    /**
     * The header image is clicked only after the mine tab is selected; runUntil waits up to 3000
     * ms for a SettingActivity to appear, and the extra 1000 ms run lets it finish loading before
     * callers read its views.
     */
    private SettingActivity settings(AppHost host, MainActivity main) throws Exception {
        host.tab(main, R.id.tab_mine);
        main.findViewById(R.id.right_image).performClick();
        SettingActivity settings = host.runUntil(SettingActivity.class, 3000);
        host.run(1000);
        return settings;
    }

    /**
     * Clicks a row, runs 1000 ms, takes the newest activity and finishes it so the calling screen
     * is back on top for the next tap; callers check the returned activity's type or intent, which
     * stay readable after finish.
     */
    private Activity tap(AppHost host, Activity screen, int row) throws Exception {
        screen.findViewById(row).performClick();
        host.run(1000);
        Activity opened = host.newest();
        opened.finish();
        return opened;
    }

    @Test
    public void settingsShowPhoneAndCommissionRowAndOpenEachRow() throws Exception {
        AppHost host = new AppHost();
        // User 1 sees its phone number and the commission row.
        SettingActivity settings = settings(host, host.startAs(1, "union-alice", "app-openid-alice"));
        assertTrue(AppHost.visibleTexts(settings).contains("13800000001"));
        assertEquals(View.VISIBLE, settings.findViewById(R.id.split_commission_ll).getVisibility());
        // Each row is identified only by the class of the activity it opens.
        assertTrue(tap(host, settings, R.id.setting_binding_phone_ll) instanceof LoginActivity);
        assertTrue(tap(host, settings, R.id.setting_about_ll) instanceof AboutActivity);
        assertTrue(tap(host, settings, R.id.split_commission_ll) instanceof CommissionActivity);
        assertTrue(tap(host, settings, R.id.reward_ll) instanceof RewardActivity);
        assertTrue(tap(host, settings, R.id.chuanshanjia_ll) instanceof ADActivity);

        // A fresh host and user 2 show that the commission row's visibility follows the signed-in
        // user: GONE here, VISIBLE for user 1.
        host = new AppHost();
        settings = settings(host, host.startAs(2, "union-bob", "app-openid-bob"));
        assertEquals(View.GONE, settings.findViewById(R.id.split_commission_ll).getVisibility());
    }

    @Test
    public void logoutClearsTheUserAndClosesTheSocket() throws Exception {
        AppHost host = new AppHost();
        MainActivity main = host.startAs(2, "union-bob", "app-openid-bob");
        SettingActivity settings = settings(host, main);
        settings.findViewById(R.id.settings_out_login).performClick();
        // Logout asks for confirmation first; the dialog button is found by its string text, and
        // tapText returns false if no such text is shown.
        assertTrue(AppHost.tapText(AppHost.dialog(), settings.getString(R.string.processed_text)));
        // 1500 ms lets the logout work finish before the user, screen and socket are checked.
        host.run(1500);
        assertNull(AppPreferences.getInstance().getCurrentUser());
        assertTrue(settings.isFinishing());
        // The == check requires the very MainActivity started above, not a new one, back on top
        // with the mine tab still selected.
        assertTrue(host.top(MainActivity.class) == main && main.findViewById(R.id.tab_mine).isSelected());
        assertTrue(AppHost.visibleTexts(main).contains("点击登录"));
        assertFalse(BackService.socketClient.isOpen());
    }

    @Test
    public void aboutShowsTheVersionAndOpensTheAgreements() throws Exception {
        AppHost host = new AppHost();
        host.startLoggedOut();
        AboutActivity about = host.open(AboutActivity.class);
        assertTrue(AppHost.visibleTexts(about).contains("版本号：4.2.0"));
        // Both agreement links are built from the server origin, so the opened web screens point
        // at the local server.
        assertEquals(AppHost.server.origin() + "/wx/static/serviceAgree.html",
                tap(host, about, R.id.serviceagree_text).getIntent().getStringExtra("url"));
        assertEquals(AppHost.server.origin() + "/wx/static/privacyPolicy.html",
                tap(host, about, R.id.privacypolicy_text).getIntent().getStringExtra("url"));
        Activity licence = tap(host, about, R.id.business_license_text);
        // The licence link is checked only by the opened screen being a BaseWebView and by its url
        // ending.
        assertTrue(licence instanceof BaseWebView && licence.getIntent().getStringExtra("url").endsWith("license.html"));
    }

    @Test
    public void loginPasswordChecksBothEntriesThenTheServersRule() throws Exception {
        AppHost host = new AppHost();
        host.startAs(2, "union-bob", "app-openid-bob");
        LoginPaswordActivity password = host.open(LoginPaswordActivity.class);
        EditText one = (EditText) password.findViewById(R.id.login_password_one);
        EditText two = (EditText) password.findViewById(R.id.login_password_two);
        View save = password.findViewById(R.id.login_password_btn);

        // Checks run in order, first entry, then second entry, then equality, each rejected on the
        // spot with a toast and no server call, so no host.run is needed between them.
        save.performClick();
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        one.setText("abc123");
        save.performClick();
        assertEquals("确认密码不能为空", ShadowToast.getTextOfLatestToast());
        two.setText("abc124");
        save.performClick();
        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
        // Matching but short entries pass the local checks and reach the server, which rejects
        // them; the screen stays open.
        one.setText("abc");
        two.setText("abc");
        save.performClick();
        host.run(1500);
        assertEquals("修改失败", ShadowToast.getTextOfLatestToast());
        assertFalse(password.isFinishing());
        // Six matching characters are accepted by the server, and the screen finishes after the
        // success toast.
        one.setText("abc123");
        two.setText("abc123");
        save.performClick();
        host.run(1500);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(password.isFinishing());
    }

    @Test
    public void adsTestScreenShowsWithoutAnAd() throws Exception {
        AppHost host = new AppHost();
        // The settings screen is reachable while logged out as well.
        SettingActivity settings = settings(host, host.startLoggedOut());
        settings.findViewById(R.id.chuanshanjia_ll).performClick();
        ADActivity ads = host.runUntil(ADActivity.class, 3000);
        host.run(1000);
        assertTrue(AppHost.visibleTexts(ads).contains(ads.getString(R.string.setting_account_more)));
        // With no ad to show, the screen toasts "no ad" and stays open rather than closing.
        assertEquals("no ad", ShadowToast.getTextOfLatestToast());
        assertFalse(ads.isFinishing());
    }
}
