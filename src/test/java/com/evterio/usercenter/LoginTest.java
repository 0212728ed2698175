package com.evterio.usercenter;

import static com.evterio.usercenter.Uc.next;
import static com.evterio.usercenter.Uc.tap;
import static com.evterio.usercenter.Uc.type;
import static com.evterio.usercenter.Uc.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.evterio.base.router.Router;
import com.evterio.usercenter.bind.BindActivity;
import com.evterio.usercenter.bindcodenew.InvitationCodeForLoginActivity;
import com.evterio.usercenter.login.LoginActivity;
import com.veldetro.wangjie.jntv.testing.Wait;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.backend.UserRoutes;

/** Logging in (SMS code, password, WeChat with phone binding), registering, resetting a password. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private FragmentActivity host;

    @Before
    public void setUp() {
        Uc.start();
        host = Uc.host();
    }

    /** The login screen as the rest of the app opens it; it starts on the password form. */
    private LoginActivity openLogin() {
        Router.launchLoginActivity(host);
        return next(LoginActivity.class);
    }

    private static TextView titleRight(LoginActivity login) {
        return login.findViewById(R.id.rightText);
    }

    /** SMS form: asks for a code and waits for it to be sent. */
    private static String askCode(LoginActivity login, String phone) {
        type(login.findViewById(R.id.et_login_phone_number), phone);
        tap(login.findViewById(R.id.tv_get_verification_code));
        Uc.waitToast("验证码已发送，请注意查收");
        return UserRoutes.smsCode(phone);
    }

    @Test
    public void smsLoginWithTheSentCodeAndWrongCodeRefused() {
        LoginActivity login = openLogin();
        assertEquals("短信登录", titleRight(login).getText().toString());
        tap(titleRight(login));
        assertEquals("密码登录", titleRight(login).getText().toString());

        String code = askCode(login, "13800000001");
        tap(login.findViewById(R.id.cb_agree));
        String wrong = code.equals("0000") ? "1111" : "0000";
        type(login.findViewById(R.id.ed_fill_in_verification_code), wrong);
        tap(login.findViewById(R.id.bt_login));
        Uc.waitToast("请输入正确的验证码");
        assertFalse(user().isLogined());
        assertFalse(login.isFinishing());

        type(login.findViewById(R.id.ed_fill_in_verification_code), code);
        tap(login.findViewById(R.id.bt_login));
        Wait.until("the login screen closes", login::isFinishing);
        assertTrue(user().isLogined());
        assertEquals("u1001", user().getUserId());
        assertEquals("泉城小明", user().getNickName());
        assertEquals("u1001", UserRoutes.userOfToken(user().getToken()));
        assertNull("an existing user is not asked for an invitation code", Uc.started());
    }
}
