/*
 * Drives the app under Robolectric. startServer must run before the application is created,
 * because it publishes the server's addresses as system properties. Screens are opened through
 * open and kept in screens and controllers, two lists in which the same index belongs to the same
 * screen. All progress comes from step, which run, runUntil and waitFor call in a loop. It
 * advances the main looper by the real time elapsed, starts the services and activities the app
 * queued, and routes results back when a screen started for a result finishes.
 */
package com.garritia.rml;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.GsonUtils;
import com.garritia.rml.ads.AppPreferences;
import com.garritia.rml.bean.user.User;
import com.garritia.rml.server.RmlServer;
import com.garritia.rml.ui.activity.MainActivity;
import com.garritia.rml.ui.activity.login.LoginActivity;
import com.garritia.rml.ui.service.manager.PlayServiceManager;
import com.garritia.rml.ui.service.websocket.BackService;
import com.garritia.rml.view.UserEditItem;
import com.garritia.rml.view.dialog.PrivacyDialogActy;
import com.garritia.rml.view.dialog.WebViewDialogActy;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.greenrobot.eventbus.EventBus;
import org.conscrypt.Conscrypt;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.Security;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import javax.net.ssl.HttpsURLConnection;

/**
 * Plays Android's part for the app in Robolectric: starts the stand-in server and points the app at it,
 * grants what a user would grant, launches the manifest's launcher, and starts the activities and services
 * that the app asks for while the main looper runs.
 */
public class AppHost {
    /**
     * Static and shared by every host; null until startServer runs, and the log-in, network and
     * media helpers use it.
     */
    public static RmlServer server;
    /**
     * Every opened screen in opening order, finished ones included; top skips those that are
     * finishing.
     */
    public final List<Activity> screens = new ArrayList<>();
    /**
     * Kept in the same order as screens, so screens.indexOf(x) gives the index of x's controller.
     */
    private final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();
    /**
     * Keyed by a screen opened for a result: the screen that asked, and in resultRequests the
     * intent it asked with. step adds and removes the two entries together.
     */
    private final Map<Activity, Activity> resultCallers = new HashMap<>();
    private final Map<Activity, Intent> resultRequests = new HashMap<>();
    /** The screens of every start in this JVM: Robolectric keeps them, with their timers, between tests. */
    private static final List<ActivityController<? extends Activity>> everyStart = new ArrayList<>();
    /**
     * At most one instance per service class, since startService reuses a running one.
     */
    public final List<Service> services = new ArrayList<>();
    /**
     * Services built before launch whose binder was already given to the shadow; each is taken out
     * when first started, so the created instance is the one behind that binder.
     */
    private final Map<Class<?>, ServiceController<? extends Service>> bindable = new HashMap<>();
    /** What the app started outside itself (the dialer, the browser ...), newest last. */
    public final List<Intent> outside = new ArrayList<>();
    /**
     * The time the main looper was last advanced to; it starts at construction, so the first step
     * advances by the time since then.
     */
    private long clock = System.currentTimeMillis();

    /** Before the application is created: the app reads these settings when its classes load. */
    public static void startServer() throws Exception {
        // Android's TLS provider, which Robolectric puts first for each test: the server's https is made with it too
        Security.insertProviderAt(Conscrypt.newProvider(), 1);
        server = new RmlServer();
        server.start();
        System.setProperty("rml.api.host", server.apiHost());
        System.setProperty("rml.socket.url", server.socketUrl());
        System.setProperty("rml.server.origin", server.origin());
        System.setProperty("rml.web.base", server.origin() + "/");
        System.setProperty("rml.play.domain", server.origin().substring("http://".length()));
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
        // A null unionid means no user is written, so the id 0 is never used.
        return startAs(0, null, null);
    }

    /** The launcher up to the main screen with nobody logged in, leaving the first-run screens open. */
    public MainActivity startFresh() throws Exception {
        return start(0, null, null);
    }

