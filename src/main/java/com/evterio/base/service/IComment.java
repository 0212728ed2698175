/*
 * Lets modules delete a comment without depending on the implementation; the outcome arrives
 * through CommentDeleteCallback as a success flag.
 */
package com.evterio.base.service;

/**
 * 评论服务
 */
public interface IComment {

    interface CommentDeleteCallback {
        /**
         * @param flag true: 删除成功
         */
        void onDelete(boolean flag);
    }

    /**
     * 删除评论
     *
     * @param param    请求体(json)
     * @param callback 结果回调
     */
    void deleteComment(String param, CommentDeleteCallback callback);
}
