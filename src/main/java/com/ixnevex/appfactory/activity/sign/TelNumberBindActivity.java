/*
 * Binds a phone number, checked by a verification code, to the account identified by the openid
 * and platform intent extras. Tapping the code button checks the number, locks the button behind a
 * 60-second countdown and requests a code. A failed request or the end of the countdown frees the
 * button again. Submitting checks both fields, asks for confirmation in a dialog, then sends
 * number, openid, platform and code through SocialloginInvoker. BindMobileCallBack then either
 * saves the returned user info and moves to TelBindSuccessActivity, or passes token, userid and
 * platform on to TelNumberBindSettingActivity.
 */
package com.ixnevex.appfactory.activity.sign;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.ixnevex.appfactory.R;
import com.ixnevex.appfactory.utils.GetMobileCaptchaDataInvoker;
import com.ixnevex.appfactory.utils.SocialloginInvoker;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assembly.views.EffButton;
import com.ixnevex.assembly.widget.EditTextX;
import com.ixnevex.interactsdk.model.Ambush;
import com.ixnevex.interactsdk.model.AmbushDetail;
import com.ixnevex.interactsdk.presenter.InteractDataPresenter;
import com.ixnevex.interactsdk.ui.iview.InteractDataIView;
import com.ixnevex.model.activity.BaseBackActivity4NoDetail;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.model.user.UserInfo;
import com.ixnevex.newsmodule.utils.ToastUtil;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.ixnevex.reslib.view.SimpleDialog;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手机用户绑定
 */
public class TelNumberBindActivity extends BaseBackActivity4NoDetail implements View.OnClickListener, View.OnFocusChangeListener, InteractDataIView {
    /**
     * Assigned in initViews, which onCreate runs before initOther; initOther dereferences both
     * buttons and both edit texts, so reordering those calls would throw.
     */
    private EditTextX mPhoneEditText;
    private EditTextX mValidateEditText;
    private EffButton mValidateButton;
    private EffButton mSubmitButton;

    /**
     * One progress dialog serves both the code request and the bind submission; updateText picks
     * its message before each show().
     */
    SimpleDialog mProgressDialog;
    private TextView mPhoneError;
    private TextView mValidateError;
    /**
     * Each invoker is built with its callback already created, so initCallBack must create the
     * callback objects first.
     */
    GetMobileCaptchaDataInvoker getMobileCaptchaDataInvoker;
    GetMobileCaptchaCallBack getMobileCaptchaCallBack;
    SocialloginInvoker socialloginInvoker;
    BindMobileCallBack bindMobileCallBack;
    /**
     * Read from the intent in onCreate and passed unchanged to outwardBindMobile; platform is also
     * written into the saved user meta and forwarded to the setting screen.
     */
    String openid;
    String platform;
    /**
     * Set true when a code request starts and false again in resetValidateButtonState.
     */
    protected boolean invokeGetMobileCaptcha = false;
    /**
     * One 60,000 ms timer instance is reused: start() restarts it for each request, and cancel()
     * stops it on failure or finish.
     */
    protected CountDown mCountDownTimer = new CountDown(60 * 1000);
    InteractDataPresenter interactDataPresenter;

    @Override
    public int getLayoutResID() {
        return R.layout.activity_tel_number_bind;
    }

    @Override
    public void changedTheme(int main_bgcolor, int statusbar_bgcolor) throws Exception {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        openid = getIntent().getStringExtra("openid");
        platform = getIntent().getStringExtra("platform");
        initViews();
        initOther();
        // Runs last because it needs the fields read above only when callbacks fire, while the
        // views must already exist for the listeners set in initOther.
        initCallBack();
    }

    protected void initViews() {
        setTitle("");
        mPhoneEditText = (EditTextX) Utility.findViewById(mRootView, R.id.bindNumber);
        mValidateEditText = (EditTextX) Utility.findViewById(mRootView, R.id.bindValidate);
        mValidateButton = (EffButton) Utility.findViewById(mRootView, R.id.getInvalidataNum);
        mSubmitButton = (EffButton) Utility.findViewById(mRootView, R.id.submitbtn);
        mPhoneError = (TextView) Utility.findViewById(mRootView, R.id.phone_error);
        mValidateError = (TextView) Utility.findViewById(mRootView, R.id.validate_error);

    }

