/*
 * Drives the app's start, login, phone-binding, follow, collection and ask-politics screens under
 * Robolectric, as a user would, and checks each outcome on screen, in the saved user and on the
 * test backend. Helpers at the top open activities from the intents the app itself starts, tap and
 * type only on views that are shown, and idle the main looper after every step so that posted work
 * runs before the next check. Each test builds on shared app state: the saved user, the
 * started-activity queue and the latest toast or dialog. Social login is simulated by calling the
 * social SDK's registered listeners directly.
 */
package com.ixnevex.appfactory;

import static com.evterio.news.NewsTesting.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.dralania.activity.PoliticsObjectListActivity;
import com.dralania.fragment.NavNeedToAskingPoliticsFragment;
import com.ixnevex.appfactory.activity.home.GuideActivity;
import com.ixnevex.appfactory.activity.home.JNSplashActivity;
import com.ixnevex.appfactory.activity.sign.LoginActivity;
import com.ixnevex.appfactory.activity.sign.TelBindSuccessActivity;
import com.ixnevex.appfactory.activity.sign.TelNumberBindActivity;
import com.ixnevex.appfactory.activity.sign.TelNumberBindSettingActivity;
import com.ixnevex.appfactory.fragment.collection.CollectionListFragment;
import com.ixnevex.assembly.util.FileUtil;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.model.user.UserInfo;
import com.ixnevex.newsmodule.activity.FollowActivity;
import com.ixnevex.newsmodule.activity.ImageTextDetailActivity;
import com.ixnevex.newsmodule.utils.CollectionUtils;
import com.umeng_social_sdk_res_lib.SocialLoginControl;
import com.umeng_social_sdk_res_lib.socialuserinfo.SocialUserInfo;
import com.veldetro.wangjie.jntv.testing.Wait;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowToast;

import standin.backend.OtherVersionRoutes;

/** The other version's start, login, phone binding, follow, collection and ask-politics screens, opened by intent as Android would. */
@RunWith(RobolectricTestRunner.class)
public class OtherStartTest {

    /**
     * The Robolectric application that every intent, permission and started-activity check below
     * goes through.
     */
    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Runs every task already due on the paused main looper, so that clicks, text watchers and
     * posted callbacks take effect before the next assertion.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next screen started (waiting for it), which must be of class cls, run as the system would. */
    private static <T extends Activity> T next(Class<T> cls) {
        // A one-element array, because the lambda below may only capture effectively final locals
        // but must hand the polled intent back out.
        Intent[] started = new Intent[1];
        // Each poll removes one intent from the started-activity queue, so an earlier, unrelated
        // start would be consumed here and then fail the class check below.
        Wait.until("the screen " + cls.getSimpleName(), () -> (started[0] = shadowOf(app()).getNextStartedActivity()) != null);
        assertEquals(cls.getName(), started[0].getComponent().getClassName());
        // The activity is built from the very intent the app produced, so its extras reach the new
        // screen as they would on a device.
        return open(cls, started[0]);
    }

    private static <T extends Activity> T open(Class<T> cls, Intent intent) {
        // setup() takes the activity through create, start, resume and visible, as when the system
        // launches it.
        T act = Robolectric.buildActivity(cls, intent).setup().get();
        // Lets work posted during startup (loaders, delayed views) run before the caller inspects
        // the screen.
        idle();
        return act;
    }

    private static void tap(View v) {
        // Both checks make a tap fail where a user could not tap, instead of clicking a hidden or
        // disabled view through code.
        assertTrue("tapped view is not shown", v.isShown());
        assertTrue("tapped view is disabled", v.isEnabled());
        v.performClick();
        idle();
    }

    private static void type(View v, String text) {
        ((TextView) v).setText(text);
        // Setting the text fires the view's text watchers; idling then runs anything they posted.
        idle();
    }

