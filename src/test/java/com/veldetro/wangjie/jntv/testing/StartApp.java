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

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start command (README): boots the app in Robolectric as a person meets it — the manifest's Application,
 * then the launcher activity (or -Dstart.activity=<class> with -Dstart.extras=key=value;key=value) — follows the
 * screens it opens for a while, and prints what the top screen shows: its visible texts, and a PNG in
 * target/start-screen.png. A dialog on the way is answered as a person would, by tapping the button whose text
 * is -Dstart.tap (default 同意, the privacy consent of a first start). The backend stand-in is started by HostSetupPlugin. Not part of the test suite
 * (its name doesn't match Surefire's test patterns): run with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("[start] application: " + app.getClass().getName());
        Intent intent = firstIntent(app);
        if (intent == null) {
            System.out.println("[start] no launcher activity in the manifest yet");
            return;
        }
        Activity top = run(intent);
        long seconds = Long.getLong("start.seconds", 8);
        String tap = System.getProperty("start.tap", "同意");
        for (int hop = 0; hop < 10; hop++) {
            settle(top, seconds * 1000);
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                List<String> texts = new ArrayList<>();
                collect(dialog.getWindow().getDecorView(), texts);
                System.out.println("[start] dialog: " + texts);
                View button = find(dialog.getWindow().getDecorView(), tap);
                if (button != null) {
                    System.out.println("[start] taps " + tap);
                    button.performClick();
                    continue;
                }
            }
            Intent next = shadowOf(top).getNextStartedActivity();
            if (next == null) next = shadowOf(app).getNextStartedActivity();
            if (next == null || next.getComponent() == null) break;
            System.out.println("[start] " + top.getClass().getSimpleName() + " opens " + next.getComponent().getClassName());
            top = run(next);
        }
        show(top);
    }

    private static Intent firstIntent(Application app) throws ClassNotFoundException {
        String cls = System.getProperty("start.activity", "");
        Intent intent;
        if (!cls.isEmpty()) {
            intent = new Intent(app, Class.forName(cls));
        } else {
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
            if (found.isEmpty()) return null;
            intent = main.setClassName(app, found.get(0).activityInfo.name);
        }
        for (String kv : System.getProperty("start.extras", "").split(";")) {
            int eq = kv.indexOf('=');
            if (eq > 0) intent.putExtra(kv.substring(0, eq), kv.substring(eq + 1));
        }
        return intent;
    }

    @SuppressWarnings("unchecked")
    private static Activity run(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
        return c.get();
    }

    /** Lets the main looper and the network threads run for a while. */
    static void settle(Activity top, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end && !top.isFinishing()) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void show(Activity top) throws Exception {
        View root = top.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        System.out.println("[start] top screen: " + top.getClass().getName());
        for (String t : texts) System.out.println("[start]   " + t);
        int w = 1080, h = 1920;
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[start] picture: " + png.getAbsolutePath());
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = find(g.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void collect(View v, List<String> texts) {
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
