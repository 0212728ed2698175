/*
 * The sender, gift and stay time are fixed at construction; only theGiftCount can change
 * afterwards, through its setter.
 */
package com.evterio.live.model;

/**
 * 送礼物: 谁(userId/userName)送了什么礼物(giftId/giftName/礼物图), 一次送几个, 显示多久
 * <p>theGiftCount 是礼物队列里连击累加后的数量
 */
public class SendGiftBean implements Cloneable {

    private int theUserId;
    private int theGiftId;
    private String userName;
    private String giftName;
    /**
     * giftImg is an int taken from the constructor's giftImgRes argument, not an address string.
     */
    private int giftImg;
    /**
     * 礼物显示停留时间(毫秒)
     */
    private long theGiftStay;
    /**
     * 本次赠送的数量
     */
    private int theSendGiftSize = 1;
    /**
     * 累计数量
     */
    private int theGiftCount;

    /**
     * theSendGiftSize has no setter and the constructor leaves it alone, so it is always 1;
     * theGiftCount starts at 0.
     */
    public SendGiftBean(int userId, int giftId, String userName, String giftName, int giftImgRes, long stayTime) {
        this.theUserId = userId;
        this.theGiftId = giftId;
        this.userName = userName;
        this.giftName = giftName;
        this.giftImg = giftImgRes;
        this.theGiftStay = stayTime;
    }

    public int getTheUserId() {
        return theUserId;
    }

    public int getTheGiftId() {
        return theGiftId;
    }

    public String getUserName() {
        return userName;
    }

    public String getGiftName() {
        return giftName;
    }

    public int getGiftImg() {
        return giftImg;
    }

    public int getTheSendGiftSize() {
        return theSendGiftSize;
    }

    public int getTheGiftCount() {
        return theGiftCount;
    }

    public void setTheGiftCount(int theGiftCount) {
        this.theGiftCount = theGiftCount;
    }

    /**
     * Object.clone copies every field, and all of them are primitives or strings, so the copy's
     * count can change without touching the source.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
