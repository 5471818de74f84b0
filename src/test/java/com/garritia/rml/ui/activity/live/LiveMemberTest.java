/*
 * Robolectric tests that drive the viewer's side of a live room against the in-process test server
 * that AppHost starts. Each test builds a fresh AppHost, logs in as user 2 and opens the room from
 * the home card through bobWatching. It then acts on the room's views and popups, and on other
 * users' phones through LiveHostTest.phone. Assertions read the screen, the server's request
 * counters and its JSON data. Tests change live 201 and user 2 directly in that data, and restore
 * puts them back after every test, so no test depends on the order the tests run in.
 */
package com.garritia.rml.ui.activity.live;

import static com.garritia.rml.ui.activity.live.GoLiveTest.LIVE_PERMISSIONS;
import static com.garritia.rml.ui.activity.live.GoLiveTest.live;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garritia.rml.AppHost;
import com.garritia.rml.MyApplication;
import com.garritia.rml.R;
import com.garritia.rml.ads.AppPreferences;
import com.garritia.rml.bean.live.LiveInfo;
import com.garritia.rml.ui.activity.MainActivity;
import com.garritia.rml.utils.date.DateUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tencent.trtc.TRTCCloud;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;


/** Watching Alice's live as Bob: entering from the home card, the stream, chat, likes, gifts, coins, link-mic, audience, leaving. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "h2400dp")
public class LiveMemberTest {
    /**
     * One server serves every test in the class, so the data edits that tests make persist between
     * tests and have to be undone by restore.
     */
    @BeforeClass
    public static void server() throws Exception {
        AppHost.startServer();
    }

    /**
     * Runs once, after restore has run for the last test.
     */
    @AfterClass
    public static void stop() throws Exception {
        AppHost.stopServer();
    }

    /** As the server's admin would: Alice's live back on air, free, in portrait, with an empty room; Bob without coins. */
    @After
    public void restore() {
        // Every field that some test changes is set back, so the next test again sees an on-air,
        // free, portrait live that the home card can open.
        JsonObject live = live(201);
        live.addProperty("status", 1);
        live.addProperty("screenState", 0);
        live.addProperty("payStatus", 0);
        live.addProperty("price", 0);
        // Both viewers leave so the anchor's audience list is empty and the watcher counts start
        // from scratch; leaving when not in the room is harmless here because the answer is not
        // checked.
        for (String user : new String[]{"bob", "carol"}) {
            LiveHostTest.phone(user, "POST live/leaveLiveRoom", "liveId", "201");
        }
        user(2).addProperty("goldCoinNum", 0);
        // Tests that need the anchor's stream switch the remote user on themselves; by default it
        // is off.
        TRTCCloud.remoteUser(90201, "1", false);
        // A zero location leaves the viewer without coordinates for tests that never set them.
        MyApplication.getInstance().latitude = 0;
        MyApplication.getInstance().longitude = 0;
    }

    /**
     * Linear scan of the server's users array by id; returns null when no user has that id. Tests
     * set coins through the returned object and later read it back to check what the server
     * charged.
     */
    private static JsonObject user(int id) {
        for (JsonElement e : AppHost.server.data().getAsJsonArray("users")) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * The newest order is the last element of the orders array, so this must be called right after
     * the purchase that created it; an empty array throws.
     */
    private static JsonObject newestOrder() {
        com.google.gson.JsonArray orders = AppHost.server.data().getAsJsonArray("orders");
        return orders.get(orders.size() - 1).getAsJsonObject();
    }

    /** Who is in the room of 201, as the anchor's audience list shows them. */
    private static String audience() {
        // Asked from the anchor's phone, so it reflects the server's membership and not the
        // viewer's screen; the result is the JSON text of the list, which tests search for
        // nickname and latitude fields.
        return LiveHostTest.phone("alice", "GET live/getLiveMembers", "liveId", "201").getAsJsonObject("data").get("liveMembers").toString();
    }

    /** Taps the text as a finger would (taps 1.6 s apart): the nearest clickable view that holds it takes the tap. */
    private static void tap(AppHost host, View root, String text) throws Exception {
        // The view's text is passed as the assertion message, so a missing label names itself in
        // the failure.
        View v = AppHost.clickable(root, text);
        assertNotNull(text, v);
        v.performClick();
        // The 1.6 s wait lets the screen the tap opens finish its requests and animations before
        // the next step.
        host.run(1600);
    }

    /**
     * Reads the current text of a TextView by id; a view of any other type makes the cast fail.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Parses an H:M:S clock into seconds, e.g. "01:02:03" gives 1*3600 + 2*60 + 3 = 3723; a clock
     * with fewer than three parts throws.
     */
    private static int seconds(String clock) {
        String[] parts = clock.split(":");
        return Integer.parseInt(parts[0]) * 3600 + Integer.parseInt(parts[1]) * 60 + Integer.parseInt(parts[2]);
    }

    /** Bob's home tab, logged in, with the camera, microphone and storage granted. */
    private static MainActivity bobsHome(AppHost host) throws Exception {
        // frames come at the display's pace: an animation does not move the looper's clock past the real one
        ShadowChoreographer.setPaused(true);
        // Logs in as user 2 with that user's login tokens and returns the main screen.
        MainActivity main = host.startAs(2, "union-bob", "app-openid-bob");
        // Granted before any tap, so entering the room skips the permission prompt that the first
        // test exercises.
        shadowOf(host.app()).grantPermissions(LIVE_PERMISSIONS);
        // the room's events reach the phone once its socket is open
        assertTrue(host.waitFor(() -> AppHost.server.presence(2) != null, 12000));
        host.tab(main, R.id.tab_home);
        return main;
    }

    /** Bob taps Alice's live on the home card and watches it. */
    private static LiveMemberActivity bobWatching(AppHost host) throws Exception {
        MainActivity main = bobsHome(host);
        tap(host, main.getWindow().getDecorView(), "晚间答疑：如何开口说不");
        // Waits up to 5 s for the room screen to come on top, then 1.5 s more for its enter
        // request and player setup.
        LiveMemberActivity room = host.runUntil(LiveMemberActivity.class, 5000);
        host.run(1500);
        return room;
    }

    /**
     * Robolectric keeps the most recently shown popup, so this returns whichever popup the last
     * action opened.
     */
    private static PopupWindow popup(AppHost host) {
        return shadowOf(host.app()).getLatestPopupWindow();
    }

    /** The gift popup of the room, as the gift button opens it. */
    private static PopupWindow giftPopup(AppHost host, LiveMemberActivity room) throws Exception {
        // The extra time lets the popup load its gift list and the coin balance before a test
        // reads them.
        room.findViewById(R.id.live_member_gift_img).performClick();
        host.run(1500);
        return popup(host);
    }

    /**
     * The position is passed as both the position and the item id; the short run lets the grid
     * mark the selection.
     */
    private static void pickGift(AppHost host, PopupWindow popup, int position) throws Exception {
        GridView grid = popup.getContentView().findViewById(R.id.grid_gift_anchor_gifts);
        grid.performItemClick(grid.getChildAt(position), position, position);
        host.run(300);
    }

    @Test
    public void enteringFromTheHomeCardChecksTheLiveThePermissionsAndItsStatus() throws Exception {
        AppHost host = new AppHost();
        // Pauses the choreographer for the same reason bobsHome does; this test logs in without
        // granting permissions so the prompt appears.
        ShadowChoreographer.setPaused(true);
        MainActivity main = host.startAs(2, "union-bob", "app-openid-bob");
        host.tab(main, R.id.tab_home);
        View home = main.getWindow().getDecorView();

        // the camera and microphone are asked for: refused for good, the settings are offered; granted there, the room opens
        int checks = AppHost.server.requests("GET live/getLiveList");
        tap(host, home, "晚间答疑：如何开口说不");
        assertEquals(checks + 1, AppHost.server.requests("GET live/getLiveList"));
        // The permission request is made by the main screen, not the room, because the room has
        // not opened yet.
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(Arrays.asList(LIVE_PERMISSIONS), Arrays.asList(asked.requestedPermissions));
        // With no rationale to show, the denials count as permanent, which makes the app offer its
        // settings dialog instead of asking again.
        for (String permission : asked.requestedPermissions) {
            shadowOf(host.app().getPackageManager()).setShouldShowRequestPermissionRationale(permission, false);
        }
        // Results 0 and -1 are Android's granted and denied codes: the middle two permissions are
        // refused, which is enough to block the room.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{0, -1, -1, 0});
        host.run(500);
        assertTrue(AppHost.visibleTexts(AppHost.dialog()).contains("允许权限"));
        assertEquals(null, host.top(LiveMemberActivity.class));
        shadowOf(host.app()).grantPermissions(LIVE_PERMISSIONS);

        // an announced live tells when it starts
        tap(host, home, "周末直播：和孩子一起面对情绪");
        // The expected text is built from the announced live's start time through the same date
        // formatter the app uses, so the test does not depend on the time zone.
        assertTrue(AppHost.visibleTexts(AppHost.dialog()).contains("直播将在"
                + DateUtils.formatDateTimeMinutes(live(202).get("noticeStartTime").getAsLong()) + "开始\n请耐心等待"));
        // a live that ended (or went invalid) since the home loaded: the check says so
        for (int status : new int[]{2, 3}) {
            live(201).addProperty("status", status);
            tap(host, home, "晚间答疑：如何开口说不");
            assertTrue(AppHost.visibleTexts(AppHost.dialog()).contains(status == 2 ? "直播已结束，请刷新列表或观看其他直播" : "此直播间已失效 从刷新列表"));
            assertEquals(null, host.top(LiveMemberActivity.class));
        }

        // on air: the viewer's room, with the live, the viewer, the signature and how long the live has been on
        live(201).addProperty("status", 1);
        tap(host, home, "晚间答疑：如何开口说不");
        LiveMemberActivity room = host.runUntil(LiveMemberActivity.class, 3000);
        // The room is handed the live, the viewer's id as a string, a signature from the server
        // and the seconds the live has been running.
        assertEquals(201, ((LiveInfo) room.getIntent().getSerializableExtra("live_info")).getId());
        assertEquals("2", room.getIntent().getStringExtra("userInfo"));
        assertTrue(room.getIntent().getStringExtra("user_sig").startsWith("usersig."));
        // Seconds elapsed since the live's start time; a 2 s margin absorbs the time the taps
        // took.
        long ago = System.currentTimeMillis() / 1000 - live(201).get("startTime").getAsLong();
        assertTrue(Math.abs(room.getIntent().getIntExtra("live_start_time", 0) - ago) <= 2);
    }

    @Test
    public void watchingEntersTheRoomThenPlaysTheBypassStreamAndTheButtonSwitches() throws Exception {
        // Alice's phone publishes; Bob's phone is in Hangzhou
        TRTCCloud.remoteUser(90201, "1", true);
        MyApplication.getInstance().latitude = 30.2741;
        MyApplication.getInstance().longitude = 120.1551;
        AppHost host = new AppHost();
        LiveMemberActivity room = bobWatching(host);
        // The latitude reaches the server as a string, so the check matches a quoted value.
        assertTrue(audience(), audience().contains("\"nickname\":\"Bob\"") && audience().contains("\"latitude\":\"30.2741\""));
        long ago = System.currentTimeMillis() / 1000 - live(201).get("startTime").getAsLong();
        // The on-screen clock is parsed back to seconds and compared with the elapsed time,
        // allowing 3 s for the time spent entering.
        assertTrue(Math.abs(seconds(text(room, R.id.live_time)) - ago) <= 3);
        assertEquals("Alice", text(room, R.id.live_name));
        // from the room to the CDN player, which plays Alice's stream
        assertEquals("切换UDP播放", text(room, R.id.btn_switch_cdn));
        assertEquals(View.VISIBLE, room.findViewById(R.id.trtc_cdn_play_view).getVisibility());
        assertEquals(View.GONE, room.findViewById(R.id.trtc_video_view_layout).getVisibility());
        // The switching dialog has closed once the CDN player started with the anchor's stream
        // available.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // the button goes back to the room (which an audience leaves again for the CDN player)
        room.findViewById(R.id.btn_switch_cdn).performClick();
        // Label and visibility flip at once on the click, while the switching dialog stays up
        // until the player settles.
        assertEquals("切换CDN播放", text(room, R.id.btn_switch_cdn));
        assertEquals(View.VISIBLE, room.findViewById(R.id.trtc_video_view_layout).getVisibility());
        assertTrue(AppHost.visibleTexts(AppHost.dialog()).contains("切换中"));
        host.run(1500);
        // After 1.5 s the audience is back on the CDN player, so the label reads as before.
        assertEquals("切换UDP播放", text(room, R.id.btn_switch_cdn));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // without Alice's stream the player gives up and the switch keeps showing until its time is up
        TRTCCloud.remoteUser(90201, "1", false);
        // With the anchor no longer publishing, the switch cannot complete, so after the same 1.5
        // s the dialog is still showing.
        room.findViewById(R.id.btn_switch_cdn).performClick();
        host.run(1500);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // the live ended while the screen was opening: it says so and closes
        room.findViewById(R.id.trtc_ib_back).performClick();
        // Confirming the exit dialog finishes the room; the test then reuses its intent so the
        // reopened screen carries the same live.
        AppHost.tapText(AppHost.dialog(), "结束");
        assertTrue(host.waitFor(room::isFinishing, 3000));
        live(201).addProperty("status", 2);
        // Opening the room directly skips the home card's status check, so it is the room itself
        // that finds status 2 and closes with the toast.
        LiveMemberActivity again = host.open(LiveMemberActivity.class, room.getIntent());
        assertTrue(host.waitFor(again::isFinishing, 3000));
        assertEquals("未找到相应的直播，请刷新列表重试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aLandscapeLiveTurnsThePhoneAndSetsUpInItsLandscapeLayout() throws Exception {
        // A screenState of 1 marks the live as landscape.
        live(201).addProperty("screenState", 1);
        AppHost host = new AppHost();
        LiveMemberActivity room = bobWatching(host);
        // The room asks for landscape as it starts; turnAsAsked applies that request to the
        // emulated display.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, room.getRequestedOrientation());
        host.turnAsAsked();
        host.run(1500);
        // After the turn, the same room instance is still the newest screen, with its name and
        // player button set up.
        assertEquals(room, host.newest());
        assertEquals("Alice", text(room, R.id.live_name));
        assertEquals("切换UDP播放", text(room, R.id.btn_switch_cdn));
        // A second viewer entering pushes a new count to the room, so it reads two people.
        LiveHostTest.phone("carol", "POST live/enterLiveRoom", "liveId", "201");
        host.run(800);
        assertEquals("2人", text(room, R.id.live_watch_num));
    }

    @Test
    public void openedWithoutItsLiveTheRoomClosesQuietly() throws Exception {
        AppHost host = new AppHost();
        host.startAs(2, "union-bob", "app-openid-bob");
        // Built with no intent extras, the room has no live to show and must finish by itself
        // within 2 s.
        LiveMemberActivity bare = Robolectric.buildActivity(LiveMemberActivity.class).setup().get();
        assertTrue(host.waitFor(bare::isFinishing, 2000));
    }

    @Test
    public void chatShowsTheHistoryAndNewLinesAndSendsNoEmptyMessage() throws Exception {
        AppHost host = new AppHost();
        LiveMemberActivity room = bobWatching(host);
        // The message toggle opens the chat list with the room's history already loaded.
        room.findViewById(R.id.live_member_msg_ll).performClick();
        host.run(300);
        List<String> texts = AppHost.visibleTexts(room.findViewById(R.id.member_live_recy));
        assertEquals(Arrays.asList("Bob：老师好，想问一下怎么拒绝同事", "Carol老师：先肯定对方，再说明自己的安排"), texts);
        LiveHostTest.phone("carol", "POST live/enterLiveRoom", "liveId", "201");
        // A line sent from another phone arrives through the room's events and is shown with that
        // user's nickname prefix.
        LiveHostTest.phone("carol", "POST live/sendBulletChat", "liveId", "201", "msg", "老师讲得真好");
        host.run(800);
        assertTrue(AppHost.visibleTexts(room).contains("Carol老师：老师讲得真好"));

        room.findViewById(R.id.live_member_input).performClick();
        host.run(300);
        View input = AppHost.dialog();
        // The request counter taken before sending proves that a blank message never reaches the
        // server.
        int sent = AppHost.server.requests("POST live/sendBulletChat");
        ((EditText) input.findViewById(R.id.edit_message)).setText("   ");
        input.findViewById(R.id.btn_send).performClick();
        host.run(500);
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(sent, AppHost.server.requests("POST live/sendBulletChat"));
        ((EditText) input.findViewById(R.id.edit_message)).setText("那怎么开口比较好？");
        input.findViewById(R.id.btn_send).performClick();
        host.run(1000);
        assertTrue(AppHost.visibleTexts(room).contains("Bob：那怎么开口比较好？"));
        // the keyboard's Enter sends as the button does
        ((EditText) input.findViewById(R.id.edit_message)).setText("周末有回放吗？");
        // Only an Enter key-up is dispatched; it sends the message without the send button being
        // clicked.
        input.findViewById(R.id.edit_message).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        host.run(1000);
        assertTrue(AppHost.visibleTexts(room).contains("Bob：周末有回放吗？"));
        // the toggle hides the chat
        room.findViewById(R.id.live_member_msg_ll).performClick();
        assertEquals(View.GONE, room.findViewById(R.id.member_live_recy).getVisibility());
    }

    @Test
    public void likesCountAsTheRoomHearsThem() throws Exception {
        AppHost host = new AppHost();
        LiveMemberActivity room = bobWatching(host);
        // The like count shown starts from the live's stored thumbs-up number.
        int likes = live(201).get("thumbsUpNum").getAsInt();
        assertEquals(String.valueOf(likes), text(room, R.id.like_img));
        // The viewer's own like adds one; another viewer's like reaches the room as an event and
        // adds another.
        room.findViewById(R.id.like_img).performClick();
        host.run(800);
        assertEquals(String.valueOf(likes + 1), text(room, R.id.like_img));
        LiveHostTest.phone("carol", "POST live/giveThumbsUp", "liveId", "201");
        host.run(800);
        assertEquals(String.valueOf(likes + 2), text(room, R.id.like_img));
    }

    @Test
    public void giftsCostCoinsAndShowInTheRoom() throws Exception {
        AppHost host = new AppHost();
        LiveMemberActivity room = bobWatching(host);
        // no coins: the server refuses, nothing is taken and nothing shows
        PopupWindow gifts = giftPopup(host, room);
        // The first text is the viewer's coin balance, followed by each gift's name and price and
        // then the popup's buttons.
        assertEquals(Arrays.asList("0", "鲜花", "1 金币", "爱心", "2 金币", "火箭", "50 金币", "充值", "赠送", "直接赠送"),
                AppHost.visibleTexts(gifts.getContentView()));
        // Position 0 is the one-coin flower, so two of them cost 2 coins against a balance of 0.
        pickGift(host, gifts, 0);
        ((EditText) gifts.getContentView().findViewById(R.id.edit_gift_count)).setText("2");
        int given = AppHost.server.requests("POST live/giveGift");
        gifts.getContentView().findViewById(R.id.btn_gift_send_confirm).performClick();
        host.run(1500);
        assertFalse(gifts.isShowing());
        // The app does send the request, but the server refuses it: the balance stays 0, the popup
        // closes anyway and no gift banner appears.
        assertEquals(given + 1, AppHost.server.requests("POST live/giveGift"));
        assertEquals(0, user(2).get("goldCoinNum").getAsInt());
        assertEquals(View.GONE, room.findViewById(R.id.gift_broadcast_layout).getVisibility());

        // with ten coins (as the admin gives them): three hearts, and the banner counts them with Bob's name
        user(2).addProperty("goldCoinNum", 10);
        gifts = giftPopup(host, room);
        // Reopening the popup reloads the balance the server now holds.
        assertEquals("10", AppHost.visibleTexts(gifts.getContentView()).get(0));
        gifts.getContentView().findViewById(R.id.btn_gift_send_confirm).performClick();
        // Confirming with no gift picked is rejected on the phone with a toast.
        assertEquals("请输入礼物数量", ShadowToast.getTextOfLatestToast());
        // Position 1 is the two-coin heart: 3 of them cost 6, leaving 10 - 6 = 4 coins, which the
        // check below confirms.
        pickGift(host, gifts, 1);
        ((EditText) gifts.getContentView().findViewById(R.id.edit_gift_count)).setText("3");
        gifts.getContentView().findViewById(R.id.btn_gift_send_confirm).performClick();
        assertTrue(host.waitFor(() -> text(room, R.id.broadcast_gift_num).equals("x3"), 3000));
        assertEquals("Bob", text(room, R.id.broadcast_user_name));
        assertEquals("爱心", text(room, R.id.broadcast_gift_info));
        assertEquals(4, user(2).get("goldCoinNum").getAsInt());
        // The banner hides itself within 4 s after showing.
        assertTrue(host.waitFor(() -> room.findViewById(R.id.gift_broadcast_layout).getVisibility() == View.GONE, 4000));

        // drawn flowers worth just the four coins left: sent with their path
        gifts = giftPopup(host, room);
        pickGift(host, gifts, 0);
        // The immediate-send button opens the drawing popup for the picked gift instead of
        // sending.
        gifts.getContentView().findViewById(R.id.btn_gift_send_immediate).performClick();
        host.run(500);
        PopupWindow draw = popup(host);
        // confirming with nothing drawn sends nothing
        given = AppHost.server.requests("POST live/giveGift");
        // With an empty drawing the confirm sends no request.
        draw.getContentView().findViewById(R.id.btn_gift_send_confirm).performClick();
        host.run(500);
        assertEquals(given, AppHost.server.requests("POST live/giveGift"));
        // The gift popup is opened again and the flower picked again to get a fresh drawing popup.
        draw = giftPopup(host, room);
        pickGift(host, draw, 0);
        draw.getContentView().findViewById(R.id.btn_gift_send_immediate).performClick();
        host.run(500);
        draw = popup(host);
        View scrawl = draw.getContentView().findViewById(R.id.scrawl_gift_scrawl);
        long t = SystemClock.uptimeMillis();
        // One stroke from (100,100) to (400,200): ten moves 20 ms apart, each 30 px right and 10
        // px down, then the lift at 300 ms.
        scrawl.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int k = 1; k <= 10; k++) {
            scrawl.dispatchTouchEvent(MotionEvent.obtain(t, t + k * 20, MotionEvent.ACTION_MOVE, 100 + k * 30, 100 + k * 10, 0));
        }
        scrawl.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 400, 200, 0));
        // The stroke's value here is 4 coins, at one coin per flower, which matches the 4 coins
        // left.
        assertEquals("价值4钱币", text(draw.getContentView(), R.id.txt_gift_scrawl_hint));
        draw.getContentView().findViewById(R.id.btn_gift_send_confirm).performClick();
        assertTrue(host.waitFor(() -> text(room, R.id.broadcast_gift_info).equals("鲜花"), 3000));
        // Sending the drawing spends the last 4 coins on the server.
        assertEquals(0, user(2).get("goldCoinNum").getAsInt());
    }

    /**
     * The same text reader as above, for views inside popups, which are not part of the activity.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void buyingCoinsFromTheGiftPopupEndsUnpaidUntilThePaymentIsMade() throws Exception {
        AppHost host = new AppHost();
        LiveMemberActivity room = bobWatching(host);
        PopupWindow gifts = giftPopup(host, room);
        // The recharge button opens the coin-pack popup on top of the gift popup.
        tap(host, gifts.getContentView(), "充值");
        PopupWindow coins = popup(host);
        // The balance comes first, then each pack's coin count and price.
        assertEquals(Arrays.asList("0", "60", "¥ 6", "300", "¥ 30", "980", "¥ 98"), AppHost.visibleTexts(coins.getContentView()));
        tap(host, coins.getContentView(), "60");
        PopupWindow detail = popup(host);
        assertTrue(AppHost.visibleTexts(detail.getContentView()).contains("名称: 金币60"));
        tap(host, detail.getContentView(), "立即购买");
        host.run(500);
        // The new order records orderType 6, orderTypeId 701, amount 600, payer 2 and status 0
        // (unpaid), in that order.
        JsonObject order = newestOrder();
        assertEquals("{6 701 600 2 0}", "{" + order.get("orderType") + " " + order.get("orderTypeId") + " "
                + order.get("amount") + " " + order.get("payerId") + " " + order.get("status") + "}");

        // the user cancels in WeChat: nothing is paid and the popups stay
        host.weChatPayAnswers("wx" + order.get("id").getAsInt(), -2);
        assertTrue(coins.isShowing() && detail.isShowing());
        assertEquals(0, user(2).get("goldCoinNum").getAsInt());
        // paid (the payment provider's notice, then WeChat's answer): the popups close and the coins are there
        AppHost.server.paid(order.get("id").getAsInt());
        host.weChatPayAnswers("wx" + order.get("id").getAsInt(), 0);
        assertFalse(coins.isShowing() || detail.isShowing());
        // The balance is checked in the stored current user on the phone, not only on the server.
        assertEquals(60, AppPreferences.getInstance().getCurrentUser().getGoldCoinNum());
        gifts.dismiss();
        // The gift popup is closed and reopened so that it shows the refreshed balance.
        assertEquals("60", AppHost.visibleTexts(giftPopup(host, room).getContentView()).get(0));
    }

    @Test
    public void linkMicIsAskedCancelledLinkedAndHungUp() throws Exception {
        // The anchor must be publishing for the room to have a stream while the mic link is
        // tested.
        TRTCCloud.remoteUser(90201, "1", true);
        AppHost host = new AppHost();
        LiveMemberActivity room = bobWatching(host);
        LiveHostTest.phone("carol", "POST live/enterLiveRoom", "liveId", "201");
        // The status button sends the viewer's link request, putting user 2 first in the queue.
        room.findViewById(R.id.live_member_status_btn).performClick();
        host.run(1000);
        assertEquals("申请上麦成功", ShadowToast.getTextOfLatestToast());
        // A second request from another viewer joins the queue behind user 2.
        LiveHostTest.phone("carol", "POST live/sendConnectRequest", "liveId", "201");
        host.run(800);
        assertEquals("取消", text(room, R.id.live_member_status_btn));
        assertEquals("咨询老师我排第1位", text(room, R.id.live_member_connection_text));
        // The queue list on the right shows requesters in the order they asked.
        assertEquals(Arrays.asList("Bob", "Carol老师"), AppHost.visibleTexts(room.findViewById(R.id.live_member_rightrecy)));

        // Bob takes his request back: Carol is the queue
        room.findViewById(R.id.live_member_status_btn).performClick();
        host.run(1000);
        assertEquals("申请连麦", text(room, R.id.live_member_status_btn));
        assertEquals("有1人想咨询老师", text(room, R.id.live_member_connection_text).trim());

        // asked again, Alice takes Bob onto the mic: his phone publishes to the room and the link is timed
        room.findViewById(R.id.live_member_status_btn).performClick();
        host.run(1000);
        assertEquals("咨询老师我排第2位", text(room, R.id.live_member_connection_text));
        // The anchor accepts user 2; 2.5 s later the button offers hang-up and the link timer
        // reads 1 to 3 seconds.
        LiveHostTest.phone("alice", "POST live/startConnect", "liveId", "201", "audienceId", "2");
        host.run(2500);
        assertEquals("挂断", text(room, R.id.live_member_status_btn));
        assertTrue(AppHost.visibleTexts(room).contains("连麦中"));
        assertTrue(text(room, R.id.live_member_link_time), text(room, R.id.live_member_link_time).matches("00:00:0[1-3]"));
        assertTrue(TRTCCloud.isPublishing(90201, "2"));
        // While linked, the room's video layout replaces the CDN player.
        assertEquals(View.VISIBLE, room.findViewById(R.id.trtc_video_view_layout).getVisibility());

        // hung up after confirming: the phone stops publishing and goes back to the CDN player
        room.findViewById(R.id.live_member_status_btn).performClick();
        // Hanging up needs a confirmation first, and the dialog's end button carries it out.
        assertTrue(AppHost.visibleTexts(AppHost.dialog()).contains("确定挂断连麦吗？"));
        AppHost.tapText(AppHost.dialog(), "结束");
        host.run(2500);
        assertFalse(TRTCCloud.isPublishing(90201, "2"));
        assertEquals("申请连麦", text(room, R.id.live_member_status_btn));
        assertEquals("切换UDP播放", text(room, R.id.btn_switch_cdn));
        assertFalse(AppHost.visibleTexts(room).contains("连麦中"));
    }

    @Test
    public void aPaidLiveAsksForItsConsultFeeBeforeTheLink() throws Exception {
        // payStatus 1 marks the live as paid, and the price 990 shows as 9.9 in the fee text.
        live(201).addProperty("payStatus", 1);
        live(201).addProperty("price", 990);
        AppHost host = new AppHost();
        LiveMemberActivity room = bobWatching(host);
        // On a paid live, the link request opens the fee dialog first, and the button stays on the
        // request state.
        room.findViewById(R.id.live_member_status_btn).performClick();
        host.run(1000);
        View fee = AppHost.dialog();
        assertTrue(AppHost.visibleTexts(fee).contains("主播设置了咨询费9.9元/次"));
        assertEquals("申请连麦", text(room, R.id.live_member_status_btn));
        AppHost.tapText(fee, "支付咨询费");
        host.run(1000);
        JsonObject order = newestOrder();
        // The fee order has orderType 5, orderTypeId 201 (the live's id), amount 990, payer 2 and
        // status 0.
        assertEquals("{5 201 990 2 0}", "{" + order.get("orderType") + " " + order.get("orderTypeId") + " "
                + order.get("amount") + " " + order.get("payerId") + " " + order.get("status") + "}");
        // sharing instead: without WeChat on the phone nothing is shared
        AppHost.tapText(fee, "分享直播间");
        host.run(1000);
        // Sharing needs WeChat on the phone; without it nothing leaves the phone.
        assertTrue(host.outside.isEmpty());

        // paid: the dialog closes and the next request is queued
        AppHost.server.paid(order.get("id").getAsInt());
        // Once the payment is marked and confirmed, the dialog closes; the following request then
        // queues as on a free live.
        host.weChatPayAnswers("wx" + order.get("id").getAsInt(), 0);
        assertFalse(fee.isShown());
        room.findViewById(R.id.live_member_status_btn).performClick();
        host.run(1000);
        assertEquals("申请上麦成功", ShadowToast.getTextOfLatestToast());
        assertEquals("取消", text(room, R.id.live_member_status_btn));
    }

    @Test
    public void audienceListShareAndLeaving() throws Exception {
        MyApplication.getInstance().latitude = 30.2741;
        MyApplication.getInstance().longitude = 120.1551;
        AppHost host = new AppHost();
        LiveMemberActivity room = bobWatching(host);
        // The second viewer enters with its own coordinates, so the list can show a distance
        // between the two viewers.
        LiveHostTest.phone("carol", "POST live/enterLiveRoom", "liveId", "201", "latitude", "31.2304", "longitude", "121.4737");
        host.run(800);
        assertEquals("2人", text(room, R.id.live_watch_num));
        room.findViewById(R.id.live_watch_num).performClick();
        host.run(800);
        View list = room.findViewById(R.id.layout_live_distance_ll);
        assertEquals(View.VISIBLE, list.getVisibility());
        // The viewer is 0 m from himself, and the two coordinate pairs are shown as 164 km apart.
        assertEquals(Arrays.asList("共有2人围观", "Bob", "距您0米", "Carol老师", "距您164公里"), AppHost.visibleTexts(list));
        room.findViewById(R.id.live_distance_list_back).performClick();
        assertEquals(View.GONE, list.getVisibility());

        // the share card needs WeChat on the phone: without it nothing is shared
        room.findViewById(R.id.live_share_img).performClick();
        host.run(1000);
        assertTrue(host.outside.isEmpty());

        // leaving: the back key asks first; cancelled, the room stays
        room.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(AppHost.visibleTexts(AppHost.dialog()).contains("确定退出直播间吗？"));
        AppHost.tapText(AppHost.dialog(), "取消");
        host.run(500);
        assertFalse(room.isFinishing());
        // The home list must be reloaded after leaving, which the request counter checks.
        int homeLoads = AppHost.server.requests("GET live/getLiveList");
        room.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AppHost.tapText(AppHost.dialog(), "结束");
        assertTrue(host.waitFor(room::isFinishing, 3000));
        host.run(800);
        // Leaving also removes user 2 from the server's audience for the room.
        assertFalse(audience().contains("\"nickname\":\"Bob\""));
        assertTrue(AppHost.server.requests("GET live/getLiveList") > homeLoads);
    }

    @Test
    public void kickedOutWhileLinkedTheViewerHangsUpAndLeaves() throws Exception {
        AppHost host = new AppHost();
        LiveMemberActivity room = bobWatching(host);
        // The viewer asks for the link and the anchor accepts it, so the viewer is linked when the
        // forced logout arrives.
        room.findViewById(R.id.live_member_status_btn).performClick();
        host.run(1000);
        LiveHostTest.phone("alice", "POST live/startConnect", "liveId", "201", "audienceId", "2");
        host.run(1500);
        assertEquals("挂断", text(room, R.id.live_member_status_btn));
        // Bob's account logs in on another phone
        assertTrue(host.waitFor(() -> AppHost.server.presence(2) != null, 12000));
        // A type 2 message pushed to uid 2 over the socket makes the linked room finish within 3
        // s.
        AppHost.server.send("{\"messageType\":2,\"messageReceiverUid\":2,\"messageContent\":\"账号在其他设备登录\"}");
        assertTrue(host.waitFor(room::isFinishing, 3000));
        host.run(800);
        // Once the viewer is gone, the test expects the anchor's close-link call to answer with
        // header code 1003, and the viewer is no longer listed in the audience.
        assertEquals("1003", LiveHostTest.phone("alice", "POST live/closeConnect", "liveId", "201", "audienceId", "2")
                .getAsJsonObject("header").get("code").getAsString());
        assertFalse(audience().contains("\"nickname\":\"Bob\""));
    }

    @Test
    public void theLiveClosingEndsTheRoom() throws Exception {
        AppHost host = new AppHost();
        LiveMemberActivity room = bobWatching(host);
        // The anchor setting the live to status 2 reaches the viewer's room, which finishes within
        // 3 s.
        LiveHostTest.phone("alice", "POST live/updateLive", "liveId", "201", "status", "2");
        assertTrue(host.waitFor(room::isFinishing, 3000));
    }
}
