/*
 * Lets a user file a manual appeal by typing a phone number and a reason, then posts them as a
 * feedback record. Each edit to the account field checks whether the number passes the mobile
 * check and enables or disables the submit button to match. A click requires a logged-in user,
 * validates the number again, and posts a JSON body while a loading dialog is shown. Success
 * closes the screen; failure keeps it open with the entered text so the user can submit again.
 */
package com.evterio.usercenter.login.question;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSONObject;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.BaseActivity;
import com.evterio.base.ui.dialog.CommonLoadingDialog;
import com.evterio.base.utils.ToastUtils;
import com.evterio.news.page.baoliao.network.Api;
import com.evterio.usercenter.R;
import com.evterio.base.utils.Utility;
import com.evterio.usercenter.widget.timeselector.Utils.TextUtil;

/**
 * 人工申诉
 */
public class ComplainActivity extends BaseActivity implements View.OnClickListener,TextWatcher {

    private Button submit_complain;
    private EditText etAcount,etReason;
    /**
     * Created once in onCreate and shown around the single feedback request.
     */
    private CommonLoadingDialog commonLoadingDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.complainactivity);
        initTitle("人工申诉");

        initViews();
        commonLoadingDialog = new CommonLoadingDialog(this);
        // Only the account field is watched, so the reason text never affects whether submit is
        // enabled and may be sent empty.
        etAcount.addTextChangedListener(this);


    }
    private void initViews() {
        submit_complain= (Button) findViewById(R.id.submit_complain);
        etAcount= (EditText) findViewById(R.id.account);
        etReason= (EditText) findViewById(R.id.reason);

        submit_complain.setOnClickListener(this);
        // Must follow setOnClickListener, which makes the button clickable again; the button
        // starts disabled until the account field holds a valid mobile number.
        submit_complain.setClickable(false);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            //提交
            case R.id.submit_complain:
                // The body includes the current user's nickname, so a guest is routed to login and
                // nothing is sent.
                if(IService.getService(IUserData.class).isLogined()) {
                    startCreate();
                } else {
                    Router.launchLoginActivity(this);
                }
                break;
            default:
                break;
        }
    }

    private void startCreate() {
        String complainAcount = etAcount.getText().toString();
        String complainReason = etReason.getText().toString();
        // 提问类反馈模板
        if(!TextUtil.isEmpty(complainAcount)) {
            // 校验手机号
            if(Utility.isMobileNO(complainAcount)) {
                // Reached only when the account is non-empty and passes the mobile check; the
                // empty and malformed cases each get their own toast below.
                JSONObject jsonObject = new JSONObject();
                // The type is fixed to "problem" and the account doubles as the contact phone.
                jsonObject.put("type", "problem");
                jsonObject.put("cuserName",  IService.getService(IUserData.class).getNickName());
                jsonObject.put("desc", complainReason);
                jsonObject.put("phone", complainAcount);
                String url = Api.createFeedBack();
                // Shown just before posting; both callbacks dismiss it.
                commonLoadingDialog.show();
                DefaultHttpManager.getInstance().postJsonStringForData(2, url, jsonObject.toString() ,new DefaultHttpCallback<String>() {
                    @Override
                    public void handleResponse(String response) {
                        commonLoadingDialog.dismiss();
                        ToastUtils.show("反馈成功");
                        // Closing only on success leaves the form filled after a failure.
                        ComplainActivity.this.finish();
                    }
                    @Override
                    public void onResponseError(Throwable e) {
                        e.printStackTrace();
                        commonLoadingDialog.dismiss();
                        ToastUtils.show("反馈失败");
                    }
                });
            }
            else {
                ToastUtils.show("请输入正确的申请账号");
            }
        }
        else {
            ToastUtils.show("请输入申请账号");
        }
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Every edit to the account field re-evaluates the button; for example, the number becomes
        // valid on its last digit and the button turns clickable.
        resetLoginButtonState(canLogin());
    }

    /**
     * True only when the account is non-empty and passes Utility.isMobileNO; used solely for the
     * submit button state.
     */
    protected boolean canLogin() {
        return   !TextUtils.isEmpty(etAcount.getText().toString()) && Utility.isMobileNO(etAcount.getText().toString());
    }
    /**
     * 更新登录按钮状态
     *
     * @param isCanClick true为可用,false为不可用
     */
    protected void resetLoginButtonState(boolean isCanClick) {
        // The button background is loaded and recoloured on each call, one colour for disabled and
        // another for enabled, with clickability set in the same branch.
        GradientDrawable drawable = (GradientDrawable) ContextCompat.getDrawable(this,R.drawable.login_button_bg);
        if (!isCanClick) {
            submit_complain.setClickable(false);
            drawable.setColor(Color.parseColor("#f2989b"));
        } else {
            submit_complain.setClickable(true);
            drawable.setColor(Color.parseColor("#ee4147"));
        }
        submit_complain.setBackground(drawable);
    }

}
