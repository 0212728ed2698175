/*
 * Second step of phone binding, opened from TelNumberBindActivity with token, userid and platform
 * extras. The user picks a nickname of 4 to 20 characters and a password of at least 6, checked
 * when a field loses focus and again on submit. An eye icon toggles whether the password is shown.
 * Submit sends name, password, token and userid through SocialloginInvoker.changeUserInfo.
 * ModifyCallBack saves the returned meta as user info and leaves for TelBindSuccessActivity, first
 * loading detail data through the presenter when the config has a "login" entry.
 */
package com.ixnevex.appfactory.activity.sign;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnevex.appfactory.R;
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
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.ixnevex.reslib.view.SimpleDialog;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手机用户绑定
 */
public class TelNumberBindSettingActivity extends BaseBackActivity4NoDetail implements View.OnFocusChangeListener, View.OnClickListener, InteractDataIView {
    private EditTextX mName;
    private EditTextX mPassWord;
    private EffButton mSubmitButton;
    private TextView mPassWordError;
    private TextView mNameError;
    private SimpleDialog mDialog;
    private ImageView mShowPswView;
    private SocialloginInvoker socialloginInvoker;
    private InteractDataPresenter interactDataPresenter;
    private ModifyCallBack callBack;
    /**
     * Taken from intent extras in onCreate; token and userid are only passed to changeUserInfo,
     * and platform is only written into the saved meta.
     */
    private String userid;
    private String token;
    private String platform;

    @Override
    public int getLayoutResID() {
        return R.layout.activity_tel_number_bind_setting;
    }

    @Override
    public void changedTheme(int main_bgColor, int statusBar_bgColor) throws Exception {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userid = getIntent().getStringExtra("userid");
        token = getIntent().getStringExtra("token");
        platform = getIntent().getStringExtra("platform");
        initViews();
        // Builds the callback before the invoker that receives it; the presenter gets this
        // activity, which implements InteractDataIView.
        initInvoker();
    }

    private void initInvoker() {
        callBack = new ModifyCallBack();
        socialloginInvoker = new SocialloginInvoker(callBack);
        interactDataPresenter = new InteractDataPresenter(
                this, this);
    }

    protected void initViews() {
        setTitle("");
        mShowPswView = (ImageView) Utility.findViewById(mRootView, R.id.showPswView);
        mName = (EditTextX) Utility.findViewById(mRootView, R.id.bindNickName);
        mPassWord = (EditTextX) Utility.findViewById(mRootView, R.id.bindPassWord);
        mSubmitButton = (EffButton) Utility.findViewById(mRootView, R.id.submitbtn);
        mNameError = (TextView) Utility.findViewById(mRootView, R.id.nikName_error);
        mPassWordError = (TextView) Utility.findViewById(mRootView, R.id.password_error);
        mName.setOnFocusChangeListener(this);
        mPassWord.setOnFocusChangeListener(this);
        mShowPswView.setOnClickListener(this);

        // Dialog and submit button styling match the first binding screen: main config color tint,
        // one shared drawable for normal and pressed states.
        mDialog = new SimpleDialog(this);
        mDialog.setCancelable(true);
        int mainColor = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getMainColor();
        Drawable normalDrawable = getResources().getDrawable(R.drawable.submit_text_rectbg_enable);
        mSubmitButton.normalDrawable = normalDrawable;
        mSubmitButton.pressDrawable = normalDrawable;
        mSubmitButton.updateEffDrawable();
        mSubmitButton.setTint(mainColor, mainColor);
        mSubmitButton.getPaint().setFakeBoldText(true);
        mSubmitButton.setEnabled(true);
        mSubmitButton.setOnClickListener(this);
    }

    @Override
    public void showInteractData(AmbushDetail ambushDetail) {
        Intent intent1 = new Intent(
                TelNumberBindSettingActivity.this,
                TelBindSuccessActivity.class);
        // The detail travels to TelBindSuccessActivity as the "ambushData" extra, the same key the
        // first screen uses.
        intent1.putExtra("ambushData", ambushDetail);
        startActivity(intent1);
        TelNumberBindSettingActivity.this.finish();
    }

    @Override
    public void noInteract() {
        // Same destination as showInteractData, but without the detail extra.
        Intent intent = new Intent(TelNumberBindSettingActivity.this, TelBindSuccessActivity.class);
        startActivity(intent);
        TelNumberBindSettingActivity.this.finish();
    }

