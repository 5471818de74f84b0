/*
 * Covers MainActivity's shell against AppHost's stub server: tab selection from taps, intents and
 * links, the double-back exit, first-run dialogs, the update dialog, the device-conflict socket,
 * push handling and the watch-time reporter. Tests start several AppHost instances in a row to act
 * as relaunches, while preferences and the server's data persist between them within a test.
 * release() edits the server's appVersion record before a launch so that startup sees the chosen
 * version.
 */
package com.garritia.rml.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garritia.rml.AppHost;
import com.garritia.rml.R;
import com.garritia.rml.ads.AppPreferences;
import com.garritia.rml.ui.activity.login.WXLoginActivity;
import com.garritia.rml.view.dialog.NoticeDialogActy;
import com.garritia.rml.view.dialog.PrivacyDialogActy;
import com.garritia.rml.view.dialog.UpdateDialog;
import com.garritia.rml.view.dialog.WebViewDialogActy;
import com.google.gson.JsonObject;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/** MainActivity's shell: tabs, back, first-run screens, the update, the socket and push, against stubs/server. */
@RunWith(RobolectricTestRunner.class)
public class MainShellTest {
    @BeforeClass
    public static void server() throws Exception {
        AppHost.startServer();
    }

    @AfterClass
    public static void stop() throws Exception {
        AppHost.stopServer();
    }

