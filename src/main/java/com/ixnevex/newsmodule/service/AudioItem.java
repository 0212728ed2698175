/*
 * Plain holder for one audio track, with public fields and no behavior.
 */
package com.ixnevex.newsmodule.service;

/**
 * 一段要播放的音频：url 为地址（网络地址或本地 file:// 路径），title 为名称，logo 为封面。
 */
public class AudioItem {
    public String url;
    public String title;
    public String logo;
    public String id;
}
