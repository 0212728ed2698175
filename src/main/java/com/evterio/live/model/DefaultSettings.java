/*
 * Holds mutable default camera and audio flags. fontSize has no initializer, so it starts at 0.
 */
package com.evterio.live.model;

/**
 *  默认设置,设备前后置，闪光灯，声音，画面采集，视频镜像
 */
public class DefaultSettings {
    public boolean isBack = false;// 默认前置
    public boolean isOpenFlashLamp = false; // 闪光灯默认不开
    public int fontSize;
    public boolean isMute = false; //默认不静音
    public boolean isPause = false; //暂停画面采集，默认不暂停
    public boolean isMirror = true; // 视频镜像，默认是镜像
}
