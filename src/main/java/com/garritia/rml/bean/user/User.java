/*
 * Holds one user's profile, account, payout and membership values as plain fields. Most members
 * only store and return their field. getAccuratePrice formats amount divided by 100 as text, and
 * isVip turns the int vip flag into a boolean. Unset fields keep Java's defaults of 0, 0.0 or
 * null.
 */
package com.garritia.rml.bean.user;

import com.garritia.rml.utils.AppHelper;

import java.io.Serializable;

public class User implements Serializable {
    /**
     * Read as text only through getAccuratePrice, which has no plain getter counterpart; setAmount
     * stores the raw double.
     */
    private double amount;
    private String appOpenid;
    private String bankAccount;
    private String city;
    private String country;
    private long created;
    private int goldCoinNum;
    private int hasNext;
    private String headimgurl;
    private int id;
    private String idCard;
    private int isAllow;
    /**
     * The explicit 0 matches Java's default for int, so an instance whose setter is never called
     * reports 0 from getIsAnchor.
     */
    private int isAnchor = 0;
    /**
     * Exposed only through isVip and setVip, not through a getIsVip method.
     */
    private int isVip;
    private String nickname;
    private int offlineVip;
    private String openid;
    private String password;
    private String phoneNumber;
    private String province;
    private String realName;
    private int settlementType;
    private int sex;
    private int storeApplyStatus;
    private String unionid;
    /**
     * Unlike amount, this is returned by its getter as the raw double with no division or
     * formatting.
     */
    private double unsettledAmount;
    private long updated;
    private long vipEndTime;//vip会员到期时间
    private String webOpenid;

    /**
     * The value is divided by 100.0 before formatting: amount 1999.0 becomes 19.99, and amount 0.0
     * becomes 0.0, whose text form is left to AppHelper.formatTrimmedDecimal.
     */
    public String getAccuratePrice() {

        return AppHelper.formatTrimmedDecimal(amount / 100.0);
    }

    public String getAppOpenid() {
        return appOpenid;
    }

    public String getBankAccount() {
        return bankAccount;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public long getCreated() {
        return created;
    }

    public int getGoldCoinNum() {
        return goldCoinNum;
    }

    public int getHasNext() {
        return hasNext;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public int getId() {
        return id;
    }

    public String getIdCard() {
        return idCard;
    }

    public int getIsAllow() {
        return isAllow;
    }

    public int getIsAnchor() {
        return isAnchor;
    }

    public String getNickname() {
        return nickname;
    }

    public int getOfflineVip() {
        return offlineVip;
    }

    public String getOpenid() {
        return openid;
    }

    public String getPassword() {
        return password;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getProvince() {
        return province;
    }

    public String getRealName() {
        return realName;
    }

    public int getSettlementType() {
        return settlementType;
    }

    public int getSex() {
        return sex;
    }

    public int getStoreApplyStatus() {
        return storeApplyStatus;
    }

    public String getUnionid() {
        return unionid;
    }

    public double getUnsettledAmount() {
        return unsettledAmount;
    }

    public long getUpdated() {
        return updated;
    }

    public long getVipEndTime() {
        return vipEndTime;
    }

    public String getWebOpenid() {
        return webOpenid;
    }

    /**
     * Only the exact value 1 counts as true. A value of 0, 2 or -1 all give false.
     */
    public boolean isVip() {
        return isVip == 1;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setAppOpenid(String appOpenid) {
        this.appOpenid = appOpenid;
    }

    public void setBankAccount(String bankAccount) {
        this.bankAccount = bankAccount;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public void setGoldCoinNum(int goldCoinNum) {
        this.goldCoinNum = goldCoinNum;
    }

    public void setHasNext(int hasNext) {
        this.hasNext = hasNext;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public void setIsAllow(int isAllow) {
        this.isAllow = isAllow;
    }

    public void setIsAnchor(int isAnchor) {
        this.isAnchor = isAnchor;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setOfflineVip(int offlineVip) {
        this.offlineVip = offlineVip;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setSettlementType(int settlementType) {
        this.settlementType = settlementType;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setStoreApplyStatus(int storeApplyStatus) {
        this.storeApplyStatus = storeApplyStatus;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public void setUnsettledAmount(double unsettledAmount) {
        this.unsettledAmount = unsettledAmount;
    }

    public void setUpdated(long updated) {
        this.updated = updated;
    }

    /**
     * Stores the raw int rather than a boolean: setVip(1) makes isVip() return true, while
     * setVip(2) makes it return false.
     */
    public void setVip(int isVip) {
        this.isVip = isVip;
    }

    public void setVipEndTime(long vipEndTime) {
        this.vipEndTime = vipEndTime;
    }

    public void setWebOpenid(String webOpenid) {
        this.webOpenid = webOpenid;
    }
}
