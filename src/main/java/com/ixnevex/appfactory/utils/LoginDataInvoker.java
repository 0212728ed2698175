/*
 * Signs a member in with an account and password. The constructor wraps the caller's callback in a
 * BaseDataReciverHandler stored in dataReciver, and signIn posts the form to api/member/login
 * through DataInvokeUtil. The reply comes back to that callback as a BaseMessageReciver.
 */
package com.ixnevex.appfactory.utils;

import android.content.Context;

import com.ixnevex.model.BaseDataReciverHandler;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.model.utils.BaseDataInvoker;
import com.ixnevex.reslib.device.DeviceInfo;
import com.ixnevex.reslib.util.DataInvokeUtil;
import com.ixnevex.reslib.util.RequestParamsX;
import com.loopj.android.http.RequestParams;

/**
 * 账号密码登录：POST api/member/login → {state, data:{meta:{userid, token, nickname, mobile, avatar…}, rong_cloud:{token}}, error:{description}}
 */
public class LoginDataInvoker extends BaseDataInvoker {

    public LoginDataInvoker(DataInvokeCallBack<BaseMessageReciver> dataInvokeCallBack) {
        dataReciver = new BaseDataReciverHandler<BaseMessageReciver>(dataInvokeCallBack);
    }

    /**
     * @param account  手机号(或租户允许的账号)
     * @param platform 登录平台
     * @param password 密码
     */
    public void signIn(String account, String platform, String password, Context context) {
        RequestParams params = new RequestParamsX();
        // The account goes under the mobile key, whatever kind of account it is.
        params.put("mobile", account);
        params.put("platform", platform);
        params.put("password", password);
        // Device details from DeviceInfo are sent as a string alongside the credentials.
        params.put("device", DeviceInfo.getDeviceInfo(context).getDeviceInfo4Server().toString());
        DataInvokeUtil.postData("api/member/login", params, dataReciver, new BaseMessageReciver());
    }
}
