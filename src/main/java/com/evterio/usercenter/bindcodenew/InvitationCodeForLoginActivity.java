/*
 * Lets a user enter an invitation code, reusing the bind-code presenter for the request. The
 * activity watches the input itself as a TextWatcher, and it recolors and toggles the confirm
 * button whenever the text changes or the screen resumes. Confirm shows a loading dialog and sends
 * the code; bindCodeResult closes the dialog, toasts the server message and finishes the screen on
 * success. The skip button just finishes, the other view callbacks are empty, and no record query
 * is made.
 */
package com.evterio.usercenter.bindcodenew;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.mvp.base.BaseActivity;
import com.evterio.base.ui.dialog.CommonLoadingDialog;
import com.evterio.base.utils.ToastUtils;
import com.evterio.usercenter.R;
import com.evterio.usercenter.bindcode.BindCodeContract;
import com.evterio.usercenter.bindcode.BindCodePresenterImpl;

/**
 * 填写邀请码
 */
public class InvitationCodeForLoginActivity extends BaseActivity<BindCodePresenterImpl> implements TextWatcher, BindCodeContract.BindCodeView {
    private EditText edVerificationCode;
    private Button btSure;
    private Button btJump;
    private CommonLoadingDialog loadingDialog;

    @Override
    protected BindCodePresenterImpl createPresenter() {
        return new BindCodePresenterImpl();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_invitation_code;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Derives the button state again from the current text on each resume.
        resetLoginButtonState(!TextUtils.isEmpty(edVerificationCode.getText().toString()));
    }

    @Override
    protected void initView() {
        edVerificationCode = (EditText) findViewById(R.id.ed_fill_in_verification_code);
        edVerificationCode.addTextChangedListener(this);
        btSure = (Button) findViewById(R.id.bt_login);
        // Starts in the empty-input state before any text exists.
        resetLoginButtonState(false);
        btSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is not trimmed, so a code of only spaces passes this check and is sent
                // as typed; a truly empty field shows the string-resource toast.
                String content = edVerificationCode.getText().toString();
                if (!TextUtils.isEmpty(content)) {
                    bindCode(content);
                } else {
                    ToastUtils.show(InvitationCodeForLoginActivity.this,R.string.invitation_code_is_not_null);
                }
            }
        });
        btJump = (Button) findViewById(R.id.bt_jump);
        btJump.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        loadingDialog = new CommonLoadingDialog(this);
        loadingDialog.setMessage("处理中...");
        loadingDialog.setCancelable(false);
    }

    protected void resetLoginButtonState(boolean editTextHasContent) {
        // Loads the background drawable, sets one color for empty input and another for non-empty
        // input, then applies it.
        GradientDrawable drawable = (GradientDrawable) ContextCompat.getDrawable(this, R.drawable.login_button_bg);
        if (!editTextHasContent) {
            drawable.setColor(0xFFF2989B);
        } else {
            drawable.setColor(0xFFEE4147);
        }
        btSure.setBackground(drawable);
        btSure.setClickable(editTextHasContent);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Checks the field's whole text instead of the Editable argument; here the two hold the
        // same content.
        resetLoginButtonState(!TextUtils.isEmpty(edVerificationCode.getText().toString()));
    }

    @Override
    protected void initData() {

    }

    private void bindCode(String content) {
        loadingDialog.show();
        mPresenter.bindCode(content);
    }

    @Override
    public void bindCodeResult(String result) {
        // Dismissed before parsing, so the dialog closes on every reply, including the null sent
        // after a network error.
        loadingDialog.dismiss();
        JSONObject resultData = JSON.parseObject(result);
        if (resultData != null) {
            if (resultData.containsKey("data")) {
                JSONObject data = resultData.getJSONObject("data");
                if (data != null && data.containsKey("message")) {
                    String message = data.getString("message");
                    // Code 0 shows the server message and closes the screen; any other code only
                    // shows the message, leaving the input in place for another try.
                    if (resultData.getInteger("code") == 0) {
                        ToastUtils.show(message);
                        finish();
                    } else {
                        ToastUtils.show(message);
                    }
                }
            }
        } else {
            ToastUtils.show("绑定失败");
        }
    }

    @Override
    public void showError(String errorMsg) {

    }

    /**
     * Left empty, so the presenter's network-error toast does not appear here; the failure toast
     * comes from bindCodeResult instead.
     */
    @Override
    public void showToast(String toast) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void dismissLoading() {

    }

    @Override
    public void controlResult(String result) {

    }


}
