/*
 * Asks the server which page a link-type category should open, with a GET to CATALOG_LINK on the
 * main server address. The reply is parsed only by the base BaseMessageReciver. The caller
 * therefore reads url and tag from the raw data itself after the callback fires.
 */
package com.ixnevex.newsmodule.utils;

import com.ixnevex.assembly.interfaces.LoadNetworkBack;
import com.ixnevex.model.BaseDataReciverHandler;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.model.utils.BaseDataInvoker;
import com.ixnevex.reslib.util.DataInvokeUtil;
import com.ixnevex.reslib.util.HTTPClient;
import com.ixnevex.reslib.util.RequestParamsX;
import com.loopj.android.http.RequestParams;

/**
 * “链接”类导航栏目的地址：GET api/content/catalog-link，参数 catalog_id、uid、page、perpage。
 * 应答 data 中 url 为要打开的页面，tag 为登录要求（0 不需要，1 必须登录，2 延迟登录），
 * 另可带悬浮按钮字段；由调用方从 BaseMessageReciver.orginData 读取。
 */
public class NewsUrlFragmentDataInvoker extends BaseDataInvoker {

    public static final String CATALOG_LINK = "api/content/catalog-link";

    public NewsUrlFragmentDataInvoker(DataInvokeCallBack<BaseMessageReciver> dataInvokeCallBack) {
        dataReciver = new BaseDataReciverHandler<BaseMessageReciver>(dataInvokeCallBack);
    }

    @SuppressWarnings("unchecked")
    public void getArticleById(String catId, String uid, int currentPage, int perPageSize) {
        RequestParams params = new RequestParamsX();
        params.put("catalog_id", catId);
        // A null uid becomes an empty string. page and perpage are sent as numbers, for example
        // page 1 and perpage 20.
        params.put("uid", uid == null ? "" : uid);
        params.put("page", currentPage);
        params.put("perpage", perPageSize);
        new HTTPClient().getNetData((LoadNetworkBack<BaseMessageReciver>) dataReciver,
                DataInvokeUtil.ServerURL + CATALOG_LINK, new BaseMessageReciver(), params);
    }
}
