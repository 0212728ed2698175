/*
 * Robolectric tests that drive the news module's reading screens from launch to result. Each test
 * starts a screen through JumpUtils or Router from a plain launcher activity, opens the intent
 * that was started, and waits for content served by BackendServer. It then checks views, web view
 * loads, media players, EventBus events and the activities started next. RecordingWebView shadows
 * the platform web view and records every URL loaded and the remote debugging flag, in static
 * fields shared by all tests in the class. tearDown logs out and restores the stored text size
 * settings so one test's login or font choice does not carry into the next.
 */
package com.evterio.news.page;

import static com.evterio.news.NewsTesting.all;
import static com.evterio.news.NewsTesting.logIn;
import static com.evterio.news.NewsTesting.logOut;
import static com.evterio.news.NewsTesting.open;
import static com.evterio.news.NewsTesting.screen;
import static com.evterio.news.NewsTesting.settle;
import static com.evterio.news.NewsTesting.started;
import static com.evterio.news.NewsTesting.startedClass;
import static com.evterio.news.NewsTesting.texts;
import static com.evterio.news.NewsTesting.until;
import static com.evterio.news.NewsTesting.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.evterio.base.RippleApi;
import com.evterio.base.manager.AppConfig;
import com.evterio.base.business.event.AddLikeEvent;
import com.evterio.base.business.event.AttentionEvent;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.musicplay.PlayService;
import com.evterio.base.router.Router;
import com.evterio.news.NewsTesting;
import com.evterio.news.R;
import com.evterio.news.page.comment.CommentReplyDetailActivity;
import com.evterio.news.page.newsdetail.CommonNewsDetailActivity;
import com.evterio.news.page.newsdetail.NewDetailWebView;
import com.evterio.news.page.scenewebview.SceneWebViewFragment;
import com.evterio.news.page.txqc.LiveDetailActivity;
import com.evterio.news.utils.JumpUtils;
import com.evterio.news.utils.NewsMediaPlayer;
import com.evterio.news.widget.FontResizeView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.util.DataSource;

import standin.backend.BackendServer;

