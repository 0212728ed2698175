/*
 * Holds the data shown for a shared comment: page title, link, comment text, publish date, and the
 * author's name and avatar. It has two factories. One fills the fields from separate strings. The
 * other copies the matching fields out of a ShareInfo.
 */
package com.evterio.share.bean;

import com.evterio.base.service.share.ShareInfo;

public class ShareCommentItem {
    public String title;
    public String url;
    public String comment;
    public String publishDate; // 创建时间
    public String userName; // 用户名称
    public String userIcon; // 头像

    public static ShareCommentItem create(String title, String url, String comment, String publishDate, String userName, String userIcon){
        ShareCommentItem item = new ShareCommentItem();
        item.comment = comment;
        item.publishDate = publishDate;
        item.title = title;
        item.url = url;
        item.userIcon = userIcon;
        item.userName = userName;
        return item;
    }

    /**
     * Maps pathUrl to url, and commentContent, commentDate, commentName and commentHead to the
     * comment, date, name and avatar fields. A null shareInfo throws NullPointerException.
     */
    public static ShareCommentItem create(ShareInfo shareInfo){
        ShareCommentItem item = new ShareCommentItem();
        item.comment = shareInfo.commentContent;
        item.publishDate = shareInfo.commentDate;
        item.title = shareInfo.title;
        item.url = shareInfo.pathUrl;
        item.userIcon = shareInfo.commentHead;
        item.userName = shareInfo.commentName;
        return item;
    }
}
