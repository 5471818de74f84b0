/*
 * Walks an anchor from the mine tab's go-live row into either the host room of a live on air or
 * the setup screen. It then checks the setup screen's camera, direction, charge, time and cover
 * controls, and what starting, announcing or revoking a live writes into the server's lives. The
 * tests read and change the server's data directly: live 201 is Alice's and live 202 is Carol's.
 * Each test that needs a fresh setup first marks live 201 as ended, and restoreLives puts it back
 * on air and drops the lives a test created. The helpers sign in with permissions granted, pick a
 * cover or a time as a user would, and read uploaded covers back over HTTP.
 */
package com.garritia.rml.ui.activity.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.garritia.rml.AppHost;
import com.garritia.rml.R;
import com.garritia.rml.ui.activity.MainActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.imageio.ImageIO;

/** Going live from the mine tab: the entry, the setup screen, the cover, and starting, announcing or revoking a live. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GoLiveTest {
    /**
     * The four permissions the go-live flow asks for. They are granted up front by mineTab and by
     * the host-room tests, and the first test checks that exactly four are requested.
     */
    static final String[] LIVE_PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE};

    @BeforeClass
    public static void server() throws Exception {
        AppHost.startServer();
    }

    @AfterClass
    public static void stop() throws Exception {
        AppHost.stopServer();
    }

    /** Alice's live goes back on air, and the lives that a test made go, as the server's admin would do. */
    @After
    public void restoreLives() {
        // Some tests set live 201 to status 2 to get a fresh setup screen; status 1 puts it back
        // on air for the next test.
        live(201).addProperty("status", 1);
        com.google.gson.JsonArray lives = AppHost.server.data().getAsJsonArray("lives");
        // The loop walks backward so that removing an element does not shift the ones still to
        // visit. Lives with an id of 10000 or more are treated as ones created during the test.
        for (int i = lives.size() - 1; i >= 0; i--) {
            if (lives.get(i).getAsJsonObject().get("id").getAsInt() >= 10000) {
                lives.remove(i);
            }
        }
    }

    /** The anchor's mine tab, with the camera, microphone and storage granted. */
    private static MainActivity mineTab(AppHost host, int id, String name) throws Exception {
        MainActivity main = host.startAs(id, "union-" + name, "app-openid-" + name);
        // The live permissions are granted before the tab opens, so goLive never has to answer a
        // permission request.
        shadowOf(host.app()).grantPermissions(LIVE_PERMISSIONS);
        host.tab(main, R.id.tab_mine);
        return main;
    }

    /** Taps the go-live row, agreeing to the live agreement when it shows; the screen it opened. */
    private static Activity goLive(AppHost host, MainActivity main) throws Exception {
        main.findViewById(R.id.live_activity_ll).performClick();
        // Three hundred milliseconds let the agreement dialog show. The 2.5 seconds after agreeing
        // cover the server calls that lead to either the host room or the setup screen.
        host.run(300);
        AppHost.tapText(AppHost.dialog(), "同意");
        host.run(2500);
        return host.newest();
    }

    /**
     * Finds a live in the server's data by id, or returns null. The returned object is the stored
     * one, so changing it changes the server's data.
     */
    static JsonObject live(int id) {
        for (com.google.gson.JsonElement e : AppHost.server.data().getAsJsonArray("lives")) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * The last live in the server's list, which the tests take to be the one just created; it
     * throws if the list is empty.
     */
    private static JsonObject newestLive() {
        com.google.gson.JsonArray lives = AppHost.server.data().getAsJsonArray("lives");
        return lives.get(lives.size() - 1).getAsJsonObject();
    }

    /** A photo of that size, as a camera saves it. */
    private static byte[] photo(int width, int height) throws Exception {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                // Red grows with x and green with y, while blue stays zero. For example, in a 400
                // by 300 photo the pixel at x 200 gets red 200*255/400 = 127, so the JPEG has real
                // content to scale.
                image.setRGB(x, y, (x * 255 / width) << 16 | (y * 255 / height) << 8);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    private static BufferedImage cover(String url) throws Exception {
        // Downloads and decodes the image at that URL. ImageIO returns null for bytes it cannot
        // read, and the size checks would then fail with a NullPointerException.
        try (InputStream in = new URL(url).openStream()) {
            return ImageIO.read(in);
        }
    }

    /** The user picks the cover from the gallery, which answers with a photo of that size. */
    private static void pickCover(AppHost host, PushLiveActivity push, int width, int height) throws Exception {
        // The cover image opens a choice dialog; choosing the gallery sends an ACTION_PICK intent
        // out of the app, which is recorded last in host.outside.
        push.findViewById(R.id.live_push_room_img).performClick();
        AppHost.tapText(AppHost.dialog(), "从相册中选取");
        host.run(300);
        Intent pick = host.outside.get(host.outside.size() - 1);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The file goes into the public DCIM folder, named by its width. Its parent folder is
        // created first, since it may not exist in the test's storage.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "IMG_" + width + ".jpg");
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(photo(width, height));
        }
        // Answers the pick with the file's Uri as the result data, as a gallery would, then gives
        // the app a second to load and process it.
        host.answer(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        host.run(1000);
    }

    /** The user opens the start-time picker, moves its year wheel by that much and confirms. */
    private static void pickTime(AppHost host, PushLiveActivity push, int years) throws Exception {
        push.findViewById(R.id.live_push_time).performClick();
        // The picker's wheels are found by walking the latest dialog's view tree; the first one
        // found, in tree order, is taken as the year wheel.
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        List<NumberPicker> wheels = new ArrayList<>();
        collect(picker, wheels);
        // The picker opens on the current time, so adding 0 keeps now and adding 1 moves the time
        // a year ahead.
        wheels.get(0).setValue(wheels.get(0).getValue() + years);
        // tapText reports whether it found the text, so a missing confirm button fails here rather
        // than at a later assert.
        assertTrue(AppHost.tapText(picker, "确定"));
        host.run(200);
    }

    /**
     * Walks depth-first, children in index order, so the wheels come out in layout order; a view
     * that is neither a NumberPicker nor a ViewGroup is skipped.
     */
    private static void collect(View view, List<NumberPicker> wheels) {
        if (view instanceof NumberPicker) {
            wheels.add((NumberPicker) view);
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collect(((android.view.ViewGroup) view).getChildAt(i), wheels);
            }
        }
    }

    @Test
    public void goLiveOpensTheRunningLiveTheNoticeOrANewSetup() throws Exception {
        // Bob is no anchor: the mine tab has no go-live row for him
        AppHost host = new AppHost();
        MainActivity main = host.startAs(2, "union-bob", "app-openid-bob");
        host.tab(main, R.id.tab_mine);
        // Bob's user id is 2, and his mine tab must hide the go-live row entirely.
        assertEquals(View.GONE, main.findViewById(R.id.live_activity_ll).getVisibility());

        // Alice's first time: the agreement, which she first declines, then the permissions, which she first denies
        host = new AppHost();
        main = host.startAs(1, "union-alice", "app-openid-alice");
        host.tab(main, R.id.tab_mine);
        main.findViewById(R.id.live_activity_ll).performClick();
        assertTrue(AppHost.visibleTexts(AppHost.dialog()).toString().contains("直播用户服务协议条款"));
        AppHost.tapText(AppHost.dialog(), "不同意");
        host.run(300);
        // Declining the agreement requests no permission at all.
        assertEquals(null, shadowOf(main).getLastRequestedPermission());
        main.findViewById(R.id.live_activity_ll).performClick();
        AppHost.tapText(AppHost.dialog(), "同意");
        host.run(300);
        // Agreeing requests all four live permissions at once.
        String[] asked = shadowOf(main).getLastRequestedPermission().requestedPermissions;
        assertEquals(4, asked.length);
        for (String permission : asked) {
            // Each permission is set to show a rationale before the denial is handed over. The app
            // answers with a toast and stays on the main screen.
            shadowOf(host.app().getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
        }
        Fragment mine = main.getSupportFragmentManager().findFragmentById(R.id.home);
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        // Robolectric does not answer the permission request by itself, so the result is handed
        // straight to the fragment in R.id.home, with request code 124 and all four permissions
        // denied.
        mine.onRequestPermissionsResult(124, asked, denied);
        host.run(500);
        assertEquals("没有访问手机摄像头或存储权限", ShadowToast.getTextOfLatestToast());
        assertTrue(host.newest() == main);

        // granted now: her live on air opens in the host room, signed for her, its clock from its start
        main.findViewById(R.id.live_activity_ll).performClick();
        // A new int[4] is all zeros, and zero is PackageManager.PERMISSION_GRANTED, so this result
        // grants all four. The permissions are also granted in the shadow, so the app's own checks
        // agree.
        shadowOf(host.app()).grantPermissions(asked);
        mine.onRequestPermissionsResult(124, asked, new int[4]);
        // The host room can take several server round trips to open, so the looper runs until it
        // appears, for up to five seconds.
        LiveHostActivity room = host.runUntil(LiveHostActivity.class, 5000);
        assertNotNull(room);
        Intent extras = room.getIntent();
        assertEquals(201, extras.getIntExtra("liveId", 0));
        assertEquals(90201, extras.getIntExtra("room_id", 0));
        assertEquals("1", extras.getStringExtra("userInfo"));
        assertTrue(extras.getStringExtra("user_sig").startsWith("usersig."));
        // The live's clock is the seconds since its stored start time. The five seconds of slack
        // cover the time the test took to reach the room.
        long startedAgo = System.currentTimeMillis() / 1000 - live(201).get("startTime").getAsLong();
        assertTrue(Math.abs(extras.getIntExtra("live_start_time", 0) - startedAgo) <= 5);

        // Carol has a notice: the setup screen shows it, to start or revoke
        host = new AppHost();
        main = mineTab(host, 3, "carol");
        Activity push = goLive(host, main);
        assertTrue(push instanceof PushLiveActivity);
        // Type 1 with liveId 202 opens the setup screen on Carol's notice.
        assertEquals(1, push.getIntent().getIntExtra("type", 0));
        assertEquals(202, push.getIntent().getIntExtra("liveId", 0));
        List<String> texts = AppHost.visibleTexts(push);
        assertTrue(texts.toString(), texts.contains("周末直播：和孩子一起面对情绪") && texts.contains("撤销预告"));
        // The notice time is shown as yyyy-MM-dd HH:mm in the device's time zone, built from the
        // stored start time in seconds.
        assertTrue(texts.contains(new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(
                new java.util.Date(live(202).get("noticeStartTime").getAsLong() * 1000))));

        // once Alice's live has ended she has none: a new setup
        live(201).addProperty("status", 2);
        host = new AppHost();
        main = mineTab(host, 1, "alice");
        push = goLive(host, main);
        assertTrue(push instanceof PushLiveActivity);
        texts = AppHost.visibleTexts(push);
        // A fresh setup has no time chosen, offers the notice button and has nothing to revoke.
        assertTrue(texts.toString(), texts.contains("直播时间：请点击选择") && texts.contains("开播提醒") && !texts.contains("撤销预告"));
    }

    @Test
    public void setupScreenPreviewsTheCameraAndSetsDirectionChargeAndTime() throws Exception {
        // With live 201 ended, Alice gets a fresh setup screen instead of her host room.
        live(201).addProperty("status", 2);
        AppHost host = new AppHost();
        PushLiveActivity push = (PushLiveActivity) goLive(host, mineTab(host, 1, "alice"));
        // the preview starts on the front camera once the screen is drawn; the switch turns to the back one and again
        AppHost.drawSurfaces(push.getWindow().getDecorView());
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        push.findViewById(R.id.live_push_camera_switch_iv).performClick();
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        push.findViewById(R.id.live_push_camera_switch_iv).performClick();
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());

        push.findViewById(R.id.live_switch_direction_iv).performClick();
        // Each tap flips the direction and toasts the new one, starting from portrait.
        assertEquals("横屏直播", ShadowToast.getTextOfLatestToast());
        push.findViewById(R.id.live_switch_direction_iv).performClick();
        assertEquals("竖屏直播", ShadowToast.getTextOfLatestToast());

        View price = push.findViewById(R.id.push_ischarge_ll);
        // The price row shows only while charging is on, and each charge tap toggles it.
        assertEquals(View.GONE, price.getVisibility());
        push.findViewById(R.id.live_push_charge).performClick();
        assertEquals(View.VISIBLE, price.getVisibility());
        push.findViewById(R.id.live_push_charge).performClick();
        assertEquals(View.GONE, price.getVisibility());

        // the picker opens on now: this minute means going live now; next year means a notice
        String now = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date());
        pickTime(host, push, 0);
        assertEquals(now, ((TextView) push.findViewById(R.id.live_push_time)).getText().toString());
        assertEquals("立即开播", ((TextView) push.findViewById(R.id.live_push_begin)).getText().toString());
        pickTime(host, push, 1);
        String later = ((TextView) push.findViewById(R.id.live_push_time)).getText().toString();
        // Only the first four characters, the year, are compared.
        assertEquals(String.valueOf(Calendar.getInstance().get(Calendar.YEAR) + 1), later.substring(0, 4));
        assertEquals("开播提醒", ((TextView) push.findViewById(R.id.live_push_begin)).getText().toString());

        // The close button finishes the setup screen.
        push.findViewById(R.id.live_push_colse_iv).performClick();
        assertTrue(push.isFinishing());
    }

    @Test
    public void coverTakenWithTheCameraIsUploadedAndBecomesTheLivesCover() throws Exception {
        live(201).addProperty("status", 2);
        AppHost host = new AppHost();
        PushLiveActivity push = (PushLiveActivity) goLive(host, mineTab(host, 1, "alice"));
        ((EditText) push.findViewById(R.id.live_push_title)).setText("周三夜谈");
        // The title and time are set first, so that when starting, only the cover is missing.
        pickTime(host, push, 0);

        // the user backs out of the gallery: no cover yet
        push.findViewById(R.id.live_push_room_img).performClick();
        AppHost.tapText(AppHost.dialog(), "从相册中选取");
        host.run(300);
        // A cancelled pick with no data leaves the cover unset, so starting is refused with the
        // cover toast.
        host.answer(host.outside.get(host.outside.size() - 1), Activity.RESULT_CANCELED, null);
        push.findViewById(R.id.live_push_begin).performClick();
        assertEquals("请设置直播封面", ShadowToast.getTextOfLatestToast());

        // a photo taken with the camera, small enough to go up as it is
        push.findViewById(R.id.live_push_room_img).performClick();
        AppHost.tapText(AppHost.dialog(), "拍照");
        host.run(300);
        Intent capture = host.outside.get(host.outside.size() - 1);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        byte[] taken = photo(400, 300);
        // The camera intent carries an output Uri. The test writes the photo there through the
        // content resolver, as a camera app would, then answers RESULT_OK with no data, since the
        // image already sits at that Uri.
        try (OutputStream out = host.app().getContentResolver().openOutputStream((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            out.write(taken);
        }
        host.answer(capture, Activity.RESULT_OK, null);
        // With the time set to now, starting creates a live and opens the host room.
        push.findViewById(R.id.live_push_begin).performClick();
        assertNotNull(host.runUntil(LiveHostActivity.class, 5000));
        String coverUrl = newestLive().get("coverUrl").getAsString();
        // The cover went up under the server's file path, and reading it back shows that the 400
        // by 300 photo kept its size.
        assertTrue(coverUrl, coverUrl.startsWith(AppHost.server.origin() + "/v1/file/jingting/"));
        BufferedImage cover = cover(coverUrl);
        assertEquals(400, cover.getWidth());
        assertEquals(300, cover.getHeight());
    }

    @Test
    public void noticeIsPublishedRevokedAndStartedWithItsSettings() throws Exception {
        live(201).addProperty("status", 2);
        AppHost host = new AppHost();
        PushLiveActivity push = (PushLiveActivity) goLive(host, mineTab(host, 1, "alice"));
        // Checks run in order: the title first, then the price once charging is on. The cover and
        // time are set in between, so at the second try only the price is missing.
        push.findViewById(R.id.live_push_begin).performClick();
        assertEquals("请填写直播标题", ShadowToast.getTextOfLatestToast());
        ((EditText) push.findViewById(R.id.live_push_title)).setText("周末答疑");
        pickCover(host, push, 1600, 1200);
        pickTime(host, push, 1);
        push.findViewById(R.id.live_push_charge).performClick();
        push.findViewById(R.id.live_push_begin).performClick();
        assertEquals("请设置收费标准", ShadowToast.getTextOfLatestToast());
        ((EditText) push.findViewById(R.id.push_charge_et)).setText("12.5");
        // One direction tap switches to landscape, which is stored as screenState 1.
        push.findViewById(R.id.live_switch_direction_iv).performClick();

        // a notice for next year: the server keeps it unstarted, with its time, price and direction
        push.findViewById(R.id.live_push_begin).performClick();
        host.run(1000);
        JsonObject notice = newestLive();
        assertEquals("周末答疑", notice.get("title").getAsString());
        // A time a year ahead makes the start button publish a notice, stored with status 0; the
        // screen then offers both starting now and revoking.
        assertEquals(0, notice.get("status").getAsInt());
        // A price of 12.5 is stored as 1250, in hundredths.
        assertEquals(1250, notice.get("price").getAsInt());
        assertEquals(1, notice.get("screenState").getAsInt());
        assertEquals(Calendar.getInstance().get(Calendar.YEAR) + 1, yearOf(notice.get("noticeStartTime").getAsLong()));
        assertTrue(AppHost.visibleTexts(push).containsAll(java.util.Arrays.asList("立即开播", "撤销预告")));

        // revoked, the screen can be edited again; published again, it is a new notice
        push.findViewById(R.id.live_revoke_push_teaser).performClick();
        host.run(1000);
        assertEquals("已取消直播预告", ShadowToast.getTextOfLatestToast());
        assertEquals(3, notice.get("status").getAsInt());
        assertTrue(push.findViewById(R.id.live_push_title).isEnabled());
        // A second direction tap returns to portrait, so the next notice is stored with
        // screenState 0 under a new id.
        push.findViewById(R.id.live_switch_direction_iv).performClick();
        push.findViewById(R.id.live_push_begin).performClick();
        host.run(1000);
        JsonObject second = newestLive();
        assertTrue(second.get("id").getAsInt() != notice.get("id").getAsInt());
        assertEquals(0, second.get("screenState").getAsInt());

        // started now: the host room opens on it
        push.findViewById(R.id.live_push_begin).performClick();
        LiveHostActivity room = host.runUntil(LiveHostActivity.class, 5000);
        assertNotNull(room);
        assertEquals(second.get("id").getAsInt(), room.getIntent().getIntExtra("liveId", 0));
        assertEquals(second.get("roomId").getAsInt(), room.getIntent().getIntExtra("room_id", 0));
        assertEquals(1, second.get("status").getAsInt());
        // The 1600 by 1200 gallery photo is expected back at 800 by 600, unlike the camera photo,
        // which kept its size.
        BufferedImage cover = cover(second.get("coverUrl").getAsString());
        assertEquals(800, cover.getWidth());
        assertEquals(600, cover.getHeight());
    }

    /**
     * Converts epoch seconds to the calendar year in the default time zone.
     */
    private static int yearOf(long seconds) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(seconds * 1000);
        return c.get(Calendar.YEAR);
    }
}
