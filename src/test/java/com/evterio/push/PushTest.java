/*
 * Drives the notification click handler that UMPushHelper.init leaves on PushAgent. The test reads
 * that handler back by reflection, hands it UMessage objects shaped like the push SDK's, and then
 * checks which activity intent the app starts next. Each test starts from reset StartSettings and
 * an emptied ActivityCollector, with the play service bound as on a device, and tearDown calls
 * StartTest.closeAll. The cold-start case follows the push extra from the splash's PUSH_MODEL
 * extra to home, which then opens the article. The running-app case maps each articleType to its
 * screen.
 */
package com.evterio.push;

import static com.veldetro.wangjie.jntv.ui.activity.StartTest.closeAll;
import static com.veldetro.wangjie.jntv.ui.activity.StartTest.home;
import static com.veldetro.wangjie.jntv.ui.activity.StartTest.next;
import static com.veldetro.wangjie.jntv.ui.activity.StartTest.openedIntents;
import static com.veldetro.wangjie.jntv.ui.activity.StartTest.run;
import static com.veldetro.wangjie.jntv.ui.activity.StartTest.started;
import static com.veldetro.wangjie.jntv.ui.activity.StartTest.tap;
import static com.veldetro.wangjie.jntv.ui.activity.StartTest.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.utils.ActivityCollector;
import com.evterio.news.page.htmlcontent.WebViewActivity;
import com.evterio.news.page.newsdetail.CommonNewsDetailActivity;
import com.evterio.news.page.piccollection.PicturesCollectionActivity;
import com.evterio.news.page.topic.TopicDetailActivity;
import com.evterio.news.page.txqc.LiveDetailActivity;
import com.evterio.news.page.videodetail.VideoDetailActivity;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;
import com.veldetro.wangjie.jntv.R;
import com.veldetro.wangjie.jntv.testing.PlayServiceBinding;
import com.veldetro.wangjie.jntv.ui.activity.HomeActivity;
import com.veldetro.wangjie.jntv.ui.activity.SplashActivity;

import java.lang.reflect.Field;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import standin.backend.StartSettings;