    /** The launcher up to the main screen, with the user that an earlier log-in saved on the phone. */
    public MainActivity startAs(int id, String unionid, String appOpenid) throws Exception {
        MainActivity main = start(id, unionid, appOpenid);
        // the user agrees to the first-run agreement and closes the bulletin
        if (top(PrivacyDialogActy.class) != null) {
            // Each dialog is tapped only if it is open, so a start where it does not appear passes
            // straight through.
            tapText(top(PrivacyDialogActy.class).getWindow().getDecorView(), "同意");
        }
        if (top(WebViewDialogActy.class) != null) {
            tapText(top(WebViewDialogActy.class).getWindow().getDecorView(), "我知道了");
        }
        // Gives the taps' effects time to run before the caller looks at the screen.
        run(300);
        return main;
    }

    private MainActivity start(int id, String unionid, String appOpenid) throws Exception {
        // as on Android, a screen that unbinds a service hears no disconnect (Robolectric's default reports one)
        shadowOf(app()).setUnbindServiceCallsOnServiceDisconnected(false);
        // a new start is a new process: the screens of the one before are gone
        for (ActivityController<? extends Activity> screen : everyStart) {
            try {
                // Destroying them also keeps their pending timers from running into this start.
                screen.destroy();
            } catch (RuntimeException gone) {
                // already destroyed
            }
        }
        everyStart.clear();
        // nor is its play service
        PlayServiceManager.getInstance().setPlayService(null);
        // a new start is a new process: the socket of the one before is gone, and so is its EventBus (with what it
        // had posted to a main looper that Robolectric has since cleared)
        if (BackService.socketClient != null) {
            BackService.socketClient.closeBlocking();
        }
        // Clearing EventBus's private static default instance makes the next getDefault build a
        // fresh bus with no subscribers from earlier starts.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        // Cleared first, so a start without a unionid always begins logged out.
        AppPreferences.getInstance().setCurrentUser(null);
        if (unionid != null) {
            // The user is written as JSON: id 7, unionid "u" and appOpenid "o" give
            // {"id":7,"unionid":"u","appOpenid":"o"}.
            AppPreferences.getInstance().setCurrentUser(GsonUtils.fromJson("{\"id\":" + id + ",\"unionid\":\"" + unionid
                    + "\",\"appOpenid\":\"" + appOpenid + "\"}", User.class));
        }
        // Permissions and the launch come after the reset, so the app's first reads see the new
        // state.
        grantPermissions();
        launch();
        // Null when the main screen does not appear within 20 seconds of real time, and the caller
        // then gets null.
        MainActivity main = runUntil(MainActivity.class, 20000);
        run(500);
        return main;
    }

