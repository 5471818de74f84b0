package com.garritia.rml;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.GsonUtils;
import com.garritia.rml.ads.AppPreferences;
import com.garritia.rml.bean.user.User;
import com.garritia.rml.server.RmlServer;
import com.garritia.rml.ui.activity.MainActivity;
import com.garritia.rml.ui.activity.login.LoginActivity;
import com.garritia.rml.ui.service.websocket.BackService;
import com.garritia.rml.view.UserEditItem;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Plays Android's part for the app in Robolectric: starts the stand-in server and points the app at it,
 * grants what a user would grant, launches the manifest's launcher, and starts the activities and services
 * that the app asks for while the main looper runs.
 */
public class AppHost {
    public static RmlServer server;
    public final List<Activity> screens = new ArrayList<>();
    public final List<Service> services = new ArrayList<>();
    /** What the app started outside itself (the dialer, the browser ...), newest last. */
    public final List<Intent> outside = new ArrayList<>();
    private long clock = System.currentTimeMillis();

    /** Before the application is created: the app reads these settings when its classes load. */
    public static void startServer() throws Exception {
        server = new RmlServer();
        server.start();
        System.setProperty("rml.api.host", server.apiHost());
        System.setProperty("rml.socket.url", server.socketUrl());
        System.setProperty("rml.server.origin", server.origin());
    }

    public static void stopServer() throws Exception {
        server.shutdown();
    }

    public Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public void grantPermissions() {
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The launcher up to the main screen, with nobody logged in. */
    public MainActivity startLoggedOut() throws Exception {
        return startAs(0, null, null);
    }

    /** The launcher up to the main screen, with the user that an earlier log-in saved on the phone. */
    public MainActivity startAs(int id, String unionid, String appOpenid) throws Exception {
        // a new start is a new process: the socket of the one before is gone
        if (BackService.socketClient != null) {
            BackService.socketClient.closeBlocking();
        }
        AppPreferences.getInstance().setCurrentUser(null);
        if (unionid != null) {
            AppPreferences.getInstance().setCurrentUser(GsonUtils.fromJson("{\"id\":" + id + ",\"unionid\":\"" + unionid
                    + "\",\"appOpenid\":\"" + appOpenid + "\"}", User.class));
        }
        grantPermissions();
        launch();
        MainActivity main = runUntil(MainActivity.class, 20000);
        run(500);
        return main;
    }

    /** Taps a main-screen tab (R.id.tab_home, tab_emotion, tab_mine) and lets it load. */
    public void tab(MainActivity main, int tab) throws Exception {
        main.findViewById(tab).performClick();
        run(1000);
    }

    /** On the log-in screen: asks for a code, reads it off the phone's SMS and logs in. */
    public void logInByPhone(LoginActivity login, String phone) throws Exception {
        ((UserEditItem) login.findViewById(R.id.phone_item)).getEditTextView().setText(phone);
        login.findViewById(R.id.verify_button).performClick();
        run(1000);
        ((UserEditItem) login.findViewById(R.id.phone_code_edit)).getEditTextView().setText(server.smsCode(phone));
        login.findViewById(R.id.login).performClick();
        run(1500);
    }

    /** The newest screen that is still open. */
    public Activity newest() {
        return top(Activity.class);
    }

    /** The window of the newest dialog. */
    public static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** Taps the view that shows exactly this text; false when none does. */
    public static boolean tapText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (tapText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    public Activity launch() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app().getPackageName());
        List<ResolveInfo> found = app().getPackageManager().queryIntentActivities(main, 0);
        String name = found.get(0).activityInfo.name;
        main.setClassName(app(), name);
        return open(main);
    }

    /** Opens a screen by the intent that its own code reads (for screens that nothing in the app opens). */
    public <T extends Activity> T open(Class<T> screen) throws Exception {
        return screen.cast(open(new Intent(app(), screen)));
    }

    public <T extends Activity> T open(Class<T> screen, Intent intent) throws Exception {
        return screen.cast(open(intent.setClass(app(), screen)));
    }

    private Activity open(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).create();
        // services started in onCreate come up alongside the screen, before a later bind reaches them
        startServices();
        controller.start().postCreate(null).resume().visible().topActivityResumed(true);
        screens.add(controller.get());
        return controller.get();
    }

    /** Runs the main looper, starting what the app asks for, until the screen is up or the time runs out. */
    public <T extends Activity> T runUntil(Class<T> screen, long timeoutMs) throws Exception {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            step();
            T shown = top(screen);
            if (shown != null) {
                return shown;
            }
        }
        return null;
    }

    /** Lets the app work for a while: background replies arrive and the main looper runs. */
    public void run(long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            step();
        }
    }

    /** The main looper's clock follows the real one, so delayed posts run when they are due. */
    private void step() throws Exception {
        long now = System.currentTimeMillis();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(0, now - clock)));
        clock = now;
        startServices();
        ShadowApplication application = shadowOf(app());
        Intent next;
        while ((next = application.getNextStartedActivity()) != null) {
            if (next.getComponent() != null && next.getComponent().getPackageName().equals(app().getPackageName())) {
                open(next);
            } else {
                outside.add(next);
            }
        }
        Thread.sleep(20);
    }

    private void startServices() throws Exception {
        Intent service;
        while ((service = shadowOf(app()).getNextStartedService()) != null) {
            startService(service);
        }
    }

    private void startService(Intent intent) throws Exception {
        Class<? extends Service> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
        for (Service running : services) {
            if (running.getClass() == type) {
                running.onStartCommand(intent, 0, 1);
                return;
            }
        }
        ServiceController<? extends Service> controller = Robolectric.buildService(type, intent);
        // the binder is handed out before onCreate runs the looper: a client that binds while the service is
        // being created gets it, as it does once the system has the service up
        IBinder binder = controller.get().onBind(intent);
        if (binder != null) {
            shadowOf(app()).setComponentNameAndServiceForBindServiceForIntent(
                    new Intent(app(), type), new ComponentName(app(), type), binder);
        }
        services.add(controller.create().startCommand(0, 1).get());
    }

    /** The newest screen of that type that is still open. */
    public <T extends Activity> T top(Class<T> screen) {
        for (int i = screens.size() - 1; i >= 0; i--) {
            Activity activity = screens.get(i);
            if (screen.isInstance(activity) && !activity.isFinishing()) {
                return screen.cast(activity);
            }
        }
        return null;
    }

    /** The texts a user sees on the screen. */
    public static List<String> visibleTexts(Activity activity) {
        return visibleTexts(activity.getWindow().getDecorView());
    }

    public static List<String> visibleTexts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
