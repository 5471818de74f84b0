/*
 * Puts Alice into the host room of her live 201 and plays the viewers' side by calling the
 * server's live endpoints over HTTP as Bob or Carol. It then checks what the room shows: its
 * clock, audience, chat, likes, gifts, link-mic queue, landscape layout and how it ends. Remote
 * video is driven through TRTCCloud.remoteUser on room 90201, and a push message to user 1 is sent
 * with AppHost.server.send. The server runs once for the class and its data is shared. After each
 * test, restoreLive puts live 201 back on air in portrait and takes both viewers out of the room
 * and off video.
 */
package com.garritia.rml.ui.activity.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import com.garritia.rml.AppHost;
import com.garritia.rml.MyApplication;
import com.garritia.rml.R;
import com.garritia.rml.ui.activity.MainActivity;
import com.garritia.rml.utils.live.videolayout.TRTCVideoLayoutManager;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.trtc.TRTCCloud;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import okhttp3.Credentials;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** The host room of a live on air, with viewers on other phones calling the live endpoints. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveHostTest {
    /**
     * One client serves every viewer call; each request carries its own Authorization header.
     */
    private static final OkHttpClient PHONE = new OkHttpClient();

    @BeforeClass
    public static void server() throws Exception {
        AppHost.startServer();
    }

    @AfterClass
    public static void stop() throws Exception {
        AppHost.stopServer();
    }

    /** Alice's live goes back on air, in portrait, with an empty room, as the server's admin would set it. */
    @After
    public void restoreLive() {
        for (JsonElement e : AppHost.server.data().getAsJsonArray("lives")) {
            if (e.getAsJsonObject().get("id").getAsInt() == 201) {
                e.getAsJsonObject().addProperty("status", 1);
                e.getAsJsonObject().addProperty("screenState", 0);
            }
        }
        for (String user : new String[]{"bob", "carol"}) {
            phone(user, "POST live/leaveLiveRoom", "liveId", "201");
            // Users 2 and 3 are Bob and Carol; their remote video in room 90201 is switched off so
            // that the next test's layout starts empty.
            TRTCCloud.remoteUser(90201, user.equals("bob") ? "2" : "3", false);
        }
    }

    /** Another phone calls the server as that user (alice, bob or carol, as their app signs them in); the reply. */
    static JsonObject phone(String user, String route, String... params) {
        // Alice and Bob sign in with a phone number and password, and Carol with her union id and
        // a Base64 openid; all three are sent as HTTP Basic credentials.
        String auth = user.equals("alice") ? Credentials.basic("13800000001", "alice-pass")
                : user.equals("bob") ? Credentials.basic("13800000002", "bob-pass")
                : Credentials.basic("union-carol", Base64.encodeToString("openid-carol".getBytes(), Base64.NO_WRAP));
        // The route is the method and the path separated by one space, such as "POST
        // live/giveGift"; the path is appended to the server's API host.
        String[] call = route.split(" ");
        HttpUrl.Builder url = HttpUrl.get(AppHost.server.apiHost() + call[1]).newBuilder();
        FormBody.Builder form = new FormBody.Builder();
        // Params come in name and value pairs, so an odd count throws
        // ArrayIndexOutOfBoundsException. GET sends them in the query, and every other method
        // sends them as a form body.
        for (int i = 0; i < params.length; i += 2) {
            if (call[0].equals("GET")) {
                url.addQueryParameter(params[i], params[i + 1]);
            } else {
                form.add(params[i], params[i + 1]);
            }
        }
        Request.Builder request = new Request.Builder().url(url.build()).header("Authorization", auth);
        // Without a method call the builder stays a GET, which takes no body.
        if (!call[0].equals("GET")) {
            request.method(call[0], form.build());
        }
        try (Response response = PHONE.newCall(request.build()).execute()) {
            // The reply body must be a JSON object. The response is closed by try-with-resources,
            // and an I/O failure is rethrown unchecked so that callers need not declare it.
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String code(JsonObject reply) {
        // The reply's header.code as a string, compared by the tests with an expected code.
        return reply.getAsJsonObject("header").get("code").getAsString();
    }

    /** Alice goes live from the mine tab and is in the room of her live on air. */
    private static LiveHostActivity aliceInHerRoom(AppHost host) throws Exception {
        // frames come at the display's pace: an animation does not move the looper's clock past the real one
        ShadowChoreographer.setPaused(true);
        // Follows the same go-live path as GoLiveTest, with the permissions granted so that only
        // the agreement dialog shows. The 1.5 seconds after the room opens let its first loads
        // finish.
        MainActivity main = host.startAs(1, "union-alice", "app-openid-alice");
        shadowOf(host.app()).grantPermissions(GoLiveTest.LIVE_PERMISSIONS);
        host.tab(main, R.id.tab_mine);
        main.findViewById(R.id.live_activity_ll).performClick();
        host.run(300);
        AppHost.tapText(AppHost.dialog(), "同意");
        LiveHostActivity room = host.runUntil(LiveHostActivity.class, 5000);
        host.run(1500);
        return room;
    }

    private static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static int seconds(String clock) {
        // Reads the first space-separated token as HH:MM:SS, so "00:01:05 挂断" gives 65 seconds.
        String[] parts = clock.split(" ")[0].split(":");
        return Integer.parseInt(parts[0]) * 3600 + Integer.parseInt(parts[1]) * 60 + Integer.parseInt(parts[2]);
    }

    /**
     * Seconds since live 201's stored start, or -1 if that live is gone.
     */
    private static long startedAgo() {
        for (JsonElement e : AppHost.server.data().getAsJsonArray("lives")) {
            if (e.getAsJsonObject().get("id").getAsInt() == 201) {
                return System.currentTimeMillis() / 1000 - e.getAsJsonObject().get("startTime").getAsLong();
            }
        }
        return -1;
    }

    private static View row(LiveHostActivity room, int position) {
        // The view for that adapter position in the link-mic list, or null if that position is not
        // laid out yet.
        return ((RecyclerView) room.findViewById(R.id.rv_connection_members)).getLayoutManager().findViewByPosition(position);
    }

    private static boolean showsVideoOf(LiveHostActivity room, String userId) {
        // True when the video layout holds an entry for that user id.
        for (Object entity : ((TRTCVideoLayoutManager) room.findViewById(R.id.video_layout_manager)).getmLayoutEntityList()) {
            if (userId.equals(((TRTCVideoLayoutManager.TRTCLayoutEntity) entity).userId)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void hostRoomCountsTheLiveAndShowsItsAudienceChatLikesAndGifts() throws Exception {
        AppHost host = new AppHost();
        LiveHostActivity room = aliceInHerRoom(host);
        View screen = room.getWindow().getDecorView();
        // in the room, the clock runs from the live's start
        int shown = seconds(text(screen, R.id.tv_duration));
        // Three seconds of slack cover the time the room took to open; after another 1.5 seconds
        // the shown clock must have moved on.
        assertTrue(shown + " / " + startedAgo(), Math.abs(shown - startedAgo()) <= 3);
        host.run(1500);
        assertTrue(seconds(text(screen, R.id.tv_duration)) > shown);
        List<String> texts = AppHost.visibleTexts(room);
        // Chat already stored for the live shows on entry, as the sender's name, a full-width
        // colon, then the message.
        assertTrue(texts.toString(), texts.contains("Bob：老师好，想问一下怎么拒绝同事") && texts.contains("Carol老师：先肯定对方，再说明自己的安排"));

        // two viewers come in, one from Shanghai; one goes again
        phone("bob", "POST live/enterLiveRoom", "liveId", "201", "latitude", "31.2304", "longitude", "121.4737");
        phone("carol", "POST live/enterLiveRoom", "liveId", "201");
        host.run(800);
        assertEquals("2人", text(screen, R.id.tv_member_count));
        // the audience list, seen from Hangzhou (the phone's last location fix)
        MyApplication.getInstance().latitude = 30.2741;
        MyApplication.getInstance().longitude = 120.1551;
        // Tapping the count opens the audience list. Bob's distance runs from his entry
        // coordinates in Shanghai to the phone's in Hangzhou, shown as 164 km, while Carol sent no
        // coordinates and shows no distance.
        room.findViewById(R.id.tv_member_count).performClick();
        host.run(800);
        assertEquals(View.VISIBLE, room.findViewById(R.id.ll_audience_list).getVisibility());
        texts = AppHost.visibleTexts(room.findViewById(R.id.ll_audience_list));
        assertTrue(texts.toString(), texts.contains("共有2人围观") && texts.contains("Bob") && texts.contains("距您164公里")
                && texts.contains("Carol老师") && texts.contains("暂无距离"));
        room.findViewById(R.id.iv_audience_list_close).performClick();
        assertEquals(View.GONE, room.findViewById(R.id.ll_audience_list).getVisibility());
        // Carol leaving brings the count back to one.
        phone("carol", "POST live/leaveLiveRoom", "liveId", "201");
        host.run(800);
        assertEquals("1人", text(screen, R.id.tv_member_count));

        // chat comes in; the toggle hides and shows it
        phone("bob", "POST live/sendBulletChat", "liveId", "201", "msg", "怎么开口比较好？");
        host.run(800);
        assertTrue(AppHost.visibleTexts(room).contains("Bob：怎么开口比较好？"));
        // Each tap on the toggle hides or shows the chat list.
        room.findViewById(R.id.rl_bullet_toggle).performClick();
        assertEquals(View.GONE, room.findViewById(R.id.rv_bullet_chat).getVisibility());
        room.findViewById(R.id.rl_bullet_toggle).performClick();
        assertEquals(View.VISIBLE, room.findViewById(R.id.rv_bullet_chat).getVisibility());

        // One like from Bob must show the count as 1025.
        phone("bob", "POST live/giveThumbsUp", "liveId", "201");
        host.run(800);
        assertEquals("1025", text(screen, R.id.tv_thumbs_num));

        // Bob has no coins for a gift; Carol sends three flowers: the banner counts them with her name, then goes
        assertEquals("1003", code(phone("bob", "POST live/giveGift", "liveId", "201", "giftId", "221", "giftNum", "1")));
        phone("carol", "POST live/giveGift", "liveId", "201", "giftId", "221", "giftNum", "3");
        // The banner appears some time after the server call, so the test polls up to three
        // seconds for the count, then up to four more for the banner to hide.
        assertTrue(host.waitFor(() -> text(screen, R.id.tv_gift_count).equals("x3"), 3000));
        assertEquals("Carol老师", text(screen, R.id.tv_gift_sender));
        assertEquals("鲜花", text(screen, R.id.tv_gift_name));
        assertEquals(View.VISIBLE, room.findViewById(R.id.rl_gift_play_layout).getVisibility());
        assertTrue(host.waitFor(() -> room.findViewById(R.id.rl_gift_play_layout).getVisibility() == View.GONE, 4000));

        // a drawn heart: it is painted where she drew it, in the middle of the screen
        View scrawl = room.findViewById(R.id.scra_play_view);
        // The trajectory carries the sender's screen ratio, here this screen's own. Its single
        // point is expected to be painted at half the screen's width and height.
        double ratio = (double) com.blankj.utilcode.util.ScreenUtils.getScreenWidth() / com.blankj.utilcode.util.ScreenUtils.getScreenHeight();
        phone("carol", "POST live/giveGift", "liveId", "201", "giftId", "222", "giftNum", "1",
                "giftTrajectory", "{\"coordinate\":[{\"x\":50,\"y\":50}],\"ratio\":" + ratio + "}");
        int x = com.blankj.utilcode.util.ScreenUtils.getScreenWidth() / 2, y = com.blankj.utilcode.util.ScreenUtils.getScreenHeight() / 2;
        // Masking with 0xFFFFFF drops the alpha, so only the colour of the painted pixel is
        // compared.
        assertTrue(host.waitFor(() -> (pixel(scrawl, x, y) & 0xFFFFFF) == 0x999999, 3000));
        assertEquals("爱心", text(screen, R.id.tv_gift_name));

        // ending: cancelled first, then confirmed; the viewers hear that it closed and the home refreshes its lives
        room.findViewById(R.id.close_btn).performClick();
        assertTrue(AppHost.visibleTexts(AppHost.dialog()).contains("确定退出直播间吗？"));
        AppHost.tapText(AppHost.dialog(), "取消");
        host.run(500);
        assertFalse(room.isFinishing());
        // The home's live-list loads are counted before ending, so that a reload afterwards can be
        // detected.
        int homeLoads = AppHost.server.requests("GET live/getLiveList");
        room.findViewById(R.id.close_btn).performClick();
        AppHost.tapText(AppHost.dialog(), "结束");
        assertTrue(host.waitFor(room::isFinishing, 3000));
        host.run(1000);
        // Live 201 is taken to be the first in the list. Ending it stores status 2, and afterwards
        // a viewer can no longer enter.
        assertEquals(2, AppHost.server.data().getAsJsonArray("lives").get(0).getAsJsonObject().get("status").getAsInt());
        assertTrue(AppHost.server.requests("GET live/getLiveList") > homeLoads);
        assertEquals("1003", code(phone("carol", "POST live/enterLiveRoom", "liveId", "201")));
    }

    private static int pixel(View view, int x, int y) {
        // Renders the view into a fresh bitmap and reads one pixel, with the coordinates clamped
        // to the view's last row and column. The view must already be laid out, since createBitmap
        // fails on a zero size.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(Math.min(x, view.getWidth() - 1), Math.min(y, view.getHeight() - 1));
    }

    @Test
    public void linkMicQueueIsAcceptedShownTimedAndHungUp() throws Exception {
        AppHost host = new AppHost();
        LiveHostActivity room = aliceInHerRoom(host);
        View screen = room.getWindow().getDecorView();
        // Each viewer enters before asking to link, in this order, so the queue lists Bob first
        // and Carol second.
        for (String user : new String[]{"bob", "carol"}) {
            phone(user, "POST live/enterLiveRoom", "liveId", "201");
            phone(user, "POST live/sendConnectRequest", "liveId", "201");
        }
        host.run(1000);
        assertEquals(View.VISIBLE, room.findViewById(R.id.ll_connection_panel).getVisibility());
        assertEquals("共2人请求连麦咨询:", text(screen, R.id.tv_connection_notice));
        assertEquals("Bob", text(row(room, 0), R.id.adapter_connection_select_item_nickname));
        assertEquals("Carol老师", text(row(room, 1), R.id.adapter_connection_select_item_nickname));

        // Alice picks Carol and takes her onto the mic
        row(room, 1).findViewById(R.id.adapter_connection_select_item_layout).performClick();
        host.run(300);
        // Tapping a row only selects it; tapping the selected row's icon accepts the request.
        assertEquals(View.VISIBLE, row(room, 1).findViewById(R.id.adapter_connection_select_item_select_icon).getVisibility());
        assertEquals(View.INVISIBLE, row(room, 0).findViewById(R.id.adapter_connection_select_item_select_icon).getVisibility());
        row(room, 1).findViewById(R.id.adapter_connection_select_item_select_icon).performClick();
        host.run(1000);
        assertEquals(View.VISIBLE, room.findViewById(R.id.rtv_hang_up).getVisibility());
        assertEquals(View.GONE, room.findViewById(R.id.ll_connection_panel).getVisibility());
        // Carol's phone publishes: her video shows in the room, and the link is timed
        TRTCCloud.remoteUser(90201, "3", true);
        host.run(1500);
        assertTrue(showsVideoOf(room, "3"));
        // The link timer counts from the accepted link, so after 1.5 seconds it reads one to three
        // seconds.
        assertTrue(text(screen, R.id.rtv_hang_up), text(screen, R.id.rtv_hang_up).matches("00:00:0[1-3] 挂断"));
        assertTrue(text(screen, R.id.tv_connection_status).startsWith("Carol老师连麦中"));

        // hung up after confirming: Bob is the queue again, and Carol's video goes when she stops publishing
        room.findViewById(R.id.rtv_hang_up).performClick();
        assertTrue(AppHost.visibleTexts(AppHost.dialog()).contains("确定挂断连麦吗？"));
        AppHost.tapText(AppHost.dialog(), "结束");
        host.run(1000);
        assertEquals("挂断成功", ShadowToast.getTextOfLatestToast());
        TRTCCloud.remoteUser(90201, "3", false);
        host.run(500);
        assertFalse(showsVideoOf(room, "3"));
        assertEquals(View.GONE, room.findViewById(R.id.rtv_hang_up).getVisibility());
        // Once hung up, Carol is gone from the queue and only Bob remains.
        assertEquals("共1人请求连麦咨询:", text(screen, R.id.tv_connection_notice));

        // Bob takes his request back just before Alice accepts it: the server refuses, and she can pick again
        phone("bob", "POST live/cancelConnectRequest", "liveId", "201");
        row(room, 0).findViewById(R.id.adapter_connection_select_item_select_icon).performClick();
        host.run(1000);
        // The failed accept shows a toast, leaves no hang-up button and closes the panel.
        assertEquals("请求失败，请稍后重试", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, room.findViewById(R.id.rtv_hang_up).getVisibility());
        assertEquals(View.GONE, room.findViewById(R.id.ll_connection_panel).getVisibility());
    }

    @Test
    public void kickedOutDuringALinkTheHostHangsUpAndLeaves() throws Exception {
        AppHost host = new AppHost();
        LiveHostActivity room = aliceInHerRoom(host);
        phone("bob", "POST live/enterLiveRoom", "liveId", "201");
        phone("bob", "POST live/sendConnectRequest", "liveId", "201");
        host.run(1000);
        row(room, 0).findViewById(R.id.adapter_connection_select_item_select_icon).performClick();
        host.run(1000);
        assertEquals(View.VISIBLE, room.findViewById(R.id.rtv_hang_up).getVisibility());
        // Alice's account logs in on another phone
        assertTrue(host.waitFor(() -> AppHost.server.presence(1) != null, 12000));
        // The message is addressed to user 1, and the room must finish within three seconds of it.
        AppHost.server.send("{\"messageType\":2,\"messageReceiverUid\":1,\"messageContent\":\"账号在其他设备登录\"}");
        assertTrue(host.waitFor(room::isFinishing, 3000));
        host.run(1000);
        // the app hung the link up on its way out
        assertEquals("1003", code(phone("bob", "POST live/closeConnect", "liveId", "201", "authorId", "1", "audienceId", "2")));
    }

    @Test
    public void landscapeLiveTurnsThePhoneAndSetsUpTheRoomInItsLandscapeLayout() throws Exception {
        // Live 201 is taken to be the first in the list; landscape is stored as screenState 1, and
        // restoreLive resets it.
        AppHost.server.data().getAsJsonArray("lives").get(0).getAsJsonObject().addProperty("screenState", 1);
        AppHost host = new AppHost();
        LiveHostActivity room = aliceInHerRoom(host);
        // The room requests landscape, and turnAsAsked rotates the device to match; the clock and
        // the audience count must still work in that layout.
        assertEquals(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, room.getRequestedOrientation());
        host.turnAsAsked();
        host.run(1500);
        View screen = room.getWindow().getDecorView();
        assertTrue(Math.abs(seconds(text(screen, R.id.tv_duration)) - startedAgo()) <= 3);
        phone("bob", "POST live/enterLiveRoom", "liveId", "201");
        host.run(800);
        assertEquals("1人", text(screen, R.id.tv_member_count));
    }

    @Test
    public void openedWithoutItsLiveTheRoomClosesAndGoesAwayQuietly() throws Exception {
        AppHost host = new AppHost();
        host.startAs(1, "union-alice", "app-openid-alice");
        // Built without an intent, the room has no live to open and finishes during setup. A
        // second room is taken through pause, stop and destroy to check that its teardown also
        // runs without a live.
        LiveHostActivity bare = Robolectric.buildActivity(LiveHostActivity.class).setup().get();
        assertTrue(bare.isFinishing());
        Robolectric.buildActivity(LiveHostActivity.class).setup().pause().stop().destroy();
    }
}