/**
 * Reading: the article page (CommonNewsDetailActivity as Router.launchMediaNumNewsActivity opens it), with
 * its web content, font size, read aloud, like, collect, share and comments; the video, picture set, topic,
 * column and live pages; the comment pages. Against the backend stand-in; seed docs in
 * standin/backend/news/docs.json (1001 an article with a voice version and 23 comments).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = NewsDetailTest.RecordingWebView.class)
public class NewsDetailTest {

    /**
     * Seeded title of document 1001; the title view, the share card and the topic list are each
     * checked against it.
     */
    private static final String ARTICLE = "滨江公园改造完工 市民周末可免费游览";

    /**
     * Launcher for each test: Router and JumpUtils calls are made from it, and started(act) reads
     * back the intent it was asked to start.
     */
    private FragmentActivity act;

    @Before
    public void setUp() {
        NewsTesting.started();
        // setup() takes the launcher through create, start and resume so it is in a state to start
        // other activities.
        act = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Logging out here keeps a logged-in test from leaking into guestLikingIsSentToLogIn,
        // which relies on starting as a guest.
        logOut();
        // Level 1 is the AppConfig.zoomSize index a fresh article is expected to use, and 16
        // matches the default passed when the title size is read back.
        SpManager.getInstance().set("txqc_commoninfo_textsize", 1);
        SpManager.getInstance().setCommit("TITLE_FONT_SIZE_KEY", 16);
        // The font size held in memory on the RippleApi singleton is reset as well, since
        // restoring only the stored values would leave the singleton at whatever the font test
        // chose.
        com.evterio.base.RippleApi.getInstance().setCurrentFontSize(16);
    }

    /** The article page as a link to a document opens it (JumpUtils → Router). */
    private Activity article(String docId) {
        // The intent's target is asserted before opening it, so a routing change fails here rather
        // than later as missing views. The page is returned only once the title view exists and
        // has text, meaning the detail has arrived.
        JumpUtils.jumpDetailNew(act, docId);
        Intent intent = started(act);
        assertEquals(CommonNewsDetailActivity.class.getName(), intent.getComponent().getClassName());
        Activity page = open(intent);
        until("the article's title", () -> page.findViewById(R.id.newsTitle) != null
                && ((TextView) page.findViewById(R.id.newsTitle)).getText().length() > 0);
        return page;
    }

    /**
     * The header holds an X5 web view; the first one found under it is used.
     */
    private static com.tencent.smtt.sdk.WebView x5Of(NewDetailWebView header) {
        return all(header, com.tencent.smtt.sdk.WebView.class).get(0);
    }

    private static android.webkit.WebView webViewOf(NewDetailWebView header) {
        // The X5 view in turn holds a platform android.webkit.WebView, which is the view the
        // Robolectric shadow and RecordingWebView see; get(0) throws if there is none.
        return all(x5Of(header), android.webkit.WebView.class).get(0);
    }

    @Test
    public void articleShowsItsContentInTheDetailPageAndItsCommentsUnderIt() {
        Activity page = article("1001");
        assertEquals(ARTICLE, ((TextView) page.findViewById(R.id.newsTitle)).getText().toString());
        assertEquals("推荐", ((TextView) page.findViewById(com.evterio.base.R.id.title)).getText().toString());
        assertEquals("阅读 1203", ((TextView) page.findViewById(R.id.viewCount)).getText().toString());

        // the body: the app's detail page, handed the detail once it has loaded
        android.webkit.WebView web = webViewOf(page.findViewById(R.id.webHeader));
        // The body comes from a page bundled in the app's assets and talks to the app through the
        // bridge registered under the name "android".
        assertEquals("file:///android_asset/detail/details.html", shadowOf(web).getLastLoadedUrl());
        assertNotNull("the page's bridge", shadowOf(web).getJavascriptInterface("android"));
        // the engine reports the page loaded (to the page's own client, as the x5 web view does)
        com.tencent.smtt.sdk.WebView x5 = x5Of(page.findViewById(R.id.webHeader));
        // loaded is static and shared by every test, so it is cleared here so that the count of
        // two below covers only the scripts sent after the page-finished callback.
        RecordingWebView.loaded.clear();
        // The Robolectric web view never finishes a load by itself, so the page-finished callback
        // is invoked by hand on the X5 view's own client.
        x5.getWebViewClient().onPageFinished(x5, "file:///android_asset/detail/details.html");
        settle(200);
        List<String> calls = RecordingWebView.loaded;
        // Order matters: the first script hands the detail, body text included, to
        // getDetailsSuccess, and only then is funWithApp called; after that the background cover
        // v_bg is hidden.
        assertEquals(2, calls.size());
        assertTrue(calls.get(0), calls.get(0).startsWith("javascript:getDetailsSuccess({"));
        assertTrue(calls.get(0), calls.get(0).contains("经过一年的改造，滨江公园于本周正式完工"));
        assertEquals("javascript:funWithApp()", calls.get(1));
        assertEquals(View.GONE, page.findViewById(R.id.v_bg).getVisibility());

        // the newest comments under it
        until("the comments", () -> texts(page.findViewById(R.id.hotComment)).contains("现场气氛很热烈。（第23楼）"));
    }

    /** Web views that remember every URL they were asked to load (scripts included). */
    @Implements(android.webkit.WebView.class)
    public static class RecordingWebView extends ShadowWebView {
        /**
         * Shared by all instances and all tests; only the article content test clears it, and
         * other tests read the shadow's last loaded URL instead.
         */
        static final List<String> loaded = new ArrayList<>();
        /**
         * Holds the last value passed to setWebContentsDebuggingEnabled; the live room test
         * expects it to be false.
         */
        static boolean debugging;

        /**
         * Replaces the platform's static method, so only the flag is recorded and the real call is
         * not made.
         */
        @Implementation
        public static void setWebContentsDebuggingEnabled(boolean enabled) {
            debugging = enabled;
        }

        @Implementation
        @Override
        protected void loadUrl(String url) {
            // Recorded before delegating so ShadowWebView still tracks the last loaded URL; script
            // URLs sent through loadUrl are recorded too.
            loaded.add(url);
            super.loadUrl(url);
        }
    }

    @Test
    public void fontSizeChosenFromTheMorePanelZoomsTheTextAndIsKept() {
        Activity page = article("1001");
        android.webkit.WebView web = webViewOf(page.findViewById(R.id.webHeader));
        // A fresh article uses zoom level 1 because tearDown stores level 1.
        assertEquals((int) AppConfig.zoomSize.get(1), web.getSettings().getTextZoom());

        // rightButton opens the more panel, and its text change item opens a second dialog with
        // the size slider; getLatestDialog picks the newest dialog each time.
        page.findViewById(com.evterio.base.R.id.rightButton).performClick();
        Dialog panel = ShadowDialog.getLatestDialog();
        panel.findViewById(com.evterio.share.R.id.ll_text_change).performClick();
        Dialog fonts = ShadowDialog.getLatestDialog();
        assertTrue(fonts.isShowing());
        FontResizeView levels = all(fonts.getWindow().getDecorView(), FontResizeView.class).get(0);
        // Settling lets the slider be laid out so getWidth is not zero; width minus one is its
        // last pixel, so a 300 pixel slider is tapped at x = 299, its far right end.
        settle(100);
        float x = levels.getWidth() - 1;
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same spot 50 ms apart make a tap. The far right picks the top
        // level, which the test expects as zoomSize index 3 and a title size of 20.
        levels.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        levels.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, 10, 0));
        assertEquals((int) AppConfig.zoomSize.get(3), web.getSettings().getTextZoom());
        assertEquals(20, (int) SpManager.getInstance().get("TITLE_FONT_SIZE_KEY", 16));

        // the next article opens in the chosen size
        Activity next = article("1002");
        // The second article reads level 3 back from storage, which shows the choice was kept and
        // not only applied to the page it was made on.
        assertEquals((int) AppConfig.zoomSize.get(3), webViewOf(next.findViewById(R.id.webHeader)).getSettings().getTextZoom());
    }

    @Test
    public void readAloudPlaysTheArticlesVoiceAndPauses() {
        // The voice URL is built from the backend's base URL and registered with ShadowMediaPlayer
        // as lasting 60000 ms with no preparation delay, so the player can take it as a data
        // source.
        String voice = BackendServer.get().baseUrl() + "news/media/voice-1001.wav";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice), new ShadowMediaPlayer.MediaInfo(60_000, 0));
        Activity page = article("1001");
        View button = page.findViewById(R.id.voiceBtn);
        // The button is shown only once the article's detail has arrived with a voice version.
        until("the voice button", () -> button.getVisibility() == View.VISIBLE);
        button.performClick();
        NewsMediaPlayer player = NewsMediaPlayer.getMediaPlayer(page);
        settle(200);
        // The platform player is read by reflection from NewsMediaPlayer's private field so its
        // data source and playing state can be checked.
        MediaPlayer mp = mediaPlayer(player);
        assertEquals(DataSource.toDataSource(voice), shadowOf(mp).getDataSource());
        assertTrue(mp.isPlaying());
        // A second click on the same button pauses the same player, so the button toggles.
        button.performClick();
        assertFalse(mp.isPlaying());

        // an article without a voice version has no button
        Activity plain = article("1002");
        settle(300);
        // Document 1002 has no voice version, so after settling its button stays GONE.
        assertEquals(View.GONE, plain.findViewById(R.id.voiceBtn).getVisibility());
    }

    @Test
    public void articleReadAloudToItsEndCanBeReadAloudAgain() {
        // as HomeActivity does once its PlayService is bound (reading aloud pauses that player)
        RippleApi.getInstance().setPlayService(Robolectric.setupService(PlayService.class));
        // The finally block clears the service from the RippleApi singleton so later tests do not
        // see this one.
        try {
            Activity page = article("1002");
            // rightButton2 starts reading aloud with the speech synthesizer.
            View readAloud = page.findViewById(com.evterio.base.R.id.rightButton2);
            readAloud.performClick();
            // The overlay shows, goes away at the end of the reading, and shows again after a
            // second click, which proves a finished reading can be started again.
            until("the reading", NewsDetailTest::readingShown);
            until("the reading's end", () -> !readingShown());
            readAloud.performClick();
            until("the reading again", NewsDetailTest::readingShown);
        } finally {
            RippleApi.getInstance().setPlayService(null);
        }
    }

    /** The floating reader the speech synthesizer shows while it speaks (an overlay window). */
    private static boolean readingShown() {
        // The reader is not in the activity's view tree; it is added through the application's
        // WindowManager, so the root views that the shadow window manager holds are searched for
        // cl_float_view.
        Object wm = RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            if (v.findViewById(com.evterio.base.R.id.cl_float_view) != null) {
                return true;
            }
        }
        return false;
    }

    private static MediaPlayer mediaPlayer(NewsMediaPlayer player) {
        try {
            // The field is looked up by name, so renaming it makes this throw and the test fails
            // with an AssertionError.
            Field f = NewsMediaPlayer.class.getDeclaredField("mMediaPlayer");
            f.setAccessible(true);
            return (MediaPlayer) f.get(player);
        } catch (ReflectiveOperationException e) {
            // Reflection failures become AssertionError so the test fails without the helper
            // needing a throws clause.
            throw new AssertionError(e);
        }
    }

    /** Records the AddLikeEvents posted. */
    public static class Likes {
        final List<AddLikeEvent> events = new ArrayList<>();

        @Subscribe
        public void on(AddLikeEvent e) {
            events.add(e);
        }
    }

    @Test
    public void likeAndCollectAreKeptForTheUser() {
        // Liking and collecting need a logged-in user; as a guest the click opens the login page
        // instead.
        logIn();
        Likes likes = new Likes();
        // Registered before the page opens so no event is missed, and unregistered in finally
        // because EventBus.getDefault() is shared by the whole process.
        EventBus.getDefault().register(likes);
        try {
            Activity page = article("1001");
            View bar = page.findViewById(R.id.news_bottom_bar);
            until("the like count", () -> !likes(page).isEmpty());
            // The expected count is the shown count plus one, so "12" becomes "13"; parseInt
            // throws if the count is not plain digits.
            String liked = String.valueOf(Integer.parseInt(likes(page)) + 1);
            bar.findViewById(R.id.like_layout).performClick();
            until("liked", () -> likes(page).equals(liked));
            until("the like event", () -> !likes.events.isEmpty());
            bar.findViewById(R.id.collectPic).performClick();
            // The collected state is read from the resource id the icon's drawable was created
            // from.
            until("collected", () -> drawableIs(bar.findViewById(R.id.collectPic), R.mipmap.news_common_collected));

            // opened again: liked and collected
            Activity again = article("1001");
            View bar2 = again.findViewById(R.id.news_bottom_bar);
            // Reopening shows the raised count and both icons set, which proves the like and the
            // collect were kept by the backend and not only drawn on the first page.
            until("the like count", () -> likes(again).equals(liked));
            until("collected", () -> drawableIs(bar2.findViewById(R.id.collectPic), R.mipmap.news_common_collected));
            assertTrue(drawableIs(bar2.findViewById(R.id.likePic), R.mipmap.news_common_like_yes));
        } finally {
            EventBus.getDefault().unregister(likes);
        }
    }

    /** The like count next to the article (its share row). */
    private static String likes(Activity page) {
        return ((TextView) page.findViewById(R.id.tv_like_num)).getText().toString();
    }

    private static boolean drawableIs(View image, int res) {
        android.graphics.drawable.Drawable d = ((android.widget.ImageView) image).getDrawable();
        // A missing drawable counts as no match; the resource id comes from the Robolectric
        // drawable shadow.
        return d != null && shadowOf(d).getCreatedFromResId() == res;
    }

    @Test
    public void guestLikingIsSentToLogIn() {
        Activity page = article("1001");
        View bar = page.findViewById(R.id.news_bottom_bar);
        until("the like count", () -> !likes(page).isEmpty());
        bar.findViewById(R.id.like_layout).performClick();
        // The login page is named as a string because this test does not reference the user center
        // module's class.
        assertEquals("com.evterio.usercenter.login.LoginActivity", startedClass(page));
    }

    @Test
    public void articleSharedToWeChatCarriesItsTitleAndLink() {
        // lastShared is static, so it is reset first and the wait below only passes on a share
        // made by this test.
        ShareAction.lastShared = null;
        Activity page = article("1001");
        // The WeChat item of the share row under the article; the share must carry the WEIXIN
        // platform and a web card whose URL contains the document id.
        page.findViewById(R.id.detailShareView).findViewById(R.id.ll_share_wechat).performClick();
        until("the share sent", () -> ShareAction.lastShared != null);
        assertEquals(SHARE_MEDIA.WEIXIN, ShareAction.lastShared.getPlatform());
        UMWeb web = (UMWeb) ShareAction.lastShared.getMedia();
        assertEquals(ARTICLE, web.getTitle());
        assertTrue(web.getUrl(), web.getUrl().contains("1001"));
    }

    @Test
    public void commentWrittenUnderTheArticleShowsThere() {
        logIn();
        Activity page = article("1002");
        View bar = page.findViewById(R.id.news_bottom_bar);
        // Settling lets the bottom bar finish binding before the comment box is opened.
        settle(500);
        bar.findViewById(R.id.tv_letme_say).performClick();
        // The comment box is a CommentDialog nested as a child fragment of one of the page's
        // fragments, and its view exists only once the dialog has been created.
        until("the comment box", () -> page.getWindow().getDecorView().getRootView() != null && commentBox(page) != null);
        View box = commentBox(page);
        ((EditText) box.findViewById(com.evterio.add_comment.R.id.editview2)).setText("公园很漂亮");
        box.findViewById(com.evterio.add_comment.R.id.commentSend).performClick();
        // A sent comment must appear in the hotComment list under the article.
        until("the new comment under the article", () -> texts(page.findViewById(R.id.hotComment)).contains("公园很漂亮"));
    }

    private static View commentBox(Activity page) {
        // Only child fragments one level down are searched; a CommentDialog added straight to the
        // activity is found by replyBox but not by this helper.
        for (androidx.fragment.app.Fragment f : ((FragmentActivity) page).getSupportFragmentManager().getFragments()) {
            for (androidx.fragment.app.Fragment c : f.getChildFragmentManager().getFragments()) {
                if (c instanceof com.evterio.add_comment.CommentDialog && c.getView() != null) {
                    return c.getView();
                }
            }
        }
        return null;
    }

    @Test
    public void commentsPageOpensTheRepliesOfACommentAndTakesAReply() {
        logIn();
        Activity page = article("1001");
        // comment_layout opens the full comments list as a separate activity.
        page.findViewById(R.id.news_bottom_bar).findViewById(R.id.comment_layout).performClick();
        Activity comments = open(started(page));
        until("all comments", () -> texts(comments.getWindow().getDecorView()).contains("现场气氛很热烈。（第23楼）"));
        // The link whose text carries the reply count 3 matches the three seeded replies checked
        // below.
        View more = withText(comments.getWindow().getDecorView(), "查看全部3条回复>");
        assertNotNull(more);
        more.performClick();
        Intent repliesIntent = started(comments);
        assertEquals(CommentReplyDetailActivity.class.getName(), repliesIntent.getComponent().getClassName());
        Activity replies = open(repliesIntent);
        // All three seeded replies must be on the replies screen before a new reply is written.
        until("the replies", () -> screen(replies).containsAll(List.of("我也这么觉得。", "说得对。", "同感！")));

        replies.findViewById(R.id.tv_letme_say).performClick();
        until("the reply box", () -> replyBox(replies) != null);
        View box = replyBox(replies);
        ((EditText) box.findViewById(com.evterio.add_comment.R.id.editview2)).setText("一起去看看");
        box.findViewById(com.evterio.add_comment.R.id.commentSend).performClick();
        until("the reply listed", () -> screen(replies).contains("一起去看看"));
    }

    /**
     * The first CommentDialog with a view wins, whether it is a top-level fragment or a child one
     * level down.
     */
    private static View replyBox(Activity page) {
        for (androidx.fragment.app.Fragment f : ((FragmentActivity) page).getSupportFragmentManager().getFragments()) {
            if (f instanceof com.evterio.add_comment.CommentDialog && f.getView() != null) {
                return f.getView();
            }
            for (androidx.fragment.app.Fragment c : f.getChildFragmentManager().getFragments()) {
                if (c instanceof com.evterio.add_comment.CommentDialog && c.getView() != null) {
                    return c.getView();
                }
            }
        }
        return null;
    }

    @Test
    public void videoPageShowsTheVideoAndItsRelatedOnes() {
        // The video's URL is registered with ShadowMediaPlayer so the player can take it as a data
        // source; the document type "3" is passed as a string.
        String url = BackendServer.get().baseUrl() + "news/media/video-3001.wav";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60_000, 0));
        Bundle b = new Bundle();
        b.putString("DOC_ID", "3001");
        b.putString("DOC_TYPE", "3");
        Router.launchVideodetailActivity(act, b, false);
        Activity video = open(started(act));
        until("the video's title", () -> texts(video.getWindow().getDecorView()).contains("视频：航拍城市新地标"));
        List<String> shown = texts(video.getWindow().getDecorView());
        // Besides its own title, the page must list the related videos.
        assertTrue(shown.toString(), shown.containsAll(List.of("视频：非遗传承人的一天", "视频：城市晨跑")));
        com.evterio.mediaplayer.SpringVideoPlayer player = video.findViewById(R.id.jz_video);
        // The URL the player was given is read from GSYVideoView's private mUrl field and must
        // contain the document id.
        String playing = urlOf(player);
        assertTrue(playing, playing != null && playing.contains("3001"));
    }

    private static String urlOf(com.shuyu.gsyvideoplayer.video.base.GSYVideoView player) {
        try {
            Field f = com.shuyu.gsyvideoplayer.video.base.GSYVideoView.class.getDeclaredField("mUrl");
            f.setAccessible(true);
            return (String) f.get(player);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void pictureSetPagesThroughItsPictures() {
        Bundle b = new Bundle();
        b.putString("DOC_ID", "2001");
        Router.launchPicsCollectionActivity(act, b, false);
        Activity pictures = open(started(act));
        // The index view counts from 1, and index_all shows the total of 4; moving the pager to
        // item 1, the second page, makes the index show "2".
        until("the first picture", () -> "1".equals(((TextView) pictures.findViewById(R.id.index)).getText().toString()));
        assertEquals("/4", ((TextView) pictures.findViewById(R.id.index_all)).getText().toString());
        ViewPager pager = pictures.findViewById(R.id.viewPager);
        pager.setCurrentItem(1);
        settle(200);
        assertEquals("2", ((TextView) pictures.findViewById(R.id.index)).getText().toString());

        // left before the picture set comes: its answer finds the page gone
        Router.launchPicsCollectionActivity(act, b, false);
        // The same picture set is opened again and left at once; with no assertion, this part
        // fails only if the late answer throws on the page that is gone.
        openAndLeave(started(act));
    }

    /** Opens the screen and leaves it at once; the answers to its requests come after that. */
    static void openAndLeave(Intent intent) {
        try {
            // The activity goes from create to destroy in one chain, before any answer arrives,
            // and the settle afterwards gives pending answers time to reach it.
            Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                    .create().start().resume().pause().stop().destroy();
        } catch (ClassNotFoundException e) {
            // A target class that cannot be loaded fails the test as an AssertionError.
            throw new AssertionError(e);
        }
        settle(1000);
    }

    @Test
    public void topicAndColumnPagesListTheirDocuments() {
        Bundle topic = new Bundle();
        topic.putString("TOPIC_ID", "topic-1");
        // SOURCE_TYPE selects the kind of page: "special" for a topic, "column" for a column.
        topic.putString("SOURCE_TYPE", "special");
        Router.launchTopicDetailsActivity(act, topic, false);
        Activity special = open(started(act));
        until("the topic's documents", () -> texts(special.getWindow().getDecorView()).contains(ARTICLE));
        assertTrue(texts(special.getWindow().getDecorView()).contains("城市更新进行时"));
        // a follow change keeps the rows: the cover and the topic's five documents, each once
        RecyclerView list = all(special.getWindow().getDecorView(), RecyclerView.class).get(0);
        // A follow change with status "yes" is posted over EventBus. The list must still hold 6
        // rows, the cover plus the topic's 5 documents, and each title must show exactly once, so
        // the refresh must not append a second copy.
        AttentionEvent followed = new AttentionEvent();
        followed.status = "yes";
        EventBus.getDefault().post(followed);
        settle(200);
        assertEquals(6, list.getAdapter().getItemCount());
        List<String> shown = screen(special);
        for (String title : List.of(ARTICLE, "社区食堂开到家门口", "夜市经济点亮城市", "新能源公交全面上线", "图集：滨江公园春色")) {
            assertEquals(title, 1, Collections.frequency(shown, title));
        }

        Bundle column = new Bundle();
        column.putString("TOPIC_ID", "column_local");
        column.putString("SOURCE_TYPE", "column");
        Router.launchTopicDetailsActivity(act, column, false);
        // The controller is kept so the page can be recreated below, as on a rotation.
        org.robolectric.android.controller.ActivityController<com.evterio.news.page.topic.TopicDetailActivity> localPage =
                Robolectric.buildActivity(com.evterio.news.page.topic.TopicDetailActivity.class, started(act)).setup();
        Activity local = localPage.get();
        until("the column's documents", () -> texts(local.getWindow().getDecorView()).contains("社区食堂开到家门口"));
        assertTrue(texts(local.getWindow().getDecorView()).contains("本地新闻"));
        // turned: the column is asked for again and one list shows
        localPage.recreate();
        until("the column again", () -> texts(localPage.get().getWindow().getDecorView()).contains("本地新闻"));
        androidx.fragment.app.Fragment detail = localPage.get().getSupportFragmentManager().findFragmentById(R.id.container);
        assertEquals(1, detail.getChildFragmentManager().getFragments().size());

        // left before the topic's or the column's details come
        Router.launchTopicDetailsActivity(act, topic, false);
        // Both kinds of page are left before their details arrive; they pass if the late answers
        // do not throw.
        openAndLeave(started(act));
        Router.launchTopicDetailsActivity(act, column, false);
        openAndLeave(started(act));
    }

    @Test
    public void liveRoomShowsItsTabsAndTheSceneWebPage() {
        // a link to the room in an article's page opens the room by its id
        Activity page = article("1001");
        // The bridge registered under "android" is called as the page's script would call it, with
        // the live H5 base URL plus a room id; the room page must start with the part after the
        // base as its roomId extra.
        com.evterio.news.page.newsdetail.JavaScriptBridge bridge = (com.evterio.news.page.newsdetail.JavaScriptBridge)
                shadowOf(webViewOf(page.findViewById(R.id.webHeader))).getJavascriptInterface("android");
        bridge.openCommonWeb(com.evterio.base.business.CommonApi.getH5LiveUrl(null, null) + "room_imgtext_01", "图文直播");
        until("the room opened", () -> shadowOf(page).peekNextStartedActivity() != null);
        Intent linked = started(page);
        assertEquals(LiveDetailActivity.class.getName(), linked.getComponent().getClassName());
        assertEquals("room_imgtext_01", linked.getStringExtra("roomId"));

        Bundle b = new Bundle();
        b.putString("roomId", "room_imgtext_01");
        b.putString("roomName", "图文直播：城市马拉松");
        b.putString("type", "imgText");
        b.putString("docId", "5003");
        Router.launchLiveDetalActivity(act, b, false);
        Intent intent = started(act);
        assertEquals(LiveDetailActivity.class.getName(), intent.getComponent().getClassName());
        // The controller is kept so the room can be taken through pause, stop and destroy at the
        // end.
        org.robolectric.android.controller.ActivityController<LiveDetailActivity> room = Robolectric.buildActivity(LiveDetailActivity.class, intent).setup();
        FragmentActivity live = room.get();
        until("the room's tabs", () -> texts(live.getWindow().getDecorView()).containsAll(List.of("现场", "公告", "聊天")));
        SceneWebViewFragment scene = null;
        // The scene tab is a child fragment of one of the activity's fragments; if several match,
        // the last one found is used.
        for (androidx.fragment.app.Fragment f : live.getSupportFragmentManager().getFragments()) {
            for (androidx.fragment.app.Fragment c : f.getChildFragmentManager().getFragments()) {
                if (c instanceof SceneWebViewFragment) {
                    scene = (SceneWebViewFragment) c;
                }
            }
        }
        assertNotNull("the scene tab", scene);
        // Copied to a final local so the lambdas below can use it.
        SceneWebViewFragment sceneTab = scene;
        until("the scene page", () -> sceneTab.getView() != null);
        android.webkit.WebView web = all(sceneTab.getView(), android.webkit.WebView.class).get(0);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.contains("singlePictext") && url.contains("room_imgtext_01"));
        // The flag comes from RecordingWebView, so it reflects any call to
        // setWebContentsDebuggingEnabled made while the room loaded.
        assertFalse("no remote debugging outside a debuggable build", RecordingWebView.debugging);

        // links of the room's own site open in the page, other sites in the browser
        android.webkit.WebViewClient client = shadowOf(web).getWebViewClient();
        // A link on the room's own host is loaded by the page itself, so it becomes the last
        // loaded URL; the return value is not checked.
        client.shouldOverrideUrlLoading(web, com.evterio.base.onair.OnAirConsts.H5_HOST + "singlePictext/more.html");
        assertEquals(com.evterio.base.onair.OnAirConsts.H5_HOST + "singlePictext/more.html", shadowOf(web).getLastLoadedUrl());
        // A link to another site is taken over and sent out as an ACTION_VIEW intent, and the
        // page's last loaded URL stays on the room's site.
        assertTrue(client.shouldOverrideUrlLoading(web, "https://elsewhere.example/page.html"));
        Intent browser = started(live);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://elsewhere.example/page.html", browser.getDataString());
        assertEquals(com.evterio.base.onair.OnAirConsts.H5_HOST + "singlePictext/more.html", shadowOf(web).getLastLoadedUrl());

        // a video of the page goes full screen
        View video = new View(live);
        boolean[] hidden = {false};
        // The callback must not run on show, and the video view must be attached to a parent, so
        // it is placed in a full-screen container.
        shadowOf(web).getWebChromeClient().onShowCustomView(video, () -> hidden[0] = true);
        assertFalse(hidden[0]);
        assertNotNull(video.getParent());

        // the room left, its page no longer takes the bus's events
        room.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(sceneTab));
    }
}
