/*
 * Drives the app's web page screen in Robolectric with WebEngine as the WebView's shadow, so pages
 * come from the stub server. The scripts that the screen evaluates are recorded in
 * engine(page).scripts, and engine(page).call plays the page invoking a method on the JavaScript
 * object named myObject. Helpers open the screen from a mine tab row or the home banner, read its
 * toolbar title, the last script, the page's og meta tags and the server's newest order, and write
 * test photos. Each test then plays one side of the bridge: page to app (user info, phone,
 * buttons, pay, image pick, share), and app back to page through the callback scripts.
 */
package com.garritia.rml.ui.activity.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import com.drarotor.library.model.ResultInfo;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.garritia.rml.AppHost;
import com.garritia.rml.R;
import com.garritia.rml.WebEngine;
import com.garritia.rml.ui.activity.MainActivity;
import com.garritia.rml.ui.activity.sina.SinaActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The web page screen (help centre, banner pages, the join page) against stubs/server, with the WebView played by WebEngine. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WebEngine.class)
public class WebPageTest {
    @BeforeClass
    public static void server() throws Exception {
        AppHost.startServer();
    }

    @AfterClass
    public static void stop() throws Exception {
        AppHost.stopServer();
    }

    /** The mine tab's row (help centre, join) opens its page. */
    private static BaseWebView row(AppHost host, MainActivity main, int row) throws Exception {
        // Switches to the mine tab first so the row id is found in the shown layout; runUntil
        // waits up to 3000 ms for the page screen, and 300 ms more let the first page load.
        host.tab(main, R.id.tab_mine);
        main.findViewById(row).performClick();
        BaseWebView page = host.runUntil(BaseWebView.class, 3000);
        host.run(300);
        return page;
    }

