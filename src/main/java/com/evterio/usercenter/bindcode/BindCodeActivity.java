/*
 * Shows the user's invitation-code binding screen. On load it asks the presenter for the user's
 * record and shows either an input form or the code that is already bound. On confirm it sends the
 * typed code and switches to the bound view on success. The presenter calls controlResult back for
 * the query and bindCodeResult for the bind, and each gets the raw JSON string. The loading dialog
 * built in initViews is shown before a bind and dismissed in bindCodeResult, which the presenter
 * also calls with null after a network failure.
 */
package com.evterio.usercenter.bindcode;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.mvp.base.BaseActivity;
import com.evterio.base.service.IService;
import com.evterio.base.service.log.ILog;
import com.evterio.base.ui.dialog.CommonLoadingDialog;
import com.evterio.base.ui.statusbar.StatusBarUtil;
import com.evterio.base.utils.ToastUtils;
import com.evterio.usercenter.R;

public class BindCodeActivity extends BaseActivity<BindCodePresenterImpl> implements BindCodeContract.BindCodeView {

    private LinearLayout toBindLayout;
    private LinearLayout bindedLayout;
    private EditText codeContent;
    private TextView makeSure;
    private TextView bindedCode;

    private CommonLoadingDialog loadingDialog;

    /**
     * 启动当前 Activity
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, BindCodeActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initData() {
        // Runs the query as soon as data setup starts, so the screen picks its layout from the
        // server record and not from any input.
        queryFansByid();
    }

    private void queryFansByid() {
        mPresenter.queryFansByid();
    }

    @Override
    protected BindCodePresenterImpl createPresenter() {
        return new BindCodePresenterImpl();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.uc_acitivity_bindcode_layout;
    }

    @Override
    protected void initView() {
        initViews();
    }

    private void initViews() {
        RelativeLayout relativeLayout = findViewById(R.id.commonTitle);
        relativeLayout.setFitsSystemWindows(true);
        TextView backButton = findViewById(R.id.title);
        TextView line = findViewById(R.id.line);
        line.setVisibility(View.GONE);
        backButton.setTextColor(Color.WHITE);
        backButton.setText("邀请码");
        ImageView left = findViewById(R.id.leftButton);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        toBindLayout = findViewById(R.id.toBindLayout);
        bindedLayout = findViewById(R.id.bindedLayout);
        codeContent = findViewById(R.id.codeContent);
        makeSure = findViewById(R.id.makeSure);
        bindedCode = findViewById(R.id.bindedCode);
        StatusBarUtil.immersive(this);
        StatusBarUtil.darkMode(this);
        StatusBarUtil.setPaddingSmart(this, relativeLayout);

        makeSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bindCode();
            }
        });

        // Not cancelable, so it stays up until bindCodeResult dismisses it; the presenter reaches
        // that method on both success and network error.
        loadingDialog = new CommonLoadingDialog(this);
        loadingDialog.setMessage("处理中...");
        loadingDialog.setCancelable(false);
    }

    /**
     * Trims before the empty check, so input of only spaces is rejected with a toast and nothing
     * is sent; for example, "  AB12 " is sent as "AB12".
     */
    public void bindCode() {
        String content = codeContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.show("请输入邀请码");
            return;
        }
        loadingDialog.show();
        mPresenter.bindCode(content);
    }


    @Override
    public void controlResult(String result) {
        // Acts only when the reply has code 0 and a data key; any other reply leaves both layouts
        // as the layout file set them. A data object with no inviteCode, or an empty one, shows
        // the input form, and a non-empty code hides the form and shows the bound code.
        JSONObject resultData = JSON.parseObject(result);
        if (resultData != null && resultData.getInteger("code") == 0 && resultData.containsKey("data")) {
            JSONObject data = resultData.getJSONObject("data");
            if (data != null && data.containsKey("inviteCode")) {
                String content = data.getString("inviteCode");
                // The log always gets a string, which is empty when no code is bound.
                IService.getService(ILog.class).addActionLogByRecommend(TextUtils.isEmpty(content)?"":content);
                if (TextUtils.isEmpty(content)) {
                    toBindLayout.setVisibility(View.VISIBLE);
                    bindedLayout.setVisibility(View.GONE);
                } else {
                    toBindLayout.setVisibility(View.GONE);
                    bindedLayout.setVisibility(View.VISIBLE);
                    bindedCode.setText(content);
                }
            } else {
                toBindLayout.setVisibility(View.VISIBLE);
                bindedLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void bindCodeResult(String result) {
       // Dismissed before parsing, so every path clears the dialog, including the null result
       // after a network error.
       loadingDialog.dismiss();
        JSONObject resultData = JSON.parseObject(result);
        // A reply with no data, or with no data.message, only closes the dialog. A null parse
        // result, as with the null passed after a network error, shows a generic failure toast.
        if (resultData != null) {
            if (resultData.containsKey("data")) {
                JSONObject data = resultData.getJSONObject("data");
                if (data != null && data.containsKey("message")) {
                    String message = data.getString("message");
                    if (resultData.getInteger("code") == 0) {
                        toBindLayout.setVisibility(View.GONE);
                        bindedLayout.setVisibility(View.VISIBLE);
                        // The bound code shown is read again from the input field and not taken
                        // from the reply, which supplies only a message.
                        String content =  codeContent.getText().toString().trim();
                        bindedCode.setText(content);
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
    public void showToast(String toast) {
        ToastUtils.show(toast);
    }
}
