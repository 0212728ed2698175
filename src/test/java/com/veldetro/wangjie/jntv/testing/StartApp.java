/*
 * Drives one Robolectric run from the app's first screen to where it comes to rest, as a loop
 * around settle(). After each settling it handles, in this order, a new dialog, a newly started
 * activity, a closed top screen, and otherwise one person-like step, but only on the launcher
 * screen. Any other settled screen ends the loop, and so do 30 s of wall time. show() then reports
 * the top activity's texts and renders its window into a PNG.
 */
package com.veldetro.wangjie.jntv.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start command (README): boots the app in Robolectric as a person meets it — the manifest's Application,
 * then the launcher activity (or -Dstart.activity=<class> with -Dstart.extras=key=value;key=value) — follows the
 * screens it opens, and prints what the top screen shows: its visible texts, and a PNG in
 * target/start-screen.png. On the way it acts as a person would: in a dialog it taps the button whose text is one
 * of -Dstart.tap (default 同意,跳过: the privacy consent of a first start); on the launcher screen, when it waits
 * for a person, it taps such a text (the startup ad's skip), or swipes a pager of pages on to its last page and
 * taps that page (the welcome pages). App time runs five times faster than real time (the boot image and the ad
 * wait on it); a screen counts as settled after -Dstart.quiet real milliseconds (default 1000) without news.
 * The backend stand-in is started by HostSetupPlugin. Not part of the test suite (its name doesn't match
 * Surefire's test patterns): run with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /**
     * Read once when the class loads; entries are compared with whole view texts, so each
     * comma-separated entry must match a text exactly, with no trimming.
     */
    private static final List<String> TAPS = Arrays.asList(System.getProperty("start.tap", "同意,跳过").split(","));

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("[start] application: " + app.getClass().getName());
        String launcher = launcherActivity(app);
        Intent intent = firstIntent(app, launcher);
        if (intent == null) {
            System.out.println("[start] no launcher activity in the manifest yet");
            return;
        }
        // Done before the first screen runs, so any screen that later binds PlayService gets a
        // real binder.
        PlayServiceBinding.asOnDevice();
        Activity top = run(intent);
        long quiet = Long.getLong("start.quiet", 1000);
        // A hard wall-clock cap on the whole walk, however many screens and dialogs come up.
        long end = System.currentTimeMillis() + 30_000;
        Dialog seen = null;
        while (System.currentTimeMillis() < end) {
            Intent next = settle(top, seen, quiet);
            Dialog dialog = ShadowDialog.getLatestDialog();
            // The last dialog handled is kept in seen, so a dialog still showing after its tap
            // does not send the loop round again; a different dialog does.
            if (dialog != null && dialog != seen && dialog.isShowing()) {
                seen = dialog;
                View root = dialog.getWindow().getDecorView();
                System.out.println("[start] dialog: " + brief(texts(root)));
                View button = findTap(root);
                if (button != null) {
                    System.out.println("[start] taps " + ((TextView) button).getText());
                    button.performClick();
                }
                // Back to settle() before looking at screens, since a tap may close the dialog,
                // open a screen or finish the activity.
                continue;
            }
            if (next != null) {
                System.out.println("[start] " + top.getClass().getSimpleName() + " opens " + next.getComponent().getClassName());
                // The previous activity is not destroyed; only the newest one is watched from here
                // on.
                top = run(next);
                continue;
            }
            if (top.isFinishing()) {
                System.out.println("[start] " + top.getClass().getSimpleName() + " closed, nothing else opened");
                break;
            }
            // a screen the app opened has settled: that is what the person sees
            if (!top.getClass().getName().equals(launcher)) break;
            // the launcher screen is on the way: it may wait for a person (welcome pages, an ad to skip),
            // else it waits on its own (the boot image)
            actAsPerson(top);
        }
        show(top);
    }

    private static String launcherActivity(Application app) {
        // Asks the package manager for this package's MAIN/LAUNCHER activities; with several
        // matches the first is taken, and none gives null.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        return found.isEmpty() ? null : found.get(0).activityInfo.name;
    }

    private static Intent firstIntent(Application app, String launcher) throws ClassNotFoundException {
        // -Dstart.activity wins over the manifest launcher; a class name that cannot be loaded
        // ends the run with ClassNotFoundException.
        String cls = System.getProperty("start.activity", "");
        Intent intent;
        if (!cls.isEmpty()) {
            intent = new Intent(app, Class.forName(cls));
        } else if (launcher != null) {
            intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClassName(app, launcher);
        } else {
            return null;
        }
        // Example: start.extras=id=5;title=a=b gives string extras id to "5" and title to "a=b",
        // splitting at the first '='; parts without a key, such as "=x" or an empty string, are
        // skipped.
        for (String kv : System.getProperty("start.extras", "").split(";")) {
            int eq = kv.indexOf('=');
            if (eq > 0) intent.putExtra(kv.substring(0, eq), kv.substring(eq + 1));
        }
        return intent;
    }

    @SuppressWarnings("unchecked")
    private static Activity run(Intent intent) throws ClassNotFoundException {
        // The intent must name a component; setup() takes the activity through create, start and
        // resume before it is returned.
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * Lets the app run (main looper, network threads, app time) until it opens a screen (returned), shows a new
     * dialog, closes the top screen, or nothing of that happened for quietMillis.
     */
    static Intent settle(Activity top, Dialog seen, long quietMillis) throws InterruptedException {
        // The window starts on entry; since any event returns at once, reaching the end means
        // quietMillis passed without one.
        long end = System.currentTimeMillis() + quietMillis;
        while (System.currentTimeMillis() < end) {
            // Each pass moves app time 100 ms while only about 20 ms of real time are slept, which
            // is how app time runs ahead of the wall clock.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            // This takes the intent off the started list; an intent without a component, such as
            // an implicit action, is dropped here and not seen again.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) return next;
            Dialog d = ShadowDialog.getLatestDialog();
            if ((d != null && d != seen && d.isShowing()) || top.isFinishing()) return null;
            Thread.sleep(20);
        }
        // A last idle without advancing time runs whatever is already due before the caller
        // inspects the screen.
        shadowOf(Looper.getMainLooper()).idle();
        return null;
    }

    /** One step a person takes on a screen waiting for them; false when it offers none. */
    private static boolean actAsPerson(Activity top) {
        View root = top.getWindow().getDecorView();
        // Tap targets win over pages: a matching text is tapped even when a pager is also on
        // screen.
        View button = findTap(root);
        if (button != null) {
            System.out.println("[start] taps " + ((TextView) button).getText());
            button.performClick();
            return true;
        }
        ViewPager pager = shownPager(root);
        if (pager == null || pager.getAdapter() == null || pager.getAdapter().getCount() == 0) return false;
        int last = pager.getAdapter().getCount() - 1;
        // Example: with 3 pages on index 0, it moves to index 1 and prints page 2 of 3; it moves
        // one page per call, without animation, so each step gets a settle() in between.
        if (pager.getCurrentItem() < last) {
            System.out.println("[start] swipes to page " + (pager.getCurrentItem() + 2) + " of " + (last + 1));
            pager.setCurrentItem(pager.getCurrentItem() + 1, false);
            return true;
        }
        View page = currentPage(pager);
        // On the last page only a clickable page is tapped; otherwise the screen offers nothing
        // and false is returned.
        if (page != null && page.isClickable()) {
            System.out.println("[start] taps page " + (last + 1) + " of " + (last + 1));
            page.performClick();
            return true;
        }
        return false;
    }

    private static ViewPager shownPager(View v) {
        // A hidden view hides its whole subtree, so the search does not descend into it; the first
        // shown pager in depth-first order is used.
        if (!v.isShown()) return null;
        if (v instanceof ViewPager) return (ViewPager) v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                ViewPager found = shownPager(g.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The page in view: the child under the pager's middle. */
    private static View currentPage(ViewPager pager) {
        // x is the pager's middle in its scrolled coordinates; with pages side by side, width 1080
        // scrolled to 2160 gives x 2700, inside the third page at 2160..3240.
        int x = pager.getScrollX() + pager.getWidth() / 2;
        for (int i = 0; i < pager.getChildCount(); i++) {
            View c = pager.getChildAt(i);
            if (c.getVisibility() == View.VISIBLE && c.getLeft() <= x && x < c.getRight()) return c;
        }
        return null;
    }

    private static View findTap(View v) {
        if (!v.isShown()) return null;
        // Matches the exact text of any shown, clickable TextView, and Button counts because it
        // extends TextView.
        if (v instanceof TextView && TAPS.contains(((TextView) v).getText().toString()) && v.isClickable()) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = findTap(g.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void show(Activity top) throws Exception {
        View root = top.getWindow().getDecorView();
        System.out.println("[start] top screen: " + top.getClass().getName());
        for (String t : texts(root)) System.out.println("[start]   " + t);
        // The window is laid out again at a fixed 1080x1920 before drawing, so the picture has
        // this size whatever size the screen had.
        int w = 1080, h = 1920;
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        // The path is relative to the working directory; FileOutputStream throws
        // FileNotFoundException when the target directory does not exist.
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[start] picture: " + png.getAbsolutePath());
    }

    /** Texts shortened to one line each. */
    private static List<String> brief(List<String> texts) {
        List<String> out = new ArrayList<>();
        for (String t : texts) {
            String one = t.replaceAll("\\s+", " ");
            // Runs of whitespace, newlines included, become one space; a text over 40 chars keeps
            // its first 40 plus an ellipsis, so 50 chars print as 41.
            out.add(one.length() > 40 ? one.substring(0, 40) + "…" : one);
        }
        return out;
    }

    private static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View v, List<String> texts) {
        // Unlike the tap search, this checks only the view's own visibility, not its parents'; a
        // non-visible group skips its whole subtree, and blank texts are left out.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.toString().trim().length() > 0) texts.add(t.toString().trim());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), texts);
        }
    }
}