/**
 * A tapped push notification opens its target screen by the message's type, handed over as the push SDK does
 * to the click handler UMPushHelper.init registers: while the app runs, and on a cold start through the splash.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PushTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        StartSettings.reset();
        // ActivityCollector.activities is static, so activities left over from an earlier test
        // would otherwise still be seen in this one.
        ActivityCollector.activities.clear();
        PlayServiceBinding.asOnDevice();
    }

    @After
    public void tearDown() {
        closeAll();
    }

    @Test
    public void onAColdStartThePushOpensThroughTheSplashOverHome() throws Exception {
        // the process starts for the tap; consent was given before: the Application registers the handler
        SpManager.getInstance().setCommit("FIRST_OPEN", false);
        // The handler must be registered before the click, because handler() asserts that
        // mClickHandler is set. With no activity collected yet, the push goes through the splash
        // instead of straight to its screen.
        UMPushHelper.init(app);
        String push = "{\"docId\":\"doc-push-1\",\"articleType\":\"1\",\"title\":\"地铁三号线开通试运营\"}";
        click(push);
        // With nothing running, the splash is started carrying the whole extra as JSON text in
        // PUSH_MODEL, here with docId doc-push-1.
        Intent splash = next(SplashActivity.class);
        assertEquals("doc-push-1", new JSONObject(splash.getStringExtra("PUSH_MODEL")).getString("docId"));

        SplashActivity s = run(splash);
        // The skip view only shows once the startup ad is up, so waitAd polls for it before the
        // tap moves on to home.
        tap(waitAd(s).findViewById(R.id.skip));
        Intent homeIntent = next(HomeActivity.class);
        HomeActivity home = run(homeIntent);
        Intent article = null;
        // Keeps the last opened intent aimed at CommonNewsDetailActivity. Intents without a
        // component are skipped, so getComponent() is never dereferenced when it is null.
        for (Intent i : openedIntents()) {
            if (i.getComponent() != null && CommonNewsDetailActivity.class.getName().equals(i.getComponent().getClassName())) article = i;
        }
        assertNotNull("home opens the pushed article", article);
        assertEquals("doc-push-1", article.getStringExtra("DOC_ID"));
        // Home must still be alive so that leaving the article returns to it.
        assertFalse("home stays under the article", home.isFinishing());
    }

    @Test
    public void whileTheAppRunsEachTypeOpensItsScreen() throws Exception {
        // Home is already running, so each push opens its target directly. The assertNull confirms
        // that nothing was queued before the first click.
        HomeActivity home = home();
        assertNull(started());
        String url = "http://news.example/h5/details/details.html?docid=d7";

        // An extra with a url and no articleType goes to the web page, which receives the url as
        // WEB_URL.
        Intent i = open("{\"url\":\"" + url + "\",\"title\":\"城市生活节\"}", WebViewActivity.class);
        assertEquals(url, i.getStringExtra("WEB_URL"));
        i = open("{\"docId\":\"d1\",\"articleType\":\"1\"}", CommonNewsDetailActivity.class);
        assertEquals("d1", i.getStringExtra("DOC_ID"));
        i = open("{\"docId\":\"d2\",\"articleType\":\"2\"}", PicturesCollectionActivity.class);
        assertEquals("d2", i.getStringExtra("DOC_ID"));
        i = open("{\"docId\":\"d3\",\"articleType\":\"3\"}", VideoDetailActivity.class);
        assertEquals("d3", i.getStringExtra("DOC_ID"));
        // Type 5 passes docId as roomId and title as roomName instead of DOC_ID.
        i = open("{\"docId\":\"room-1\",\"articleType\":\"5\",\"title\":\"城市发布会\",\"liveRoomType\":\"video\"}", LiveDetailActivity.class);
        assertEquals("room-1", i.getStringExtra("roomId"));
        assertEquals("城市发布会", i.getStringExtra("roomName"));
        i = open("{\"articleType\":\"6\",\"url\":\"" + url + "\"}", WebViewActivity.class);
        assertEquals(url, i.getStringExtra("WEB_URL"));
        // Both type 7 and a bare type of "special" reach the topic page with docId as TOPIC_ID;
        // with type 7 the source is passed as "special".
        i = open("{\"docId\":\"t1\",\"articleType\":\"7\",\"title\":\"城市更新\"}", TopicDetailActivity.class);
        assertEquals("t1", i.getStringExtra("TOPIC_ID"));
        assertEquals("special", i.getStringExtra("SOURCE_TYPE"));
        i = open("{\"docId\":\"t2\",\"type\":\"special\"}", TopicDetailActivity.class);
        assertEquals("t2", i.getStringExtra("TOPIC_ID"));

        // Type 4 has no target: no activity starts and home stays up.
        click("{\"docId\":\"d9\",\"articleType\":\"4\"}");
        assertNull("an unknown type opens nothing", started());
        assertFalse(home.isFinishing());
    }

    @Test
    public void anUnreadablePushBringsHomeToTheFront() throws Exception {
        HomeActivity home = home();
        handler().handleMessage(app, new UMessage(new JSONObject("{\"body\":{\"title\":\"t\"}}")));
        // no extra at all: "null" is no push model
        Intent i = next(HomeActivity.class);
        // The handler is given the Application context, and starting an activity from a
        // non-activity context needs FLAG_ACTIVITY_NEW_TASK.
        assertTrue((i.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertFalse(home.isFinishing());
    }

    // ----

    private static SplashActivity waitAd(SplashActivity s) {
        // Polls until the skip view is shown, then returns the same splash for chaining.
        runUntil("the startup ad", () -> s.findViewById(R.id.skip).isShown());
        return s;
    }

    /** A tap on a notification whose extra is extraJson, as the push SDK reports it. */
    private void click(String extraJson) throws Exception {
        // msg_id, display_type and body give the message the shape of a real notification. extra
        // carries the test's push fields, parsed from extraJson so that malformed text fails here
        // rather than inside the handler.
        JSONObject msg = new JSONObject().put("msg_id", "m1").put("display_type", "notification")
                .put("body", new JSONObject().put("title", "推送").put("text", "点击查看"))
                .put("extra", new JSONObject(extraJson));
        handler().handleMessage(app, new UMessage(msg));
    }

    private UmengNotificationClickHandler handler() throws Exception {
        // PushAgent keeps the registered handler in the private field mClickHandler, so reflection
        // reads the exact object init installed. getDeclaredField throws NoSuchFieldException if
        // that field is absent.
        Field f = PushAgent.class.getDeclaredField("mClickHandler");
        f.setAccessible(true);
        UmengNotificationClickHandler h = (UmengNotificationClickHandler) f.get(PushAgent.getInstance(app));
        assertNotNull("UMPushHelper.init registered a click handler", h);
        return h;
    }

    /** Taps the push and returns the screen it opened, which must be of cls and declared in the manifest. */
    private Intent open(String extraJson, Class<? extends Activity> cls) throws Exception {
        click(extraJson);
        Intent i = next(cls);
        // resolveActivity returns null when the manifest lacks the activity, so this catches a
        // screen that is started but not declared.
        assertNotNull(cls.getSimpleName() + " is declared", app.getPackageManager().resolveActivity(i, 0));
        return i;
    }
}
