/*
 * Share data handed back by a web page: title, image URL, link and description. All four are
 * read-only here.
 */
package com.garritia.rml.bean.share;

/**
 * 网页回调的分享信息
 */
public class WebViewInfo {
    private String title;
    private String imgUrl;
    private String link;
    private String desc;

    public String getDesc() {
        return desc;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getLink() {
        return link;
    }

    public String getTitle() {
        return title;
    }
}
