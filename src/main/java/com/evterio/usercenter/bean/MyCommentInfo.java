/*
 * A data holder for a list of the user's comments. The outer class only wraps commentDataList, and
 * each CommentDataListBean holds one comment's fields as strings, except articleType. The getters
 * and setters do no parsing and set no defaults, so ctime and the ids stay in whatever string form
 * they were set with.
 */
package com.evterio.usercenter.bean;

import java.util.List;

/**
 * 我的评论（queryMyComment）的 data：评论列表 commentDataList
 */
public class MyCommentInfo {

    /**
     * Null until set; ListUtils.isEmpty covers both the null case and the empty case.
     */
    private List<CommentDataListBean> commentDataList;

    public List<CommentDataListBean> getCommentDataList() {
        return commentDataList;
    }

    public void setCommentDataList(List<CommentDataListBean> commentDataList) {
        this.commentDataList = commentDataList;
    }

    /**
     * 一条评论：被评论内容的标题、评论内容、评论时间，被评论内容的 id（sid）、类型（stype）和文章类型
     */
    public static class CommentDataListBean {
        private String title;
        private String content;
        private String ctime;
        private String sid;
        private String stype;
        /**
         * An int, unlike the other fields, so it reads 0 if it was never set.
         */
        private int articleType;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getCtime() {
            return ctime;
        }

        public void setCtime(String ctime) {
            this.ctime = ctime;
        }

        public String getSid() {
            return sid;
        }

        public void setSid(String sid) {
            this.sid = sid;
        }

        public String getStype() {
            return stype;
        }

        public void setStype(String stype) {
            this.stype = stype;
        }

        public int getArticleType() {
            return articleType;
        }

        public void setArticleType(int articleType) {
            this.articleType = articleType;
        }
    }
}
