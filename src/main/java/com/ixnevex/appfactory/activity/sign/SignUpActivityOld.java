package com.ixnevex.appfactory.activity.sign;

import android.os.Bundle;
import android.text.InputType;

import com.ixnevex.appfactory.R;

/**
 * 旧的注册页：账号(任意文字)、昵称、密码，不需要手机号和短信验证码
 */
public class SignUpActivityOld extends SignUpActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPhone.setHint(R.string.km_account);
        mPhone.setInputType(InputType.TYPE_CLASS_TEXT);
    }

    @Override
    protected boolean needCaptcha() {
        return false;
    }
}
