/*
 * Supplies app-wide settings: the WeChat app id, server and socket addresses, static page links,
 * avatar paths and request headers. The socket URL and the server origin come from system
 * properties, with fixed defaults. buildHeaders pairs that origin with a device token. The static
 * fields are set in declaration order when the class first loads, so each value is read once at
 * that moment.
 */
package com.garritia.rml.ads;

import com.drarotor.library.model.ApiUrls;
import com.garritia.rml.utils.UrlConfig;

import java.util.HashMap;
import java.util.Map;

public class AppConstants {
    public static final String wxAppId = getWxAppId();//这里修改微信APPID

    public static String getWxAppId() {
        return "YOUR_WX_APP_ID";
    }

    /**
     * The system properties rml.socket.url and rml.server.origin point the socket at another server.
     */
    public static String getSocketUrl() {
        return System.getProperty("rml.socket.url", "ws://203.0.113.1:9018/ws");
    }

    public static String getLiveAgreeUrl() {
        return ApiUrls.getWebBaseUrl() + "wx/static/liveAgree.html";
    }

    /**
     * Computed once at class load from UrlConfig.getBaseUrl(). It is declared above
     * cameraAvatarPath, so it is already set when that field is built from it.
     */
    public static final String avatarBaseUrl = UrlConfig.getBaseUrl() + "wsx/image/avatar/";
    //相机头像路径
    public static final String cameraAvatarPath = AppConstants.avatarBaseUrl + "camera_avatar.jpg";

    public static float scale = 1.0f;

    public static int defaultMode = 0;

    public static final String liveAgreeUrl = getLiveAgreeUrl();
    //协议
    public static final String licenseUrl = ApiUrls.getWebBaseUrl() + "wx/static/license.html";

    public static String getServerOrigin() {
        return System.getProperty("rml.server.origin", "http://203.0.113.1:9018");
    }

    // 请求码
    public static int requestCode = 10001;

    /**
     * Returns a new map on each call. The origin is read from the system property at call time,
     * and deviceToken is stored as passed, including null.
     */
    public static Map<String, String> buildHeaders(String deviceToken) {
        Map<String, String> headers = new HashMap<>();
        headers.put("Origin", getServerOrigin());
        headers.put("deviceToken", deviceToken);
        return headers;
    }


    /**
     * Read once at class load. A later change to rml.socket.url reaches getSocketUrl() but not
     * this field.
     */
    public static final String socketUrl = getSocketUrl();
}
