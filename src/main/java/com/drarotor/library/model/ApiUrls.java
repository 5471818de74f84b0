/*
 * Supplies the server addresses the app calls. Each address can be overridden through a JVM system
 * property and otherwise falls back to a built-in default.
 */
package com.drarotor.library.model;

/**
 * 用于统一存储api的接口
 */

public class ApiUrls {
    /**
     * The system property rml.web.base points the app's own web pages (and file upload) at another server.
     */
    public static String getWebBaseUrl() {
        return System.getProperty("rml.web.base", "https://www.learnhub.example/");
    }

    /**
     * The system property rml.api.host points the app at another server (e.g. one on this machine).
     */
    public static String getApiHost() {
        return System.getProperty("rml.api.host", "http://learnhub.apihost.example/v2/");
    }

    /**
     * The system property rml.play.domain points the live CDN's play urls at another host.
     */
    public static String getPlayDomain() {
        return System.getProperty("rml.play.domain", "YOUR_PLAY_DOMAIN");
    }

    /**
     * Read once when the class is initialized, so setting rml.api.host afterwards does not change
     * this field.
     */
    private static final String BASE_HOST = getApiHost();

    static {
        String signinUrl = BASE_HOST + "/public/signin";
    }


    // api 接口 url
    public static final String DETAIL_URL = getWebBaseUrl() + "wx/?#/detail/";
    /**
     * These page constants are fixed when the class first loads, so rml.web.base must be set
     * before any ApiUrls member is touched; only the getters reread the property on every call.
     */
    public static final String FIND_URL = getWebBaseUrl() + "wx/?#/find";
    public static final String RECOMMEND_URL = getWebBaseUrl() + "shop/?#/index/recommend";
    public static final String FILE_URL = getWebBaseUrl() + "v1/file";
}
