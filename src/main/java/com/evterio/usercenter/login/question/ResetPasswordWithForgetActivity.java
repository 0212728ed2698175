/*
 * Final step of password recovery: takes the phone, SMS code and codeKey passed by
 * VerificationActivity and posts them with a new password. The button turns clickable once both
 * fields are non-empty and within the length range from the min_password_len and max_password_len
 * resources. A click then checks the same length bounds, and that both entries match, before
 * sending. The result code decides the outcome: 0 finishes the screen, 10305 shows the server's
 * message, and anything else or an unparsable reply shows a generic failure.
 */
package com.evterio.usercenter.login.question;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.ui.BaseActivity;
import com.evterio.base.ui.dialog.CustomProgress;
import com.evterio.base.utils.ToastUtils;
import com.evterio.usercenter.R;
import com.evterio.usercenter.network.Api;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 重置密码
 */
public class ResetPasswordWithForgetActivity extends BaseActivity implements View.OnClickListener, TextWatcher {
    private EditText etPassword, etConfirmPassword;
    private Button btConfirmChange;
    private String verify;
    private String codeKey;
    private String mobile;
    /**
     * Created per submission in resetPassword and dismissed on every callback path.
     */
    private CustomProgress dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password_no_login);
        initView();
    }

    private void initView() {
        etPassword = (EditText) findViewById(R.id.et_reset_password);
        etPassword.addTextChangedListener(this);

        etConfirmPassword = (EditText) findViewById(R.id.et_reset_password_confirm);
        // Both fields share this activity as watcher, so an edit in either re-runs
        // afterTextChanged over both.
        etConfirmPassword.addTextChangedListener(this);

        btConfirmChange = (Button) findViewById(R.id.bt_confirm_change);
        btConfirmChange.setOnClickListener(this);
        // Set after the click listener, which would otherwise make the button clickable.
        resetButtonState(false);
        Intent intent = getIntent();
        // Keys match those written by VerificationActivity: phone, codeSms and codeKey.
        mobile = intent.getStringExtra("phone");
        verify = intent.getStringExtra("codeSms");
        codeKey = intent.getStringExtra("codeKey");

    }

    @Override
    public void onClick(View v) {
        String resetPassword = etPassword.getText().toString();
        String confirmResetPassword = etConfirmPassword.getText().toString();
        // Bounds are read from integer resources on each click, so they can be changed without
        // touching this code.
        int minPasswordLength = getResources().getInteger(R.integer.min_password_len);
        int maxPasswordLength = getResources().getInteger(R.integer.max_password_len);
        // If either field is empty, the click does nothing and shows no message.
        if (!TextUtils.isEmpty(resetPassword) && !TextUtils.isEmpty(confirmResetPassword)) {
            // One toast covers all three failures; if the minimum were 6, "abc" would fail the
            // length check, and "abcdef" against "abcdeg" fails the match.
            if (resetPassword.length() < minPasswordLength || resetPassword.length() > maxPasswordLength || !resetPassword.equals(confirmResetPassword)) {
                ToastUtils.show(this, R.string.password_not_equals);
                return;
            }
            resetPassword();
        }
    }

    /**
     * code-为用户输入的短信验证码
     * codeKey-调用获取验证码接口成功之后,返回的字符串
     */

    private void resetPassword() {
        dialog =   CustomProgress.show(this, "请稍后...", true,null);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("phone", mobile);
            jsonObject.put("mmMd5", etPassword.getText().toString());
            jsonObject.put("code", verify);
            jsonObject.put("codeKey", codeKey);
            // registerSource comes from OnAirConsts and is sent on every reset.
            jsonObject.put("registerSource", OnAirConsts.REGISTER_SOURCE);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        DefaultHttpManager.getInstance().postJsonStringForData(2, Api.modifyPassword(), jsonObject.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {

                Log.e("TAG", "重置密码结果" + response);
                if (dialog != null) {
                    dialog.dismiss();
                }
                try {
                    JSONObject object = new JSONObject(response);
                    int code = object.getInt("code");
                    // Code 0 is success, 10305 shows the server message verbatim, and any other
                    // code gets a generic failure toast.
                    if (code == 0) {
                        ToastUtils.show("修改成功");
                        finish();
                    } else if (code == 10305) {
                        ToastUtils.show(object.getString("message"));
                    } else {
                        ToastUtils.show("修改失败");
                    }

                } catch (Exception e) {
                    // Non-JSON replies or a missing code field land here and get the same failure
                    // toast as an unknown code.
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    ToastUtils.show("修改失败");
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                // Transport failures use a different message from server-side rejections.
                ToastUtils.show("操作失败");
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Reads both fields rather than s, since either field may have triggered the call.
        String resetPassword = etPassword.getText().toString();
        String confirmResetPassword = etConfirmPassword.getText().toString();
        int minPasswordLength = getResources().getInteger(R.integer.min_password_len);
        int maxPasswordLength = getResources().getInteger(R.integer.max_password_len);

        if (!TextUtils.isEmpty(resetPassword) && !TextUtils.isEmpty(confirmResetPassword)) {
            // Both entries must lie within the bounds here; matching is left to the click handler.
            if (resetPassword.length() < minPasswordLength || resetPassword.length() > maxPasswordLength || confirmResetPassword.length() < minPasswordLength || confirmResetPassword.length() > maxPasswordLength) {
                return;
            }
            resetButtonState(true);
        } else {
            // Clearing either field disables the button.
            resetButtonState(false);
        }
    }


    /**
     * 更新登录按钮状态
     *
     * @param isCanClick true为可用,false为不可用
     */
    protected void resetButtonState(boolean isCanClick) {
        GradientDrawable drawable = (GradientDrawable) ContextCompat.getDrawable(this, R.drawable.login_button_bg);
        if (!isCanClick) {
            drawable.setColor(Color.parseColor("#f2989b"));
        } else {
            drawable.setColor(Color.parseColor("#ee4147"));
        }
        btConfirmChange.setBackground(drawable);
        btConfirmChange.setClickable(isCanClick);
    }
}
