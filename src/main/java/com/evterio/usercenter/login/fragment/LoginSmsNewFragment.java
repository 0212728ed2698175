/*
 * Runs a phone-number login screen that texts a verification code and logs in with it, and also
 * offers a third-party login path. Every edit to the phone or code field passes through
 * afterTextChanged, which restyles the get-code button and makes the login button clickable only
 * while canLogin passes. Tapping get-code starts a 60-second CountDown and calls getYzm, whose
 * reply stores codeKey. finishCheckYzm later sends that codeKey with the typed code and the
 * encrypted phone. The third-party path runs through the IThirdLogin callbacks into
 * loginThirdPlatform and login, and both login paths save the returned UserInfo, set the push
 * alias and finish the host activity when the reply code is 0.
 */
package com.evterio.usercenter.login.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.evterio.base.business.FocusChangeApi;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.manager.userinfo.SaveUserInfoUtils;
import com.evterio.base.model.UserInfo;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.log.ILog;
import com.evterio.base.service.log.StatisticsInfo;
import com.evterio.base.service.push.IPush;
import com.evterio.base.service.share.IShare;
import com.evterio.base.service.thirdlogin.IThirdLogin;
import com.evterio.base.ui.dialog.CustomProgress;
import com.evterio.base.utils.AESMd5Util;
import com.evterio.base.utils.EncryptRequestUtil;
import com.evterio.live.utils.KeyboardUtils;
import com.evterio.base.utils.MD5;
import com.evterio.base.utils.ObjectUtils;
import com.evterio.base.utils.ToastUtils;
import com.evterio.news.event.LogoutEvent;
import com.evterio.usercenter.R;
import com.evterio.usercenter.baseview.SimpleDialog;
import com.evterio.usercenter.bind.BindActivity;
import com.evterio.usercenter.bindcodenew.InvitationCodeForLoginActivity;
import com.evterio.usercenter.network.Api;
import com.evterio.base.utils.Utility;

import java.security.SignatureException;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own click, text-change and third-party login listener, so one instance gets events
 * from every button, both input fields and the login service.
 */
public class LoginSmsNewFragment extends Fragment implements View.OnClickListener, IThirdLogin.ILoginListener, TextWatcher {


    public static String PHONELOGIN = "phoneLogin";//手机验证码登录
    /**
     * Sent as the "type" field of the third-party login request built in loginThirdPlatform.
     */
    public static String THIRDPLATFORM = "thirdPartyPlatformLogin";//第三方登录

    /**
     * 重新获取验证码的倒计时
     */
    private CountDown countDownTimer = new CountDown(60 * 1000);
    public boolean isClickLogin = false;//是否点击了登录
    private Button bt_login;//登录
    private TextView getInvalidataNum;//获取验证码
    private EditText etPhone;
    private EditText etPwd;
    private CustomProgress dialog;
    private LinearLayout socialWeiXinLogin;//微信登录
    private TextView tv_user_agreement;//用户协议隐私政策
    private TextView tv_privacy_policy;//用户协议隐私政策
    private CheckBox cb_agree;//是否同意
    protected SimpleDialog progressDialog;
    /**
     * 是否调用获取验证码接口
     */
    private boolean invokeGetMobileCaptcha;
    /**
     * canLogin requires the code field to hold exactly this many characters, not at least this
     * many.
     */
    final private int VERIFICATION_CODE_LENGTH = 4;//默认验证码的长度为4位
    private Context mContext;
    /**
     * Set from the "data" object of a getYzm reply, and finishCheckYzm sends whatever it holds,
     * which is still empty if no code was requested.
     */
    private String codeKey="";

    /**
     * The public no-arg constructor lets the system recreate the fragment.
     */
    public LoginSmsNewFragment() {
    }