    /** Runs the app until the condition holds or the time runs out; whether it holds. */
    public boolean waitFor(BooleanSupplier condition, long timeoutMs) throws Exception {
        // The limit is in real time, not looper time, and each step takes at least 20 ms.
        long end = System.currentTimeMillis() + timeoutMs;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            step();
        }
        // Checked once more after the loop, so a condition that turns true on the last step still
        // counts.
        return condition.getAsBoolean();
    }

    /** Taps a main-screen tab (R.id.tab_home, tab_emotion, tab_mine) and lets it load. */
    public void tab(MainActivity main, int tab) throws Exception {
        // performClick runs the tab's click listener directly, with no touch events.
        main.findViewById(tab).performClick();
        run(1000);
    }

    /** On the log-in screen: asks for a code, reads it off the phone's SMS and logs in. */
    public void logInByPhone(LoginActivity login, String phone) throws Exception {
        ((UserEditItem) login.findViewById(R.id.phone_item)).getEditTextView().setText(phone);
        login.findViewById(R.id.verify_button).performClick();
        // The wait lets the code request reach the server before smsCode asks it for the code.
        run(1000);
        ((UserEditItem) login.findViewById(R.id.phone_code_edit)).getEditTextView().setText(server.smsCode(phone));
        login.findViewById(R.id.login).performClick();
        run(1500);
    }

    /** The user leaves the app (the home key): the screen on top pauses and stops. */
    public void toBackground() throws Exception {
        // Needs an open screen: with none, indexOf gives -1 and get throws. Only the top screen's
        // controller changes.
        controllers.get(screens.indexOf(newest())).pause().stop();
        run(1000);
    }

    /** The user comes back to the app: the screen on top starts and resumes again. */
    public void toForeground() throws Exception {
        // restart runs onRestart and onStart before the resume.
        controllers.get(screens.indexOf(newest())).restart().resume();
        run(1000);
    }

    /** The phone loses or gets back its network: meanwhile the server can't be reached, and Android tells the app. */
    public void network(boolean up) throws Exception {
        // Up reports a connected Wi-Fi network; down reports no active network at all.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(up
                ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true)
                : null);
        // The server goes down before the broadcast, so whatever the app does on hearing it
        // already meets the outage.
        server.outage(!up);
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        run(1500);
    }

    /**
     * WeChat answers the app's payment request (prepayId) through its SDK channel, as the WeChat app does:
     * errCode 0 paid, -2 cancelled by the user, other values failed.
     */
    public void weChatPayAnswers(String prepayId, int errCode) throws Exception {
        PayResp resp = new PayResp();
        resp.prepayId = prepayId;
        resp.errCode = errCode;
        weChatAnswers(resp);
    }

    /** WeChat answers a request of the app through its SDK channel: payments to WXPayEntryActivity, the rest to WXEntryActivity. */
    public void weChatAnswers(BaseResp resp) throws Exception {
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app().getPackageName();
        // A PayResp goes to the package's .wxapi.WXPayEntryActivity; any other response goes to
        // .wxapi.WXEntryActivity.
        args.targetClassName = app().getPackageName() + (resp instanceof PayResp ? ".wxapi.WXPayEntryActivity" : ".wxapi.WXEntryActivity");
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        // The send starts the target activity from the application context, and the following run
        // lets step open it.
        MMessageActV2.send(app(), args);
        run(1000);
    }

    /**
     * The camera or the gallery that the app started for a result (the newest of {@link #outside}) answers with this
     * image, as the device does: the camera writes it to the app's EXTRA_OUTPUT, the gallery hands back a content uri
     * of it.
     */
    public void imagePicked(File image) throws Exception {
        // Always the newest outside intent, so the camera or gallery request must be the last
        // thing started outside, and the list must not be empty.
        Intent asked = outside.get(outside.size() - 1);
        Intent answer = null;
        if (MediaStore.ACTION_IMAGE_CAPTURE.equals(asked.getAction())) {
            // Camera: the image is written to the app's own output uri, and no result data comes
            // back, since answer stays null.
            Uri output = asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            try (ParcelFileDescriptor file = app().getContentResolver().openFileDescriptor(output, "w");
                 OutputStream out = new FileOutputStream(file.getFileDescriptor())) {
                Files.copy(image.toPath(), out);
            }
        } else {
            // Gallery: the uri's last segment is the count of outside starts so far, e.g. 3 on the
            // third, so each pick gets its own uri.
            answer = new Intent().setData(Uri.parse("content://media/external/images/media/" + outside.size()));
            // The shadow content resolver serves the image's bytes when the app opens this uri.
            shadowOf(app().getContentResolver()).registerInputStream(answer.getData(), new FileInputStream(image));
        }
        // Delivered to the newest screen and matched to its request by the asked intent.
        shadowOf(newest()).receiveResult(asked, Activity.RESULT_OK, answer);
        run(1500);
    }

    /** The user turned the app's notifications off in the system settings. */
    public void notificationsOff() {
        // MODE_IGNORED for the app's own uid and package makes the notification operation read as
        // switched off.
        shadowOf((AppOpsManager) app().getSystemService(Context.APP_OPS_SERVICE)).setMode(
                11 /* OP_POST_NOTIFICATION */, app().getApplicationInfo().uid, app().getPackageName(), AppOpsManager.MODE_IGNORED);
    }

    /** The screen's first frame is drawn: each TextureView on it gets its surface, as the phone's compositor hands it. */
    public static void drawSurfaces(View view) {
        // Only views still without a surface get one, so a second call does not fire the listener
        // again.
        if (view instanceof TextureView && !((TextureView) view).isAvailable()) {
            SurfaceTexture surface = new SurfaceTexture(false);
            ((TextureView) view).setSurfaceTexture(surface);
            ((TextureView) view).getSurfaceTextureListener().onSurfaceTextureAvailable(surface, view.getWidth(), view.getHeight());
        }
        // Recurses depth-first through every child, visible or not.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                drawSurfaces(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** The phone turns to the orientation that the newest screen asked for, as the system does (Robolectric only records the request). */
    public void turnAsAsked() throws Exception {
        Activity screen = newest();
        // Only a request for SCREEN_ORIENTATION_LANDSCAPE turns to landscape; every other request,
        // unspecified included, turns to portrait.
        RuntimeEnvironment.setQualifiers(screen.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ? "+land" : "+port");
        // Only the newest screen's controller receives the change.
        controllers.get(screens.indexOf(screen)).configurationChange();
        run(500);
    }

    /** The app outside (the gallery, the camera ...) that the newest screen asked for a result answers, and returns. */
    public void answer(Intent asked, int resultCode, Intent data) throws Exception {
        // asked must be the intent the newest screen started, so the shadow can match it to the
        // request code.
        shadowOf(newest()).receiveResult(asked, resultCode, data);
        run(1000);
    }

    /** The newest screen that is still open. */
    public Activity newest() {
        return top(Activity.class);
    }

    /** The window of the newest dialog. */
    public static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** The visible view that shows exactly this text; null when none does. */
    public static View find(View view, String text) {
        // An invisible or gone view hides its whole subtree. The search is depth-first and returns
        // the first view whose full text matches.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Where a finger on the text lands: the nearest clickable view that holds it; null when none does. */
    public static View clickable(View root, String text) {
        View v = find(root, text);
        // Climbs from the text view through its parents until one is clickable, so a label inside
        // a clickable row gives the row.
        while (v != null && !v.isClickable()) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** Taps the view that shows exactly this text; false when none does. */
    public static boolean tapText(View view, String text) {
        // Unlike find, this does not check visibility. performClick returns false for a view
        // without a click listener, and the search then goes on to later views.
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
        // Everything the phone provides is set up before the launcher runs, since the app may read
        // it while starting.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // the phone's cameras: 0 at the back, 1 at the front
        for (int facing : new int[]{Camera.CameraInfo.CAMERA_FACING_BACK, Camera.CameraInfo.CAMERA_FACING_FRONT}) {
            Camera.CameraInfo camera = new Camera.CameraInfo();
            camera.facing = facing;
            ShadowCamera.addCameraInfo(facing, camera);
        }
        // Binders must be registered before the app can bind during launch.
        registerBinders();
        registerMedia();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app().getPackageName());
        List<ResolveInfo> found = app().getPackageManager().queryIntentActivities(main, 0);
        // The first launcher activity the package manager returns is the one started.
        String name = found.get(0).activityInfo.name;
        main.setClassName(app(), name);
        return open(main);
    }

    /** Opens a screen by the intent that its own code reads (for screens that nothing in the app opens). */
    public <T extends Activity> T open(Class<T> screen) throws Exception {
        // The intent carries only the screen's class, no extras.
        return screen.cast(open(new Intent(app(), screen)));
    }

    public <T extends Activity> T open(Class<T> screen, Intent intent) throws Exception {
        return screen.cast(open(intent.setClass(app(), screen)));
    }

    private Activity open(Intent intent) throws Exception {
        // Needs an explicit component; the class is loaded by name and must be an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        if (app().getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode == ActivityInfo.LAUNCH_SINGLE_TASK) {
            // singleTask: the running instance comes to the top, the screens above it close, and it gets the intent
            Activity running = top(type);
            if (running != null) {
                // Walks down from the newest screen, finishing each one above the running
                // instance; running is in the list, so the loop stops there.
                for (int i = screens.size() - 1; screens.get(i) != running; i--) {
                    screens.get(i).finish();
                }
                // The same instance is returned and no new controller is made.
                controllers.get(screens.indexOf(running)).newIntent(intent);
                return running;
            }
        }
        // setup runs create, start, post-create and resume and makes the screen visible, so the
        // screen is fully shown when open returns.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        screens.add(controller.get());
        controllers.add(controller);
        // Also kept statically so the next start can destroy it.
        everyStart.add(controller);
        return controller.get();
    }

    /** Runs the main looper, starting what the app asks for, until the screen is up or the time runs out. */
    public <T extends Activity> T runUntil(Class<T> screen, long timeoutMs) throws Exception {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            step();
            // Looked up after each step, so a screen the step has just opened is found at once;
            // null on timeout.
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
        // Advances looper time by the real time since the last step, never backwards: steps at
        // 1000 ms and 1025 ms let 25 ms of delayed posts run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(0, now - clock)));
        clock = now;
        // Captured once, before this step opens any screen; the task list and the start queries
        // below use it.
        Activity top = newest();
        if (top != null) {
            // the system's task list, as ActivityManager reports it to the app
            ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
            task.topActivity = top.getComponentName();
            // Only the top screen is reported, as a single task.
            shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        }
        ShadowApplication application = shadowOf(app());
        Intent service;
        // Drains every queued service start, in the order the shadow hands them out.
        while ((service = application.getNextStartedService()) != null) {
            startService(service);
        }
        // the shadow hands the newest start first: open them in the order the app started them
        List<ShadowActivity.IntentForResult> started = new ArrayList<>();
        for (ShadowActivity.IntentForResult next; top != null && (next = shadowOf(top).getNextStartedActivityForResult()) != null; ) {
            // Inserting at the front reverses the shadow's newest-first order, so the list ends up
            // oldest first.
            started.add(0, next);
        }
        // the shadow lists each start twice, once with its request code: the plain list counts only before the first screen
        for (Intent next; (next = application.getNextStartedActivity()) != null; ) {
            // This queue is drained every step so it does not grow, but its entries are used only
            // while no screen is open, with request code -1.
            if (top == null) {
                started.add(0, new ShadowActivity.IntentForResult(next, -1));
            }
        }
        for (ShadowActivity.IntentForResult asked : started) {
            Intent next = asked.intent;
            List<ResolveInfo> handlers = app().getPackageManager().queryIntentActivities(next, 0);
            // An implicit intent is bound to the first activity that handles it; one without
            // handlers stays implicit and is recorded in outside.
            if (next.getComponent() == null && !handlers.isEmpty()) {
                next.setClassName(handlers.get(0).activityInfo.packageName, handlers.get(0).activityInfo.name);
            }
            // Only this app's own screens are opened; anything else is recorded as started
            // outside.
            if (next.getComponent() != null && next.getComponent().getPackageName().equals(app().getPackageName())) {
                Activity opened = open(next);
                // A code of -1, from a plain start, records no result route, and neither does a
                // start made before any screen was open.
                if (asked.requestCode >= 0 && top != null) {
                    resultCallers.put(opened, top);
                    resultRequests.put(opened, next);
                }
            } else {
                outside.add(next);
            }
        }
        // a screen started for a result hands it to the screen that asked, when it finishes
        for (Activity opened : new ArrayList<>(resultCallers.keySet())) {
            if (opened.isFinishing()) {
                Activity caller = resultCallers.remove(opened);
                // The result code and data are read from the finished screen's shadow and
                // delivered with the original request intent.
                shadowOf(caller).receiveResult(resultRequests.remove(opened), shadowOf(opened).getResultCode(),
                        shadowOf(opened).getResultIntent());
            }
        }
        // Sleeping in real time lets server replies and other background threads progress between
        // looper turns.
        Thread.sleep(20);
    }

    private void startService(Intent intent) throws Exception {
        Class<? extends Service> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
        for (Service running : services) {
            if (running.getClass() == type) {
                // A running instance gets the new command with startId 1, the startId every start
                // here uses.
                running.onStartCommand(intent, 0, 1);
                return;
            }
        }
        // A service prepared in registerBinders is created from that same controller, so the
        // started instance is the one whose binder the app was given.
        ServiceController<? extends Service> prepared = bindable.remove(type);
        if (prepared == null) {
            // With no prepared controller, the service is created and given its first command in
            // one chain.
            services.add(Robolectric.buildService(type, intent).create().startCommand(0, 1).get());
            return;
        }
        Service created = prepared.create().get();
        services.add(created);
        created.onStartCommand(intent, 0, 1);
    }

    /**
     * Android answers a bind with the service's binder however soon it comes after the start; the shadow looks the
     * binder up when the app binds, so each service of the manifest that has one gets it registered before the launch.
     */
    private void registerBinders() throws Exception {
        for (ServiceInfo info : app().getPackageManager().getPackageInfo(app().getPackageName(), PackageManager.GET_SERVICES).services) {
            Class<? extends Service> type = Class.forName(info.name).asSubclass(Service.class);
            ServiceController<? extends Service> controller = Robolectric.buildService(type);
            IBinder binder;
            try {
                // onBind is called on an instance that has not been created yet; a service that
                // throws here is skipped and never registered.
                binder = controller.get().onBind(new Intent(app(), type));
            } catch (RuntimeException e) {
                continue;
            }
            // A service that returns no binder stays unregistered and is built fresh when started.
            if (binder != null) {
                bindable.put(type, controller);
                shadowOf(app()).setComponentNameAndServiceForBindServiceForIntent(
                        new Intent(app(), type), new ComponentName(app(), type), binder);
            }
        }
    }

    /**
     * The phone trusts the video cloud's certificate, and its media player opens a source as a real one does:
     * the server answers with the length (X-Content-Duration), or the player reports an error once it plays.
     */
    private void registerMedia() throws Exception {
        // Every later HttpsURLConnection in this JVM that sets no factory of its own uses this
        // one.
        HttpsURLConnection.setDefaultSSLSocketFactory(server.mediaTrust());
        // The source address is read from DataSource's private field by reflection.
        final Field source = DataSource.class.getDeclaredField("dataSource");
        source.setAccessible(true);
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource dataSource) {
                int length = -1;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL((String) source.get(dataSource)).openConnection();
                    String header = connection.getHeaderField("X-Content-Duration");
                    if (connection.getResponseCode() / 100 == 2 && header != null) {
                        // The header is in seconds and becomes milliseconds: "12.5" gives 12500.
                        length = (int) (Double.parseDouble(header) * 1000);
                    }
                    connection.disconnect();
                } catch (Exception e) {
                    // Any failure, such as a bad address or a header that does not parse, ends as
                    // -1.
                    length = -1;
                }
                // The duration is never negative, and 100 is the preparation delay in
                // milliseconds.
                ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(Math.max(length, 0), 100);
                if (length < 0) {
                    // A missing length makes the player report MEDIA_ERROR_UNKNOWN with
                    // MEDIA_ERROR_IO as soon as it plays.
                    info.scheduleErrorAtOffset(0, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
                }
                return info;
            }
        });
    }

    /** The newest screen of that type that is still open. */
    public <T extends Activity> T top(Class<T> screen) {
        for (int i = screens.size() - 1; i >= 0; i--) {
            Activity activity = screens.get(i);
            // Finishing screens stay in the list but are skipped here.
            if (screen.isInstance(activity) && !activity.isFinishing()) {
                return screen.cast(activity);
            }
        }
        return null;
    }

    /** The texts a user sees on the screen. */
    public static List<String> visibleTexts(Activity activity) {
        // Reads the screen's own window only, so dialogs in other windows are not included.
        return visibleTexts(activity.getWindow().getDecorView());
    }

    public static List<String> visibleTexts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A hidden view drops its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Texts are trimmed and blank ones left out; the order is depth-first, with each
            // parent before its children.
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
