/*
 * Gives integer codes for content kinds as named constants, plus getNewsType, which turns a code
 * into a short display label.
 */
package com.evterio.news;

/**
 * 信息类型：1－新闻；2－图片；3－视频；4-链接；5-直播；7-用户自创；8-专题；9-虚拟实验基地；
 */
public final class NewsType {

    /**
     * The codes are not contiguous: 6 has no constant, and the album, component, advert and
     * activity codes sit far outside the small range.
     */
    public static final int NEWS = 1;
    public static final int PHOTOS = 2;
    public static final int VIDEO = 3;
    public static final int LINK = 4;
    public static final int LIVE = 5;
    public static final int FM = 10;
    public static final int ALBUM_VIDEO = 10010;
    public static final int ALBUM_AUDIO = 10011;
    public static final int AUDIO = 11;
    public static final int MICRO_LIVE = 15;
    public static final int LINK_Interact = 16;
    public static final int MOVIE = 17;
    public static final int SDK_TYPE = 18;
    public static final int CMS_BAOLIAO = 19;
    public static final int COMPONENT = 10086;// 没有信息类型,组件
    public static final int ADV_ITEM = 1001011;
    public static final int VIRTUAL = 9;//虚拟实验基地
    public static final int VIRTUAL12 = 12;//vr720
    public static final int VIRTUAL13 = 13;//守卫英雄
    public static final int UGC = 7;
    public static final int Drama = 14;
    public static final int ACTIVITY = 1008611;

    public static final String APPTAG = "95599";

    /**
     * 专题
     */
    public static final int TOPIC = 8;


    /**
     * Only photos, video and live get a label; news and every other code, including link and
     * topic, return an empty string. For example, getNewsType(3) yields the video label and
     * getNewsType(4) yields "".
     */
    public static String getNewsType(int type) {
        String newType="";
        switch (type) {
            case NEWS:
             newType = "";
                break;
            case PHOTOS:
                newType = "图集";
                break;
            case VIDEO:
                newType = "视频";
                break;
            case LIVE:
                newType = "直播";
                break;
        }
        return newType;
    }
}
