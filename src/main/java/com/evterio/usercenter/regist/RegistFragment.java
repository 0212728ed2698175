/*
 * Drives a phone-number form that either registers a new account or resets a password, depending
 * on the type string given to newInstance. onCreateView binds the views and shapes the form for
 * that type, text watchers restyle the buttons as the user types, and onClick validates the input
 * before sending a request. Tapping the get_yzm button starts a 60-second countdown on mHandler
 * and posts a signed request whose response stores codeKey, which the later register or reset
 * request sends back. A progress dialog shown in onClick is dismissed by whichever network
 * callback fires.
 */
package com.evterio.usercenter.regist;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.manager.userinfo.SaveUserInfoUtils;
import com.evterio.base.model.UserInfo;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.log.ILog;
import com.evterio.base.ui.dialog.CustomProgress;
import com.evterio.base.utils.AESMd5Util;
import com.evterio.base.utils.EncryptRequestUtil;
import com.evterio.base.utils.MD5;
import com.evterio.base.utils.ToastUtils;
import com.evterio.usercenter.R;
import com.evterio.usercenter.login.fragment.LoginPwdFragment;
import com.evterio.usercenter.network.Api;
import com.evterio.usercenter.utils.CheckUtil;
import com.evterio.usercenter.widget.timeselector.Utils.TextUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RegistFragment extends Fragment implements View.OnClickListener  {
    private String TAG = "RegistFragment";

    /**
     * Value passed to newInstance for the password-reset form; onCreateView and onClick compare
     * type against it with equals.
     */
    public static String FINDPASSWORDTYPE = "FINDPASSWORDTYPE";
    /**
     * Value passed to newInstance for the registration form; it is also the default of type until
     * onCreateView reads the arguments.
     */
    public static String REGISTTYPE = "REGISTTYPE";
    private static String TYPE = "TYPE";
    /**
     * onCreateView replaces this with the argument bundle's value, so the fragment must be created
     * through newInstance or getArguments returns no bundle to read.
     */
    private String type = REGISTTYPE;

    private EditText phone;
    private EditText yzm;
    private EditText code;
    private TextView getYzm;
    private EditText password;
    private EditText passwordAgain;
    private TextView regist;
    private TextView login;

    private TextView agreement;
    private CheckBox agree;
    private TextView secret;

    private LinearLayout extraLayout;
    private LinearLayout agreeLayout;

    /**
     * Mirrors the persisted agreement flag; the agreeLayout click keeps it, the checkbox and
     * SpManager in step.
     */
    private boolean agreed;

    private CustomProgress dialog;
    /**
     * Empty until a response to the request in getYzm(String) arrives with data.codeKey; regist
     * and resetPassword send whatever value it holds when they run.
     */
    private String codeKey = "";

    /**
     * Stores the type under the private TYPE key so onCreateView can read it back after the
     * fragment is recreated from its arguments.
     */
    public static RegistFragment newInstance(String type) {
        Bundle args = new Bundle();
        args.putString(TYPE, type);
        RegistFragment fragment = new RegistFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.uc_fragment_regist, container, false);

        type = getArguments().getString(TYPE);
        regist = view.findViewById(R.id.regist);
        getYzm = view.findViewById(R.id.get_yzm);
        login = view.findViewById(R.id.gotologin);
        phone = view.findViewById(R.id.phone);
        yzm = view.findViewById(R.id.yzm);
        code = view.findViewById(R.id.code);
        password = view.findViewById(R.id.password);
        passwordAgain = view.findViewById(R.id.password_again);
        extraLayout = view.findViewById(R.id.extralayout);

        // Only the phone watcher uses type 0, which restyles the get_yzm button; every watcher
        // also re-evaluates the regist button's background.
        phone.addTextChangedListener(new NewTextWatcher(phone, 0));
        password.addTextChangedListener(new NewTextWatcher(password, 1));
        passwordAgain.addTextChangedListener(new NewTextWatcher(passwordAgain, 1));
        yzm.addTextChangedListener(new NewTextWatcher(yzm, 1));
        agreement = view.findViewById(R.id.agreement);
        agree = view.findViewById(R.id.agree);
        secret = view.findViewById(R.id.secret);
        agreeLayout = view.findViewById(R.id.agreeLayout);

        getYzm.setOnClickListener(this);
        regist.setOnClickListener(this);
        login.setOnClickListener(this);
        agreeLayout.setOnClickListener(this);
        // Read on each view creation, so a choice toggled through agreeLayout survives leaving and
        // reopening the form.
        agreed = SpManager.getInstance().get("USER_AGREEMENT_KEY", false);
        // A type other than the two constants runs neither branch, leaving the layout's default
        // text and visibility.
        if (type.equals(REGISTTYPE)) {
            agree.setChecked(agreed);
            regist.setText("注册");
            extraLayout.setVisibility(View.VISIBLE);
            code.setVisibility(View.VISIBLE);
            // page 1 and page 2 pick which document Router.launchAgreementPolicy opens for the
            // agreement and secret links.
            agreement.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle args = new Bundle();
                    args.putInt("page", 1);
                    Router.launchAgreementPolicy(v.getContext(), args);
                }
            });
            secret.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle args = new Bundle();
                    args.putInt("page", 2);
                    Router.launchAgreementPolicy(v.getContext(), args);
                }
            });
        } else if (type.equals(FINDPASSWORDTYPE)) {
            regist.setText("确认");
            // INVISIBLE rather than GONE keeps the row's space, so the buttons below keep their
            // positions in reset mode.
            extraLayout.setVisibility(View.INVISIBLE);
            code.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * The type field shadows the fragment's type and holds 0 or 1 here; TYPE_YZM is never passed
     * by onCreateView.
     */
    class NewTextWatcher implements TextWatcher {
        private EditText editText;
        private int type;
        final int TYPE_PHONE = 0;
        final int TYPE_PASSWORD = 1;
        final int TYPE_YZM = 2;

        public NewTextWatcher(EditText editText, int type) {
            this.editText = editText;
            this.type = type;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Reads the watched field directly instead of using s; both hold the new text by the
            // time onTextChanged runs.
            String str = editText.getText().toString();
            if (type == TYPE_PHONE) {
                // Only the background changes; the button stays clickable, and onClick still runs
                // CheckUtil.checkPhoneNumber before requesting.
                if (str.length() >= 11) {
                    getYzm.setBackgroundResource(R.drawable.feuc_bg_login_button);
                } else {
                    getYzm.setBackgroundResource(R.drawable.feuc_bg_login_button_disable);
                }
            }
            // The test needs a phone of exactly 11 characters, a yzm of at least 4 characters and
            // two equal passwords, so two empty passwords pass; the styling is only a hint, since
            // onClick re-validates everything.
            if (phone.getText().length() == 11 && yzm.getText().length() >= 4 && password.getText().toString().equals(passwordAgain.getText().toString())) {
                regist.setBackgroundResource(R.drawable.feuc_bg_login_button);
            } else {
                regist.setBackgroundResource(R.drawable.feuc_bg_login_button_disable);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * Message code for the countdown; cur holds the seconds still to show and returns to 60 when
     * the countdown ends.
     */
    final int TIMECLOCK = 0x00;
    int cur = 60;
    // Counts down the resend button once per second
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == TIMECLOCK) {
                // Each message lowers cur by one, so the first message, sent one second after the
                // click, shows 59s and the sixtieth brings cur to 0.
                cur--;
                // At zero the button is re-enabled and cur is reset to 60 so the next request
                // starts a fresh minute; no further message is queued, which ends the loop.
                if (cur == 0) {
                    cur = 60;
                    getYzm.setText("重新获取");
                    getYzm.setEnabled(true);
                    getYzm.setBackgroundResource(R.drawable.feuc_bg_login_button);
                } else {
                    getYzm.setBackgroundResource(R.drawable.feuc_bg_login_button_disable);
                    String text = cur + "s后重发";
                    getYzm.setText(text);
                    // Each tick queues the next one, so exactly one TIMECLOCK message is pending
                    // while the countdown runs.
                    mHandler.sendEmptyMessageDelayed(TIMECLOCK, 1000);
                }
            }
        }
    };

    /**
     * Sends the new password, the yzm text and the stored codeKey as a JSON body to
     * Api.modifyPassword, then reports the outcome in a toast.
     */
    private void resetPassword(String phoneNumber) {
        JSONObject object = new JSONObject();
        try {
            object.put("phone", phoneNumber);
            object.put("mmMd5", password.getText().toString());
            object.put("code", yzm.getText().toString());
            object.put("codeKey", codeKey);
            object.put("registerSource", OnAirConsts.REGISTER_SOURCE);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        DefaultHttpManager.getInstance().postJsonStringForData(2, Api.modifyPassword(), object.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String result) {
                Log.e(TAG, "重置密码结果");
                if (dialog != null) {
                    dialog.dismiss();
                }
                try {
                    JSONObject object = new JSONObject(result);
                    int code = object.getInt("code");
                    // Code 0 closes the hosting activity; for code 10305 the server's message text
                    // is shown, and any other code gets a generic failure toast.
                    if (code == 0) {
                        ToastUtils.show("修改成功");
                        getActivity().finish();
                    } else if (code == 10305) {
                        String message = object.getString("message");
                        ToastUtils.show(message);
                    } else {
                        ToastUtils.show("修改失败");
                    }
                } catch (Exception e) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    ToastUtils.show("修改失败");
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                ToastUtils.show("操作失败");
            }
        });
    }

    private void getYzm(String phoneNumber) {
        // The token hashes APP_SECRECT joined with the current time in whole seconds, while
        // timeStamp below is a separate read in milliseconds, so the two can straddle a second
        // boundary.
        String accessToken = MD5.Md5(OnAirConsts.APP_SECRECT + System.currentTimeMillis() / 1000);
        long currentTimeMillis = System.currentTimeMillis();
        JSONObject object = new JSONObject();
        try {
            object.put("accessToken", accessToken);
            object.put("timeStamp", currentTimeMillis);
            object.put("phone", phoneNumber);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A string copy of the body fields is kept because the signature is computed over this map
        // together with the same millisecond timestamp.
        Map<String, String> params = new HashMap<>();
        params.put("accessToken", accessToken);
        params.put("timeStamp", "" + currentTimeMillis);
        params.put("phone", phoneNumber);

        Map<String, String> headParamMap = new HashMap<>();
        try {
            String signature = EncryptRequestUtil.getEncryptParamStr(params, currentTimeMillis);
            headParamMap.put("XY-Signature", signature);
            headParamMap.put("XY-Timestamp", "" + EncryptRequestUtil.getTimestamp());
            headParamMap.put("XY-Nonce", EncryptRequestUtil.getNonce());
        } catch (Exception e) {
            e.printStackTrace();
        }
        DefaultHttpManager.getInstance().postJsonStringForDataByHeader(headParamMap, 2, Api.getYzm(), object.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String result) {
                Log.e(TAG, "获取验证码结果");
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // data is read as a string and parsed again, so it must arrive as a JSON
                    // object or a JSON string; any failure leaves codeKey unchanged and shows
                    // nothing.
                    if (jsonObject.has("data")) {
                        JSONObject dataObject = new JSONObject(jsonObject.getString("data"));
                        codeKey = dataObject.getString("codeKey");
                    }
                } catch (Exception e) {

                }

            }

            @Override
            public void onResponseError(Throwable throwable) {

            }
        });
    }

    /**
     * codeStr is the invite code text; an empty value is sent as an empty string and also logged
     * as empty after success.
     */
    private void regist(String codeStr) {
        JSONObject object = new JSONObject();
        try {
            object.put("accessToken", OnAirConsts.ACCESS_TOKEN);
            object.put("timeStamp", System.currentTimeMillis());
            object.put("type", LoginPwdFragment.PHONELOGIN);
            // Only the phone is encrypted before sending; the password and yzm go as typed, since
            // this method does not touch them.
            object.put("phone", AESMd5Util.Encrypt(phone.getText().toString().trim()));
            // random falls in [1, 10) and then in [10000, 100000), so the name keeps the
            // two-character prefix plus five digits: 12345.678 gives the text 用户12345.678, cut to
            // 用户12345.
            double random = Math.random() * 9 + 1;
            random = random * 10000;
            object.put("name", ("用户" + random).substring(0, 7));
            object.put("thumbnail", OnAirConsts.defaultHeadUrl);
            object.put("mmMd5", password.getText().toString());
            object.put("code", yzm.getText().toString());
            object.put("codeKey", codeKey);
            object.put("inviteCode", TextUtils.isEmpty(codeStr) ? "" : codeStr);
            object.put("registerSource", OnAirConsts.REGISTER_SOURCE);

            Map<String, String> headParamMap = new HashMap<>();
            long currentTimeMillis = System.currentTimeMillis();
            // The YS headers sign only the millisecond timestamp, which is also sent as
            // YS-Timestamp so the server can repeat the calculation.
            String signature = AESMd5Util.getEncryptParamStr(currentTimeMillis);
            headParamMap.put("YS-Signature", signature);
            headParamMap.put("YS-Timestamp", "" + currentTimeMillis);
            headParamMap.put("YS-Nonce", AESMd5Util.getNonce());

            String jsonString = object.toString();

            DefaultHttpManager.getInstance().postJsonStringForDataByHeader(headParamMap, 2, Api.regist(), jsonString, new DefaultHttpCallback<String>() {

                @Override
                public void handleResponse(String result) {
                    Log.e(TAG, "注册结果");
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    UserInfo info = JSON.parseObject(result, UserInfo.class);
                    String message = info.getMessage();
                    // Success is detected only by this exact message text; any other message,
                    // including a parsed error, is shown in a toast and the form stays open.
                    if ("处理成功".equals(message)) {
                        // User info is saved before the activity finishes, and the invite code is
                        // logged only on this success path.
                        SaveUserInfoUtils.saveUserInfo(info);
                        getActivity().finish();
                        ILog logService = IService.getService(ILog.class);
                        logService.addActionLogByRecommend(TextUtils.isEmpty(codeStr) ? "" : codeStr);
                    } else {
                        ToastUtils.show(info.getMessage());
                    }

                }

                @Override
                public void onResponseError(Throwable throwable) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    ToastUtils.show("注册失败！");
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Returning to login just finishes the hosting activity, so it depends on login being the
        // screen beneath it.
        if (viewId == R.id.gotologin) {
            getActivity().finish();
        } else if (viewId == R.id.get_yzm) {
            if (TextUtil.isEmpty(phone.getText().toString())) {
                ToastUtils.show("手机号码不能为空");
            } else {
                if (CheckUtil.checkPhoneNumber(phone.getText().toString())) {
                    // The first tick is queued before the request is sent and the button is
                    // disabled at once, so repeated taps cannot start a second countdown while one
                    // runs.
                    mHandler.sendEmptyMessageDelayed(TIMECLOCK, 1000);
                    getYzm.setEnabled(false);
                    getYzm(phone.getText().toString());
                } else {
                    ToastUtils.show("手机号码格式不正确");
                }
            }
        } else if (viewId == R.id.regist) {
            // The agreement gate runs before any field check and applies only to registration;
            // reset mode skips both agreement checks.
            if (type.equals(REGISTTYPE) && !agreed) {
                ToastUtils.show("请同意用户协议");
                return;
            }
            if (TextUtil.isEmpty(phone.getText().toString())) {
                ToastUtils.show("手机号码不能为空");
            } else {
                if (TextUtil.isEmpty(yzm.getText().toString())) {
                    ToastUtils.show("验证码不能为空");
                } else {
                    if (CheckUtil.checkPhoneNumber(phone.getText().toString())) {
                        if (yzm.getText().toString().length() > 3) {
                            // The check passes when either password field is longer than five
                            // characters; the equality test just below then requires both to
                            // match.
                            if (password.getText().toString().length() > 5 || passwordAgain.getText().toString().length() > 5) {
                                if (passwordAgain.getText().toString().equals(password.getText().toString())) {
                                    if (type.equals(REGISTTYPE)) {
                                        if (!agree.isChecked()) {
                                            ToastUtils.show("尚未同意《用户协议》");
                                            return;
                                        }
                                    }
                                    // The dialog is stored in the field so the callbacks of regist
                                    // or resetPassword can dismiss it when the server replies.
                                    dialog = CustomProgress.show(getContext(), "请稍后...", true, null);
                                    if (type.equals(REGISTTYPE)) {
                                        regist(code.getText().toString());
                                    } else {
                                        resetPassword(phone.getText().toString());
                                    }
                                } else {
                                    ToastUtils.show("两次密码不一致");
                                }
                            } else {
                                // Distinguishes short passwords from missing ones: both fields
                                // filled but too short gives the format message, and otherwise the
                                // empty message is shown.
                                if (!TextUtil.isEmpty(password.getText().toString()) && !TextUtil.isEmpty(passwordAgain.getText().toString())) {
                                    ToastUtils.show("密码格式不正确");
                                } else {
                                    ToastUtils.show("密码不能为空");
                                }
                            }
                        } else {
                            ToastUtils.show("验证码格式不正确");
                        }
                    } else {
                        ToastUtils.show("手机号码格式不正确");
                    }
                }
            }
        } else if (viewId == R.id.agreeLayout) {
            // The checkbox is toggled through its parent layout, and the new state goes to both
            // agreed and SpManager so the two agreement checks in onClick agree.
            boolean checked = agree.isChecked();
            agree.setChecked(!checked);
            agreed = !checked;
            SpManager.getInstance().set("USER_AGREEMENT_KEY", agreed);
        }
    }
}
