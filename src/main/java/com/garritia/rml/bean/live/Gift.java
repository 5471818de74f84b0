/*
 * Mutable gift record holding an id, name, picture string, coin cost, count, sender nickname, a
 * ratio, a selected flag and a graffiti flag. For graffiti gifts it also carries a Bitmap and an
 * X/Y position. These three are public fields, so code can read or write them directly as well as
 * through the getters and setters. Nothing here validates or links the fields, so callers keep
 * count, cost and position consistent themselves.
 */
package com.garritia.rml.bean.live;

import android.graphics.Bitmap;

public class Gift {
    private int id;
    private String name;
    private String pic;
    private int goldCoinNum;
    private int giftNum; //打赏礼物的数量
    private String giftFromAuthorNickname;
    private double ratio;
    /**
     * Starts false; setSelected is the only method that changes it.
     */
    private boolean selected=false;
    private boolean isGraffitiGift;
    /**
     * Public and without accessors, so whoever assigns it decides its lifetime; this class never
     * creates, copies or recycles the bitmap.
     */
    public Bitmap mBitmap;
    //打赏涂鸦礼物位置信息
    public float currentX=0;//当前X坐标
    public float currentY=0;//当前Y坐标

    public float getCurrentX() {
        return currentX;
    }

    public float getCurrentY() {
        return currentY;
    }

    public String getGiftFromAuthorNickname() {
        return giftFromAuthorNickname;
    }

    public int getGiftNum() {
        return giftNum;
    }

    public int getGoldCoinNum() {
        return goldCoinNum;
    }


    public int getId() {
        return id;
    }

    public boolean isSelected() {
        return selected;
    }

    public String getName() {
        return name;
    }

    public String getPic() {
        return pic;
    }

    public double getRatio() {
        return ratio;
    }

    public boolean isGraffitiGift() {
        return isGraffitiGift;
    }

    public void setCurrentX(float currentX) {
        this.currentX = currentX;
    }

    public void setCurrentY(float currentY) {
        this.currentY = currentY;
    }

    public void setGiftFromAuthorNickname(String giftFromAuthorNickname) {
        this.giftFromAuthorNickname = giftFromAuthorNickname;
    }

    public void setGiftNum(int giftNum) {
        this.giftNum = giftNum;
    }

    public void setGoldCoinNum(int goldCoinNum) {
        this.goldCoinNum = goldCoinNum;
    }

    public void setGraffitiGift(boolean graffitiGift) {
        isGraffitiGift = graffitiGift;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setRatio(double ratio) {
        this.ratio = ratio;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
