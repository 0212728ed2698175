/*
 * Holds the static helpers the news tests share. started() and logIn() set up app and user state
 * the same way the splash and login screens do; config() and logIn() make real requests and block
 * on until() for their callbacks. until() and settle() both run the main looper in steps of 50 ms
 * of looper time, with short real sleeps between steps so replies from other threads can arrive.
 * The remaining helpers find and drive views: opening started screens, swiping, and collecting
 * texts, views and rows.
 */
package com.evterio.news;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.evterio.base.RippleApi;
import com.evterio.base.business.CommonApi;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.manager.userinfo.SaveUserInfoUtils;
import com.evterio.base.manager.userinfo.UserInfoManager;
import com.evterio.base.model.UserInfo;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.utils.MD5;
import com.evterio.news.model.configmodel.BottomMenuInfo;
import com.evterio.news.model.configmodel.ConfigResult;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * What the news tests share: the start as the splash screen leaves it (config from the backend stand-in,
 * RippleApi), a user logged in the way the password login screen does it, and the screen driving
 * (main looper with the clock running, so animations and delayed posts happen; swipes; texts on screen).
 */
public final class NewsTesting {
    /**
     * A holder of static helpers, never instantiated.
     */
    private NewsTesting() {}

    /** As the splash screen does after the privacy consent. */
    public static void started() {
        SpManager.getInstance().set("FIRST_OPEN", false);
        RippleApi.getInstance().init(RuntimeEnvironment.getApplication(), "SPRING");
    }