    private static void waitToast(String text) {
        // Matches only the most recent toast, so an earlier toast with the same text still
        // satisfies the wait.
        Wait.until("the toast \"" + text + "\"", () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static void layout(View root) {
        // A fixed 1080 by 1920 exact size; without a measure and layout pass, list and grid views
        // create no child rows for item clicks or touch events to reach.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        idle();
    }

    /**
     * Fills in both fields and submits, but does not wait; callers wait for the screen to finish
     * or for a dialog themselves.
     */
    private static LoginActivity logIn(String phone, String password) {
        LoginActivity login = open(LoginActivity.class, new Intent(app(), LoginActivity.class));
        type(login.findViewById(R.id.phoneNum), phone);
        type(login.findViewById(R.id.password), password);
        tap(login.findViewById(R.id.submitbtn));
        return login;
    }

    private static String startVideo() {
        // The media-info provider in the first test is keyed on this exact path, so it must be
        // built the same way the splash builds its data source.
        return Uri.parse("file:///" + FileUtil.CACHE + "/start_ad2.mp4").getPath();
    }

    /** Starts the video splash, grants what it asks for, waits out its 3 s and skips the start video; returns the next screen. */
    private static Intent startAndSkip(boolean asksPermissions) {
        // The boolean chooses the first-start path, where the splash asks for a permission, or a
        // later start where it asks nothing.
        JNSplashActivity splash = open(JNSplashActivity.class, new Intent(app(), JNSplashActivity.class));
        if (asksPermissions) {
            ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
            // Only the first requested permission is checked; all of them are granted below.
            assertEquals(Manifest.permission.READ_PHONE_STATE, asked.requestedPermissions[0]);
            // Requesting permissions makes Robolectric start the system permission screen; reading
            // it here also clears it from the queue before the splash's own next screen.
            assertEquals("the system's permission screen", "org.robolectric.permissioncontroller",
                    shadowOf(app()).getNextStartedActivity().getPackage());
            // The grant must precede the callback, since a splash that checks the permission again
            // would otherwise still see it denied.
            shadowOf(app()).grantPermissions(asked.requestedPermissions);
            // all PERMISSION_GRANTED (0)
            splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        }

        View skip = splash.findViewById(R.id.splash_adv_ship);
        // Each poll advances the paused clock by 500 ms, so the splash's delayed steps run; after
        // the 3 s wait the skip view appears over the playing video.
        Wait.until("the start video after the splash's 3 s", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);
            return skip.isShown();
        });
        // Nothing may have started yet: the next screen opens only on skip.
        assertNull(shadowOf(app()).getNextStartedActivity());
        tap(skip);
        // Skipping both finishes the splash and starts the next screen, whose intent is returned
        // for the caller to check.
        assertTrue(splash.isFinishing());
        return shadowOf(app()).getNextStartedActivity();
    }

    @Test
    public void splashShowsTheNewGuideOnceThenGoesStraightHome() {
        // the device plays the start video the splash copies out of its assets
        ShadowMediaPlayer.setMediaInfoProvider(source -> source.equals(DataSource.toDataSource(startVideo()))
                ? new ShadowMediaPlayer.MediaInfo(5_000, 0) : null);
        // Compared by class name, as the home screen lives in another module and is never opened
        // here.
        String home = "com.veldetro.wangjie.jntv.ui.activity.SplashActivity";

        // first start: the server's config names two guide pages not seen yet
        Intent guideIntent = startAndSkip(true);
        assertEquals(GuideActivity.class.getName(), guideIntent.getComponent().getClassName());
        GuideActivity guide = open(GuideActivity.class, guideIntent);
        ViewPager pages = guide.findViewById(R.id.guide_pager);
        // Two guide pages come from the server configuration; the enter button below is hidden
        // until the last page.
        assertEquals(2, pages.getAdapter().getCount());
        View enter = guide.findViewById(R.id.guide_enter);
        assertFalse(enter.isShown());
        // turned at once: a page scroll still running when the test ends would leave the main thread's
        // frame scheduled and never run, and the next test's animations would not move
        pages.setCurrentItem(1, false);
        idle();
        tap(enter);
        // The guide, once entered, opens the home screen; the second start below shows it is then
        // skipped.
        assertEquals(home, shadowOf(app()).getNextStartedActivity().getComponent().getClassName());

        // next start: same guide, already seen
        assertEquals(home, startAndSkip(false).getComponent().getClassName());
    }

