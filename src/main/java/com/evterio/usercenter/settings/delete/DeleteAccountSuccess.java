/*
 * The final screen of account deletion. It announces once, through DeleteAccountEvent(true), that
 * the account is gone, and lets the user close the page with the finish button.
 */
package com.evterio.usercenter.settings.delete;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.evterio.base.event.DeleteAccountEvent;
import com.evterio.base.ui.BaseActivity;
import com.evterio.usercenter.R;

import org.greenrobot.eventbus.EventBus;

/**
 * 注销成功
 * <p>到这里账号已经注销：发出 DeleteAccountEvent(true)，设置页据此退出登录并关闭，
 * 注销提示页、验证身份页也随之关闭；本页点"完成"关闭。
 */
public class DeleteAccountSuccess extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delete_account_success);
        initTitle("\u6ce8\u9500\u8d26\u53f7");
        Button btFinish = findViewById(R.id.bt_finish);
        btFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button only closes this page; the other screens react to the event instead.
                finish();
            }
        });
        // Posting only on first creation keeps a rotation or restore from sending the event again.
        if (savedInstanceState == null) {
            EventBus.getDefault().post(new DeleteAccountEvent(true));
        }
    }
}
