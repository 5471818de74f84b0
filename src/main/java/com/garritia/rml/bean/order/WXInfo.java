/*
 * WeChat Pay prepay parameters added to the CheckEarnestInfo fields: partner id, prepay id, nonce,
 * timestamp, package and signature. The timestamp is kept as a String. The package value is named
 * packages because package is a Java keyword.
 */
package com.garritia.rml.bean.order;

import com.drarotor.library.net.retrofit.bean.CheckEarnestInfo;

/**
 * 微信支付预支付参数
 */
public class WXInfo extends CheckEarnestInfo {
    private String partnerId;
    private String prepayId;
    private String nonceStr;
    private String timeStamp;
    private String packages;
    private String paySign;

    public String getNonceStr() {
        return nonceStr;
    }

    public String getPackages() {
        return packages;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public String getPaySign() {
        return paySign;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public String getTimeStamp() {
        return timeStamp;
    }
}
