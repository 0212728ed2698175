/*
 * Mutable description of one share: boolean flags choose which panel actions and poster parts
 * appear, strings carry text, ids and image or page addresses, and bitmaps hold ready images.
 * Every flag starts false and every reference starts null until a caller sets it.
 */
package com.evterio.base.service.share;

import android.graphics.Bitmap;

public class ShareInfo {
    /**
     * 是否是网页分享
     */
    public boolean isWebShare = false;

    /**
     * 是否展示二维码
     */
    public boolean isQRCode = false;
    public boolean isCommentCode = false;

    /**
     * 评论的头像
     */
    public String commentHead;

    /**
     * 评论的昵称
     */
    public String commentName;
    /**
     * 评论日期
     */
    public String commentDate;
    /**
     * 海报评论内容，换行用\n分隔
     */
    public String commentContent;
    /**
     * 评论的bitmap图
     */
    public Bitmap commentBitmap;

    /**
     * 分享的Bitmap
     */
    public Bitmap bitmap;

    /**
     * 生成封面图片时需要
     */
    public Bitmap posterBitmap;

    /**
     * 是否展示复制
     */
    public boolean copyShow = false;

    /**
     * 是否展示删除
     */
    public boolean deleteShow = false;

    /**
     * shareAction, shareTopic, reportShow and isLive are plain flags with no default other than
     * false.
     */
    public boolean shareAction = false;

    public boolean shareTopic = false;

    public boolean reportShow = false;

    public boolean isLive = false;

    public String title;

    public String description;

    public String imgUrl;

    public String pathUrl;

    public String id;

    public String userId;

    public String coverImgUrl;

}