    /**
     * Returns a new fragment with an empty arguments bundle on each call, unlike getInstance,
     * which always hands back the same shared object.
     */
    public static LoginSmsNewFragment newInstance() {
        Bundle args = new Bundle();
        LoginSmsNewFragment fragment = new LoginSmsNewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * By Java class-initialization rules the holder is loaded on the first getInstance call, so
     * the shared fragment is built lazily and only once per class loader.
     */
    private static class LoginSmsTonHoler{
        private static LoginSmsNewFragment INSTANCE = new LoginSmsNewFragment();
    }

    /**
     * 静态内部类单例
     */
    public static LoginSmsNewFragment getInstance(){
        return LoginSmsTonHoler.INSTANCE;
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The timer is cancelled before the field is nulled so no later onTick writes to views of
        // a destroyed layout. onCreateView builds a fresh one, so the timer is only usable between
        // these two callbacks.
        countDownTimer.cancel();
        countDownTimer = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_mine_login_sms_new, container, false);
        // Replaces the timer made by the field initializer, and recreates it after onDestroyView
        // has nulled it.
        countDownTimer = new CountDown(60 * 1000);
        mContext = getContext();
        etPhone = view.findViewById(R.id.et_login_phone_number);
        etPwd = view.findViewById(R.id.ed_fill_in_verification_code);
        getInvalidataNum = view.findViewById(R.id.tv_get_verification_code);
        bt_login = view.findViewById(R.id.bt_login);
        socialWeiXinLogin = view.findViewById(R.id.socialWeiXinLogin);
        tv_user_agreement = view.findViewById(R.id.tv_user_agreement);
        tv_privacy_policy = view.findViewById(R.id.tv_privacy_policy);
        cb_agree = view.findViewById(R.id.cb_agree);
        // progressDialog covers the code request only, while the separate dialog field covers both
        // login requests.
        progressDialog = new SimpleDialog(mContext);
        getInvalidataNum.setOnClickListener(this);
        socialWeiXinLogin.setOnClickListener(this);
        tv_privacy_policy.setOnClickListener(this);
        tv_user_agreement.setOnClickListener(this);
        bt_login.setOnClickListener(this);
        // Must run after the setOnClickListener calls, because attaching a click listener makes a
        // view clickable, and resetLoginButtonState then overrides that with the result of
        // canLogin.
        initTextChangeClick();
        cb_agree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // isAgree is the only gate checked before either login path, so untouched it stays
                // false and both logins are refused.
                isAgree = isChecked;
            }
        });
        return view;
    }

    private void initTextChangeClick() {
        setInvalidataNumViewState();// 设置获取验证码按钮的背景等属性
        resetLoginButtonState(canLogin());//设置登录按钮的背景
        etPhone.addTextChangedListener(this);//监听手机号输入框
        etPwd.addTextChangedListener(this);//监听验证码输入框
    }

    @Override
    public void onClick(View v) {
        // Hides the keyboard on every tap, including the policy links.
        KeyboardUtils.hideSoftKeyboard(getActivity());
        int id = v.getId();
        if (id == R.id.tv_get_verification_code) {//获取验证码
            // Needs both 11 characters and a pass of Utility.isMobileNO, and an invalid number
            // here is ignored without any message.
            if (etPhone.getText().length() == 11) {
                if (Utility.isMobileNO(etPhone.getText().toString())) {
                    invokeGetInvalidataNum();//获取验证码
                }
            }
        } else if (id == R.id.bt_login) {//登录
            if (!isAgree) {
                ToastUtils.show("请同意《声明》和《隐私政策》", true);
                return;
            }
            // The progress dialog is stored in the field that finishCheckYzm's callbacks dismiss.
            dialog = CustomProgress.show(getContext(), "请稍后...", true, null);
            finishCheckYzm();//登录
        } else if (id == R.id.socialWeiXinLogin) {//微信登录
            if (!isAgree) {
                ToastUtils.show("请同意《声明》和《隐私政策》", true);
                return;
            }
            // A listener is added on each tap and removed only once, in onDestroy.
            IService.getService(IThirdLogin.class).addLoginListener(this);
            IService.getService(IThirdLogin.class).login(getActivity(), IShare.Platform.WECHAT);
        } else if (id == R.id.tv_privacy_policy) {//隐私政策
            Bundle bundlePrivacy=new Bundle();
            // The "page" value picks the screen: 2 for the privacy policy, 1 for the user
            // agreement.
            bundlePrivacy.putInt("page",2);
            Router.launchAgreementPolicy(mContext,bundlePrivacy);
        } else if (id == R.id.tv_user_agreement) {//用户协议
            Bundle bundleAgreement=new Bundle();
            bundleAgreement.putInt("page",1);
            Router.launchAgreementPolicy(mContext,bundleAgreement);
        }
    }

    @Override
    public void start() {
        // Called by the login service when third-party authorization begins, so the progress
        // dialog appears before onComplete, error or onCancel dismisses it.
        dialog = CustomProgress.show(getContext(), "请稍后...", true, null);
    }

    @Override
    public void onComplete(String s) {
        loginThirdPlatform(s);
    }

    /**
     * Wraps the third-party profile JSON from onComplete in a login request, copying name, iconurl
     * (sent as thumbnail) and sex to the top level and also nesting the whole profile. It then
     * passes the raw profile string to login, so BindActivity can reuse it if the account is
     * unknown.
     */
    private void loginThirdPlatform(String thirdPlatform) {
        JSONObject jsonAll = new JSONObject();
        try {
            // If the profile cannot be parsed or lacks one of these keys, a JSONException skips
            // the remaining puts, and the request is still sent with the fields added so far.
            JSONObject thirdPlatformInfo = new JSONObject(thirdPlatform);
            // Uses the fixed token from OnAirConsts, whereas the SMS requests compute an MD5 of
            // the app secret and the current seconds.
            jsonAll.put("accessToken", OnAirConsts.ACCESS_TOKEN);
            jsonAll.put("timeStamp", System.currentTimeMillis());
            jsonAll.put("type", THIRDPLATFORM);
            jsonAll.put("name", thirdPlatformInfo.getString("name"));
            jsonAll.put("thumbnail", thirdPlatformInfo.getString("iconurl"));
            jsonAll.put("sex", thirdPlatformInfo.getString("sex"));
            jsonAll.put("registerSource", OnAirConsts.REGISTER_SOURCE);
            jsonAll.put("thirdPartyPlatform", thirdPlatformInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        login(jsonAll.toString(), thirdPlatform);
    }

    private void login(String jsonAll, final String thirdPlatform) {
        DefaultHttpManager.getInstance().postJsonStringForData(2, Api.login(), jsonAll, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                Log.e("TAG", "登录结果" + response);
                FocusChangeApi.getInstance().setRefreshItem(true);
                if (dialog != null) {
                    dialog.dismiss();
                }
                UserInfo userInfo = JSON.parseObject(response, new TypeReference<UserInfo>() {
                });
                // Code 0 is tested first, then two exact server messages, then codes 10022 and
                // 10015, and any other reply shows the server message as is.
                if (userInfo.getCode() == 0) {  //登录成功
                    SaveUserInfoUtils.saveThirdPlatformInfo(response);
                    SaveUserInfoUtils.saveUserInfo(userInfo);
                    IService.getService(IPush.class).setAlias(getActivity(), userInfo.getData().getId());
                    getActivity().finish();
                } else if ("第三方用户不存在".equals(userInfo.getMessage())) {  //需要绑定手机号
                    // An unknown third-party account opens phone binding and leaves this activity
                    // open.
                    BindActivity.launch(getActivity(), thirdPlatform);
                } else if ("该用户已被禁止登录".equals(userInfo.getMessage())) { //禁止用户
                    ToastUtils.show(userInfo.getMessage(), true);
                    getActivity().finish();
                } else if (userInfo.getCode() == 10022) {//用户未注册
                    ToastUtils.show("账号尚未注册", true);
                } else if (userInfo.getCode() == 10015) {//密码错误
                    ToastUtils.show("账号或密码错误", true);
                } else {
                    ToastUtils.show(userInfo.getMessage(), true);
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                ToastUtils.show("登录失败！", true);
            }
        });
    }

    /**
     * The login service reports a failure here, so the error text is shown and the progress dialog
     * from start is closed.
     */
    @Override
    public void error(String s) {
        ToastUtils.show(s, true);
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Cancellation only dismisses the dialog and leaves the screen as it was.
     */
    @Override
    public void onCancel() {
        ToastUtils.show("用户取消", true);
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the listener added by the third-party login taps so the service stops calling
        // back into this fragment.
        IService.getService(IThirdLogin.class).removeLoginListener();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {

        // Both fields share this watcher, so an edit to either one re-evaluates the get-code
        // styling and the login button together.
        setInvalidataNumViewState();// 设置获取验证码按钮的背景等属性
        resetLoginButtonState(canLogin());//设置登录按钮的背景
    }


    /**
     *  获取验证码
     */
    protected void invokeGetInvalidataNum() {
        invokeGetMobileCaptcha = true;

        // The button is made unclickable and the countdown starts before the request is sent, so a
        // failed request still locks the button until onFinish.
        getInvalidataNum.setClickable(false);
        countDownTimer.start();

        progressDialog.updateText(R.string.isgetinvalidatanum_wait);
        progressDialog.show();
        getYzm(etPhone.getText().toString());
    }

    private boolean isAgree = false;//是否同意协议

    /**
     * 设置获取验证码按钮的背景等属性
     */
    private void setInvalidataNumViewState() {
        // Requires the button background in the layout to be a GradientDrawable, or this cast
        // throws. The drawable is changed in place and then set back.
        GradientDrawable viewBack = (GradientDrawable) getInvalidataNum.getBackground();

        // 手机号有效时使用不透明的颜色，无效时使用半透明的颜色
        int myGetInvalidateNumBgDrawble = Utility.isMobileNO(etPhone.getText().toString()) ? 0xffffffff : 0x00ffffff;
        // The phone is checked separately for each of the three values, so all three follow the
        // same isMobileNO result.
        int myGetInvalidateNumStrokeDrawble = Utility.isMobileNO(etPhone.getText().toString()) ? 0x59cccccc : 0x0dcccccc;
        int myGetInvalidateNumTextColor = Utility.isMobileNO(etPhone.getText().toString()) ? 0xff999999 : 0x4d999999;

        viewBack.setColor(myGetInvalidateNumBgDrawble);
        viewBack.setStroke((int) getResources().getDimension(R.dimen.dimen1), myGetInvalidateNumStrokeDrawble);
        getInvalidataNum.setBackground(viewBack);
        getInvalidataNum.setTextColor(myGetInvalidateNumTextColor);
    }


    protected boolean canLogin() {
        Log.d("qqqq","etPwd length="+etPwd.getText().toString().length());
        // With a number that passes isMobileNO, the code "123" gives false, "1234" gives true and
        // "12345" gives false.
        if (!Utility.isMobileNO(etPhone.getText().toString())
                || TextUtils.isEmpty(etPwd.getText().toString())
                || etPwd.getText().toString().length()!=VERIFICATION_CODE_LENGTH) {
            return false;
        } else {
            return true;
        }

    }

    /**
     * 重置登录按钮状态
     *
     * @param enable Whether the login button is enable.
     */
    protected void resetLoginButtonState(boolean enable) {
        // A fresh copy of the shared button drawable is fetched each time and recolored: one color
        // when login is allowed, another when it is not.
        GradientDrawable res = (GradientDrawable) ContextCompat.getDrawable(mContext, R.drawable.login_button_bg);

        if (!enable) {
            // Bg
            res.setColor(0xfff2989b);
        } else {
            // Bg
            res.setColor(0xffee4147);
        }
        bt_login.setBackground(res);
        // Clickability, not enabled state, is what blocks the tap, so the button still looks
        // pressable apart from its color.
        bt_login.setClickable(enable);
    }

    // 计时器设置
    class CountDown extends CountDownTimer {
        public CountDown(long millisInFuture) {
            // Ticks once a second, so a 60000 ms timer runs onTick about once per second until
            // onFinish.
            super(millisInFuture, 1000);
        }

        // 计时完毕时触发
        @Override
        public void onFinish() {
            resetGetInvalidataBtn();
        }

        // 计时每秒调用一次
        @Override
        public void onTick(long millisUntilFinished) {

            // Integer division drops the remainder, so 59800 ms left shows as 59 before the reget
            // text.
            int leftTime = (int) (millisUntilFinished / 1000);
            String regetText = getResources().getString(R.string.reget);

            // 更新获取验证码按钮状态
            getInvalidataNum.setText(leftTime + regetText);
            getInvalidataNum.setDrawingCacheBackgroundColor(getResources().getColor(R.color.darkgrey));
            getInvalidataNum.setClickable(false);
        }
    }

    protected void resetGetInvalidataBtn() {
        getInvalidataNum.setText(R.string.getvalidatenum);
        invokeGetMobileCaptcha = false;
        // The button is re-enabled only when the phone field is not empty, but it is made
        // clickable either way.
        if (etPhone.getText().length() > 0){
            getInvalidataNum.setEnabled(true);
        }
        getInvalidataNum.setClickable(true);
    }

    private void finishCheckYzm() {
        long timeMillis = System.currentTimeMillis();//获取当前毫秒数
        // The token hashes the app secret followed by whole seconds, so timeMillis 5999 appends
        // "5".
        String accessToken = MD5.Md5(OnAirConsts.APP_SECRECT + timeMillis / 1000);
        JSONObject jsonAll = new JSONObject();
        try {
            jsonAll.put("accessToken", accessToken);
            jsonAll.put("timeStamp", timeMillis);
            // The phone is trimmed and encrypted with AESMd5Util, while the code and codeKey are
            // sent as typed and as stored.
            jsonAll.put("phone", AESMd5Util.Encrypt(etPhone.getText().toString().trim()));
            jsonAll.put("phoneCode", etPwd.getText().toString());
            // Pairs the typed code with the codeKey from the last getYzm reply.
            jsonAll.put("codeKey", codeKey);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (SignatureException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Map<String, String> headers = new HashMap<>();//签名请求头
        try {
            // These YS- headers are built from the same timeMillis used in the body, unlike
            // getYzm, which signs with XY- headers.
            headers.put("YS-Signature", AESMd5Util.getEncryptParamStr(timeMillis));//Sign
            headers.put("YS-Timestamp", timeMillis + "");
            headers.put("YS-Nonce", AESMd5Util.getNonce());
        } catch (Exception e) {
            e.printStackTrace();
        }
        DefaultHttpManager.getInstance().postJsonStringForDataByHeader(headers, 2, Api.loginBySms(), jsonAll.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                bt_login.setClickable(true);
                // dialog was set in onClick just before this request started, and this is the only
                // place that starts it.
                dialog.dismiss();
                if (response != null && response.length() >= 1) {
                    Log.e("TAG", "登录" + response);
                    try {
                        JSONObject json = new JSONObject(response);
                        //登录成功
                        if (json.has("data")) {
                            // Success needs both a "data" key and code 0. A reply without "data"
                            // shows nothing and leaves the screen open.
                            UserInfo userInfo = JSON.parseObject(response, new TypeReference<UserInfo>() {
                            });
                            if (userInfo.getCode() == 0){
                                ToastUtils.show("登录成功", true);
                                SaveUserInfoUtils.saveThirdPlatformInfo(response);
                                SaveUserInfoUtils.saveUserInfo(userInfo);
                                IService.getService(IPush.class).setAlias(getActivity(), userInfo.getData().getId());

                                Log.d("qqqq","登录成功==");

                               // InvitationCodeForLoginActivity opens when isCreate is non-empty
                               // and anything other than "no", before the host activity finishes.
                               if ( ObjectUtils.notEmpty(userInfo.getData().getIsCreate())&& !(userInfo.getData().getIsCreate().equals("no"))){
                                    Intent intent = new Intent(mContext, InvitationCodeForLoginActivity.class);
                                    startActivity(intent);
                                }
                                getActivity().finish();
                                // Posted with false after login succeeds, for subscribers of
                                // LogoutEvent elsewhere.
                                EventBus.getDefault().post(new LogoutEvent(false));
                                //新增登录成功日志
                                StatisticsInfo logInfo = new StatisticsInfo();
                                IService.getService(ILog.class).addActionLogByLogin(logInfo);

                            }else {
                                // A reply with "data" but a non-zero code is reported as a wrong
                                // verification code.
                                ToastUtils.show("请输入正确的验证码",true);
                            }

                        }
                    } catch (Exception e) {
                        // Any parse or processing failure, including from the success steps above,
                        // ends in this toast with the exception message.
                        ToastUtils.show("登录失败:" + e.getMessage(), true);
                    }
                } else {
                    ToastUtils.show("系统异常，登录失败", true);
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                // On a network or transport error the login button is left unclickable until the
                // next text edit runs resetLoginButtonState.
                bt_login.setClickable(false);
                ToastUtils.show("登录失败" + throwable.getMessage(), true);
                dialog.dismiss();
            }
        });
    }

    /**
     * 获取验证码
     */
    private void getYzm(String phone) {
        long timeMillis = System.currentTimeMillis();
        String accessToken = MD5.Md5(OnAirConsts.APP_SECRECT + timeMillis / 1000);
        // timeStamp comes from a second clock read, so it can differ slightly from the timeMillis
        // that accessToken was hashed from.
        long timeStamp = System.currentTimeMillis();
        JSONObject jsonAll = new JSONObject();
        try {
            jsonAll.put("accessToken", accessToken);
            jsonAll.put("timeStamp", timeStamp);
            jsonAll.put("phone", phone);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, String> signParams = new HashMap<>();//参与签名的参数
        signParams.put("accessToken", accessToken);
        signParams.put("timeStamp", timeStamp + "");
        signParams.put("phone", phone);
        Map<String, String> headers = new HashMap<>();//签名请求头
        try {
            // The signature covers the same three values placed in the JSON body, passed as
            // strings in signParams.
            headers.put("XY-Signature", EncryptRequestUtil.getEncryptParamStr(signParams, timeStamp));//Sign
            // The timestamp header comes from EncryptRequestUtil rather than from the timeStamp
            // used in the body and signature.
            headers.put("XY-Timestamp", EncryptRequestUtil.getTimestamp() + "");
            headers.put("XY-Nonce", EncryptRequestUtil.getNonce());
        } catch (Exception e) {
            e.printStackTrace();
        }
        DefaultHttpManager.getInstance().postJsonStringForDataByHeader(headers, 2, Api.getYzm(), jsonAll.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                bt_login.setClickable(true);
                progressDialog.dismiss();
                Log.e("TAG", "获取验证码结果" + response);
                try {
                    JSONObject json = new JSONObject(response);
                    //获取验证码成功
                    if (json.has("data")) {
                        // After any reply the login button is first made clickable, then made
                        // unclickable again when "data" is present, until the next text edit
                        // restores its state.
                        bt_login.setClickable(false);
                        ToastUtils.show("验证码已发送，请注意查收", true);
                        JSONObject data = new JSONObject(json.getString("data"));
                        // Stored for finishCheckYzm. If the reply is not valid JSON or lacks
                        // codeKey, the empty catch below drops the error and codeKey keeps its old
                        // value.
                        codeKey = data.getString("codeKey");

                        //倒计时
                        countDownTimer.start();
                    }
                } catch (Exception e) {
                }

            }

            @Override
            public void onResponseError(Throwable throwable) {
                bt_login.setClickable(false);
                ToastUtils.show("验证码发送失败", true);
                progressDialog.dismiss();
            }
        });
    }

}
