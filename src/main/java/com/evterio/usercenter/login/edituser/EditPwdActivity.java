/*
 * Lets a signed-in user change the account password by requesting an SMS code and submitting it
 * with a new password. onCreate shows the masked phone number and disables the submit button.
 * afterTextChanged re-enables it once both inputs are long enough. getYzm sends a signed code
 * request, stores the returned codeKey and starts the 60-second resend countdown. resetPassword
 * then posts phone, password, code and that codeKey, and on success signs the user out and moves
 * to the success page.
 */
package com.evterio.usercenter.login.edituser;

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

import com.evterio.base.business.FocusChangeApi;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.service.IService;
import com.evterio.base.service.push.IPush;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.BaseActivity;
import com.evterio.base.ui.dialog.CommonLoadingDialog;
import com.evterio.base.umeng.analytics.UMengAnalyticsApi;
import com.evterio.base.utils.EncryptRequestUtil;
import com.evterio.base.utils.MD5;
import com.evterio.base.utils.ToastUtils;
import com.evterio.usercenter.R;
import com.evterio.usercenter.network.Api;
import com.evterio.usercenter.widget.timeselector.Utils.TextUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改密码
 */

public class EditPwdActivity extends BaseActivity implements View.OnClickListener,TextWatcher{
    private TextView tvSms ,tvNotice;
    private EditText etPwd,etVerify;
    private Button btResetPwd;
    /**
     * One shared 60-second timer with one-second ticks; getYzm starts it only after the server
     * returns a data object.
     */
    private CountDown countDownTimer = new CountDown(60000);
    private CommonLoadingDialog commonLoadingDialog;
    /**
     * Key returned with the SMS code; resetPassword must send it back with the code, so a code has
     * to be requested first.
     */
    private String codeKey;
    private String mPhone = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_retrieve_password);
        initTitle("修改密码");
        // Stored once here for resetPassword; the code request reads the number again from
        // IUserData at tap time.
        mPhone = IService.getService(IUserData.class).getPhoneNum();
        etPwd = (EditText) findViewById(R.id.et_password);
        etVerify = (EditText) findViewById(R.id.edit_verify);
        btResetPwd = (Button) findViewById(R.id.btn_reset_password);
        tvSms = (TextView)findViewById(R.id.btn_code);
        tvNotice = (TextView)findViewById(R.id.text_notice);
        btResetPwd.setOnClickListener(this);
        tvSms.setOnClickListener(this);
        commonLoadingDialog = new CommonLoadingDialog(this);
        etVerify.addTextChangedListener(this);
        etPwd.addTextChangedListener(this);

        // 显示手机号时隐藏中间四位
        try {
            // Keeps the first three and last four characters, e.g. 13812345678 becomes
            // 138****5678; a number shorter than 11 characters makes substring throw, and the
            // notice keeps its layout text.
            String sequence1 =  mPhone.substring(0, 3);
            String sequence2 = mPhone.substring(7,11);
            tvNotice.setText("您正在修改手机号为" + sequence1 + "****" + sequence2 + "的账号密码");
        } catch (Exception e ) {
            e.printStackTrace();
        }


        // Starts with the disabled-state fill, the same one afterTextChanged uses when the inputs
        // are too short.
        GradientDrawable shapeDrawable = (GradientDrawable)ContextCompat.getDrawable(this,R.drawable.login_button_bg);
        shapeDrawable.setColor(0XFFF2989B);
        // Must follow setOnClickListener, which makes the view clickable again; in the other order
        // the button would start enabled.
        btResetPwd.setClickable(false);
        btResetPwd.setBackground(shapeDrawable);
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.btn_reset_password) {
            resetPassword();

        } else if (i == R.id.btn_code) {// 获取验证码
            getYzm(IService.getService(IUserData.class).getPhoneNum());

        }
    }

    //获取验证码
    private void getYzm(String mPhone) {

        // The token hashes the secret with the time in seconds, while timeStamp below is in
        // milliseconds.
        String accessToken = MD5.Md5(OnAirConsts.APP_SECRECT + System.currentTimeMillis() / 1000);
        long timeStamp = System.currentTimeMillis();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("accessToken", accessToken);
            jsonObject.put("timeStamp", timeStamp);
            jsonObject.put("phone", mPhone);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Holds the same three fields as the JSON body; it feeds only the signature and is not
        // sent itself.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("accessToken", accessToken);
        paramsMap.put("timeStamp", timeStamp + "");
        paramsMap.put("phone", mPhone);

        Map<String, String> headerMap = new HashMap<>();
        // If signing throws, the headers stay partly or fully empty and the request is still sent.
        try {
            String signature = EncryptRequestUtil.getEncryptParamStr(paramsMap, timeStamp );
            headerMap.put("XY-Signature", signature);
            headerMap.put("XY-Timestamp", EncryptRequestUtil.getTimestamp() + "");
            headerMap.put("XY-Nonce", EncryptRequestUtil.getNonce());
        } catch (Exception e) {
            e.printStackTrace();
        }

        commonLoadingDialog.show();
        DefaultHttpManager.getInstance().postJsonStringForDataByHeader(headerMap,2, Api.getYzm(), jsonObject.toString(),
                new DefaultHttpCallback<String>() {
                    @Override
                    public void handleResponse(String result) {
                        // Re-enabled first so a reply without data leaves the button usable; with
                        // data it is disabled again until the countdown's onFinish.
                        tvSms.setClickable(true);
                        commonLoadingDialog.dismiss();
                        Log.e("TAG", "获取验证码结果" + result);
                        try {
                            JSONObject object = new JSONObject(result);
                            // A reply without a data field gets no toast, no codeKey and no
                            // countdown; parse errors are ignored silently.
                            if (object.has("data")) {
                                tvSms.setClickable(false);
                                ToastUtils.show("验证码已发送，请注意查收");
                                JSONObject object2 = new JSONObject(object.getString("data"));
                                codeKey = object2.getString("codeKey");
                                countDownTimer.start();
                            }

                        } catch (Exception ignored) {
                        }
                    }

                    @Override
                    public void onResponseError(Throwable throwable) {
                        tvSms.setClickable(true);
                        ToastUtils.show("验证码发送失败");
                        commonLoadingDialog.dismiss();
                    }
                });
    }

    private void resetPassword(){
        JSONObject jsonObject = new JSONObject();
        try {
            // On Android, putting a null codeKey removes the key, so the field is left out when no
            // code was obtained.
            jsonObject.put("phone",mPhone);
            jsonObject.put("mmMd5",etPwd.getText().toString());
            jsonObject.put("code",etVerify.getText().toString());
            jsonObject.put("codeKey",codeKey);
            jsonObject.put("registerSource",OnAirConsts.REGISTER_SOURCE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        commonLoadingDialog.show();
        DefaultHttpManager.getInstance().postJsonStringForData(2, Api.modifyPassword(), jsonObject.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String result) {
                Log.e("TAG", "重置密码结果" + result);
                commonLoadingDialog.dismiss();
                try {
                    JSONObject object = new JSONObject(result);
                    int code = object.getInt("code");
                    // Code 0 means success: the session is cleared locally, the push alias is
                    // reset and this page is replaced by the success page.
                    if (code == 0) {
                        ToastUtils.show("修改成功");
                        //跳到重置密码成功页面
                        FocusChangeApi.getInstance().setRefreshItem(true);
                        UMengAnalyticsApi.onProfileSignOff();
                        IService.getService(IUserData.class).loginOut();
                        IPush service = IService.getService(IPush.class);
                        service.setAlias(EditPwdActivity.this,"spring_jpush");

                        Intent intent = new Intent(EditPwdActivity.this,EditPwdSuccessActivity.class);
                        startActivity(intent);
                        finish();
                    }  else if (code == 10305) {
                        ToastUtils.show(object.getString("message"));
                    } else {
                        // Shows the server message when it is non-empty, otherwise a generic
                        // failure; a reply with no message field throws and reaches the catch
                        // below.
                        if (!(object.getString("message") != null && object.getString("message").length() > 0)) {
                            ToastUtils.show("修改失败");
                            return;
                        }
                        ToastUtils.show(object.getString("message"));
                    }
                } catch (Exception e) {
                    // Covers unparseable JSON and a missing code or message field.
                    commonLoadingDialog.dismiss();
                    ToastUtils.show("修改失败");
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                commonLoadingDialog.dismiss();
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
        // Both fields are read here, so one listener serves both inputs.
        String verify = etVerify.getText().toString();
        String pwd = etPwd.getText().toString();
        GradientDrawable shapeDrawable = (GradientDrawable)ContextCompat.getDrawable(this,R.drawable.login_button_bg);
        // Enables submit only when the password has at least 6 characters and the code at least 4;
        // e.g. password "12345" with code "1234" stays disabled, and "123456" enables it.
        if(!TextUtil.isEmpty(verify) && !TextUtil.isEmpty(pwd)
                && pwd.length()>5 && verify.length()>3){
            btResetPwd.setClickable(true);
            shapeDrawable.setColor(0XFFEE4147);
        }else{
            shapeDrawable.setColor(0XFFF2989B);
            btResetPwd.setClickable(false);
        }
        btResetPwd.setBackground(shapeDrawable);

    }

    //实现倒计时记数
    class CountDown extends CountDownTimer {
        public CountDown(long millisInFuture) {
            // 参数millisInFuture表示总的倒计时时间，每秒触发一次
            super(millisInFuture, 1000);
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            resetGetInvalidataBtn();

        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Integer division drops the fraction, e.g. 42,600 ms left shows 42.
            int second = (int) (millisUntilFinished / 1000);
            String text = getResources().getString(R.string.reget);
            tvSms.setText(second + text);
            tvSms.setDrawingCacheBackgroundColor(getResources().getColor(R.color.darkgrey));
        }
    }

    /**
     * Puts the code button back to its idle text, background and color and makes it clickable; it
     * runs when the countdown ends.
     */
    protected void resetGetInvalidataBtn() {
        tvSms.setText(R.string.getvalidatenum);
        tvSms.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_verify_code));
        tvSms.setTextColor(ContextCompat.getColor(this, R.color.btn_color));
        tvSms.setClickable(true);
    }
}
