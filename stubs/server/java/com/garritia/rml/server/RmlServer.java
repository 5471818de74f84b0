// Stand-in of the app's server for the tests and the start command: the REST API under /v2/ and the socket at /ws, on MockWebServer, with in-memory data seeded from server-data.json.
package com.garritia.rml.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

import okhttp3.HttpUrl;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;
import okio.Buffer;

/**
 * Replies are {"header":{"code","description"},"data":...}; "1000" is success. Failures carry data {} (or the
 * description as a string for endpoints the app declares as InfoResult&lt;String&gt;), so the client shows the
 * description. Times are in seconds, durations in ms.
 */
public class RmlServer {

    static final String OK = "1000", NOT_LOGGED_IN = "1001", BAD_PARAM = "1002", DENIED = "1003", NOT_FOUND = "1004";
    private static final Set<String> TIME_KEYS = new HashSet<>(Arrays.asList(
            "created", "updated", "startTime", "noticeStartTime", "closeTime", "vipEndTime"));
    /** Endpoints the app declares as InfoResult<String>: their data is a plain string. */
    private static final Set<String> STRING_ROUTES = new HashSet<>(Arrays.asList(
            "POST tencentCloud/generateUserSigForLive", "POST shortVideo/likeVideo", "POST collection/addCollection",
            "PATCH video/addPlayCount", "POST comment/makeComment", "DELETE comment/deleteComment",
            "POST videoShare/createVideoShare", "PATCH video/updateVideoViewHistory", "GET public/vericode",
            "PATCH author/phoneNumber", "DELETE author/loginOut", "DELETE video/deleteVideoViewHistory",
            "POST storeApply/createStoreApply", "POST live/updateLive", "POST liveShare/createLiveShare",
            "POST live/leaveLiveRoom", "POST live/sendConnectRequest", "POST live/cancelConnectRequest", "POST live/startConnect",
            "POST live/closeConnect", "POST live/sendBulletChat", "POST live/giveGift", "POST live/giveThumbsUp",
            "PATCH course/addTotalStudy", "PATCH video/addVideoWatchCount", "POST store/addCourseToStore"));

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final MockWebServer web = new MockWebServer();
    /** The video cloud: course media over https, on a port of its own, with a certificate for 127.0.0.1. */
    private final MockWebServer mediaWeb = new MockWebServer();
    private final HeldCertificate mediaCertificate = new HeldCertificate.Builder().addSubjectAlternativeName("127.0.0.1").build();
    private final Set<WebSocket> sockets = new CopyOnWriteArraySet<>();
    private final long startTime = System.currentTimeMillis() / 1000;

    private JsonObject data;
    private final Set<String> likes = new HashSet<>();          // "uid:videoId"
    private final Set<String> collections = new HashSet<>();    // "uid:video:id" or "uid:course:id"
    private final Map<Integer, Map<Integer, Long>> shortHistory = new HashMap<>();         // uid -> short video -> time
    private final Map<Integer, Map<Integer, JsonObject>> watchHistory = new HashMap<>();   // uid -> lesson -> record
    private final Map<Integer, JsonObject> devices = new HashMap<>();                      // uid -> last login device
    private final Map<String, String[]> smsCodes = new HashMap<>();                        // phone -> {code, sent at}
    private final Map<WebSocket, String[]> socketOwners = new ConcurrentHashMap<>();       // socket -> {uid, deviceToken, last type, at}
    private final Map<String, Integer> calls = new HashMap<>();                            // route -> requests so far
    private final Map<Integer, Map<Integer, String[]>> rooms = new HashMap<>();            // live -> viewer in the room -> {latitude, longitude}
    private final Map<Integer, List<Integer>> linkQueues = new HashMap<>();                // live -> viewers asking to link, in order
    private final Map<Integer, Integer> linked = new HashMap<>();                          // live -> the viewer on the mic
    private final Map<String, byte[]> files = new HashMap<>();                             // uploaded file uri -> bytes
    private int nextId = 10000;
    private volatile boolean socketsRefused;

    static class ApiError extends RuntimeException {
        final String code;

        ApiError(String code, String description) {
            super(description);
            this.code = code;
        }
    }

    public void start() throws IOException {
        start(0);
    }

