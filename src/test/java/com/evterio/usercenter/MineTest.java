package com.evterio.usercenter;

import static com.evterio.usercenter.Uc.next;
import static com.evterio.usercenter.Uc.tap;
import static com.evterio.usercenter.Uc.type;
import static com.evterio.usercenter.Uc.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.evterio.base.RippleApi;
import com.evterio.base.business.CommonApi;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.router.Router;
import com.evterio.usercenter.bindcodenew.InvitationActivity;
import com.evterio.usercenter.collection.CollectionActivity;
import com.evterio.usercenter.comments.MineCommentsActivity;
import com.evterio.usercenter.feedback.FeedBackActivity;
import com.evterio.usercenter.focus.MyMediaNumActivity;
import com.evterio.usercenter.focus.focusmore.MoreMediaNumActivity;
import com.evterio.usercenter.login.LoginActivity;
import com.evterio.usercenter.login.question.ComplainActivity;
import com.evterio.usercenter.mine.MineActivity;
import com.evterio.usercenter.mine.MineFragment;
import com.evterio.usercenter.myfans.MyFansFragment;
import com.evterio.usercenter.myintegral.MyIntegralActivity;
import com.evterio.usercenter.myintegral.subpage.integraldesc.IntegralDescActivity;
import com.evterio.usercenter.myintegral.subpage.integraldetails.IntegralDetailsActivity;
import com.evterio.usercenter.myintegral.subpage.rankinglist.RankingListActivity;
import com.evterio.usercenter.scan.MipcaActivityCapture;
import com.evterio.usercenter.settings.SettingsActivity;
import com.evterio.usercenter.ugcvideo.MyUgcVideoActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.veldetro.wangjie.jntv.testing.Wait;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import standin.backend.BackendServer;
import standin.backend.StartSettings;
import standin.backend.UserRoutes;

/**
 * The mine page (logged out, logged in), settings, points, invitation codes, the user's lists (collections,
 * followed media accounts, fans, comments, tip-offs), feedback and complaint, and the QR code of a picture.
 */
@RunWith(RobolectricTestRunner.class)
public class MineTest {

    private FragmentActivity host;

    @Before
    public void setUp() {
        Uc.start();
        host = Uc.host();
    }

    @After
    public void tearDown() {
        StartSettings.reset();
    }

    /** The mine page as the news home opens it. */
    private MineActivity openMine() {
        Router.launchMineActivity(host);
        return next(MineActivity.class);
    }

    /** A new user, logged in; returns the phone. */
    private static String loggedInUser(String name) {
        String phone = UserRoutes.newUser(name, "pass1234");
        Uc.logIn(phone, "pass1234");
        return phone;
    }

    private static int drawableOf(ImageView v) {
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void minePageLoggedOutSendsToLogin() {
        MineActivity mine = openMine();
        assertEquals(View.VISIBLE, mine.findViewById(R.id.linear_no_login_head).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.constraint_login_head).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.ll_mine_loginout).getVisibility());

