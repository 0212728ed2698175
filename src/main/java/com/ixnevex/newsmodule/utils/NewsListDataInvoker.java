package com.ixnevex.newsmodule.utils;

import com.ixnevex.assembly.interfaces.LoadNetworkBack;
import com.ixnevex.model.BaseDataReciverHandler;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.ArticleListData;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.model.utils.BaseDataInvoker;
import com.ixnevex.reslib.util.DataInvokeUtil;
import com.ixnevex.reslib.util.HTTPClient;
import com.ixnevex.reslib.util.RequestParamsX;
import com.loopj.android.http.RequestParams;

/**
 * 栏目文章列表：GET api/content/list，参数 catalog_id、uid、page、perpage，
 * 应答由 ArticleListData 解析（data.meta 文章、data.paging 分页、data.components 模板、data.audio 音频组）。
 */
public class NewsListDataInvoker extends BaseDataInvoker {

    public static final String LIST = "api/content/list";

    @SuppressWarnings({"unchecked", "rawtypes"})
    public NewsListDataInvoker(DataInvokeCallBack<? extends BaseMessageReciver> dataInvokeCallBack) {
        dataReciver = new BaseDataReciverHandler(dataInvokeCallBack);
    }

    @SuppressWarnings("unchecked")
    public void getArticleListById(String catId, String uid, int currentPage, int perPageSize) {
        RequestParams params = new RequestParamsX();
        params.put("catalog_id", catId);
        params.put("uid", uid == null ? "" : uid);
        params.put("page", currentPage);
        params.put("perpage", perPageSize);
        new HTTPClient().getNetData((LoadNetworkBack<ArticleListData>) dataReciver,
                DataInvokeUtil.ServerURL + LIST, new ArticleListData(), params);
    }
}
