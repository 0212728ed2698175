/*
 * Middle step of password recovery: collects the SMS code, checks it with the server and passes
 * the phone, code and codeKey on to ResetPasswordWithForgetActivity. The phone and codeKey arrive
 * as extras from FindPasswordActivity. VerificationCodeInputView drives the button state through
 * its completion listener. The click handler rejects any code whose length is not
 * VERIFICATION_CODE_LENGTH before calling checkSmsCode. Only a reply whose code field is 0 moves
 * on; every other reply keeps the user here.
 */
package com.evterio.usercenter.login.question;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.ui.BaseActivity;
import com.evterio.base.ui.dialog.CommonLoadingDialog;
import com.evterio.base.utils.ToastUtils;
import com.evterio.usercenter.R;
import com.evterio.usercenter.baseview.VerificationCodeInputView;
import com.evterio.usercenter.network.Api;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VerificationActivity extends BaseActivity {
    private Button btNextStep;
    private VerificationCodeInputView verificationCodeInputView;
    private TextView tvPhoneNumber;
    /**
     * Expected code length; a 3- or 5-character entry is refused with a toast before any request.
     */
    private final int VERIFICATION_CODE_LENGTH = 4;
    private String verify;
    private String mobile;
    private String codeKey;
    private CommonLoadingDialog commonLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verification);
        initView();
        commonLoadingDialog = new CommonLoadingDialog(this);
    }

    private void initView() {
        verificationCodeInputView = (VerificationCodeInputView) findViewById(R.id.VerificationCodeInputView);
        btNextStep = (Button) findViewById(R.id.bt_next_step);
        btNextStep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String verificationCode = verificationCodeInputView.getTextContent();
                if (verificationCode.length() != VERIFICATION_CODE_LENGTH) {
                    ToastUtils.show(VerificationActivity.this,"验证码不正确!");
                    return;
                }
                verify = verificationCode;
                // mobile and codeKey come from the extras read later in initView, which runs to
                // completion before any click can occur.
                checkSmsCode(mobile,verify,codeKey);


            }
        });


        // The button starts unclickable; only inputCompleteAll enables it, while inputComplete and
        // deleteContent both disable it.
        resetButtonState(false);
        verificationCodeInputView.setInputCompleteListener(new VerificationCodeInputView.InputCompleteListener() {
            @Override
            public void inputComplete() {
                resetButtonState(false);
            }

            @Override
            public void deleteContent() {
                resetButtonState(false);
            }

            @Override
            public void inputCompleteAll() {
                resetButtonState(true);
            }
        });

        try {
            // Keys "mobile" and "codeKey" match what FindPasswordActivity puts into its intent.
            mobile = getIntent().getStringExtra("mobile");
            codeKey = getIntent().getStringExtra("codeKey");
        } catch (Exception e) {
            e.printStackTrace();
        }
        tvPhoneNumber = (TextView) findViewById(R.id.tv_phone_number);

        tvPhoneNumber.setText("验证码已发送至 " + mobile);
        // The number is shown both in the label and as a toast on arrival.
        ToastUtils.show(VerificationActivity.this,"验证码已发送至 " + mobile);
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
        btNextStep.setBackground(drawable);
        btNextStep.setClickable(isCanClick);
    }

    /**
     * 校验短信验证码，成功后进入重置密码页
     */
    private void checkSmsCode(String phoneTest,String codeSmsTest,String codeKeyTest) {
        commonLoadingDialog.show();


        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("code", codeSmsTest);
            jsonObject.put("codeKey", codeKeyTest);
            jsonObject.put("phone", phoneTest);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        Map<String, String> params = new HashMap<>();
        // Only a Content-Type header is sent here, unlike the signed headers used when requesting
        // the code.
        params.put("Content-Type", "application/json");

        DefaultHttpManager.getInstance().postJsonStringForDataByHeader(params, 2, Api.checkSmsCodeOnly(), jsonObject.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                // Dismissed before parsing so it closes whatever the reply holds.
                commonLoadingDialog.dismiss();
                Log.e("TAG", "获取验证码结果" + response);
                try {
                    JSONObject object = new JSONObject(response);
                    // has() guards against a reply without code; a non-integer code throws into
                    // the catch below.
                    if (object.has("code") && object.getInt("code") == 0  ) {
                        ToastUtils.show(VerificationActivity.this,"验证成功");
                        Intent intent = new Intent(VerificationActivity.this, ResetPasswordWithForgetActivity.class);
                        // Extras use the keys codeKey, codeSms and phone that
                        // ResetPasswordWithForgetActivity reads; this page is finished so Back
                        // skips it.
                        intent.putExtra("codeKey",String.valueOf(codeKeyTest));
                        intent.putExtra("codeSms", String.valueOf(codeSmsTest));
                        intent.putExtra("phone",String.valueOf(phoneTest));
                        startActivity(intent);
                        finish();
                        //验证成功
                    } else {
                        ToastUtils.show(VerificationActivity.this,"验证码不正确");
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                // On a transport error only the dialog closes, and the entered code stays for
                // another try.
                commonLoadingDialog.dismiss();

            }

        });


    }
}
