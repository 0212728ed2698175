/*
 * A plain mutable holder with public fields and no checks. VideoPlayer copies a clicked ad into
 * one before calling its click listener.
 */
package com.ixnevex.cloud.ijkplayersdk.obj;

/**
 * 播放器中的一条广告：素材地址(图片或视频)、点击链接、时长(秒)
 */
public class AdItem {
    public String id;
    public String title;
    public String url;
    public String href;
    public boolean isVideo;
    public int duration;
    /**
     * 是否可以关闭(暂停广告)
     */
    public boolean canClose;
}
