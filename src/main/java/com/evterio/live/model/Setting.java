package com.evterio.live.model;

/**
 * 设置类
 *
 */
public class Setting {

    /**
     * Ids for live-room function items, matched against the type field below.
     */
    public static final int CAMERA_TURN = 1; // 旋转摄像头
    public static final int CAMERA_BEAUTY = 2; // 美颜
    public static final int CAMERA_FILTER = 3; // 滤镜
    public static final int CAMERA_FLASHLAMP = 4; // 闪光灯
    public static final int FORBIDDEN_MANAGER = 5; // 禁言管理
    public static final int FONTSIZE = 6; // 调整字体
    public static final int MUTE = 7; // 静音
    public static final int CAMERA_MIRROR = 8; // 镜像
    public static final int PAUSE = 9; // 暂停

    /**
     * Mutable runtime state of the camera and player, with the defaults given in the comments.
     */
    public boolean isBack = false; // 旋转摄像头，默认前置摄像头
    public boolean flashlampOpen = false; // 闪光灯，默认关闭
    public boolean isPause = false; // 是否暂停
    public boolean isMirror = true; // 是否镜像，默认开启
    public boolean isMute = false; // 是否静音，默认关闭；

    /**
     * type is expected to be one of the constants above; imageSource holds an int resource
     * reference.
     */
    public int type; // 直播功能类型
    public String menuName; // 直播功能名称
    public int imageSource; // 直播功能图片
    public int fontSize;
}
