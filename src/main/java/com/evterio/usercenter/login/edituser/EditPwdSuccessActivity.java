/*
 * Confirms a password change and routes the user on from there. The login button opens the login
 * page without a clear-user event. Backing out instead posts an EventBus event asking listeners to
 * clear user data.
 */
package com.evterio.usercenter.login.edituser;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.evterio.base.ui.BaseActivity;
import com.evterio.usercenter.R;
import com.evterio.usercenter.bean.UserInfoCallBackEvent;
import com.evterio.usercenter.login.LoginActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * 重置密码成功的页面
 */

public class EditPwdSuccessActivity extends BaseActivity{
    private Button bt_login;
    /**
     * Set by the login button so onBackPressed knows whether to post the clear-user event.
     */
    private boolean isClickLogin = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_reset_password_success);
        bt_login = (Button)findViewById(R.id.bt_login);
        bt_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isClickLogin = true;
                LoginActivity.launch(EditPwdSuccessActivity.this, false);
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Runs only when the user leaves with back without choosing to log in, because the session
        // was already signed out before this page opened.
        if (!isClickLogin) {
            UserInfoCallBackEvent callBackEvent = new UserInfoCallBackEvent();
            callBackEvent.setCleanUser(true);
            EventBus.getDefault().post(callBackEvent);
        }
        super.onBackPressed();
    }
}
