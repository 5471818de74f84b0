/*
 * Models a single order: who paid and who received, what was bought, its type, status, times and
 * two money values. Most members only store and return a field. The two formatting methods scale
 * the stored double amounts down by 100 and pass them to AppHelper.formatTrimmedDecimal, so
 * display code receives a ready string instead of the raw number.
 */
package com.garritia.rml.bean.order;

import com.garritia.rml.utils.AppHelper;

import java.io.Serializable;

public class OrderInfo implements Serializable {

    /**
     * Stored as a double, unlike the int money fields in CourseShareInfo and TransferRecordInfo;
     * getAccuratePrice divides it by 100 before formatting.
     */
    private double amount;
    private int appType;
    /**
     * Handled the same way as amount, because getAccurateCommissionAmount divides it by 100 before
     * display while the plain getter returns it unscaled.
     */
    private double commissionAmount;
    /**
     * Kept as a long, while payTime is an int; the two are read and written independently and
     * nothing here converts between them.
     */
    private long created;
    private String headimgurl;
    private int id;
    private int lashShareAuthorId;
    private String nickname;
    private String orderName;
    private int orderType;
    private int orderTypeId;
    private int payTime;
    private int payType;
    /**
     * payeeId and payerId are separate ints, and nothing here checks that they differ or are set.
     */
    private int payeeId;
    private int payerId;
    private String phoneNumber;
    /**
     * Plain int status; no method in this class interprets its values.
     */
    private int status;
    private int storeAuthorId;
    private int videoId;

    /**
     * 获取佣金
     */
    public String getAccurateCommissionAmount() {
        // Dividing by 100.0 keeps double precision, so a commissionAmount of 350.0 reaches the
        // helper as 3.5 and the helper's string for 3.5 is returned.
        return AppHelper.formatTrimmedDecimal(commissionAmount / 100.0);
    }

    /**
     * 获取价格
     */
    public String getAccuratePrice() {
        // Uses the same scaling as the commission, so an amount of 1999.0 is passed to the helper
        // as 19.99.
        return AppHelper.formatTrimmedDecimal(amount / 100.0);
    }

    public double getAmount() {
        return amount;
    }

    public int getAppType() {
        return appType;
    }

    public double getCommissionAmount() {
        return commissionAmount;
    }

    public long getCreated() {
        return created;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public int getId() {
        return id;
    }

    public int getLashShareAuthorId() {
        return lashShareAuthorId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getOrderName() {
        return orderName;
    }

    public int getOrderType() {
        return orderType;
    }

    public int getOrderTypeId() {
        return orderTypeId;
    }

    public int getPayTime() {
        return payTime;
    }

    public int getPayType() {
        return payType;
    }

    public int getPayeeId() {
        return payeeId;
    }

    public int getPayerId() {
        return payerId;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public int getStatus() {
        return status;
    }

    public int getStoreAuthorId() {
        return storeAuthorId;
    }

    public int getVideoId() {
        return videoId;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public void setCommissionAmount(double commissionAmount) {
        this.commissionAmount = commissionAmount;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLashShareAuthorId(int lashShareAuthorId) {
        this.lashShareAuthorId = lashShareAuthorId;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setOrderName(String orderName) {
        this.orderName = orderName;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public void setOrderTypeId(int orderTypeId) {
        this.orderTypeId = orderTypeId;
    }

    public void setPayTime(int payTime) {
        this.payTime = payTime;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setPayeeId(int payeeId) {
        this.payeeId = payeeId;
    }

    public void setPayerId(int payerId) {
        this.payerId = payerId;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStoreAuthorId(int storeAuthorId) {
        this.storeAuthorId = storeAuthorId;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }
}
