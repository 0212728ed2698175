/*
 * Requests one page of a category's article list through DataInvokeUtil and parses it with
 * ArticleListData. The constructor accepts any receiver callback and wraps it in a raw handler, so
 * the callback's type parameter is not checked against ArticleListData.
 */
package com.ixnevex.newsmodule.utils;

import com.ixnevex.model.BaseDataReciverHandler;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.ArticleListData;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.model.utils.BaseDataInvoker;
import com.ixnevex.reslib.util.DataInvokeUtil;

/**
 * 栏目文章列表（DataInvokeUtil.getArticleListById：栏目 id、用户 id、页码、每页条数），
 * 应答由 ArticleListData 解析（data.meta 文章、data.paging 分页、data.components 模板、data.audio 音频组）。
 */
public class NewsListDataInvoker extends BaseDataInvoker {

    @SuppressWarnings({"unchecked", "rawtypes"})
    public NewsListDataInvoker(DataInvokeCallBack<? extends BaseMessageReciver> dataInvokeCallBack) {
        dataReciver = new BaseDataReciverHandler(dataInvokeCallBack);
    }

    public void getArticleListById(String catId, String uid, int currentPage, int perPageSize) {
        // A null uid is sent as an empty string, and page and size go as given.
        DataInvokeUtil.getArticleListById(catId, uid == null ? "" : uid, currentPage, perPageSize, dataReciver, new ArticleListData());
    }
}
