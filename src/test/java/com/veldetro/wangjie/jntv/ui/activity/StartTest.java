package com.veldetro.wangjie.jntv.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.evterio.base.RippleApi;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.musicplay.Music;
import com.evterio.base.musicplay.PlayService;
import com.evterio.base.utils.ActivityCollector;
import com.evterio.frequencyroom.livelist.newui.LiveNewFragment;
import com.evterio.news.HomeFragment;
import com.evterio.news.page.htmlcontent.WebViewActivity;
import com.evterio.news.page.htmlcontent.WenZhengFragment;
import com.evterio.news.page.huodong.HuoDongFragment;
import com.evterio.usercenter.mine.ZhuanTiFragment;
import com.veldetro.wangjie.jntv.R;
import com.veldetro.wangjie.jntv.testing.PlayServiceBinding;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import standin.backend.BackendServer;
import standin.backend.StartSettings;

/**
 * The start path as a person meets it, from the launcher activity against the backend stand-in (seed
 * start/config.json): the privacy consent, welcome pages, boot image and startup ad, then home with the
 * configured bottom tabs, their fragments, the audio bar, leaving, grey mode and the update check.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {
    /**
     * Expected in this order on the home bar; tests compare the whole list, so an added, missing
     * or reordered tab fails them.
     */
    static final List<String> TABS = Arrays.asList("首页", "视听", "问政", "活动", "专题");
    /**
     * Centre colours of the seeded boot picture, ad picture and first welcome page, as shows()
     * compares them.
     */
    private static final int BOOT = 0xFF1E88E5, AD = 0xFFFB8C00, WELCOME_1 = 0xFF43A047;

    /**
     * The service registered for binding in setUp; tests compare it with what home hands on and
     * drive playback through it.
     */
    private PlayService playService;

    @Before
    public void setUp() {
        StartSettings.reset();
        // The list is static, so it is emptied here to keep one test's activities out of the next.
        ActivityCollector.activities.clear();
        playService = PlayServiceBinding.asOnDevice();
    }

    @After
    public void tearDown() {
        // Runs even when a test fails, so a failed test's screens do not stay registered into the
        // next one.
        closeAll();
    }

    @Test
    public void firstStartLeavingThePrivacyDialogClosesTheApp() {
        SplashActivity splash = launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The consent dialog is built during setup(), so it is already the latest dialog right
        // after launch().
        tap(withText(dialog.getWindow().getDecorView(), "不同意"));
        assertFalse(dialog.isShowing());
        assertTrue(splash.isFinishing());
        // Lets timers run, so a delayed start would show up as a started activity.
        runFor(1000);
        assertNull("nothing opens", started());
        // FIRST_OPEN defaults to true when absent, so this holds whether the preference was left
        // unset or written back as true.
        assertTrue("the next start asks again", SpManager.getInstance().get("FIRST_OPEN", true));
        assertNull("no config was asked for", SpManager.getInstance().get("APP_MAIN_COLOR_KEY"));
    }

    @Test
    public void firstStartAgreeingShowsTheWelcomePagesThenHomeWithTheConfiguredTabs() {
        SplashActivity splash = launch();
        tap(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同意"));
        View welcome = splash.findViewById(R.id.welcomeViewPager);
        waitFor("the welcome pages", welcome::isShown);
        ViewPager pages = welcome.findViewById(R.id.viewPager);
        assertEquals(3, pages.getAdapter().getCount());
        // waitFor, not runUntil: the picture loads in real time, and app time must not move on
        // meanwhile.
        waitFor("the first welcome picture", () -> shows(currentPage(pages), WELCOME_1));
        assertNull("no ad on a first start", started());
        // Jumps without animation, so the page is in view as soon as the call returns.
        pages.setCurrentItem(1, false);
        tap(currentPage(pages));
        assertNull("only the last page leads on", started());
        View open = welcome.findViewById(R.id.tv_open);
        assertFalse(open.isShown());
        pages.setCurrentItem(2, false);
        assertTrue("the open button shows on the last page", open.isShown());
        tap(currentPage(pages));
        // next() takes the intent off the list, so a later started() sees only what opens after
        // this.
        Intent home = next(HomeActivity.class);
        assertTrue(splash.isFinishing());
        assertFalse(SpManager.getInstance().get("FIRST_OPEN", true));

        HomeActivity h = run(home);
        assertEquals(TABS, tabNames(h));
        // The selected tab's name is drawn in the first colour and the others in the second; index
        // 0 is selected on arrival.
        assertEquals(Color.parseColor("#C41034"), tabName(h, 0).getCurrentTextColor());
        assertEquals(Color.parseColor("#757575"), tabName(h, 1).getCurrentTextColor());
        assertTrue(shown(h) instanceof HomeFragment);
    }

    @Test
    public void nextStartShowsTheBootImageThenTheAdWhoseSkipLeadsHome() {
        SplashActivity splash = nextStartUpToTheAd();
        tap(splash.findViewById(R.id.skip));
        next(HomeActivity.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void tappingTheAdOpensItsTargetOverHome() {
        SplashActivity splash = nextStartUpToTheAd();
        tap(splash.findViewById(R.id.adImage));
        // peek leaves the intent on the list, so opened() below still sees both screens in order:
        // home first, then the ad's web page over it.
        Intent target = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        assertEquals(Arrays.asList(HomeActivity.class.getName(), WebViewActivity.class.getName()), opened());
        assertEquals(BackendServer.get().baseUrl() + "h5/start/ad.html", target.getStringExtra("WEB_URL"));
        // 5000 ms of app time lets the ad's own timer run out; home must not be started again when
        // it does.
        runFor(5000);
        assertNull("the ad's time running out opens home no second time", started());
    }

    @Test
    public void aFailedConfigRequestStillReachesHomeWithTheMenusOfTheLastConfig() {
        // The first, successful start stores a config; the second start fails its config request
        // and must fall back to that config.
        tap(nextStartUpToTheAd().findViewById(R.id.skip));
        next(HomeActivity.class);

        StartSettings.configFails = true;
        SplashActivity splash = launch();
        // A one-element array lets the lambda keep the intent it takes, since started() removes it
        // and cannot be asked twice.
        Intent[] got = new Intent[1];
        runUntil("home", () -> (got[0] = started()) != null);
        Intent home = got[0];
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        runFor(1000);
        assertNull("home opens once", started());
        // Home gets no menus in its intent, so the tabs checked below come from the config stored
        // by the first start.
        assertNull("no menus come with it", home.getParcelableArrayListExtra("menu"));
        HomeActivity h = run(home);
        assertEquals(TABS, tabNames(h));
        assertEquals(Color.parseColor("#C41034"), tabName(h, 0).getCurrentTextColor());
        assertEquals(Color.parseColor("#757575"), tabName(h, 4).getCurrentTextColor());
    }

    @Test
    public void everyTabOpensItsFragment() {
        HomeActivity h = home();
        List<Class<?>> expected = Arrays.asList(HomeFragment.class, LiveNewFragment.class, WenZhengFragment.class,
                HuoDongFragment.class, ZhuanTiFragment.class);
        // Tabs are tapped last to first, so every tap changes the selection; the last tap leaves
        // tab 0 selected and tab 4 back in the unselected colour.
        for (int i = expected.size() - 1; i >= 0; i--) {
            tap(tab(h, i));
            runFor(300);
            Fragment f = shown(h);
            assertTrue("tab " + TABS.get(i) + " shows " + f, expected.get(i).isInstance(f));
            assertTrue(f.isVisible());
            assertEquals(Color.parseColor("#C41034"), tabName(h, i).getCurrentTextColor());
        }
        assertEquals(Color.parseColor("#757575"), tabName(h, 4).getCurrentTextColor());
    }

    @Test
    public void theAudioBarShowsWhatPlayServicePlaysUntilItEnds() {
        HomeActivity h = home();
        // the bar's cover turns for ever: frames follow the test's clock (else Robolectric runs them, and time, ahead)
        ShadowChoreographer.setPaused(true);
        assertSame("home hands the bound service on", playService, RippleApi.getInstance().getPlayService());
        View bar = h.findViewById(R.id.radioCircleView);
        assertFalse(bar.isShown());

        String url = BackendServer.get().baseUrl() + "radio/fm1.mp3";
        // MediaInfo(4000, 100) gives the file a 4000 ms duration and a 100 ms preparation delay,
        // so runFor(5000) below plays it to its end.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(4000, 100));
        Music music = new Music();
        music.setType(Music.Type.NEWS);
        music.setId("fm1");
        music.setTitle("城市之声");
        music.setPath(url);
        playService.play(music);
        // runUntil, because preparation and playback move only with app time.
        runUntil("the audio bar", bar::isShown);
        assertTrue(playService.isPlaying());
        assertEquals("城市之声", bar.getContentDescription());

        runFor(5000);
        assertFalse("the bar goes when the audio ends", bar.isShown());
        assertNull(playService.getPlayingMusic());
    }

    @Test
    public void backTwiceWithinTwoSecondsLeaves() {
        HomeActivity h = home();
        h.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(h.isFinishing());
        sleep(2100); // home counts on the wall clock
        h.onBackPressed();
        assertFalse("a press after two seconds only warns again", h.isFinishing());
        // Two toasts: the second press came after the two-second window, so it warned again
        // instead of leaving.
        assertEquals(2, ShadowToast.shownToastCount());
        // The third press comes right after the second, within its window, so home finishes.
        h.onBackPressed();
        assertTrue(h.isFinishing());
    }

    @Test
    public void greyModeFollowsTheConfig() {
        SplashActivity splash = launchNext();
        waitFor("the boot image", () -> shows(splash.findViewById(R.id.adImage), BOOT));
        assertEquals(View.LAYER_TYPE_NONE, splash.getWindow().getDecorView().getLayerType());

        StartSettings.gray = true;
        HomeActivity h = home();
        // Grey mode shows as a hardware layer on the window's decor view; this second start's
        // config carries it.
        assertEquals(View.LAYER_TYPE_HARDWARE, h.getWindow().getDecorView().getLayerType());
    }

    @Test
    public void anUpdateFromTheServerDownloadsAndOffersToInstall() throws Exception {
        StartSettings.offerUpdate = true;
        tap(nextStartUpToTheAd().findViewById(R.id.skip));
        run(next(HomeActivity.class));
        // Waits in real time for the update check's reply, until the latest dialog holds a view
        // with that button text.
        waitFor("the update dialog", () -> withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "更新") != null);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(withText(dialog, "1. 首页底部菜单按配置显示\n2. 修复若干问题"));
        tap(withText(dialog, "更新"));
        // The same dialog view is searched again after the tap, so the button's text was changed
        // in place.
        assertNotNull("the button shows the download", withText(dialog, "下载中"));

        DownloadManager dm = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(dm).getRequestCount());
        // The app stores the id DownloadManager gave it; the shadow's request under that id is the
        // one checked, and -1 is read when the preference is missing.
        long id = SpManager.getInstance().get("APK_DOWNLOAD_ID", -1L);
        DownloadManager.Request request = shadowOf(dm).getRequest(id);
        String url = shadowOf(request).getUri().toString();
        assertEquals(BackendServer.get().baseUrl() + "start/download/update.apk", url);
        // the system's downloader fetches it and tells the app
        try (InputStream in = new URL(url).openStream()) {
            byte[] apk = in.readAllBytes();
            // The two bytes 'P' and 'K' open a zip archive, the container format of an APK.
            assertEquals('P', apk[0]);
            assertEquals('K', apk[1]);
        }
        // The request is marked successful before the broadcast, so a status query made while
        // handling it reads success.
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        runFor(100);
        // The installer is an implicit VIEW intent with the APK mime type, so it has no component.
        Intent install = started();
        assertNotNull("the installer opens", install);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }


    // ---- the way there ----

    private static SplashActivity launch() {
        // Launched with MAIN/LAUNCHER, as from the home screen icon; the controller is kept so
        // that closeAll() destroys it.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
        return keep(Robolectric.buildActivity(SplashActivity.class, intent)).setup().get();
    }

    /** A start after the privacy consent was given. */
    static SplashActivity launchNext() {
        // setCommit writes at once, before the splash reads FIRST_OPEN during setup().
        SpManager.getInstance().setCommit("FIRST_OPEN", false);
        return launch();
    }

    /** A start after the consent, up to the startup ad, which comes after the boot image. */
    public static SplashActivity nextStartUpToTheAd() {
        SplashActivity splash = launchNext();
        assertFalse("no privacy dialog", ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        View skip = splash.findViewById(R.id.skip);
        waitFor("the boot image", () -> shows(splash.findViewById(R.id.adImage), BOOT));
        // The skip button stays hidden while the boot picture shows; only app time, moved by
        // runUntil, brings the ad.
        assertFalse(skip.isShown());
        runUntil("the startup ad", skip::isShown);
        waitFor("the ad's picture", () -> shows(splash.findViewById(R.id.adImage), AD));
        // Nothing has opened yet: the ad holds the start until it is skipped or tapped.
        assertNull(started());
        return splash;
    }

    /**
     * Home as a person reaches it on a later start, skipping the ad; its start is over when, after the update
     * check, it asks for the phone-state permission.
     */
    public static HomeActivity home() {
        tap(nextStartUpToTheAd().findViewById(R.id.skip));
        HomeActivity h = run(next(HomeActivity.class));
        // The request is read off the started list, so it and everything opened before it are gone
        // from the list when home() returns.
        waitFor("the permission request after the update check", () -> {
            Intent i = started();
            return i != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(i.getAction());
        });
        return h;
    }

    /**
     * Static, so helpers called from other test classes record into the same list; closeAll()
     * empties it after each test.
     */
    private static final List<ActivityController<?>> OPEN = new ArrayList<>();

    /**
     * Returns the controller it was given, so calls can chain onto it.
     */
    private static <C extends ActivityController<?>> C keep(C controller) {
        OPEN.add(controller);
        return controller;
    }

    /** Destroys the screens the test ran (home leaves EventBus, its service and receiver), last first. */
    public static void closeAll() {
        for (int i = OPEN.size() - 1; i >= 0; i--) {
            ActivityController<?> c = OPEN.get(i);
            // Activities already destroyed are skipped; the others go through pause, stop and
            // destroy.
            if (!c.get().isDestroyed()) c.pause().stop().destroy();
        }
        OPEN.clear();
    }

    public static <T extends Activity> T run(Intent intent) {
        @SuppressWarnings("unchecked")
        Class<T> cls;
        try {
            // The intent must name a component; a class that cannot be loaded fails the test.
            cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        T a = keep(Robolectric.buildActivity(cls, intent)).setup().get();
        // 100 ms of app time lets what the screen posts on creation run before the caller looks at
        // it.
        runFor(100);
        return a;
    }

    // ---- a person's hands and eyes ----

    public static void tap(View v) {
        assertNotNull(v);
        // Fails on a view that is missing, hidden through any parent or not clickable, just as a
        // finger could not tap it; after the click, the main looper runs what is due without
        // moving time.
        assertTrue("tapped view is not shown: " + v, v.isShown());
        assertTrue(v.isClickable());
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

    static View withText(View root, String text) {
        // contentEquals compares by characters, so a spanned text matches a plain one with the
        // same characters; the first match in depth-first order wins. Unlike findTap, this search
        // also looks inside hidden views.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = withText(g.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Whether an image view shows the picture of that colour; pictures from Glide's disk cache come back
     * re-encoded (JPEG), a shade off.
     */
    static boolean shows(View v, int rgb) {
        int c = colour(v);
        // Each channel must be within 7: 0xFF1E88E5 is matched by a centre of 0x1F86E8 (1, 2 and 3
        // off). A centre of 0 means no picture and never matches.
        return c != 0 && Math.abs(Color.red(c) - Color.red(rgb)) < 8 && Math.abs(Color.green(c) - Color.green(rgb)) < 8
                && Math.abs(Color.blue(c) - Color.blue(rgb)) < 8;
    }

    /** The colour in the middle of the picture an image view shows (fading in or not), 0 while it shows none. */
    static int colour(View v) {
        Drawable d = ((ImageView) v).getDrawable();
        // The top layer of a layer drawable, such as one fading in, is taken as the picture shown.
        if (d instanceof LayerDrawable) d = ((LayerDrawable) d).getDrawable(((LayerDrawable) d).getNumberOfLayers() - 1);
        if (!(d instanceof BitmapDrawable)) return 0;
        Bitmap b = ((BitmapDrawable) d).getBitmap();
        // Samples the bitmap's own centre, whatever scaling the view applies.
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    private static View currentPage(ViewPager pager) {
        // The first child whose bounds contain the pager's middle, with no visibility check on the
        // child.
        int x = pager.getScrollX() + pager.getWidth() / 2;
        for (int i = 0; i < pager.getChildCount(); i++) {
            View c = pager.getChildAt(i);
            if (c.getLeft() <= x && x < c.getRight()) return c;
        }
        return null;
    }

    static View tab(HomeActivity h, int i) {
        // Tabs are the children of the menus layout, in bar order; an index past the end gives
        // null.
        return ((LinearLayout) h.findViewById(R.id.menusLayout)).getChildAt(i);
    }

    static TextView tabName(HomeActivity h, int i) {
        return tab(h, i).findViewById(R.id.tabTvName);
    }

    static List<String> tabNames(HomeActivity h) {
        List<String> names = new ArrayList<>();
        ViewGroup menus = h.findViewById(R.id.menusLayout);
        for (int i = 0; i < menus.getChildCount(); i++) names.add(tabName(h, i).getText().toString());
        return names;
    }

    /** The fragment of the tab in view. */
    static Fragment shown(HomeActivity h) {
        // The first fragment in the manager's order whose view hangs directly in the pager, is
        // visible and has been laid out with a width.
        View page = h.findViewById(R.id.viewPager);
        for (Fragment f : h.getSupportFragmentManager().getFragments()) {
            if (f.isVisible() && f.getView() != null && f.getView().getParent() == page && f.getView().getWidth() > 0) return f;
        }
        return null;
    }

    // ---- screens opened, time ----

    /** The screen opened last (not yet run), or null. */
    public static Intent started() {
        // Each call removes the intent it returns, so a second call gives the one opened before
        // it, or null.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The screen opened last, which must be of cls. */
    public static Intent next(Class<? extends Activity> cls) {
        Intent intent = started();
        assertNotNull("nothing opened, expected " + cls.getSimpleName(), intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The screens opened since last asked, in the order they were opened. */
    public static List<Intent> openedIntents() {
        List<Intent> all = new ArrayList<>();
        // The started list hands out the newest first, so each intent is inserted at the front to
        // restore opening order.
        for (Intent i = started(); i != null; i = started()) all.add(0, i);
        return all;
    }

    /** The classes (or actions) of the screens opened since last asked, in the order they were opened. */
    static List<String> opened() {
        List<String> all = new ArrayList<>();
        // Implicit intents, such as the permission request or the installer, are listed by their
        // action.
        for (Intent i : openedIntents()) all.add(i.getComponent() == null ? i.getAction() : i.getComponent().getClassName());
        return all;
    }

    /** Waits (real time: network, pictures; app time stands still) until the condition holds. */
    public static void waitFor(String what, BooleanSupplier condition) {
        // 1000 checks with 10 ms sleeps: at least about 10 s of real time before giving up; each
        // pass runs only what is already due.
        for (int step = 0; !condition.getAsBoolean(); step++) {
            if (step == 1000) throw new AssertionError("timed out waiting for " + what);
            ShadowLooper.idleMainLooper();
            sleep(10);
        }
    }

    /** Lets app time run (timers) in steps of 50 ms until the condition holds, for up to 30 s of it. */
    public static void runUntil(String what, BooleanSupplier condition) {
        for (int step = 0; !condition.getAsBoolean(); step++) {
            // 600 steps of 50 ms make the 30 s of app time; real time per step is only the 5 ms
            // sleep plus the work done.
            if (step == 600) throw new AssertionError("timed out waiting for " + what);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            sleep(5);
        }
    }

    /** Lets app time run for millis. */
    static void runFor(long millis) {
        // Time moves in whole 50 ms steps, so millis is rounded up: runFor(120) moves 150 ms.
        for (long t = 0; t < millis; t += 50) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            sleep(5);
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
