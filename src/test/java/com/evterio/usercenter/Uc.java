/*
 * Drives the user centre under Robolectric the way a person and the system would. start() marks
 * the first open as done, initialises the base API and clears any saved user. Screens are then
 * built from the intents the shadow application records, laid out at a fixed 1080 x 1920, read as
 * lists of visible texts, and tapped only where a person could tap. Wait.until polls a condition,
 * so network replies and delayed screens are awaited rather than assumed. post and logIn send
 * requests through the app's own HTTP manager and saving utilities, so the login they leave behind
 * is the one the user-data service later reads.
 */
package com.evterio.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.evterio.base.RippleApi;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.manager.userinfo.SaveUserInfoUtils;
import com.evterio.base.manager.userinfo.UserInfoManager;
import com.evterio.base.model.UserInfo;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.utils.MD5;
import com.evterio.usercenter.network.Api;
import com.veldetro.wangjie.jntv.testing.Wait;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** What the user-centre tests share: the start as after the consent, screens as a person meets them, a login. */
final class Uc {
    /**
     * Static helpers only; the private constructor keeps the class from being instantiated.
     */
    private Uc() {}

    /** As the splash screen does after the privacy consent. */
    static void start() {
        // The first-open flag is written before init, in the same order the splash screen uses
        // after consent.
        SpManager.getInstance().setCommit("FIRST_OPEN", false);
        RippleApi.getInstance().init(RuntimeEnvironment.getApplication(), "SPRING");
        // Every test starts logged out; a test that needs a token must run logIn or a login
        // through the screens first.
        UserInfoManager.clearUserInfo();
    }