    /** The home tab's banner with a web link (the third of the carousel) opens its page. */
    private static BaseWebView banner(AppHost host, MainActivity main) throws Exception {
        host.tab(main, R.id.tab_home);
        ViewPager pager = (ViewPager) ((ViewGroup) main.findViewById(R.id.banner_view)).getChildAt(0);
        // Rounds the current item down to a multiple of four and adds two, giving the third slide
        // of the current round: from item 401 that is 400 + 2 = 402, so the carousel moves only
        // within its present round.
        int target = pager.getCurrentItem() - pager.getCurrentItem() % 4 + 2;
        pager.setCurrentItem(target, false);
        host.run(100);
        // ViewPager children are not kept in item order, so the private position field of each
        // child's LayoutParams is read by reflection to find the child showing the target item,
        // and only that one is clicked.
        Field position = ViewPager.LayoutParams.class.getDeclaredField("position");
        position.setAccessible(true);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (position.getInt(pager.getChildAt(i).getLayoutParams()) == target) {
                pager.getChildAt(i).performClick();
            }
        }
        BaseWebView page = host.runUntil(BaseWebView.class, 3000);
        host.run(300);
        return page;
    }

    private static WebEngine engine(Activity page) {
        // The shadow attached to the screen's web view is the WebEngine that records scripts and
        // plays calls.
        return Shadow.extract(page.findViewById(R.id.web_view));
    }

    private static String title(Activity page) {
        return ((TextView) page.findViewById(R.id.tb_tv)).getText().toString();
    }

    private static String lastScript(Activity page) {
        // Gives an empty string when no script was evaluated, so callers can compare without a
        // size check.
        return engine(page).scripts.isEmpty() ? "" : engine(page).scripts.get(engine(page).scripts.size() - 1);
    }

    private static String meta(String html, String name) {
        // Matches only this exact attribute order and quoting, and returns the first match's
        // content, or null when the tag is missing.
        Matcher m = Pattern.compile("<meta property=\"og:" + name + "\" content=\"([^\"]*)\">").matcher(html);
        return m.find() ? m.group(1) : null;
    }

    private static JsonObject lastOrder() {
        // The newest order is the last in the server's list, so this is read right after a request
        // that creates one.
        JsonArray orders = AppHost.server.data().getAsJsonArray("orders");
        return orders.get(orders.size() - 1).getAsJsonObject();
    }

    private static File photo(int width, int height, int color) throws Exception {
        // A solid colour bitmap of the given size is saved as a JPEG at quality 90 in a temp file,
        // giving the picker a real image whose byte size the upload can be compared with.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = File.createTempFile("photo", ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    @Test
    public void bannerAndHelpPagesShowTheirTitleAndGoBackThroughTheHistory() throws Exception {
        AppHost host = new AppHost();
        MainActivity main = host.startAs(1, "union-alice", "app-openid-alice");
        BaseWebView page = banner(host, main);
        // The banner opens the server's activity page, and the toolbar takes that page's own
        // title.
        assertEquals(AppHost.server.origin() + "/static/activity.html", ((WebView) page.findViewById(R.id.web_view)).getUrl());
        assertEquals("春季学习节", title(page));
        page.finish();

        page = row(host, main, R.id.help_ll);
        assertEquals("帮助中心", title(page));
        assertTrue(engine(page).html().contains("<a href=\"/wx/static/serviceAgree.html\">"));
        // Following a link inside the page changes the toolbar to the new page's title.
        engine(page).tapLink(AppHost.server.origin() + "/wx/static/serviceAgree.html");
        host.run(300);
        assertEquals("用户服务协议", title(page));
        // The back arrow first goes back in the web history, restoring the help title and leaving
        // the screen open; only with no history left does it finish.
        page.findViewById(R.id.left_image).performClick();
        host.run(300);
        assertEquals("帮助中心", title(page));
        assertFalse(page.isFinishing());
        page.findViewById(R.id.left_image).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void pagesOffTheAppsSiteShowNoTitleAndNoAddressClosesTheScreen() throws Exception {
        AppHost host = new AppHost();
        BaseWebView page = banner(host, host.startLoggedOut());
        assertEquals("春季学习节", title(page));
        // a link to the same page under another site's name
        engine(page).tapLink(AppHost.server.origin().replace("127.0.0.1", "localhost") + "/static/activity.html");
        host.run(300);
        // The page keeps its own title, yet the toolbar stays empty, because the same server under
        // another host name is treated as off the app's site.
        assertTrue(engine(page).html().contains("<title>春季学习节</title>"));
        assertEquals("", title(page));
        // Going back returns to the app's host name, and the title comes back.
        page.findViewById(R.id.left_image).performClick();
        host.run(300);
        assertEquals("春季学习节", title(page));

        // Opened with no address, the screen finishes at once.
        assertTrue(host.open(BaseWebView.class).isFinishing());
    }

    @Test
    public void pageReadsTheLoggedInUserAndNothingWhenLoggedOut() throws Exception {
        // Each row is the id, union id, openid, nickname and phone that getUserInfo must hand back
        // for that login.
        String[][] users = {{"1", "union-alice", "app-openid-alice", "Alice", "13800000001"},
                {"2", "union-bob", "app-openid-bob", "Bob", "13800000002"}};
        for (String[] user : users) {
            AppHost host = new AppHost();
            BaseWebView page = row(host, host.startAs(Integer.parseInt(user[0]), user[1], user[2]), R.id.help_ll);
            engine(page).call("myObject", "getUserInfo");
            host.run(300);
            String script = lastScript(page);
            // The app answers by evaluating UserInfocallback with one argument; the message prints
            // the script when its shape is wrong.
            assertTrue(script, script.startsWith("UserInfocallback(") && script.endsWith(")"));
            // 17 is the length of 'UserInfocallback('; the argument inside the parentheses is a
            // quoted JavaScript string, so JSONTokener first reads it into a Java String, whose
            // content is then parsed as the JSON object.
            JSONObject json = new JSONObject((String) new JSONTokener(script.substring(17, script.length() - 1)).nextValue());
            assertEquals(user[0] + " " + user[1] + " " + user[2] + " " + user[3] + " " + user[4], json.getString("id") + " "
                    + json.getString("unionid") + " " + json.getString("appOpenid") + " " + json.getString("nickname") + " "
                    + json.getString("phoneNumber"));
        }

        AppHost host = new AppHost();
        BaseWebView page = banner(host, host.startLoggedOut());
        // Logged out, the call evaluates nothing at all, not even an empty callback.
        engine(page).call("myObject", "getUserInfo");
        host.run(300);
        assertTrue(engine(page).scripts.isEmpty());
    }

    @Test
    public void pageCallsAPhoneOnceAllowedTogglesTheTitleButtonsAndCloses() throws Exception {
        AppHost host = new AppHost();
        MainActivity main = host.startAs(2, "union-bob", "app-openid-bob");
        BaseWebView page = row(host, main, R.id.help_ll);
        engine(page).call("myObject", "callSystemPhone", "4001234567");
        host.run(300);
        // The call first asks for CALL_PHONE and starts no call while the permission is not
        // granted; host.outside holds the intents sent out of the app.
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(page).getLastRequestedPermission().requestedPermissions[0]);
        assertTrue(host.outside.stream().noneMatch(i -> Intent.ACTION_CALL.equals(i.getAction())));
        shadowOf(host.app()).grantPermissions(Manifest.permission.CALL_PHONE);
        // The grant is delivered by hand with request code 125, after which the number is dialled
        // with ACTION_CALL.
        page.onRequestPermissionsResult(125, new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_GRANTED});
        host.run(300);
        assertEquals(Intent.ACTION_CALL + " tel:4001234567", host.outside.get(host.outside.size() - 1).getAction() + " "
                + host.outside.get(host.outside.size() - 1).getDataString());
        // An empty number falls back to a fixed number.
        engine(page).call("myObject", "callSystemPhone", "");
        host.run(300);
        assertEquals("tel:4000000000", host.outside.get(host.outside.size() - 1).getDataString());

        // These bridge calls change the toolbar right away, without a host.run.
        engine(page).call("myObject", "hideShareButton");
        assertEquals(View.INVISIBLE, page.findViewById(R.id.right_image).getVisibility());
        engine(page).call("myObject", "shareButton");
        assertEquals(View.VISIBLE, page.findViewById(R.id.right_image).getVisibility());
        // The close button starts hidden; webViewCloseButton brings it up, and clicking it
        // finishes the screen at once.
        assertEquals(View.GONE, page.findViewById(R.id.close_btn).getVisibility());
        engine(page).call("myObject", "webViewCloseButton");
        page.findViewById(R.id.close_btn).performClick();
        assertTrue(page.isFinishing());

        page = row(host, main, R.id.join_in_ll);
        // goBackToView closes the join page and leaves the main screen on top.
        engine(page).call("myObject", "goBackToView");
        host.run(300);
        assertTrue(page.isFinishing());
        assertTrue(host.newest() instanceof MainActivity);
    }

    @Test
    public void shareButtonSharesThePagesTitleCoverLinkAndDescription() throws Exception {
        AppHost host = new AppHost();
        MainActivity main = host.startAs(2, "union-bob", "app-openid-bob");
        for (BaseWebView page : new BaseWebView[]{banner(host, main), row(host, main, R.id.help_ll)}) {
            page.findViewById(R.id.right_image).performClick();
            // The share button does not share at once: it evaluates onShareUrl() and waits for the
            // page to answer through onShareUrlCallback.
            assertEquals("onShareUrl()", lastScript(page));
            // the page's onShareUrl() answers with its share data
            String html = engine(page).html(), link = ((WebView) page.findViewById(R.id.web_view)).getUrl();
            // The share data is built the way a page would build it: title and description from
            // the og meta tags, the current URL as the link, and the image meta set as the path on
            // that link, so the scheme and host come from the link.
            JSONObject share = new JSONObject().put("title", meta(html, "title")).put("link", link)
                    .put("imgUrl", Uri.parse(link).buildUpon().path(meta(html, "image")).build().toString())
                    .put("desc", meta(html, "description"));
            engine(page).call("myObject", "onShareUrlCallback", share.toString());
            host.run(1000);
            // Picking Weibo in the share dialog starts SinaActivity, whose extras carry the title
            // as content, the description, the link and the image URL.
            assertTrue(AppHost.tapText(AppHost.dialog(), "新浪微博"));
            Intent weibo = shadowOf(host.app()).getNextStartedActivity();
            assertEquals(SinaActivity.class.getName(), weibo.getComponent().getClassName());
            assertEquals(share.getString("title") + " " + share.getString("desc") + " " + link + " " + share.getString("imgUrl"),
                    weibo.getStringExtra("content") + " " + weibo.getStringExtra("desc") + " " + weibo.getStringExtra("url") + " "
                            + weibo.getStringExtra("imageUrl"));
            page.finish();
        }

        BaseWebView page = row(host, main, R.id.help_ll);
        int dialogs = org.robolectric.shadows.ShadowDialog.getShownDialogs().size();
        // An empty answer opens no share dialog, so the count of shown dialogs is unchanged.
        engine(page).call("myObject", "onShareUrlCallback", "");
        assertEquals(dialogs, org.robolectric.shadows.ShadowDialog.getShownDialogs().size());
        // WeChat's answer to the share (through WXEntryActivity) and Weibo's share result reach the page
        SendMessageToWX.Resp shared = new SendMessageToWX.Resp();
        // Code 0 is WeChat's success; the page hears it as shareType 0, and the ResultInfo(12)
        // posted on the default EventBus below as shareType 3.
        shared.errCode = 0;
        host.weChatAnswers(shared);
        assertEquals("shareSuccessCallback('{\"shareType\":0}')", lastScript(page));
        EventBus.getDefault().post(new ResultInfo(12));
        host.run(200);
        assertEquals("shareSuccessCallback('{\"shareType\":3}')", lastScript(page));
    }

    @Test
    public void pageOrdersByWeChatPayStaysUnpaidAndHearsThePayAnswer() throws Exception {
        AppHost host = new AppHost();
        BaseWebView page = row(host, host.startAs(2, "union-bob", "app-openid-bob"), R.id.join_in_ll);
        // The page's JSON gives the order type, item, amount in fen and a store author; the app
        // creates the order for the logged-in user, payer 2, unpaid.
        engine(page).call("myObject", "toWxpay", "{\"orderType\":3,\"orderTypeId\":3,\"amount\":4900,\"storeAuthorId\":1}");
        host.run(1500);
        JsonObject order = lastOrder();
        assertEquals("3 3 4900 2 0", order.get("orderType") + " " + order.get("orderTypeId") + " " + order.get("amount") + " "
                + order.get("payerId") + " " + order.get("status"));
        host.weChatPayAnswers("wx" + order.get("id").getAsInt(), 0);
        // WeChat's success code 0 makes the app call wxPayCallback() on the page, yet the app's
        // answer alone leaves the order at status 0.
        assertEquals("wxPayCallback()", lastScript(page));
        assertEquals(0, lastOrder().get("status").getAsInt());

        engine(page).call("myObject", "toWxpay", "{\"orderType\":1,\"orderTypeId\":1002,\"amount\":990}");
        host.run(1500);
        order = lastOrder();
        assertEquals("1 1002 990 2 0", order.get("orderType") + " " + order.get("orderTypeId") + " " + order.get("amount") + " "
                + order.get("payerId") + " " + order.get("status"));
        int scripts = engine(page).scripts.size();
        // A failed answer, -1, evaluates no script at all.
        host.weChatPayAnswers("wx" + order.get("id").getAsInt(), -1);
        assertEquals(scripts, engine(page).scripts.size());

        // no amount: no order; a free course: the server refuses it
        int asked = AppHost.server.requests("POST order/createOrder");
        engine(page).call("myObject", "toWxpay", "{\"orderType\":3,\"orderTypeId\":3,\"amount\":0}");
        host.run(500);
        // An amount of 0 stops before any createOrder request, so the server's count of that
        // request is unchanged.
        assertEquals(asked, AppHost.server.requests("POST order/createOrder"));
        engine(page).call("myObject", "toWxpay", "{\"orderType\":3,\"orderTypeId\":2,\"amount\":100}");
        host.run(1500);
        // The refused order gives a failure toast, and no new order is stored, so the newest id is
        // still the previous order's.
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertEquals(order.get("id"), lastOrder().get("id"));
    }

    /**
     * Native graphics mode makes bitmap drawing and JPEG encoding real, so the upload size
     * comparison below measures actual image data.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pagePicksAnImageByCameraOrAlbumAndGetsItsUploadedUri() throws Exception {
        AppHost host = new AppHost();
        BaseWebView page = row(host, host.startAs(1, "union-alice", "app-openid-alice"), R.id.help_ll);
        engine(page).call("myObject", "selectImageInfo");
        host.run(300);
        // selectImageInfo asks for two permissions, storage first and camera second.
        assertEquals(Manifest.permission.CAMERA, shadowOf(page).getLastRequestedPermission().requestedPermissions[1]);
        shadowOf(host.app()).grantPermissions(Manifest.permission.CAMERA);
        // The grant is delivered by hand with request code 126 and both results granted, after
        // which the choice dialog is shown.
        page.onRequestPermissionsResult(126, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        host.run(300);

        String[] options = {"拍照", "从相册中选取"};
        String[] actions = {MediaStore.ACTION_IMAGE_CAPTURE, Intent.ACTION_PICK};
        // The two photos differ in size, shape and colour, one landscape and one portrait.
        File[] photos = {photo(1800, 1240, Color.RED), photo(1200, 1600, Color.BLUE)};
        for (int i = 0; i < 2; i++) {
            if (i > 0) {
                engine(page).call("myObject", "selectImageInfo");
            }
            assertTrue(AppHost.tapText(AppHost.dialog(), options[i]));
            host.run(300);
            // Each option sends its own intent out of the app: the camera capture or the gallery
            // pick.
            assertEquals(actions[i], host.outside.get(host.outside.size() - 1).getAction());
            // host.imagePicked answers that intent with the file; the app then uploads it and
            // passes the new URI to the page.
            host.imagePicked(photos[i]);
            JsonArray uploads = AppHost.server.records("uploads");
            JsonObject upload = uploads.get(uploads.size() - 1).getAsJsonObject();
            assertEquals(uploads.size(), i + 1);
            // The upload belongs to user 1 and is smaller than the picked file, so what is sent is
            // not the file as picked.
            assertTrue(upload.toString(), upload.get("authorId").getAsInt() == 1 && upload.get("size").getAsLong() < photos[i].length());
            assertEquals("selectImageCallback('" + upload.get("uri").getAsString() + "')", lastScript(page));
            assertTrue(upload.get("uri").getAsString().startsWith("/jingting/"));
        }
        // The two uploads get different URIs.
        assertFalse(AppHost.server.records("uploads").get(0).getAsJsonObject().get("uri")
                .equals(AppHost.server.records("uploads").get(1).getAsJsonObject().get("uri")));

        // the user leaves the camera without a photo: nothing is uploaded
        engine(page).call("myObject", "selectImageInfo");
        AppHost.tapText(AppHost.dialog(), "拍照");
        host.run(300);
        // A cancelled camera result with no data is delivered to the screen, and the upload count
        // stays at two.
        shadowOf(page).receiveResult(host.outside.get(host.outside.size() - 1), Activity.RESULT_CANCELED, null);
        host.run(1000);
        assertEquals(2, AppHost.server.records("uploads").size());
    }

    @Test
    public void pageVideoGoesFullscreenInLandscapeAndBack() throws Exception {
        AppHost host = new AppHost();
        BaseWebView page = row(host, host.startAs(1, "union-alice", "app-openid-alice"), R.id.help_ll);
        WebChromeClient chrome = shadowOf((WebView) page.findViewById(R.id.web_view)).getWebChromeClient();
        View video = new View(page);
        // A plain View is passed as the page's video view with an empty callback, and the screen
        // asks for landscape.
        chrome.onShowCustomView(video, () -> { });
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, page.getRequestedOrientation());
        // turnAsAsked applies the requested orientation, and the same activity stays on top, so
        // the turn does not recreate the screen.
        host.turnAsAsked();
        assertEquals(host.newest(), page);
        ViewGroup container = page.findViewById(R.id.fl_videocontainer);
        // Fullscreen hides the web view, puts the video view as the container's first child and
        // sets the window's fullscreen flag.
        assertEquals(View.GONE, page.findViewById(R.id.web_view).getVisibility());
        assertTrue(container.getVisibility() == View.VISIBLE && container.getChildAt(0) == video);
        assertTrue((page.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);

        // onHideCustomView reverses each step: it asks for portrait, shows the web view, empties
        // and hides the container and clears the flag.
        chrome.onHideCustomView();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, page.getRequestedOrientation());
        host.turnAsAsked();
        assertEquals(View.VISIBLE, page.findViewById(R.id.web_view).getVisibility());
        assertTrue(container.getVisibility() == View.GONE && container.getChildCount() == 0);
        assertEquals(0, page.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
