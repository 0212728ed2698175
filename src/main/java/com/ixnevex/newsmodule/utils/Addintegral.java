/*
 * Awards points for a user action with a fire-and-forget POST: addintegral checks for a context
 * and a logged-in user, sends the user id, token and action code, and passes empty callbacks, so
 * the outcome is ignored.
 */
package com.ixnevex.newsmodule.utils;

import android.content.Context;

import com.ixnevex.assembly.interfaces.LoadNetworkBack;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.model.user.UserInfo;
import com.ixnevex.reslib.util.DataInvokeUtil;
import com.ixnevex.reslib.util.HTTPClient;
import com.ixnevex.reslib.util.RequestParamsX;
import com.loopj.android.http.RequestParams;

/**
 * 积分：登录用户完成某个动作时加积分。POST api/member/integral，参数 uid、token、action
 * （2 = 阅读文章）。未登录时不请求；结果只记日志。
 */
public class Addintegral {

    public static final String INTEGRAL = "api/member/integral";

    public static void addintegral(Context context, int action) {
        if (context == null) {
            return;
        }
        UserInfo userInfo = UserInfo.getUserInfo(context);
        // Guests are skipped entirely, so no request goes out without a token.
        if (!userInfo.isLogin()) {
            return;
        }
        RequestParams params = new RequestParamsX();
        params.put("uid", userInfo.getUserid());
        params.put("token", userInfo.getToken());
        params.put("action", action);
        // Success, failure and raw replies are all ignored, so the caller gets no signal either
        // way.
        new HTTPClient().postData(DataInvokeUtil.ServerURL + INTEGRAL, params, new LoadNetworkBack<BaseMessageReciver>() {
            @Override
            public void Suceess(BaseMessageReciver result) {
            }

            @Override
            public void Failure(Object result) {
            }

            @Override
            public void otherData(String result) {
            }
        }, new BaseMessageReciver());
    }
}
