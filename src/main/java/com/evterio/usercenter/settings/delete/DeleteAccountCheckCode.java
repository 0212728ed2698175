/*
 * Runs the identity check that comes before account cancellation: the stored phone number is shown
 * read-only, the user asks for an SMS code, and then the code, the phone and a server-issued
 * codeKey are posted to the log-off endpoint. getYzm has to succeed first, because codeKey is set
 * only from a successful code response that carries a data object. Both requests reuse one lazily
 * created loading dialog. The activity is on EventBus between onCreate and onDestroy and closes
 * when a DeleteAccountEvent reports deletion.
 */
package com.evterio.usercenter.settings.delete;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.evterio.base.event.DeleteAccountEvent;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.BaseActivity;
import com.evterio.base.ui.dialog.CommonLoadingDialog;
import com.evterio.base.utils.EncryptRequestUtil;
import com.evterio.base.utils.MD5;
import com.evterio.base.utils.ToastUtils;
import com.evterio.usercenter.R;
import com.evterio.usercenter.network.Api;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 验证身份
 */
public class DeleteAccountCheckCode extends BaseActivity {

    Button btnPhoneCode;//获取验证码
    Button btn_bind_finish;//注销账号
    private EditText et_identify_code;// 注销时，验证码框,
    /**
     * Passed to TimeCount as both the counting and the finished label, so the button shows it with
     * a seconds prefix during the countdown and on its own afterwards.
     */
    public static final String AGAIN_GET_CODE="\u91cd\u65b0\u83b7\u53d6";// 获取验证码
    private CommonLoadingDialog commonLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delete_account_check_code);
        // Paired with unregister in onDestroy, so isDeleteAccount receives any DeleteAccountEvent
        // posted while the activity is alive.
        EventBus.getDefault().register(this);
        initTitle("\u9a8c\u8bc1\u8eab\u4efd");
        initViews();
    }

    private void initViews(){
        MyEditText etBindPhone = findViewById(R.id.et_bind_phone);

        // The number comes from the user data service rather than from the user, and the field is
        // then disabled with its cursor hidden so it cannot be edited.
        String phone = IService.getService(IUserData.class).getPhoneNum();
        etBindPhone.setText(phone);
        etBindPhone.setEnabled(false);
        etBindPhone.setCursorVisible(false);
        // Must follow setText: if the field is in phone mode, MyEditText's watcher re-adds the end
        // icon whenever the text is non-empty, so calling this earlier would be undone.
        etBindPhone.setHideRightIcon();


        btnPhoneCode = findViewById(R.id.btn_phone_code);
        btn_bind_finish = findViewById(R.id.btn_bind_finish);
        // 验证码
        et_identify_code = findViewById(R.id.et_identify_code);
        /*
         * 注销时，点击获取验证码
         */
        btnPhoneCode.setOnClickListener(view -> {
            if (etBindPhone.getText().toString() == null || etBindPhone.getText().toString().length() < 1) {
                ToastUtils.show("\u8bf7\u8f93\u5165\u624b\u673a\u53f7");
            } else {
                btnPhoneCode.setClickable(false);// 请求过程中，不能重复请求
                // Both getYzm callbacks make the button clickable again, whether the request
                // succeeds or fails.
                getYzm(etBindPhone.getText());
            }
        });

        btn_bind_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (etBindPhone.getText().toString() == null || etBindPhone.getText().toString().length() < 1) {
                    ToastUtils.show("\u8bf7\u8f93\u5165\u624b\u673a\u53f7");
                } else {
                    // The log-off request is sent only when both the phone and the code are
                    // non-empty, and the code is passed untrimmed.
                    if (et_identify_code.getText().toString() == null || et_identify_code.getText().toString().length() < 1) {
                        ToastUtils.show("\u8bf7\u8f93\u5165\u9a8c\u8bc1\u7801");
                    } else {
                        nextAction(etBindPhone.getText(), et_identify_code.getText().toString());
                    }
                }
            }
        });

        et_identify_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The finish button stays gray and unclickable until the code has at least four
                // characters: "123" keeps it disabled, while "1234" enables it and switches it to
                // the title color.
                if (etBindPhone.getText() == null || editable.toString() == null || editable.toString().length() <= 3) {
                    btn_bind_finish.setClickable(false);
                    btn_bind_finish.setBackgroundColor(ContextCompat.getColor(DeleteAccountCheckCode.this, R.color.bt_gray_bg));
                } else {
                    btn_bind_finish.setBackgroundColor(ContextCompat.getColor(DeleteAccountCheckCode.this, R.color.titlecolor));
                    btn_bind_finish.setClickable(true);
                }
            }
        });
    }

    /**
     * codeKey is whatever the last successful getYzm stored, or null if no request has succeeded
     * yet.
     */
    private void nextAction(String phone,String verifyCode){
        // 拼装请求体
        JSONObject root = new JSONObject();
        try {
            // code 是短信验证码
            root.put("code", verifyCode);
            // 手机号
            root.put("phone", phone);
            // 验证码的key
            root.put("codeKey", codeKey);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // One dialog is created on first use and shared with getYzm, and every callback dismisses
        // it.
        if (commonLoadingDialog == null) commonLoadingDialog = new CommonLoadingDialog(this);
        commonLoadingDialog.setMessage("\u6b63\u5728\u6ce8\u9500\u4e2d");
        DefaultHttpManager.getInstance().postJsonStringForData(2, Api.getLogOff(),
                root.toString(), new DefaultHttpCallback<String>() {
                    @Override
                    public void handleResponse(String response) {
                        commonLoadingDialog.dismiss();
                        Log.e("TAG", "\u6ce8\u9500\u8d26\u53f7" + response);
                        try {
                            com.alibaba.fastjson.JSONObject responseJo = JSON.parseObject(response);
                            // code 0 means success. A missing code unboxes from null and throws,
                            // and the catch below turns that into a failure toast.
                            if (responseJo.getInteger("code") == 0) {
                                // 注销状态，wait 表示处理中
                                String offStatus = responseJo.getJSONObject("data").getString("offStatus");
                                // wait only adds an in-progress toast; on success the app opens
                                // DeleteAccountSuccess and finishes this screen whether offStatus
                                // is wait or anything else.
                                if(offStatus!=null && offStatus.equals("wait")){
                                    ToastUtils.show("\u6ce8\u9500\u8d26\u53f7\u5904\u7406\u4e2d");
                                }
                                Intent intent = new Intent(DeleteAccountCheckCode.this, DeleteAccountSuccess.class);
                                startActivity(intent);
                                finish();
                            } else {
                                // Any non-zero code shows the server's message and leaves the user
                                // on this screen to try again.
                                ToastUtils.show(responseJo.getString("message"));
                            }
                        }catch (Exception e){
                            ToastUtils.show("\u6ce8\u9500\u8d26\u53f7\u5931\u8d25"+e.toString());
                        }
                    }

                    @Override
                    public void onResponseError(Throwable e) {
                        commonLoadingDialog.dismiss();
                        ToastUtils.show("\u6ce8\u9500\u8d26\u53f7\u5931\u8d25"+e.toString());
                    }
                });
    }

    /*
     * 验证码的key，获取验证码时由服务端返回
     */
    private String codeKey;
    /**
     * Requests an SMS code for the phone. The same accessToken, timeStamp and phone go into the
     * JSON body and into a map that EncryptRequestUtil signs for the XY-Signature header, so the
     * two sets of values have to stay in step.
     */
    private void getYzm(String phone) {
        // 生成accessToken
        String accessToken = MD5.Md5(OnAirConsts.APP_SECRECT + (System.currentTimeMillis() / 1000));// md5加密
        long timestamp = System.currentTimeMillis();// 13位时间戳

        // 拼装请求体
        JSONObject root = new JSONObject();
        try {
            root.put("accessToken", accessToken);
            root.put("timeStamp", timestamp);
            root.put("phone", phone);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 获取请求体加密后的header数据
        Map<String, Object> reqParamsMap = new HashMap<>();
        reqParamsMap.put("accessToken", accessToken);
        reqParamsMap.put("timeStamp", timestamp + "");
        reqParamsMap.put("phone", phone);
        Map<String, String> encryptHeaderMap = new HashMap<>();
        try {
            encryptHeaderMap.put("XY-Signature", EncryptRequestUtil.getEncryptParamStr(reqParamsMap, timestamp));
            encryptHeaderMap.put("XY-Timestamp", EncryptRequestUtil.getTimestamp() + "");
            encryptHeaderMap.put("XY-Nonce", EncryptRequestUtil.getNonce());
        } catch (Exception e) {
            // If signing throws, the error is printed and the request still goes out with whatever
            // headers were already added.
            e.printStackTrace();
        }

        if (commonLoadingDialog == null) commonLoadingDialog = new CommonLoadingDialog(this);
        commonLoadingDialog.setMessage("\u6b63\u5728\u83b7\u53d6\u9a8c\u8bc1\u7801");
        DefaultHttpManager.getInstance()
                .postJsonStringForDataByHeader(encryptHeaderMap, 2, Api.getYzm(), root.toString(), new DefaultHttpCallback<String>() {
                    @Override
                    public void handleResponse(String response) {
                        btnPhoneCode.setClickable(true);
                        commonLoadingDialog.dismiss();
                        Log.e("TAG", "\u83b7\u53d6\u9a8c\u8bc1\u7801\u7ed3\u679c" + response);
                        try {
                            org.json.JSONObject responseJo = new org.json.JSONObject(response);
                            // Only a response with a data key starts the countdown, shows the sent
                            // toast and stores codeKey; any other reply changes nothing on screen.
                            if (responseJo.has("data")) {
                                // 60000 ms in 1000 ms steps counts down from about 60, and each
                                // tick disables the button and shows the remaining seconds before
                                // the label.
                                new TimeCount(60000, 1000, btnPhoneCode, AGAIN_GET_CODE, AGAIN_GET_CODE).start();// 倒计时
                                ToastUtils.show("\u9a8c\u8bc1\u7801\u5df2\u53d1\u9001\uff0c\u8bf7\u6ce8\u610f\u67e5\u6536");

                                // data is read as a string and parsed again. If codeKey is
                                // missing, the exception is swallowed and any codeKey from an
                                // earlier request is kept.
                                org.json.JSONObject dataParam = new org.json.JSONObject(responseJo.getString("data"));
                                codeKey = dataParam.getString("codeKey");
                            }

                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onResponseError(Throwable e) {
                        btnPhoneCode.setClickable(true);
                        commonLoadingDialog.dismiss();
                        ToastUtils.show("\u9a8c\u8bc1\u7801\u53d1\u9001\u5931\u8d25");
                    }
                });
    }

    /**
     * 接收EventBus传来的数据
     * Eventbus订阅方法
     * MAIN代表此方法在主线程执行
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void isDeleteAccount(DeleteAccountEvent event){
        // An event with isDelete false is ignored.
        if(event.isDelete){
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
