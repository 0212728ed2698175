/*
 * Registration screen and base class for the other phone-plus-code forms. Views are found in
 * onCreate, both buttons are tinted with the server's main color, and one captcha invoker is
 * created for the life of the screen. The captcha button starts a 60 s countdown and a code
 * request; either failing or finishing restores the button. submit checks the fields, posts
 * api/member/register and, on success, saves the returned user and broadcasts the login.
 * Subclasses change captchaType, needCaptcha, submit and the layout; finish cleans up the timer,
 * invoker and dialog.
 */
package com.ixnevex.appfactory.activity.sign;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;

import com.ixnevex.appfactory.R;
import com.ixnevex.appfactory.utils.GetMobileCaptchaDataInvoker;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assembly.views.EffButton;
import com.ixnevex.assembly.widget.EditTextX;
import com.ixnevex.model.BaseDataReciverHandler;
import com.ixnevex.model.activity.BaseBackActivity4NoDetail;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.model.user.UserInfo;
import com.ixnevex.reslib.broadcast.LoginBrodcast;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.ixnevex.reslib.util.DataInvokeUtil;
import com.ixnevex.reslib.util.RequestParamsX;
import com.ixnevex.reslib.view.SimpleDialog;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

/**
 * 注册：手机号、短信验证码、昵称、密码，提交到 POST api/member/register；
 * 成功后以新账号登录(保存用户、发出登录广播)，返回 RESULT_OK 给登录页
 */
public class SignUpActivity extends BaseBackActivity4NoDetail implements View.OnClickListener {

    /**
     * Protected so subclasses such as the password reset screen use the same views and helpers.
     */
    protected EditTextX mPhone, mValidate, mNickName, mPassword;
    protected EffButton mValidateButton, mSubmitButton;
    protected View mValidateRow;
    protected SimpleDialog mProgressDialog;
    protected GetMobileCaptchaDataInvoker captchaDataInvoker;
    protected CountDownTimer countDownTimer;

    @Override
    public int getLayoutResID() {
        return R.layout.activity_sign_up;
    }

    @Override
    public void changedTheme(int main_bgcolor, int statusbar_bgcolor) throws Exception {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.signup);
        mPhone = (EditTextX) Utility.findViewById(mRootView, R.id.signUpPhone);
        mValidate = (EditTextX) Utility.findViewById(mRootView, R.id.signUpValidate);
        mValidateRow = Utility.findViewById(mRootView, R.id.signUpValidateRow);
        mNickName = (EditTextX) Utility.findViewById(mRootView, R.id.signUpNickName);
        mPassword = (EditTextX) Utility.findViewById(mRootView, R.id.signUpPassword);
        mValidateButton = (EffButton) Utility.findViewById(mRootView, R.id.getInvalidataNum);
        mSubmitButton = (EffButton) Utility.findViewById(mRootView, R.id.submitbtn);
        mProgressDialog = new SimpleDialog(this);
        mProgressDialog.setCancelable(true);

