/*
 * Tests the launch path under Robolectric, with the class hooks starting and stopping the shared
 * server once for all three tests. Each test builds a fresh AppHost, grants permissions, launches
 * and lets the app run until MainActivity appears or the wait ends. The tests then check three
 * things: the server's categories on the home tab, that the splash holds until a play service is
 * set, and that a saved user who fails to log in again is removed.
 */
package com.garritia.rml;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;

import com.blankj.utilcode.util.GsonUtils;
import com.garritia.rml.ads.AppPreferences;
import com.garritia.rml.bean.user.User;
import com.garritia.rml.ui.activity.LoadActy;
import com.garritia.rml.ui.activity.MainActivity;
import com.garritia.rml.ui.service.PlayService;
import com.garritia.rml.ui.service.manager.PlayServiceManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The app's start, as Android runs it, against stubs/server. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @BeforeClass
    public static void server() throws Exception {
        AppHost.startServer();
    }

    @AfterClass
    public static void stop() throws Exception {
        AppHost.stopServer();
    }

    @Test
    public void launcherReachesHomeTabWithServerCategories() throws Exception {
        // The run must use SophixStubApplication, and MyApplication's static instance must already
        // exist before any screen starts.
        assertTrue(RuntimeEnvironment.getApplication() instanceof SophixStubApplication);
        assertNotNull(MyApplication.getInstance());
        AppHost host = new AppHost();
        host.grantPermissions();
        assertTrue(host.launch() instanceof LoadActy);
        MainActivity main = host.runUntil(MainActivity.class, 20000);
        assertNotNull(main);
        host.run(2000);
        List<String> texts = AppHost.visibleTexts(main);
        // The text list is the failure message, so a miss prints every text that was on screen.
        assertTrue(texts.toString(), texts.contains("心理学") && texts.contains("职场"));
    }

    @Test
    public void splashWaitsForThePlayService() throws Exception {
        // Clearing the service and making PlayService unbindable leaves the splash without a
        // service, so the 3000 run can show that it does not move on.
        PlayServiceManager.getInstance().setPlayService(null);
        shadowOf(RuntimeEnvironment.getApplication()).declareComponentUnbindable(
                new ComponentName(RuntimeEnvironment.getApplication(), PlayService.class));
        AppHost host = new AppHost();
        host.grantPermissions();
        LoadActy splash = (LoadActy) host.launch();
        host.run(3000);
        assertNull(host.top(MainActivity.class));
        // The first service the host recorded is handed over by hand, and startPlayService then
        // lets the splash continue.
        PlayServiceManager.getInstance().setPlayService((PlayService) host.services.get(0));
        splash.startPlayService();
        assertNotNull(host.runUntil(MainActivity.class, 20000));
    }

    @Test
    public void failedReloginClearsSavedUser() throws Exception {
        // The saved user carries ids meant to fail relogin; the app must still reach MainActivity
        // and drop that user.
        AppPreferences.getInstance().setCurrentUser(
                GsonUtils.fromJson("{\"unionid\":\"union-nobody\",\"appOpenid\":\"app-openid-nobody\"}", User.class));
        AppHost host = new AppHost();
        host.grantPermissions();
        host.launch();
        assertNotNull(host.runUntil(MainActivity.class, 20000));
        assertNull(AppPreferences.getInstance().getCurrentUser());
    }
}