    /** The product config the splash screen asks for (queryProductHome). */
    public static ConfigResult config() {
        List<String> got = new ArrayList<>();
        // The callback records the body, or null on error, and until() below blocks until either
        // one has arrived.
        DefaultHttpManager.getInstance().callForStringData(1, CommonApi.queryAppConfigNew(), null, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String result) {
                got.add(result);
            }

            @Override
            public void onResponseError(Throwable e) {
                got.add(null);
            }
        });
        until("the config", () -> !got.isEmpty());
        // A null entry means the error callback ran, and it is reported here as a failed
        // assertion.
        assertNotNull("the config answered", got.get(0));
        return JSON.parseObject(got.get(0), ConfigResult.class);
    }

    /** The bottom menu of the config as the splash screen hands it to HomeActivity. */
    public static ArrayList<BottomMenuInfo> menus() {
        // Every call makes a new config request and returns a new list, which is why the channel
        // test can poll it until the server's order changes.
        return new ArrayList<>(config().getData().getMenu());
    }

    /** Logs in with a seed user's phone and password as LoginPwdFragment does; returns the user id. */
    public static String logIn(String phone, String password) {
        com.alibaba.fastjson.JSONObject json = new com.alibaba.fastjson.JSONObject();
        json.put("type", "phoneLogin");
        json.put("phone", phone);
        // The password goes out as its MD5 hash under mmMd5, never as plain text.
        json.put("mmMd5", MD5.Md5(password));
        json.put("registerSource", OnAirConsts.REGISTER_SOURCE);
        List<String> got = new ArrayList<>();
        DefaultHttpManager.getInstance().postJsonStringForData(2, com.evterio.usercenter.network.Api.login(), json.toString(),
                new DefaultHttpCallback<String>() {
                    @Override
                    public void handleResponse(String s) {
                        got.add(s);
                    }

                    @Override
                    public void onResponseError(Throwable e) {
                        got.add(null);
                    }
                });
        until("the login", () -> !got.isEmpty());
        UserInfo info = JSON.parseObject(got.get(0), new TypeReference<UserInfo>() {
        });
        // Saving the user info is what later requests use to act as this user; the returned id is
        // only for the caller.
        SaveUserInfoUtils.saveUserInfo(info);
        return info.getData().getId();
    }

    /** Seed user u1001 of the user-centre stand-in. */
    public static String logIn() {
        return logIn("13800000001", "abc12345");
    }

    /** SpManager keeps its values across Robolectric's tests. */
    public static void logOut() {
        UserInfoManager.clearUserInfo();
        // Besides clearing the info, the stored id and token are overwritten with empty strings.
        UserInfoManager.saveUserId("");
        UserInfoManager.saveToken("");
    }

    /** Runs the main looper with its clock going forward until the condition holds (10 s of real time at most). */
    public static void until(String what, BooleanSupplier condition) {
        // The deadline is in real time. Each step sleeps at least 10 ms, so 10 s allows about 1000
        // steps at most, which is up to about 50 s of looper time.
        long end = System.currentTimeMillis() + 10_000;
        // The condition is checked before each step, so when it already holds the looper does not
        // run at all.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            step();
        }
    }

    /** Lets the screen run for a while (network replies, animations). */
    public static void settle(long millis) {
        // settle(200) runs at most about 20 steps, which is up to about 1 s of looper time.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            step();
        }
    }

    private static void step() {
        // Advancing the clock by 50 ms runs the delayed posts and animation frames that fall due;
        // the real sleep gives other threads time to post replies back to the main looper.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            // An interrupt is turned into a test failure rather than being swallowed.
            throw new AssertionError(e);
        }
    }

    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) {
        try {
            // The activity class comes from the intent's component, so the caller's T must match
            // it or the unchecked cast fails later.
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The next screen the activity (or the application, for a non-activity context) started. */
    public static Intent started(Activity from) {
        // getNextStartedActivity removes the intent from the queue, so each start is returned only
        // once. Starts made through the application context are looked for when the activity has
        // none.
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return next;
    }

    public static String startedClass(Activity from) {
        Intent next = started(from);
        // Gives null when nothing was started or when the intent has no component.
        return next == null || next.getComponent() == null ? null : next.getComponent().getClassName();
    }

    /** A finger moving over the view from fromY to toY (pixels in the view), as a pull. */
    public static void swipe(View v, float fromY, float toY) {
        long down = SystemClock.uptimeMillis();
        // The swipe runs down the horizontal centre of the view.
        float x = v.getWidth() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, fromY, 0));
        long t = down;
        // There are 20 moves, each after 16 ms of looper time, at evenly spaced y values: from 0
        // to 1000, for example, the moves go 50, 100, … 1000.
        for (int i = 1; i <= 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            t = SystemClock.uptimeMillis();
            v.dispatchTouchEvent(MotionEvent.obtain(down, t, MotionEvent.ACTION_MOVE, x, fromY + (toY - fromY) * i / 20, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(down, t, MotionEvent.ACTION_UP, x, toY, 0));
    }

    /** The texts of a whole screen, laid out on a tall display so that every row of its lists is there. */
    public static List<String> screen(Activity a) {
        View root = a.getWindow().getDecorView();
        // Exact specs of 1080 by 8000 force a layout tall enough for lists to create all their
        // rows before the texts are read.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 8000);
        return texts(root);
    }

    /** The visible texts under a view, in order. */
    public static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // A view that is GONE or INVISIBLE is skipped together with everything under it.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            // Texts are trimmed, and empty or blank ones are left out.
            if (t != null && t.toString().trim().length() > 0) {
                out.add(t.toString().trim());
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    /** The visible view showing exactly this text, or null. */
    public static View withText(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        // The match is exact and untrimmed, unlike texts(), and the first match in depth-first
        // order is returned.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = withText(g.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** All views of a class under a view. */
    public static <T extends View> List<T> all(View v, Class<T> cls) {
        List<T> out = new ArrayList<>();
        all(v, cls, out);
        return out;
    }

    private static <T extends View> void all(View v, Class<T> cls, List<T> out) {
        // The starting view itself can match, and visibility is not checked, unlike texts().
        if (cls.isInstance(v)) {
            out.add(cls.cast(v));
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                all(g.getChildAt(i), cls, out);
            }
        }
    }

    /** The row at a position of a list, scrolled into view. */
    public static View row(RecyclerView rv, int position) {
        rv.scrollToPosition(position);
        // The scroll only takes effect after a layout pass, so the settle must come before the
        // holder lookup.
        settle(100);
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position + " laid out", h);
        return h.itemView;
    }
}
