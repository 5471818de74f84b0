/*
 * Drives the login screens end to end under Robolectric against the server that AppHost starts
 * once for the class, so every test shares the server's data while each builds its own AppHost.
 * Tests reach the WeChat login screen through the mine tab, then try phone login or binding, and
 * check the outcome in three places: AppPreferences' current user, the latest toast, and which
 * screens finish. Phone login and binding both run through AppHost.logInByPhone. The kick test
 * changes the session from outside the app by posting its own login request straight to the
 * server.
 */
package com.garritia.rml.ui.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.TextView;

import com.garritia.rml.AppHost;
import com.garritia.rml.R;
import com.garritia.rml.ads.AppPreferences;
import com.garritia.rml.ui.activity.MainActivity;
import com.garritia.rml.ui.activity.setting.SettingActivity;
import com.garritia.rml.ui.activity.webview.BaseWebView;
import com.garritia.rml.ui.service.websocket.BackService;
import com.garritia.rml.view.UserEditItem;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** Logging in from the mine tab, binding a phone and logging in again after a kick, against stubs/server. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * Starts the server once before any test, since every test talks to it; data changed by one
     * test stays visible to the next.
     */
    @BeforeClass
    public static void server() throws Exception {
        AppHost.startServer();
    }

    /**
     * Stops the server after the last test of this class.
     */
    @AfterClass
    public static void stop() throws Exception {
        AppHost.stopServer();
    }

    /**
     * With nobody logged in, the history entry on the mine tab leads to the WeChat login screen;
     * runUntil waits up to 3000 ms for it and returns it.
     */
    private WXLoginActivity loginScreenFromMineTab(AppHost host, MainActivity main) throws Exception {
        host.tab(main, R.id.tab_mine);
        main.findViewById(R.id.history_ll).performClick();
        return host.runUntil(WXLoginActivity.class, 3000);
    }

    @Test
    public void phoneLoginSavesUserAndMineTabShowsIt() throws Exception {
        AppHost host = new AppHost();
        MainActivity main = host.startLoggedOut();
        WXLoginActivity wx = loginScreenFromMineTab(host, main);
        // Ticks the agreement box first, then switches to phone login, which opens a separate
        // LoginActivity on top of the WeChat screen.
        wx.findViewById(R.id.login_select_iv).performClick();
        wx.findViewById(R.id.phone_login).performClick();
        LoginActivity login = host.runUntil(LoginActivity.class, 3000);

        host.logInByPhone(login, "13800000002");

        assertEquals("Bob", AppPreferences.getInstance().getCurrentUser().getNickname());
        // Both login screens must close, not just the phone one, so the user lands back on the
        // main screen.
        assertTrue(login.isFinishing() && wx.isFinishing());
        // A logged-in user must have BackService running; on failure the message prints every
        // started service.
        assertTrue(host.services.toString(), host.services.stream().anyMatch(s -> s instanceof BackService));
        assertTrue(AppHost.visibleTexts(main).containsAll(java.util.Arrays.asList("Bob", "13800000002")));
    }

    @Test
    public void phoneLoginRefusesEmptyPhoneMalformedAndWrongCode() throws Exception {
        AppHost host = new AppHost();
        host.startLoggedOut();
        LoginActivity login = host.open(LoginActivity.class);
        EditText phone = ((UserEditItem) login.findViewById(R.id.phone_item)).getEditTextView();
        EditText code = ((UserEditItem) login.findViewById(R.id.phone_code_edit)).getEditTextView();

        // With the phone box empty, asking for a code must put an error on the box.
        login.findViewById(R.id.verify_button).performClick();
        assertEquals(login.getString(R.string.warn_input_blank), String.valueOf(phone.getError()));

        phone.setText("13800000003");
        login.findViewById(R.id.verify_button).performClick();
        host.run(2500);
        // After the 2.5 s run the countdown has ticked once or twice, so the pattern accepts 119
        // or 118 seconds left.
        String countdown = ((TextView) login.findViewById(R.id.verify_button_on)).getText().toString();
        assertTrue(countdown, countdown.matches("11[89]秒后重新获取"));
        // The server keeps the code it sent for the number; null here would mean no code was
        // requested.
        String sent = AppHost.server.smsCode("13800000003");
        assertNotNull(sent);

        // A code containing letters fails the format check and puts an error on the code box.
        code.setText("12ab");
        login.findViewById(R.id.login).performClick();
        assertEquals(login.getString(R.string.user_input_idtype_tip), String.valueOf(code.getError()));

        // Picks a six-digit code that surely differs from the sent one: 123456, or 654321 when
        // 123456 was sent.
        code.setText(sent.equals("123456") ? "654321" : "123456");
        login.findViewById(R.id.login).performClick();
        host.run(1500);
        assertEquals("验证码错误或已过期", ShadowToast.getTextOfLatestToast());
        // A wrong code leaves nobody logged in and keeps the phone screen open for another try.
        assertNull(AppPreferences.getInstance().getCurrentUser());
        assertFalse(login.isFinishing());
    }

    @Test
    public void weChatLoginNeedsTheAgreementAndEndsWithoutWeChat() throws Exception {
        AppHost host = new AppHost();
        MainActivity main = host.startLoggedOut();
        // Clears the agreement flag so that the first WeChat tap meets an unticked agreement.
        AppPreferences.getInstance().setAgreed(false);
        WXLoginActivity wx = loginScreenFromMineTab(host, main);

        wx.findViewById(R.id.wx_login).performClick();
        assertEquals("请阅读平台协议并同意", ShadowToast.getTextOfLatestToast());

        // Ticking the box writes the agreed flag straight to AppPreferences.
        wx.findViewById(R.id.login_select_iv).performClick();
        assertTrue(AppPreferences.getInstance().isAgreed());
        wx.findViewById(R.id.wx_login).performClick();
        // Robolectric has no WeChat installed, so the second tap only shows the install prompt.
        assertEquals("请先安装微信应用", ShadowToast.getTextOfLatestToast());
        wx.findViewById(R.id.qq_login).performClick();
        wx.findViewById(R.id.sina_login).performClick();
        host.run(300);
        // The qq_login and sina_login taps must open nothing: the WeChat screen is still the
        // newest and host.outside stays empty.
        assertTrue(host.newest() == wx && host.outside.isEmpty());
        assertNull(AppPreferences.getInstance().getCurrentUser());
    }

    @Test
    public void agreementLinksOpenTheirPages() throws Exception {
        AppHost host = new AppHost();
        MainActivity main = host.startLoggedOut();
        WXLoginActivity wx = loginScreenFromMineTab(host, main);
        TextView agreement = (TextView) wx.findViewById(R.id.privacy_agreement);
        Spanned text = (Spanned) agreement.getText();
        StringBuilder opened = new StringBuilder();
        // Clicks every clickable span in text order. A span that opens no web page adds nothing.
        // Each page that does open is finished, so the next host.newest() check sees a fresh
        // screen.
        for (ClickableSpan link : text.getSpans(0, text.length(), ClickableSpan.class)) {
            link.onClick(agreement);
            host.run(300);
            if (host.newest() instanceof BaseWebView) {
                opened.append(host.newest().getIntent().getStringExtra("url")).append(' ');
                host.newest().finish();
            }
        }
        String site = AppHost.server.origin();
        // Exactly two links must open, the service agreement first and the privacy policy second,
        // both on the server's origin and each followed by a space.
        assertEquals(site + "/wx/static/serviceAgree.html " + site + "/wx/static/privacyPolicy.html ", opened.toString());
    }

    @Test
    public void bindingAPhoneFromSettingsChangesTheUsersNumber() throws Exception {
        AppHost host = new AppHost();
        // Starts as user 3, logged in by WeChat ids, whose phone the settings screen will bind.
        MainActivity main = host.startAs(3, "union-carol", "app-openid-carol");
        host.tab(main, R.id.tab_mine);
        main.findViewById(R.id.right_image).performClick();
        SettingActivity settings = host.runUntil(SettingActivity.class, 3000);
        settings.findViewById(R.id.setting_binding_phone_ll).performClick();
        LoginActivity bind = host.runUntil(LoginActivity.class, 3000);
        // The same LoginActivity serves binding; the bind title shows it opened in that mode.
        assertTrue(AppHost.visibleTexts(bind).contains(bind.getString(R.string.bind_phone_number)));

        // The first number is refused: the server holds no code for it afterwards and the screen
        // stays open.
        host.logInByPhone(bind, "13800000001");
        assertNull(AppHost.server.smsCode("13800000001"));
        assertFalse(bind.isFinishing());

        host.logInByPhone(bind, "13900000003");
        // A successful bind ends the screen with result code 101 and stores the new number on the
        // current user.
        assertEquals(101, shadowOf(bind).getResultCode());
        assertEquals("13900000003", AppPreferences.getInstance().getCurrentUser().getPhoneNumber());
        // Closes settings and reopens it from the mine tab so the number is read again.
        settings.finish();
        main.findViewById(R.id.right_image).performClick();
        host.run(1000);
        assertTrue(AppHost.visibleTexts(host.newest()).contains("13900000003"));
    }

    @Test
    public void kickedUserLogsInAgainFromTheConflictDialog() throws Exception {
        AppHost host = new AppHost();
        host.startAs(1, "union-alice", "app-openid-alice");
        // Lets the app finish its own startup login first, so the request below replaces a live
        // session.
        host.run(1500);
        // Logs the same account in again from another device token directly on the server; within
        // 5 s the app must open the login screen with a conflict extra.
        new OkHttpClient().newCall(new Request.Builder().url(AppHost.server.apiHost() + "author/autoLogin")
                .post(new FormBody.Builder().add("unionid", "union-alice").add("appOpenid", "app-openid-alice")
                        .add("deviceToken", "another-phone").build()).build()).execute().close();
        WXLoginActivity kicked = host.runUntil(WXLoginActivity.class, 5000);
        assertNotNull(kicked);
        assertTrue(kicked.getIntent().hasExtra("conflict"));

        // The dialog's log-in-again button must log the same account back in, close the login
        // screen and leave a MainActivity in place.
        assertTrue(AppHost.tapText(AppHost.dialog(), "重新登录"));
        host.run(2000);
        assertTrue(kicked.isFinishing());
        assertEquals("Alice", AppPreferences.getInstance().getCurrentUser().getNickname());
        assertNotNull(host.top(MainActivity.class));
    }
}
