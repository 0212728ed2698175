/*
 * Drives the login, registration and password-reset screens by typing and tapping under
 * Robolectric, then checks both the app's user state through user() and what UserRoutes reports
 * from the backend. setUp gives every test a fresh Uc.start() and host activity, screens are
 * opened from that host through Router, and next() picks up each activity the previous step
 * launched. Server answers arrive asynchronously, so outcomes are awaited with Wait.until or
 * Uc.waitToast instead of being asserted right after a tap. askCode only works on the SMS form, so
 * tests first tap the title's right text to switch to it.
 */
package com.evterio.usercenter;

import static com.evterio.usercenter.Uc.next;
import static com.evterio.usercenter.Uc.tap;
import static com.evterio.usercenter.Uc.type;
import static com.evterio.usercenter.Uc.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.evterio.base.router.Router;
import com.evterio.usercenter.bind.BindActivity;
import com.evterio.usercenter.bindcodenew.InvitationCodeForLoginActivity;
import com.evterio.usercenter.login.LoginActivity;
import com.evterio.usercenter.login.fragment.LoginSmsNewFragment;
import com.veldetro.wangjie.jntv.testing.Wait;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.backend.UserRoutes;

/** Logging in (SMS code, password, WeChat with phone binding), registering, resetting a password. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Host context for every Router launch in this class; it is replaced before each test, so no
     * activity carries over between tests.
     */
    private FragmentActivity host;

    @Before
    public void setUp() {
        Uc.start();
        host = Uc.host();
    }

    /** The login screen as the rest of the app opens it; it starts on the password form. */
    private LoginActivity openLogin() {
        // The router starts the intent from the host, and next() turns that started intent into a
        // running LoginActivity that the test can reach.
        Router.launchLoginActivity(host);
        return next(LoginActivity.class);
    }

    /**
     * The title's right text switches between the password and SMS forms, and its label names the
     * form that a tap will switch to.
     */
    private static TextView titleRight(LoginActivity login) {
        return login.findViewById(R.id.rightText);
    }

    /** SMS form: asks for a code and waits for it to be sent. */
    private static String askCode(LoginActivity login, String phone) {
        type(login.findViewById(R.id.et_login_phone_number), phone);
        tap(login.findViewById(R.id.tv_get_verification_code));
        // The code is read from the backend only after the send toast appears, because the request
        // that creates it answers asynchronously.
        Uc.waitToast("验证码已发送，请注意查收");
        return UserRoutes.smsCode(phone);
    }

    @Test
    public void smsLoginWithTheSentCodeAndWrongCodeRefused() {
        // The first label check confirms the password form is showing, and after the tap the label
        // changes to show the SMS form is now active.
        LoginActivity login = openLogin();
        assertEquals("短信登录", titleRight(login).getText().toString());
        tap(titleRight(login));
        assertEquals("密码登录", titleRight(login).getText().toString());

        String code = askCode(login, "13800000001");
        tap(login.findViewById(R.id.cb_agree));
        // Picks a code that surely differs from the real one: a sent "0000" gives "1111", and any
        // other code gives "0000".
        String wrong = code.equals("0000") ? "1111" : "0000";
        type(login.findViewById(R.id.ed_fill_in_verification_code), wrong);
        tap(login.findViewById(R.id.bt_login));
        Uc.waitToast("请输入正确的验证码");
        // A refused code leaves the user logged out and the screen open, so the same fields can be
        // retyped with the right code.
        assertFalse(user().isLogined());
        assertFalse(login.isFinishing());

        type(login.findViewById(R.id.ed_fill_in_verification_code), code);
        tap(login.findViewById(R.id.bt_login));
        Wait.until("the login screen closes", login::isFinishing);
        assertTrue(user().isLogined());
        assertEquals("u1001", user().getUserId());
        assertEquals("泉城小明", user().getNickName());
        // The token stored on the client must map to the same user id on the server side.
        assertEquals("u1001", UserRoutes.userOfToken(user().getToken()));
        // Uc.started() returning null means no further activity was launched, so a known account
        // skips the invitation-code screen.
        assertNull("an existing user is not asked for an invitation code", Uc.started());
    }

    @Test
    public void smsFormIsKeptWhenTheScreenIsRecreated() {
        Router.launchLoginActivity(host);
        // The screen is built by hand from the launched intent, because recreate() is only
        // reachable through an ActivityController.
        ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class, Uc.started()).setup();
        tap(titleRight(screen.get()));
        // Recreating the activity destroys it and rebuilds it from saved state, including its
        // fragments, and the idle call lets the restored transactions run.
        screen.recreate();
        Uc.idle();
        LoginActivity login = screen.get();
        List<Fragment> shown = new ArrayList<>();
        // Only visible fragments are counted, because the fragment manager can still hold the
        // hidden form after the restore.
        for (Fragment f : login.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                shown.add(f);
            }
        }
        assertEquals(1, shown.size());
        assertTrue(shown.get(0) instanceof LoginSmsNewFragment);
        assertEquals("密码登录", titleRight(login).getText().toString());
        // Requesting a code afterwards shows that the restored SMS form's fields and button still
        // work.
        askCode(login, "13800000001");
    }

    @Test
    public void newPhoneBySmsCreatesTheAccountAndAsksForAnInvitationCode() {
        LoginActivity login = openLogin();
        tap(titleRight(login));
        // This number is not among the existing users, so the SMS login creates a new account for
        // it.
        String phone = "13912340001";
        String code = askCode(login, phone);
        tap(login.findViewById(R.id.cb_agree));
        type(login.findViewById(R.id.ed_fill_in_verification_code), code);
        tap(login.findViewById(R.id.bt_login));
        Wait.until("the login screen closes", login::isFinishing);
        // The backend record for the phone gives the new id that the app must now hold.
        JSONObject created = UserRoutes.userByPhone(phone);
        assertEquals(created.getString("id"), user().getUserId());

        InvitationCodeForLoginActivity invite = next(InvitationCodeForLoginActivity.class);
        type(invite.findViewById(R.id.ed_fill_in_verification_code), "QC1001");
        tap(invite.findViewById(R.id.bt_login));
        Wait.until("the code accepted", invite::isFinishing);
        assertEquals("邀请码填写成功", Uc.toast());
        assertEquals("QC1001", UserRoutes.userByPhone(phone).getString("inviteCode"));
    }

    @Test
    public void passwordLogin() {
        LoginActivity login = openLogin();
        // agreeLayout toggles the agreement on the password form; without it the login is refused,
        // as passwordLoginRefusals shows.
        tap(login.findViewById(R.id.agreeLayout));
        type(login.findViewById(R.id.user_name), "13800000001");
        type(login.findViewById(R.id.user_password), "abc12345");
        tap(login.findViewById(R.id.login));
        Wait.until("the login screen closes", login::isFinishing);
        assertEquals("u1001", user().getUserId());
        assertEquals("u1001", UserRoutes.userOfToken(user().getToken()));
    }

    @Test
    public void passwordLoginRefusals() {
        LoginActivity login = openLogin();
        type(login.findViewById(R.id.user_name), "13800000001");
        type(login.findViewById(R.id.user_password), "abc12345");
        tap(login.findViewById(R.id.login));
        // No wait is needed here, because the agreement check answers at once without a request.
        assertEquals("请同意用户协议", Uc.toast());

        tap(login.findViewById(R.id.agreeLayout));
        // The password differs from the right one by one character, and the phone number is left
        // unchanged from before.
        type(login.findViewById(R.id.user_password), "abc12346");
        tap(login.findViewById(R.id.login));
        Uc.waitToast("账号或密码错误");
        type(login.findViewById(R.id.user_name), "13800009999");
        tap(login.findViewById(R.id.login));
        Uc.waitToast("账号尚未注册");
        assertFalse(user().isLogined());
        assertFalse(login.isFinishing());

        // This number logs in with the right password but is refused; unlike the earlier refusals,
        // this one closes the login screen.
        type(login.findViewById(R.id.user_name), "13800000003");
        type(login.findViewById(R.id.user_password), "abc12345");
        tap(login.findViewById(R.id.login));
        Uc.waitToast("该用户已被禁止登录");
        assertTrue(login.isFinishing());
        assertFalse(user().isLogined());
    }

    @Test
    public void weChatLoginOfABoundAccount() {
        LoginActivity login = openLogin();
        tap(login.findViewById(R.id.agreeLayout));
        // Tapping WeChat first ends in the toast awaited next, and the authorization is then
        // delivered by Uc.weChatAuthorizes as if a client had answered.
        tap(login.findViewById(R.id.wechat));
        // the stand-in SDK has no WeChat client
        Uc.waitToast("没有安装客户端");
        Uc.weChatAuthorizes("wx_openid_bound", "阿强");
        Wait.until("the login screen closes", login::isFinishing);
        assertEquals("u1002", user().getUserId());
        // The WeChat login info stored for the user records the openid that was used.
        assertTrue(user().getWXLoginInfo().contains("wx_openid_bound"));
    }

    @Test
    public void weChatUserWithoutAccountBindsAPhone() {
        // the logged-out mine page offers WeChat login
        Router.launchMineActivity(host);
        com.evterio.usercenter.mine.MineActivity mine = next(com.evterio.usercenter.mine.MineActivity.class);
        tap(mine.findViewById(R.id.socialWeiXinLogin));
        // This openid belongs to no account, so the app opens the phone-binding screen and the
        // user stays logged out.
        Uc.weChatAuthorizes("wx_openid_new", "新朋友");
        BindActivity bind = next(BindActivity.class);
        assertFalse(user().isLogined());

        // newUser creates an account with the given nickname and password and returns its phone,
        // which the binding then targets.
        String phone = UserRoutes.newUser("已有账号", "pw123456");
        type(bind.findViewById(R.id.et_bind_phone_number), phone);
        tap(bind.findViewById(R.id.tv_bind_get_code));
        Uc.waitToast("验证码已发送，请注意查收");
        type(bind.findViewById(R.id.et_bind_verification_code), UserRoutes.smsCode(phone));
        tap(bind.findViewById(R.id.bt_bind));
        Wait.until("the binding screen closes", bind::isFinishing);
        JSONObject account = UserRoutes.userByPhone(phone);
        assertEquals(account.getString("id"), user().getUserId());
        // Binding adds the openid to the account's thirdPartyPlatform list, so a later WeChat
        // login alone can find the account.
        assertTrue(account.getJSONArray("thirdPartyPlatform").toString().contains("wx_openid_new"));

        // the mine page shows the user on return
        com.evterio.base.manager.userinfo.UserInfoManager.clearUserInfo();
        // Local user info was cleared just before, so being logged in again here can only come
        // from this WeChat authorization.
        Uc.weChatAuthorizes("wx_openid_new", "新朋友");
        Wait.until("logged in by WeChat alone", () -> account.getString("id").equals(user().getUserId()));
        assertEquals("已有账号", ((TextView) mine.findViewById(R.id.tv_user_nick_name)).getText().toString());

        // a mine page gone while WeChat is still open: WeChat's late answer reaches no page
        com.evterio.base.manager.userinfo.UserInfoManager.clearUserInfo();
        Router.launchMineActivity(host);
        com.evterio.usercenter.mine.MineActivity left = next(com.evterio.usercenter.mine.MineActivity.class);
        tap(left.findViewById(R.id.socialWeiXinLogin));
        // Every fragment of the second page is removed before WeChat answers, and the test passes
        // as long as the late answer and Uc.idle() throw nothing.
        for (androidx.fragment.app.Fragment f : left.getSupportFragmentManager().getFragments()) {
            left.getSupportFragmentManager().beginTransaction().remove(f).commitNow();
        }
        Uc.weChatAuthorizes("wx_openid_new", "新朋友");
        Uc.idle();
    }

    @Test
    public void registerWithAnInvitationCode() {
        LoginActivity login = openLogin();
        // The register entry on the login screen opens RegistActivity in registration mode.
        tap(login.findViewById(R.id.regist));
        com.evterio.usercenter.regist.RegistActivity regist = next(com.evterio.usercenter.regist.RegistActivity.class);
        String phone = "13912340002";
        type(regist.findViewById(R.id.phone), phone);
        tap(regist.findViewById(R.id.get_yzm));
        // the form sends the key of the code request's answer with the code (the server has the code earlier)
        Wait.until("the code sent", () -> !Uc.kept(regist, R.id.container, "codeKey").isEmpty());
        type(regist.findViewById(R.id.yzm), UserRoutes.smsCode(phone));
        type(regist.findViewById(R.id.password), "newpass1");
        type(regist.findViewById(R.id.password_again), "newpass1");
        type(regist.findViewById(R.id.code), "QC1001");
        tap(regist.findViewById(R.id.agreeLayout));
        tap(regist.findViewById(R.id.regist));
        Wait.until("the registration screen closes", regist::isFinishing);
        JSONObject created = UserRoutes.userByPhone(phone);
        assertEquals(created.getString("id"), user().getUserId());
        // passwordIs checks the password stored on the backend, so this confirms the typed
        // password was the one saved.
        assertTrue(UserRoutes.passwordIs(phone, "newpass1"));
        assertEquals("QC1001", created.getString("inviteCode"));
    }

    @Test
    public void resetForgottenPasswordFromTheLoginScreen() {
        String phone = UserRoutes.newUser("忘了密码", "oldpass1");
        LoginActivity login = openLogin();
        // switch_type opens the same RegistActivity in reset mode, which the submit button's label
        // then confirms.
        tap(login.findViewById(R.id.switch_type));
        com.evterio.usercenter.regist.RegistActivity reset = next(com.evterio.usercenter.regist.RegistActivity.class);
        assertEquals("确认", ((TextView) reset.findViewById(R.id.regist)).getText().toString());
        type(reset.findViewById(R.id.phone), phone);
        tap(reset.findViewById(R.id.get_yzm));
        Wait.until("the code sent", () -> !Uc.kept(reset, R.id.container, "codeKey").isEmpty());
        type(reset.findViewById(R.id.yzm), UserRoutes.smsCode(phone));
        type(reset.findViewById(R.id.password), "newpass2");
        type(reset.findViewById(R.id.password_again), "newpass3");
        tap(reset.findViewById(R.id.regist));
        // The mismatch is caught locally, so the toast can be read at once with no wait.
        assertEquals("两次密码不一致", Uc.toast());
        type(reset.findViewById(R.id.password_again), "newpass2");
        tap(reset.findViewById(R.id.regist));
        Wait.until("the screen closes", reset::isFinishing);
        assertEquals("修改成功", Uc.toast());
        assertTrue(UserRoutes.passwordIs(phone, "newpass2"));
    }

    @Test
    public void findPasswordInThreeSteps() {
        String phone = UserRoutes.newUser("找回密码", "oldpass1");
        // Uc.open starts FindPasswordActivity directly from an explicit intent, without any router
        // entry.
        com.evterio.usercenter.login.question.FindPasswordActivity find = Uc.open(
                com.evterio.usercenter.login.question.FindPasswordActivity.class,
                new android.content.Intent(host, com.evterio.usercenter.login.question.FindPasswordActivity.class));
        type(find.findViewById(R.id.et_phone_number), phone);
        tap(find.findViewById(R.id.bt_send_verification_code));
        // The first step finishes itself once it has handed over to the verification screen.
        Wait.until("the next step", find::isFinishing);

        com.evterio.usercenter.login.question.VerificationActivity verify =
                next(com.evterio.usercenter.login.question.VerificationActivity.class);
        // The code input is a ViewGroup whose child at index 1 is the EditText that receives the
        // typed code.
        android.widget.EditText codeBox = (android.widget.EditText) ((android.view.ViewGroup)
                verify.findViewById(R.id.VerificationCodeInputView)).getChildAt(1);
        String code = UserRoutes.smsCode(phone);
        type(codeBox, code.equals("0000") ? "1111" : "0000");
        tap(verify.findViewById(R.id.bt_next_step));
        Uc.waitToast("验证码不正确");
        type(codeBox, code);
        tap(verify.findViewById(R.id.bt_next_step));
        Wait.until("the code checked", verify::isFinishing);

        com.evterio.usercenter.login.question.ResetPasswordWithForgetActivity reset =
                next(com.evterio.usercenter.login.question.ResetPasswordWithForgetActivity.class);
        type(reset.findViewById(R.id.et_reset_password), "newpass4");
        type(reset.findViewById(R.id.et_reset_password_confirm), "newpass4");
        tap(reset.findViewById(R.id.bt_confirm_change));
        Wait.until("the password set", reset::isFinishing);
        assertTrue(UserRoutes.passwordIs(phone, "newpass4"));
        // The old password must stop working, not just the new one start working.
        assertFalse(UserRoutes.passwordIs(phone, "oldpass1"));
    }
}
