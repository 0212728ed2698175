/*
 * onCreate reads the third-party JSON from the intent and wires up the two text fields and two
 * buttons. Typing in either field reruns canBind to recolor the bind button. "Get code" checks the
 * phone number, starts the 60-second countdown and posts a signed request to Api.getYzm; a
 * successful reply stores codeKey. "Bind" posts the encrypted phone, the code, codeKey and the
 * third-party fields to Api.loginBySms. On success the user is saved and the screen closes.
 * codeKey, countDownTimer and dialog are the state these steps share.
 */
package com.evterio.usercenter.bind;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.evterio.base.business.FocusChangeApi;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.manager.userinfo.SaveUserInfoUtils;
import com.evterio.base.model.UserInfo;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.service.IService;
import com.evterio.base.service.log.ILog;
import com.evterio.base.service.log.StatisticsInfo;
import com.evterio.base.service.push.IPush;
import com.evterio.base.ui.BaseActivity;
import com.evterio.base.ui.dialog.CustomProgress;
import com.evterio.base.utils.AESMd5Util;
import com.evterio.base.utils.EncryptRequestUtil;
import com.evterio.live.utils.KeyboardUtils;
import com.evterio.base.utils.MD5;
import com.evterio.base.utils.ToastUtils;
import com.evterio.news.event.LogoutEvent;
import com.evterio.usercenter.R;
import com.evterio.usercenter.baseview.SimpleDialog;
import com.evterio.usercenter.network.Api;
import com.evterio.base.utils.Utility;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 绑定手机号
 * <p>第三方（微信等）登录时服务端回"第三方用户不存在"，登录页把第三方平台信息（json）交到这里：
 * 输入手机号、获取短信验证码，再用验证码登录接口带上第三方平台信息登录，服务端把这个第三方账号绑到该手机号的用户上。
 */
public class BindActivity extends BaseActivity implements View.OnClickListener, TextWatcher {

    /**
     * The intent extra key, written by launch and read back in onCreate.
     */
    private static final String THIRD_PARTY_INFO = "thirdPartyInfo";
    /**
     * 第三方登录的 type
     */
    public static String THIRDPLATFORM = "thirdPartyPlatformLogin";
    final private int VERIFICATION_CODE_LENGTH = 4;//验证码的长度为4位

    private EditText etPhone;
    private EditText etCode;
    private TextView getInvalidataNum;//获取验证码
    private Button btBind;//绑定
    private SimpleDialog progressDialog;
    private CustomProgress dialog;
    /**
     * One timer instance is reused throughout. Each code request starts it, failures and onDestroy
     * cancel it, and onFinish restores the button. It runs for 60 s and ticks every second.
     */
    private CountDown countDownTimer = new CountDown(60 * 1000);
    /**
     * 第三方平台返回的用户信息 {id, source, name, sex, iconurl}
     */
    private String thirdPartyInfo;
    /**
     * The key that comes back with the SMS code. It stays empty until a code request succeeds, so
     * a bind sent before that carries an empty codeKey.
     */
    private String codeKey = "";

    /**
     * The caller passes the third-party data as a JSON string, stored under THIRD_PARTY_INFO.
     */
    public static void launch(Activity activity, String thirdPartyJson) {
        Intent intent = new Intent(activity, BindActivity.class);
        intent.putExtra(THIRD_PARTY_INFO, thirdPartyJson);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uc_activity_bind_phone);
        initTitle("绑定手机号");
        // Null when the activity is started without the extra; bindPhone then leaves out all
        // third-party fields.
        thirdPartyInfo = getIntent().getStringExtra(THIRD_PARTY_INFO);
        etPhone = findViewById(R.id.et_bind_phone_number);
        etCode = findViewById(R.id.et_bind_verification_code);
        getInvalidataNum = findViewById(R.id.tv_bind_get_code);
        btBind = findViewById(R.id.bt_bind);
        progressDialog = new SimpleDialog(this);
        getInvalidataNum.setOnClickListener(this);
        btBind.setOnClickListener(this);
        etPhone.addTextChangedListener(this);
        etCode.addTextChangedListener(this);
        // Sets the bind button color once for the empty fields, before any text change has fired.
        resetBindButtonState(canBind());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        countDownTimer.cancel();
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden on every click, before branching on the view id.
        KeyboardUtils.hideSoftKeyboard(this);
        int id = v.getId();
        if (id == R.id.tv_bind_get_code) {
            if (Utility.isMobileNO(etPhone.getText().toString())) {
                invokeGetInvalidataNum();
            } else {
                ToastUtils.show(this, R.string.uninvalidata_phonenumber);
            }
        } else if (id == R.id.bt_bind) {
            // The check is repeated here because resetBindButtonState only changes the background,
            // so the button can still be tapped while it shows the disabled color.
            if (!canBind()) {
                ToastUtils.show("请输入正确的手机号和验证码");
                return;
            }
            // Kept in a field so both bindPhone callbacks can dismiss it.
            dialog = CustomProgress.show(this, "请稍后...", true, null);
            bindPhone();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Both fields share this watcher, so an edit in either one rechecks the pair.
        resetBindButtonState(canBind());
    }

