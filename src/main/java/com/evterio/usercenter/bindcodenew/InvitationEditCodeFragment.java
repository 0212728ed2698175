/*
 * Lets the user enter an invitation code to bind, or shows the code already bound, using
 * BindCodePresenterImpl for the requests. initData starts a query through the presenter. The two
 * BindCodeContract view callbacks then handle JSON strings: controlResult switches between the
 * input layout and the bound-code layout, and bindCodeResult reports the outcome of a bind.
 * Submitting a code shows a non-cancellable loading dialog, which only bindCodeResult dismisses.
 * The "go to invite" control forwards to an optional EditCodeCall callback.
 */
package com.evterio.usercenter.bindcodenew;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.mvp.base.BaseFragment;
import com.evterio.base.service.IService;
import com.evterio.base.service.log.ILog;
import com.evterio.base.ui.dialog.CommonLoadingDialog;
import com.evterio.base.utils.ToastUtils;
import com.evterio.usercenter.R;
import com.evterio.usercenter.bindcode.BindCodeContract;
import com.evterio.usercenter.bindcode.BindCodePresenterImpl;

public class InvitationEditCodeFragment extends BaseFragment<BindCodePresenterImpl> implements View.OnClickListener,
    BindCodeContract.BindCodeView {
    private EditText etCode;
    private Button btSubmit;
    private Context mContext;
    private CommonLoadingDialog loadingDialog;
    private LinearLayout inputLayout;
    private LinearLayout codeInfoLayout;
    private TextView codeTextView;
    private TextView goToInvite;
    private EditCodeCall mEditCodeCall;
    /**
     * Callback the host registers through setClickPos to be told when the user taps the
     * go-to-invite control.
     */
    public interface EditCodeCall {
        void gotoInvitation(int pos);
    }
    public static InvitationEditCodeFragment newInstance() {
        return new InvitationEditCodeFragment();
    }
    @Override
    protected BindCodePresenterImpl createPresenter() {
        return new BindCodePresenterImpl();
    }
    @Override
    protected void initData() {
        // mPresenter is created by createPresenter() and is expected to be ready by the time
        // initData runs.
        mPresenter.queryFansByid();
    }
    @Override
    protected void initViews(View view) {
        btSubmit = view.findViewById(R.id.submit);
        etCode = view.findViewById(R.id.inviteCode);
        inputLayout = view.findViewById(R.id.inputLayout);
        codeInfoLayout = view.findViewById(R.id.codeInfoLayout);
        codeTextView = view.findViewById(R.id.codeTextView);
        goToInvite = view.findViewById(R.id.goToInvite);
        inputLayout = view.findViewById(R.id.inputLayout);
        btSubmit.setOnClickListener(this);
        goToInvite.setOnClickListener(this);

        mContext = getContext();
        loadingDialog = new CommonLoadingDialog(mContext);
        // The dialog cannot be cancelled by the user, so it stays up until bindCodeResult
        // dismisses it.
        loadingDialog.setMessage("处理中...");
        loadingDialog.setCancelable(false);
    }
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_invite_input_code;
    }
    @Override
    public void showToast(String msg) {
        ToastUtils.show(msg);
    }
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.submit) {
            bindCode();
        }else if (id == R.id.goToInvite) {
            if (mEditCodeCall != null){
                // Nothing happens if no callback has been registered; the callback always receives
                // position 1.
                mEditCodeCall.gotoInvitation(1);
            }
        }
    }
    public void setClickPos(EditCodeCall editCodeCall){
        mEditCodeCall = editCodeCall;
    }
    /**
     * Trims the input first, so a code of only spaces counts as empty and only shows a prompt
     * toast, with no request sent.
     */
    public void bindCode() {
        String code = etCode.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastUtils.show("请输入邀请码");
            return;
        }
        loadingDialog.show();
        mPresenter.bindCode(code);
    }
    @Override
    public void controlResult(String result) {
        JSONObject resultJson = JSON.parseObject(result);
        if (resultJson != null && resultJson.getInteger("code") == 0) {
            if (resultJson.containsKey("data")) {
                JSONObject dataj = resultJson.getJSONObject("data");
                try {
                    if (dataj.containsKey("inviteCode")) {
                        String code = dataj.getString("inviteCode");
                        IService.getService(ILog.class).addActionLogByRecommend(TextUtils.isEmpty(code) ? "" : code);
                        if (TextUtils.isEmpty(code)) {
                            inputLayout.setVisibility(View.VISIBLE);
                            codeInfoLayout.setVisibility(View.GONE);
                        } else {
                            inputLayout.setVisibility(View.GONE);
                            codeInfoLayout.setVisibility(View.VISIBLE);
                            codeTextView.setText("已输入邀请码： " + code);
                        }
                    } else {
                        inputLayout.setVisibility(View.VISIBLE);
                        codeInfoLayout.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    inputLayout.setVisibility(View.VISIBLE);
                    codeInfoLayout.setVisibility(View.GONE);
                }
            }
        }
    }
    @Override
    public void bindCodeResult(String result) {
        // The dialog is dismissed before parsing, so it closes on every outcome, including a body
        // that fails to parse.
        loadingDialog.dismiss();
        JSONObject resultJson = JSON.parseObject(result);
        if (resultJson != null) {
            if (resultJson.containsKey("data")) {
                JSONObject dataj = resultJson.getJSONObject("data");
                // A toast is shown only when data contains "message". With code 0 the message is
                // shown and the layout switches to the bound code; with any other code only the
                // message is shown.
                if (dataj != null && dataj.containsKey("message")) {
                    String message = dataj.getString("message");
                    if (resultJson.getInteger("code") == 0) {
                        ToastUtils.show(message);
                        inputLayout.setVisibility(View.GONE);
                        codeInfoLayout.setVisibility(View.VISIBLE);
                        // The code shown is taken back from the text field, not from the response,
                        // so it is whatever the user typed, trimmed.
                        String code = etCode.getText().toString().trim();
                        codeTextView.setText("已输入邀请码： " + code);
                    } else {
                        ToastUtils.show(message);
                    }
                }
            }
        } else {
            ToastUtils.show("绑定失败");
        }
    }
}
