package com.drarotor.library.model;

/**
 * 用于统一存储api的接口
 */

public class ApiUrls {
    /**
     * The system property rml.server.origin points the web pages and file uploads at another server.
     */
    public static String getWebBaseUrl() {
        String origin = System.getProperty("rml.server.origin");
        return origin == null ? "https://www.learnhub.example/" : origin + "/";
    }

    /**
     * The system property rml.api.host points the app at another server (e.g. one on this machine).
     */
    public static String getApiHost() {
        return System.getProperty("rml.api.host", "http://learnhub.apihost.example/v2/");
    }

    private static final String BASE_HOST = getApiHost();

    static {
        String signinUrl = BASE_HOST + "/public/signin";
    }


    // api 接口 url
    public static final String DETAIL_URL = getWebBaseUrl() + "wx/?#/detail/";
    public static final String FIND_URL = getWebBaseUrl() + "wx/?#/find";
    public static final String RECOMMEND_URL = getWebBaseUrl() + "shop/?#/index/recommend";
    public static final String FILE_URL = getWebBaseUrl() + "v1/file";
}
