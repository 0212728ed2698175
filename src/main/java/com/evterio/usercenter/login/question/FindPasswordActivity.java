/*
 * Starts password recovery by requesting an SMS code for a typed phone number. The text watcher
 * keeps the phoneNumber field current and enables the send button only for numbers that pass the
 * mobile check, so a click reads that field rather than the view. The request body carries a
 * seconds-based MD5 token, a millisecond timestamp and the phone, while signature, timestamp and
 * nonce headers come from EncryptRequestUtil. A reply with data yields a codeKey, which is handed
 * with the phone to VerificationActivity before this screen finishes.
 */
package com.evterio.usercenter.login.question;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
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
import com.evterio.base.ui.dialog.CommonLoadingDialog;
import com.evterio.base.utils.EncryptRequestUtil;
import com.evterio.base.utils.MD5;
import com.evterio.usercenter.R;
import com.evterio.usercenter.network.Api;
import com.evterio.base.utils.Utility;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 找回密码
 */

public class FindPasswordActivity extends BaseActivity implements View.OnClickListener {
    private Button btSendVerificationCode;
    private EditText etPhoneNumber;
    /**
     * Last text seen by the watcher; it is null until the first edit, and the button stays
     * unclickable until then.
     */
    private String phoneNumber;
    /**
     * Set from the server reply and forwarded to VerificationActivity, where it accompanies the
     * code being checked.
     */
    private String codeKey = "";
    private CommonLoadingDialog commonLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_password);
        commonLoadingDialog = new CommonLoadingDialog(this);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initView() {
        btSendVerificationCode = (Button) findViewById(R.id.bt_send_verification_code);
        btSendVerificationCode.setOnClickListener(this);
        // Called after setOnClickListener so the disabled state is not undone by it.
        resetButtonState(false);
        etPhoneNumber = (EditText) findViewById(R.id.et_phone_number);
        etPhoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Stored on every edit; for example, typing the final digit of a valid number
                // stores it and enables the button, and deleting a digit disables it again.
                phoneNumber = etPhoneNumber.getText().toString();
                if (Utility.isMobileNO(phoneNumber)) {
                    resetButtonState(true);
                } else {
                    resetButtonState(false);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Uses the cached number, and the button is only clickable while that number passes the
        // mobile check.
        getYzm(phoneNumber);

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
        btSendVerificationCode.setBackground(drawable);
        btSendVerificationCode.setClickable(isCanClick);
    }


    /**
     * timeStamp-为当前时间戳（毫秒）
     * accessToken-为加密之后的密钥：密钥后拼接当前秒级时间戳，再进行MD5加密
     * phone-为接收验证短信的手机号码
     */
    private void getYzm(String phoneNumber) {
        // The token hashes the app secret plus the current time in whole seconds; for example,
        // 12345678 ms gives 12345. The timeStamp below keeps milliseconds.
        String accessToken = MD5.Md5(OnAirConsts.APP_SECRECT + (System.currentTimeMillis() / 1000L));
        long timeStamp = System.currentTimeMillis();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("accessToken", accessToken);
            jsonObject.put("timeStamp", timeStamp);
            jsonObject.put("phone", phoneNumber);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        // Holds the same three values as the body, kept as strings; this map is used only to
        // compute the signature header.
        Map<String, String> params = new HashMap<>();
        params.put("accessToken", accessToken);
        params.put("timeStamp", "" + timeStamp);
        params.put("phone", phoneNumber);
        Map<String, String> headers = new HashMap<>();

        try {
            headers.put("XY-Signature", EncryptRequestUtil.getEncryptParamStr(params, timeStamp));
            // The timestamp header and nonce come from EncryptRequestUtil itself, separate from
            // the millisecond value signed above.
            headers.put("XY-Timestamp", "" + EncryptRequestUtil.getTimestamp());
            headers.put("XY-Nonce", EncryptRequestUtil.getNonce());
        } catch (Exception e) {
            e.printStackTrace();
        }

        commonLoadingDialog.show();

        DefaultHttpManager.getInstance().postJsonStringForDataByHeader(headers, 2, Api.getYzm(), jsonObject.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                // Dismissed first so the dialog closes even when parsing fails below.
                commonLoadingDialog.dismiss();
                Log.e("TAG", "获取验证码结果" + response);
                try {
                    JSONObject object = new JSONObject(response);
                    if (object.has("data")) {
                        // The data member is read as a string and parsed again, so it must be a
                        // JSON object or its string form.
                        JSONObject jsonObject = new JSONObject(object.getString("data"));
                        codeKey = jsonObject.getString("codeKey");
                        Intent intent = new Intent(FindPasswordActivity.this, VerificationActivity.class);
                        intent.putExtra("mobile", FindPasswordActivity.this.phoneNumber);
                        intent.putExtra("codeKey", codeKey);
                        // The phone goes under the key "mobile", which VerificationActivity reads;
                        // finishing removes this page from the back stack.
                        startActivity(intent);
                        finish();
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                commonLoadingDialog.dismiss();
            }
        });


    }
}
