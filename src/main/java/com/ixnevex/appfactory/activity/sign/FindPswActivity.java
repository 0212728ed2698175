/*
 * Password reset screen built on SignUpActivity, reusing its fields, captcha button, countdown,
 * progress dialog and error text. It swaps in its own layout, title and captcha type. submit is
 * replaced to send phone, captcha and new password to api/member/reset-password. Success closes
 * the page through the inherited finish, which also stops the countdown and the captcha request.
 */
package com.ixnevex.appfactory.activity.sign;

import android.text.TextUtils;
import android.view.View;

import com.ixnevex.appfactory.R;
import com.ixnevex.appfactory.utils.GetMobileCaptchaDataInvoker;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.model.BaseDataReciverHandler;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.reslib.util.DataInvokeUtil;
import com.ixnevex.reslib.util.RequestParamsX;
import com.loopj.android.http.RequestParams;

/**
 * 找回密码：手机号、短信验证码、新密码，提交到 POST api/member/reset-password；成功后回到登录页
 */
public class FindPswActivity extends SignUpActivity {

    @Override
    public int getLayoutResID() {
        return R.layout.activity_find_psw;
    }

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called after super.onCreate, so it replaces the sign-up title set there.
        setTitle(R.string.find_password);
    }

    @Override
    public void onClick(View v) {
        // The captcha button keeps the parent's handling: it checks the number, starts the 60 s
        // countdown and requests a code of captchaType(). Clicks on any other view do nothing.
        if (v.getId() == R.id.getInvalidataNum) {
            super.onClick(v);
        } else if (v.getId() == R.id.submitbtn) {
            submit();
        }
    }

    @Override
    protected void submit() {
        String phone = mPhone.getText().toString().trim();
        String captcha = mValidate.getText().toString().trim();
        // The password is not trimmed, so leading or trailing spaces are sent and count toward the
        // length.
        String password = mPassword.getText().toString();
        if (!Utility.isMobileNO(phone)) {
            Utility.showToast(this, R.string.uninvalidata_phonenumber);
            return;
        }
        if (TextUtils.isEmpty(captcha)) {
            Utility.showToast(this, R.string.uninvalidata_signdata);
            return;
        }
        // The minimum comes from R.integer.min_password_len; a shorter password stops here before
        // any request.
        if (password.length() < getResources().getInteger(R.integer.min_password_len)) {
            Utility.showToast(this, R.string.login_pass_error_notice);
            return;
        }
        RequestParams params = new RequestParamsX();
        params.put("mobile", phone);
        params.put("captcha", captcha);
        params.put("password", password);
        // Made unclickable until a callback arrives, so repeated taps cannot send duplicate reset
        // requests; both callbacks restore it.
        mSubmitButton.setClickable(false);
        mProgressDialog.updateText(R.string.find_password_wait);
        mProgressDialog.show();
        DataInvokeUtil.postData("api/member/reset-password", params, new BaseDataReciverHandler<BaseMessageReciver>(new DataInvokeCallBack<BaseMessageReciver>() {
            @Override
            public void success(BaseMessageReciver data) {
                mSubmitButton.setClickable(true);
                mProgressDialog.dismiss();
                // The request can finish without the reset succeeding; a false state shows the
                // server's error.description or the generic failure text.
                if (data.state) {
                    Utility.showToast(FindPswActivity.this, R.string.find_password_success);
                    finish();
                } else {
                    Utility.showToast(FindPswActivity.this, errorText(data, getString(R.string.find_password_failed)));
                }
            }

            @Override
            public void fault(Object data) {
                mSubmitButton.setClickable(true);
                mProgressDialog.dismiss();
                // On a transport failure the generic message is shown and the form stays open for
                // another try.
                Utility.showToast(FindPswActivity.this, R.string.find_password_failed);
            }
        }), new BaseMessageReciver());
    }

    @Override
    protected String captchaType() {
        // Makes the inherited captcha button request a reset code instead of a registration code.
        return GetMobileCaptchaDataInvoker.TYPE_FIND_PASSWORD;
    }
}