    /** A screen of another part that opens the user centre. */
    static FragmentActivity host() {
        // setup() takes the activity through create, start and resume, so the host is resumed and
        // can start the user centre's screens as a real one would.
        return Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /** Runs the next activity started (waiting for it), which must be of class cls, as the system would. */
    static <T extends Activity> T next(Class<T> cls) {
        // A one-element array lets the lambda keep the intent it polled, since a local captured by
        // a lambda must be effectively final.
        Intent[] intent = new Intent[1];
        // Each poll removes at most one recorded start, and the first non-null one is kept. An
        // earlier, unrelated start would therefore be taken here and fail the class check below.
        Wait.until("the screen " + cls.getSimpleName(), () -> (intent[0] = started()) != null);
        // Only the component's class name is compared, so a start of any other screen fails here
        // before it is run.
        assertEquals(cls.getName(), intent[0].getComponent().getClassName());
        return open(cls, intent[0]);
    }

    static <T extends Activity> T open(Class<T> cls, Intent intent) {
        // The activity is built from the captured intent so it sees the same extras. It is run to
        // resumed, and the looper is then drained so work it posted during creation has run before
        // the caller looks.
        T act = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return act;
    }

    /** The screen started last, not run, or null. */
    static Intent started() {
        // getNextStartedActivity removes the intent it returns from the shadow's record, so each
        // call gives a different start and returns null once none are left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Drops the record of the screens started so far. */
    static void forgetStarted() {
        // Each call removes one recorded start, so an empty body is enough; the loop ends at the
        // first null.
        while (started() != null) {
            // drained
        }
    }

    static void idle() {
        // Runs every main-looper task that is already due, without advancing the clock; delayed
        // posts stay pending until something like idleFor moves time forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap: only on a view a person can tap. */
    static void tap(View v) {
        // Each check fails the test on a view a person could not tap (hidden, disabled or not
        // clickable), so performClick never reaches a listener the real UI would keep out of
        // reach.
        assertNotNull(v);
        assertTrue("tapped view is not shown", v.isShown());
        assertTrue("tapped view is disabled", v.isEnabled());
        assertTrue("tapped view is not clickable", v.isClickable());
        v.performClick();
        idle();
    }

    /**
     * setText fires the field's text watchers as typing would; a view that is not a TextView fails
     * the cast with a ClassCastException.
     */
    static void type(View v, String text) {
        ((TextView) v).setText(text);
        idle();
    }

    static String toast() {
        // Only the latest toast is seen; a toast replaced by a later one can no longer be matched.
        return ShadowToast.getTextOfLatestToast();
    }

    static void waitToast(String text) {
        // text.equals(toast()) is false while no toast is shown, so the wait keeps polling until
        // this exact text is the latest toast.
        Wait.until("the toast \"" + text + "\"", () -> text.equals(toast()));
    }

    static Dialog dialog() {
        // The latest dialog shown anywhere in the application, not tied to a particular activity.
        return ShadowDialog.getLatestDialog();
    }

    /** The view whose text is text, under root. */
    static View withText(View root, String text) {
        // contentEquals compares the characters of any CharSequence, so styled or spanned text
        // still matches, but only a match of the whole text counts.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        // Depth-first search in child order: with duplicate texts the one earliest in the tree
        // wins. Hidden views are searched as well, unlike in texts.
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = withText(g.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Lays the screen out on a 1080 x 1920 display (lists bind their rows) and returns its visible texts. */
    static List<String> screen(Activity act) {
        idle();
        View root = act.getWindow().getDecorView();
        // EXACTLY specs force the decor view to the full display size, so lists and pagers get
        // real bounds and create their rows.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        // a frame drawn: scrolling views (a pager turning to a tab) move on
        root.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(1, 1, android.graphics.Bitmap.Config.ARGB_8888)));
        idle();
        // Texts come back in tree order, and only from visible subtrees.
        return texts(root);
    }

    /** Like screen, only the texts within the display (not those of a pager's pages beside it). */
    static List<String> onScreen(Activity act) {
        // Lays the screen out first, so the positions read below are current.
        screen(act);
        List<String> out = new ArrayList<>();
        for (String t : texts(act.getWindow().getDecorView())) {
            // withText returns the first view holding a text, so when two views share one, both
            // entries are judged by the first view's position.
            View v = withText(act.getWindow().getDecorView(), t);
            int[] at = new int[2];
            if (v != null) {
                // Only the view's top-left corner is tested. A view starting at (1000, 1800) is
                // kept even though most of it lies outside the display; one starting at x = -10,
                // as on a pager's neighbouring page, is dropped.
                v.getLocationInWindow(at);
            }
            if (v != null && at[0] >= 0 && at[0] < 1080 && at[1] >= 0 && at[1] < 1920) {
                out.add(t);
            }
        }
        return out;
    }

    /** Waits until the laid-out screen shows text. */
    static void waitShown(Activity act, String text) {
        // the clock moves on meanwhile: lists load behind an animated pull-to-refresh
        Wait.until("\"" + text + "\" on " + act.getClass().getSimpleName(), () -> {
            // Each poll advances the clock by 100 ms, so delayed posts and animation frames run
            // before screen() lays out and collects the texts again.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            return screen(act).contains(text);
        });
    }

    /** Taps the text shown under root, that is the tappable view holding it. */
    static void tapText(View root, String text) {
        View v = withText(root, text);
        assertNotNull("no \"" + text + "\" shown", v);
        // Climbs from the text to the nearest clickable ancestor, since rows often carry the
        // listener on a container. If none is clickable, the climb ends at the top view and tap's
        // clickable check fails.
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        tap(v);
    }

    /** Posts a JSON body to the backend as the app does (its HTTP manager, the saved login); returns the reply. */
    static String post(String url, com.alibaba.fastjson.JSONObject body) {
        // The callback turns an error into a reply beginning with "error ", so a failed request
        // still ends the wait instead of leaving it polling.
        List<String> replies = new ArrayList<>();
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, body.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                replies.add(response);
            }

            @Override
            public void onResponseError(Throwable e) {
                replies.add("error " + e);
            }
        });
        Wait.until("the reply of " + url, () -> !replies.isEmpty());
        // Only the first reply is returned.
        return replies.get(0);
    }

