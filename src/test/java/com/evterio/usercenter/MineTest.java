/*
 * Exercises the mine page, logged out and logged in, along with the screens it leads to, checking
 * views, started intents, stored preferences and the requests recorded by BackendServer. setUp
 * gives every test a fresh Uc.start() and host, while tearDown resets StartSettings so flags such
 * as offerUpdate do not carry into the next test. Logged-in cases either create a fresh account
 * with loggedInUser or log in a seeded phone whose lists and points the assertions expect.
 * Asynchronous results are awaited with Wait.until, Uc.waitToast and Uc.waitShown. The sign-in
 * cases build MineActivity by hand so they can see its badge both before and after the page
 * resumes.
 */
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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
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

    /**
     * Host context for Router launches and explicit intents, replaced before each test.
     */
    private FragmentActivity host;

    @Before
    public void setUp() {
        Uc.start();
        host = Uc.host();
    }

    @After
    public void tearDown() {
        // Undoes StartSettings changes such as offerUpdate, so a test that sets them does not
        // affect later ones.
        StartSettings.reset();
    }

    /** The mine page as the news home opens it. */
    private MineActivity openMine() {
        Router.launchMineActivity(host);
        return next(MineActivity.class);
    }

    /**
     * The mine page of a logged-in user once its sign-in badge is set from the server's sign-in status: the
     * layout shows the un_sign picture until then, so that picture alone doesn't say the status is known.
     */
    private MineActivity openMineWithSignInStatus() {
        Router.launchMineActivity(host);
        Intent[] intent = new Intent[1];
        // A one-slot array holds the intent, because the lambda can only write through an
        // effectively final reference.
        Wait.until("the screen MineActivity", () -> (intent[0] = Uc.started()) != null);
        assertEquals(MineActivity.class.getName(), intent[0].getComponent().getClassName());
        // The page is only created and started here, so the badge's layout drawable can be
        // captured before onResume sends the status request.
        ActivityController<MineActivity> page = Robolectric.buildActivity(MineActivity.class, intent[0]).create().start();
        ImageView badge = page.get().findViewById(R.id.iv_sign_in);
        // the page asks for the status when it resumes
        android.graphics.drawable.Drawable layouts = badge.getDrawable();
        page.postCreate(null).resume().visible().topActivityResumed(true);
        // Drawable identity is compared, so any drawable set after resume counts, whether it shows
        // signed or unsigned.
        Wait.until("the sign-in status", () -> badge.getDrawable() != layouts);
        return page.get();
    }

    /** A new user, logged in; returns the phone. */
    private static String loggedInUser(String name) {
        // Each call creates a new account with a fixed password, so tests do not share sign-in,
        // points or lists.
        String phone = UserRoutes.newUser(name, "pass1234");
        Uc.logIn(phone, "pass1234");
        return phone;
    }

    private static int drawableOf(ImageView v) {
        // getCreatedFromResId gives the resource id the drawable was loaded from, so it can be
        // compared with R.drawable ids.
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void minePageLoggedOutSendsToLogin() {
        MineActivity mine = openMine();
        assertEquals(View.VISIBLE, mine.findViewById(R.id.linear_no_login_head).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.constraint_login_head).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.ll_mine_loginout).getVisibility());

        tap(mine.findViewById(R.id.phoneLogin));
        // The phone login entry opens LoginActivity with LOGIN_IS_SMS set to true.
        Intent sms = Uc.started();
        assertEquals(LoginActivity.class.getName(), sms.getComponent().getClassName());
        assertTrue(sms.getBooleanExtra(LoginActivity.LOGIN_IS_SMS, false));
        int[] needLogin = {R.id.linear_login_other, R.id.mycollection_layout, R.id.myIntegralLayout,
                R.id.inviteCodeLayout, R.id.ll_mine_my_pinglun, R.id.mytask_layout};
        for (int id : needLogin) {
            tap(mine.findViewById(id));
            Intent login = Uc.started();
            assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
            // The default passed is true, so this only passes if each entry really sends the SMS
            // flag as false.
            assertFalse(login.getBooleanExtra(LoginActivity.LOGIN_IS_SMS, true));
        }
    }

    @Test
    public void minePageLoggedInAndLoggingOut() {
        loggedInUser("我的页用户");
        // The token is kept because, after logout, it can only be checked against the server's
        // token list.
        String token = user().getToken();
        MineActivity mine = openMineWithSignInStatus();
        assertEquals(View.VISIBLE, mine.findViewById(R.id.constraint_login_head).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.linear_no_login_head).getVisibility());
        assertEquals("我的页用户", ((TextView) mine.findViewById(R.id.tv_user_nick_name)).getText().toString());
        ImageView signIn = mine.findViewById(R.id.iv_sign_in);
        // A fresh account has not signed in, so the badge must show un_sign.
        Wait.until("the sign-in badge", () -> drawableOf(signIn) == R.drawable.un_sign);

        tap(mine.findViewById(R.id.ll_mine_loginout));
        Dialog confirm = Uc.dialog();
        tap(Uc.withText(confirm.getWindow().getDecorView(), "确定"));
        // The local logout and the header switch happen at once on confirm, while the server-side
        // token removal is awaited separately below.
        assertFalse(user().isLogined());
        assertEquals(View.VISIBLE, mine.findViewById(R.id.linear_no_login_head).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.ll_mine_loginout).getVisibility());
        Wait.until("the login ended on the server", () -> !BackendServer.get().tokens().contains(token));
    }

    @Test
    public void signInOncePerDayFromThePointsEntry() {
        String phone = loggedInUser("签到用户");
        MineActivity first = openMineWithSignInStatus();
        // Both pages are opened before any sign-in, so the second keeps the unsigned state it
        // loaded.
        MineActivity second = openMineWithSignInStatus();
        ImageView badge = first.findViewById(R.id.iv_sign_in);
        Wait.until("not signed in yet", () -> drawableOf(badge) == R.drawable.un_sign
                && drawableOf(second.findViewById(R.id.iv_sign_in)) == R.drawable.un_sign);
        int before = UserRoutes.points(phone);

        // Tapping the points entry while unsigned signs in and opens MyIntegralActivity with
        // IS_SIGN_IN set to true.
        tap(first.findViewById(R.id.myIntegralLayout));
        MyIntegralActivity points = next(MyIntegralActivity.class);
        assertTrue(points.getIntent().getBooleanExtra(MineFragment.IS_SIGN_IN, false));
        assertEquals("签到成功", ((TextView) Uc.dialog().findViewById(android.R.id.message)).getText().toString());
        assertEquals(R.drawable.sign, drawableOf(badge));
        // A sign-in adds 5 points; for example, 120 before becomes 125.
        assertEquals(before + 5, UserRoutes.points(phone));

        // the other page still shows yesterday's state: the server refuses a second sign-in
        tap(second.findViewById(R.id.myIntegralLayout));
        MyIntegralActivity again = next(MyIntegralActivity.class);
        // The stale page's tap sends IS_SIGN_IN as false, and the unchanged total shows the server
        // did not count a second sign-in.
        assertFalse(again.getIntent().getBooleanExtra(MineFragment.IS_SIGN_IN, true));
        assertEquals(before + 5, UserRoutes.points(phone));

        // a new page knows it is done
        ImageView badge3 = openMine().findViewById(R.id.iv_sign_in);
        Wait.until("signed in today", () -> drawableOf(badge3) == R.drawable.sign);
    }

    @Test
    public void signInAnswerAfterThePageIsLeftOpensNothing() throws Exception {
        loggedInUser("晚到用户");
        // the points entry is tapped and the page left before the sign-in answers
        Router.launchMineActivity(host);
        Intent[] intent = new Intent[1];
        Wait.until("the screen MineActivity", () -> (intent[0] = Uc.started()) != null);
        // setup() runs the whole lifecycle, so the page is resumed and sends its start-up
        // requests.
        ActivityController<MineActivity> page = Robolectric.buildActivity(MineActivity.class, intent[0]).setup();
        // awaitQuiet waits up to 2000 ms for the backend to go quiet, and idle() then runs the
        // main-thread work, so the start-up answers are handled before the tap.
        BackendServer.get().awaitQuiet(2000);
        Uc.idle();
        tap(page.get().findViewById(R.id.myIntegralLayout));
        // The page is destroyed right after the tap, before the sign-in answer can be handled.
        page.pause().stop().destroy();
        BackendServer.get().awaitQuiet(2000);
        Uc.idle();
        // Nothing may be started from the destroyed page once its late answer arrives.
        assertEquals(null, shadowOf(page.get()).getNextStartedActivity());
    }

    @Test
    public void dailyTasksDetailsRulesAndRanking() {
        // the seed user earned points on earlier days too
        Uc.logIn("13800000001", "abc12345");
        MyIntegralActivity points = Uc.open(MyIntegralActivity.class, new Intent(host, MyIntegralActivity.class));
        TextView total = points.findViewById(R.id.totalIntegral);
        // The total reads "0" until the server answers, so a non-zero value means it has loaded.
        Wait.until("the total", () -> !"0".equals(total.getText().toString()));
        assertEquals(String.valueOf(UserRoutes.points("13800000001")), total.getText().toString());
        List<String> texts = Uc.screen(points);
        // today's login earned its points
        assertTrue(texts.toString(), texts.contains("每日登录") && texts.contains("签到") && texts.contains("已完成"));
        // The task description is formatted with the same arguments, "2" and 2, that the
        // daily-login row uses.
        assertTrue(texts.toString(), texts.contains(String.format(points.getString(R.string.myintegral_task_desc), "2", 2)));

        tap(points.findViewById(R.id.integralDetail));
        IntegralDetailsActivity details = next(IntegralDetailsActivity.class);
        // The details page must show the same total as the points page.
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
        // The ranking names and the champion's points come from the backend's seeded ranking.
        assertEquals("980", ((TextView) ranking.findViewById(R.id.championIntegralCount)).getText().toString());
        assertEquals("早起的鸟儿", ((TextView) ranking.findViewById(R.id.secondPlaceName)).getText().toString());
        assertEquals("泉水叮咚", ((TextView) ranking.findViewById(R.id.thirdPlaceName)).getText().toString());
        assertTrue(Uc.screen(ranking).contains("大明湖畔"));
    }

    /**
     * Settings is reached through the mine page's entry, as a user would reach it.
     */
    private SettingsActivity openSettings() {
        tap(openMine().findViewById(R.id.setting_layout));
        return next(SettingsActivity.class);
    }

    /**
     * Finds the dialog's view with this exact text and taps it.
     */
    private static void tapText(Dialog dialog, String text) {
        tap(Uc.withText(dialog.getWindow().getDecorView(), text));
    }

    @Test
    public void settingsPushAutoplayCacheAndFontSize() throws Exception {
        // A 300 * 1024 byte file (307200 bytes) in the cache dir makes the reported size exactly
        // "300.00KB".
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pictures.cache");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[300 * 1024]);
        }
        SettingsActivity settings = openSettings();
        TextView cacheSize = settings.findViewById(R.id.setting_cache);
        assertEquals("300.00KB", cacheSize.getText().toString());

        // push: on until the user confirms turning it off
        View push = settings.findViewById(R.id.push_switch);
        assertTrue(push.isSelected());
        tap(push);
        tapText(Uc.dialog(), "取消");
        assertTrue(push.isSelected());
        // The stored flag stays true after a cancel; the default true passed here only applies
        // when the key is missing.
        assertTrue(SpManager.getInstance().get("push_switch_open_statue", true));
        tap(push);
        tapText(Uc.dialog(), "确定");
        assertFalse(push.isSelected());
        assertFalse(SpManager.getInstance().get("push_switch_open_statue", true));

        // autoplay off Wi-Fi
        View autoplay = settings.findViewById(R.id.autoplay_switch);
        boolean was = autoplay.isSelected();
        // The autoplay switch starts from the AAV_DEFAULT_ISAUTO default.
        assertEquals(OnAirConsts.AAV_DEFAULT_ISAUTO, was);
        tap(autoplay);
        assertEquals(!was, autoplay.isSelected());
        // The default passed is the old state, so a value that was never stored would fail this
        // check.
        assertEquals(!was, SpManager.getInstance().get("txqc_mine_is_aav_auto_play", was));

        // cache
        tap(settings.findViewById(R.id.clearCacheLayout));
        tapText(Uc.dialog(), "确定");
        assertFalse(cached.exists());
        // Clearing deletes the file and resets the label to "0MB".
        assertEquals("0MB", cacheSize.getText().toString());

        // font size
        TextView font = settings.findViewById(R.id.currentFontSize);
        assertEquals("中", font.getText().toString());
        tap(settings.findViewById(R.id.imgTxtNewsDetailFont));
        tapText(Uc.dialog(), "大");
        // Picking the option sets size 18, whose label comes from TypeConsts.getTextWithSize(18).
        assertEquals(com.evterio.base.TypeConsts.getTextWithSize(18), font.getText().toString());
        assertEquals(18, RippleApi.getInstance().getCurrentFontSize());
        // The size is saved under TITLE_FONT_SIZE_KEY; 16 is only the default for a missing key.
        assertEquals(18, (int) SpManager.getInstance().get("TITLE_FONT_SIZE_KEY", 16));
    }

    @Test
    public void versionCheckOffersTheNewVersionOrSaysUpToDate() {
        // The backend's version answer offers an update while this flag is set, and tearDown
        // resets it afterwards.
        StartSettings.offerUpdate = true;
        SettingsActivity settings = openSettings();
        assertEquals("1.0.0", ((TextView) settings.findViewById(R.id.tv_version)).getText().toString());
        tap(settings.findViewById(R.id.ll_version));
        // Both the dialog's type and its showing state are checked before its texts are read.
        Wait.until("the update dialog", () -> Uc.dialog() instanceof com.evterio.base.ui.dialog.UpdateVersionDialog
                && Uc.dialog().isShowing());
        assertTrue(Uc.texts(Uc.dialog().getWindow().getDecorView()).toString().contains("修复若干问题"));
        Uc.dialog().dismiss();

        StartSettings.offerUpdate = false;
        tap(settings.findViewById(R.id.ll_version));
        // With the flag cleared, the same tap only produces the up-to-date toast.
        Uc.waitToast("已是最新版本");
    }

    @Test
    public void myCollectionsListAndUncollect() {
        loggedInUser("收藏用户");
        // Collects d2001 and d2003 as this user through CommonApi.addFocus, so exactly those two
        // documents should be listed.
        for (String doc : new String[] {"d2001", "d2003"}) {
            JSONObject keep = new JSONObject();
            keep.put("docId", doc);
            keep.put("docType", "content");
            Uc.post(CommonApi.addFocus(), keep);
        }
        tap(openMine().findViewById(R.id.mycollection_layout));
        CollectionActivity list = next(CollectionActivity.class);
        Uc.waitShown(list, "城市夜景航拍");
        List<String> texts = Uc.screen(list);
        assertTrue(texts.toString(), texts.contains("市区新开三条公交线路"));
        assertFalse(texts.contains("周末好去处：泉水边的老街"));

        // one is taken out of the collection
        androidx.recyclerview.widget.RecyclerView rv = findRecycler(list.getWindow().getDecorView());
        // Which title comes first depends on the list order, so the kept title is taken as
        // whichever of the two was not removed.
        View row = rv.getChildAt(0);
        String gone = ((TextView) row.findViewById(R.id.title)).getText().toString();
        String kept = "城市夜景航拍".equals(gone) ? "市区新开三条公交线路" : "城市夜景航拍";
        // R.id.right is the row's button that removes the document from the collection.
        tap(row.findViewById(R.id.right));
        Uc.waitToast("取消收藏");
        // The removal answers before the list reloads, so the missing title is awaited rather than
        // asserted.
        Wait.until("the list reloaded", () -> !Uc.screen(list).contains(gone));
        assertTrue(Uc.screen(list).contains(kept));
    }

    @Test
    public void followedMediaAccountsListAndUnfollow() {
        String phone = loggedInUser("关注用户");
        JSONObject follow = new JSONObject();
        // Follows media account mn-1002 as this user through Api.attention, so the list should
        // hold only that account.
        follow.put("fansId", user().getUserId());
        follow.put("companyId", OnAirConsts.COMPANY_ID);
        follow.put("attentionFansId", "mn-1002");
        Uc.post(com.evterio.usercenter.network.Api.attention(), follow);

        tap(openMine().findViewById(R.id.ll_mine_myfous_test));
        MyMediaNumActivity list = next(MyMediaNumActivity.class);
        Uc.waitShown(list, "市民热线");
        assertTrue(Uc.screen(list).contains("已关注"));
        assertFalse(Uc.screen(list).contains("城市发布"));
        tap(Uc.withText(list.getWindow().getDecorView(), "已关注"));
        Uc.waitToast("取消关注");
        // The unfollow must reach the backend, not only change the button.
        assertFalse(UserRoutes.follows(phone, "mn-1002"));
        assertTrue(Uc.screen(list).contains("关注"));

        tap(list.findViewById(R.id.ll_more));
        next(MoreMediaNumActivity.class);
    }

    private static androidx.recyclerview.widget.RecyclerView findRecycler(View v) {
        // Searches depth-first and returns the first RecyclerView in pre-order, or null if the
        // tree has none.
        if (v instanceof androidx.recyclerview.widget.RecyclerView) {
            return (androidx.recyclerview.widget.RecyclerView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                androidx.recyclerview.widget.RecyclerView found = findRecycler(((android.view.ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }


    @Test
    public void myFansOfTheUser() {
        Uc.logIn("13800000001", "abc12345");
        FragmentActivity page = Uc.host();
        // The fragment is added straight into the host's content view, since it has no activity of
        // its own here.
        page.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MyFansFragment()).commitNow();
        Uc.waitShown(page, "老李");
        List<String> texts = Uc.screen(page);
        // If either name is missing, indexOf returns -1 and the order check fails; for example, 3
        // < -1 is false.
        assertTrue(texts.toString(), texts.indexOf("老李") < texts.indexOf("阿芳"));
    }

    @Test
    public void myComments() {
        Uc.logIn("13800000001", "abc12345");
        tap(openMine().findViewById(R.id.ll_mine_my_pinglun));
        MineCommentsActivity comments = next(MineCommentsActivity.class);
        Uc.waitShown(comments, "终于不用换乘了，点赞！");
        assertTrue(Uc.screen(comments).contains("市区新开三条公交线路"));
    }

    @Test
    public void myTipOffsUnderReview() {
        loggedInUser("爆料用户");
        JSONObject ugc = new JSONObject();
        ugc.put("title", "路灯坏了");
        ugc.put("htmlContent", "<p>路灯坏了三天</p>");
        ugc.put("author", "爆料用户");
        // A tip-off is created through the news module's createUgc as this user, so it starts out
        // under review.
        Uc.post(com.evterio.news.page.baoliao.network.Api.createUgc(), ugc);

        tap(openMine().findViewById(R.id.mytask_layout));
        MyUgcVideoActivity mine = next(MyUgcVideoActivity.class);
        assertEquals("我的爆料", ((TextView) mine.findViewById(R.id.title)).getText().toString());
        Uc.screen(mine);
        // The tab labels carry spaces inside the text, and tapText matches that text exactly.
        Uc.tapText(mine.getWindow().getDecorView(), "       审核       ");
        Wait.until("the post under review", () -> {
            // Each poll advances the main looper by 100 ms, so the work the tab posted gets to
            // run.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            return Uc.onScreen(mine).contains("路灯坏了");
        });
        Uc.tapText(mine.getWindow().getDecorView(), "      已发布     ");
        // A full second of looper time gives the published tab room to load before its absence is
        // checked.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertFalse("not published yet", Uc.onScreen(mine).contains("路灯坏了"));
    }

    @Test
    public void feedbackNeedsTextAndPhone() {
        loggedInUser("反馈用户");
        tap(openMine().findViewById(R.id.ll_mine_help));
        FeedBackActivity feedback = next(FeedBackActivity.class);
        View submit = feedback.findViewById(R.id.tv_submit);
        type(feedback.findViewById(R.id.et_feed_phone), "13912345678");
        // Submit stays disabled while the text is empty, even when the phone number is filled in.
        assertFalse("no text, no sending", submit.isEnabled());
        type(feedback.findViewById(R.id.et_feed), "希望增加夜间模式");
        // A seven-digit number is refused locally, so the toast can be read at once with no wait.
        type(feedback.findViewById(R.id.et_feed_phone), "1391234");
        tap(submit);
        assertEquals("请输入正确的手机号", Uc.toast());

        // Counting posts first makes get(posts) the first request sent after this point.
        int posts = BackendServer.get().posts().size();
        type(feedback.findViewById(R.id.et_feed_phone), "13912345678");
        tap(submit);
        Wait.until("the feedback sent", feedback::isFinishing);
        assertEquals("提交成功", Uc.toast());
        BackendServer.Call sent = BackendServer.get().posts().get(posts);
        assertTrue(sent.path.endsWith("api/xy/suggestion/v1/create"));
        assertEquals("希望增加夜间模式", sent.param("desc"));
        assertEquals("13912345678", sent.param("phone"));
        assertEquals("advice", sent.param("type"));
    }

    @Test
    public void complaintNeedsTheAccount() {
        loggedInUser("申诉用户");
        ComplainActivity complain = Uc.open(ComplainActivity.class, new Intent(host, ComplainActivity.class));
        View submit = complain.findViewById(R.id.submit_complain);
        type(complain.findViewById(R.id.reason), "账号被误封");
        // Without an account the submit view is not clickable, even when a reason is given.
        assertFalse("no account, no sending", submit.isClickable());
        type(complain.findViewById(R.id.account), "13912345678");
        int posts = BackendServer.get().posts().size();
        tap(submit);
        Wait.until("the complaint sent", complain::isFinishing);
        assertEquals("反馈成功", Uc.toast());
        BackendServer.Call sent = BackendServer.get().posts().get(posts);
        assertEquals("problem", sent.param("type"));
        assertEquals("账号被误封", sent.param("desc"));
        assertEquals("13912345678", sent.param("phone"));
    }

    /** A PNG of a QR code holding text. */
    private static File qrPicture(String text) throws Exception {
        // The UTF-8 hint lets non-ASCII text survive encoding; the 240×240 matrix is then drawn as
        // black and white pixels and saved as a temporary PNG.
        java.util.Map<com.google.zxing.EncodeHintType, Object> hints = new java.util.HashMap<>();
        hints.put(com.google.zxing.EncodeHintType.CHARACTER_SET, "UTF-8");
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240, hints);
        Bitmap bmp = Bitmap.createBitmap(m.getWidth(), m.getHeight(), Bitmap.Config.ARGB_8888);
        for (int y = 0; y < m.getHeight(); y++) {
            for (int x = 0; x < m.getWidth(); x++) {
                bmp.setPixel(x, y, m.get(x, y) ? 0xff000000 : 0xffffffff);
            }
        }
        File f = File.createTempFile("qrcode", ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    private static void pick(Activity act, File picture) {
        // Expects the last tap to have started a GET_CONTENT picker for a result, then answers it
        // with RESULT_OK and the file's Uri.
        ShadowActivity.IntentForResult picker = shadowOf(act).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        shadowOf(act).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void qrCodeOfAPictureIsReadAndOpened() throws Exception {
        // The package manager reports a camera to the app before the scan entry is tapped.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        tap(openMine().findViewById(R.id.ll_scan_code));
        MipcaActivityCapture scan = next(MipcaActivityCapture.class);
        TextView result = scan.findViewById(R.id.tv_scan_result);

        tap(scan.findViewById(R.id.tv_scan_album));
        pick(scan, qrPicture("泉城活动签到码 2024"));
        Wait.until("the text read", () -> "泉城活动签到码 2024".equals(result.getText().toString()));
        // Plain text is shown in the result view and also in a dialog, and the scanner stays open.
        assertTrue(Uc.texts(Uc.dialog().getWindow().getDecorView()).contains("泉城活动签到码 2024"));

        tap(scan.findViewById(R.id.tv_scan_album));
        pick(scan, qrPicture("https://h5.example/pages/activity.html?id=7"));
        // A URL in the picture opens the web view with it as WEB_URL and closes the scanner.
        Wait.until("the page opened", scan::isFinishing);
        Intent web = Uc.started();
        assertEquals("com.evterio.news.page.htmlcontent.WebViewActivity", web.getComponent().getClassName());
        assertEquals("https://h5.example/pages/activity.html?id=7", web.getStringExtra("WEB_URL"));

        // a picture without a code
        MipcaActivityCapture again = Uc.open(MipcaActivityCapture.class, new Intent(host, MipcaActivityCapture.class));
        tap(again.findViewById(R.id.tv_scan_album));
        File plain = File.createTempFile("plain", ".png");
        Bitmap white = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        white.eraseColor(0xffffffff);
        try (FileOutputStream out = new FileOutputStream(plain)) {
            white.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        pick(again, plain);
        TextView none = again.findViewById(R.id.tv_scan_result);
        // An all-white picture holds no code, so the result view shows the not-found text.
        Wait.until("nothing found", () -> "未发现二维码".equals(none.getText().toString()));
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
        // Tab 1 holds the page with the user's own code and its share button.
        selectTab(inviter, 1);
        // Pages are found by searching for a view they contain rather than by index, because the
        // pager's child order need not follow the tab order.
        View myCodePage = pageWith(pager, R.id.share);
        TextView code = myCodePage.findViewById(R.id.inviteCode);
        Wait.until("my code", () -> code.getText().toString().startsWith("QC"));
        tap(myCodePage.findViewById(R.id.share));
        tap(Uc.dialog().findViewById(R.id.copyLayout));
        ClipboardManager clip = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        String shared = clip.getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(shared, shared.startsWith(OnAirConsts.H5_HOST + "pages/invitationCode/details.html"));
        // The shared link ends with A's phone and A's code, so B can enter exactly that code.
        assertTrue(shared, shared.endsWith("&phone=" + a + "&invitationCode=" + code.getText()));

        // B enters it; a wrong code is refused
        String b = loggedInUser("被邀请人");
        InvitationActivity invitee = openInvitations();
        View enter = pageWith(invitee.findViewById(R.id.viewpager), R.id.submit);
        // the input shows from the start; the page has learnt that no code was entered yet when it logs
        // the user's (empty) code on the answer to its user query
        Wait.until("the input", () -> recommendLogged("被邀请人")
                && enter.findViewById(R.id.inputLayout).getVisibility() == View.VISIBLE);
        type(enter.findViewById(R.id.inviteCode), "QC0000");
        tap(enter.findViewById(R.id.submit));
        Uc.waitToast("邀请码不存在");
        type(enter.findViewById(R.id.inviteCode), code.getText().toString());
        tap(enter.findViewById(R.id.submit));
        Uc.waitToast("邀请码填写成功");
        assertEquals(View.VISIBLE, enter.findViewById(R.id.codeInfoLayout).getVisibility());
        assertEquals("已输入邀请码： " + code.getText(), ((TextView) enter.findViewById(R.id.codeTextView)).getText().toString());
        // The backend stores A's code on B's account.
        assertEquals(code.getText().toString(), UserRoutes.userByPhone(b).getString("inviteCode"));

        // A sees the record
        Uc.logIn(a, "pass1234");
        InvitationActivity again = openInvitations();
        selectTab(again, 2);
        View records = pageWith(again.findViewById(R.id.viewpager), R.id.totalCount);
        TextView count = records.findViewById(R.id.totalCount);
        Wait.until("the records", () -> "1".equals(count.getText().toString()));
        // The record shows today's date in yyyy-MM-dd form; Locale.ROOT keeps the digits
        // independent of the device locale.
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.ROOT).format(new java.util.Date());
        assertTrue(Uc.screen(again).contains(today));
    }

    /** Whether the invitation code of the user with this nickname was logged (addActionLogByRecommend). */
    private static boolean recommendLogged(String nickName) {
        // The userName parameter arrives URL-encoded, so it is decoded as UTF-8 before comparing;
        // calls without the parameter are skipped.
        for (BackendServer.Call c : BackendServer.get().logs("addActionLogByRecommend")) {
            if (c.param("userName") != null
                    && nickName.equals(java.net.URLDecoder.decode(c.param("userName"), java.nio.charset.StandardCharsets.UTF_8))) {
                return true;
            }
        }
        return false;
    }

    private static void selectTab(InvitationActivity act, int index) {
        com.google.android.material.tabs.TabLayout tabs = act.findViewById(R.id.scrollable_tab_layout);
        // Taps the tab's own view, as a user would, instead of selecting the tab in code.
        tap(tabs.getTabAt(index).view);
    }

    /** The page of the pager holding a view with this id. */
    private static View pageWith(ViewPager pager, int id) {
        // Returns the first page holding the view, or fails the test with an AssertionError if no
        // page has it.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).findViewById(id) != null) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page with the view");
    }
}
