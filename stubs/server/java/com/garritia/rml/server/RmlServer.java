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
            "PATCH author/phoneNumber", "DELETE author/loginOut", "PATCH course/addTotalStudy", "PATCH video/addVideoWatchCount"));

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
        if (path.startsWith("/media/")) {
            return media(url);
        }
        if (!path.startsWith("/v2/")) {
            return new MockResponse().setResponseCode(404).setBody("not found");
        }
        String route = r.getMethod() + " " + path.substring(4);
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
            case "PATCH authorAccount/updateAuthorAccount": return updateAccount(p, need(me, auth));
            case "PATCH author/updateAuthor": return updateAuthor(p, need(me, auth));
            case "GET authorAccount/getAccountTransactionRecordList": return transactions(p, need(me, auth));
            case "POST cashOut/cashOut": return cashOut(p, need(me, auth));
            case "GET course/getCourseInfo": return courseInfo(p, me);
            case "GET course/getCourseVideoList": return courseVideoList(p, me);
            case "GET video/getVideoViewHistory": return viewHistory(p, me);
            case "GET video/getVideoInfo": return lessonInfo(p, me);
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
     * An unpaid order for what the caller buys (orderType 6: a gold coin package, priced from the data) and the
     * WeChat prepay parameters for it. The order stays unpaid: only the payment provider's notice would change that.
     */
    private JsonObject createOrder(Map<String, String> p, JsonObject me) {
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
        } else {
            throw new ApiError(BAD_PARAM, "订单类型错误");
        }
        if (num(p, "payType", 1) != 1) {
            throw new ApiError(BAD_PARAM, "不支持的支付方式");
        }
        JsonObject order = new JsonObject();
        order.addProperty("id", nextId++);
        order.addProperty("orderType", type);
        order.addProperty("orderTypeId", typeId);
        order.addProperty("orderName", name);
        order.addProperty("amount", amount);
        order.addProperty("payType", 1);
        order.addProperty("payerId", i(me, "id"));
        order.addProperty("status", 0);
        order.addProperty("created", now());
        data.getAsJsonArray("orders").add(order);
        JsonObject o = new JsonObject();
        o.addProperty("partnerId", "rml-partner");
        o.addProperty("prepayId", "wx" + i(order, "id"));
        o.addProperty("packages", "Sign=WXPay");
        o.addProperty("nonceStr", md5("nonce" + i(order, "id")).substring(0, 16));
        o.addProperty("timeStamp", String.valueOf(now()));
        o.addProperty("paySign", md5("wx" + i(order, "id") + amount).toUpperCase());
        return o;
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

    /** The installation package of the current version (any channel): the file the server holds. */
    private MockResponse download() {
        try (InputStream in = RmlServer.class.getClassLoader().getResourceAsStream("download/rml.apk")) {
            Buffer body = new Buffer().readFrom(in);
            return new MockResponse().setHeader("Content-Type", "application/vnd.android.package-archive").setBody(body);
        } catch (IOException e) {
            return new MockResponse().setResponseCode(500);
        }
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
                    && (!p.containsKey("showStatus") || i(c, "showStatus") == num(p, "showStatus", 1))) {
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
                    && (!p.containsKey("authorId") || i(l, "authorId") == num(p, "authorId", 0))) {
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
        return "usersig." + b64(i(me, "id") + ":" + expire + ":" + md5(i(me, "id") + ":" + expire));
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

    /** A paid order of the caller: orderType 3 a course, 1 a single lesson. */
    private boolean bought(JsonObject me, int orderType, int typeId) {
        if (me == null) {
            return false;
        }
        for (JsonObject o : list("orders")) {
            if (i(o, "payerId") == i(me, "id") && i(o, "status") == 1 && i(o, "orderType") == orderType && i(o, "orderTypeId") == typeId) {
                return true;
            }
        }
        return false;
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
            if (i(o, "payerId") == uid) {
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
        o.addProperty("buyStatus", i(c, "freeStatus") == 1 ? 1 : 0);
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
        if (url.isEmpty()) {
            return url;
        }
        String t = Long.toHexString(now() + durationMs / 1000 + (data.has("mediaUrlLifetime") ? data.get("mediaUrlLifetime").getAsInt() : 3600));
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
