/*
 * Wraps the third-party sign-in flow; one callback, wrapped once in dataReciver by the
 * constructor, receives the reply of whichever request is sent. signUp or signUpBind log in with
 * the third-party profile. When the account has no phone, outwardBindMobile binds one using an SMS
 * code, and for a new user changeUserInfo then sets the username and password with the token and
 * userid that binding returned. All calls post through DataInvokeUtil and parse into a
 * BaseMessageReciver.
 */
package com.ixnevex.appfactory.utils;

import com.ixnevex.model.BaseDataReciverHandler;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.model.utils.BaseDataInvoker;
import com.ixnevex.reslib.util.DataInvokeUtil;
import com.ixnevex.reslib.util.RequestParamsX;
import com.loopj.android.http.RequestParams;

/**
 * 第三方账号登录与绑定手机。返回信封 {state, data:{meta:{…}, rong_cloud:{token}}, error:{description}}
 */
public class SocialloginInvoker extends BaseDataInvoker {

    /**
     * Every method shares this handler, so a caller that fires two requests at once gets both
     * replies on the same callback and must tell them apart itself.
     */
    public SocialloginInvoker(DataInvokeCallBack<BaseMessageReciver> dataInvokeCallBack) {
        dataReciver = new BaseDataReciverHandler<BaseMessageReciver>(dataInvokeCallBack);
    }

    /**
     * 第三方账号登录(没有账号时注册)：POST api/member/social-login
     */
    public void signUp(String headUrl, String platform, String openid, String nickname) {
        DataInvokeUtil.postData("api/member/social-login", socialParams(headUrl, platform, openid, nickname), dataReciver, new BaseMessageReciver());
    }

    /**
     * 第三方账号登录，账号未绑定手机时返回的 meta.mobile 为空：POST api/member/social-login-bind
     */
    public void signUpBind(String headUrl, String platform, String openid, String nickname) {
        DataInvokeUtil.postData("api/member/social-login-bind", socialParams(headUrl, platform, openid, nickname), dataReciver, new BaseMessageReciver());
    }

    /**
     * 第三方账号绑定手机：POST api/member/bind-mobile → meta.isInsert "0" 已有用户(meta 为该用户)，"1" 新用户(meta.token/userid 用于设置用户名密码)
     */
    public void outwardBindMobile(String mobile, String openid, String platform, String captcha) {
        RequestParams params = new RequestParamsX();
        params.put("mobile", mobile);
        params.put("openid", openid);
        params.put("platform", platform);
        params.put("captcha", captcha);
        DataInvokeUtil.postData("api/member/bind-mobile", params, dataReciver, new BaseMessageReciver());
    }

    /**
     * 新用户设置用户名与密码：POST api/member/change-info → meta 为该用户
     */
    public void changeUserInfo(String username, String password, String token, String userid) {
        RequestParams params = new RequestParamsX();
        params.put("username", username);
        params.put("password", password);
        params.put("token", token);
        params.put("userid", userid);
        DataInvokeUtil.postData("api/member/change-info", params, dataReciver, new BaseMessageReciver());
    }

    /**
     * Both social-login endpoints take the same four fields, so they share this builder.
     */
    private static RequestParams socialParams(String headUrl, String platform, String openid, String nickname) {
        RequestParams params = new RequestParamsX();
        params.put("head_url", headUrl);
        params.put("platform", platform);
        params.put("openid", openid);
        params.put("nickname", nickname);
        return params;
    }
}
