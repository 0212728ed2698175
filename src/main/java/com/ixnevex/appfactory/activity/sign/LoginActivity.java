/*
 * Runs the sign-in screen: it checks the account and password, sends them through
 * LoginDataInvoker, and on a good reply saves the returned meta object as the user's info. It then
 * either loads a login-type ambush through InteractDataPresenter or closes with RESULT_OK. Social
 * sign-in takes a separate path: a platform button starts OAuth through SocialLoginControl, and
 * getSocialUserInfoComplete passes the profile to SocialloginInvoker. SoLoginDataCallback then
 * either saves the user or sends them to TelNumberBindActivity when no mobile is bound. The
 * tenantid resource switches between free-text account input and an 11-character phone rule. After
 * success, the follow_type resource picks a subscription or follow screen, which opens only while
 * a per-user flag in ConfiguRation is unset, and finish broadcasts the login status.
 */
package com.ixnevex.appfactory.activity.sign;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnevex.appfactory.R;
import com.ixnevex.appfactory.model.TextWatcherImpl;
import com.ixnevex.appfactory.utils.LoginDataInvoker;
import com.ixnevex.appfactory.utils.SocialloginInvoker;
import com.ixnevex.assembly.util.ConfiguRation;

import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assembly.views.EffButton;
import com.ixnevex.assembly.widget.TextViewX;
import com.ixnevex.interactsdk.model.Ambush;
import com.ixnevex.interactsdk.model.AmbushDetail;
import com.ixnevex.interactsdk.presenter.InteractDataPresenter;
import com.ixnevex.interactsdk.ui.iview.InteractDataIView;
import com.ixnevex.model.activity.BaseBackActivity4NoDetail;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.model.news.SubUserReceiver;
import com.ixnevex.model.user.UserInfo;
import com.ixnevex.newsmodule.utils.SubUserInvoker;
import com.ixnevex.reslib.broadcast.LoginBrodcast;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.ixnevex.reslib.view.SimpleDialog;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng_social_sdk_res_lib.SocialLoginControl;
import com.umeng_social_sdk_res_lib.SocialLoginControl.SocialLoginListener;
import com.umeng_social_sdk_res_lib.SocialShareInfo;
import com.umeng_social_sdk_res_lib.socialuserinfo.SocialUserInfo;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own text watcher, its own click listener for the social buttons, its own
 * social login listener and its own InteractDataIView, so all those callbacks land on the methods
 * below.
 */
public class LoginActivity extends BaseBackActivity4NoDetail implements TextWatcher, OnClickListener, SocialLoginListener, InteractDataIView{

    /**
     * Account field (a phone number, or free text for the tenant_kunming tenant) and password
     * field; login() reads both when it sends the request.
     */
    protected EditText phoneNum, password;

    protected View forgetPsw;

    protected EffButton submitbtn;

    /**
     * Sends the credential sign-in and reports to loginCallBack; it is created in initView and
     * released by destory() in finish().
     */
    protected LoginDataInvoker loginDataInvoker;

    /**
     * The three platform buttons are looked up only when social login is enabled, so they stay
     * null otherwise.
     */
    protected View socialLoginTitle, socialLoginPlatform, socialWeiXinLogin, socialQQLogin, socialSinaLogin;

    /**
     * Shown while either sign-in request is pending; it is cancelable, and the callbacks and
     * finish() dismiss it.
     */
    SimpleDialog progressDialog;

    /**
     * Divider views under the two fields, tinted with the server main color.
     */
    protected View phoneNumgap, pswgap;

    ImageView showPswView;

    TextViewX mAccountTitle;
    ImageView mAccountImg;

    ScrollView scrollView;
    View scrollContent;

    private LoginDataCallback loginCallBack;

    protected SocialShareInfo shareInfo = new SocialShareInfo();

    SocialloginInvoker socialloginInvoker;

    /**
     * soLoginDataCallback.platform is set before each social sign-in request, so the success path
     * can store it on the user meta.
     */
    SoLoginDataCallback soLoginDataCallback;
    SocialUserInfo socialUserInfo;

    /**
     * Loads the ambush detail after a successful sign-in and answers through showInteractData or
     * noInteract.
     */
    InteractDataPresenter interactDataPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run first, because the focus and click listeners below attach to phoneNum
        // and password, which it looks up.
        initView();
        interactDataPresenter = new InteractDataPresenter(this,this);
        soLoginDataCallback = new SoLoginDataCallback();
        socialloginInvoker = new SocialloginInvoker(soLoginDataCallback);