    private static boolean back(MainActivity main) {
        // Sends a back key-down straight to onKeyDown and returns whether the activity consumed
        // it.
        return main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void tabsFollowTapsIntentsAndLinks() throws Exception {
        AppHost host = new AppHost();
        MainActivity main = host.startLoggedOut();
        host.tab(main, R.id.tab_mine);
        // Logged out, the mine tab shows the login prompt instead of an account.
        assertTrue(main.findViewById(R.id.tab_mine).isSelected() && AppHost.visibleTexts(main).contains("点击登录"));

        // a link from outside the app (a browser) opens the home tab through TransparentActy
        host.app().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("rml://course?courseId=1"))
                .addCategory(Intent.CATEGORY_BROWSABLE).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        host.run(1000);
        // The link screen finishes itself after handing over; the same MainActivity instance comes
        // to the top with home selected, so no second one is created.
        assertTrue(host.screens.stream().anyMatch(s -> s instanceof TransparentActy && s.isFinishing()));
        assertTrue(host.top(MainActivity.class) == main && main.findViewById(R.id.tab_home).isSelected());

        host.app().startActivity(new Intent(host.app(), MainActivity.class).putExtra("string_data", "2")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        // Extra string_data "2" selects the mine tab of the running activity.
        host.run(1000);
        assertTrue(main.findViewById(R.id.tab_mine).isSelected() && !main.findViewById(R.id.tab_home).isSelected());
    }

    @Test
    public void secondBackWithinTwoSecondsClosesEveryScreen() throws Exception {
        AppHost host = new AppHost();
        MainActivity main = host.startLoggedOut();
        // The first back is consumed and only shows the exit hint.
        assertTrue(back(main));
        assertEquals("再次操作退出程序", ShadowToast.getTextOfLatestToast());
        // 2.1 s is past the two-second window, so the next back again counts as a first press and
        // only shows the hint.
        host.run(2100);
        ShadowToast.reset();
        assertTrue(back(main));
        assertEquals("再次操作退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // A third press inside the window finishes the activity, leaving no MainActivity on top.
        back(main);
        host.run(300);
        assertTrue(main.isFinishing());
        assertNull(host.top(MainActivity.class));
    }

    @Test
    public void firstRunShowsAgreementBulletinAndNagOnce() throws Exception {
        AppHost host = new AppHost();
        // With notifications off, a first launch also shows the notification nag besides the
        // privacy and bulletin dialogs.
        host.notificationsOff();
        host.startFresh();
        host.run(500);
        PrivacyDialogActy privacy = host.top(PrivacyDialogActy.class);
        WebViewDialogActy bulletin = host.top(WebViewDialogActy.class);
        assertNotNull(host.top(NoticeDialogActy.class));
        // The bulletin page is served from the stub server's static files.
        assertEquals(AppHost.server.origin() + "/static/bulletin.html", bulletin.getIntent().getStringExtra("url"));
        assertTrue(AppHost.tapText(privacy.getWindow().getDecorView(), "同意"));
        assertTrue(privacy.isFinishing());
        // Agreeing clears the first-enter flag, so the next fresh start below shows none of the
        // three dialogs.
        assertFalse(AppPreferences.getInstance().isFirstEnter());

        host = new AppHost();
        host.startFresh();
        host.run(500);
        assertTrue(host.top(PrivacyDialogActy.class) == null && host.top(WebViewDialogActy.class) == null);
        assertNull(host.top(NoticeDialogActy.class));
    }

    @Test
    public void disagreeingAsksAgainAndTheNagWaitsTwoDays() throws Exception {
        AppHost host = new AppHost();
        host.notificationsOff();
        host.startFresh();
        host.run(500);
        AppHost.tapText(host.top(PrivacyDialogActy.class).getWindow().getDecorView(), "不同意");
        // Disagreeing leaves the flag set, so the privacy dialog returns on the next launch.
        assertTrue(AppPreferences.getInstance().isFirstEnter());
        // the last nag was three days ago
        AppPreferences.getInstance().setLastLoginTime(host.app(), (int) (System.currentTimeMillis() / 1000 - 3 * 24 * 3600));

        host = new AppHost();
        host.startFresh();
        host.run(500);
        assertNotNull(host.top(PrivacyDialogActy.class));
        assertNotNull(host.top(NoticeDialogActy.class));
    }

    private void release(String version, String minVersion) {
        // Changes the release record in the server's shared data, so only launches after this call
        // see it.
        JsonObject release = AppHost.server.data().getAsJsonObject("appVersion");
        release.addProperty("version", version);
        release.addProperty("minVersion", minVersion);
        release.addProperty("filePath", AppHost.server.origin() + "/download/rml-" + version + ".apk");
    }

    @Test
    public void newerVersionDownloadsAndInstallsThePackage() throws Exception {
        release("4.3.0", "4.0.0");
        AppHost host = new AppHost();
        host.startLoggedOut();
        host.run(1000);
        View update = AppHost.dialog();
        assertTrue(AppHost.visibleTexts(update).toString(), AppHost.visibleTexts(update).contains("版本号: V4.3.0"));
        // With minVersion below the installed version the update is optional and cancel stays
        // visible.
        assertEquals(View.VISIBLE, update.findViewById(R.id.tv_cancel).getVisibility());
        AppHost.tapText(update, "确定");
        host.run(3000);

        // The last intent sent outside the app is the install request, pointing through the app's
        // file provider at the downloaded package.
        Intent install = host.outside.get(host.outside.size() - 1);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.garritia.rml.fileprovider", install.getData().getAuthority());
        // The file name from the content uri is looked up under the xiazai folder of external
        // storage, where the download was written.
        File apk = new File(android.os.Environment.getExternalStorageDirectory(), "xiazai/" + install.getData().getLastPathSegment());
        assertTrue(new String(Files.readAllBytes(apk.toPath()), "UTF-8").startsWith("Stand-in installation package"));
    }

    @Test
    public void forcedUpdateHidesCancelAndTheSameVersionShowsNothing() throws Exception {
        release("4.3.0", "4.3.0");
        AppHost host = new AppHost();
        host.startLoggedOut();
        host.run(1000);
        // minVersion equal to the release forces the update, which hides cancel.
        assertEquals(View.GONE, AppHost.dialog().findViewById(R.id.tv_cancel).getVisibility());

        // a release named shorter than this one (4.2 for 4.2.0) shows nothing either
        release("4.2", "4.0.0");
        host = new AppHost();
        host.startLoggedOut();
        host.run(1000);
        // Shown dialogs accumulate within a test, so the count staying at 1, the forced dialog
        // above, proves no new update dialog appeared.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof UpdateDialog).count());

        release("4.2.0", "4.0.0");
        host = new AppHost();
        host.startLoggedOut();
        host.run(1000);
        // The same holds for a release equal to the installed version.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof UpdateDialog).count());
    }

    @Test
    public void secondDeviceConnectingTakesThisOneOffline() throws Exception {
        AppHost host = new AppHost();
        host.startAs(2, "union-bob", "app-openid-bob");
        // Waits up to 12 s for the server to register user 2's socket connection.
        assertTrue(host.waitFor(() -> AppHost.server.presence(2) != null, 12000));
        WebSocket tablet = new OkHttpClient().newWebSocket(new Request.Builder().url(AppHost.server.socketUrl())
                .header("deviceToken", "bobs-tablet").build(), new WebSocketListener() {
        });
        // A second connection with another device token announces itself for the same user id,
        // which must send this device to the login screen marked as a conflict.
        tablet.send("{\"messageType\":0,\"messageSenderUid\":2}");
        WXLoginActivity kicked = host.runUntil(WXLoginActivity.class, 10000);
        assertTrue(kicked.getIntent().getBooleanExtra("conflict", false) || kicked.getIntent().hasExtra("conflict"));
        tablet.close(1000, null);
    }

    @Test
    public void pushTokenMessagesAndTaps() throws Exception {
        AppHost host = new AppHost();
        MainActivity main = host.startAs(1, "union-alice", "app-openid-alice");
        host.tab(main, R.id.tab_mine);
        PushAgent push = PushAgent.getInstance(host.app());
        push.deliverToken("token-of-this-phone");
        // A delivered push token is stored in preferences.
        assertEquals("token-of-this-phone", AppPreferences.getInstance().getDeviceToken());

        AppHost.server.data().getAsJsonArray("users").get(0).getAsJsonObject().addProperty("nickname", "Alice Liu");
        // A push message makes the mine tab reload the profile, so the nickname changed on the
        // server shows up.
        push.deliverMessage(new UMessage());
        host.run(1000);
        assertTrue(AppHost.visibleTexts(main).contains("Alice Liu"));

        push.clickNotification(new UMessage());
        host.run(500);
        // Tapping a notification switches to the home tab.
        assertTrue(main.findViewById(R.id.tab_home).isSelected());
    }

    @Test
    public void watchTimeReporterSendsItsReportsUntilStopped() throws Exception {
        AppHost host = new AppHost();
        MainActivity main = host.startAs(2, "union-bob", "app-openid-bob");
        TextActy reporter = host.open(TextActy.class);
        ((EditText) reporter.findViewById(R.id.num)).setText("300");
        ((EditText) reporter.findViewById(R.id.num1)).setText("2");
        ((EditText) reporter.findViewById(R.id.courseId)).setText("1002");
        ((EditText) reporter.findViewById(R.id.authorId)).setText("2");
        ((EditText) reporter.findViewById(R.id.watchTime)).setText("45");
        // Starts the reporter with the values typed into num, num1, courseId, authorId and
        // watchTime.
        reporter.findViewById(R.id.start).performClick();
        host.run(1000);
        reporter.findViewById(R.id.stop).performClick();
        host.run(300);
        // The counter is read after stop and again after another second; equal values show the
        // reporter really stopped.
        String count = ((TextView) reporter.findViewById(R.id.text)).getText().toString();
        host.run(1000);
        assertEquals(count, ((TextView) reporter.findViewById(R.id.text)).getText().toString());
        // At least 4 reports must have been counted, and an even number of them.
        assertTrue(count, Integer.parseInt(count) >= 4 && Integer.parseInt(count) % 2 == 0);
        reporter.finish();

        host.tab(main, R.id.tab_mine);
        main.findViewById(R.id.history_ll).performClick();
        host.run(1500);
        // The reported course now appears in this user's history.
        assertTrue(AppHost.visibleTexts(host.newest()).contains("第二课 身体里的警报"));
    }
}
