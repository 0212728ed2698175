package com.evterio.live;

import static com.evterio.live.LiveScreens.closeIm;
import static com.evterio.live.LiveScreens.commentAs;
import static com.evterio.live.LiveScreens.find;
import static com.evterio.live.LiveScreens.launched;
import static com.evterio.live.LiveScreens.logIn;
import static com.evterio.live.LiveScreens.texts;
import static com.evterio.live.LiveScreens.until;
import static com.evterio.live.LiveScreens.untilShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.evterio.base.RippleApi;
import com.evterio.base.utils.webview.JavaScriptBridge;
import com.evterio.live.adapter.LiveListAdapter;
import com.evterio.live.fragments.AnnouncementFragment;
import com.evterio.live.fragments.LiveListFragment;
import com.evterio.live.fragments.MessageFragment;
import com.evterio.live.model.LiveRoomInfo;
import com.evterio.ui.addlove.AddLoveView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import standin.backend.BackendServer;

/**
 * The audience side of live rooms against the backend and IM stand-ins: the room list opening each kind
 * of room, the portrait and landscape rooms (details, chat over IM, comments, likes, follows), the
 * picture-and-text room (tabs from the room menu, its posts page), and a room page's JavaScript bridge
 * (base JavaScriptBridge) opening the image preview and the video player. Seed rooms: live/rooms.json
 * of the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomsTest {

    /**
     * Runs before every test, so each one builds its screens with the API initialised and the room
     * streams already known to the media player.
     */
    @Before
    public void setUp() {
        // as the splash screen does after consent
        RippleApi.getInstance().init(RuntimeEnvironment.getApplication(), "SPRING");
        // the rooms' streams: the stand-in serves them as short WAV files
        for (String media : new String[] {"room_portrait_01.wav", "room_land_01_main.wav", "room_land_01_audience.wav"}) {
            // The shadow media player looks up media info by data source, so each room stream the
            // screens play has its own entry.
            playable(BackendServer.get().baseUrl() + "live/media/" + media);
        }
    }

    private static void playable(String url) {
        // Each stream gets a duration of 60 000 ms and a preparation delay of 0, so preparing
        // completes without waiting on the shadow's clock.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60_000, 0));
    }

    @After
    public void tearDown() {
        // Runs after every test, pass or fail, so one test's IM connection and listeners are not
        // left in the process for the next.
        closeIm();
    }

    // ---- room list ----

    @Test
    public void roomListOpensEachKindOfRoomOnItsScreen() {
        // nothing in the program opens the room list: opened by intent, as Android would
        FragmentActivity list = Robolectric.buildActivity(LiveListActivity.class).setup().get();

        // Tab 0 holds the organisation's rooms, and the returned map keeps list order because
        // openEachRow fills a LinkedHashMap.
        Map<String, Intent> organisation = openEachRow(list, 0);
        // The tab must hold exactly these four ids. Set equality ignores order, so this checks
        // membership only.
        assertEquals(java.util.Set.of("room_imgtext_01", "room_h5_01", "room_land_01", "room_land_02"), organisation.keySet());
        assertRoom(organisation.get("room_imgtext_01"), PictureAndTextLiveActivity.class, "room_imgtext_01");
        assertRoom(organisation.get("room_land_01"), AudienceSmallScreenActivity.class, "room_land_01");
        // The replay room opens the same landscape screen as the live one but carries back as its
        // LIVE_STATUS.
        Intent replay = organisation.get("room_land_02");
        assertRoom(replay, AudienceSmallScreenActivity.class, "room_land_02");
        assertEquals("back", replay.getStringExtra("LIVE_STATUS"));
        Intent h5 = organisation.get("room_h5_01");
        assertEquals(WebViewActivity.class.getName(), h5.getComponent().getClassName());
        assertEquals(BackendServer.get().baseUrl() + "h5/live?companyId=demo_company&productId=demo_product&_id=room_h5_01",
                h5.getStringExtra("webUrl"));

        // the anchors' tab (rooms anchors create in other tests join it)
        Map<String, Intent> anchors = openEachRow(list, 1);
        // Anchors' rooms open the portrait screen, and the intent also carries the room name.
        Intent portrait = anchors.get("room_portrait_01");
        assertRoom(portrait, VerticalAudientRoomActivity.class, "room_portrait_01");
        assertEquals("小林带你逛夜市", portrait.getStringExtra("roomName"));
        assertEquals("live", portrait.getStringExtra("LIVE_STATUS"));
        // The second anchor room has not started, so its status is wait rather than live.
        assertEquals("wait", anchors.get("room_portrait_02").getStringExtra("LIVE_STATUS"));
        // No room id appears in both tabs.
        assertTrue(anchors.keySet().stream().allMatch(id -> !organisation.containsKey(id)));
    }

    /** Taps every row of a tab of the list; the screen each tap starts, by room id, in list order. */
    private static Map<String, Intent> openEachRow(FragmentActivity list, int tab) {
        ((ViewPager) list.findViewById(R.id.viewPager)).setCurrentItem(tab);
        // Picks the list page whose position argument equals the tab; if several matched, the last
        // one found would be kept.
        LiveListFragment page = null;
        for (Fragment f : list.getSupportFragmentManager().getFragments()) {
            if (f instanceof LiveListFragment && f.getArguments().getInt("position") == tab) {
                page = (LiveListFragment) f;
            }
        }
        RecyclerView rows = page.getView().findViewById(R.id.recyclerView);
        // Rows load asynchronously, so the test waits for the adapter to hold at least one before
        // reading its data.
        until("rooms of tab " + tab, () -> rows.getAdapter().getItemCount() > 0);
        // The adapter's data gives each row's room id at the same position as its view holder.
        List<LiveRoomInfo> rooms = ((LiveListAdapter) rows.getAdapter()).getData();
        Map<String, Intent> opened = new java.util.LinkedHashMap<>();
        for (int i = 0; i < rooms.size(); i++) {
            // The list is measured and laid out as 1080 by 50 000 pixels before each tap, so every
            // row is laid out and findViewHolderForAdapterPosition can return a holder for it.
            rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(50_000, View.MeasureSpec.EXACTLY));
            rows.layout(0, 0, 1080, 50_000);
            rows.findViewHolderForAdapterPosition(i).itemView.performClick();
            // getNextStartedActivity consumes the recorded intent, so each tap's intent is read
            // right after it and keyed by that row's room id. A row that started nothing would map
            // to null.
            opened.put(rooms.get(i).getLiveRoomId(), shadowOf(list).getNextStartedActivity());
        }
        return opened;
    }

    /**
     * Checks what every room intent opened from the list shares: the target screen, roomId, an
     * IS_OPEN of yes, and a START_TIME.
     */
    private static void assertRoom(Intent intent, Class<? extends Activity> screen, String roomId) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(roomId, intent.getStringExtra("roomId"));
        assertEquals("yes", intent.getStringExtra("IS_OPEN"));
        assertNotNull(intent.getStringExtra("START_TIME"));
    }

    // ---- portrait room ----

    @Test
    public void portraitRoomShowsDetailsChatOverImOwnCommentLikeAndFollow() throws Exception {
        // Signs in first, so the IM binding, the own comment and the follow all happen as this
        // user.
        logIn("viewer-portrait", "竖屏观众");
        String room = "room_portrait_01";
        // The intent comes from the screen's own launch method, so the extras under test are the
        // ones it really writes.
        Intent intent = launched(host -> VerticalAudientRoomActivity.launch(host, room, "小林带你逛夜市", "live", "yes", "2026-01-01 10:00"));
        ActivityController<VerticalAudientRoomActivity> c = Robolectric.buildActivity(VerticalAudientRoomActivity.class, intent).setup();
        View screen = c.get().getWindow().getDecorView();
        // details: the anchor (from the anchor's card), status and visits; the company's notice and stored chat
        untilShown("the room's details and chat", screen, "主播小林", "直播中", "欢迎来到直播间，请文明发言。", "吃货一枚：想吃烤冷面！");
        // The visit count varies, so only its shape is checked: a number from 2000 to 2099
        // followed by 人观看. The assertion message prints every shown text.
        assertTrue(texts(screen).toString(), texts(screen).stream().anyMatch(t -> t.matches("20\\d\\d人观看")));

        // a comment another viewer sends arrives over IM
        until("the room joined over IM", () -> joined("viewer-portrait", room));
        // The comment is posted to the backend as fan_102 with its own token, and the chat shows
        // it as name, a full-width colon, then the content.
        commentAs(room, "fan_102", "老街坊", "夜市几点收摊？");
        until("the other viewer's comment", () -> texts(screen).contains("老街坊：夜市几点收摊？"));

        // own comment from the input box
        EditText input = c.get().findViewById(R.id.commentContent);
        input.setText("烤冷面在哪个摊位");
        // The keyboard's send action posts the comment, as the send key on the keyboard would.
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        until("own comment in the chat", () -> texts(screen).contains("竖屏观众：烤冷面在哪个摊位"));
        // The newest comment the backend stored must carry the signed-in user's id as doCommentId.
        assertEquals("viewer-portrait", BackendServer.get().comments().get(BackendServer.get().comments().size() - 1).getString("doCommentId"));

        // a double tap on the picture likes the room, once
        int likes = BackendServer.get().count("like", room);
        AddLoveView love = c.get().findViewById(R.id.addLoveView);
        // Two taps in a row make the double tap that likes the room.
        tap(love);
        tap(love);
        until("the like counted", () -> BackendServer.get().count("like", room) == likes + 1);
        // A second double tap after the like was counted. The count check further on shows it adds
        // no like.
        tap(love);
        tap(love);

        // follow the anchor: the button goes, and the room knows it next time
        View follow = c.get().findViewById(R.id.focusBtn);
        assertEquals(View.VISIBLE, follow.getVisibility());
        follow.performClick();
        until("the follow button gone", () -> follow.getVisibility() == View.GONE);
        // Checked only after the follow round trip, so a like sent by the second double tap would
        // already have reached the backend.
        assertEquals(likes + 1, BackendServer.get().count("like", room));
        // The first screen is destroyed, so the second visit has to learn the follow state from
        // the backend.
        c.pause().stop().destroy();

        VerticalAudientRoomActivity again = Robolectric.buildActivity(VerticalAudientRoomActivity.class, intent).setup().get();
        View followAgain = again.findViewById(R.id.focusBtn);
        until("the room's details", () -> texts(again.getWindow().getDecorView()).contains("主播小林"));
        // This is waited for rather than asserted at once, since the follow state arrives with the
        // room's details.
        until("the follow known", () -> followAgain.getVisibility() == View.GONE);
    }

    @Test
    public void portraitRoomChatStillArrivesAfterHomeAndBack() throws Exception {
        logIn("viewer-home", "回来的观众");
        String room = "room_portrait_01";
        int from = standin.im.ImServer.start().requests().size();
        Intent intent = launched(host -> VerticalAudientRoomActivity.launch(host, room, "小林带你逛夜市", "live", "yes", "2026-01-01 10:00"));
        ActivityController<VerticalAudientRoomActivity> c = Robolectric.buildActivity(VerticalAudientRoomActivity.class, intent).setup();
        until("the room joined over IM", () -> joins(room, from) > 0);
        // The joins seen so far; the pause and resume must add at least one more.
        long joins = joins(room, from);
        // the user leaves with Home and comes back
        c.pause().resume();
        until("the room joined again", () -> joins(room, from) > joins);
        commentAs(room, "fan_104", "夜猫子", "主播还在吗");
        // The comment arriving shows that the rejoined group still delivers chat.
        until("the other viewer's comment", () -> texts(c.get().getWindow().getDecorView()).contains("夜猫子：主播还在吗"));
    }

    /** How many times the room was joined over IM after the IM stand-in's first n requests. */
    private static long joins(String room, int n) {
        // The sublist from n skips requests made before the caller's mark. A request counts as a
        // join when its key is join_group and its groupId is the room.
        List<standin.im.ImServer.Request> all = standin.im.ImServer.get().requests();
        return all.subList(n, all.size()).stream().filter(q -> "join_group".equals(q.key) && room.equals(q.data.get("groupId"))).count();
    }

    /**
     * True once any request joined the room's group and any request bound this user. The two are
     * searched separately, so they need not be in order or from one client.
     */
    private static boolean joined(String userId, String room) {
        return standin.im.ImServer.get().requests().stream().anyMatch(q -> "join_group".equals(q.key) && room.equals(q.data.get("groupId")))
                && standin.im.ImServer.get().requests().stream().anyMatch(q -> "client_bind".equals(q.key) && userId.equals(q.data.get("userId")));
    }

    /**
     * Sends a down and an up at (10, 10) inside the view. Both carry the same time, so the tap
     * takes no time on the event clock.
     */
    private static void tap(View v) {
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0);
        v.dispatchTouchEvent(down);
        MotionEvent up = MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0);
        v.dispatchTouchEvent(up);
    }

    // ---- landscape room ----

    @Test
    public void landscapeRoomShowsDetailsTabsChatOverImOwnCommentAndLike() throws Exception {
        logIn("viewer-landscape", "横屏观众");
        String room = "room_land_01";
        Intent intent = launched(host -> AudienceSmallScreenActivity.launch(host, room, "live", "yes", "2026-01-01 10:00"));
        FragmentActivity a = Robolectric.buildActivity(AudienceSmallScreenActivity.class, intent).setup().get();
        View screen = a.getWindow().getDecorView();
        // details: the organisation, status and visits (10880 and more)
        untilShown("the room's details", screen, "示例单位", "直播中", "1.1W", "主机位", "观众席");
        ViewPager pages = a.findViewById(R.id.viewPager);
        // The pager's titles must be exactly these three, in this order.
        assertEquals(List.of("简介", "聊天", "精彩回顾"), titles(pages));

        // the chat tab: the notice, stored comments, then another viewer's comment over IM
        pages.setCurrentItem(1);
        View chat = fragment(a, MessageFragment.class).getView();
        until("the stored chat", () -> texts(chat).containsAll(List.of("老街坊：支持加装电梯", "小区业主：费用怎么分摊？")));
        until("the room joined over IM", () -> joined("viewer-landscape", room));
        commentAs(room, "fan_103", "小区业主", "一楼住户同意吗");
        until("the other viewer's comment", () -> texts(chat).contains("小区业主：一楼住户同意吗"));

        // own comment through the comment box
        a.findViewById(R.id.commentLayout).performClick();
        // Tapping the comment bar opens a dialog with its own input, taken here as the latest
        // dialog shown.
        Dialog box = ShadowDialog.getLatestDialog();
        EditText input = box.findViewById(R.id.commentContent);
        input.setText("建议分摊按楼层");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        until("own comment in the chat", () -> texts(chat).contains("横屏观众：建议分摊按楼层"));
        // Sending also dismisses the comment dialog.
        assertTrue("the comment box closes", !box.isShowing());

        // like: the first tap counts, later taps only animate
        int likes = BackendServer.get().count("like", room);
        // Only the first tap sends a like, raising the count by one.
        a.findViewById(R.id.createSupport).performClick();
        until("the like counted", () -> BackendServer.get().count("like", room) == likes + 1);
        a.findViewById(R.id.createSupport).performClick();
        // Runs pending main-thread work, so a like the second tap might send would be made before
        // the count is checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(likes + 1, BackendServer.get().count("like", room));
    }

    /**
     * Reads each page title from the adapter; a null title becomes the string null.
     */
    private static List<String> titles(ViewPager pages) {
        List<String> out = new java.util.ArrayList<>();
        for (int i = 0; i < pages.getAdapter().getCount(); i++) {
            out.add(String.valueOf(pages.getAdapter().getPageTitle(i)));
        }
        return out;
    }

    /**
     * Returns the first fragment of the type among the activity manager's own fragments, without
     * searching child fragments. Finding none fails the test.
     */
    private static <T extends Fragment> T fragment(FragmentActivity a, Class<T> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    // ---- picture-and-text room ----

    @Test
    public void pictureAndTextRoomHasTabsOfItsMenuAndItsPostsPage() throws Exception {
        String room = "room_imgtext_01";
        Intent intent = launched(host -> PictureAndTextLiveActivity.launch(host, room, "live", "yes", "2026-01-01 10:00"));
        FragmentActivity a = Robolectric.buildActivity(PictureAndTextLiveActivity.class, intent).setup().get();
        until("the room's details", () -> texts(a.getWindow().getDecorView()).contains("城市马拉松图文直播"));
        ViewPager pages = a.findViewById(R.id.viewPager);
        // menu imgText, liveNotice, comment, like, hotSell: like and hot sell are buttons, not tabs
        assertEquals(List.of("现场", "公告", "聊天"), titles(pages));
        // The adapter's count equals the three titles, so no page backs the like or hot sell
        // entries.
        assertEquals(3, ((androidx.fragment.app.FragmentStatePagerAdapter) pages.getAdapter()).getCount());
        assertEquals(View.VISIBLE, a.findViewById(R.id.createSupport).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.hotGoods).getVisibility());

        // the first tab is the room's posts page (an H5 page of the room), newest first
        Fragment posts = fragment(a, com.evterio.news.page.scenewebview.SceneWebViewFragment.class);
        // Takes the first WebView under the posts fragment; the shadow reports the URL last passed
        // to loadUrl.
        WebView web = find(posts.getView(), WebView.class).get(0);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.contains("roomId=" + room));
        String page = get(url);
        int newest = page.indexOf("江边大道上的加油团。");
        int oldest = page.indexOf("比赛开始！三万名跑者从市民广场出发。");
        // Both posts must be found, and the newer one must come first. indexOf gives -1 for a
        // missing text, which fails both comparisons.
        assertTrue(page, newest > 0 && oldest > newest);

        // the notice tab and the chat tab
        pages.setCurrentItem(2);
        // The chat is the third tab, at index 2.
        View chat = fragment(a, MessageFragment.class).getView();
        until("the stored chat", () -> texts(chat).containsAll(List.of("跑步爱好者：加油！江边风景真好")));
    }

    @Test
    public void roomNoticePageOpensImagePreviewAndVideoPlayerThroughItsBridge() throws Exception {
        Intent intent = launched(host -> AudienceSmallScreenActivity.launch(host, "room_land_01", "live", "yes", "2026-01-01 10:00"));
        FragmentActivity a = Robolectric.buildActivity(AudienceSmallScreenActivity.class, intent).setup().get();
        // the first tab, 简介, is the room's notice page
        until("the notice page", () -> a.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof AnnouncementFragment));
        // Waiting for the fragment first means this lookup finds it.
        WebView web = find(fragment(a, AnnouncementFragment.class).getView(), WebView.class).get(0);
        // The page's JavaScript interface is registered under the name android. Calling its
        // methods here stands for the page's script.
        JavaScriptBridge bridge = (JavaScriptBridge) shadowOf(web).getJavascriptInterface("android");
        String base = BackendServer.get().baseUrl();

        // the page's pictures, tapped at the second
        bridge.appPreviewImgs("{\"imags\":[\"" + base + "live/img/pt_start.png\",\"" + base + "live/img/pt_cheer.png\"],\"index\":1}");
        // Runs posted main-thread work before the started intent is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent preview = shadowOf(a).getNextStartedActivity();
        assertEquals(ImagesPreviewActivity.class.getName(), preview.getComponent().getClassName());
        Activity images = Robolectric.buildActivity(ImagesPreviewActivity.class, preview).setup().get();
        // The counter reads 2/2: index 1 from the bridge, counted from one, of two images.
        assertTrue(texts(images.getWindow().getDecorView()).contains("2/2"));

        // the page's video
        String video = base + "live/media/pt_cheer.wav";
        // A playVideo message through the page's general bridge call, with the URL under data.
        bridge.ysH5ToAPP("{\"type\":\"playVideo\",\"data\":{\"url\":\"" + video + "\"}}");
        Intent play = shadowOf(a).getNextStartedActivity();
        assertEquals(VideoSimplePlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(video, play.getStringExtra("url"));
        // The video is registered just before its player screen is built, so preparing finds media
        // info for this URL.
        playable(video);
        VideoSimplePlayerActivity player = Robolectric.buildActivity(VideoSimplePlayerActivity.class, play).setup().get();
        com.evterio.mediaplayer.VideoSimplePlayer view = player.findViewById(R.id.videoPlayer);
        // Reaching the playing state shows the registered media was prepared and started.
        until("the video playing", () -> view.getCurrentState() == com.shuyu.gsyvideoplayer.video.base.GSYVideoView.CURRENT_STATE_PLAYING);
    }

    /**
     * Reads the whole response body as UTF-8, and the stream closes on return or on failure.
     */
    private static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
