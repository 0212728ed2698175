/*
 * Reports that an article was read: readStatistics sends the article id, the current user id or an
 * empty one for guests, and the fixed action, then passes the reply to the callback given at
 * construction.
 */
package com.ixnevex.newsmodule.utils;

import android.content.Context;

import com.ixnevex.assembly.interfaces.LoadNetworkBack;
import com.ixnevex.model.BaseDataReciverHandler;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.model.user.UserInfo;
import com.ixnevex.model.utils.BaseDataInvoker;
import com.ixnevex.reslib.util.DataInvokeUtil;
import com.ixnevex.reslib.util.HTTPClient;
import com.ixnevex.reslib.util.RequestParamsX;
import com.loopj.android.http.RequestParams;

/**
 * 用户行为记录（阅读）：POST api/behavior/read，参数 article_id、uid（未登录为空）、action "read"。应答 {state}。
 */
public class BehaviorInvoker extends BaseDataInvoker {

    public static final String BEHAVIOR_READ = "api/behavior/read";

    public BehaviorInvoker(DataInvokeCallBack<BaseMessageReciver> dataInvokeCallBack) {
        dataReciver = new BaseDataReciverHandler<BaseMessageReciver>(dataInvokeCallBack);
    }

    @SuppressWarnings("unchecked")
    public void readStatistics(Context context, int articleId) {
        UserInfo userInfo = UserInfo.getUserInfo(context);
        RequestParams params = new RequestParamsX();
        params.put("article_id", String.valueOf(articleId));
        // Guests still send the request, with an empty uid, unlike Addintegral, which skips them.
        params.put("uid", userInfo.isLogin() ? userInfo.getUserid() : "");
        params.put("action", "read");
        // A fresh BaseMessageReciver parses each reply, so calls do not share parse state.
        new HTTPClient().postData(DataInvokeUtil.ServerURL + BEHAVIOR_READ, params,
                (LoadNetworkBack<BaseMessageReciver>) dataReciver, new BaseMessageReciver());
    }
}