    /**
     * Same lookup as in TelNumberBindActivity: the first "login"-type entry, or null for a null,
     * empty or unmatched list.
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

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v.getId() == R.id.bindNickName) {
            if (!hasFocus) {
                // Length counts every character, spaces included; "abc" (3) and a 21-character
                // name both show the error, while 4 to 20 characters clear it.
                if (mName.getText().length() >= 4 && mName.getText().length() <= 20) {
                    mNameError.setVisibility(View.INVISIBLE);
                } else {
                    mNameError.setVisibility(View.VISIBLE);
                }
            }
        } else if (v.getId() == R.id.bindPassWord) {
            if (!hasFocus) {
                // Only the minimum length is checked, with no upper bound and no character rules.
                if (mPassWord.getText().length() >= 6) {
                    mPassWordError.setVisibility(View.INVISIBLE);
                } else {
                    mPassWordError.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.showPswView) {
            // Compares against the bare VISIBLE_PASSWORD variation that the first branch sets; any
            // other current type, including the initial one, counts as hidden, so the first tap
            // reveals the password.
            if (mPassWord.getInputType() != (InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)) { // 原先为不可见
                mPassWord.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD); // 设置可见
                mShowPswView.setImageResource(R.drawable.psw_right_icon); // 切换图标
            } else {
                // Hidden state combines the text class with the password variation, which never
                // equals the bare visible value, so the next tap reveals it again.
                mPassWord.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                mShowPswView.setImageResource(R.drawable.show_psw_eye);
            }
            mPassWord.setSelection(mPassWord.getText().length());// 把光标位置调到最后

        } else if (v.getId() == R.id.submitbtn) {
            // Both fields are checked before deciding, so both error labels can show after one
            // tap.
            boolean isPass = true;
            if (mName.getText().length() >= 4 && mName.getText().length() <= 20) {
                mNameError.setVisibility(View.INVISIBLE);
            } else {
                mNameError.setVisibility(View.VISIBLE);
                isPass = false;
            }
            if (mPassWord.getText().length() >= 6) {
                mPassWordError.setVisibility(View.INVISIBLE);
            } else {
                mPassWordError.setVisibility(View.VISIBLE);
                isPass = false;
            }
            if (isPass) {
                Submit();
            }
        }
    }

    /**
     * Shows the progress dialog before sending; the callback dismisses it unless it leaves the
     * screen.
     */
    private void Submit() {
        mDialog.updateText(R.string.bind_tel_submit_wait);
        mDialog.show();
        socialloginInvoker.changeUserInfo(mName.getText().toString(), mPassWord.getText().toString(), token, userid);
    }

    /**
     * Unlike the bind callback on the first screen, no isInsert value is checked; any meta in a
     * successful response is saved.
     */
    class ModifyCallBack implements DataInvokeCallBack<BaseMessageReciver> {

        @Override
        public void success(BaseMessageReciver result) {
            String info = getResources().getString(R.string.bind_fail_info);
            JSONObject data = result.orginData.optJSONObject("data");
            JSONObject error = result.orginData.optJSONObject("error");
            // If state is true but data or meta is missing, or state is false with no error
            // object, only the dialog is dismissed and no message is shown.
            if (result.state && data != null) {
                JSONObject meta = data.optJSONObject("meta");
                if (meta != null) {
                    putRongYunToken(data, meta);
                    try {
                        meta.put("platform", platform);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    UserInfo.saveUserInfo(meta, TelNumberBindSettingActivity.this);
                    Ambush memberAmbush = havaAmbush();
                    // Both branches return early, skipping the dismiss below while the flow moves
                    // to the presenter or to the success screen.
                    if (memberAmbush != null) {
                        interactDataPresenter.loadAmbushDetailData(memberAmbush.getId());
                        return;
                    } else {
                        Intent intent1 = new Intent(
                                TelNumberBindSettingActivity.this,
                                TelBindSuccessActivity.class);
                        startActivity(intent1);
                        TelNumberBindSettingActivity.this.finish();
                        return;
                    }
                }
            }else if (error != null){
                // Shows the server's description when present, otherwise the local bind failure
                // text.
                String description = error.optString("description", info);
                Utility.showToast(TelNumberBindSettingActivity.this,description);
            }
            mDialog.dismiss();
        }

        @Override
        public void fault(Object data) {
            // Transport failure: the dialog closes and the generic failure toast shows, and the
            // entered fields stay as they are for a retry.
            mDialog.dismiss();
            Utility.showToast(TelNumberBindSettingActivity.this, R.string.bind_fail_info);
        }

    }

    /**
     * Same copy as on the first screen: data.rong_cloud.token goes into meta as "rongyunToken"
     * only when that object and key exist.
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
}
