/*
 * Public fields with no accessors, assigned and read directly; any field never assigned stays
 * null.
 */
package com.evterio.base.model;

/**
 * 跳转目标: 根据链接(srcLink)打开对应页面时用到的信息
 */
public class SkipData {

    public String title;
    /**
     * 内容链接
     */
    public String srcLink;
    /**
     * 分享/展示用的图片
     */
    public String imageUrl;
    public String companyId;
    /**
     * 作者(专题发布者)名称
     */
    public String userName;
    /**
     * 作者(专题发布者)id
     */
    public String userId;
}
