/*
 * Plain holder for an author's id, avatar URL, nickname and position. Latitude and longitude are
 * kept as strings exactly as set. Nothing here parses or checks them, so a caller that needs
 * numbers must convert them and handle bad text itself.
 */
package com.garritia.rml.bean.live;

public class LiveDistanceInfo {
    private String headimgurl;
    private String nickname;
    private int  authorId;
    private String latitude;
    private String longitude;

    public int getAuthorId() {
        return authorId;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getNickname() {
        return nickname;
    }

    public void setAuthorId(int authorId) {
        this.authorId = authorId;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