        scrollView = (ScrollView) Utility.findViewById(mRootView, R.id.scrollView);
        scrollContent = Utility.findViewById(mRootView,R.id.scrollContent);
        // When a field gains focus, this waits 500 ms and then scrolls so the bottom of
        // scrollContent lines up with the bottom of scrollView. For example, content 1200 px tall
        // in a 700 px view scrolls to y = 500.
        OnFocusChangeListener focusChangeListener = new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus) {
                    int delayMillis = 500;
                    scrollView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.smoothScrollTo(0, scrollContent.getMeasuredHeight() - scrollView.getHeight());
                        }
                    }, delayMillis);
                }
            }
        };
        phoneNum.setOnFocusChangeListener(focusChangeListener);
        password.setOnFocusChangeListener(focusChangeListener);
        
        // The same delayed scroll runs on taps, because tapping a field that already has focus
        // fires no focus change.
        OnClickListener clickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                int delayMillis = 500;
                scrollView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.smoothScrollTo(0, scrollContent.getMeasuredHeight() - scrollView.getHeight());
                    }
                }, delayMillis);
            }
        };
        phoneNum.setOnClickListener(clickListener);
        password.setOnClickListener(clickListener);
    }

    protected void initView() {
        setTitle(R.string.signin);
        // Registers for social login callbacks; finish() and onDestroy() remove the registration.
        SocialLoginControl.addSocialLoginListener(this);
        progressDialog = new SimpleDialog(this);
        progressDialog.setCancelable(true);

        mAccountImg = (ImageView) findViewById(R.id.account_img);
        mAccountTitle = (TextViewX) findViewById(R.id.account_title);

        phoneNum = (EditText) findViewById(R.id.phoneNum);
        submitbtn = (EffButton) findViewById(R.id.submitbtn);

        // For the tenant_kunming tenant the account takes any text and the button starts enabled,
        // because afterTextChanged skips that tenant. For other tenants the button starts disabled
        // until the 11-character rule passes.
        String currentTenantid = getResources().getString(R.string.tenantid);
        if (currentTenantid.equals(getResources().getString(R.string.tenant_kunming))){
            mAccountImg.setImageResource(R.drawable.account);
            mAccountTitle.setText(R.string.km_account);
            phoneNum.setInputType(InputType.TYPE_CLASS_TEXT);
            submitbtn.setEnabled(true);
        }else{
            submitbtn.setEnabled(false);
        }

        mMoreText.setVisibility(View.VISIBLE);
        setMoreText(R.string.signup);
        password = (EditText) findViewById(R.id.password);
        showPswView = (ImageView) Utility.findViewById(mRootView, R.id.showPswView);
        phoneNumgap = findViewById(R.id.phoneNumgap);
        pswgap = findViewById(R.id.pswgap);
        forgetPsw = findViewById(R.id.forgetPsw);

        int mainColor = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getMainColor();
        Utility.setViewBackGroundColor(mainColor, phoneNumgap, pswgap);

        // The same drawable serves the normal and pressed states, and both are then tinted with
        // the main color.
        Drawable normalDrawable = getResources().getDrawable(R.drawable.submit_text_rectbg_enable);
        submitbtn.normalDrawable = normalDrawable;
        submitbtn.pressDrawable = normalDrawable;
        submitbtn.updateEffDrawable();
        submitbtn.setTint(mainColor, mainColor);
        submitbtn.getPaint().setFakeBoldText(true);

        password.addTextChangedListener(new TextWatcherImpl());

        showPswView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Toggles between the visible and hidden password input types, and the icon
                // changes to match the new state.
                if (password.getInputType() != (InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)) {
                    //显示密码
                    password.setInputType((InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD));
                    showPswView.setImageResource(R.drawable.psw_right_icon);
                } else {
                    //隐藏密码
                    password.setInputType((InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD));
                    showPswView.setImageResource(R.drawable.show_psw_eye);
                }
                // Puts the cursor back at the end of the text after the input type change.
                CharSequence text = password.getText();
                if (text instanceof Spannable) {
                    Spannable spanText = (Spannable) text;
                    Selection.setSelection(spanText, text.length());
                }
            }

        });

        submitbtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tenant_kunming tenant only needs a non-empty account and password. Other
                // tenants need an account that passes Utility.isMobileNO and a password of at
                // least min_password_len characters. For example, if min_password_len is 6, a
                // 5-character password shows the error dialog.
                String currentTenantid = getResources().getString(R.string.tenantid);
                if (currentTenantid.equals(getResources().getString(R.string.tenant_kunming))){
                    if (TextUtils.isEmpty(phoneNum.getText())){
                        Toast.makeText(LoginActivity.this,"账号不能为空",Toast.LENGTH_SHORT).show();
                    }else if (TextUtils.isEmpty(password.getText())){
                        Toast.makeText(LoginActivity.this,"密码不能为空",Toast.LENGTH_SHORT).show();
                    }else {
                        login();
                    }
                }else {
                    if (!Utility.isMobileNO(phoneNum.getText().toString())) {
                        // Passing null keeps the default text from the notice layout.
                        showNoticePopupWindow(null);
                    } else {
                        int min_password_len = getResources().getInteger(R.integer.min_password_len);
                        if (password.getText().length() < min_password_len) {
                            showNoticePopupWindow(getResources().getString(R.string.login_pass_error_notice));
                        } else {
                            login();
                        }
                    }
                }
            }
        });

        forgetPsw.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(LoginActivity.this, FindPswActivity.class);
                startActivity(intent);
            }
        });

        // The callback is built before the invoker that reports to it.
        loginCallBack = new LoginDataCallback();
        loginDataInvoker = new LoginDataInvoker(loginCallBack);

        phoneNum.addTextChangedListener(this);
        password.addTextChangedListener(this);

        socialLoginTitle = findViewById(R.id.socialLoginTitle);
        socialLoginPlatform = findViewById(R.id.socialLoginPlatform);

        // A resource flag counts as on only when it is exactly "1". The social section shows only
        // when the master flag and at least one platform flag are on.
        boolean openSocialLogin = "1".equals(getResources().getString(R.string.openSocialLogin));

        boolean openQQLogin = "1".equals(getResources().getString(R.string.openQQLogin));
        boolean openWeiXinLogin = "1".equals(getResources().getString(R.string.openWeiXinLogin));
        boolean openSinaLogin = "1".equals(getResources().getString(R.string.openSinaLogin));

        if (openSocialLogin && (openQQLogin || openSinaLogin || openWeiXinLogin)) {
            socialLoginTitle.setVisibility(View.VISIBLE);
            socialLoginPlatform.setVisibility(View.VISIBLE);
            socialWeiXinLogin = findViewById(R.id.socialWeiXinLogin);
            socialWeiXinLogin.setVisibility(openWeiXinLogin ? View.VISIBLE : View.GONE);
            socialQQLogin = findViewById(R.id.socialQQLogin);
            socialQQLogin.setVisibility(openQQLogin ? View.VISIBLE : View.GONE);
            socialSinaLogin = findViewById(R.id.socialSinaLogin);
            socialSinaLogin.setVisibility(openSinaLogin ? View.VISIBLE : View.GONE);
            // All three buttons get this activity as listener even when hidden; onClick routes by
            // view id.
            socialWeiXinLogin.setOnClickListener(this);
            socialQQLogin.setOnClickListener(this);
            socialSinaLogin.setOnClickListener(this);
        } else {
            socialLoginTitle.setVisibility(View.GONE);
            socialLoginPlatform.setVisibility(View.GONE);
        }

    }

    /**
     * Makes the button unclickable so a second tap can't send another request; LoginDataCallback
     * makes it clickable again in both success and fault.
     */
    protected void login() {
        submitbtn.setClickable(false);
        progressDialog.updateText(R.string.islogin_wait);
        progressDialog.show();
        String platform = getResources().getString(R.string.platform_appfactory);
        // The platform_appfactory resource is sent along with the account and password.
        loginDataInvoker.signIn(phoneNum.getText().toString(), platform, password.getText().toString(),this);
    }

    @Override
    public void finish() {
        // Releases the invoker, drops the callback, closes the dialog and ends the social session.
        // If a user is now logged in, it broadcasts the login status through LoginBrodcast.
        super.finish();
        if(loginDataInvoker != null) {
            loginDataInvoker.destory();
        }
        loginCallBack = null;
        progressDialog.dismiss();
        SocialLoginControl.deleteSocialLoginSession(this);
        SocialLoginControl.removeSocialLoginListener(this);

        UserInfo userInfo = UserInfo.getUserInfo(this);
        if (userInfo.isLogin()) {
            LoginBrodcast.sendLoginStatusBorad(userInfo,this);
        }
    }

    @Override
    protected void onDestroy() {
        SocialLoginControl.removeSocialLoginListener(this);
        super.onDestroy();
    }

    @Override
    public int getLayoutResID() {
        return R.layout.activity_login;
    }

    @Override
    public void changedTheme(int main_bgcolor, int statusbar_bgcolor) throws Exception {

    }

    @Override
    protected void moreClicked() {
        super.moreClicked();
        Intent intent = new Intent();
        intent.setClass(this, SignUpActivity.class);
        startActivityForResult(intent, 1);
    }

    @Override
    public void showInteractData(AmbushDetail ambushDetail) {
        Utility.showToast(this, R.string.login_success);
        getIntent().putExtra("ambushData",ambushDetail);
        setResult(RESULT_OK, getIntent());
        String follow_type = getResources().getString(R.string.follow_type);
        if (follow_type.equals("1")){
            setSubPanelActivity();
        }else if (follow_type.equals("2")){
            setFollowActivity();
        }
        finish();
    }

    @Override
    public void noInteract() {
        Utility.showToast(this, R.string.login_success);
        setResult(RESULT_OK);
        String follow_type = getResources().getString(R.string.follow_type);
        if (follow_type.equals("1")){
            setSubPanelActivity();
        }else if (follow_type.equals("2")){
            setFollowActivity();
        }
        finish();
    }
    /**
     * Handles the reply to the credential sign-in. Success needs state true and a data object that
     * holds meta. Before saving, meta gains the platform and any rongyunToken. If a login ambush
     * exists, the presenter finishes the flow; otherwise this callback finishes it.
     */
    class LoginDataCallback implements DataInvokeCallBack<BaseMessageReciver> {

        @Override
        public void success(BaseMessageReciver result) {

            // Runs first so the user can retry after any outcome, including errors.
            submitbtn.setClickable(true);
            String fallback = getResources().getString(R.string.login_faield);
            JSONObject data = result.orginData.optJSONObject("data");
            // If state is true but meta is missing, control falls through to the generic failure
            // toast at the end. If state is false and an error object is present, its description
            // (or the fallback) shows in the notice dialog.
            if (result.state && data != null) {
                final JSONObject meta = data.optJSONObject("meta");
                /* 获取融云token*/
                putRongYunToken(data, meta);
                // Only a present meta counts as a signed-in user; the platform is stored on it so
                // the saved user info records which sign-in path was used.
                if (meta != null) {
                    try {
                        String platform = getResources().getString(R.string.platform_appfactory);
                        meta.put("platform",platform);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    UserInfo.saveUserInfo(meta, LoginActivity.this);
                    Utility.showToast(LoginActivity.this, R.string.login_success);

                    // When a login ambush is configured, the dialog stays up here and the
                    // presenter's reply closes the screen.
                    Ambush ambush = havaAmbush();
                    if (ambush != null) {
                        interactDataPresenter.loadAmbushDetailData(ambush.getId());
                    }else {
                        setResult(RESULT_OK, getIntent());
                        String follow_type = getResources().getString(R.string.follow_type);
                        if (follow_type.equals("1")){
                            setSubPanelActivity();
                        }else if (follow_type.equals("2")){
                            setFollowActivity();
                        }
                        finish();
                    }
                    // The return skips the failure steps below.
                    return;
                }
            } else {
                progressDialog.dismiss();
                setResult(RESULT_CANCELED, getIntent());
                JSONObject error = result.orginData.optJSONObject("error");
                if (error != null) {
                    String des = error.optString("description", fallback);
                    showNoticePopupWindow(des);
                    return;
                }
            }
            // Reached when state is true without meta, or when a failed reply has no error object.
            progressDialog.dismiss();
            setResult(RESULT_CANCELED, getIntent());
            Utility.showToast(LoginActivity.this, fallback);
        }

        @Override
        public void fault(Object data) {
            submitbtn.setClickable(true);
            progressDialog.dismiss();
            setResult(RESULT_CANCELED, getIntent());
            Utility.showToast(LoginActivity.this, R.string.login_faield);
        }
    }

    /**
     * Returns the first member ambush whose type is "login". It returns null when the server
     * config list is null, empty, or has no such entry.
     */
    protected final Ambush havaAmbush() {
        List<Ambush> memberAmbushList = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getMemberAmbush();
        if (memberAmbushList == null || memberAmbushList.size() == 0) {
            return null;
        }
        for (int i = 0; i < memberAmbushList.size(); i++) {
            Ambush ambush = memberAmbushList.get(i);
            if ("login".equals(ambush.getType())) {
                return ambush;
            }
        }
        return null;
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String currentTenantid = getResources().getString(R.string.tenantid);
        if (!currentTenantid.equals(getResources().getString(R.string.tenant_kunming))){
            if (phoneNum.getText().length() == 11 && password.getText().length() > 0) {
                submitbtn.setEnabled(true);
            } else {
                submitbtn.setEnabled(false);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each button starts OAuth for its own platform; results arrive through the
        // SocialLoginListener methods below.
        switch (v.getId()) {
            case R.id.socialWeiXinLogin:
                SocialLoginControl.socialdoOauthVerify(SHARE_MEDIA.WEIXIN, this);
                break;
            case R.id.socialQQLogin:
                SocialLoginControl.socialdoOauthVerify(SHARE_MEDIA.QQ, this);
                break;
            case R.id.socialSinaLogin:
                SocialLoginControl.socialdoOauthVerify(SHARE_MEDIA.SINA, this);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is forwarded so the social login library can complete its OAuth flow. Request
        // code 1 is the sign-up screen, and its RESULT_OK data becomes this screen's result.
        SocialLoginControl.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    public void loginError(String msg, SHARE_MEDIA platform) {

    }

    @Override
    public void loginComplete(Map<String, String> value, SHARE_MEDIA platform) {

    }

    @Override
    public void getSocialUserInfoComplete(SocialUserInfo socialUserInfo) {
        progressDialog.updateText(R.string.islogin_wait);
        progressDialog.show();
        soLoginDataCallback.platform = "appfactory_"+socialUserInfo.getPlatform();
        openid = socialUserInfo.getUID();
        socialloginInvoker.signUpBind(socialUserInfo.getHeadURL(), socialUserInfo.getPlatform(),
                socialUserInfo.getUID(), socialUserInfo.getNickName());
    }

    @Override
    public void getSocialuserInfoError() {

    }

    /**
     * UID of the current social account; it is passed to TelNumberBindActivity when the server
     * reports no mobile.
     */
    String openid;

    /**
     * Handles the reply to the social sign-in. A meta with a non-empty mobile is saved like a
     * credential login. A meta without a mobile sends the user to TelNumberBindActivity with
     * openid and platform and closes this screen.
     */
    class SoLoginDataCallback implements DataInvokeCallBack<BaseMessageReciver> {
        public String platform;

        @Override
        public void success(BaseMessageReciver result) {
            String fallback = getResources().getString(R.string.login_faield);
            JSONObject data = result.orginData.optJSONObject("data");
            JSONObject error =  result.orginData.optJSONObject("error");
            if (result.state && data != null) {
                JSONObject meta = data.optJSONObject("meta");
                if(meta != null){
                    String mobile = meta.optString("mobile");
                    // optString returns an empty string for a missing key, so the isEmpty test
                    // also covers an absent mobile.
                    if(mobile != null && !TextUtils.isEmpty(mobile)){
                        /* 获取融云token*/
                        putRongYunToken(data, meta);
                        try {
                            meta.put("platform",platform);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        UserInfo.saveUserInfo(meta, LoginActivity.this);
                        Ambush ambush = havaAmbush();
                        if (ambush != null) {
                            interactDataPresenter.loadAmbushDetailData(ambush.getId());
                        }else {
                            Utility.showToast(LoginActivity.this, R.string.login_success);
                            setResult(RESULT_OK, getIntent());
                            String follow_type = getResources().getString(R.string.follow_type);
                            if (follow_type.equals("1")){
                                setSubPanelActivity();
                            }else if (follow_type.equals("2")){
                                setFollowActivity();
                            }
                            finish();
                        }
                        return;
                    }else{
                        Intent intent = new Intent(LoginActivity.this,TelNumberBindActivity.class);
                        intent.putExtra("openid",openid);
                        intent.putExtra("platform",platform);
                        startActivity(intent);
                        finish();
                    }
                }else {
                    if (error != null) {
                        String des = error.optString("description", fallback);
                        Utility.showToast(LoginActivity.this,des);
                        return;
                    }
                }
                progressDialog.dismiss();
            }else{
                // On a failed state, only a present error object produces a toast; the dialog is
                // dismissed either way.
                if (error != null) {
                    String des = error.optString("description",fallback);
                    Utility.showToast(LoginActivity.this, des);
                }
            }
            progressDialog.dismiss();
        }

        @Override
        public void fault(Object data) {
            // Failure only closes the dialog and toasts; there is no button to re-enable on this
            // path.
            progressDialog.dismiss();
            Utility.showToast(LoginActivity.this, R.string.login_faield);
        }
    }

    /**
     * Copies data.rong_cloud.token into meta under rongyunToken so it is saved with the user info.
     * It does nothing when rong_cloud or its token key is absent, and so it must run before
     * UserInfo.saveUserInfo.
     */
    protected void putRongYunToken(JSONObject data, JSONObject meta) {
        JSONObject rong_cloud = data.optJSONObject("rong_cloud");
        if (rong_cloud != null && rong_cloud.has("token")) {
            String token = rong_cloud.optString("token");
            try {
                meta.put("rongyunToken", token);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }



    /**
     * 启动订阅者板块所有用户的Activity
     */
    protected void setSubPanelActivity() {
        //判断是否登录
        if (UserInfo.isLogin(this)) {
            // Only while the flag SUB_<userid> is unset (for example SUB_42 for user 42) does this
            // request page 1 of the subscription-find data; SubUserDataInvokeCallBack opens the
            // panel on success.
            UserInfo user = UserInfo.getUserInfo(this);
            ConfiguRation config = new ConfiguRation(this);

            //判断是否第一次进入
            final boolean subp = config.getShardBoolean("SUB_" + user.getUserid(), false);
            if (!subp) {
                SubUserDataInvokeCallBack call = new SubUserDataInvokeCallBack();
                SubUserInvoker mSubUserInvoker = new SubUserInvoker(call);
                mSubUserInvoker.getSubFindPage(user.getUserid(), user.getToken(), 1, null);
            }
        }
    }


    /**
     * 启动关注板块所有用户的Activity
     */
    protected void setFollowActivity() {
        //判断是否登录
        if (UserInfo.isLogin(this)) {
            /** 获取登录用户的信息*/
            UserInfo user = UserInfo.getUserInfo(this);
            // Checks the FOLLOW_<userid> flag the same way; when it is unset, FollowActivity
            // starts by class name.
            ConfiguRation config = new ConfiguRation(this);
            /** 判断是否进入过关注板块*/
            final boolean subp = config.getShardBoolean("FOLLOW_" + user.getUserid(), false);
            /** 首次进入关注板块*/
            if (!subp) {
                Intent it = new Intent();
                it.setClassName(getApplicationContext(), "com.ixnevex.newsmodule.activity.FollowActivity");
                // NEW_TASK is needed because the start goes through the application context rather
                // than this activity.
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getApplicationContext().startActivity(it);
            }
        }
    }


    /**
     * Opens SubPanelActivity only when state is 200, passing the result data in a bundle, and
     * stores a non-empty authorization_spider in ConfiguRation. Faults are ignored.
     */
    class SubUserDataInvokeCallBack implements DataInvokeCallBack<SubUserReceiver> {

        @Override
        public void success(SubUserReceiver data) {
            if (data.state == 200) {
                if (data.authorization_spider != null && !TextUtils.isEmpty(data.authorization_spider)) {
                    ConfiguRation configuRation = new ConfiguRation(LoginActivity.this);
                    configuRation.shardString("authorization_spider", data.authorization_spider);
                }

                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", data.data);
                intent.putExtra("bundleData", bundle);
                // The reply is asynchronous and finish() has usually already run, so the panel
                // starts from the application context with NEW_TASK.
                intent.setClassName(getApplicationContext(), "com.ixnevex.newsmodule.activity.SubPanelActivity");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getApplicationContext().startActivity(intent);

            }
        }

        @Override
        public void fault(Object data) {
        }

    }

    /**
     * 弹出提示窗口
     *
     * @param msg 提示内容，为null时使用布局中的默认文字
     */
    protected void showNoticePopupWindow(String msg) {
        // Builds a new dialog from login_notice on each call; touches outside it don't close it,
        // and only the OK button dismisses it.
        final Dialog dialog;
        View contentView = View.inflate(this, R.layout.login_notice, null);
        TextView mNoticeMsg = (TextView) contentView.findViewById(R.id.loginNoticeMsg);
        TextView mNoticeOk = (TextView) contentView.findViewById(R.id.loginNoticeOk);
        dialog = new Dialog(this, R.style.loadingDialogStyle);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(contentView);

        if (msg != null) {
            mNoticeMsg.setText(msg);
        }
        mNoticeOk.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

        dialog.show();
    }
}
