/*
 * Wraps a comment-upvote callback in a handler stored in the inherited dataReciver. The class
 * defines no request method of its own.
 */
package com.ixnevex.newsmodule.utils;

import com.ixnevex.model.BaseDataReciverHandler;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.model.utils.BaseDataInvoker;

/**
 * 评论点赞的请求器。评论条目目前直接用 HTTPClient 请求 /api/comment/support，
 * 只把它作为字段保留。
 */
public class UpvoteCommentDataInvoker extends BaseDataInvoker {

    public UpvoteCommentDataInvoker(DataInvokeCallBack<BaseMessageReciver> dataInvokeCallBack) {
        dataReciver = new BaseDataReciverHandler<BaseMessageReciver>(dataInvokeCallBack);
    }
}
