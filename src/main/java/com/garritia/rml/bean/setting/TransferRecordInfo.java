/*
 * Describes one account transaction record: the money moved, its type and record kind, the linked
 * order, share level details, and created and updated times. The fields are ints, longs and one
 * String, filled through setters. The one derived value is getAccuratePrice, which turns the
 * integer money field into a display string through FileUtils.formatPrice.
 */
package com.garritia.rml.bean.setting;

import com.garritia.rml.utils.FileUtils;

import java.io.Serializable;

public class TransferRecordInfo implements Serializable {
    private int authorId;
    private long created;
    private int id;
    /**
     * getAccuratePrice divides this by 100 for display, while getMoney returns the raw unscaled
     * int.
     */
    private int money;
    private int moneyType;
    private int orderId;
    private String recordName;
    private int recordType;
    /**
     * shareAmount, shareLevel and shareLevelPercent are kept as raw ints, and nothing here
     * combines them or checks their ranges.
     */
    private int shareAmount;
    private int shareLevel;
    private int shareLevelPercent;
    private int shareVideoId;
    private int status;
    /**
     * Kept apart from created, and no method here compares the two or keeps them ordered.
     */
    private long updated;

    public String getAccuratePrice() {
        // The 100.0 literal makes this a double division, so a money value of 305 yields 3.05,
        // whereas money / 100 would truncate to 3. A negative value keeps its sign, and the result
        // is handed to FileUtils.formatPrice, whose string is returned.
        return FileUtils.formatPrice(money / 100.0);
    }

    public int getAuthorId() {
        return authorId;
    }

    public long getCreated() {
        return created;
    }

    public int getId() {
        return id;
    }

    public int getMoney() {
        return money;
    }

    public int getMoneyType() {
        return moneyType;
    }

    public int getOrderId() {
        return orderId;
    }

    public String getRecordName() {
        return recordName;
    }

    public int getRecordType() {
        return recordType;
    }

    public int getShareAmount() {
        return shareAmount;
    }

    public int getShareLevel() {
        return shareLevel;
    }

    public int getShareLevelPercent() {
        return shareLevelPercent;
    }

    public int getShareVideoId() {
        return shareVideoId;
    }

    public int getStatus() {
        return status;
    }

    public long getUpdated() {
        return updated;
    }

    public void setAuthorId(int authorId) {
        this.authorId = authorId;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public void setMoneyType(int moneyType) {
        this.moneyType = moneyType;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public void setRecordName(String recordName) {
        this.recordName = recordName;
    }

    public void setRecordType(int recordType) {
        this.recordType = recordType;
    }

    public void setShareAmount(int shareAmount) {
        this.shareAmount = shareAmount;
    }

    public void setShareLevel(int shareLevel) {
        this.shareLevel = shareLevel;
    }

    public void setShareLevelPercent(int shareLevelPercent) {
        this.shareLevelPercent = shareLevelPercent;
    }

    public void setShareVideoId(int shareVideoId) {
        this.shareVideoId = shareVideoId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUpdated(long updated) {
        this.updated = updated;
    }
}
