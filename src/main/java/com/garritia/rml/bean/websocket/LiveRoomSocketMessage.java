/*
 * Mutable value object for one live-room socket message. It holds a message type, text content,
 * gift details, connection details, live and sort positions, and a like count. Each field has a
 * getter and a setter, and the class has no other logic. It implements Serializable, so all fields
 * travel with the object. No serialVersionUID is declared, so Java derives one from the class
 * layout, and adding, removing or retyping a field breaks reading of instances serialized earlier.
 */
package com.garritia.rml.bean.websocket;

import java.io.Serializable;

public class LiveRoomSocketMessage implements Serializable{
    /**
     * int fields default to 0, so an unset type, id, count or status reads back as 0 and cannot be
     * told apart from an explicit zero.
     */
    private  int messageType;
    /**
     * String fields start as null and getters return them as stored, so callers must handle null
     * content, nickname, trajectory and picture values.
     */
    private String content;
    private String giftName;
    /**
     * Gift id and quantity are plain ints with no bounds check, so negative or zero values are
     * stored as given.
     */
    private int giftId;
    private String giftTrajectory;
    private int giftNum;
    private String giftFromAuthorNickname;
    private String giftPic;
    private int connectionStatus;
    /**
     * Connection and live-room position values are separate ints; each setter changes one field,
     * and nothing keeps them in step with each other.
     */
    private int currentNum;
    private int currentAuthorId;
    private int liveId;
    private int connectionAuthorId;
    private int currentSortNo;
    /**
     * Like count as an int; the setter stores any value, including negatives.
     */
    private int thumbsUpNum;

    public int getConnectionAuthorId() {
        return connectionAuthorId;
    }

    public int getConnectionStatus() {
        return connectionStatus;
    }

    public String getContent() {
        return content;
    }

    public int getCurrentAuthorId() {
        return currentAuthorId;
    }

    public int getCurrentNum() {
        return currentNum;
    }

    public int getCurrentSortNo() {
        return currentSortNo;
    }

    public String getGiftFromAuthorNickname() {
        return giftFromAuthorNickname;
    }

    public int getGiftId() {
        return giftId;
    }

    public String getGiftName() {
        return giftName;
    }

    public int getGiftNum() {
        return giftNum;
    }

    public String getGiftPic() {
        return giftPic;
    }

    public String getGiftTrajectory() {
        return giftTrajectory;
    }

    public int getLiveId() {
        return liveId;
    }

    public int getMessageType() {
        return messageType;
    }

    public int getThumbsUpNum() {
        return thumbsUpNum;
    }

    public void setConnectionAuthorId(int connectionAuthorId) {
        this.connectionAuthorId = connectionAuthorId;
    }

    public void setConnectionStatus(int connectionStatus) {
        this.connectionStatus = connectionStatus;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCurrentAuthorId(int currentAuthorId) {
        this.currentAuthorId = currentAuthorId;
    }

    public void setCurrentNum(int currentNum) {
        this.currentNum = currentNum;
    }

    public void setCurrentSortNo(int currentSortNo) {
        this.currentSortNo = currentSortNo;
    }

    public void setGiftFromAuthorNickname(String giftFromAuthorNickname) {
        this.giftFromAuthorNickname = giftFromAuthorNickname;
    }

    public void setGiftId(int giftId) {
        this.giftId = giftId;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public void setGiftNum(int giftNum) {
        this.giftNum = giftNum;
    }

    public void setGiftPic(String giftPic) {
        this.giftPic = giftPic;
    }

    public void setGiftTrajectory(String giftTrajectory) {
        this.giftTrajectory = giftTrajectory;
    }

    public void setLiveId(int liveId) {
        this.liveId = liveId;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public void setThumbsUpNum(int thumbsUpNum) {
        this.thumbsUpNum = thumbsUpNum;
    }

}
