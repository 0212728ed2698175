/*
 * Fetches one page of a body component's content, such as comments, and hands it to the callback
 * through the raw BaseDataReciverHandler made in the constructor; the caller supplies the receiver
 * that parses the reply.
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
 * 正文模板（评论等）的内容：GET api/component/content，参数 component_id、article_id、uid、vid、page、perpage。
 * 评论模板应答 {state, page, pages, data:[评论]}，由传入的解析对象（如 CommentListDataReciver）解析。
 */
public class ComponentRelativeInvoker extends BaseDataInvoker {

    public static final String COMPONENT_CONTENT = "api/component/content";

    @SuppressWarnings({"unchecked", "rawtypes"})
    public ComponentRelativeInvoker(DataInvokeCallBack<? extends BaseMessageReciver> dataInvokeCallBack) {
        // Built raw so one invoker can carry a callback for any receiver subclass; because the
        // cast is unchecked, the T passed to getContentComponent must match the callback's type.
        dataReciver = new BaseDataReciverHandler(dataInvokeCallBack);
    }

    @SuppressWarnings("unchecked")
    public <T extends BaseMessageReciver> void getContentComponent(String componentId, String articleId, String uid, String vid, int page, int perPage, T reciver) {
        RequestParams params = new RequestParamsX();
        params.put("component_id", componentId);
        params.put("article_id", articleId);
        // Null uid and vid are sent as empty values.
        params.put("uid", uid == null ? "" : uid);
        params.put("vid", vid == null ? "" : vid);
        params.put("page", page);
        params.put("perpage", perPage);
        new HTTPClient().getNetData((LoadNetworkBack<T>) dataReciver,
                DataInvokeUtil.ServerURL + COMPONENT_CONTENT, reciver, params);
    }
}
