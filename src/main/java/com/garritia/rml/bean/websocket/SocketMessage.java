/*
 * Serializable envelope for one socket message. It carries a token, a signature, send and expiry
 * times, sender and receiver uids, a type and the content as a single string. It has only getters
 * and setters, with no checks on any value. No serialVersionUID is declared, so changing fields
 * breaks reading of earlier serialized instances.
 */
package com.garritia.rml.bean.websocket;

import java.io.Serializable;

public class SocketMessage implements Serializable{
    /**
     * Fields have package access, so other classes in this package can read or write them without
     * going through the setters.
     */
    String messageToken;
    /**
     * Expiry and send times are ints with no unit or range check, so each setter stores exactly
     * what it is given.
     */
    int messageExpireTime;
    String messageSign;
    int messageSendTime;
    int messageType;
    int messageSenderUid;
    int  messageReceiverUid;
    String messageContent;

    public String getMessageContent() {
        return messageContent;
    }

    public int getMessageExpireTime() {
        return messageExpireTime;
    }

    public int getMessageReceiverUid() {
        return messageReceiverUid;
    }

    public int getMessageSendTime() {
        return messageSendTime;
    }

    public int getMessageSenderUid() {
        return messageSenderUid;
    }

    public String getMessageSign() {
        return messageSign;
    }

    public String getMessageToken() {
        return messageToken;
    }

    public int getMessageType() {
        return messageType;
    }

    public void setMessageContent(String messageContent) {
        this.messageContent = messageContent;
    }

    public void setMessageExpireTime(int messageExpireTime) {
        this.messageExpireTime = messageExpireTime;
    }

    public void setMessageReceiverUid(int messageReceiverUid) {
        this.messageReceiverUid = messageReceiverUid;
    }

    public void setMessageSendTime(int messageSendTime) {
        this.messageSendTime = messageSendTime;
    }

    public void setMessageSenderUid(int messageSenderUid) {
        this.messageSenderUid = messageSenderUid;
    }

    public void setMessageSign(String messageSign) {
        this.messageSign = messageSign;
    }

    public void setMessageToken(String messageToken) {
        this.messageToken = messageToken;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

}
