/*
 * Asks the server to send an SMS verification code to a phone number. The constructor wraps the
 * caller's callback in a BaseDataReciverHandler held in dataReciver. getMobileCaptcha then posts
 * mobile and type to api/member/captcha through DataInvokeUtil, which hands the parsed
 * BaseMessageReciver back through that handler.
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
 * 发送短信验证码：POST api/member/captcha → {state, error:{description}}
 */
public class GetMobileCaptchaDataInvoker extends BaseDataInvoker {

    /**
     * 验证码用途：注册
     */
    public static final String TYPE_REGISTER = "1";
    /**
     * 验证码用途：找回密码
     */
    public static final String TYPE_FIND_PASSWORD = "2";

    public GetMobileCaptchaDataInvoker(DataInvokeCallBack<BaseMessageReciver> dataInvokeCallBack) {
        dataReciver = new BaseDataReciverHandler<BaseMessageReciver>(dataInvokeCallBack);
    }

    /**
     * @param mobile 手机号
     * @param type   验证码用途(如 "6" 为第三方账号绑定手机)
     */
    public void getMobileCaptcha(String mobile, String type) {
        RequestParams params = new RequestParamsX();
        params.put("mobile", mobile);
        // type is sent exactly as given. The TYPE_ constants cover registration and password
        // recovery, and other purposes pass their own code strings.
        params.put("type", type);
        DataInvokeUtil.postData("api/member/captcha", params, dataReciver, new BaseMessageReciver());
    }
}
