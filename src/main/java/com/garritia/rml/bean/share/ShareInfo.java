/*
 * Describes one share record together with its author, commission, counts and timestamps. It also
 * carries a display name and an int icon, which are the only fields the constructor sets.
 * getAccuratePrice turns the integer commissionNum into a formatted decimal string. Every other
 * field starts at 0 or null until its setter runs.
 */
package com.garritia.rml.bean.share;

import com.garritia.rml.utils.AppHelper;

import java.io.Serializable;

public class ShareInfo implements Serializable {
    private int allNextShareNum;
    private int authorId;
    /**
     * An integer amount that getAccuratePrice divides by 100 before formatting.
     */
    private int commissionNum;
    /**
     * created, updated and latestForwardTime are longs that are stored and returned unchanged;
     * nothing here converts them.
     */
    private long created;
    private int directNextPayNum;
    private int directNextShareNum;
    /**
     * String fields stay null unless a setter fills them, because the constructor sets only name
     * and icon.
     */
    private String headimgurl;
    private int id;
    private int lastAuthorId;
    private long latestForwardTime;
    private int level;
    private String nickname;
    private String phoneNumber;
    private String realName;
    private int status;
    private String title;
    private long updated;
    private int videoId;
    private String name;
    private int icon;

    /**
     * Declaring this constructor removes Java's implicit no-argument one, so any code that builds
     * a ShareInfo must supply a name and an icon. For example, new ShareInfo("x", 5) leaves id,
     * level and commissionNum at 0.
     */
    public ShareInfo(String name, int icon) {
        this.name = name;
        this.icon = icon;
    }

    /**
     * Dividing by 100.0 rather than 100 keeps the fraction: commissionNum 1250 gives 12.5 here,
     * where integer division would give 12. How the double is then trimmed and turned into text is
     * decided by AppHelper.formatTrimmedDecimal.
     */
    public String getAccuratePrice() {
        double yuan = this.commissionNum / 100.0;
        return AppHelper.formatTrimmedDecimal(yuan);
    }

    public int getAllNextShareNum() {
        return allNextShareNum;
    }

    public int getAuthorId() {
        return authorId;
    }

    public int getCommissionNum() {
        return commissionNum;
    }

    public long getCreated() {
        return created;
    }

    public int getDirectNextPayNum() {
        return directNextPayNum;
    }

    public int getDirectNextShareNum() {
        return directNextShareNum;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public int getIcon() {
        return icon;
    }

    public int getId() {
        return id;
    }

    public int getLastAuthorId() {
        return lastAuthorId;
    }

    public long getLatestForwardTime() {
        return latestForwardTime;
    }

    public int getLevel() {
        return level;
    }

    public String getName() {
        return name;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getRealName() {
        return realName;
    }

    public int getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public long getUpdated() {
        return updated;
    }

    public int getVideoId() {
        return videoId;
    }

    public void setAllNextShareNum(int allNextShareNum) {
        this.allNextShareNum = allNextShareNum;
    }

    public void setAuthorId(int authorId) {
        this.authorId = authorId;
    }

    public void setCommissionNum(int commissionNum) {
        this.commissionNum = commissionNum;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public void setDirectNextPayNum(int directNextPayNum) {
        this.directNextPayNum = directNextPayNum;
    }

    public void setDirectNextShareNum(int directNextShareNum) {
        this.directNextShareNum = directNextShareNum;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLastAuthorId(int lastAuthorId) {
        this.lastAuthorId = lastAuthorId;
    }

    public void setLatestForwardTime(long latestForwardTime) {
        this.latestForwardTime = latestForwardTime;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpdated(long updated) {
        this.updated = updated;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }
}
