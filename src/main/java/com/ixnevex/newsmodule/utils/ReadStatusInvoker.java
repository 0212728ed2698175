/*
 * Reports one read of an article to the server with a POST to READ. The reply is parsed into a
 * plain BaseMessageReciver and passed to the wrapped callback. Each call builds a new HTTPClient,
 * so calls are independent and may overlap.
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
 * 阅读计数：POST api/content/read，参数 article_id、type（1 = 文章）。应答 {state}，调用方通常不关心结果（回调可为空）。
 */
public class ReadStatusInvoker extends BaseDataInvoker {

    public static final String READ = "api/content/read";

    public ReadStatusInvoker(DataInvokeCallBack<BaseMessageReciver> dataInvokeCallBack) {
        dataReciver = new BaseDataReciverHandler<BaseMessageReciver>(dataInvokeCallBack);
    }

    @SuppressWarnings("unchecked")
    public void readStatistics(String articleId, int type) {
        RequestParams params = new RequestParamsX();
        params.put("article_id", articleId);
        params.put("type", type);
        // postData takes the URL and params before the handler, which is the reverse of the order
        // in getNetData.
        new HTTPClient().postData(DataInvokeUtil.ServerURL + READ, params,
                (LoadNetworkBack<BaseMessageReciver>) dataReciver, new BaseMessageReciver());
    }
}