        tap(mine.findViewById(R.id.phoneLogin));
        Intent sms = Uc.started();
        assertEquals(LoginActivity.class.getName(), sms.getComponent().getClassName());
        assertTrue(sms.getBooleanExtra(LoginActivity.LOGIN_IS_SMS, false));
        int[] needLogin = {R.id.linear_login_other, R.id.mycollection_layout, R.id.myIntegralLayout,
                R.id.inviteCodeLayout, R.id.ll_mine_my_pinglun, R.id.mytask_layout};
        for (int id : needLogin) {
            tap(mine.findViewById(id));
            Intent login = Uc.started();
            assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
            assertFalse(login.getBooleanExtra(LoginActivity.LOGIN_IS_SMS, true));
        }
    }

    @Test
    public void minePageLoggedInAndLoggingOut() {
        loggedInUser("我的页用户");
        String token = user().getToken();
        MineActivity mine = openMine();
        assertEquals(View.VISIBLE, mine.findViewById(R.id.constraint_login_head).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.linear_no_login_head).getVisibility());
        assertEquals("我的页用户", ((TextView) mine.findViewById(R.id.tv_user_nick_name)).getText().toString());
        ImageView signIn = mine.findViewById(R.id.iv_sign_in);
        Wait.until("the sign-in badge", () -> drawableOf(signIn) == R.drawable.un_sign);

        tap(mine.findViewById(R.id.ll_mine_loginout));
        Dialog confirm = Uc.dialog();
        tap(Uc.withText(confirm.getWindow().getDecorView(), "确定"));
        assertFalse(user().isLogined());
        assertEquals(View.VISIBLE, mine.findViewById(R.id.linear_no_login_head).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.ll_mine_loginout).getVisibility());
        Wait.until("the login ended on the server", () -> !BackendServer.get().tokens().contains(token));
    }

    @Test
    public void signInOncePerDayFromThePointsEntry() {
        String phone = loggedInUser("签到用户");
        MineActivity first = openMine();
        MineActivity second = openMine();
        ImageView badge = first.findViewById(R.id.iv_sign_in);
        Wait.until("not signed in yet", () -> drawableOf(badge) == R.drawable.un_sign
                && drawableOf(second.findViewById(R.id.iv_sign_in)) == R.drawable.un_sign);
        int before = UserRoutes.points(phone);

        tap(first.findViewById(R.id.myIntegralLayout));
        MyIntegralActivity points = next(MyIntegralActivity.class);
        assertTrue(points.getIntent().getBooleanExtra(MineFragment.IS_SIGN_IN, false));
        assertEquals("签到成功", ((TextView) Uc.dialog().findViewById(android.R.id.message)).getText().toString());
        assertEquals(R.drawable.sign, drawableOf(badge));
        assertEquals(before + 5, UserRoutes.points(phone));

        // the other page still shows yesterday's state: the server refuses a second sign-in
        tap(second.findViewById(R.id.myIntegralLayout));
        MyIntegralActivity again = next(MyIntegralActivity.class);
        assertFalse(again.getIntent().getBooleanExtra(MineFragment.IS_SIGN_IN, true));
        assertEquals(before + 5, UserRoutes.points(phone));

        // a new page knows it is done
        ImageView badge3 = openMine().findViewById(R.id.iv_sign_in);
        Wait.until("signed in today", () -> drawableOf(badge3) == R.drawable.sign);
    }

    @Test
    public void dailyTasksDetailsRulesAndRanking() {
        String phone = loggedInUser("积分用户");
        MyIntegralActivity points = Uc.open(MyIntegralActivity.class, new Intent(host, MyIntegralActivity.class));
        TextView total = points.findViewById(R.id.totalIntegral);
        Wait.until("the total", () -> !"0".equals(total.getText().toString()));
        assertEquals(String.valueOf(UserRoutes.points(phone)), total.getText().toString());
        List<String> texts = Uc.screen(points);
        // logging in earned today's login points; sign-in is still to do
        assertTrue(texts.toString(), texts.contains("2积分"));
        assertTrue(texts.toString(), texts.contains("每日登录") && texts.contains("签到") && texts.contains("已完成"));
        assertTrue(texts.toString(), texts.contains(String.format(points.getString(R.string.myintegral_task_status), 0, 5)));

        tap(points.findViewById(R.id.integralDetail));
        IntegralDetailsActivity details = next(IntegralDetailsActivity.class);
        assertEquals(total.getText().toString(), ((TextView) details.findViewById(R.id.tv_integral_total)).getText().toString());
        Uc.waitShown(details, "+2");
        assertTrue(Uc.screen(details).contains("每日登录"));

        tap(points.findViewById(R.id.integralDesc));
        IntegralDescActivity rules = next(IntegralDescActivity.class);
        TextView caption = rules.findViewById(R.id.tv_integral_desc);
        Wait.until("the rules", () -> caption.getText().toString().contains("每日签到可获得5积分"));

        tap(points.findViewById(R.id.integralRanking));
        RankingListActivity ranking = next(RankingListActivity.class);
        TextView champion = ranking.findViewById(R.id.championName);
        Wait.until("the champion", () -> champion.getText().length() > 0);
        assertEquals("积分达人", champion.getText().toString());
        assertEquals("980", ((TextView) ranking.findViewById(R.id.championIntegralCount)).getText().toString());
        assertEquals("早起的鸟儿", ((TextView) ranking.findViewById(R.id.secondPlaceName)).getText().toString());
        assertEquals("泉水叮咚", ((TextView) ranking.findViewById(R.id.thirdPlaceName)).getText().toString());
        assertTrue(Uc.screen(ranking).contains("大明湖畔"));
    }

    private InvitationActivity openInvitations() {
        MineActivity mine = openMine();
        tap(mine.findViewById(R.id.inviteCodeLayout));
        return next(InvitationActivity.class);
    }

    @Test
    public void invitationCodesShareEnterAndRecords() {
        // A shares the code
        String a = loggedInUser("邀请人");
        InvitationActivity inviter = openInvitations();
        ViewPager pager = inviter.findViewById(R.id.viewpager);
        selectTab(inviter, 1);
        View myCodePage = pageWith(pager, R.id.share);
        TextView code = myCodePage.findViewById(R.id.inviteCode);
        Wait.until("my code", () -> code.getText().toString().startsWith("QC"));
        tap(myCodePage.findViewById(R.id.share));
        tap(Uc.dialog().findViewById(R.id.copyLayout));
        ClipboardManager clip = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        String shared = clip.getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(shared, shared.startsWith(OnAirConsts.H5_HOST + "pages/invitationCode/details.html"));
        assertTrue(shared, shared.endsWith("&phone=" + a + "&invitationCode=" + code.getText()));

        // B enters it; a wrong code is refused
        String b = loggedInUser("被邀请人");
        InvitationActivity invitee = openInvitations();
        View enter = pageWith(invitee.findViewById(R.id.viewpager), R.id.submit);
        Wait.until("the input", () -> enter.findViewById(R.id.inputLayout).getVisibility() == View.VISIBLE);
        type(enter.findViewById(R.id.inviteCode), "QC0000");
        tap(enter.findViewById(R.id.submit));
        Uc.waitToast("邀请码不存在");
        type(enter.findViewById(R.id.inviteCode), code.getText().toString());
        tap(enter.findViewById(R.id.submit));
        Uc.waitToast("邀请码填写成功");
        assertEquals(View.VISIBLE, enter.findViewById(R.id.codeInfoLayout).getVisibility());
        assertEquals("已输入邀请码： " + code.getText(), ((TextView) enter.findViewById(R.id.codeTextView)).getText().toString());
        assertEquals(code.getText().toString(), UserRoutes.userByPhone(b).getString("inviteCode"));

        // A sees the record
        Uc.logIn(a, "pass1234");
        InvitationActivity again = openInvitations();
        selectTab(again, 2);
        View records = pageWith(again.findViewById(R.id.viewpager), R.id.totalCount);
        TextView count = records.findViewById(R.id.totalCount);
        Wait.until("the records", () -> "1".equals(count.getText().toString()));
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.ROOT).format(new java.util.Date());
        assertTrue(Uc.screen(again).contains(today));
    }

    private static void selectTab(InvitationActivity act, int index) {
        com.google.android.material.tabs.TabLayout tabs = act.findViewById(R.id.scrollable_tab_layout);
        tap(tabs.getTabAt(index).view);
    }

    /** The page of the pager holding a view with this id. */
    private static View pageWith(ViewPager pager, int id) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).findViewById(id) != null) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page with the view");
    }
}
