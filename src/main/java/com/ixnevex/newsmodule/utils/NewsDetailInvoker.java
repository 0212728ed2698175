/*
 * Fetches one article's detail through DataInvokeUtil, using a handler that the constructor builds
 * around the callback. Every public overload calls getDetail. The overloads differ only in
 * argument order and in whether a user id is sent.
 */
package com.ixnevex.newsmodule.utils;

import com.ixnevex.model.BaseDataReciverHandler;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.ArticleItemReciver;
import com.ixnevex.model.utils.BaseDataInvoker;
import com.ixnevex.reslib.util.DataInvokeUtil;

/**
 * 取文章详情（DataInvokeUtil.getArticleDetail：文章 id、栏目 id，登录时带 uid 以取得点赞状态）。
 * 应答由 ArticleItemReciver 解析（data.meta 为文章，data.components 为正文模板）。
 */
public class NewsDetailInvoker extends BaseDataInvoker {

    public NewsDetailInvoker(DataInvokeCallBack<ArticleItemReciver> dataInvokeCallBack) {
        dataReciver = new BaseDataReciverHandler<ArticleItemReciver>(dataInvokeCallBack);
    }

    public void getArticleById(String articleId, String navigateId) {
        getDetail(articleId, navigateId, null);
    }

    public void getArticleByIdWithUid(String articleId, String navigateId, String uid) {
        getDetail(articleId, navigateId, uid);
    }

    /**
     * 外链页使用的形式：参数顺序为文章 id、用户 id、栏目 id。
     */
    public void getArticleById(String articleId, String uid, String catId) {
        // The second argument here is the user id and the third is the category id, so they are
        // swapped back when passed to getDetail.
        getDetail(articleId, catId, uid);
    }

    protected void getDetail(String articleId, String catId, String uid) {
        // A null category or user id is sent as an empty string rather than left out.
        DataInvokeUtil.getArticleDetail(articleId, catId == null ? "" : catId, uid == null ? "" : uid,
                dataReciver, new ArticleItemReciver());
    }
}
