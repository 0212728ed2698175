/*
 * Changes the account's phone number in two steps. First a verification code is requested for the
 * new number; then the number, the typed code and the codeKey from that request are submitted with
 * a token header. Requesting a code disables the request button and runs a 60-second CountDown:
 * each tick rewrites the button text, and the finish restores it. Both EditTexts use this activity
 * as their TextWatcher, which enables the buttons only while the needed fields have text. A
 * successful change ends the local session, resets the push alias and reopens LoginActivity in SMS
 * mode.
 */
package com.evterio.usercenter.login.edituser;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.evterio.base.business.FocusChangeApi;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.service.IService;
import com.evterio.base.service.push.IPush;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.BaseActivity;
import com.evterio.base.umeng.analytics.UMengAnalyticsApi;
import com.evterio.base.utils.AESMd5Util;
import com.evterio.base.utils.EncryptRequestUtil;
import com.evterio.base.utils.HeaderUtils;
import com.evterio.base.utils.MD5;
import com.evterio.base.utils.ToastUtils;
import com.evterio.base.utils.Utility;
import com.evterio.usercenter.R;
import com.evterio.usercenter.baseview.EffButton;
import com.evterio.usercenter.baseview.SimpleDialog;
import com.evterio.usercenter.login.LoginActivity;
import com.evterio.usercenter.network.Api;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EditPhoneActivity extends BaseActivity implements TextWatcher {

    protected EffButton submitbtn;
    protected EditText phoneNum;
    protected EditText validatenum;
    protected boolean invokeGetMobileCaptcha = false;
    /**
     * Counts down 60000 ms in 1000 ms ticks. The same instance is started again for every code
     * request.
     */
    protected CountDown countDownTimer = new CountDown(60 * 1000);

    private TextView getInvalidataNum;
    private SimpleDialog progressDialog;
    /**
     * Overwritten by each successful code request and sent back by inttag, which pairs the typed
     * code with the latest request.
     */
    private String codeKey = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_phone);
        initView();
        initTitle("修改手机号");
        showRightTextView(0, "保存", 0);

    }

    protected void initView() {
        setTitle(R.string.modifyphone);
        progressDialog = new SimpleDialog(EditPhoneActivity.this);
        phoneNum = (EditText) findViewById(R.id.phoneNum);
        validatenum = (EditText) findViewById(R.id.validatenum);
        submitbtn = (EffButton) findViewById(R.id.submitbtn);
        getInvalidataNum = (TextView) findViewById(R.id.getInvalidataNum);

        Drawable drawableEnable = getResources().getDrawable(R.drawable.submit_text_rectbg_enable);
        submitbtn.normalDrawable = drawableEnable;
        submitbtn.pressDrawable = drawableEnable;
        submitbtn.updateEffDrawable();

        getInvalidataNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The entered number is compared untrimmed with the stored number, so a code is
                // never requested for the number already on the account.
                if(phoneNum.getText().toString().equals(IService.getService(IUserData.class).getPhoneNum())){
                    Toast.makeText(EditPhoneActivity.this,"与原手机号一致", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (Utility.isMobileNO(phoneNum.getText().toString())) {
                    invokeGetInvalidataNum();
                } else {
                    ToastUtils.show(EditPhoneActivity.this, R.string.uninvalidata_phonenumber);
                }
            }
        });
        phoneNum.addTextChangedListener(this);
        validatenum.addTextChangedListener(this);
    }

    @Override
    protected void onClickRight(View v) {
        super.onClickRight(v);
        inttag();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs after every edit to either field. The code button needs a phone number; the title
        // bar's right button needs both a phone number and a code.
        if (phoneNum.getText().length() > 0) {
            getInvalidataNum.setEnabled(true);
        } else {
            getInvalidataNum.setEnabled(false);
        }
        if (phoneNum.getText().length() > 0 && validatenum.getText().length() > 0) {
            mTitleBarView.ivRight.setEnabled(true);
        } else {
            mTitleBarView.ivRight.setEnabled(false);
        }
    }

    /**
     * Triggered by the right title action. The phone is encrypted with AESMd5Util and trimmed
     * first, while the code is sent exactly as typed.
     */
    public void inttag() {
        progressDialog.updateText(R.string.restpsw_wait);
        progressDialog.show();
        mTitleBarView.ivRight.setClickable(true);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("phone", AESMd5Util.Encrypt(phoneNum.getText().toString().trim()));
            jsonObject.put("phoneCode", validatenum.getText().toString());
            jsonObject.put("codeKey", codeKey);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d("qqqq", "jsonObject=" + jsonObject.toString());
        Map header = HeaderUtils.buildTokenHeader();
        DefaultHttpManager.getInstance().postJsonStringForDataByHeader(header, 2,
                Api.changePhoneBySms(), jsonObject.toString(), new DefaultHttpCallback<String>() {
                    @Override
                    public void handleResponse(String body) {
                        Log.e("TAG", "修改手机号" + body);
                        progressDialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            int resultCode = jsonObject.getInt("code");
                            // On code 0 the session is ended locally, the push alias is reset,
                            // LoginActivity opens in SMS mode and this screen closes.
                            if (resultCode == 0) {
                                ToastUtils.show("修改成功");
                                FocusChangeApi.getInstance().setRefreshItem(true);
                                UMengAnalyticsApi.onProfileSignOff();
                                IService.getService(IUserData.class).loginOut();
                                IService.getService(IPush.class).setAlias(EditPhoneActivity.this, "spring_jpush");
                                LoginActivity.launch(EditPhoneActivity.this, true);
                                finish();
                            } else if (resultCode == 10305) {
                                ToastUtils.show(jsonObject.getString("message"));
                            } else if (resultCode == 1000) {
                                ToastUtils.show(jsonObject.getString("message"));
                            } else {
                                ToastUtils.show(jsonObject.getString("message"));
                            }
                        } catch (Exception e) {
                            progressDialog.dismiss();
                            ToastUtils.show("修改失败");
                        }
                    }

                    @Override
                    public void onResponseError(Throwable e) {
                        progressDialog.dismiss();
                        ToastUtils.show("操作失败");
                    }
                });
    }

    /**
     * Repeat taps are blocked and the countdown starts before the network call. After a failed
     * request, the button therefore becomes usable again only when the countdown finishes.
     */
    protected void invokeGetInvalidataNum() {
        invokeGetMobileCaptcha = true;
        getInvalidataNum.setClickable(false);
        countDownTimer.start();
        progressDialog.updateText(R.string.isgetinvalidatanum_wait);
        progressDialog.show();
        getYzm(phoneNum.getText().toString());
    }

    /**
     * The button is enabled only if the phone field still has text, but it is always made
     * clickable again.
     */
    protected void resetGetInvalidataBtn() {
        getInvalidataNum.setText(R.string.getvalidatenum);
        invokeGetMobileCaptcha = false;
        if (phoneNum.getText().length() > 0) {
            getInvalidataNum.setEnabled(true);
        }
        getInvalidataNum.setClickable(true);
    }

    protected class CountDown extends CountDownTimer {

        public CountDown(long millisInFuture) {
            super(millisInFuture, 1000);
        }

        @Override
        public void onTick(long l) {
            // Integer division truncates, so l = 59400 shows 59 followed by the reget string.
            final int seconds = (int) (l / 1000);
            String reget = getResources().getString(R.string.reget);
            getInvalidataNum.setText(seconds + reget);
        }

        @Override
        public void onFinish() {
            resetGetInvalidataBtn();
        }

    }

    private void getYzm(String phone) {
        // The signature is the MD5 of OnAirConsts.APP_SECRECT followed by the current Unix time in
        // whole seconds. The timeStamp field sent with it is in milliseconds.
        String sign = MD5.Md5(OnAirConsts.APP_SECRECT + System.currentTimeMillis()/1000);
        long timestamp = System.currentTimeMillis();
        JSONObject jsonUrl = new JSONObject();
        try {
            jsonUrl.put("accessToken",sign);
            jsonUrl.put("timeStamp",timestamp);
            jsonUrl.put("phone",phone);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The same three values go into a string map, from which EncryptRequestUtil derives the
        // XY-Signature header.
        Map<String,String> paramsMap = new HashMap<>();
        paramsMap.put("accessToken", sign);
        paramsMap.put("timeStamp", "" + timestamp);
        paramsMap.put("phone", phone);
        Map<String,String> dataMap = new HashMap<>();
        try {
            dataMap.put("XY-Signature", EncryptRequestUtil
                    .getEncryptParamStr(paramsMap, timestamp));
            dataMap.put("XY-Timestamp", "" + EncryptRequestUtil
                    .getTimestamp());//请求的时间戳
            dataMap.put("XY-Nonce", EncryptRequestUtil.getNonce());//请求的随机数
        } catch (Exception e) {
            e.printStackTrace();
        }
        progressDialog.show();
        DefaultHttpManager.getInstance().postJsonStringForDataByHeader(dataMap,2, Api.getYzm(), jsonUrl.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String body) {
                // Clickability is restored first and removed again only when the reply has "data".
                // Without "data", no codeKey is stored and the button becomes tappable while the
                // countdown still rewrites its text.
                getInvalidataNum.setClickable(true);
                progressDialog.dismiss();
                Log.e("TAG", "获取验证码结果" + body);
                try {
                    JSONObject jsonObject = new JSONObject(body);
                    if (jsonObject.has("data")) {
                        getInvalidataNum.setClickable(false);
                        ToastUtils.show("验证码已发送，请注意查收");
                        JSONObject dataObj = new JSONObject(jsonObject.getString("data"));
                        codeKey = dataObj.getString("codeKey");
                        // start() is called again on the timer already started in
                        // invokeGetInvalidataNum.
                        countDownTimer.start();
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                // After a failed request the button stays unclickable until the running
                // countdown's onFinish calls resetGetInvalidataBtn.
                getInvalidataNum.setClickable(false);
                ToastUtils.show("验证码发送失败");
                progressDialog.dismiss();
            }
        });
    }
}