    public synchronized void start(int port) throws IOException {
        Logger.getLogger(MockWebServer.class.getName()).setLevel(Level.WARNING);
        Dispatcher dispatcher = new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return handle(request);
            }
        };
        web.setDispatcher(dispatcher);
        web.start(InetAddress.getByName("127.0.0.1"), port);
        mediaWeb.setDispatcher(dispatcher);
        mediaWeb.useHttps(tls(new HandshakeCertificates.Builder().heldCertificate(mediaCertificate).build()), false);
        mediaWeb.start(InetAddress.getByName("127.0.0.1"), 0);
        load();
    }

    public void shutdown() throws IOException {
        for (WebSocket socket : sockets) {
            socket.close(1001, "server shutdown");
        }
        sockets.clear();
        web.shutdown();
        mediaWeb.shutdown();
    }

    public String origin() {
        return "http://127.0.0.1:" + web.getPort();
    }

    /** The origin of the course media (https). */
    public String mediaOrigin() {
        return "https://127.0.0.1:" + mediaWeb.getPort();
    }

    /** What a phone needs to trust the media origin's certificate. */
    public SSLSocketFactory mediaTrust() {
        return tls(new HandshakeCertificates.Builder().addTrustedCertificate(mediaCertificate.certificate()).build());
    }

    /** With the platform's TLS provider (Conscrypt under Robolectric, where the JDK's own fails to start). */
    private static SSLSocketFactory tls(HandshakeCertificates certificates) {
        try {
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(new KeyManager[]{certificates.keyManager()}, new TrustManager[]{certificates.trustManager()}, null);
            return context.getSocketFactory();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public String apiHost() {
        return origin() + "/v2/";
    }

    public String socketUrl() {
        return "ws://127.0.0.1:" + web.getPort() + "/ws";
    }

    /** How many requests that route ("GET authorAccount/getAuthorAccount") has had. */
    public synchronized int requests(String route) {
        Integer n = calls.get(route);
        return n == null ? 0 : n;
    }

    /** A copy of what the server has recorded under that name (reports, storeApplications ...). */
    public synchronized JsonArray records(String name) {
        return data.has(name) ? data.getAsJsonArray(name).deepCopy() : new JsonArray();
    }

    /** The last verification code sent to that phone, as its owner reads it off the SMS; null when none was sent. */
    public synchronized String smsCode(String phone) {
        String[] sent = smsCodes.get(phone);
        return sent == null ? null : sent[0];
    }

    /** The seed data as the server holds it now, for a test to change as the server's admin would. */
    public JsonObject data() {
        return data;
    }

    /** The type of the last heartbeat (0 in the foreground, -1 in the background) of the user's open socket; null when none is open. */
    public Integer presence(int uid) {
        String[] latest = null;
        for (String[] owner : socketOwners.values()) {
            if (owner[0].equals(String.valueOf(uid)) && (latest == null || Long.parseLong(owner[3]) >= Long.parseLong(latest[3]))) {
                latest = owner;
            }
        }
        return latest == null ? null : Integer.valueOf(latest[2]);
    }

    /** Drops every socket as a server going down does (1001); the clients may connect again. */
    public void dropSockets() {
        for (WebSocket socket : sockets) {
            socket.close(1001, "going away");
        }
    }

    /** While out, the socket is dropped and cannot be reached, as when the network between the phone and the server fails. */
    public void outage(boolean out) {
        socketsRefused = out;
        if (out) {
            dropSockets();
        }
    }

    /** A user's sockets on other devices are taken offline (socket type 2). */
    private void kickOthers(String uid, String deviceToken) {
        for (Map.Entry<WebSocket, String[]> owner : socketOwners.entrySet()) {
            if (owner.getValue()[0].equals(uid) && !owner.getValue()[1].equals(deviceToken)) {
                JsonObject kick = new JsonObject();
                kick.addProperty("messageType", 2);
                kick.addProperty("messageReceiverUid", Integer.parseInt(uid));
                kick.addProperty("messageSendTime", now());
                kick.addProperty("messageContent", "账号在其他设备登录");
                owner.getKey().send(gson.toJson(kick));
            }
        }
    }

    /** Pushes one text frame to every open socket; returns how many sockets it went to. */
    public int send(String json) {
        int n = 0;
        for (WebSocket socket : sockets) {
            if (socket.send(json)) {
                n++;
            }
        }
        return n;
    }

    public static void main(String[] args) throws Exception {
        final RmlServer server = new RmlServer();
        server.start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("apiHost   " + server.apiHost());
        System.out.println("socketUrl " + server.socketUrl());
        System.out.println("origin    " + server.origin());
        Runtime.getRuntime().addShutdownHook(new Thread() {
            @Override
            public void run() {
                try {
                    server.shutdown();
                } catch (IOException ignored) {
                }
            }
        });
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- seed data

    private void load() throws IOException {
        InputStream in = RmlServer.class.getClassLoader().getResourceAsStream("server-data.json");
        if (in == null) {
            in = new FileInputStream(System.getProperty("rml.server.data", "stubs/server/resources/server-data.json"));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        in.close();
        String text = new String(out.toByteArray(), StandardCharsets.UTF_8).replace("{origin}", origin()).replace("{media}", mediaOrigin());
        data = JsonParser.parseString(text).getAsJsonObject();
        shiftTimes(data);
        for (JsonObject o : list("likes")) {
            likes.add(i(o, "authorId") + ":" + i(o, "videoId"));
        }
        for (JsonObject o : list("collections")) {
            collections.add(o.has("courseId") ? i(o, "authorId") + ":course:" + i(o, "courseId")
                    : i(o, "authorId") + ":video:" + i(o, "videoId"));
        }
        for (JsonObject o : list("shortVideoHistory")) {
            history(shortHistory, i(o, "authorId")).put(i(o, "videoId"), l(o, "updated"));
        }
        for (JsonObject o : list("watchHistory")) {
            JsonObject lesson = lesson(i(o, "videoId"));
            if (lesson != null) {
                recordWatch(i(o, "authorId"), lesson, i(o, "watchTime"), l(o, "updated"));
            }
        }
    }

    /** Seed times that are small numbers are offsets from the server's start. */
    private void shiftTimes(JsonElement e) {
        if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                shiftTimes(x);
            }
        } else if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
                JsonElement v = en.getValue();
                if (TIME_KEYS.contains(en.getKey()) && v.isJsonPrimitive() && v.getAsJsonPrimitive().isNumber()) {
                    long t = v.getAsLong();
                    if (t != 0 && Math.abs(t) < 100000000L) {
                        en.setValue(new JsonPrimitive(startTime + t));
                    }
                } else {
                    shiftTimes(v);
                }
            }
        }
    }

    // ---------------------------------------------------------------- dispatch

    private synchronized MockResponse handle(RecordedRequest r) {
        HttpUrl url = r.getRequestUrl();
        String path = url.encodedPath();
        if (path.equals("/ws")) {
            return socket(r);
        }
        if (path.startsWith("/download/rml-" + s(data.getAsJsonObject("appVersion"), "version"))) {
            return download();
        }
        if (path.startsWith("/img/")) {
            return image();
        }
        if (path.startsWith("/media/")) {
            return media(url);
        }
        if (path.startsWith("/v1/file")) {
            if (r.getMethod().equals("GET")) {
                byte[] kept = files.get(path.substring("/v1/file".length()));
                return kept == null ? new MockResponse().setResponseCode(404).setBody("not found")
                        : new MockResponse().setHeader("Content-Type", "image/jpeg").setBody(new Buffer().write(kept));
            }
            try {
                return reply(OK, "", upload(r, url, need(caller(r.getHeader("Authorization")), r.getHeader("Authorization"))));
            } catch (ApiError e) {
                return reply(e.code, e.getMessage(), new JsonObject());
            }
        }
        if (!path.startsWith("/v2/")) {
            return page(path);
        }
        String route = r.getMethod() + " " + path.substring(4);
        calls.put(route, requests(route) + 1);
        String auth = r.getHeader("Authorization");
        JsonObject me = caller(auth);
        try {
            Map<String, String> p = params(r, url);
            Object result = route(route, p, me, auth);
            if (result == null) {
                System.err.println("[RmlServer] no handler for " + r.getMethod() + " " + r.getPath());
                throw new ApiError(NOT_FOUND, "not found: " + path);
            }
            return reply(OK, "", result instanceof String ? new JsonPrimitive((String) result) : (JsonElement) result);
        } catch (ApiError e) {
            return reply(e.code, e.getMessage(), STRING_ROUTES.contains(route) ? new JsonPrimitive(e.getMessage()) : new JsonObject());
        } catch (RuntimeException e) {
            System.err.println("[RmlServer] failed on " + r.getMethod() + " " + r.getPath());
            e.printStackTrace();
            return reply("1005", "服务器错误", STRING_ROUTES.contains(route) ? new JsonPrimitive("服务器错误") : new JsonObject());
        }
    }

    private Object route(String route, Map<String, String> p, JsonObject me, String auth) {
        switch (route) {
            case "GET public/getSystemConfig": return systemConfig(p);
            case "POST author/autoLogin": return autoLogin(p);
            case "GET public/app-config": return appConfig(p);
            case "GET banner/getBannerList": return banners(p);
            case "GET course/getAppAllCourseCategoryList": return categories(p);
            case "GET course/getCourseList": return courseList(p, me);
            case "GET live/getLiveList": return liveList(p);
            case "POST tencentCloud/generateUserSigForLive": return userSig(need(me, auth));
            case "POST live/beginLive": return beginLive(p, need(me, auth));
            case "POST live/createLive": return createLive(p, need(me, auth));
            case "POST live/updateLive": return updateLive(p, need(me, auth));
            case "GET live/getBulletChat": return bulletChats(p);
            case "POST liveShare/createLiveShare": return createLiveShare(p, need(me, auth));
            case "GET live/getLiveMembers": return liveMembers(p);
            case "POST live/enterLiveRoom": return enterLiveRoom(p, need(me, auth));
            case "POST live/leaveLiveRoom": return leaveLiveRoom(p, need(me, auth));
            case "POST live/sendConnectRequest": return askToLink(p, need(me, auth), true);
            case "POST live/cancelConnectRequest": return askToLink(p, need(me, auth), false);
            case "POST live/startConnect": return startConnect(p, need(me, auth));
            case "POST live/closeConnect": return closeConnect(p, need(me, auth));
            case "POST live/sendBulletChat": return sendBulletChat(p, need(me, auth));
            case "POST live/giveGift": return giveGift(p, need(me, auth));
            case "POST live/giveThumbsUp": return giveThumbsUp(p, need(me, auth));
            case "GET live/getGiftList": return giftList(p);
            case "GET shortVideo/getShortVideoList": return shortVideoList(p, me);
            case "POST shortVideo/likeVideo": return likeVideo(p, need(me, auth));
            case "POST collection/addCollection": return addCollection(p, need(me, auth));
            case "PATCH video/addPlayCount": return addPlayCount(p, me);
            case "GET shortVideo/getMyCollectionVideoList": return myCollectionVideos(p, need(me, auth));
            case "GET shortVideo/getMyHistoryVideoList": return myHistoryVideos(p, need(me, auth));
            case "GET comment/getCommentList": return commentList(p);
            case "POST comment/makeComment": return makeComment(p, need(me, auth));
            case "DELETE comment/deleteComment": return deleteComment(p, need(me, auth));
            case "POST videoShare/createVideoShare": return createVideoShare(p, me);
            case "PATCH video/updateVideoViewHistory": return updateViewHistory(p, need(me, auth));
            case "GET authorAccount/getAuthorAccount": return userOut(need(me, auth));
            case "GET author/getUserCenterRedPoint": return redPoint(need(me, auth));
            case "GET store/getStoreEntryConditions": return storeEntry(need(me, auth));
            case "GET public/vericode": return sendCode(p);
            case "POST author/veriCodeLogin": return codeLogin(p);
            case "PATCH author/phoneNumber": return changePhone(p, need(me, auth));
            case "DELETE author/loginOut": return logout(need(me, auth));
            case "POST author/setPassword": return setPassword(p, need(me, auth));
            case "GET order/getGoldCoinList": return goldCoins(p);
            case "POST order/createOrder": return createOrder(p, need(me, auth));
            case "GET order/getMyOrderList": return myOrders(p, need(me, auth));
            case "PATCH authorAccount/updateAuthorAccount": return updateAccount(p, need(me, auth));
            case "PATCH author/updateAuthor": return updateAuthor(p, need(me, auth));
            case "GET authorAccount/getAccountTransactionRecordList": return transactions(p, need(me, auth));
            case "POST cashOut/cashOut": return cashOut(p, need(me, auth));
            case "POST qrCode/createWechatQRCode": return qrCode(p, need(me, auth));
            case "GET share/getShareList": return invitees(p, need(me, auth));
            case "GET videoShare/getCourseShareList": return courseShares(p, need(me, auth));
            case "GET videoShare/getVideoShareList": return shareRecords(p, need(me, auth));
            case "POST store/addCourseToStore": return addCourseToStore(p, need(me, auth));
            case "GET order/getMyRewardRecordList": return rewards(p, need(me, auth));
            case "GET message/getAppMessageList": return messages(p, need(me, auth));
            case "GET recentActivity/getRecentActivityList": return recentActivities(p);
            case "DELETE video/deleteVideoViewHistory": return clearViewHistory(need(me, auth));
            case "GET collection/getMyCollectionCourseList": return myCollectionCourses(p, need(me, auth));
            case "GET video/getVideoList": return videoList(p, me);
            case "PATCH video/addReport": return addReport(p, need(me, auth));
            case "GET joinUs/getJoinUsColumnList": return joinUsList(p);
            case "POST storeApply/createStoreApply": return storeApply(p, need(me, auth));
            case "GET course/getCourseInfo": return courseInfo(p, me);
            case "GET course/getCourseVideoList": return courseVideoList(p, me);
            case "GET video/getVideoViewHistory": return viewHistory(p, me);
            case "GET video/getVideoInfo": return lesson(num(p, "id", 0)) != null ? lessonInfo(p, me) : videoInfo(p);
            case "POST course/addLike": return addCourseLike(p, need(me, auth));
            case "PATCH course/addTotalStudy": return addTotalStudy(p, me);
            case "PATCH video/addVideoWatchCount": return addWatchCount(p, me);
            default:
                if (route.startsWith("GET public/version/")) {
                    return appInfo(route.substring("GET public/version/".length()), p);
                }
                return null;
        }
    }

    private MockResponse reply(String code, String description, JsonElement body) {
        JsonObject header = new JsonObject();
        header.addProperty("code", code);
        header.addProperty("description", description);
        JsonObject o = new JsonObject();
        o.add("header", header);
        o.add("data", body);
        return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody(gson.toJson(o));
    }

    private Map<String, String> params(RecordedRequest r, HttpUrl url) {
        Map<String, String> p = new HashMap<>();
        for (String name : url.queryParameterNames()) {
            p.put(name, url.queryParameter(name));
        }
        String type = r.getHeader("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            for (String pair : r.getBody().clone().readUtf8().split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int eq = pair.indexOf('=');
                try {
                    p.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                            eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                } catch (IOException e) {
                    throw new ApiError(BAD_PARAM, "参数错误");
                }
            }
        }
        return p;
    }

    /** Basic base64("phone:password") or base64("unionid:" + base64(openid or appOpenid)); null when it matches no one. */
    private JsonObject caller(String auth) {
        if (auth == null || !auth.startsWith("Basic ")) {
            return null;
        }
        String pair;
        try {
            pair = new String(Base64.getDecoder().decode(auth.substring(6).trim()), StandardCharsets.ISO_8859_1);
        } catch (IllegalArgumentException e) {
            return null;
        }
        int colon = pair.indexOf(':');
        if (colon < 0) {
            return null;
        }
        String name = pair.substring(0, colon), secret = pair.substring(colon + 1);
        for (JsonObject u : list("users")) {
            if (!s(u, "password").isEmpty() && name.equals(s(u, "phoneNumber")) && secret.equals(s(u, "password"))) {
                return u;
            }
            if (!s(u, "unionid").isEmpty() && name.equals(s(u, "unionid"))
                    && (secret.equals(b64(s(u, "openid"))) || secret.equals(b64(s(u, "appOpenid"))))) {
                return u;
            }
        }
        return null;
    }

    private JsonObject need(JsonObject me, String auth) {
        if (me == null) {
            throw auth == null || auth.trim().isEmpty() ? new ApiError(NOT_LOGGED_IN, "请先登录")
                    : new ApiError(DENIED, "账号或密码错误，请重新登录");
        }
        return me;
    }

    // ---------------------------------------------------------------- start-up

    private JsonObject systemConfig(Map<String, String> p) {
        JsonArray out = new JsonArray();
        for (String program : str(p, "program").split(",")) {
            for (JsonObject c : list("systemConfig")) {
                if (s(c, "program").equals(program.trim())) {
                    out.add(c.deepCopy());
                }
            }
        }
        JsonObject o = new JsonObject();
        o.add("systemConfigList", out);
        return o;
    }

    /** Silent re-login by unionid plus the app openid (or the web openid); stores the device. */
    private JsonObject autoLogin(Map<String, String> p) {
        String unionid = str(p, "unionid"), appOpenid = str(p, "appOpenid"), openid = str(p, "openid");
        if (unionid.isEmpty() || (appOpenid.isEmpty() && openid.isEmpty())) {
            throw new ApiError(BAD_PARAM, "缺少登录信息");
        }
        for (JsonObject u : list("users")) {
            if (unionid.equals(s(u, "unionid"))) {
                boolean match = !appOpenid.isEmpty() ? appOpenid.equals(s(u, "appOpenid")) : openid.equals(s(u, "openid"));
                if (!match) {
                    throw new ApiError(DENIED, "登录信息已失效，请重新登录");
                }
                return signIn(u, p);
            }
        }
        throw new ApiError(NOT_FOUND, "用户不存在，请重新登录");
    }

    /** Stores the device of this login and takes the user's sockets on other devices offline (socket type 2). */
    private JsonObject signIn(JsonObject u, Map<String, String> p) {
        JsonObject device = new JsonObject();
        for (String k : new String[]{"system", "manufacturers", "deviceToken", "deviceModel", "systemVersion", "appVersion"}) {
            device.addProperty(k, str(p, k));
        }
        devices.put(i(u, "id"), device);
        kickOthers(String.valueOf(i(u, "id")), str(p, "deviceToken"));
        JsonObject o = new JsonObject();
        o.add("author", userOut(u));
        return o;
    }

    // ---------------------------------------------------------------- account

    /** bind 1: a code to log in with; bind 2: a code to bind the phone to the caller's account. */
    private String sendCode(Map<String, String> p) {
        String phone = phone(p, "phoneNum");
        if (num(p, "bind", 1) == 2 && userByPhone(phone) != null) {
            throw new ApiError(BAD_PARAM, "该手机号已绑定其他账号");
        }
        String code = String.valueOf(100000 + new Random().nextInt(900000));
        smsCodes.put(phone, new String[]{code, String.valueOf(now())});
        return "验证码已发送";
    }

    /** Uses up the phone's code; a code is good for 5 minutes. */
    private void checkCode(String phone, String code) {
        String[] sent = smsCodes.get(phone);
        if (sent == null || !sent[0].equals(code.trim()) || now() - Long.parseLong(sent[1]) > 300) {
            throw new ApiError(BAD_PARAM, "验证码错误或已过期");
        }
        smsCodes.remove(phone);
    }

    /** Logs in the phone's user; a phone that has no account yet gets a new one. */
    private JsonObject codeLogin(Map<String, String> p) {
        String phone = phone(p, "phoneNum");
        checkCode(phone, str(p, "veriCode"));
        JsonObject u = userByPhone(phone);
        if (u == null) {
            u = new JsonObject();
            u.addProperty("id", nextId++);
            u.addProperty("phoneNumber", phone);
            u.addProperty("password", md5(phone + now() + nextId));
            u.addProperty("nickname", "用户" + phone.substring(7));
            u.addProperty("created", now());
            data.getAsJsonArray("users").add(u);
        }
        return signIn(u, p);
    }

    private String changePhone(Map<String, String> p, JsonObject me) {
        String phone = phone(p, "phoneNum");
        if (num(p, "authorId", 0) != i(me, "id")) {
            throw new ApiError(DENIED, "只能修改自己的手机号");
        }
        checkCode(phone, str(p, "verCodeNum"));
        JsonObject owner = userByPhone(phone);
        if (owner != null && owner != me) {
            throw new ApiError(BAD_PARAM, "该手机号已绑定其他账号");
        }
        me.addProperty("phoneNumber", phone);
        return "绑定成功";
    }

    private String logout(JsonObject me) {
        devices.remove(i(me, "id"));
        return "退出成功";
    }

    /** The password for logging in with the phone number; the app's own credential stays as it is. */
    private JsonObject setPassword(Map<String, String> p, JsonObject me) {
        String password = str(p, "passWord");
        if (!password.equals(str(p, "passWordAgain"))) {
            throw new ApiError(BAD_PARAM, "两次密码不一致");
        }
        if (password.length() < 6 || password.length() > 20) {
            throw new ApiError(BAD_PARAM, "密码长度为6-20位");
        }
        me.addProperty("loginPassword", md5(password));
        return new JsonObject();
    }

    // ---------------------------------------------------------------- wallet

    private JsonObject goldCoins(Map<String, String> p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : list("goldCoins")) {
            if (!p.containsKey("status") || i(c, "status") == num(p, "status", 1)) {
                out.add(c);
            }
        }
        sortBy(out, "price", false);
        JsonObject o = new JsonObject();
        o.add("goldCoinList", array(out));
        return o;
    }

    /**
     * An order for what the caller buys, priced from the data: orderType 1 a course video (videoId), 2 membership
     * (vip_price_time "fen:days"), 3 a course, 5 the consult fee of a paid live (liveId), 6 a gold coin package. payType 1 (WeChat) leaves it unpaid and answers
     * the WeChat prepay parameters: only the payment provider's notice ({@link #paid}) completes it. payType 3 pays
     * from the caller's balance at once.
     */
    private Object createOrder(Map<String, String> p, JsonObject me) {
        int type = num(p, "orderType", 0), typeId = num(p, "orderTypeId", 0);
        int amount;
        String name;
        if (type == 6) {
            JsonObject coin = find("goldCoins", typeId);
            if (coin == null || i(coin, "status") != 1) {
                throw new ApiError(NOT_FOUND, "金币套餐不存在");
            }
            amount = i(coin, "price");
            name = i(coin, "coinNum") + "金币";
        } else if (type == 2) {
            String[] vip = config("vip_price_time").split(":");
            amount = toInt(vip[0]);
            name = "开通VIP";
            typeId = i(me, "id");
        } else if (type == 3) {
            JsonObject c = course(typeId);
            if (c == null || i(c, "freeStatus") == 1) {
                throw new ApiError(NOT_FOUND, "课程不存在或免费");
            }
            amount = (int) (isVip(me) && d(c, "vipPrice") > 0 ? d(c, "vipPrice") : d(c, "price"));
            name = s(c, "title");
        } else if (type == 5) {
            JsonObject live = live(p);
            if (i(live, "status") != 1 || i(live, "payStatus") != 1 || i(live, "price") <= 0) {
                throw new ApiError(NOT_FOUND, "该直播无需支付咨询费");
            }
            typeId = i(live, "id");
            amount = i(live, "price");
            name = s(live, "title") + " 咨询费";
        } else if (type == 1) {
            JsonObject v = lesson(num(p, "videoId", typeId));
            if (v == null || i(v, "freeStatus") == 1) {
                throw new ApiError(NOT_FOUND, "视频不存在或免费");
            }
            typeId = i(v, "id");
            amount = (int) d(v, "price");
            name = s(v, "title");
        } else {
            throw new ApiError(BAD_PARAM, "订单类型错误");
        }
        if (type != 6 && type != 2 && bought(me, type, typeId)) {
            throw new ApiError(BAD_PARAM, "已购买");
        }
        int payType = num(p, "payType", 1);
        if (payType != 1 && payType != 3) {
            throw new ApiError(BAD_PARAM, "不支持的支付方式");
        }
        if (payType == 3 && amount > d(me, "amount")) {
            throw new ApiError(BAD_PARAM, "余额不足");
        }
        JsonObject order = new JsonObject();
        order.addProperty("id", nextId++);
        order.addProperty("orderType", type);
        order.addProperty("orderTypeId", typeId);
        order.addProperty("orderName", name);
        order.addProperty("amount", amount);
        order.addProperty("payType", payType);
        order.addProperty("payerId", i(me, "id"));
        order.addProperty("status", 0);
        order.addProperty("created", now());
        data.getAsJsonArray("orders").add(order);
        if (payType == 3) {
            me.addProperty("amount", d(me, "amount") - amount);
            paid(i(order, "id"));
            return "success";
        }
        // These prepay fields are made from the order id alone. In WeChat Pay, the prepayId comes
        // from WeChat's own order API and the sign covers the fields with the merchant key, so
        // WeChat would not take these. Here only a call to paid() settles the order.
        JsonObject o = new JsonObject();
        o.addProperty("partnerId", "rml-partner");
        o.addProperty("prepayId", "wx" + i(order, "id"));
        o.addProperty("packages", "Sign=WXPay");
        o.addProperty("nonceStr", md5("nonce" + i(order, "id")).substring(0, 16));
        o.addProperty("timeStamp", String.valueOf(now()));
        o.addProperty("paySign", md5("wx" + i(order, "id") + amount).toUpperCase());
        return o;
    }

    /**
     * The payment provider's notice that an order was paid (prepayId "wx" + order id): only a test or a run calls
     * it, as the provider would. The buyer gets what the order was for.
     */
    public synchronized void paid(int orderId) {
        JsonObject order = find("orders", orderId);
        if (order == null || i(order, "status") == 1) {
            return;
        }
        order.addProperty("status", 1);
        JsonObject buyer = user(i(order, "payerId"));
        int type = i(order, "orderType"), typeId = i(order, "orderTypeId");
        if (type == 6) {
            buyer.addProperty("goldCoinNum", i(buyer, "goldCoinNum") + i(find("goldCoins", typeId), "coinNum"));
        } else if (type == 2) {
            long days = Long.parseLong(config("vip_price_time").split(":")[1]);
            buyer.addProperty("vipEndTime", Math.max(now(), l(buyer, "vipEndTime")) + days * 86400);
        }
    }

    /** Whether the user has a paid order for that course (3) or course video (1). */
    private boolean bought(JsonObject me, int type, int typeId) {
        for (JsonObject o : list("orders")) {
            if (me != null && i(o, "payerId") == i(me, "id") && i(o, "orderType") == type && i(o, "orderTypeId") == typeId
                    && i(o, "status") == 1) {
                return true;
            }
        }
        return false;
    }

    private String config(String program) {
        for (JsonObject c : list("systemConfig")) {
            if (s(c, "program").equals(program)) {
                return s(c, "programValue");
            }
        }
        throw new ApiError(NOT_FOUND, "没有配置: " + program);
    }

    /** The caller's paid orders, newest first. */
    private JsonObject myOrders(Map<String, String> p, JsonObject me) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : list("orders")) {
            if (i(o, "payerId") == i(me, "id") && i(o, "status") == 1) {
                out.add(o);
            }
        }
        sortBy(out, "created", true);
        return page(out, p, "orderList", 10, "created");
    }

    private JsonObject updateAccount(Map<String, String> p, JsonObject me) {
        int type = num(p, "settlementType", 0);
        if (type != 0 && type != 1) {
            throw new ApiError(BAD_PARAM, "不支持的结算方式");
        }
        me.addProperty("settlementType", type);
        return new JsonObject();
    }

    /** Real name and ID card first; the settlement account only once both are there. */
    private JsonObject updateAuthor(Map<String, String> p, JsonObject me) {
        if (p.containsKey("idCard")) {
            if (!str(p, "idCard").trim().matches("\\d{17}[\\dXx]|\\d{15}")) {
                throw new ApiError(BAD_PARAM, "身份证号格式不正确");
            }
            me.addProperty("idCard", str(p, "idCard").trim().toUpperCase());
        } else if (p.containsKey("realName")) {
            if (str(p, "realName").trim().isEmpty()) {
                throw new ApiError(BAD_PARAM, "请输入真实姓名");
            }
            me.addProperty("realName", str(p, "realName").trim());
        } else {
            if (s(me, "idCard").isEmpty() || s(me, "realName").isEmpty()) {
                throw new ApiError(BAD_PARAM, "请先填写真实姓名和身份证号");
            }
            me.addProperty("bankAccount", str(p, "bankAccount").trim());
        }
        return new JsonObject();
    }

    /** The caller's records of one money type (0 income, 1 withdrawal) and the given record types, newest first. */
    private JsonObject transactions(Map<String, String> p, JsonObject me) {
        Set<String> types = new HashSet<>(Arrays.asList(str(p, "recordTypes").split(",")));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : list("transactions")) {
            if (i(t, "authorId") == i(me, "id") && i(t, "moneyType") == num(p, "moneyType", 0)
                    && types.contains(String.valueOf(i(t, "recordType")))) {
                out.add(t);
            }
        }
        sortBy(out, "created", true);
        return page(out, p, "accountTransactionRecordList", 10, "created");
    }

    /** Withdraws amount (fen) from the caller's balance to the settlement account and records it. */
    private JsonObject cashOut(Map<String, String> p, JsonObject me) {
        int amount = num(p, "amount", 0);
        if (s(me, "idCard").isEmpty() || s(me, "realName").isEmpty()) {
            throw new ApiError(BAD_PARAM, "请先填写真实姓名和身份证号");
        }
        if (amount <= 0) {
            throw new ApiError(BAD_PARAM, "提现金额不正确");
        }
        if (amount > d(me, "amount")) {
            throw new ApiError(BAD_PARAM, "余额不足");
        }
        me.addProperty("amount", d(me, "amount") - amount);
        JsonObject t = new JsonObject();
        t.addProperty("id", nextId++);
        t.addProperty("authorId", i(me, "id"));
        t.addProperty("moneyType", 1);
        t.addProperty("recordType", 2);
        t.addProperty("recordName", "提现");
        t.addProperty("money", amount);
        t.addProperty("status", 1);
        t.addProperty("created", now());
        if (!data.has("transactions")) {
            data.add("transactions", new JsonArray());
        }
        data.getAsJsonArray("transactions").add(t);
        return new JsonObject();
    }

    // ---------------------------------------------------------------- invitation and promotion

    /** A WeChat QR ticket carrying the scene data ("lastAuthorId=<id>") of the caller's invitation. */
    private JsonObject qrCode(Map<String, String> p, JsonObject me) {
        String scene = str(p, "data");
        if (!scene.equals("lastAuthorId=" + i(me, "id"))) {
            throw new ApiError(BAD_PARAM, "邀请参数错误");
        }
        JsonObject o = new JsonObject();
        // The ticket and url are built from an MD5 of the scene and are unknown to WeChat. In
        // WeChat's QR code API, the ticket it returns can be exchanged with WeChat for the code's
        // image.
        o.addProperty("ticket", "gQ" + md5(scene).substring(0, 24));
        o.addProperty("expire_seconds", 2592000);
        o.addProperty("url", "http://weixin.qq.com/q/" + md5(scene).substring(0, 16));
        return o;
    }

    /** The users the caller invited (lastAuthorId), matching searchParam by nickname, real name or phone; status 2 is a member. */
    private JsonObject invitees(Map<String, String> p, JsonObject me) {
        String search = str(p, "searchParam").trim();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject u : list("users")) {
            if (i(u, "lastAuthorId") == i(me, "id") && (search.isEmpty() || s(u, "nickname").contains(search)
                    || s(u, "realName").contains(search) || s(u, "phoneNumber").contains(search))) {
                JsonObject o = new JsonObject();
                for (String k : new String[]{"id", "nickname", "headimgurl", "realName", "phoneNumber", "lastAuthorId", "created"}) {
                    if (u.has(k)) {
                        o.add(k, u.get(k));
                    }
                }
                o.addProperty("authorId", i(u, "id"));
                o.addProperty("status", isVip(u) ? 2 : 1);
                out.add(o);
            }
        }
        sortBy(out, "created", true);
        return page(out, p, "authorList", 10, "created");
    }

    /** The course of a shared video: a course video's course, or the course itself; 0 for a short video. */
    private int sharedCourse(int videoId) {
        JsonObject lesson = lesson(videoId);
        return lesson != null ? i(lesson, "courseId") : course(videoId) != null ? videoId : 0;
    }

    /** Per course the caller shared: the latest share, the invitees who shared it too, and their paid orders of it. */
    private List<JsonObject> shareStats(JsonObject me) {
        Map<Integer, JsonObject> stats = new LinkedHashMap<>();
        for (JsonObject share : list("shares")) {
            int courseId = sharedCourse(i(share, "videoId"));
            if (i(share, "authorId") == i(me, "id") && courseId != 0) {
                JsonObject st = stats.get(courseId);
                if (st == null) {
                    st = new JsonObject();
                    st.addProperty("courseId", courseId);
                    st.addProperty("videoId", courseId);
                    st.addProperty("authorId", i(me, "id"));
                    st.addProperty("title", s(course(courseId), "title"));
                    stats.put(courseId, st);
                }
                st.addProperty("latestForwardTime", Math.max(l(st, "latestForwardTime"), l(share, "created")));
            }
        }
        for (JsonObject st : stats.values()) {
            JsonObject c = course(i(st, "courseId"));
            Set<Integer> sharers = new HashSet<>(), payers = new HashSet<>();
            int count = 0, amount = 0;
            for (JsonObject u : list("users")) {
                if (i(u, "lastAuthorId") != i(me, "id")) {
                    continue;
                }
                for (JsonObject share : list("shares")) {
                    if (i(share, "authorId") == i(u, "id") && sharedCourse(i(share, "videoId")) == i(c, "id")) {
                        sharers.add(i(u, "id"));
                    }
                }
                for (JsonObject o : list("orders")) {
                    boolean ofCourse = i(o, "orderType") == 3 ? i(o, "orderTypeId") == i(c, "id")
                            : i(o, "orderType") == 1 && sharedCourse(i(o, "orderTypeId")) == i(c, "id");
                    if (i(o, "payerId") == i(u, "id") && i(o, "status") == 1 && ofCourse) {
                        payers.add(i(u, "id"));
                        count++;
                        amount += i(o, "amount");
                    }
                }
            }
            int commission = amount * i(c, "firstLevelPercent") / 100;
            st.addProperty("sellCount", count);
            st.addProperty("sellAmount", commission);
            st.addProperty("commissionNum", commission);
            st.addProperty("directNextShareNum", sharers.size());
            st.addProperty("directNextPayNum", payers.size());
            st.addProperty("created", l(st, "latestForwardTime"));
        }
        List<JsonObject> out = new ArrayList<>(stats.values());
        sortBy(out, "latestForwardTime", true);
        return out;
    }

    private JsonObject courseShares(Map<String, String> p, JsonObject me) {
        return page(shareStats(me), p, "courseShareList", 10, "created");
    }

    private JsonObject shareRecords(Map<String, String> p, JsonObject me) {
        return page(shareStats(me), p, "video", 10, "created");
    }

    /** A course the caller shared goes into the caller's store, once. */
    private String addCourseToStore(Map<String, String> p, JsonObject me) {
        JsonObject c = course(num(p, "courseId", 0));
        if (c == null || i(c, "storeMoney") <= 0) {
            throw new ApiError(NOT_FOUND, "课程不能加入店铺");
        }
        for (JsonObject kept : list("storeCourses")) {
            if (i(kept, "authorId") == i(me, "id") && i(kept, "courseId") == i(c, "id")) {
                return "已在店铺中";
            }
        }
        JsonObject kept = new JsonObject();
        kept.addProperty("authorId", i(me, "id"));
        kept.addProperty("courseId", i(c, "id"));
        kept.addProperty("created", now());
        record("storeCourses", kept);
        return "已加入店铺";
    }

    private String phone(Map<String, String> p, String key) {
        String phone = str(p, key).trim();
        if (phone.isEmpty()) {
            throw new ApiError(BAD_PARAM, "请输入手机号");
        }
        if (!phone.matches("1\\d{10}")) {
            throw new ApiError(BAD_PARAM, "手机号格式不正确");
        }
        return phone;
    }

    private JsonObject userByPhone(String phone) {
        for (JsonObject u : list("users")) {
            if (phone.equals(s(u, "phoneNumber"))) {
                return u;
            }
        }
        return null;
    }

    private JsonObject appConfig(Map<String, String> p) {
        JsonObject v = data.getAsJsonObject("appVersion");
        if (num(p, "system", 1) != i(v, "systerm")) {
            throw new ApiError(NOT_FOUND, "没有该系统的配置");
        }
        String version = str(p, "version");
        JsonObject o = new JsonObject();
        o.addProperty("acId", i(v, "acId"));
        o.addProperty("systerm", i(v, "systerm"));
        o.addProperty("version", s(v, "version"));
        o.addProperty("forcedUpdate", !version.isEmpty() && compareVersions(version, s(v, "minVersion")) < 0 ? 1 : 0);
        o.addProperty("reviewStatus", !version.isEmpty() && version.equals(s(v, "reviewVersion")) ? 1 : 0);
        o.addProperty("maxAcceptConsultNum", i(v, "maxAcceptConsultNum"));
        return o;
    }

    private JsonObject appInfo(String os, Map<String, String> p) {
        if (!os.equalsIgnoreCase("Android")) {
            throw new ApiError(NOT_FOUND, "没有该系统的版本");
        }
        JsonObject v = data.getAsJsonObject("appVersion");
        String channel = str(p, "channel");
        String file = s(v, "filePath");
        JsonObject o = new JsonObject();
        o.addProperty("version", s(v, "version"));
        o.addProperty("filePath", channel.isEmpty() ? file : file.replace(".apk", "-" + channel + ".apk"));
        o.addProperty("description", s(v, "description"));
        return o;
    }

    /** Every picture of the data (covers, avatars, banners, gifts) is the one plain placeholder image the server holds: a grey square. */
    private MockResponse image() {
        try (InputStream in = RmlServer.class.getClassLoader().getResourceAsStream("img/placeholder.png")) {
            return new MockResponse().setHeader("Content-Type", "image/png").setBody(new Buffer().readFrom(in));
        } catch (IOException e) {
            return new MockResponse().setResponseCode(500);
        }
    }

    /** The installation package of the current version (any channel): the file the server holds. */
    private MockResponse download() {
        try (InputStream in = RmlServer.class.getClassLoader().getResourceAsStream("download/rml.apk")) {
            Buffer body = new Buffer().readFrom(in);
            return new MockResponse().setHeader("Content-Type", "application/vnd.android.package-archive").setBody(body);
        } catch (IOException e) {
            return new MockResponse().setResponseCode(500);
        }
    }

    /** The app's own web pages (help, join, agreements ...): plain HTML files under web/, a folder by its index.html. */
    private MockResponse page(String path) {
        String name = "web" + (path.endsWith("/") ? path + "index.html" : path);
        try (InputStream in = name.contains("..") ? null : RmlServer.class.getClassLoader().getResourceAsStream(name)) {
            if (in == null) {
                return new MockResponse().setResponseCode(404).setBody("not found");
            }
            return new MockResponse().setHeader("Content-Type", "text/html; charset=utf-8").setBody(new Buffer().readFrom(in));
        } catch (IOException e) {
            return new MockResponse().setResponseCode(500);
        }
    }

    /**
     * A multipart upload (fileType, uri = the folder to keep it in): each file part is kept under the folder and a name
     * made from its content; the answer lists the kept uris. fileType image takes only JPEG or PNG data.
     */
    private JsonArray upload(RecordedRequest r, HttpUrl url, JsonObject me) {
        String type = r.getHeader("Content-Type"), folder = url.queryParameter("uri");
        int at = type == null ? -1 : type.indexOf("boundary=");
        JsonArray out = new JsonArray();
        String body = at < 0 ? "" : r.getBody().clone().readString(StandardCharsets.ISO_8859_1);
        for (String part : at < 0 ? new String[0] : body.split(Pattern.quote("--" + type.substring(at + 9)))) {
            int head = part.indexOf("\r\n\r\n");
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head < 0 ? "" : part.substring(0, head));
            if (!file.find() || !part.endsWith("\r\n")) {
                continue;
            }
            String content = part.substring(head + 4, part.length() - 2);
            boolean image = content.startsWith("\u00ff\u00d8\u00ff") || content.startsWith("\u0089PNG");
            if ("image".equals(url.queryParameter("fileType")) && !image) {
                throw new ApiError(BAD_PARAM, "只能上传图片");
            }
            String name = file.group(1), ext = name.contains(".") ? name.substring(name.lastIndexOf('.')) : "";
            JsonObject kept = new JsonObject();
            kept.addProperty("authorId", i(me, "id"));
            kept.addProperty("name", name);
            kept.addProperty("size", content.length());
            kept.addProperty("uri", "/" + (folder == null ? "" : folder) + md5(content) + ext);
            files.put(s(kept, "uri"), content.getBytes(StandardCharsets.ISO_8859_1));
            kept.addProperty("created", now());
            record("uploads", kept);
            JsonObject f = new JsonObject();
            f.addProperty("uri", s(kept, "uri"));
            out.add(f);
        }
        if (out.size() == 0) {
            throw new ApiError(BAD_PARAM, "没有文件");
        }
        return out;
    }

    // ---------------------------------------------------------------- home

    private JsonObject banners(Map<String, String> p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject b : list("banners")) {
            if (i(b, "status") == 1 && (!p.containsKey("position") || i(b, "position") == num(p, "position", 0))) {
                out.add(b.deepCopy());
            }
        }
        sortBy(out, "sortNo", false);
        JsonObject o = new JsonObject();
        o.add("bannerList", array(out));
        return o;
    }

    /** level 1: top categories (or the one with id) with their childList; level 2: the children of id. */
    private JsonObject categories(Map<String, String> p) {
        int level = num(p, "level", 1), id = num(p, "id", 0);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : list("categories")) {
            boolean match = level == 1 ? i(c, "level") == 1 && (id == 0 || i(c, "id") == id)
                    : i(c, "level") == level && (id == 0 || i(c, "parentId") == id);
            if (match) {
                JsonObject copy = c.deepCopy();
                List<JsonObject> children = new ArrayList<>();
                for (JsonObject child : list("categories")) {
                    if (i(child, "parentId") == i(c, "id")) {
                        children.add(child.deepCopy());
                    }
                }
                sortBy(children, "homeSort", false);
                copy.add("childList", array(children));
                out.add(copy);
            }
        }
        sortBy(out, "homeSort", false);
        JsonObject o = new JsonObject();
        o.add("courseCategoryList", array(out));
        return o;
    }

    /** Shown courses of a category (first or second level); showType 0 is by studies, other by newest. */
    private JsonObject courseList(Map<String, String> p, JsonObject me) {
        int first = num(p, "firstCategoryId", 0), second = num(p, "secondCategoryId", 0);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : list("courses")) {
            if ((first == 0 || i(c, "firstCategoryId") == first) && (second == 0 || i(c, "secondCategoryId") == second)
                    && (!p.containsKey("showStatus") || i(c, "showStatus") == num(p, "showStatus", 1)) && titled(c, p)) {
                out.add(courseOut(c, me));
            }
        }
        sortBy(out, num(p, "showType", 0) == 0 ? "totalStudy" : "created", true);
        return page(out, p, "courseList", 10, "created");
    }

    private JsonObject liveList(Map<String, String> p) {
        Set<Integer> statuses = new HashSet<>();
        for (String st : str(p, "status").split(",")) {
            if (!st.trim().isEmpty()) {
                statuses.add(toInt(st.trim()));
            }
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject l : list("lives")) {
            if ((statuses.isEmpty() || statuses.contains(i(l, "status")))
                    && (!p.containsKey("liveId") || i(l, "id") == num(p, "liveId", 0))
                    && (!p.containsKey("authorId") || i(l, "authorId") == num(p, "authorId", 0)) && titled(l, p)) {
                JsonObject copy = l.deepCopy();
                withAuthor(copy, i(l, "authorId"));
                out.add(copy);
            }
        }
        // on air first, then announced by start time, then ended by newest
        Collections.sort(out, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                int ra = rank(i(a, "status")), rb = rank(i(b, "status"));
                if (ra != rb) {
                    return ra - rb;
                }
                return i(a, "status") == 0 ? Long.compare(l(a, "noticeStartTime"), l(b, "noticeStartTime"))
                        : Long.compare(l(b, "startTime"), l(a, "startTime"));
            }

            int rank(int status) {
                return status == 1 ? 0 : status == 0 ? 1 : 2;
            }
        });
        return page(out, p, "liveList", 10, "created");
    }

    private String userSig(JsonObject me) {
        long expire = now() + 7 * 24 * 3600;
        // The token here is the base64 of the user id, the expiry and an MD5 of both. Tencent
        // Cloud's UserSig is instead signed with HMAC-SHA256 using the app's secret key and then
        // compressed, so Tencent's SDKs would not accept this one.
        return "usersig." + b64(i(me, "id") + ":" + expire + ":" + md5(i(me, "id") + ":" + expire));
    }

    // ---------------------------------------------------------------- going live and the live room

    /** Starts the caller's notice (liveId) or a new live now; the live as LiveInfo. */
    private JsonObject beginLive(Map<String, String> p, JsonObject me) {
        anchor(me);
        if (onAir(i(me, "id")) != null) {
            throw new ApiError(DENIED, "您有正在进行的直播");
        }
        int liveId = num(p, "liveId", 0);
        JsonObject live;
        if (liveId > 0) {
            live = find("lives", liveId);
            if (live == null || i(live, "authorId") != i(me, "id") || i(live, "status") != 0) {
                throw new ApiError(NOT_FOUND, "直播预告不存在");
            }
        } else {
            live = newLive(p, me);
            live.addProperty("noticeStartTime", now());
            record("lives", live);
        }
        live.addProperty("status", 1);
        live.addProperty("startTime", now());
        rooms.put(i(live, "id"), new LinkedHashMap<Integer, String[]>());
        JsonObject out = live.deepCopy();
        withAuthor(out, i(me, "id"));
        return out;
    }

    /** A notice for a later start (status 0); {live}. */
    private JsonObject createLive(Map<String, String> p, JsonObject me) {
        anchor(me);
        JsonObject live = newLive(p, me);
        long start;
        try {
            start = Long.parseLong(str(p, "noticeStartTime").trim());
        } catch (NumberFormatException e) {
            throw new ApiError(BAD_PARAM, "请设置直播时间");
        }
        if (start <= now()) {
            throw new ApiError(BAD_PARAM, "直播时间已过，请重新选择");
        }
        live.addProperty("noticeStartTime", start);
        record("lives", live);
        JsonObject out = new JsonObject();
        JsonObject copy = live.deepCopy();
        withAuthor(copy, i(me, "id"));
        out.add("live", copy);
        return out;
    }

    private JsonObject newLive(Map<String, String> p, JsonObject me) {
        if (str(p, "title").trim().isEmpty() || str(p, "coverUrl").trim().isEmpty()) {
            throw new ApiError(BAD_PARAM, "请填写直播标题和封面");
        }
        int paid = num(p, "payStatus", 0), price = num(p, "price", 0);
        if (paid == 1 && price <= 0) {
            throw new ApiError(BAD_PARAM, "请设置收费标准");
        }
        JsonObject live = new JsonObject();
        int id = nextId++;
        live.addProperty("id", id);
        live.addProperty("roomId", 90000 + id);
        live.addProperty("authorId", i(me, "id"));
        live.addProperty("title", str(p, "title").trim());
        live.addProperty("coverUrl", str(p, "coverUrl"));
        live.addProperty("status", 0);
        live.addProperty("screenState", num(p, "screenState", 0));
        live.addProperty("payStatus", paid);
        live.addProperty("price", paid == 1 ? price : 0);
        live.addProperty("viewNum", 0);
        live.addProperty("thumbsUpNum", 0);
        live.addProperty("connectMicrophoneCount", 0);
        live.addProperty("startTime", 0);
        live.addProperty("closeTime", 0);
        live.addProperty("created", now());
        return live;
    }

    /** The author revokes a notice (status 3) or ends the live (status 2: the room hears type 3 and empties). */
    private String updateLive(Map<String, String> p, JsonObject me) {
        JsonObject live = ownLive(p, me);
        int status = num(p, "status", -1);
        if (status == 3 && i(live, "status") == 0) {
            live.addProperty("status", 3);
            return "直播预告已撤销";
        }
        if (status == 2 && i(live, "status") == 1) {
            JsonObject m = roomMessage(live, 3);
            m.addProperty("content", "直播已结束");
            relay(live, me, m, roomUsers(live));
            live.addProperty("status", 2);
            live.addProperty("closeTime", now());
            rooms.remove(i(live, "id"));
            linkQueues.remove(i(live, "id"));
            linked.remove(i(live, "id"));
            return "直播已结束";
        }
        throw new ApiError(DENIED, "直播状态已改变，请刷新重试");
    }

    private JsonObject bulletChats(Map<String, String> p) {
        JsonObject live = live(p);
        JsonArray out = new JsonArray();
        for (JsonObject c : list("bulletChats")) {
            if (i(c, "liveId") == i(live, "id")) {
                JsonObject o = new JsonObject();
                o.addProperty("content", chatLine(c));
                out.add(o);
            }
        }
        JsonObject o = new JsonObject();
        o.add("bulletChatList", out);
        return o;
    }

    private String createLiveShare(Map<String, String> p, JsonObject me) {
        JsonObject live = live(p);
        JsonObject share = new JsonObject();
        share.addProperty("id", nextId++);
        share.addProperty("liveId", i(live, "id"));
        share.addProperty("authorId", i(me, "id"));
        share.addProperty("created", now());
        record("liveShares", share);
        return String.valueOf(i(share, "id"));
    }

    /** The viewers in the room now, with where they entered from. */
    private JsonObject liveMembers(Map<String, String> p) {
        JsonObject live = live(p);
        JsonArray out = new JsonArray();
        Map<Integer, String[]> room = rooms.get(i(live, "id"));
        if (room != null) {
            for (Map.Entry<Integer, String[]> viewer : room.entrySet()) {
                JsonObject o = new JsonObject();
                o.addProperty("authorId", viewer.getKey());
                withAuthor(o, viewer.getKey());
                o.addProperty("latitude", viewer.getValue()[0]);
                o.addProperty("longitude", viewer.getValue()[1]);
                out.add(o);
            }
        }
        JsonObject o = new JsonObject();
        o.add("liveMembers", out);
        return o;
    }

    /** A viewer enters a live on air; the room hears type 1 with the new count. */
    private JsonObject enterLiveRoom(Map<String, String> p, JsonObject me) {
        JsonObject live = live(p);
        Map<Integer, String[]> room = rooms.get(i(live, "id"));
        if (i(live, "status") != 1) {
            throw new ApiError(DENIED, "直播已结束");
        }
        if (room == null) {
            room = new LinkedHashMap<>();
            rooms.put(i(live, "id"), room);
        }
        if (i(me, "id") != i(live, "authorId")) {
            if (room.put(i(me, "id"), new String[]{str(p, "latitude"), str(p, "longitude")}) == null) {
                live.addProperty("viewNum", i(live, "viewNum") + 1);
            }
        }
        JsonObject m = roomMessage(live, 1);
        m.addProperty("currentNum", room.size());
        m.addProperty("currentAuthorId", i(me, "id"));
        m.addProperty("content", s(me, "nickname") + "进入直播间");
        relay(live, me, m, roomUsers(live));
        JsonObject out = live.deepCopy();
        withAuthor(out, i(live, "authorId"));
        return out;
    }

    private String leaveLiveRoom(Map<String, String> p, JsonObject me) {
        JsonObject live = live(p);
        Map<Integer, String[]> room = rooms.get(i(live, "id"));
        if (room == null || room.remove(i(me, "id")) == null) {
            return "已离开直播间";
        }
        JsonObject m = roomMessage(live, 2);
        m.addProperty("currentNum", room.size());
        m.addProperty("currentAuthorId", i(me, "id"));
        relay(live, me, m, roomUsers(live));
        if (Integer.valueOf(i(me, "id")).equals(linked.get(i(live, "id")))) {
            linked.remove(i(live, "id"));
            m = roomMessage(live, 7);
            m.addProperty("connectionAuthorId", i(me, "id"));
            relay(live, me, m, Collections.singleton(i(live, "authorId")));
        }
        if (queue(live).remove(Integer.valueOf(i(me, "id")))) {
            relayQueue(live, me);
        }
        return "已离开直播间";
    }

    /**
     * A viewer in the room asks to link (or takes the request back); the room hears the queue (type 4). A paid live
     * (payStatus 1) asks a viewer who has not paid its consult fee (order type 5) to pay first: alert Live1300.
     */
    private Object askToLink(Map<String, String> p, JsonObject me, boolean ask) {
        JsonObject live = live(p);
        Integer uid = i(me, "id");
        List<Integer> queue = queue(live);
        if (ask) {
            if (i(live, "status") != 1 || rooms.get(i(live, "id")) == null || !rooms.get(i(live, "id")).containsKey(uid)) {
                throw new ApiError(DENIED, "请先进入直播间");
            }
            if (i(live, "payStatus") == 1 && i(live, "price") > 0 && !bought(me, 5, i(live, "id"))) {
                JsonObject alert = new JsonObject();
                alert.addProperty("alertCode", "Live1300");
                alert.addProperty("alertMessage", "主播设置了咨询费，请先支付");
                return alert;
            }
            if (!queue.contains(uid)) {
                queue.add(uid);
            }
        } else if (uid.equals(linked.get(i(live, "id"))) || !queue.remove(uid)) {
            throw new ApiError(DENIED, "没有可取消的连麦申请");
        }
        relayQueue(live, me);
        return ask ? "已申请连麦" : "已取消连麦申请";
    }

    /** The author takes a viewer of the queue onto the mic: the viewer hears type 6, the room the queue. */
    private String startConnect(Map<String, String> p, JsonObject me) {
        JsonObject live = ownLive(p, me);
        Integer viewer = num(p, "audienceId", 0);
        if (linked.containsKey(i(live, "id"))) {
            throw new ApiError(DENIED, "正在连麦中，请先挂断");
        }
        if (!queue(live).contains(viewer)) {
            throw new ApiError(NOT_FOUND, "该用户已取消连麦申请");
        }
        linked.put(i(live, "id"), viewer);
        live.addProperty("connectMicrophoneCount", i(live, "connectMicrophoneCount") + 1);
        JsonObject m = roomMessage(live, 6);
        m.addProperty("connectionAuthorId", viewer);
        m.addProperty("connectionStatus", 1);
        relay(live, me, m, Collections.singleton(viewer));
        relayQueue(live, me);
        return "连麦成功";
    }

    /** The author or the linked viewer hangs up: the author hears type 7, the viewer type 8, the room the queue. */
    private String closeConnect(Map<String, String> p, JsonObject me) {
        JsonObject live = live(p);
        Integer viewer = num(p, "audienceId", 0);
        if ((i(me, "id") != i(live, "authorId") && i(me, "id") != viewer) || !viewer.equals(linked.get(i(live, "id")))) {
            throw new ApiError(DENIED, "当前没有连麦");
        }
        linked.remove(i(live, "id"));
        queue(live).remove(viewer);
        JsonObject m = roomMessage(live, 7);
        m.addProperty("connectionAuthorId", viewer);
        relay(live, me, m, Collections.singleton(i(live, "authorId")));
        m = roomMessage(live, 8);
        m.addProperty("connectionAuthorId", viewer);
        relay(live, me, m, Collections.singleton(viewer));
        relayQueue(live, me);
        return "已挂断";
    }

    private String sendBulletChat(Map<String, String> p, JsonObject me) {
        JsonObject live = live(p);
        if (str(p, "msg").trim().isEmpty()) {
            throw new ApiError(BAD_PARAM, "请输入内容");
        }
        JsonObject c = new JsonObject();
        c.addProperty("id", nextId++);
        c.addProperty("liveId", i(live, "id"));
        c.addProperty("authorId", i(me, "id"));
        c.addProperty("msg", str(p, "msg").trim());
        c.addProperty("created", now());
        record("bulletChats", c);
        JsonObject m = roomMessage(live, 9);
        m.addProperty("content", chatLine(c));
        relay(live, me, m, roomUsers(live));
        return "发送成功";
    }

    /** The gifts on offer (status), cheapest first, each with its price in gold coins (goldCoinNum). */
    private JsonObject giftList(Map<String, String> p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject g : list("gifts")) {
            if (!p.containsKey("status") || i(g, "status") == num(p, "status", 1)) {
                JsonObject copy = g.deepCopy();
                copy.addProperty("goldCoinNum", i(g, "price"));
                out.add(copy);
            }
        }
        sortBy(out, "price", false);
        return page(out, p, "giftList", 10, "created");
    }

    /** The giver pays price x count in gold coins; the room hears type 14 with the gift (and its drawn path). */
    private String giveGift(Map<String, String> p, JsonObject me) {
        JsonObject live = live(p);
        JsonObject gift = find("gifts", num(p, "giftId", 0));
        int count = num(p, "giftNum", 0);
        if (gift == null || count <= 0) {
            throw new ApiError(BAD_PARAM, "请选择礼物和数量");
        }
        int cost = i(gift, "price") * count;
        if (cost > i(me, "goldCoinNum")) {
            throw new ApiError(DENIED, "金币不足，请充值");
        }
        me.addProperty("goldCoinNum", i(me, "goldCoinNum") - cost);
        JsonObject m = roomMessage(live, 14);
        m.addProperty("giftId", i(gift, "id"));
        m.addProperty("giftName", s(gift, "name"));
        m.addProperty("giftPic", s(gift, "pic"));
        m.addProperty("giftNum", count);
        m.addProperty("giftTrajectory", str(p, "giftTrajectory"));
        m.addProperty("giftFromAuthorNickname", s(me, "nickname"));
        m.addProperty("content", s(me, "nickname") + "送出" + count + "个" + s(gift, "name"));
        relay(live, me, m, roomUsers(live));
        return "赠送成功";
    }

    private String giveThumbsUp(Map<String, String> p, JsonObject me) {
        JsonObject live = live(p);
        live.addProperty("thumbsUpNum", i(live, "thumbsUpNum") + 1);
        JsonObject m = roomMessage(live, 16);
        m.addProperty("thumbsUpNum", i(live, "thumbsUpNum"));
        m.addProperty("content", s(me, "nickname") + "点赞了");
        relay(live, me, m, roomUsers(live));
        return "点赞成功";
    }

    private void anchor(JsonObject me) {
        if (i(me, "isAnchor") != 1) {
            throw new ApiError(DENIED, "您不是主播，请联系管理员");
        }
    }

    private JsonObject live(Map<String, String> p) {
        JsonObject live = find("lives", num(p, "liveId", 0));
        if (live == null) {
            throw new ApiError(NOT_FOUND, "直播不存在");
        }
        return live;
    }

    private JsonObject ownLive(Map<String, String> p, JsonObject me) {
        JsonObject live = live(p);
        if (i(live, "authorId") != i(me, "id")) {
            throw new ApiError(DENIED, "不是您的直播");
        }
        return live;
    }

    private JsonObject onAir(int authorId) {
        for (JsonObject l : list("lives")) {
            if (i(l, "authorId") == authorId && i(l, "status") == 1) {
                return l;
            }
        }
        return null;
    }

    private String chatLine(JsonObject chat) {
        JsonObject author = user(i(chat, "authorId"));
        return (author == null ? "" : s(author, "nickname")) + "：" + s(chat, "msg");
    }

    private List<Integer> queue(JsonObject live) {
        List<Integer> q = linkQueues.get(i(live, "id"));
        if (q == null) {
            q = new ArrayList<>();
            linkQueues.put(i(live, "id"), q);
        }
        return q;
    }

    /** The author and the viewers in the room. */
    private Set<Integer> roomUsers(JsonObject live) {
        Set<Integer> users = new HashSet<>();
        users.add(i(live, "authorId"));
        if (rooms.get(i(live, "id")) != null) {
            users.addAll(rooms.get(i(live, "id")).keySet());
        }
        return users;
    }

    private JsonObject roomMessage(JsonObject live, int type) {
        JsonObject m = new JsonObject();
        m.addProperty("messageType", type);
        m.addProperty("liveId", i(live, "id"));
        return m;
    }

    /**
     * The queue (type 4) to each user of the room, with that user's place in it (currentSortNo, from 1; 0 when not
     * in it), the linked viewer (connectionAuthorId, connectionStatus 1) and the queue as content ("" when empty).
     */
    private void relayQueue(JsonObject live, JsonObject sender) {
        JsonArray members = new JsonArray();
        List<Integer> queue = queue(live);
        for (Integer uid : queue) {
            JsonObject o = new JsonObject();
            o.addProperty("uId", uid);
            withAuthor(o, uid);
            members.add(o);
        }
        Integer on = linked.get(i(live, "id"));
        for (Integer uid : roomUsers(live)) {
            JsonObject m = roomMessage(live, 4);
            m.addProperty("content", members.size() == 0 ? "" : gson.toJson(members));
            m.addProperty("currentSortNo", queue.indexOf(uid) + 1);
            m.addProperty("connectionAuthorId", on == null ? 0 : on);
            m.addProperty("connectionStatus", on == null ? 0 : 1);
            relay(live, sender, m, Collections.singleton(uid));
        }
    }

    /** A live-room message (socket type 3) to the open sockets of those users. */
    private void relay(JsonObject live, JsonObject sender, JsonObject message, Set<Integer> to) {
        for (Map.Entry<WebSocket, String[]> owner : socketOwners.entrySet()) {
            int uid = toInt(owner.getValue()[0]);
            if (to.contains(uid)) {
                JsonObject frame = new JsonObject();
                frame.addProperty("messageType", 3);
                frame.addProperty("messageSenderUid", i(sender, "id"));
                frame.addProperty("messageReceiverUid", uid);
                frame.addProperty("messageSendTime", now());
                frame.addProperty("messageContent", gson.toJson(message));
                owner.getKey().send(gson.toJson(frame));
            }
        }
    }

    // ---------------------------------------------------------------- column (short videos)

    /** videoId > 0 puts that video first; then unseen videos before seen ones, newest first. */
    private JsonObject shortVideoList(Map<String, String> p, JsonObject me) {
        final int head = num(p, "videoId", 0);
        final Map<Integer, Long> seen = me == null ? Collections.<Integer, Long>emptyMap() : history(shortHistory, i(me, "id"));
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject v : list("shortVideos")) {
            if (i(v, "showStatus") == 1) {
                all.add(v);
            }
        }
        if (head > 0 && shortVideo(head) == null) {
            throw new ApiError(NOT_FOUND, "视频不存在");
        }
        Collections.sort(all, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                int ka = key(a), kb = key(b);
                return ka != kb ? ka - kb : Long.compare(l(b, "created"), l(a, "created"));
            }

            int key(JsonObject v) {
                return i(v, "id") == head ? 0 : seen.containsKey(i(v, "id")) ? 2 : 1;
            }
        });
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject v : all) {
            out.add(shortOut(v, me));
        }
        return page(out, p, "videoList", 10, "created");
    }

    private String likeVideo(Map<String, String> p, JsonObject me) {
        JsonObject v = shortVideo(num(p, "videoId", 0));
        if (v == null) {
            throw new ApiError(NOT_FOUND, "视频不存在");
        }
        String key = i(me, "id") + ":" + i(v, "id");
        boolean like = num(p, "isLike", 1) == 1;
        if (like ? likes.add(key) : likes.remove(key)) {
            v.addProperty("totalLike", Math.max(0, i(v, "totalLike") + (like ? 1 : -1)));
        }
        return like ? "点赞成功" : "已取消点赞";
    }

    /** Toggles the collection of a short video (videoId) or a course (courseId). */
    private String addCollection(Map<String, String> p, JsonObject me) {
        boolean course = p.containsKey("courseId");
        int id = num(p, course ? "courseId" : "videoId", 0);
        JsonObject target = course ? course(id) : shortVideo(id);
        if (target == null) {
            throw new ApiError(NOT_FOUND, course ? "课程不存在" : "视频不存在");
        }
        String key = i(me, "id") + (course ? ":course:" : ":video:") + id;
        boolean added = collections.add(key);
        if (!added) {
            collections.remove(key);
        }
        target.addProperty("totalCollection", Math.max(0, i(target, "totalCollection") + (added ? 1 : -1)));
        return added ? "收藏成功" : "已取消收藏";
    }

    private String addPlayCount(Map<String, String> p, JsonObject me) {
        JsonObject v = shortVideo(num(p, "id", 0));
        if (v == null) {
            throw new ApiError(NOT_FOUND, "视频不存在");
        }
        v.addProperty("totalPlay", i(v, "totalPlay") + 1);
        if (me != null) {
            history(shortHistory, i(me, "id")).put(i(v, "id"), now());
        }
        return String.valueOf(i(v, "totalPlay"));
    }

    private JsonObject myCollectionVideos(Map<String, String> p, JsonObject me) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject v : list("shortVideos")) {
            if (collections.contains(i(me, "id") + ":video:" + i(v, "id"))) {
                out.add(shortOut(v, me));
            }
        }
        sortBy(out, "created", true);
        return page(out, p, "videoList", 10, "created");
    }

    private JsonObject myHistoryVideos(Map<String, String> p, JsonObject me) {
        List<JsonObject> out = new ArrayList<>();
        for (Map.Entry<Integer, Long> e : history(shortHistory, i(me, "id")).entrySet()) {
            JsonObject v = shortVideo(e.getKey());
            if (v != null) {
                JsonObject o = shortOut(v, me);
                o.addProperty("updated", e.getValue());
                out.add(o);
            }
        }
        sortBy(out, "updated", true);
        return page(out, p, "videoList", 10, "updated");
    }

    // ---------------------------------------------------------------- comments, shares, watch history

    /** commentType 1: a short video, 2: a course; newest first. */
    private JsonObject commentList(Map<String, String> p) {
        int type = num(p, "commentType", 1), target = num(p, "commentedId", 0);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : list("comments")) {
            if (i(c, "commentType") == type && i(c, "commentedId") == target) {
                JsonObject o = new JsonObject();
                o.addProperty("id", i(c, "id"));
                o.addProperty("authorId", i(c, "authorId"));
                o.addProperty("content", s(c, "content"));
                o.addProperty("created", l(c, "created"));
                JsonObject author = user(i(c, "authorId"));
                o.addProperty("nickname", author == null ? "" : s(author, "nickname"));
                o.addProperty("headimgurl", author == null ? "" : s(author, "headimgurl"));
                o.addProperty("isVip", author != null && isVip(author) ? 1 : 0);
                out.add(o);
            }
        }
        sortBy(out, "id", true);
        return page(out, p, "commentList", 10, "created");
    }

    private String makeComment(Map<String, String> p, JsonObject me) {
        int type = num(p, "commentType", 1), target = num(p, "commentedId", 0);
        String content = str(p, "content").trim();
        if (content.isEmpty()) {
            throw new ApiError(BAD_PARAM, "评论内容不能为空");
        }
        if (type == 1 ? shortVideo(target) == null : type == 2 ? course(target) == null : true) {
            throw new ApiError(NOT_FOUND, "评论的内容不存在");
        }
        JsonObject c = new JsonObject();
        c.addProperty("id", nextId++);
        c.addProperty("commentType", type);
        c.addProperty("commentedId", target);
        c.addProperty("authorId", i(me, "id"));
        c.addProperty("content", content);
        c.addProperty("created", now());
        data.getAsJsonArray("comments").add(c);
        return "评论成功";
    }

    private String deleteComment(Map<String, String> p, JsonObject me) {
        JsonArray comments = data.getAsJsonArray("comments");
        for (int k = 0; k < comments.size(); k++) {
            JsonObject c = comments.get(k).getAsJsonObject();
            if (i(c, "id") == num(p, "id", 0)) {
                if (i(c, "authorId") != i(me, "id")) {
                    throw new ApiError(DENIED, "只能删除自己的评论");
                }
                comments.remove(k);
                return "删除成功";
            }
        }
        throw new ApiError(NOT_FOUND, "评论不存在");
    }

    private String createVideoShare(Map<String, String> p, JsonObject me) {
        int id = num(p, "videoId", 0);
        JsonObject v = shortVideo(id);
        if (v == null) {
            v = lesson(id);
        }
        if (v == null) {
            throw new ApiError(NOT_FOUND, "视频不存在");
        }
        v.addProperty("totalShare", i(v, "totalShare") + 1);
        JsonObject share = new JsonObject();
        share.addProperty("id", nextId++);
        share.addProperty("videoId", id);
        share.addProperty("authorId", me == null ? 0 : i(me, "id"));
        share.addProperty("created", now());
        if (!data.has("shares")) {
            data.add("shares", new JsonArray());
        }
        data.getAsJsonArray("shares").add(share);
        return "分享成功";
    }

    /** Where the caller stopped in a course video (watchTime as sent, in seconds). */
    private String updateViewHistory(Map<String, String> p, JsonObject me) {
        JsonObject lesson = lesson(num(p, "id", 0));
        if (lesson == null) {
            throw new ApiError(NOT_FOUND, "视频不存在");
        }
        recordWatch(i(me, "id"), lesson, num(p, "watchTime", 0), now());
        return "记录成功";
    }

    private void recordWatch(int uid, JsonObject lesson, int watchTime, long when) {
        Map<Integer, JsonObject> mine = watchHistory.get(uid);
        if (mine == null) {
            mine = new LinkedHashMap<>();
            watchHistory.put(uid, mine);
        }
        JsonObject h = mine.get(i(lesson, "id"));
        if (h == null) {
            h = new JsonObject();
            h.addProperty("id", nextId++);
            mine.put(i(lesson, "id"), h);
        }
        h.addProperty("videoId", i(lesson, "id"));
        h.addProperty("courseId", i(lesson, "courseId"));
        h.addProperty("title", s(lesson, "title"));
        h.addProperty("cover", s(lesson, "cover"));
        h.addProperty("mediaType", i(lesson, "mediaType"));
        h.addProperty("totalDuration", i(lesson, "totalDuration"));
        h.addProperty("showStatus", 1);
        h.addProperty("watchTime", watchTime);
        h.addProperty("updated", when);
    }

    // ---------------------------------------------------------------- course detail and playback

    private JsonObject courseInfo(Map<String, String> p, JsonObject me) {
        JsonObject c = course(num(p, "courseId", 0));
        if (c == null || i(c, "showStatus") != 1) {
            throw new ApiError(NOT_FOUND, "课程不存在");
        }
        JsonObject o = courseOut(c, me);
        o.addProperty("likeStatus", me != null && likes.contains(i(me, "id") + ":course:" + i(c, "id")) ? 1 : 0);
        o.addProperty("buyStatus", i(c, "freeStatus") == 1 || bought(me, 3, i(c, "id")) ? 1 : 0);
        JsonObject out = new JsonObject();
        out.add("course", o);
        return out;
    }

    /** A course's lessons by sortNo, each as the caller may play it. */
    private JsonObject courseVideoList(Map<String, String> p, JsonObject me) {
        JsonObject c = course(num(p, "courseId", 0));
        if (c == null) {
            throw new ApiError(NOT_FOUND, "课程不存在");
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : c.getAsJsonArray("lessons")) {
            out.add(lessonOut(e.getAsJsonObject(), c, me));
        }
        sortBy(out, "sortNo", false);
        return page(out, p, "videoList", 1000, "created");
    }

    private JsonObject lessonInfo(Map<String, String> p, JsonObject me) {
        JsonObject v = lesson(num(p, "id", 0));
        if (v == null) {
            throw new ApiError(NOT_FOUND, "视频不存在");
        }
        JsonArray video = new JsonArray();
        video.add(lessonOut(v, course(i(v, "courseId")), me));
        JsonObject o = new JsonObject();
        o.add("video", video);
        return o;
    }

    /**
     * urlStatus 0: the caller may play all of it (a free lesson or course, or bought); 1: a trial clip of freeTime;
     * 2: no trial time. Media urls are signed; a trial url opens the clip under /media/trial/. Durations in seconds.
     */
    private JsonObject lessonOut(JsonObject v, JsonObject c, JsonObject me) {
        boolean lessonBought = bought(me, 3, i(c, "id")) || bought(me, 1, i(v, "id"));
        boolean open = i(v, "freeStatus") == 1 || i(c, "freeStatus") == 1 || d(c, "price") <= 0 || lessonBought;
        JsonObject o = v.deepCopy();
        o.addProperty("courseId", i(c, "id"));
        o.addProperty("urlStatus", open ? 0 : i(v, "freeTime") > 0 ? 1 : 2);
        o.addProperty("buyStatus", lessonBought ? 1 : 0);
        o.addProperty("totalDuration", i(v, "totalDuration") / 1000);
        o.addProperty("videoTotalDuration", i(v, "totalDuration") / 1000);
        for (String k : new String[]{"url", "url640", "url1280", "url1920", "audioUrl128"}) {
            if (!s(v, k).isEmpty()) {
                o.addProperty(k, signed(open ? s(v, k) : s(v, k).replace("/media/", "/media/trial/"), i(v, "totalDuration")));
            }
        }
        withAuthor(o, i(c, "authorId"));
        return o;
    }

    /** The caller's watched lessons (of a course), newest first; times in seconds. Nobody logged in has none. */
    private JsonObject viewHistory(Map<String, String> p, JsonObject me) {
        Map<Integer, JsonObject> mine = me == null ? null : watchHistory.get(i(me, "id"));
        List<JsonObject> out = new ArrayList<>();
        if (mine != null) {
            for (JsonObject h : mine.values()) {
                if (!p.containsKey("courseId") || i(h, "courseId") == num(p, "courseId", 0)) {
                    JsonObject o = h.deepCopy();
                    o.addProperty("totalDuration", i(h, "totalDuration") / 1000);
                    out.add(o);
                }
            }
        }
        sortBy(out, "updated", true);
        return page(out, p, "viewVideoList", 10, "updated");
    }

    /** Likes or unlikes a course; answers its total. */
    private JsonObject addCourseLike(Map<String, String> p, JsonObject me) {
        JsonObject c = course(num(p, "courseId", 0));
        if (c == null) {
            throw new ApiError(NOT_FOUND, "课程不存在");
        }
        String key = i(me, "id") + ":course:" + i(c, "id");
        boolean liked = likes.add(key);
        if (!liked) {
            likes.remove(key);
        }
        c.addProperty("totalLike", Math.max(0, i(c, "totalLike") + (liked ? 1 : -1)));
        JsonObject o = new JsonObject();
        o.addProperty("totalLike", i(c, "totalLike"));
        return o;
    }

    /** A lesson of the course was started: the course counts one more study. */
    private String addTotalStudy(Map<String, String> p, JsonObject me) {
        JsonObject c = course(num(p, "courseId", 0)), v = lesson(num(p, "videoId", 0));
        if (c == null || v == null || i(v, "courseId") != i(c, "id")) {
            throw new ApiError(NOT_FOUND, "课程不存在");
        }
        c.addProperty("totalStudy", i(c, "totalStudy") + 1);
        JsonObject r = new JsonObject();
        r.addProperty("authorId", me == null ? 0 : i(me, "id"));
        r.addProperty("courseId", i(c, "id"));
        r.addProperty("videoId", i(v, "id"));
        r.addProperty("created", now());
        record("studies", r);
        return String.valueOf(i(c, "totalStudy"));
    }

    /** A lesson was started: watchType 3 whole (urlStatus 0), 2 trial, 1 no trial; mediaType 1 video, 2 audio. */
    private String addWatchCount(Map<String, String> p, JsonObject me) {
        JsonObject v = lesson(num(p, "id", 0));
        int watchType = num(p, "watchType", 0), mediaType = num(p, "mediaType", 0);
        if (v == null) {
            throw new ApiError(NOT_FOUND, "视频不存在");
        }
        if (watchType < 1 || watchType > 3 || mediaType < 1 || mediaType > 2) {
            throw new ApiError(BAD_PARAM, "参数错误");
        }
        v.addProperty("totalView", i(v, "totalView") + 1);
        JsonObject r = new JsonObject();
        r.addProperty("authorId", me == null ? 0 : i(me, "id"));
        r.addProperty("videoId", i(v, "id"));
        r.addProperty("watchType", watchType);
        r.addProperty("mediaType", mediaType);
        r.addProperty("created", now());
        record("watches", r);
        return String.valueOf(i(v, "totalView"));
    }

    private void record(String name, JsonObject o) {
        if (!data.has(name)) {
            data.add(name, new JsonArray());
        }
        data.getAsJsonArray(name).add(o);
    }

    // ---------------------------------------------------------------- mine

    private JsonObject redPoint(JsonObject me) {
        int uid = i(me, "id");
        long messages = 0, orders = 0, recent = 0;
        for (JsonObject m : list("messages")) {
            if (i(m, "authorId") == 0 || i(m, "authorId") == uid) {
                messages = Math.max(messages, l(m, "created"));
            }
        }
        for (JsonObject o : list("orders")) {
            if (i(o, "payerId") == uid && i(o, "status") == 1) {
                orders = Math.max(orders, l(o, "created"));
            }
        }
        for (JsonObject a : list("recentActivities")) {
            recent = Math.max(recent, l(a, "created"));
        }
        JsonObject o = new JsonObject();
        o.addProperty("recentActivityTime", recent);
        o.addProperty("myOrderTime", orders);
        o.addProperty("myMessageTime", messages);
        o.addProperty("uId", uid);
        return o;
    }

    /** Opening a shop needs a membership and a bound phone number. */
    private JsonObject storeEntry(JsonObject me) {
        JsonArray conditions = new JsonArray();
        conditions.add(condition("开通会员", isVip(me) ? "已开通会员" : "开通会员后可申请开店"));
        conditions.add(condition("绑定手机号", s(me, "phoneNumber").isEmpty() ? "请先绑定手机号" : "已绑定手机号"));
        JsonObject o = new JsonObject();
        o.add("storeEntryConditionList", conditions);
        o.addProperty("isAllow", storeAllowed(me) ? 1 : 0);
        return o;
    }

    private JsonObject condition(String highlight, String prompt) {
        JsonObject c = new JsonObject();
        c.addProperty("highlightPrompt", highlight);
        c.addProperty("prompt", prompt);
        return c;
    }

    private boolean storeAllowed(JsonObject u) {
        return isVip(u) && !s(u, "phoneNumber").isEmpty();
    }

    // ---------------------------------------------------------------- account lists and forms

    /** The caller's rewards, newest first. */
    private JsonObject rewards(Map<String, String> p, JsonObject me) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : list("rewards")) {
            if (i(r, "authorId") == i(me, "id")) {
                out.add(r.deepCopy());
            }
        }
        sortBy(out, "created", true);
        return page(out, p, "rewardList", 10, "created");
    }

    /** Messages to everyone (authorId 0) and to the caller, newest first. */
    private JsonObject messages(Map<String, String> p, JsonObject me) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : list("messages")) {
            if (i(m, "authorId") == 0 || i(m, "authorId") == i(me, "id")) {
                out.add(m.deepCopy());
            }
        }
        sortBy(out, "created", true);
        return page(out, p, "appMessageList", 10, "created");
    }

    private JsonObject recentActivities(Map<String, String> p) {
        List<JsonObject> out = list("recentActivities");
        sortBy(out, "created", true);
        return page(out, p, "recentActivityList", 10, "created");
    }

    private String clearViewHistory(JsonObject me) {
        watchHistory.remove(i(me, "id"));
        return "已清空";
    }

    private JsonObject myCollectionCourses(Map<String, String> p, JsonObject me) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : list("courses")) {
            if (collections.contains(i(me, "id") + ":course:" + i(c, "id"))) {
                out.add(courseOut(c, me));
            }
        }
        sortBy(out, "created", true);
        return page(out, p, "courseList", 10, "created");
    }

    /** Videos filtered by author or by payer (then with the buy date), and by check/show status; newest first. */
    private JsonObject videoList(Map<String, String> p, JsonObject me) {
        int payer = num(p, "payerId", 0), author = num(p, "authorId", 0);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject v : list("videos")) {
            JsonObject buy = payer == 0 ? null : videoBuy(payer, i(v, "id"));
            if ((payer == 0 || buy != null) && (author == 0 || i(v, "authorId") == author)
                    && (!p.containsKey("checkStatus") || i(v, "checkStatus") == num(p, "checkStatus", 1))
                    && (!p.containsKey("showStatus") || i(v, "showStatus") == num(p, "showStatus", 1))
                    && (!p.containsKey("editionType") || i(v, "editionType") == num(p, "editionType", 1))
                    && (!p.containsKey("classify") || s(v, "classify").equals(p.get("classify"))) && titled(v, p)) {
                JsonObject o = videoOut(v);
                o.addProperty("buyDate", buy == null ? 0 : l(buy, "created"));
                o.addProperty("buyStatus", buy == null && (me == null || videoBuy(i(me, "id"), i(v, "id")) == null) ? 0 : 1);
                out.add(o);
            }
        }
        sortBy(out, payer == 0 ? "created" : "buyDate", true);
        return page(out, p, "videoList", 10, payer == 0 ? "created" : "buyDate");
    }

    /** The search keyword (title) is a part of the item's title; no keyword matches all. */
    private static boolean titled(JsonObject o, Map<String, String> p) {
        return s(o, "title").contains(str(p, "title"));
    }

    private JsonObject videoBuy(int payer, int videoId) {
        for (JsonObject b : list("videoBuys")) {
            if (i(b, "payerId") == payer && i(b, "videoId") == videoId) {
                return b;
            }
        }
        return null;
    }

    /** A video or join-us item as the app reads it: length in seconds, a freshly signed url, sales, author. */
    private JsonObject videoOut(JsonObject v) {
        JsonObject o = v.deepCopy();
        o.addProperty("url", signed(s(v, "url"), i(v, "totalDuration")));
        o.addProperty("totalDuration", i(v, "totalDuration") / 1000);
        int sold = 0;
        for (JsonObject b : list("videoBuys")) {
            if (i(b, "videoId") == i(v, "id")) {
                sold++;
            }
        }
        o.addProperty("buyNum", sold);
        withAuthor(o, i(v, "authorId"));
        return o;
    }

    /** A report (type 1: a video) with one of the 10 reasons (classify) and the text. */
    private JsonObject addReport(Map<String, String> p, JsonObject me) {
        int classify = num(p, "classify", 0), id = num(p, "id", 0);
        if (classify < 1 || classify > 10) {
            throw new ApiError(BAD_PARAM, "请选择举报原因");
        }
        if (str(p, "content").trim().isEmpty()) {
            throw new ApiError(BAD_PARAM, "请填写举报内容");
        }
        if (find("videos", id) == null && shortVideo(id) == null && lesson(id) == null) {
            throw new ApiError(NOT_FOUND, "视频不存在");
        }
        JsonObject r = new JsonObject();
        r.addProperty("id", nextId++);
        r.addProperty("authorId", i(me, "id"));
        r.addProperty("type", num(p, "type", 1));
        r.addProperty("videoId", id);
        r.addProperty("classify", classify);
        r.addProperty("content", str(p, "content"));
        r.addProperty("created", now());
        record("reports", r);
        return r.deepCopy();
    }

    /**
     * The join-us column of that classify, in sort order. The column is served as it was published: each url was
     * signed when its item was last updated, so an item not updated for a while comes with an expired url
     * (getVideoInfo signs it afresh).
     */
    private JsonObject joinUsList(Map<String, String> p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject j : list("joinUs")) {
            if (s(j, "classify").equals(str(p, "classify"))) {
                JsonObject o = videoOut(j);
                o.addProperty("url", signedAt(s(j, "url"), i(j, "totalDuration"), l(j, "updated")));
                out.add(o);
            }
        }
        sortBy(out, "sortNo", false);
        return page(out, p, "joinUsList", 10, "created");
    }

    /** One video or join-us item by id, in the list "video". */
    private JsonObject videoInfo(Map<String, String> p) {
        int id = num(p, "id", 0);
        JsonObject v = find("joinUs", id);
        if (v == null) {
            v = find("videos", id);
        }
        if (v == null) {
            throw new ApiError(NOT_FOUND, "视频不存在");
        }
        JsonArray video = new JsonArray();
        video.add(videoOut(v));
        JsonObject o = new JsonObject();
        o.add("video", video);
        return o;
    }

    /** An application to open a shop: a reason, the shop conditions met, one application at a time. */
    private String storeApply(Map<String, String> p, JsonObject me) {
        String reason = str(p, "reason").trim();
        if (reason.isEmpty()) {
            throw new ApiError(BAD_PARAM, "申请理由不能为空");
        }
        if (i(me, "storeApplyStatus") == 1) {
            throw new ApiError(BAD_PARAM, "已提交过开店申请，请等待审核");
        }
        if (!storeAllowed(me)) {
            throw new ApiError(DENIED, "未满足开店条件");
        }
        JsonObject a = new JsonObject();
        a.addProperty("id", nextId++);
        a.addProperty("authorId", i(me, "id"));
        a.addProperty("reason", reason);
        a.addProperty("created", now());
        record("storeApplications", a);
        me.addProperty("storeApplyStatus", 1);
        return "申请已提交";
    }

    // ---------------------------------------------------------------- output shapes

    private JsonObject userOut(JsonObject u) {
        JsonObject o = u.deepCopy();
        o.addProperty("isVip", isVip(u) ? 1 : 0);
        o.addProperty("isAllow", storeAllowed(u) ? 1 : 0);
        return o;
    }

    private JsonObject courseOut(JsonObject c, JsonObject me) {
        JsonObject o = c.deepCopy();
        o.remove("lessons");
        o.addProperty("uId", i(c, "authorId"));
        o.addProperty("totalComment", countComments(2, i(c, "id")));
        int collected = me != null && collections.contains(i(me, "id") + ":course:" + i(c, "id")) ? 1 : 0;
        o.addProperty("isCollection", collected);
        o.addProperty("collectionStatus", collected);
        o.addProperty("buyStatus", i(c, "freeStatus") == 1 || bought(me, 3, i(c, "id")) ? 1 : 0);
        withAuthor(o, i(c, "authorId"));
        return o;
    }

    private JsonObject shortOut(JsonObject v, JsonObject me) {
        JsonObject o = v.deepCopy();
        o.addProperty("url", signed(s(v, "url"), i(v, "totalDuration")));
        o.addProperty("videoTotalDuration", i(v, "totalDuration"));
        o.addProperty("totalComment", countComments(1, i(v, "id")));
        int liked = me != null && likes.contains(i(me, "id") + ":" + i(v, "id")) ? 1 : 0;
        int collected = me != null && collections.contains(i(me, "id") + ":video:" + i(v, "id")) ? 1 : 0;
        o.addProperty("likeStatus", liked);
        o.addProperty("isLike", liked);
        o.addProperty("isCollection", collected);
        o.addProperty("collectionStatus", collected);
        o.addProperty("freeStatus", 1);
        withAuthor(o, i(v, "authorId"));
        return o;
    }

    private void withAuthor(JsonObject o, int authorId) {
        JsonObject author = user(authorId);
        o.addProperty("nickname", author == null ? "" : s(author, "nickname"));
        o.addProperty("headimgurl", author == null ? "" : s(author, "headimgurl"));
    }

    /** A media url with the signature and the hex expiry "t" the app checks before playing. */
    private String signed(String url, int durationMs) {
        return signedAt(url, durationMs, now());
    }

    /** Signed at that time: good for an hour past the media's length from then. */
    private String signedAt(String url, int durationMs, long at) {
        if (url.isEmpty()) {
            return url;
        }
        String t = Long.toHexString(at + durationMs / 1000 + (data.has("mediaUrlLifetime") ? data.get("mediaUrlLifetime").getAsInt() : 3600));
        return url + (url.contains("?") ? "&" : "?") + "sign=" + md5(url + t) + "&t=" + t;
    }

    private JsonObject page(List<JsonObject> items, Map<String, String> p, String key, int defaultSize, String timeKey) {
        int pageNum = Math.max(1, num(p, "pageNum", 1));
        int size = num(p, "pageSize", defaultSize);
        if (size <= 0) {
            size = defaultSize;
        }
        long pageTime;
        try {
            pageTime = Long.parseLong(str(p, "pageTime").trim().isEmpty() ? "0" : str(p, "pageTime").trim());
        } catch (NumberFormatException e) {
            throw new ApiError(BAD_PARAM, "参数错误: " + p.get("pageTime"));
        }
        if (pageTime <= 0) {
            pageTime = now();
        }
        List<JsonObject> in = new ArrayList<>();
        for (JsonObject o : items) {
            if (l(o, timeKey) <= pageTime) {
                in.add(o);
            }
        }
        JsonArray list = new JsonArray();
        for (int k = (pageNum - 1) * size; k < Math.min(in.size(), pageNum * size); k++) {
            list.add(in.get(k));
        }
        JsonObject o = new JsonObject();
        o.add(key, list);
        o.addProperty("pageNum", pageNum);
        o.addProperty("pageTime", pageTime);
        o.addProperty("totalCount", in.size());
        return o;
    }

    /** A media file as a player opens it: its length (s) in X-Content-Duration; a signed url must match and be unexpired. */
    private MockResponse media(HttpUrl url) {
        String plain = (url.isHttps() ? mediaOrigin() : origin()) + url.encodedPath(), t = url.queryParameter("t"), sign = url.queryParameter("sign");
        boolean trial = url.encodedPath().startsWith("/media/trial/");
        String source = trial ? plain.replace("/media/trial/", "/media/") : plain;
        List<JsonObject> items = list("shortVideos");
        items.addAll(list("joinUs"));
        for (JsonObject c : list("courses")) {
            for (JsonElement e : c.getAsJsonArray("lessons")) {
                items.add(e.getAsJsonObject());
            }
        }
        for (JsonObject v : items) {
            boolean audio = source.equals(s(v, "audioUrl128"));
            if (source.equals(s(v, "url")) || source.equals(s(v, "url640")) || source.equals(s(v, "url1280")) || source.equals(s(v, "url1920")) || audio) {
                if (sign != null && (t == null || !t.matches("[0-9a-f]{1,15}") || !sign.equals(md5(plain + t)) || Long.parseLong(t, 16) < now())) {
                    return new MockResponse().setResponseCode(403).setBody("forbidden");
                }
                return new MockResponse().setHeader("Content-Type", audio ? "audio/mpeg" : "video/mp4")
                        .setHeader("X-Content-Duration", String.valueOf((trial ? Math.min(i(v, "freeTime"), i(v, "totalDuration")) : i(v, "totalDuration")) / 1000.0));
            }
        }
        return new MockResponse().setResponseCode(404).setBody("not found");
    }

    // ---------------------------------------------------------------- socket

    private MockResponse socket(RecordedRequest r) {
        if (socketsRefused) {
            return new MockResponse().setResponseCode(503);
        }
        final String deviceToken = r.getHeader("deviceToken");
        System.err.println("[RmlServer] socket opened, Origin " + r.getHeader("Origin") + ", deviceToken " + deviceToken);
        return new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                sockets.add(webSocket);
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                try {
                    JsonObject m = JsonParser.parseString(text).getAsJsonObject();
                    int type = m.has("messageType") ? m.get("messageType").getAsInt() : 0;
                    if (m.has("messageSenderUid")) {
                        String uid = m.get("messageSenderUid").getAsString(), token = deviceToken == null ? "" : deviceToken;
                        if (socketOwners.put(webSocket, new String[]{uid, token, String.valueOf(type), String.valueOf(System.nanoTime())}) == null) {
                            kickOthers(uid, token);
                        }
                    }
                    if (type != 0 && type != -1) {
                        System.err.println("[RmlServer] socket message type " + type + ": " + text);
                    }
                } catch (RuntimeException e) {
                    System.err.println("[RmlServer] socket frame is not a SocketMessage: " + text);
                }
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                sockets.remove(webSocket);
                socketOwners.remove(webSocket);
                webSocket.close(1000, null);
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                sockets.remove(webSocket);
                socketOwners.remove(webSocket);
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                sockets.remove(webSocket);
                socketOwners.remove(webSocket);
            }
        });
    }

    // ---------------------------------------------------------------- lookups and small helpers

    private List<JsonObject> list(String name) {
        List<JsonObject> out = new ArrayList<>();
        if (data.has(name)) {
            for (JsonElement e : data.getAsJsonArray(name)) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    private JsonObject find(String name, int id) {
        for (JsonObject o : list(name)) {
            if (i(o, "id") == id) {
                return o;
            }
        }
        return null;
    }

    private JsonObject user(int id) {
        return find("users", id);
    }

    private JsonObject course(int id) {
        return find("courses", id);
    }

    private JsonObject shortVideo(int id) {
        return find("shortVideos", id);
    }

    /** A course video; its courseId is filled in from the course that holds it. */
    private JsonObject lesson(int id) {
        for (JsonObject c : list("courses")) {
            for (JsonElement e : c.getAsJsonArray("lessons")) {
                JsonObject v = e.getAsJsonObject();
                if (i(v, "id") == id) {
                    v.addProperty("courseId", i(c, "id"));
                    return v;
                }
            }
        }
        return null;
    }

    private int countComments(int type, int target) {
        int n = 0;
        for (JsonObject c : list("comments")) {
            if (i(c, "commentType") == type && i(c, "commentedId") == target) {
                n++;
            }
        }
        return n;
    }

    private boolean isVip(JsonObject u) {
        return l(u, "vipEndTime") > now();
    }

    private Map<Integer, Long> history(Map<Integer, Map<Integer, Long>> all, int uid) {
        Map<Integer, Long> h = all.get(uid);
        if (h == null) {
            h = new HashMap<>();
            all.put(uid, h);
        }
        return h;
    }

    private void sortBy(List<JsonObject> items, final String key, final boolean descending) {
        Collections.sort(items, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                int c = Double.compare(d(a, key), d(b, key));
                return descending ? -c : c;
            }
        });
    }

    private JsonArray array(List<JsonObject> items) {
        JsonArray a = new JsonArray();
        for (JsonObject o : items) {
            a.add(o);
        }
        return a;
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int k = 0; k < Math.max(x.length, y.length); k++) {
            int c = Integer.compare(k < x.length ? toInt(x[k]) : 0, k < y.length ? toInt(y[k]) : 0);
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    private long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static String s(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }

    private static int i(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsInt() : 0;
    }

    private static long l(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsLong() : 0;
    }

    private static double d(JsonObject o, String k) {
        if (!o.has(k) || o.get(k).isJsonNull()) {
            return 0;
        }
        try {
            return o.get(k).getAsDouble();
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String str(Map<String, String> p, String k) {
        String v = p.get(k);
        return v == null ? "" : v;
    }

    private static int num(Map<String, String> p, String k, int def) {
        String v = p.get(k);
        return v == null || v.trim().isEmpty() ? def : toInt(v.trim());
    }

    private static int toInt(String v) {
        try {
            return Integer.parseInt(v);
        } catch (NumberFormatException e) {
            throw new ApiError(BAD_PARAM, "参数错误: " + v);
        }
    }

    private static String b64(String s) {
        return Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.ISO_8859_1));
    }

    private static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
