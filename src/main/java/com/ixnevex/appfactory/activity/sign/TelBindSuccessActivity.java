/*
 * Shows the confirmation screen after a phone number has been bound. The layout comes from
 * getLayoutResID, onCreate sets the title and styles the single button with the server-configured
 * main color, and tapping that button only finishes the activity.
 */
package com.ixnevex.appfactory.activity.sign;

import android.os.Bundle;
import android.view.View;

import com.ixnevex.appfactory.R;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assembly.views.EffButton;
import com.ixnevex.model.activity.BaseBackActivity4NoDetail;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

/**
 * 手机号绑定成功：提示已绑定并登录，"完成"关闭页面
 */
public class TelBindSuccessActivity extends BaseBackActivity4NoDetail {

    @Override
    public int getLayoutResID() {
        return R.layout.activity_tel_bind_success;
    }

    @Override
    public void changedTheme(int main_bgcolor, int statusbar_bgcolor) throws Exception {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.bind_success_title);
        EffButton done = (EffButton) Utility.findViewById(mRootView, R.id.submitbtn);
        int mainColor = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getMainColor();
        // The pressed state reuses the normal drawable, so the button looks the same when pressed.
        // updateEffDrawable is called only after both fields are set, and the tint is applied
        // after that.
        done.normalDrawable = getResources().getDrawable(R.drawable.submit_text_rectbg_enable);
        done.pressDrawable = done.normalDrawable;
        done.updateEffDrawable();
        done.setTint(mainColor, mainColor);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
