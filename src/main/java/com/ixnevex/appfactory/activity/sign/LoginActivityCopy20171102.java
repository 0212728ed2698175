/*
 * Runs the sign-in screen, where a user logs in with an account and password or through a WeiXin,
 * QQ or Sina authorization. Resource strings pick the rules: the tenant id decides how input is
 * checked, the open* flags decide which social buttons show, and follow_type decides what opens
 * after login. A password login goes through LoginDataInvoker into LoginDataCallback. A social
 * login goes from the SocialLoginListener callbacks through SocialloginInvoker into
 * SoLoginDataCallback. Both callbacks save the returned meta as the user info, then either load a
 * login-type ambush through InteractDataPresenter (ending in showInteractData or noInteract) or
 * set the result and finish. finish() releases the invokers and listeners and broadcasts the login
 * state.
 */
package com.ixnevex.appfactory.activity.sign;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextPaint;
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

/*
 * 
 * 登录
 * 
 */

public class LoginActivityCopy20171102 extends BaseBackActivity4NoDetail implements TextWatcher, OnClickListener,
        SocialLoginListener, InteractDataIView {

    TextViewX mAccountTitle;
    ImageView mAccountImg;
    // username
    protected EditText phoneNum;
    protected View phoneNumgap;
    protected EffButton submitbtn;// 提交按钮
    protected View pswgap;
    protected EditText password;
    protected View forgetPsw;
    View rootView;
    // 自动显示或隐藏口令;
    ImageView showPswView;
    SocialUserInfo socialUserInfo;
    /**
     * Created in initView with loginCallBack, so every password sign-in answer arrives in
     * LoginDataCallback.
     */
    protected LoginDataInvoker loginDataInvoker;
    private LoginDataCallback loginCallBack;
    protected SocialShareInfo shareInfo = new SocialShareInfo();
    /**
     * Shared with getSocialUserInfoComplete, which sets its platform field before each social
     * request so the saved meta records which platform was used.
     */
    SoLoginDataCallback soLoginDataCallback;
    SocialloginInvoker socialloginInvoker;
    protected View socialLoginTitle;
    protected View socialLoginPlatform;
    protected View socialWeiXinLogin;
    protected View socialQQLogin;
    protected View socialSinaLogin;
    /**
     * One cancelable progress dialog shared by login(), both response callbacks,
     * getSocialUserInfoComplete and finish().
     */
    SimpleDialog progressDialog;
    // 滚动
    ScrollView scrollView;
    View scrollContent;
    /**
     * Built with this activity as its InteractDataIView, whose showInteractData and noInteract
     * methods complete the login once an ambush has been looked up.
     */
    InteractDataPresenter interactDataPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run first because it assigns phoneNum and password, which the listeners
        // below are attached to.
        initView();

        interactDataPresenter = new InteractDataPresenter(this, this);
        soLoginDataCallback = new SoLoginDataCallback();
        socialloginInvoker = new SocialloginInvoker(soLoginDataCallback);

        scrollView = (ScrollView) Utility.findViewById(mRootView, R.id.scrollView);
        scrollContent = Utility.findViewById(mRootView, R.id.scrollContent);
        OnFocusChangeListener onFocusChangeListener = new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    int delayMillis = 500;
                    // The scroll is posted 500 ms later so it reads heights measured after layout
                    // has settled, such as after the window resizes for the keyboard. With content
                    // 1800 px tall in a 1200 px scroll view, it scrolls to y = 600, the bottom of
                    // the form.
                    scrollView.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            scrollView.smoothScrollTo(0, scrollContent.getMeasuredHeight() - scrollView.getHeight());
                        }
                    }, delayMillis);

                }
            }
        };
        phoneNum.setOnFocusChangeListener(onFocusChangeListener);
        password.setOnFocusChangeListener(onFocusChangeListener);

        // Clicks scroll the same way as focus changes, because tapping a field that already has
        // focus fires no focus event.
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
        SocialLoginControl.addSocialLoginListener(this);
        progressDialog = new SimpleDialog(this);
        progressDialog.setCancelable(true);
        mAccountImg = (ImageView) findViewById(R.id.account_img);
        mAccountTitle = (TextViewX) findViewById(R.id.account_title);
        phoneNum = (EditText) findViewById(R.id.phoneNum);
        submitbtn = (EffButton) findViewById(R.id.submitbtn);
        final String currentTenantid = getResources().getString(R.string.tenantid);
        // Kunming accounts are free text rather than phone numbers, so the field takes plain text
        // and submit starts enabled. afterTextChanged returns early for this tenant, so the button
        // never gets disabled. Other tenants start disabled until a valid-length number and a
        // password are entered.
        if (currentTenantid.equals(getResources().getString(R.string.tenant_kunming))) {
            mAccountImg.setImageResource(R.drawable.account);
            mAccountTitle.setText(R.string.km_account);
            phoneNum.setInputType(InputType.TYPE_CLASS_TEXT);
            submitbtn.setEnabled(true);
        } else {
            submitbtn.setEnabled(false);
        }

        // Shows the title bar's extra text as a sign-up entry, which moreClicked handles.
        mMoreText.setVisibility(View.VISIBLE);
        setMoreText(R.string.signup);
        password = (EditText) findViewById(R.id.password);
        showPswView = (ImageView) Utility.findViewById(mRootView, R.id.showPswView);

        phoneNumgap = findViewById(R.id.phoneNumgap);
        pswgap = findViewById(R.id.pswgap);

        forgetPsw = findViewById(R.id.forgetPsw);

        int mainColor = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getMainColor();
        Utility.setViewBackGroundColor(mainColor, phoneNumgap, pswgap);

        // The same drawable is used for the normal and pressed states, and both are tinted with
        // the server's main color, so the pressed look comes only from the tint pair.
        Drawable normalDrawable = getResources().getDrawable(R.drawable.submit_text_rectbg_enable);
        submitbtn.normalDrawable = normalDrawable;
        submitbtn.pressDrawable = normalDrawable;
        submitbtn.updateEffDrawable();
        submitbtn.setTint(mainColor, mainColor);
        TextPaint paint = submitbtn.getPaint();
        paint.setFakeBoldText(true);

        password.addTextChangedListener(new TextWatcherImpl());

        // 自动显示或隐藏口令
        showPswView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only an input type exactly equal to the visible-password variation counts as
                // shown. Every other value, including the class|password pair set below, is
                // treated as hidden and switches to visible.
                if (password.getInputType() != InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
                    password.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    showPswView.setImageResource(R.drawable.psw_right_icon);
                } else {
                    password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    showPswView.setImageResource(R.drawable.show_psw_eye);
                }
                // Changing the input type moves the cursor back to the start, so it is put at the
                // end of the text again.
                password.setSelection(password.getText().length());
            }
        });

        submitbtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                final String currentTenantid = getResources().getString(R.string.tenantid);
                // Kunming only checks that each field is filled, showing a toast for the first
                // empty one. The return keeps the phone-number and length checks from running for
                // this tenant.
                if (currentTenantid.equals(getResources().getString(R.string.tenant_kunming))) {
                    if (TextUtils.isEmpty(phoneNum.getText())) {
                        Toast.makeText(LoginActivityCopy20171102.this, "账号不能为空", Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.isEmpty(password.getText())) {
                        Toast.makeText(LoginActivityCopy20171102.this, "密码不能为空", Toast.LENGTH_SHORT).show();
                    } else {
                        login();
                    }
                    return;
                }
                // Passing null leaves the notice layout's default text in place.
                if (!Utility.isMobileNO(phoneNum.getText().toString())) {
                    showNoticePopupWindow(null);
                    return;
                }
                int min_password_len = getResources().getInteger(R.integer.min_password_len);
                // For example, with min_password_len = 6, a 5-character password shows the length
                // notice and no request is sent.
                if (password.getText().length() < min_password_len) {
                    showNoticePopupWindow(getResources().getString(R.string.login_pass_error_notice));
                    return;
                }
                login();
            }
        });
        forgetPsw.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(LoginActivityCopy20171102.this, FindPswActivity.class);
                startActivity(intent);
            }
        });

        loginCallBack = new LoginDataCallback();
        loginDataInvoker = new LoginDataInvoker(loginCallBack);

        // The activity itself watches both fields, so a change to either one re-runs
        // afterTextChanged, which decides whether submit is enabled.
        phoneNum.addTextChangedListener(this);
        password.addTextChangedListener(this);

        // 第三方登录
        socialLoginTitle = findViewById(R.id.socialLoginTitle);
        socialLoginPlatform = findViewById(R.id.socialLoginPlatform);

        // A flag is on only when its string resource is exactly "1". Any other value, including
        // empty, turns it off.
        boolean openSocialLogin = "1".equals(getResources().getString(R.string.openSocialLogin));
        boolean openQQLogin = "1".equals(getResources().getString(R.string.openQQLogin));
        boolean openWeiXinLogin = "1".equals(getResources().getString(R.string.openWeiXinLogin));
        boolean openSinaLogin = "1".equals(getResources().getString(R.string.openSinaLogin));
        // The social section appears only when the master flag and at least one platform flag are
        // on. The three button views are looked up only in this branch, so they stay null
        // otherwise.
        if (openSocialLogin && (openQQLogin || openSinaLogin || openWeiXinLogin)) {
            socialLoginTitle.setVisibility(View.VISIBLE);
            socialLoginPlatform.setVisibility(View.VISIBLE);
            socialWeiXinLogin = findViewById(R.id.socialWeiXinLogin);
            socialWeiXinLogin.setVisibility(openWeiXinLogin ? View.VISIBLE : View.GONE);
            socialQQLogin = findViewById(R.id.socialQQLogin);
            socialQQLogin.setVisibility(openQQLogin ? View.VISIBLE : View.GONE);
            socialSinaLogin = findViewById(R.id.socialSinaLogin);
            socialSinaLogin.setVisibility(openSinaLogin ? View.VISIBLE : View.GONE);

            socialWeiXinLogin.setOnClickListener(this);
            socialQQLogin.setOnClickListener(this);
            socialSinaLogin.setOnClickListener(this);
        } else {
            socialLoginTitle.setVisibility(View.GONE);
            socialLoginPlatform.setVisibility(View.GONE);
        }
    }

    protected void login() {
        // Submit becomes unclickable while a request is pending, so repeated taps send nothing
        // more. LoginDataCallback makes it clickable again in both success and fault.
        submitbtn.setClickable(false);
        progressDialog.updateText(R.string.islogin_wait);
        progressDialog.show();
        String platform = getResources().getString(R.string.platform_appfactory);
        loginDataInvoker.signIn(phoneNum.getText().toString(), platform, password.getText().toString(),
                LoginActivityCopy20171102.this);
    }

    @Override
    public void finish() {
        // Cleanup runs after super.finish(). Every path that closes the screen comes through here,
        // including social and sign-up success, so the login broadcast goes out whenever UserInfo
        // reports a logged-in user at that moment.
        super.finish();
        if (loginDataInvoker != null) {
            loginDataInvoker.destory();
        }
        loginCallBack = null;
        progressDialog.dismiss();
        SocialLoginControl.deleteSocialLoginSession(this);
        SocialLoginControl.removeSocialLoginListener(this);
        UserInfo userInfo = UserInfo.getUserInfo(this);
        if (userInfo.isLogin()) {
            LoginBrodcast.sendLoginStatusBorad(userInfo, this);
        }
    }

    @Override
    protected void onDestroy() {
        // The listener is also removed here for the case where the activity is destroyed without
        // finish() being called.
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
        String currentTenantid = getResources().getString(R.string.tenantid);
        // The qingdao_lanjing tenant uses the older sign-up screen. Request code 1 is what
        // onActivityResult checks for when a sign-up succeeds.
        if (currentTenantid.equals(getResources().getString(R.string.tenant_qingdao_lanjing))) {
            intent.setClass(LoginActivityCopy20171102.this, SignUpActivityOld.class);
        } else {
            intent.setClass(LoginActivityCopy20171102.this, SignUpActivity.class);
        }
        startActivityForResult(intent, 1);

    }

    /** TextWatcher start ***/
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        final String currentTenantid = getResources().getString(R.string.tenantid);
        if (currentTenantid.equals(getResources().getString(R.string.tenant_kunming))) {
            return;
        }

        // For tenants other than Kunming, submit is enabled only when the phone field has exactly
        // 11 characters and the password is not empty. For example, 10 digits keeps it disabled,
        // and 11 digits with a 1-character password enables it; the full checks run on click.
        if (phoneNum.getText().length() == 11 && password.getText().length() > 0) {
            submitbtn.setEnabled(true);
        } else {
            submitbtn.setEnabled(false);
        }

    }

    /** TextWatcher end ****/
    class SoLoginDataCallback implements DataInvokeCallBack<BaseMessageReciver> {
        /**
         * Set by getSocialUserInfoComplete before each request and written into meta as "platform"
         * when the response is saved.
         */
        public String platform;

        @Override
        public void success(BaseMessageReciver result) {
            String fallback = getResources().getString(R.string.login_faield);

            JSONObject data = result.orginData.optJSONObject("data");
            JSONObject error = result.orginData.optJSONObject("error");
            // On a failed state or a missing data object, the error description is shown if there
            // is one, or fallback if the description key is absent. With no error object, the
            // dialog closes without any message.
            if (!result.state || data == null) {
                if (error != null) {
                    String des = error.optString("description", fallback);
                    Utility.showToast(LoginActivityCopy20171102.this, des);
                }
                progressDialog.dismiss();
                return;
            }

            JSONObject meta = data.optJSONObject("meta");
            // Called before saveUserInfo so the token copied into meta is saved along with it.
            putRongYunToken(data, meta);
            // 保存用户信息
            if (meta != null) {
                try {
                    meta.put("platform", platform);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                UserInfo.saveUserInfo(meta, LoginActivityCopy20171102.this);

            } else {
                progressDialog.dismiss();
                if (error != null) {
                    String des = error.optString("description", fallback);
                    Utility.showToast(LoginActivityCopy20171102.this, des);
                    return;
                }
                progressDialog.dismiss();
                Utility.showToast(LoginActivityCopy20171102.this, fallback);
                return;
            }
            // Unlike the password path, the success toast here is shown only when there is no
            // login ambush. In that case showInteractData or noInteract shows it.
            Ambush mAmbush = havaAmbush();
            if (mAmbush != null) {
                interactDataPresenter.loadAmbushDetailData(mAmbush.getId());
            } else {
                Utility.showToast(LoginActivityCopy20171102.this, R.string.login_success);
                setResult(Activity.RESULT_OK, getIntent());
                String follow_type = getResources().getString(R.string.follow_type);
                // A follow_type of "1" opens the subscription panel, "2" opens the follow screen,
                // and any other value opens neither before finishing.
                if (follow_type.equals("1")) {
                    setSubPanelActivity();
                } else if (follow_type.equals("2")) {
                    setFollowActivity();
                }
                finish();
            }

        }

        @Override
        public void fault(Object data) {
            // A fault on the social path leaves the submit button's clickable state untouched,
            // since login() never disabled it.
            progressDialog.dismiss();
            Utility.showToast(LoginActivityCopy20171102.this, R.string.login_faield);
        }

    }

    class LoginDataCallback implements DataInvokeCallBack<BaseMessageReciver> {

        @Override
        public void success(BaseMessageReciver result) {
            // Re-enabled first so that every outcome below leaves the button usable again.
            submitbtn.setClickable(true);
            String fallback = getResources().getString(R.string.login_faield);

            JSONObject data = result.orginData.optJSONObject("data");
            // Errors from the server are shown in the notice dialog, while a missing error object
            // falls back to a toast. Both cases return RESULT_CANCELED to the caller.
            if (!result.state || data == null) {
                progressDialog.dismiss();
                setResult(Activity.RESULT_CANCELED, getIntent());
                JSONObject error = result.orginData.optJSONObject("error");
                if (error != null) {
                    String des = error.optString("description", fallback);
                    showNoticePopupWindow(des);
                    return;
                }
                progressDialog.dismiss();
                setResult(Activity.RESULT_CANCELED, getIntent());
                Utility.showToast(LoginActivityCopy20171102.this, fallback);
                return;
            }

            JSONObject meta = data.optJSONObject("meta");
            putRongYunToken(data, meta);

            // 保存用户信息
            if (meta != null) {
                try {
                    // Password logins always record platform_appfactory, while social logins
                    // record the value held by SoLoginDataCallback.
                    String platform = getResources().getString(R.string.platform_appfactory);
                    meta.put("platform", platform);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                UserInfo.saveUserInfo(meta, LoginActivityCopy20171102.this);

            } else {
                progressDialog.dismiss();
                setResult(Activity.RESULT_CANCELED, getIntent());
                Utility.showToast(LoginActivityCopy20171102.this, fallback);
                return;
            }
            Utility.showToast(LoginActivityCopy20171102.this, R.string.login_success);
            // When the server config lists a login-type ambush, finishing waits until the
            // presenter calls showInteractData or noInteract.
            Ambush mAmbush = havaAmbush();
            if (mAmbush != null) {
                interactDataPresenter.loadAmbushDetailData(mAmbush.getId());
            } else {
                setResult(Activity.RESULT_OK, getIntent());
                String follow_type = getResources().getString(R.string.follow_type);
                if (follow_type.equals("1")) {
                    setSubPanelActivity();
                } else if (follow_type.equals("2")) {
                    setFollowActivity();
                }

                finish();
            }
        }

        @Override
        public void fault(Object data) {
            submitbtn.setClickable(true);
            progressDialog.dismiss();
            setResult(Activity.RESULT_CANCELED, getIntent());
            Utility.showToast(LoginActivityCopy20171102.this, R.string.login_faield);
        }

    }

    @Override
    public void onClick(View v) {
        // Only the three social buttons use the activity as their click listener, so any other id
        // is ignored.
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
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // OAuth results from the social SDK are handed to SocialLoginControl, whatever their
        // request code.
        SocialLoginControl.onActivityResult(requestCode, resultCode, data);
        // A successful sign-up (request code 1) closes login too, passing the sign-up activity's
        // data on as this screen's result.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            setResult(Activity.RESULT_OK, data);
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
        // If getPlatform returns "qq", the platform saved with the user info becomes
        // "appfactory_qq".
        soLoginDataCallback.platform = "appfactory_" + socialUserInfo.getPlatform();
        socialloginInvoker.signUp(socialUserInfo.getHeadURL(), socialUserInfo.getPlatform(), socialUserInfo.getUID(),
                socialUserInfo.getNickName());

    }

    @Override
    public void getSocialuserInfoError() {

    }

    protected void putRongYunToken(JSONObject data, JSONObject meta) {
        JSONObject rong_cloud = data.optJSONObject("rong_cloud");
        // The token is copied only when data has a rong_cloud object with a "token" key and meta
        // exists. Otherwise meta is saved without "rongyunToken".
        if (rong_cloud != null && rong_cloud.has("token") && meta != null) {
            String token = rong_cloud.optString("token");
            try {
                meta.put("rongyunToken", token);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    protected void setSubPanelActivity() {
        if (UserInfo.isLogin(this)) {
            UserInfo user = UserInfo.getUserInfo(this);
            ConfiguRation config = new ConfiguRation(this);
            // The preference key is per user, so user id 42 reads "SUB_42". The panel request is
            // skipped once that flag is true, and this method only reads it.
            boolean recorded = config.getShardBoolean("SUB_" + user.getUserid(), false);
            if (!recorded) {
                SubUserDataInvokeCallBack call = new SubUserDataInvokeCallBack();
                SubUserInvoker mSubUserInvoker = new SubUserInvoker(call);
                // Asks for page 1 of the subscription find page. SubUserDataInvokeCallBack opens
                // the panel if the answer succeeds.
                mSubUserInvoker.getSubFindPage(user.getUserid(), user.getToken(), 1, null);
            }
        }

    }

    class SubUserDataInvokeCallBack implements DataInvokeCallBack<SubUserReceiver> {

        @Override
        public void success(SubUserReceiver data) {
            // 设置页面
            if (data.state == 200) {
                // A non-empty authorization_spider value is saved to shared configuration before
                // the panel opens.
                if (data.authorization_spider != null && !TextUtils.isEmpty(data.authorization_spider)) {
                    ConfiguRation configuRation = new ConfiguRation(LoginActivityCopy20171102.this);
                    configuRation.shardString("authorization_spider", data.authorization_spider);
                }

                // 需要配置的项目
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", data.data);
                intent.putExtra("bundleData", bundle);
                // The class is named by string, and the start goes through the application context
                // with FLAG_ACTIVITY_NEW_TASK, because by then this activity has usually finished.
                intent.setClassName(getApplicationContext(), "com.ixnevex.newsmodule.activity.SubPanelActivity");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getApplicationContext().startActivity(intent);

            }

        }

        @Override
        public void fault(Object data) {

        }
    }

    protected void setFollowActivity() {
        if (UserInfo.isLogin(this)) {
            UserInfo user = UserInfo.getUserInfo(this);
            ConfiguRation config = new ConfiguRation(this);
            // Keyed per user like the subscription flag, for example "FOLLOW_42". The follow
            // screen opens only while the flag is false.
            boolean recorded = config.getShardBoolean("FOLLOW_" + user.getUserid(), false);
            if (!recorded) {
                Intent intent = new Intent();
                intent.setClassName(getApplicationContext(), "com.ixnevex.newsmodule.activity.FollowActivity");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getApplicationContext().startActivity(intent);
            }
        }
    }

    /**
     * 显示提示框
     * 
     * @param msg
     *            若为空，显示默认的
     */
    protected void showNoticePopupWindow(String msg) {
        View contentView = View.inflate(this, R.layout.login_notice, null);
        TextView mNoticeMsg = (TextView) contentView.findViewById(R.id.loginNoticeMsg);
        TextView mNoticeOk = (TextView) contentView.findViewById(R.id.loginNoticeOk);
        final Dialog dialog = new Dialog(this, R.style.loadingDialogStyle);
        // Touches outside don't close the dialog; the OK button dismisses it.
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

    @Override
    public void showInteractData(AmbushDetail ambushDetail) {
        Utility.showToast(LoginActivityCopy20171102.this, R.string.login_success);
        // The ambush detail goes back to the caller as the "ambushData" extra on the launching
        // intent, which is returned as the result.
        getIntent().putExtra("ambushData", ambushDetail);
        setResult(Activity.RESULT_OK, getIntent());
        String follow_type = getResources().getString(R.string.follow_type);
        if (follow_type.equals("1")) {
            setSubPanelActivity();
        } else if (follow_type.equals("2")) {
            setFollowActivity();
        }
        finish();

    }

    @Override
    public void noInteract() {
        Utility.showToast(LoginActivityCopy20171102.this, R.string.login_success);
        // The result carries no intent here, so the caller's onActivityResult receives null data.
        setResult(Activity.RESULT_OK);
        String follow_type = getResources().getString(R.string.follow_type);
        if (follow_type.equals("1")) {
            setSubPanelActivity();
        } else if (follow_type.equals("2")) {
            setFollowActivity();
        }
        finish();

    }

    /**
     * 是否有登录类型的ambush
     * 
     * @return
     */
    final protected Ambush havaAmbush() {
        // Returns the first member ambush whose type is exactly "login". A null list, an empty
        // list or no match returns null, which sends the callbacks straight to finishing.
        List<Ambush> mAmbushs = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getMemberAmbush();
        if (mAmbushs != null && mAmbushs.size() != 0) {
            for (Ambush mambush : mAmbushs) {
                if ("login".equals(mambush.getType())) {
                    return mambush;
                }
            }
        }
        return null;
    }
}