    @Test
    public void passwordLoginChecksThePasswordWithTheServer() {
        // A wrong password first: the server refuses and a notice dialog stays over the still-open
        // login screen.
        LoginActivity login = logIn("13800000000", "654321");
        Wait.until("the refusal", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.loginNoticeMsg) != null);
        assertEquals("账号或密码错误", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.loginNoticeMsg)).getText().toString());
        assertFalse(login.isFinishing());
        assertFalse(UserInfo.isLogin(login));

        // Dismisses the notice so that the retry's submit tap reaches a shown view.
        ShadowDialog.getLatestDialog().findViewById(R.id.loginNoticeOk).performClick();
        type(login.findViewById(R.id.password), "123456");
        tap(login.findViewById(R.id.submitbtn));
        // A successful login finishes the login screen, then the saved user carries the server's
        // id, nickname and messaging token.
        Wait.until("the login screen closes", login::isFinishing);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        UserInfo user = UserInfo.getUserInfo(login);
        assertEquals("u1", user.getUserid());
        assertEquals("测试用户", user.getNickname());
        assertEquals("rc-u1", user.getRongyunToken());
    }

    /** As the social SDK answers a finished authorization: every registered listener gets the user. */
    private static void socialAuthorizes(String openid, String nickname) {
        // The two empty-looking arguments are left blank; only the open id, nickname and platform
        // matter to the listeners in these tests.
        SocialUserInfo info = new SocialUserInfo(openid, nickname, "", "WEIXIN");
        try {
            // The SDK keeps its listeners in a private static list; get(null) reads it because the
            // field is static.
            java.lang.reflect.Field f = SocialLoginControl.class.getDeclaredField("listeners");
            f.setAccessible(true);
            // Every listener is called, so any screen that registered for the result reacts, as
            // with a real authorization.
            for (Object l : (List<?>) f.get(null)) {
                ((SocialLoginControl.SocialLoginListener) l).getSocialUserInfoComplete(info);
            }
        } catch (ReflectiveOperationException e) {
            // A missing or renamed field fails the test instead of silently calling no listener.
            throw new AssertionError(e);
        }
        // Listener work posted to the main thread runs before the caller looks for the next
        // screen.
        idle();
    }

    /** From a social login without a mobile to the binding screen; returns it with the code typed for phone. */
    private static TelNumberBindActivity bindScreen(String openid, String phone) {
        // screens started before (the follow screen after a first login) are not looked at here
        while (shadowOf(app()).getNextStartedActivity() != null) {
            // dropped
        }
        // The social button registers the login screen's listener, so it must be tapped before
        // socialAuthorizes is called.
        LoginActivity login = open(LoginActivity.class, new Intent(app(), LoginActivity.class));
        tap(login.findViewById(R.id.socialWeiXinLogin));
        socialAuthorizes(openid, "微信用户");
        // A social user without a mobile is sent to the binding screen and the login screen
        // finishes.
        TelNumberBindActivity bind = next(TelNumberBindActivity.class);
        assertTrue(login.isFinishing());
        type(bind.findViewById(R.id.bindNumber), phone);
        tap(bind.findViewById(R.id.getInvalidataNum));
        waitToast("验证码已发送");
        // The backend routes helper gives the code it issued for this phone, so no real code is
        // needed.
        type(bind.findViewById(R.id.bindValidate), OtherVersionRoutes.captcha(phone));
        tap(bind.findViewById(R.id.submitbtn));
        // Submitting shows a confirmation dialog; its OK button completes the binding request.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.bind_ok));
        return bind;
    }

    @Test
    public void socialLoginWithoutAMobileBindsAPhoneNewOrExisting() {
        // a new phone: the account is created, then named and given a password
        TelNumberBindActivity bind = bindScreen("wx-new", "13900000001");
        // A phone no account uses yet leads to the settings screen, where the new account is named
        // and given a password.
        TelNumberBindSettingActivity setting = next(TelNumberBindSettingActivity.class);
        assertTrue(bind.isFinishing());
        type(setting.findViewById(R.id.bindNickName), "新的用户");
        type(setting.findViewById(R.id.bindPassWord), "abc123");
        tap(setting.findViewById(R.id.submitbtn));
        TelBindSuccessActivity done = next(TelBindSuccessActivity.class);
        UserInfo user = UserInfo.getUserInfo(done);
        assertTrue(user.isLogin());
        assertEquals("新的用户", user.getNickname());
        assertEquals("13900000001", user.getMobile());
        // The platform is stored prefixed with the app's name, built from the social login's
        // platform value.
        assertEquals("appfactory_WEIXIN", user.getPlatform());
        tap(done.findViewById(R.id.submitbtn));
        assertTrue(done.isFinishing());
        // the account now logs in with its password, or straight in with WeChat
        UserInfo.saveUserInfo("{}", app());
        LoginActivity again = logIn("13900000001", "abc123");
        Wait.until("the new account logs in", again::isFinishing);
        assertEquals(user.getUserid(), UserInfo.getUserInfo(app()).getUserid());
        // Cleared again, so the social login that follows must find the account by its open id
        // alone.
        UserInfo.saveUserInfo("{}", app());
        LoginActivity weChat = open(LoginActivity.class, new Intent(app(), LoginActivity.class));
        tap(weChat.findViewById(R.id.socialWeiXinLogin));
        socialAuthorizes("wx-new", "微信用户");
        // With a phone bound, the same open id logs straight in with no binding screen.
        Wait.until("the WeChat login", weChat::isFinishing);
        assertEquals(user.getUserid(), UserInfo.getUserInfo(app()).getUserid());

        // a registered phone: the social account joins that user at once
        bindScreen("wx-old", "13800000000");
        // A phone already registered skips the settings screen: the social account is joined to
        // that user, here u1, the password-login user.
        TelBindSuccessActivity joined = next(TelBindSuccessActivity.class);
        assertEquals("u1", UserInfo.getUserInfo(joined).getUserid());
    }

    @Test
    public void firstLoginOpensTheFollowScreenOnce() {
        LoginActivity login = logIn("13800000000", "123456");
        Wait.until("the login screen closes", login::isFinishing);
        FollowActivity follow = next(FollowActivity.class);
        // The follow screen is laid out first so the grid has item views for the clicks below.
        layout(follow.getWindow().getDecorView());
        GridView grid = follow.findViewById(com.ixnevex.newsmodule.R.id.follow_gridView);
        // Six followable items are offered; items 0 and 2 are picked.
        assertEquals(6, grid.getAdapter().getCount());
        shadowOf(grid).performItemClick(0);
        shadowOf(grid).performItemClick(2);
        TextView sure = follow.findViewById(com.ixnevex.newsmodule.R.id.follow_sure);
        // The confirm button shows the count of picked items, two here.
        assertEquals("确定（2）", sure.getText().toString());
        tap(sure);
        assertTrue(follow.isFinishing());

        LoginActivity second = logIn("13800000000", "123456");
        Wait.until("the login screen closes", second::isFinishing);
        idle();
        // The same account logging in again starts nothing, so the follow screen is tied to the
        // first login only.
        assertNull("the follow screen comes only after the first login", shadowOf(app()).getNextStartedActivity());
    }

    /** As a detail screen collects an article for a guest: a copy whose extendField is the catalog id. */
    private static void collected(int id, String title) {
        // A minimal article: id, type and title are the only fields set.
        ArticleItem item = ArticleItem.parse("{\"id\":" + id + ",\"type\":1,\"title\":\"" + title + "\"}");
        // Read back as the catalog id when the collected item is opened, as the detail intent's
        // catalog extra shows below.
        item.extendField = "101";
        CollectionUtils.addCollectionNewsItem(app(), "UserInfo", item);
    }

    @Test
    public void collectionsListWhatWasCollectedOpenAndDeleteBySwipe() {
        collected(1001, "城市公园新增三处健身步道");
        collected(1002, "地铁三号线本周末起延长运营时间");
        // A bare fragment activity hosts the list, as the collection screen needs no particular
        // host here.
        FragmentActivity list = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CollectionListFragment collections = new CollectionListFragment();
        // commitNow attaches the fragment synchronously, so its list view exists before layout.
        list.getSupportFragmentManager().beginTransaction().add(android.R.id.content, collections).commitNow();
        layout(list.getWindow().getDecorView());
        ListView rows = collections.mCatalogContentItemListView;
        assertEquals(2, rows.getAdapter().getCount());
        // Row 0 is the second article collected, so the list is ordered newest first.
        assertNotNull("newest first", withText(rows.getChildAt(0), "地铁三号线本周末起延长运营时间"));

        // Position 1 is therefore the older article, 1001, whose detail screen opens with its
        // catalog.
        shadowOf(rows).performItemClick(1);
        Intent open = shadowOf(app()).getNextStartedActivity();
        assertEquals(ImageTextDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(1001, ((ArticleItem) open.getParcelableExtra("data")).getId());
        assertEquals("101", ((CatalogItem) open.getParcelableExtra("catalog")).getCatid());

        // swipe the first row to the left, then its delete button
        ViewGroup row = (ViewGroup) rows.getChildAt(0);
        // Middle of the first row, so every event lands on that row.
        float y = row.getTop() + row.getHeight() / 2f;
        // One down time for the whole gesture, as a single touch stream requires.
        long t = SystemClock.uptimeMillis();
        // From x 900 to 400, a 500 pixel swipe to the left, which opens the row's hidden menu.
        rows.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 900, y, 0));
        rows.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 700, y, 0));
        rows.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 400, y, 0));
        rows.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 400, y, 0));
        // The row's second child holds the revealed menu; its first view is the delete button.
        View delete = ((ViewGroup) row.getChildAt(1)).getChildAt(0);
        assertEquals("删除", ((TextView) delete).getText().toString());
        delete.performClick();
        idle();
        // Deleting row 0 removes article 1002, leaving only 1001 both in the list and in the
        // stored collection.
        assertEquals(1, rows.getAdapter().getCount());
        assertEquals(1001, ((ArticleItem) rows.getAdapter().getItem(0)).getId());
        assertEquals(1, CollectionUtils.getCollectionNewsList(app(), "UserInfo").size());
    }

    /** The ask-politics tab (com.dralania) of a logged-in user: the object chosen in the chooser shows, and the letter
     * reaches the server with it. */
    @Test
    public void askPoliticsTakesTheChosenObjectToTheServer() {
        LoginActivity login = logIn("13800000000", "123456");
        Wait.until("the login screen closes", login::isFinishing);
        // The tab is hosted in a plain fragment activity, after a login so the letter is sent
        // under u1.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CatalogItem catalog = new CatalogItem();
        catalog.setCatid("301");
        catalog.politics_identification = "问政对象";
        Bundle args = new Bundle();
        args.putParcelable("catalog", catalog);
        NavNeedToAskingPoliticsFragment ask = new NavNeedToAskingPoliticsFragment();
        ask.setArguments(args);
        // The catalog argument carries the catalog id and the label the placeholder text is built
        // from.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, ask).commitNow();
        View page = ask.getView();
        TextView object = page.findViewById(R.id.tv_asking_politics_object_name);
        assertEquals("请选择问政对象", object.getText().toString());

        tap(page.findViewById(R.id.linear_asking_politics_title));
        // Started for result, so the object picked in the chooser can be returned to the host.
        ShadowActivity.IntentForResult choose = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(PoliticsObjectListActivity.class.getName(), choose.intent.getComponent().getClassName());
        PoliticsObjectListActivity chooser = open(PoliticsObjectListActivity.class, choose.intent);
        ListView objects = chooser.findViewById(R.id.politics_object_list);
        // The chooser loads its objects from the server; three are expected before picking.
        Wait.until("the politics objects", () -> objects.getAdapter() != null && objects.getAdapter().getCount() == 3);
        layout(chooser.getWindow().getDecorView());
        shadowOf(objects).performItemClick(0);
        assertTrue(chooser.isFinishing());
        // Robolectric does not pass results between activities, so the chooser's result is handed
        // to the host by hand.
        shadowOf(host).receiveResult(choose.intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        idle();
        assertEquals("市交通运输局", object.getText().toString());

        // the letter type, picked on a chooser page that was turned meanwhile
        tap(page.findViewById(R.id.linear_letter_type));
        // The controller is kept instead of just the activity, so the chooser can be recreated
        // below.
        org.robolectric.android.controller.ActivityController<com.dralania.activity.AppfacLetterTypeActivity> types =
                Robolectric.buildActivity(com.dralania.activity.AppfacLetterTypeActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        // Recreation rebuilds the chooser as a configuration change would, and its list must load
        // again in the new instance.
        types.recreate();
        ListView typeList = types.get().findViewById(R.id.letter_type_list);
        Wait.until("the letter types", () -> typeList.getAdapter() != null && typeList.getAdapter().getCount() == 4);
        layout(types.get().getWindow().getDecorView());
        // Position 1 is picked; the letter below is then sent with type id 2.
        shadowOf(typeList).performItemClick(1);
        assertTrue(types.get().isFinishing());
        idle();
        assertEquals("建议", ((TextView) page.findViewById(R.id.tv_letter_type)).getText().toString());

        type(page.findViewById(R.id.et_asking_politics_title), "公交站台缺少遮雨棚");
        type(page.findViewById(R.id.et_asking_politics_content), "建议在人民路站加装遮雨棚。");
        tap(page.findViewById(R.id.btn_asking_politics_submit));
        waitToast("提交成功");
        // The backend routes helper records each received letter; the last one is the letter just
        // sent.
        JSONObject letter = OtherVersionRoutes.asks().get(OtherVersionRoutes.asks().size() - 1);
        // The first object in the chooser reaches the server as p1, and the user id as u1.
        assertEquals("p1", letter.getString("object_id"));
        assertEquals("2", letter.getString("type_id"));
        assertEquals("公交站台缺少遮雨棚", letter.getString("title"));
        assertEquals("u1", letter.getString("uid"));
    }
}
