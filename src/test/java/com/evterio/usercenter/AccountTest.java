/*
 * Drives the user-center screens under Robolectric against the backend reached through
 * BackendServer and UserRoutes, and checks both the screens and the server's records. setUp calls
 * Uc.start and then keeps Uc.host, the activity that Router launches from, and loggedInUser
 * creates an account with the password oldpass1 and logs it in. Tests move between screens with
 * next and Uc.started, hand results back by hand with receiveResult, and wait for server replies
 * with Wait.until or Uc.waitToast. The agreement-page helpers web, finishLoading and
 * assertNamesFilledIn read the system WebView inside the X5 view and parse the script it loads
 * after a page finishes.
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
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.router.Router;
import com.evterio.news.event.LogoutEvent;
import com.evterio.usercenter.aboutUs.AboutUsActivity;
import com.evterio.usercenter.login.LoginActivity;
import com.evterio.usercenter.login.edituser.EditNickNameActivity;
import com.evterio.usercenter.login.edituser.EditPhoneActivity;
import com.evterio.usercenter.login.edituser.EditPwdActivity;
import com.evterio.usercenter.login.edituser.EditPwdSuccessActivity;
import com.evterio.usercenter.mine.MineActivity;
import com.evterio.usercenter.modify.ModifyUserInfoActivity;
import com.evterio.usercenter.regist.UserAgreementActivity;
import com.evterio.usercenter.settings.SettingsActivity;
import com.evterio.usercenter.settings.delete.DeleteAccountCheckCode;
import com.evterio.usercenter.settings.delete.DeleteAccountIsHint;
import com.evterio.usercenter.settings.delete.DeleteAccountSuccess;
import com.evterio.usercenter.userinfo.UserInfoActivity;
import com.veldetro.wangjie.jntv.testing.Wait;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

import standin.backend.BackendServer;
import standin.backend.UserRoutes;

/** A logged-in user's account: password, phone, nickname, profile and avatar, deletion; agreement pages, about us. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Set again before each test; Router opens screens from it, and the test then picks the
     * started screen up with next or Uc.started.
     */
    private FragmentActivity host;

    @Before
    public void setUp() {
        Uc.start();
        host = Uc.host();
    }

    /** A new user, logged in; returns the phone. */
    private static String loggedInUser(String name) {
        // Every account made here has the password oldpass1, so the password tests can show with
        // UserRoutes.passwordIs whether it changed.
        String phone = UserRoutes.newUser(name, "oldpass1");
        Uc.logIn(phone, "oldpass1");
        return phone;
    }

    private static <T extends Activity> T open(Class<T> cls) {
        // The explicit Intent is built on the application context and carries no extras, so a
        // screen opened this way gets none of the input it would get from its usual caller.
        return Uc.open(cls, new Intent(org.robolectric.RuntimeEnvironment.getApplication(), cls));
    }

    @Test
    public void changePasswordWithTheSentCode() {
        String phone = loggedInUser("改密码");
        String token = user().getToken();
        EditPwdActivity edit = open(EditPwdActivity.class);
        // The notice masks the middle of the number: for 13800000001 it expects 138****0001, the
        // first three digits plus everything from index 7 on.
        assertEquals("您正在修改手机号为" + phone.substring(0, 3) + "****" + phone.substring(7) + "的账号密码",
                ((TextView) edit.findViewById(R.id.text_notice)).getText().toString());
        tap(edit.findViewById(R.id.btn_code));
        Uc.waitToast("验证码已发送，请注意查收");
        // The code is read from the server only after the sent toast, so it is the one just issued
        // for this phone.
        String code = UserRoutes.smsCode(phone);

        type(edit.findViewById(R.id.et_password), "newpass9");
        // The wrong code always differs from the real one: 1111 when the real code is 0000,
        // otherwise 0000.
        type(edit.findViewById(R.id.edit_verify), code.equals("0000") ? "1111" : "0000");
        tap(edit.findViewById(R.id.btn_reset_password));
        Uc.waitToast("验证码错误");
        // A refused code leaves the old password in place on the server.
        assertTrue(UserRoutes.passwordIs(phone, "oldpass1"));

        type(edit.findViewById(R.id.edit_verify), code);
        tap(edit.findViewById(R.id.btn_reset_password));
        Wait.until("the password changed", edit::isFinishing);
        assertTrue(UserRoutes.passwordIs(phone, "newpass9"));
        // Polls until the server no longer holds the token the user had before the change, since
        // the old login is ended after the password is set.
        Wait.until("the old login ended on the server", () -> !BackendServer.get().tokens().contains(token));

        EditPwdSuccessActivity done = next(EditPwdSuccessActivity.class);
        tap(done.findViewById(R.id.bt_login));
        Intent login = Uc.started();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The default of true means this passes only when the extra is present and set to false,
        // so the login screen opens on the password form.
        assertFalse("the password form", login.getBooleanExtra(LoginActivity.LOGIN_IS_SMS, true));
    }

    @Test
    public void changePhoneWithACodeSentToTheNewNumber() {
        String phone = loggedInUser("换手机");
        String id = user().getUserId();
        EditPhoneActivity edit = open(EditPhoneActivity.class);
        type(edit.findViewById(R.id.phoneNum), phone);
        tap(edit.findViewById(R.id.getInvalidataNum));
        // Entering the current number is refused with a toast at once, so the test reads it
        // without waiting.
        assertEquals("与原手机号一致", Uc.toast());

        // Builds a different number of the same length: 13800000001 becomes 13970000001, because
        // substring(4) keeps the last seven digits.
        String newPhone = "1397" + phone.substring(4);
        type(edit.findViewById(R.id.phoneNum), newPhone);
        tap(edit.findViewById(R.id.getInvalidataNum));
        Uc.waitToast("验证码已发送，请注意查收");
        type(edit.findViewById(R.id.validatenum), UserRoutes.smsCode(newPhone));
        tap(edit.findViewById(R.id.rightText));
        Wait.until("the phone changed", edit::isFinishing);
        assertEquals("修改成功", Uc.toast());
        assertEquals(id, UserRoutes.userByPhone(newPhone).getString("id"));
        // The account keeps its id under the new phone, and the old phone no longer finds any
        // user.
        assertNull(UserRoutes.userByPhone(phone));
        Intent login = Uc.started();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The default of false means this passes only when the extra is present and true, so the
        // login screen opens on the SMS form.
        assertTrue("the SMS form", login.getBooleanExtra(LoginActivity.LOGIN_IS_SMS, false));
    }

    @Test
    public void changeNickname() {
        String phone = loggedInUser("旧昵称");
        EditNickNameActivity edit = open(EditNickNameActivity.class);
        assertEquals("旧昵称", ((TextView) edit.findViewById(R.id.nickName)).getText().toString());
        type(edit.findViewById(R.id.nickName), "");
        tap(edit.findViewById(R.id.rightText));
        // An empty nickname is refused with the nick_name_range message and the editor stays open.
        assertEquals(edit.getString(R.string.nick_name_range), Uc.toast());

        type(edit.findViewById(R.id.nickName), "新昵称abc");
        tap(edit.findViewById(R.id.rightText));
        Wait.until("the nickname saved", edit::isFinishing);
        assertEquals("新昵称abc", user().getNickName());
        // Both the local user record and the server record carry the new name.
        assertEquals("新昵称abc", UserRoutes.userByPhone(phone).getString("name"));
    }

    /** Creates a picture file as the system picker would hand it back. */
    private static File picture() throws Exception {
        // Writes a 40 by 40 PNG of one colour to a temp file; its bytes are later compared with
        // what the saved avatar address serves.
        File f = File.createTempFile("avatar", ".png");
        Bitmap bmp = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(f)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    @Test
    public void editProfileNicknameAndAvatarFromTheMinePage() throws Exception {
        String phone = loggedInUser("资料用户");
        Router.launchMineActivity(host);
        MineActivity mine = next(MineActivity.class);
        tap(mine.findViewById(R.id.constraint_login_head));
        UserInfoActivity info = next(UserInfoActivity.class);
        assertEquals("资料用户", ((TextView) info.findViewById(R.id.nickname)).getText().toString());
        assertEquals(phone, ((TextView) info.findViewById(R.id.phone)).getText().toString());

        // nickname: kept until the profile is saved
        tap(info.findViewById(R.id.nickname_layout));
        // The editor is started for a result, so the test opens it itself from the captured Intent
        // and must hand its result back later.
        ShadowActivity.IntentForResult nameEdit = shadowOf(info).getNextStartedActivityForResult();
        ModifyUserInfoActivity name = Uc.open(ModifyUserInfoActivity.class, nameEdit.intent);
        type(name.findViewById(R.id.modify), "资料用户2");
        tap(name.findViewById(R.id.ok));
        assertTrue(name.isFinishing());
        // Delivers the editor's result code and Intent to the info page, which is what updates the
        // nickname shown there.
        shadowOf(info).receiveResult(nameEdit.intent, shadowOf(name).getResultCode(), shadowOf(name).getResultIntent());
        assertEquals("资料用户2", ((TextView) info.findViewById(R.id.nickname)).getText().toString());
        // The server still has the old name, since the editor alone saves nothing.
        assertEquals("资料用户", UserRoutes.userByPhone(phone).getString("name"));

        // avatar: picked, uploaded, then saved with the profile
        tap(info.findViewById(R.id.head));
        ShadowActivity.IntentForResult picker = shadowOf(info).getNextStartedActivityForResult();
        // Tapping the head starts a system content picker, and the test answers it with a file Uri
        // for the picture.
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        File pic = picture();
        // Counts the stored files first so the wait below can tell that a new upload arrived.
        int files = BackendServer.get().files().size();
        shadowOf(info).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pic)));
        Wait.until("the avatar uploaded", () -> BackendServer.get().files().size() > files);
        // the user saves once the new avatar shows: the page has the upload's answer, the address it saves
        Wait.until("the upload answered", () -> !Uc.kept(info, R.id.content, "modifyHead").isEmpty());

        tap(info.findViewById(R.id.rightText));
        Wait.until("the profile saved", () -> "资料用户2".equals(user().getNickName()));
        assertEquals("资料用户2", UserRoutes.userByPhone(phone).getString("name"));
        String thumb = UserRoutes.userByPhone(phone).getString("thumbnail");
        byte[] sent = java.nio.file.Files.readAllBytes(pic.toPath());
        try (InputStream in = new URL(thumb).openStream()) {
            // The saved thumbnail address must serve exactly the bytes of the picked file.
            org.junit.Assert.assertArrayEquals(sent, in.readAllBytes());
        }
        // Compared with startsWith, so the local head address may carry more after the server's
        // address.
        assertTrue(user().getUserHead().startsWith(thumb));
    }

    @Test
    public void profilePageLogsOut() {
        loggedInUser("退出用户");
        String token = user().getToken();
        Router.launchMineActivity(host);
        // Built through a controller rather than with next so the test can pause and resume the
        // mine page around the info screen.
        ActivityController<MineActivity> mine = Robolectric.buildActivity(MineActivity.class, Uc.started()).setup();
        tap(mine.get().findViewById(R.id.constraint_login_head));
        // Paused while the info screen is in front, so the resume below shows whether the page
        // picks up the logout on return.
        mine.pause();
        UserInfoActivity info = next(UserInfoActivity.class);
        tap(info.findViewById(R.id.loginoff));
        assertTrue(info.isFinishing());
        assertFalse(user().isLogined());
        // back on the mine page
        mine.resume();
        Uc.idle();
        assertEquals(View.VISIBLE, mine.get().findViewById(R.id.linear_no_login_head).getVisibility());
        // After logout the logged-out header is shown and the logout row is hidden.
        assertEquals(View.GONE, mine.get().findViewById(R.id.ll_mine_loginout).getVisibility());
        Wait.until("the login ended on the server", () -> !BackendServer.get().tokens().contains(token));
    }

    @Test
    public void sexEditorSavesAtOnce() {
        String phone = loggedInUser("改性别");
        UserInfoActivity info = open(UserInfoActivity.class);
        tap(info.findViewById(R.id.sex_layout));
        ShadowActivity.IntentForResult sexEdit = shadowOf(info).getNextStartedActivityForResult();
        ModifyUserInfoActivity sex = Uc.open(ModifyUserInfoActivity.class, sexEdit.intent);
        tap(sex.findViewById(R.id.nan_layout));
        tap(sex.findViewById(R.id.ok));
        // The sex is saved on the server as soon as ok is tapped, before the editor closes.
        Uc.waitToast("修改成功");
        assertEquals("男", UserRoutes.userByPhone(phone).getString("sex"));
        // it closes half a second later
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        assertTrue(sex.isFinishing());
        // Hands the editor's result back so the info page shows the new sex.
        shadowOf(info).receiveResult(sexEdit.intent, shadowOf(sex).getResultCode(), shadowOf(sex).getResultIntent());
        assertEquals("男", ((TextView) info.findViewById(R.id.sex)).getText().toString());
    }

    /** Records the logout broadcasts. */
    public static class Logouts {
        /**
         * One entry per LogoutEvent received, holding its hasExit flag; the deletion test expects
         * at least one true.
         */
        final List<Boolean> seen = new ArrayList<>();

        @Subscribe
        public void on(LogoutEvent e) {
            seen.add(e.hasExit);
        }
    }

    @Test
    public void deleteAccountInThreeSteps() {
        String phone = loggedInUser("要注销");
        String token = user().getToken();
        // This same object is checked for isDel after deletion, so the change must show up in it
        // without fetching the record again.
        JSONObject account = UserRoutes.userByPhone(phone);
        Logouts logouts = new Logouts();
        // Registered before the flow and always unregistered in the finally block, so a failed
        // assertion leaves no subscriber on the default bus for later tests.
        EventBus.getDefault().register(logouts);
        try {
            Router.launchMineActivity(host);
            MineActivity mine = next(MineActivity.class);
            tap(mine.findViewById(R.id.setting_layout));
            SettingsActivity settings = next(SettingsActivity.class);
            tap(settings.findViewById(R.id.tv_delete));

            // 1. the notice, from the server
            DeleteAccountIsHint hint = next(DeleteAccountIsHint.class);
            View notice = hint.findViewById(R.id.wb_hint);
            // The notice view becomes visible only once the server's text has arrived.
            Wait.until("the notice", () -> notice.getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, hint.findViewById(R.id.tv_hint_2).getVisibility());
            // The notice is loaded into the web view as HTML data, and the plain-text view stays
            // hidden.
            assertTrue(((ShadowWebView) org.robolectric.shadow.api.Shadow.extract(notice)).getLastLoadDataWithBaseURL().data.contains("注销须知"));
            tap(hint.findViewById(R.id.bt_confirm));

            // 2. the code sent to the account's phone
            DeleteAccountCheckCode check = next(DeleteAccountCheckCode.class);
            tap(check.findViewById(R.id.btn_phone_code));
            Uc.waitToast("验证码已发送，请注意查收");
            type(check.findViewById(R.id.et_identify_code), UserRoutes.smsCode(phone));
            tap(check.findViewById(R.id.btn_bind_finish));

            // 3. done: the account is gone and every screen of the way closes
            DeleteAccountSuccess done = next(DeleteAccountSuccess.class);
            assertEquals("1", account.getString("isDel"));
            // The server has dropped the deleted account's token.
            assertFalse(BackendServer.get().tokens().contains(token));
            assertTrue(check.isFinishing());
            assertTrue(hint.isFinishing());
            assertTrue(settings.isFinishing());
            // A logout was broadcast with hasExit set to true.
            assertTrue(logouts.seen.contains(true));
            tap(done.findViewById(R.id.bt_finish));
            assertTrue(done.isFinishing());
            assertFalse("the app is logged out", user().isLogined());
        } finally {
            // The subscriber is removed even when an assertion above fails.
            EventBus.getDefault().unregister(logouts);
        }
    }

    @Test
    public void deleteAccountRefusesAWrongCode() {
        String phone = loggedInUser("不注销");
        DeleteAccountCheckCode check = open(DeleteAccountCheckCode.class);
        tap(check.findViewById(R.id.btn_phone_code));
        Uc.waitToast("验证码已发送，请注意查收");
        String code = UserRoutes.smsCode(phone);
        type(check.findViewById(R.id.et_identify_code), code.equals("0000") ? "1111" : "0000");
        tap(check.findViewById(R.id.btn_bind_finish));
        Uc.waitToast("验证码错误");
        // A refused code keeps the screen open and leaves isDel at 0 on the server.
        assertFalse(check.isFinishing());
        assertEquals("0", UserRoutes.userByPhone(phone).getString("isDel"));
    }

    /** The system WebView the X5 view holds (and hands on to in this host). */
    private static ShadowWebView web(UserAgreementActivity page) {
        com.tencent.smtt.sdk.WebView x5 = page.findViewById(R.id.x5WebView);
        // The X5 view's first child is cast to the platform WebView, whose shadow records what was
        // loaded; the cast throws if that child is anything else.
        return shadowOf((android.webkit.WebView) x5.getChildAt(0));
    }

    private static String title(Activity act) {
        return ((TextView) act.findViewById(R.id.title)).getText().toString();
    }

    /** The page finishes loading: the screen fills in the company and app names. */
    private static String finishLoading(UserAgreementActivity page) {
        ShadowWebView web = web(page);
        String url = web.getLastLoadedUrl();
        com.tencent.smtt.sdk.WebView x5 = page.findViewById(R.id.x5WebView);
        // Replays onPageFinished on the WebView client with the last loaded URL; the client
        // answers by loading a script, which becomes the newest load returned below.
        web.getWebViewClient().onPageFinished((android.webkit.WebView) x5.getChildAt(0), url);
        return web.getLastLoadedUrl();
    }

    private static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void statementAndPrivacyPagesFromSettings() throws Exception {
        SettingsActivity settings = Uc.open(SettingsActivity.class, new Intent(host, SettingsActivity.class));
        // pages and rows are parallel arrays: index 0 pairs the statement row with its title and
        // path, index 1 the privacy row.
        String[][] pages = {{"声明", "demoapp/statement.html"}, {"隐私政策", "demoapp/privacy.html"}};
        int[] rows = {R.id.re_user_agreement_layout, R.id.re_privacy_policy_layout};
        for (int i = 0; i < 2; i++) {
            tap(settings.findViewById(rows[i]));
            UserAgreementActivity page = next(UserAgreementActivity.class);
            assertEquals(pages[i][0], title(page));
            String url = web(page).getLastLoadedUrl();
            // The page URL is H5_HOST followed by the page path, and the test fetches it for real
            // below.
            assertEquals(OnAirConsts.H5_HOST + pages[i][1], url);
            String html = fetch(url);
            // The served page must define ownerReplace and still hold the XXX and YYYY markers
            // that the app's script replaces.
            assertTrue(html.contains("function ownerReplace") && html.contains("XXX") && html.contains("YYYY"));
            assertNamesFilledIn(page);
        }
    }

    /** After loading, the page's XXX becomes the company and YYYY the app name (its ownerReplace). */
    private static void assertNamesFilledIn(UserAgreementActivity page) {
        String script = finishLoading(page);
        assertTrue(script, script.startsWith("javascript:ownerReplace("));
        // Strips the javascript:ownerReplace( prefix and the final closing character, leaving a
        // JSON array of reg and str pairs: element 0 maps XXX to COMPANY_NAME and element 1 maps
        // YYYY to app_name.
        com.alibaba.fastjson.JSONArray pairs = com.alibaba.fastjson.JSON.parseArray(
                script.substring("javascript:ownerReplace(".length(), script.length() - 1));
        assertEquals("XXX", pairs.getJSONObject(0).getString("reg"));
        assertEquals(OnAirConsts.COMPANY_NAME, pairs.getJSONObject(0).getString("str"));
        assertEquals("YYYY", pairs.getJSONObject(1).getString("reg"));
        assertEquals(page.getString(R.string.app_name), pairs.getJSONObject(1).getString("str"));
    }

    @Test
    public void cancellationAgreementLeadsToTheCodeCheck() {
        loggedInUser("看注销协议");
        UserInfoActivity info = open(UserInfoActivity.class);
        tap(info.findViewById(R.id.tv_logout));
        UserAgreementActivity page = next(UserAgreementActivity.class);
        assertEquals("注销协议", title(page));
        // This page is a bundled asset rather than a server page, yet it gets the same name
        // filling.
        assertEquals("file:///android_asset/logout_account.html", web(page).getLastLoadedUrl());
        assertNamesFilledIn(page);
        tap(page.findViewById(R.id.tv_next_logout));
        next(DeleteAccountCheckCode.class);
        tap(page.findViewById(R.id.tv_cancel_logout));
        // Going on to the code check leaves the agreement page open, so cancel can still close it.
        assertTrue(page.isFinishing());
    }

    @Test
    public void aboutUsShowsTheReportContacts() {
        SettingsActivity settings = Uc.open(SettingsActivity.class, new Intent(host, SettingsActivity.class));
        tap(settings.findViewById(R.id.aboutUpLayout));
        AboutUsActivity about = next(AboutUsActivity.class);
        TextView intro = about.findViewById(R.id.appIntroduce);
        // The text arrives from the server, so the test waits until it is non-empty before
        // comparing the whole string.
        Wait.until("the contacts", () -> intro.getText().length() > 0);
        assertEquals("举报电话:0531-12345678举报邮箱:report@example.com", intro.getText().toString());
    }
}