        int mainColor = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getMainColor();
        for (EffButton button : new EffButton[]{mValidateButton, mSubmitButton}) {
            button.normalDrawable = getResources().getDrawable(R.drawable.submit_text_rectbg_enable);
            // The same drawable is used for normal and pressed, so the only visible difference
            // comes from the tint below.
            button.pressDrawable = button.normalDrawable;
            button.updateEffDrawable();
            button.setTint(mainColor, mainColor);
            button.setOnClickListener(this);
        }
        // Without captcha the whole code row is hidden; submit then skips the captcha check and
        // the mobile-number check.
        if (!needCaptcha()) {
            mValidateRow.setVisibility(View.GONE);
        }
        captchaDataInvoker = new GetMobileCaptchaDataInvoker(new DataInvokeCallBack<BaseMessageReciver>() {
            @Override
            public void success(BaseMessageReciver data) {
                mProgressDialog.dismiss();
                // A false state means the code was refused; the button is reset so the user can
                // retry without waiting out the countdown.
                if (data.state) {
                    Utility.showToast(SignUpActivity.this, R.string.getinvalidatanum_success);
                } else {
                    Utility.showToast(SignUpActivity.this, errorText(data, getString(R.string.getinvalidatanum_failed)));
                    resetValidateButton();
                }
            }

            @Override
            public void fault(Object data) {
                mProgressDialog.dismiss();
                Utility.showToast(SignUpActivity.this, R.string.getinvalidatanum_failed);
                // A failed request also releases the button, because the countdown was started
                // before the request was sent.
                resetValidateButton();
            }
        });
    }

    /**
     * @return 短信验证码的用途
     */
    protected String captchaType() {
        // Hook for subclasses: the value is passed to getMobileCaptcha to tell the kind of code to
        // send.
        return GetMobileCaptchaDataInvoker.TYPE_REGISTER;
    }

    /**
     * @return 是否需要手机号与短信验证码
     */
    protected boolean needCaptcha() {
        // Hook: returning false turns the form into username registration without an SMS code.
        return true;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.getInvalidataNum) {
            String phone = mPhone.getText().toString();
            if (!Utility.isMobileNO(phone)) {
                Utility.showToast(this, R.string.uninvalidata_phonenumber);
                return;
            }
            // Disabled before the request so a second tap cannot start another countdown or
            // request.
            mValidateButton.setEnabled(false);
            // Runs 60 s with a tick each second; onFinish restores the button after the full
            // minute.
            countDownTimer = new CountDownTimer(60 * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // The label shows whole seconds left before the "reget" text, e.g. 59 and then
                    // 58.
                    mValidateButton.setText((millisUntilFinished / 1000) + getString(R.string.reget));
                }

                @Override
                public void onFinish() {
                    resetValidateButton();
                }
            }.start();
            mProgressDialog.updateText(R.string.isgetinvalidatanum_wait);
            mProgressDialog.show();
            // The answer comes back through the callbacks set up in onCreate, which close the
            // progress dialog.
            captchaDataInvoker.getMobileCaptcha(phone, captchaType());
        } else if (v.getId() == R.id.submitbtn) {
            submit();
        }
    }

    protected void resetValidateButton() {
        // Canceling stops further onTick label changes; it is also called from onFinish, when the
        // timer has already ended.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        mValidateButton.setText(R.string.getvalidatenum);
        mValidateButton.setEnabled(true);
    }

    protected void submit() {
        String phone = mPhone.getText().toString().trim();
        String captcha = mValidate.getText().toString().trim();
        String nickname = mNickName.getText().toString().trim();
        String password = mPassword.getText().toString();
        // The phone is checked as a mobile number only in captcha mode; otherwise it is used as a
        // username.
        if (needCaptcha() && !Utility.isMobileNO(phone)) {
            Utility.showToast(this, R.string.uninvalidata_phonenumber);
            return;
        }
        // Phone and nickname are always required; the captcha is required only in captcha mode.
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(nickname) || (needCaptcha() && TextUtils.isEmpty(captcha))) {
            Utility.showToast(this, R.string.uninvalidata_signdata);
            return;
        }
        // Length is counted on the untrimmed password against R.integer.min_password_len.
        if (password.length() < getResources().getInteger(R.integer.min_password_len)) {
            Utility.showToast(this, R.string.login_pass_error_notice);
            return;
        }
        RequestParams params = new RequestParamsX();
        // The same field goes out as "mobile" with captcha, or as "username" without it.
        params.put(needCaptcha() ? "mobile" : "username", phone);
        if (needCaptcha()) {
            params.put("captcha", captcha);
        }
        params.put("nickname", nickname);
        params.put("password", password);
        // Every registration is tagged with the platform string resource.
        params.put("platform", getString(R.string.platform_appfactory));
        // Blocks repeated submits until a callback restores it.
        mSubmitButton.setClickable(false);
        mProgressDialog.updateText(R.string.signup_wait);
        mProgressDialog.show();
        DataInvokeUtil.postData("api/member/register", params, new BaseDataReciverHandler<BaseMessageReciver>(new DataInvokeCallBack<BaseMessageReciver>() {
            @Override
            public void success(BaseMessageReciver data) {
                mSubmitButton.setClickable(true);
                mProgressDialog.dismiss();
                // The new account's user record is expected at data.meta in the response body.
                JSONObject body = data.orginData.optJSONObject("data");
                JSONObject meta = body == null ? null : body.optJSONObject("meta");
                // Both a true state and a meta object are needed; without meta nothing is saved
                // and the failure text is shown.
                if (data.state && meta != null) {
                    UserInfo.saveUserInfo(meta, SignUpActivity.this);
                    // The broadcast carries the user info read back after saving, so listeners get
                    // the stored record.
                    LoginBrodcast.sendLoginStatusBorad(UserInfo.getUserInfo(SignUpActivity.this), SignUpActivity.this);
                    Utility.showToast(SignUpActivity.this, R.string.signup_success);
                    // The original intent goes back with RESULT_OK so the calling screen knows
                    // registration signed the user in.
                    setResult(RESULT_OK, getIntent());
                    finish();
                } else {
                    Utility.showToast(SignUpActivity.this, errorText(data, getString(R.string.signup_failed)));
                }
            }

            @Override
            public void fault(Object data) {
                mSubmitButton.setClickable(true);
                mProgressDialog.dismiss();
                Utility.showToast(SignUpActivity.this, R.string.signup_failed);
            }
        }), new BaseMessageReciver());
    }

    /**
     * @return 返回的 error.description，没有时为 fallback
     */
    protected static String errorText(BaseMessageReciver data, String fallback) {
        // A missing response body is handled here and gives the fallback.
        JSONObject error = data.orginData == null ? null : data.orginData.optJSONObject("error");
        // For {"error":{"description":"X"}} this gives "X"; a missing error object or description
        // gives the fallback.
        return error == null ? fallback : error.optString("description", fallback);
    }

    @Override
    public void finish() {
        // Stops the countdown so onTick and onFinish do not update the button after the screen has
        // closed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (captchaDataInvoker != null) {
            captchaDataInvoker.destory();
        }
        // Dismissed before the activity finishes so the progress dialog does not outlive its
        // window.
        mProgressDialog.dismiss();
        super.finish();
    }
}