    private boolean canBind() {
        // Needs a valid mobile number and exactly four code characters; three digits, for example,
        // keeps this false.
        return Utility.isMobileNO(etPhone.getText().toString())
                && etCode.getText().toString().length() == VERIFICATION_CODE_LENGTH;
    }

    /**
     * 绑定按钮的颜色：浅色为不可用
     */
    private void resetBindButtonState(boolean enable) {
        // The color of the fetched drawable is replaced on each call instead of switching between
        // two resources.
        GradientDrawable res = (GradientDrawable) ContextCompat.getDrawable(this, R.drawable.login_button_bg);
        if (!enable) {
            res.setColor(0xfff2989b);
        } else {
            res.setColor(0xffee4147);
        }
        btBind.setBackground(res);
    }

    /**
     * 获取验证码：倒计时先开始，按钮在倒计时结束前不能再点
     */
    private void invokeGetInvalidataNum() {
        // Clickability is cleared before the request so repeated taps send only one request.
        // onFinish or a failure path in getYzm restores it.
        getInvalidataNum.setClickable(false);
        countDownTimer.start();
        progressDialog.updateText(R.string.isgetinvalidatanum_wait);
        progressDialog.show();
        getYzm(etPhone.getText().toString());
    }

    private void getYzm(String phone) {
        long timeMillis = System.currentTimeMillis();
        // The token is the MD5 of APP_SECRECT followed by whole seconds, while timeStamp carries
        // milliseconds. For timeMillis 12345678, the hash input is the secret followed by 12345.
        String accessToken = MD5.Md5(OnAirConsts.APP_SECRECT + timeMillis / 1000);
        JSONObject jsonAll = new JSONObject();
        try {
            jsonAll.put("accessToken", accessToken);
            jsonAll.put("timeStamp", timeMillis);
            jsonAll.put("phone", phone);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 参与签名的参数与请求体一致
        Map<String, String> signParams = new HashMap<>();
        signParams.put("accessToken", accessToken);
        signParams.put("timeStamp", timeMillis + "");
        signParams.put("phone", phone);
        Map<String, String> headers = new HashMap<>();
        try {
            headers.put("XY-Signature", EncryptRequestUtil.getEncryptParamStr(signParams, timeMillis));
            headers.put("XY-Timestamp", EncryptRequestUtil.getTimestamp() + "");
            headers.put("XY-Nonce", EncryptRequestUtil.getNonce());
        } catch (Exception e) {
            e.printStackTrace();
        }
        DefaultHttpManager.getInstance().postJsonStringForDataByHeader(headers, 2, Api.getYzm(), jsonAll.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                progressDialog.dismiss();
                Log.e("TAG", "获取验证码结果" + response);
                try {
                    JSONObject json = new JSONObject(response);
                    // A reply with a data field counts as sent. data is read as a string and
                    // parsed again, which works whether it arrives as a nested object or as JSON
                    // text. A reply without data stops the countdown and re-enables the button.
                    if (json.has("data")) {
                        ToastUtils.show("验证码已发送，请注意查收", true);
                        JSONObject data = new JSONObject(json.getString("data"));
                        codeKey = data.getString("codeKey");
                    } else {
                        ToastUtils.show(json.optString("message", "验证码发送失败"), true);
                        countDownTimer.cancel();
                        resetGetInvalidataBtn();
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                // A transport failure gets the same recovery as a server refusal: the countdown
                // stops and the button's text and clickability are restored.
                progressDialog.dismiss();
                ToastUtils.show("验证码发送失败", true);
                countDownTimer.cancel();
                resetGetInvalidataBtn();
            }
        });
    }

    /**
     * 用验证码登录接口登录并绑定：手机号加密、请求签名同验证码登录，另带第三方平台信息
     */
    private void bindPhone() {
        long timeMillis = System.currentTimeMillis();
        // The same token scheme as getYzm, but the headers use the YS- names and are signed
        // through AESMd5Util, not EncryptRequestUtil.
        String accessToken = MD5.Md5(OnAirConsts.APP_SECRECT + timeMillis / 1000);
        JSONObject jsonAll = new JSONObject();
        try {
            jsonAll.put("accessToken", accessToken);
            jsonAll.put("timeStamp", timeMillis);
            // The phone number is trimmed and encrypted with AESMd5Util before it is sent.
            jsonAll.put("phone", AESMd5Util.Encrypt(etPhone.getText().toString().trim()));
            jsonAll.put("phoneCode", etCode.getText().toString());
            jsonAll.put("codeKey", codeKey);
            jsonAll.put("type", THIRDPLATFORM);
            jsonAll.put("registerSource", OnAirConsts.REGISTER_SOURCE);
            if (thirdPartyInfo != null) {
                // The whole third-party object goes under thirdPartyPlatform, and name, iconurl
                // (as thumbnail) and sex are also copied to the top level. optString gives an
                // empty string for any missing key. Invalid JSON throws into the catch below, and
                // the body is sent with only the fields put before that point.
                JSONObject thirdPlatform = new JSONObject(thirdPartyInfo);
                jsonAll.put("name", thirdPlatform.optString("name"));
                jsonAll.put("thumbnail", thirdPlatform.optString("iconurl"));
                jsonAll.put("sex", thirdPlatform.optString("sex"));
                jsonAll.put("thirdPartyPlatform", thirdPlatform);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Map<String, String> headers = new HashMap<>();
        try {
            headers.put("YS-Signature", AESMd5Util.getEncryptParamStr(timeMillis));
            headers.put("YS-Timestamp", timeMillis + "");
            headers.put("YS-Nonce", AESMd5Util.getNonce());
        } catch (Exception e) {
            e.printStackTrace();
        }
        DefaultHttpManager.getInstance().postJsonStringForDataByHeader(headers, 2, Api.loginBySms(), jsonAll.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                Log.e("TAG", "绑定结果" + response);
                // Set on every reply, whether or not the bind succeeded.
                FocusChangeApi.getInstance().setRefreshItem(true);
                UserInfo userInfo;
                try {
                    // If parsing fails, the failure toast is shown and the method returns without
                    // touching any saved state.
                    userInfo = JSON.parseObject(response, new TypeReference<UserInfo>() {
                    });
                } catch (Exception e) {
                    ToastUtils.show("绑定失败", true);
                    return;
                }
                // Success needs code 0 and non-null data. Otherwise the server's message is shown
                // when there is one, and a generic failure toast when there is not.
                if (userInfo != null && userInfo.getCode() == 0 && userInfo.getData() != null) {
                    ToastUtils.show("绑定成功", true);
                    // Both the raw response and the parsed user are stored before the push alias
                    // is set, the event is posted and the screen finishes.
                    SaveUserInfoUtils.saveThirdPlatformInfo(response);
                    SaveUserInfoUtils.saveUserInfo(userInfo);
                    IService.getService(IPush.class).setAlias(BindActivity.this, userInfo.getData().getId());
                    EventBus.getDefault().post(new LogoutEvent(false));
                    // 同个人中心页：没有定位，省市区传空串
                    StatisticsInfo statisticsInfo = new StatisticsInfo();
                    statisticsInfo.provice = "";
                    statisticsInfo.city = "";
                    statisticsInfo.district = "";
                    IService.getService(ILog.class).addActionLogByLogin(statisticsInfo);
                    // The activity finishes only on success; on any failure the form stays filled
                    // for another attempt.
                    finish();
                } else if (userInfo != null && userInfo.getMessage() != null) {
                    ToastUtils.show(userInfo.getMessage(), true);
                } else {
                    ToastUtils.show("绑定失败", true);
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                ToastUtils.show("绑定失败", true);
            }
        });
    }

    /**
     * Restores the get-code label and clickability. onFinish and both failure paths in getYzm call
     * it.
     */
    private void resetGetInvalidataBtn() {
        getInvalidataNum.setText(R.string.getvalidatenum);
        getInvalidataNum.setClickable(true);
    }

    /**
     * A non-static inner class so its callbacks can reach the activity's views.
     */
    class CountDown extends CountDownTimer {
        public CountDown(long millisInFuture) {
            super(millisInFuture, 1000);
        }

        @Override
        public void onFinish() {
            resetGetInvalidataBtn();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Whole seconds left, truncated: at 59600 ms the label shows 59 followed by the reget
            // string.
            int leftTime = (int) (millisUntilFinished / 1000);
            getInvalidataNum.setText(leftTime + getResources().getString(R.string.reget));
        }
    }
}
