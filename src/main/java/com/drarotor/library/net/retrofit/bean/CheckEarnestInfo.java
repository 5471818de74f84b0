/*
 * Carries an alert code and an alert message as an IOException, so the pair can be thrown or
 * passed wherever an I/O failure is expected and read back through its getters and setters.
 */
package com.drarotor.library.net.retrofit.bean;

import java.io.IOException;
import java.io.Serializable;

/**
 * 物件冻结公共信息
 *
 */
public class CheckEarnestInfo extends IOException implements Serializable{
    /**
     * 错误码
     */
    private String alertCode;
    /**
     * 错误提示信息
     */
    private String alertMessage;

    public String getAlertCode() {
        return alertCode;
    }

    public String getAlertMessage() {
        return alertMessage;
    }

    public void setAlertCode(String alertCode) {
        this.alertCode = alertCode;
    }

    public void setAlertMessage(String alertMessage) {
        this.alertMessage = alertMessage;
    }
}
