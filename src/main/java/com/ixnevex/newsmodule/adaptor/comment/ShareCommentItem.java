/*
 * Value object for a comment drawn as a share image, built by one of two factories. One copies the
 * fields from a NewsCommentItem; the other reads the same fields from a reply JSON object. Title
 * and url always come from the arguments.
 */
package com.ixnevex.newsmodule.adaptor.comment;

import com.ixnevex.newsmodule.model.NewsCommentItem;

import org.json.JSONObject;

/**
 * 分享成图片的一条评论：所属文章标题与链接（二维码内容），评论内容、时间与评论人。
 */
public class ShareCommentItem {
    public String title;
    public String url;
    public String comment;
    public String publishDate;
    public String userName;
    public String userIcon;

    public static ShareCommentItem create(NewsCommentItem commentItem, String title, String url) {
        ShareCommentItem item = new ShareCommentItem();
        item.title = title;
        item.url = url;
        // A null comment leaves comment, date, user name and icon null.
        if (commentItem != null) {
            item.comment = commentItem.getContent();
            item.publishDate = commentItem.getCreated();
            item.userName = commentItem.getNickname();
            item.userIcon = commentItem.getAvatar();
        }
        return item;
    }

    /**
     * 由回复数组中的一项创建（字段 content、create、nickName、avatar）。
     */
    public static ShareCommentItem create(JSONObject reply, String title, String url) {
        ShareCommentItem item = new ShareCommentItem();
        item.title = title;
        item.url = url;
        if (reply != null) {
            // optString yields an empty string for a missing key, so reply-based items have empty
            // rather than null text fields.
            item.comment = reply.optString("content");
            item.publishDate = reply.optString("create");
            item.userName = reply.optString("nickName");
            item.userIcon = reply.optString("avatar");
        }
        return item;
    }
}
