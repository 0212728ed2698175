/*
 * Implements a login screen that signs a user in either with a phone number and password or
 * through a WeChat login run by the IThirdLogin service. onCreateView binds the views, restores
 * the saved agreement flag and registers this fragment as the third-party login listener;
 * onDestroy removes it. Both paths build a JSON body and pass it to login, which posts it and acts
 * on the reply: it saves the user and closes the activity, opens BindActivity, or shows a toast.
 * The agreed flag must be set before either path can start. The shared dialog field is shown
 * before a request and dismissed by whichever callback ends it.
 */
package com.evterio.usercenter.login.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.evterio.base.business.FocusChangeApi;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.manager.userinfo.SaveUserInfoUtils;
import com.evterio.base.model.UserInfo;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.push.IPush;
import com.evterio.base.service.share.IShare;
import com.evterio.base.service.thirdlogin.IThirdLogin;
import com.evterio.base.ui.dialog.CustomProgress;
import com.evterio.live.utils.KeyboardUtils;
import com.evterio.base.utils.MD5;
import com.evterio.base.utils.ToastUtils;
import com.evterio.usercenter.R;
import com.evterio.usercenter.bind.BindActivity;
import com.evterio.usercenter.network.Api;
import com.evterio.usercenter.regist.RegistActivity;
import com.evterio.usercenter.regist.RegistFragment;
import com.evterio.usercenter.utils.CheckUtil;
import com.evterio.usercenter.widget.timeselector.Utils.TextUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginPwdFragment extends Fragment implements View.OnClickListener,
        IThirdLogin.ILoginListener {

    private ImageView wechat;
    private TextView regist;
    private TextView swithcLoginType;
    private TextView findPassword;//找回密码
    private TextView getYzm;
    private TextView login;
    private EditText userName;
    private EditText userPassword;

    /**
     * Progress dialog shown by onClick or start and dismissed in login's callbacks, error or
     * onCancel; it is null until the first attempt, hence the null checks before dismiss.
     */
    private CustomProgress dialog;
    public boolean isClickLogin = false;//是否点击了登录
    public static String TAG = "LoginFragment";

    /**
     * Mirrors the agree checkbox and the USER_AGREEMENT_KEY preference; it is read in onCreateView
     * and changed only by the agreeLayout click.
     */
    private boolean agreed;

    /**
     * Value of the type field in the phone login request body.
     */
    public static String PHONELOGIN = "phoneLogin";

    /**
     * Value of the type field in the third-party login request body.
     */
    public static String THIRDPLATFORM = "thirdPartyPlatformLogin";

    private CheckBox agree;

    private LinearLayout agreeLayout;

    private TextView agreement;

    private TextView secret;


    /**
     * Builds a fresh fragment with an empty arguments bundle.
     */
    public static LoginPwdFragment newInstance() {
        Bundle args = new Bundle();
        LoginPwdFragment fragment = new LoginPwdFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public LoginPwdFragment() {
    }

    /**
     * Returns one shared instance, created when the holder class is first loaded; it is a
     * different object from those built by newInstance.
     */
    public static LoginPwdFragment getInstance() {
        return LoginpwdTonHoler.INSTANCE;
    }

    private static class LoginpwdTonHoler {
        private static LoginPwdFragment INSTANCE = new LoginPwdFragment();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.feuc_login_fragment_layout, container, false);
        wechat = (ImageView) view.findViewById(R.id.wechat);
        regist = (TextView) view.findViewById(R.id.regist);
        swithcLoginType = (TextView) view.findViewById(R.id.switch_type);
        findPassword = (TextView) view.findViewById(R.id.find_password);
        getYzm = (TextView) view.findViewById(R.id.get_yzm);
        findPassword = (TextView) view.findViewById(R.id.find_password);
        login = (TextView) view.findViewById(R.id.login);
        userName = (EditText) view.findViewById(R.id.user_name);
        userPassword = (EditText) view.findViewById(R.id.user_password);
        agreement = view.findViewById(R.id.agreement);
        secret = view.findViewById(R.id.secret);

        agree = view.findViewById(R.id.agree);
        agreeLayout = view.findViewById(R.id.agreeLayout);
        //用户是否同意用户协议
        agreed = SpManager.getInstance().get("USER_AGREEMENT_KEY", false);
        // The checkbox starts in the saved state, unchecked when nothing is stored, so the check
        // in onClick matches what the user sees.
        agree.setChecked(agreed);

        regist.setOnClickListener(this);
        login.setOnClickListener(this);
        findPassword.setOnClickListener(this);
        swithcLoginType.setOnClickListener(this);
        wechat.setOnClickListener(this);
        // Types 0 and 1 match TYPE_PHONE and TYPE_PASSWORD in NewTextWatcher, so only the phone
        // field changes the get_yzm and find_password backgrounds.
        userName.addTextChangedListener(new NewTextWatcher(userName, 0));
        userPassword.addTextChangedListener(new NewTextWatcher(userPassword, 1));
        // Registers this fragment to receive start, onComplete, error and onCancel from the
        // third-party login; it is paired with removeLoginListener in onDestroy.
        IService.getService(IThirdLogin.class).addLoginListener(this);

        // The whole row toggles agreement, handled in the agreeLayout branch of onClick.
        agreeLayout.setOnClickListener(this);
        agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                // The agreement and secret links share Router.launchAgreementPolicy and differ
                // only in the page value, 1 here and 2 below.
                bundle.putInt("page", 1);
                Router.launchAgreementPolicy(view.getContext(), bundle);
            }
        });
        secret.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putInt("page", 2);
                Router.launchAgreementPolicy(view.getContext(), bundle);
            }
        });

        return view;
    }

    /**
     * 登录请求
     *
     * @param json
     */
    private void login(String json, String info) {
        // Posts json to Api.login() and receives the raw response string, so the reply can be both
        // parsed into UserInfo and saved verbatim.
        DefaultHttpManager.getInstance().postJsonStringForData(2, Api.login(), json, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String s) {
                Log.e(TAG, "登录结果");
                // The FocusChangeApi refresh flag is set on every parsed response, whether login
                // succeeded or not.
                FocusChangeApi.getInstance().setRefreshItem(true);
                if (dialog != null) dialog.dismiss();
                UserInfo userInfo = JSON.parseObject(s, new TypeReference<UserInfo>() {
                });
                // Code 0 means success: the full response is saved as third-party info, the parsed
                // user is saved, the push alias is set to the user id, and the hosting activity
                // closes.
                if (userInfo.getCode() == 0) {
                    SaveUserInfoUtils.saveThirdPlatformInfo(s);
                    SaveUserInfoUtils.saveUserInfo(userInfo);
                    IService.getService(IPush.class).setAlias(getActivity(), userInfo.getData().getId());
                    getActivity().finish();
                } else if ("第三方用户不存在".equals(userInfo.getMessage())) {
                    // A missing third-party user is detected by message text, not by code, and the
                    // platform info from loginThirdPlatform is handed to BindActivity.
                    BindActivity.launch(getActivity(), info);
                } else if ("该用户已被禁止登录".equals(userInfo.getMessage())) {
                    // A banned account shows the server message and also closes the activity.
                    ToastUtils.show(userInfo.getMessage());
                    getActivity().finish();
                } else if (userInfo.getCode() == 10022) {
                    // Codes 10022 and 10015 get fixed toasts, account not registered and wrong
                    // account or password; any other failure shows the server message.
                    ToastUtils.show("账号尚未注册");
                } else if (userInfo.getCode() == 10015) {
                    ToastUtils.show("账号或密码错误");
                } else {
                    ToastUtils.show(userInfo.getMessage());
                }
            }

            @Override
            public void onResponseError(Throwable error) {
                // On a request error the dialog closes and a generic login failure toast is shown.
                if (dialog != null) dialog.dismiss();
                ToastUtils.show("登录失败！");
            }
        });
    }

    /**
     * 登录第三方平台
     */
    private void loginThirdPlatform(String info) {
        JSONObject jsonObject = new JSONObject();
        try {
            // info is the JSON string from the third-party login; name, iconurl and sex are read
            // from it, and the whole object is also nested under thirdPartyPlatform.
            JSONObject data = new JSONObject(info);
            jsonObject.put("accessToken", OnAirConsts.ACCESS_TOKEN);
            jsonObject.put("timeStamp", System.currentTimeMillis());
            jsonObject.put("type", THIRDPLATFORM);
            jsonObject.put("name", data.getString("name"));
            jsonObject.put("thumbnail", data.getString("iconurl"));
            jsonObject.put("sex", data.getString("sex"));
            jsonObject.put("registerSource", OnAirConsts.REGISTER_SOURCE);
            jsonObject.put("thirdPartyPlatform", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        login(jsonObject.toString(), info);

    }

    /**
     * 登录确认
     */
    private void finishCheckYzm() {
        // Builds the phone login body from the current field text; the password goes out as the
        // MD5.Md5 result under mmMd5, not as the typed text.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", PHONELOGIN);
            jsonObject.put("phone", userName.getText().toString());
            jsonObject.put("mmMd5", MD5.Md5(userPassword.getText().toString()));
            jsonObject.put("registerSource", OnAirConsts.REGISTER_SOURCE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        login(jsonObject.toString(), "");
    }

    @Override
    public void onClick(View view) {
        // Hides the keyboard on every click before dispatching by view id.
        KeyboardUtils.hideSoftKeyboard(getActivity());
        int id = view.getId();
        if (id == R.id.login) {
            // Agreement is checked before any field validation, so an unchecked box blocks login
            // even when the input is valid.
            if (!agreed) {
                ToastUtils.show("请同意用户协议");
                return;
            }

            if (TextUtil.isEmpty(userName.getText().toString())) {
                ToastUtils.show("手机号码不能为空");
            } else if (TextUtil.isEmpty(userPassword.getText().toString())) {
                ToastUtils.show("密码不能为空");
            } else {
                // Validation runs in order: empty phone, empty password, phone format via
                // CheckUtil, then length. A length above 5 means 6 or more characters, so 6 passes
                // and 5 shows the toast.
                if (CheckUtil.checkPhoneNumber(userName.getText().toString())) {
                    if (userPassword.getText().toString().length() > 5) {
                        // The dialog is assigned before finishCheckYzm so that login's callbacks
                        // can dismiss it.
                        dialog = CustomProgress.show(getContext(), "请稍后...", true, null);
                        finishCheckYzm();
                    } else {
                        ToastUtils.show("密码不能少于五位");
                    }
                } else {
                    ToastUtils.show("手机号码格式不正确");
                }
            }
        } else if (id == R.id.wechat) {
            if (!agreed) {
                ToastUtils.show("请同意用户协议");
                return;
            }

            // Starts the WeChat flow; the results arrive through the listener methods below, not
            // as a return value.
            IService.getService(IThirdLogin.class).login(getActivity(), IShare.Platform.WECHAT);
        } else if (id == R.id.switch_type) {
            // Both links open RegistActivity and differ only in the mode constant from
            // RegistFragment.
            RegistActivity.launch(getActivity(), RegistFragment.FINDPASSWORDTYPE);
        } else if (id == R.id.regist) {
            RegistActivity.launch(getActivity(), RegistFragment.REGISTTYPE);
        } else if (id == R.id.agreeLayout) {
            // Toggles from the checkbox's current state, keeps agreed in step with it and saves
            // it, so the choice carries into the next onCreateView.
            boolean temp = agree.isChecked();
            agree.setChecked(!temp);
            agreed = !temp;
            SpManager.getInstance().set("USER_AGREEMENT_KEY", agreed);
        }
    }

    /**
     * Recolours buttons as either field changes. The type given at construction picks the
     * per-field branch, and both fields re-evaluate the login button.
     */
    class NewTextWatcher implements TextWatcher {
        private final int TYPE_PHONE = 0x0;
        private final int TYPE_PASSWORD = 0x1;
        private final int TYPE_YZM = 0x2;

        private EditText editText;
        private int type;

        public NewTextWatcher(EditText mEditText, int type) {
            this.editText = mEditText;
            this.type = type;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            //此处无须实现
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Reads the watched field rather than s; both hold the same full text.
            String content = editText.getText().toString();

            switch (type) {
                case TYPE_PHONE:
                    // At 11 or more phone characters get_yzm and find_password get the active
                    // background, otherwise the disabled one; the password watcher falls to the
                    // empty default branch.
                    if (content.length() >= 11) {
                        getYzm.setBackgroundResource(R.drawable.feuc_bg_login_button);
                        findPassword.setBackgroundResource(R.drawable.feuc_bg_login_button);
                    } else {
                        getYzm.setBackgroundResource(R.drawable.feuc_bg_login_button_disable);
                        findPassword.setBackgroundResource(R.drawable.feuc_bg_login_button_disable);
                    }
                    break;
                default:

                    break;
            }

            // The login button looks active only with exactly 11 phone characters and at least 6
            // password characters, so 11 and 6 activates it and 12 and 6 does not. This changes
            // only the background; onClick runs its own checks regardless.
            if (userName.getText().length() == 11 && userPassword.getText().length() >= 6) {
                login.setBackgroundResource(R.drawable.feuc_bg_login_button);
            } else {
                login.setBackgroundResource(R.drawable.feuc_bg_login_button_disable);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            //此处无须实现
        }
    }


    //第三方
    @Override
    public void start() {
        // Called when the third-party login begins; opens the dialog that error, onCancel or
        // login's callbacks later dismiss.
        dialog = CustomProgress.show(getContext(), "请稍后...", true, null);
    }

    @Override
    public void onComplete(String s) {
        // s is the platform user info JSON, forwarded to build the third-party login request.
        loginThirdPlatform(s);
    }

    @Override
    public void error(String msg) {
        ToastUtils.show(msg);
        if (dialog != null) dialog.dismiss();
    }

    @Override
    public void onCancel() {
        ToastUtils.show("用户取消");
        if (dialog != null) dialog.dismiss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the listener added in onCreateView; the call takes no argument.
        IService.getService(IThirdLogin.class).removeLoginListener();
    }
}