    protected void initOther() {
        mProgressDialog = new SimpleDialog(this);
        mProgressDialog.setCancelable(true);
        // The server config's main color tints both buttons; a single Drawable instance is
        // assigned as both normal and pressed background of both buttons.
        int mainColor = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getMainColor();
        Drawable normalDrawable = getResources().getDrawable(R.drawable.submit_text_rectbg_enable);
        mValidateButton.normalDrawable = normalDrawable;
        mValidateButton.pressDrawable = normalDrawable;
        mValidateButton.updateEffDrawable();
        mValidateButton.setTint(mainColor, mainColor);
        mValidateButton.setEnabled(true);

        mSubmitButton.normalDrawable = normalDrawable;
        mSubmitButton.pressDrawable = normalDrawable;
        mSubmitButton.updateEffDrawable();
        mSubmitButton.setTint(mainColor, mainColor);
        mSubmitButton.getPaint().setFakeBoldText(true);
        mSubmitButton.setEnabled(true);
        mSubmitButton.setOnClickListener(this);
        mValidateButton.setOnClickListener(this);
        mPhoneEditText.setOnFocusChangeListener(this);
        mValidateEditText.setOnFocusChangeListener(this);
    }

    protected void initCallBack() {
        getMobileCaptchaCallBack = new GetMobileCaptchaCallBack();
        getMobileCaptchaDataInvoker = new GetMobileCaptchaDataInvoker(getMobileCaptchaCallBack);
        // The activity is passed twice and implements InteractDataIView; its showInteractData and
        // noInteract overrides below are where a detail load ends.
        interactDataPresenter = new InteractDataPresenter(
                this, this);
        bindMobileCallBack = new BindMobileCallBack();
        socialloginInvoker = new SocialloginInvoker(bindMobileCallBack);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.submitbtn) {
            // Both fields are always checked, even when the first fails, so both error labels can
            // appear after one tap.
            boolean isPass = true;
            // The number must be exactly 11 characters and also pass Utility.isMobileNO; for
            // example, a 10-character entry fails the length test and isMobileNO is not called.
            if (mPhoneEditText.getText().length() == 11 && Utility.isMobileNO(mPhoneEditText.getText().toString())) {
                mPhoneError.setVisibility(View.INVISIBLE);
            } else {
                mPhoneError.setVisibility(View.VISIBLE);
                isPass = false;
            }
            if (mValidateEditText.getText().length() > 0) {
                mValidateError.setVisibility(View.INVISIBLE);
            } else {
                mValidateError.setVisibility(View.VISIBLE);
                isPass = false;
            }
            if (isPass) {
                // Passing validation only opens the confirmation dialog; the bind request itself
                // is sent from that dialog's confirm button.
                showNoticePopupWindow();
            }
        } else if (v.getId() == R.id.getInvalidataNum) {
            // Only the phone number is checked here, since the code has not been requested yet.
            if (mPhoneEditText.getText().length() == 11 && Utility.isMobileNO(mPhoneEditText.getText().toString())) {
                mPhoneError.setVisibility(View.INVISIBLE);
                invokeGetValidateNumber();
            } else {
                mPhoneError.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The button is made unclickable and the countdown started before the request goes out, so
     * taps during the 60 seconds do nothing; the result arrives in GetMobileCaptchaCallBack.
     */
    protected void invokeGetValidateNumber() {
        invokeGetMobileCaptcha = true;
        mValidateButton.setClickable(false);
        mCountDownTimer.start();
        mProgressDialog.updateText(R.string.isgetinvalidatanum_wait);
        mProgressDialog.show();
        getMobileCaptchaDataInvoker.getMobileCaptcha(mPhoneEditText.getText().toString(), "6");
    }

    protected class CountDown extends CountDownTimer {
        public CountDown(long millisInFuture) {
            // Ticks once per 1000 ms until millisInFuture runs out.
            super(millisInFuture, 1 * 1000);
        }

        @SuppressLint("ResourceAsColor")
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division floors the remaining time: 59,400 ms gives 59, shown as "59"
            // followed by the reget string.
            int count = (int) (millisUntilFinished / 1000);
            String reget = getResources().getString(R.string.reget);
            mValidateButton.setText(count + reget);
            mValidateButton.setDrawingCacheBackgroundColor(getResources().getColor(R.color.darkgrey));
        }

        @Override
        public void onFinish() {
            // After the full 60 seconds the button returns to its normal label and becomes
            // clickable.
            resetValidateButtonState();
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Runs the same checks as submit, but only when a field loses focus; gaining focus leaves
        // the error label as it was.
        if (v.getId() == R.id.bindNumber) {
            if (!hasFocus) {
                if (mPhoneEditText.getText().length() == 11 && Utility.isMobileNO(mPhoneEditText.getText().toString())) {
                    mPhoneError.setVisibility(View.INVISIBLE);
                } else {
                    mPhoneError.setVisibility(View.VISIBLE);
                }
            }
        } else if (v.getId() == R.id.bindValidate) {
            if (!hasFocus) {
                if (mValidateEditText.getText().length() > 0) {
                    mValidateError.setVisibility(View.INVISIBLE);
                } else {
                    mValidateError.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void showInteractData(AmbushDetail ambushDetail) {
        // The detail is stored on intent1, so TelBindSuccessActivity receives it through the
        // intent it is started with.
        Intent intent1 = new Intent(TelNumberBindActivity.this,
                TelBindSuccessActivity.class);
        intent1.putExtra("ambushData", ambushDetail);
        startActivity(intent1);
        // This finish goes through the override below, which also cancels the countdown and
        // releases the invokers.
        TelNumberBindActivity.this.finish();
    }

    @Override
    public void noInteract() {
        // Same destination as showInteractData, but without the "ambushData" extra.
        Intent intent = new Intent(TelNumberBindActivity.this, TelBindSuccessActivity.class);
        startActivity(intent);
        TelNumberBindActivity.this.finish();
    }

    /**
     * Shared by the countdown's onFinish and both failure paths of the code callback.
     */
    protected void resetValidateButtonState() {
        mValidateButton.setText(R.string.getvalidatenum);
        invokeGetMobileCaptcha = false;
        // Enabled is set again only when the phone field has text; clickability, which
        // invokeGetValidateNumber turned off, is always restored.
        if (mPhoneEditText.getText().length() > 0) {

            mValidateButton.setEnabled(true);
        }
        mValidateButton.setClickable(true);

    }

    /**
     * On any failure, a false state or fault, the countdown is cancelled and the button reset, so
     * the user can ask again without waiting out the 60 seconds.
     */
    class GetMobileCaptchaCallBack implements DataInvokeCallBack<BaseMessageReciver> {

        @Override
        public void success(BaseMessageReciver result) {
            mProgressDialog.dismiss();
            if (result.state) {
                ToastUtil.show(TelNumberBindActivity.this, R.string.getinvalidatanum_success);
            } else {
                // The server's error.description is shown when present; with a missing error
                // object or description, for example {"error":{}}, the local failure string is
                // used instead.
                JSONObject error = result.orginData.optJSONObject("error");
                String errorTips = TelNumberBindActivity.this.getString(R.string.getinvalidatanum_failed);
                if (error != null) {
                    errorTips = error.optString("description", errorTips);
                }
                Utility.showToast(TelNumberBindActivity.this, errorTips);
                mCountDownTimer.cancel();
                resetValidateButtonState();
                Log.d(TAG, result.orginData.toString());
            }
        }

        @Override
        public void fault(Object data) {
            mProgressDialog.dismiss();
            ToastUtil.show(TelNumberBindActivity.this, R.string.getinvalidatanum_failed);
            mCountDownTimer.cancel();
            resetValidateButtonState();

        }

    }

    @Override
    public void finish() {
        // After the parent finish, the timer is cancelled so onTick and onFinish stop touching the
        // button, and the captcha invoker is destroyed and its references cleared.
        super.finish();
        if (this.mCountDownTimer != null) {
            this.mCountDownTimer.cancel();
        }
        if (this.getMobileCaptchaDataInvoker != null) {
            this.getMobileCaptchaDataInvoker.destory();
        }
        this.getMobileCaptchaDataInvoker = null;
        this.getMobileCaptchaCallBack = null;
        if (this.socialloginInvoker != null) {
            this.socialloginInvoker = null;
        }

    }

    /**
     * A new dialog is built on each passing submit; touching outside does not close it, so the
     * user must pick cancel or confirm.
     */
    protected void showNoticePopupWindow() {
        View contentView = View.inflate(this, R.layout.bind_notice, null);
        TextView mCancel = (TextView) contentView.findViewById(R.id.bind_cancel);
        TextView mSure = (TextView) contentView.findViewById(R.id.bind_ok);
        final Dialog dialog = new Dialog(this, R.style.loadingDialogStyle);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(contentView);
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        mSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The progress dialog goes up before the notice is dismissed and the request sent;
                // the text of both fields is read at the moment confirm is tapped.
                mProgressDialog.updateText(R.string.bind_tel_submit_wait);
                mProgressDialog.show();
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                //手机号则调用该接口
                socialloginInvoker.outwardBindMobile(mPhoneEditText.getText().toString(), openid, platform,
                        mValidateEditText.getText().toString());
            }
        });
        dialog.show();

    }

    /**
     * Branches on the "isInsert" value in data.meta: "0" saves the user and finishes, "1" hands
     * off to the setting screen, and anything else shows the failure toast.
     */
    class BindMobileCallBack implements DataInvokeCallBack<BaseMessageReciver> {
        @Override
        public void success(BaseMessageReciver result) {
            // Fallback text used when the server's error object has no description.
            String info = getResources().getString(R.string.bind_fail_info);
            JSONObject data = result.orginData.optJSONObject("data");
            JSONObject error = result.orginData.optJSONObject("error");
            // If state is true but data or meta is missing, or state is false with no error
            // object, nothing is shown and only the progress dialog is dismissed.
            if (result.state && data != null) {
                JSONObject meta = data.optJSONObject("meta");
                if (meta != null) {
                    // optString yields an empty string for a missing key, so a response without
                    // isInsert reaches the failure toast branch.
                    String type = meta.optString("isInsert");
                    if (type != null && type.equals("0")) {
                        // The rong_cloud token and the platform are merged into meta before
                        // UserInfo.saveUserInfo, so they are stored with the user info.
                        putRongYunToken(data, meta);
                        try {
                            meta.put("platform", platform);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        UserInfo.saveUserInfo(meta, TelNumberBindActivity.this);
                        // When the config has a "login"-type entry, its detail is loaded and the
                        // flow continues in showInteractData or noInteract; the returns skip the
                        // dismiss at the end.
                        Ambush memberAmbush = havaAmbush();
                        if (memberAmbush != null) {
                            interactDataPresenter.loadAmbushDetailData(memberAmbush.getId());
                            return;
                        } else {
                            Intent intent = new Intent(TelNumberBindActivity.this,
                                    TelBindSuccessActivity.class);
                            startActivity(intent);
                            TelNumberBindActivity.this.finish();
                            return;
                        }
                    } else if (type != null && type.equals("1")) {
                        Intent intent = new Intent(TelNumberBindActivity.this,
                                TelNumberBindSettingActivity.class);
                        // Extra keys match what TelNumberBindSettingActivity.onCreate reads:
                        // token, userid and platform.
                        intent.putExtra("token", meta.optString("token"));
                        intent.putExtra("userid", meta.optString("userid"));
                        intent.putExtra("platform", platform);
                        startActivity(intent);
                        TelNumberBindActivity.this.finish();
                    } else {
                        Utility.showToast(TelNumberBindActivity.this, R.string.bind_fail_info);
                    }
                }
            } else if (error != null) {
                String description = error.optString("description", info);
                Utility.showToast(TelNumberBindActivity.this, description);
            }
            // Reached on every path except the two early returns above.
            mProgressDialog.dismiss();
        }

        @Override
        public void fault(Object data) {
            mProgressDialog.dismiss();
            Utility.showToast(TelNumberBindActivity.this, R.string.bind_fail_info);

        }
    }

    /**
     * Copies data.rong_cloud.token into meta as "rongyunToken" only when rong_cloud is an object
     * that has a "token" key; otherwise meta is left unchanged.
     */
    protected void putRongYunToken(JSONObject data, JSONObject meta) {
        JSONObject rong_cloud = data.optJSONObject("rong_cloud");
        if (rong_cloud != null) {
            if (rong_cloud.has("token")) {
                String token = rong_cloud.optString("token");
                try {
                    meta.put("rongyunToken", token);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns the first entry in the config's member list whose type equals "login", or null when
     * the list is null, empty or has no match; calling equals on the literal avoids a
     * NullPointerException when a type is null.
     */
    protected final Ambush havaAmbush() {
        List<Ambush> ambushes = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getMemberAmbush();
        if (ambushes == null || ambushes.size() == 0) {
            return null;
        }
        for (Ambush ambush : ambushes) {
            if ("login".equals(ambush.getType())) {
                return ambush;
            }
        }
        return null;
    }
}
