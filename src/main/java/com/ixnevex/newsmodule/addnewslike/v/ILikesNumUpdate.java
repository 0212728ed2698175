/*
 * Callbacks to the view for likes: a new count, or the success reply or the fault from a like or
 * unlike request.
 */
package com.ixnevex.newsmodule.addnewslike.v;

import com.ixnevex.newsmodule.addnewslike.m.AddLikeDataInvoke;

/**
 * 点赞视图层：点赞/取消点赞请求的结果由 NewsLikePresenter 分发到这里。
 */
public interface ILikesNumUpdate {
    void updateLikesNum(int num);

    void updateLikesSuccess(AddLikeDataInvoke.AddLikeDataReciver data);

    void updateLikesFault(Object data);
}