    /** Visible texts under root, in order. */
    static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // An INVISIBLE or GONE view hides its whole subtree, so nothing below it is collected.
        // Views laid out off the display still count here.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped, so blank labels add no entries.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /**
     * The WeChat sign-in SDK (a plain stand-in that always fails) answering a granted authorization:
     * the app's auth listener in UMengShareApi gets start and the WeChat user, as from the real SDK.
     */
    static void weChatAuthorizes(String openId, String name) {
        try {
            // Reads the private authListener of the UMengShareApi singleton by reflection and
            // calls it directly, as the SDK's answer would.
            java.lang.reflect.Field f = com.evterio.share.umeng.UMengShareApi.class.getDeclaredField("authListener");
            f.setAccessible(true);
            com.umeng.socialize.UMAuthListener listener =
                    (com.umeng.socialize.UMAuthListener) f.get(com.evterio.share.umeng.UMengShareApi.getInstance());
            // The profile map uses the keys the UMeng social SDK hands back for a WeChat user:
            // uid, name, gender and iconurl.
            java.util.Map<String, String> map = new java.util.HashMap<>();
            map.put("uid", openId);
            map.put("name", name);
            map.put("gender", "男");
            map.put("iconurl", "http://wx.example/head.png");
            // onStart is called before onComplete, in the order an authorization runs.
            listener.onStart(com.umeng.socialize.bean.SHARE_MEDIA.WEIXIN);
            listener.onComplete(com.umeng.socialize.bean.SHARE_MEDIA.WEIXIN, 0, map);
        } catch (ReflectiveOperationException e) {
            // A missing or inaccessible field becomes an AssertionError, so the test fails with
            // the cause attached.
            throw new AssertionError(e);
        }
        // Drains the looper so the screens' reactions to the login have run before the caller
        // checks them.
        idle();
    }

    /**
     * A text a screen keeps from a server's answer in a private field of its fragment in container ("" until the
     * answer came): the one sign that the answer has arrived.
     */
    static String kept(FragmentActivity act, int container, String field) {
        // The fragment currently in container; if there is none, page is null and getClass throws.
        androidx.fragment.app.Fragment page = act.getSupportFragmentManager().findFragmentById(container);
        // Walks up from the runtime class, because getDeclaredField only sees fields declared by
        // that exact class and not inherited ones.
        for (Class<?> c = page.getClass(); c != null; c = c.getSuperclass()) {
            try {
                java.lang.reflect.Field f = c.getDeclaredField(field);
                f.setAccessible(true);
                // The cast fails if the field does not hold a String.
                return (String) f.get(page);
            } catch (NoSuchFieldException e) {
                // declared further up
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }
        // Reached only when no class in the hierarchy declares the field.
        throw new AssertionError(page + " keeps no " + field);
    }

    static IUserData user() {
        // Looks up the user-data service registered with IService, which reads the login that
        // logIn saves.
        return IService.getService(IUserData.class);
    }

    /** Logs in with a password as the login screen does (same request, same saving); returns the token. */
    static String logIn(String phone, String password) {
        com.alibaba.fastjson.JSONObject body = new com.alibaba.fastjson.JSONObject();
        body.put("type", "phoneLogin");
        body.put("phone", phone);
        // The password is sent as its MD5 digest under mmMd5, together with the register source
        // constant, built as the login screen builds it.
        body.put("mmMd5", MD5.Md5(password));
        body.put("registerSource", OnAirConsts.REGISTER_SOURCE);
        List<String> replies = new ArrayList<>();
        DefaultHttpManager.getInstance().postJsonStringForData(2, Api.login(), body.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                replies.add(response);
            }

            @Override
            public void onResponseError(Throwable e) {
                replies.add("error " + e);
            }
        });
        Wait.until("the login reply", () -> !replies.isEmpty());
        UserInfo info = JSON.parseObject(replies.get(0), UserInfo.class);
        // The raw reply is used as the assertion message, so a refused login shows the server's
        // answer; only code 0 goes on to saving. An "error ..." reply fails either in parsing or
        // at this check.
        assertEquals(replies.get(0), 0, info.getCode());
        // Both saves run: first the third-platform info from the raw JSON, then the parsed user.
        // user() sees the login afterwards.
        SaveUserInfoUtils.saveThirdPlatformInfo(replies.get(0));
        SaveUserInfoUtils.saveUserInfo(info);
        return info.getData().getToken();
    }
}
