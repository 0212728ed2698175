/*
 * Drives the app's live tab end to end under Robolectric: each test opens HomeActivity with the
 * server's menu configuration, taps the live tab, and works the net, TV, radio and on-demand pages
 * the way a user would. It asserts on list rows, player states, the addresses Streams records as
 * opened, PlayService state and the types of posted AudioPlayEvents. setUp has to run first,
 * because it initialises the API layer, installs Streams and makes any bind to PlayService return
 * this test's service instance. Helpers find fragments, lay the window out so rows exist, and wait
 * for asynchronous loads.
 */
package com.evterio.frequencyroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.cdvlcoud.xy.miracast.SearchDevicesActivity;
import com.evterio.base.RippleApi;
import com.evterio.base.arouter.AroutePath;
import com.evterio.base.business.CommonApi;
import com.evterio.base.business.event.AudioPlayEvent;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.model.TvItemModel;
import com.evterio.base.musicplay.Music;
import com.evterio.base.musicplay.PlayService;
import com.evterio.base.router.Router;
import com.evterio.frequencyroom.livelist.newui.LiveNewFragment;
import com.evterio.frequencyroom.livelist.newui.RadioNewFragment;
import com.evterio.frequencyroom.livelist.newui.VodDetailsActivity;
import com.evterio.frequencyroom.livelist.newui.netchild.NetChildFragment;
import com.evterio.frequencyroom.livelist.newui.tvchild.TvChildHisFragment;
import com.evterio.frequencyroom.livelist.newui.tvchild.TvChildTvFragment;
import com.evterio.frequencyroom.livelist.tv.container.TvContainerFragment;
import com.evterio.frequencyroom.livelist.tv.container.WatchTvActivity;
import com.evterio.frequencyroom.livelist.tv.container.WatchTvFragment;
import com.evterio.frequencyroom.livelist.tv.list.ProgrammeAdapter;
import com.evterio.frequencyroom.livelist.tv.list.ProgrammeFragment;
import com.evterio.frequencyroom.livelist.tv.list.ProgrammeInfo;
import com.evterio.mediaplayer.SpringVideoPlayer;
import com.evterio.news.model.configmodel.BottomMenuConfig;
import com.evterio.news.model.configmodel.BottomMenuInfo;
import com.evterio.news.model.configmodel.ConfigResult;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;
import com.veldetro.wangjie.jntv.R;
import com.veldetro.wangjie.jntv.testing.Wait;
import com.veldetro.wangjie.jntv.ui.activity.HomeActivity;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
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

import standin.backend.BackendServer;
import standin.backend.TvRoutes;

/**
 * The live tab (frequencyroom) as the home screen hosts it for the "audiovisual" menu, against the backend
 * stand-in (TvRoutes: TV channels 101-103 with signed TV API, radio r201-r203, on-demand columns vod-1..3),
 * with PlayService bound as HomeActivity binds it and the test media engine (Streams) opening the streams.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveTabTest {

    private Application app;
    private PlayService playService;
    /**
     * Collects the type of each AudioPlayEvent posted while registered. JUnit makes a new instance
     * for each test, so each test starts with an empty list. In these tests type 2 follows a start
     * of playback and 3 a pause or a failure.
     */
    private final List<Integer> audioEvents = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // as the splash screen does after consent
        SpManager.getInstance().setCommit("FIRST_OPEN", false);
        RippleApi.getInstance().init(app, "SPRING");
        Streams.install();
        // the system binds HomeActivity to PlayService
        playService = Robolectric.setupService(PlayService.class);
        // Any bind to PlayService's component now gets the binder of the instance the test holds,
        // so assertions on playService see what the app's UI did to it.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PlayService.class),
                playService.onBind(new Intent()));
        // With EventBus's default posting mode, onAudio runs on the thread that posts, so events
        // are in the list as soon as the post returns.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        // Stops whatever the test started playing, so that playback does not outlive the test.
        playService.stop();
    }

    @Subscribe
    public void onAudio(AudioPlayEvent e) {
        audioEvents.add(e.type);
    }

    // ---- opening the tab as a person does ----

    private static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private HomeActivity home;

    /** HomeActivity with the config's menus as the splash hands them on; the person taps the live tab. */
    private LiveNewFragment openLiveTab() throws Exception {
        // Fetches the same configuration the splash fetches, then copies the bottom bar's colours
        // and style into every menu entry, as the splash does before handing the menus on.
        ConfigResult config = JSON.parseObject(get(CommonApi.queryAppConfigNew()), ConfigResult.class);
        ArrayList<BottomMenuInfo> menus = new ArrayList<>(config.getData().getMenu());
        BottomMenuConfig bar = config.getData().getConfig().getBottomMenuConfig();
        // av stays -1 when no menu has style "audiovisual"; tagged then finds no view, and the
        // click fails with a NullPointerException.
        int av = -1;
        for (int i = 0; i < menus.size(); i++) {
            BottomMenuInfo m = menus.get(i);
            m.setBackgroundColor(bar.getBackgroundColor());
            m.setSelectedFontColor(bar.getSelectedFontColor());
            m.setDefaultFontColor(bar.getDefaultFontColor());
            m.setBottomeStyle(bar.getStyle());
            if ("audiovisual".equals(m.getStyle())) av = i;
        }
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("menu", menus);
        home = Robolectric.buildActivity(HomeActivity.class, new Intent(app, HomeActivity.class).putExtras(bundle))
                .setup().get();
        // Each tab view carries its menu index as a tag, so the tab is found by index rather than
        // by its place in the view tree.
        tagged(home.findViewById(R.id.tabView), av).performClick();
        Wait.until("the live tab", () -> find(home, LiveNewFragment.class) != null
                && find(home, LiveNewFragment.class).getView() != null);
        LiveNewFragment live = find(home, LiveNewFragment.class);
        ViewPager pages = live.getView().findViewById(R.id.vp_live);
        // The four pages are net, TV, radio and on demand, at pager indexes 0 to 3, as the page
        // assertions in the tests show.
        Wait.until("its four pages", () -> pages.getAdapter() != null && pages.getAdapter().getCount() == 4);
        return live;
    }

    /**
     * Depth-first search that returns the first view, v itself included, whose index tag equals
     * index, or null if none. A tag that is not an Integer would throw on the cast.
     */
    private static View tagged(View v, int index) {
        Object tag = v.getTag(R.id.home_bottom_menu_index);
        if (tag != null && (int) tag == index) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = tagged(((ViewGroup) v).getChildAt(i), index);
                if (f != null) return f;
            }
        }
        return null;
    }

    /**
     * Looks only at the activity's own fragments; child goes one level into a fragment's child
     * manager. In both, the first instance of the class wins.
     */
    private static <T extends Fragment> T find(FragmentActivity a, Class<T> cls) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) return cls.cast(f);
        }
        return null;
    }

    private static <T extends Fragment> T child(Fragment parent, Class<T> cls) {
        for (Fragment f : parent.getChildFragmentManager().getFragments()) {
            if (cls.isInstance(f)) return cls.cast(f);
        }
        return null;
    }

    /** Lays the activity out on a 1080 x 1920 screen, so that list rows exist. */
    private static void layOut(Activity a) {
        // RecyclerView makes view holders only for rows inside its measured bounds, so the window
        // is measured and placed at an exact size before rows are looked up.
        View root = a.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    private static View row(Activity a, RecyclerView list, int position) {
        layOut(a);
        // Null here means the row is not on screen or not bound yet; the assertion message names
        // the position.
        RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position + " on screen", h);
        return h.itemView;
    }

    private static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    private static boolean playing(SpringVideoPlayer p) {
        return p.getCurrentState() == GSYVideoView.CURRENT_STATE_PLAYING;
    }

    /**
     * Calendar.add carries over month ends, so offset -1 on the first of a month gives the
     * previous month's last day. The yyyy-MM-dd form matches the "date" argument that
     * programmeFragment compares.
     */
    private static String today(int offsetDays) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offsetDays);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    private TvChildTvFragment openTvPage(LiveNewFragment live) {
        live.getView().findViewById(R.id.tv_tab_text).performClick();
        TvChildTvFragment tv = child(live, TvChildTvFragment.class);
        RecyclerView channels = tv.getView().findViewById(R.id.rv_tv);
        SpringVideoPlayer player = tv.getView().findViewById(R.id.jz_video);
        // Three TV channels are expected, matching the three channel ids the backend serves.
        Wait.until("the TV channels", () -> count(channels) == 3);
        // auto-play is off unless the person turned it on: the first channel waits for its play button
        assertEquals(GSYVideoView.CURRENT_STATE_NORMAL, player.getCurrentState());
        // row lays the window out first, so the play icon of channel 0 exists to be clicked.
        row(home, channels, 0).findViewById(R.id.playIcon).performClick();
        Wait.until("the first channel playing", () -> playing(player));
        return tv;
    }

    // ---- jobs ----

    @Test
    public void liveTabShowsNetTvRadioAndOnDemandPages() throws Exception {
        LiveNewFragment live = openLiveTab();
        ViewPager pages = live.getView().findViewById(R.id.vp_live);

        // first page: the menu's column of net lives
        NetChildFragment net = child(live, NetChildFragment.class);
        RecyclerView netList = net.getView().findViewById(R.id.recyclerview);
        // The net page is shown first and loads without any tap.
        Wait.until("the net lives", () -> count(netList) == 2);

        // TV: the channels, and the first one plays in the inline player (its m3u8 address) when tapped
        TvChildTvFragment tv = openTvPage(live);
        // The TV tab moves the pager to index 1; radio and on demand are 2 and 3.
        assertEquals(1, pages.getCurrentItem());
        RecyclerView channels = tv.getView().findViewById(R.id.rv_tv);
        assertEquals("新闻综合频道", ((TextView) row(home, channels, 0).findViewById(R.id.channelName)).getText().toString());
        // Streams.last() is also the failure message, so a mismatch prints the address actually
        // opened.
        assertTrue(Streams.last(), Streams.last().contains("/tvmedia/hls/101.wav?auth="));

        // radio: the stations, none playing by default
        live.getView().findViewById(R.id.rv_tab_text).performClick();
        assertEquals(2, pages.getCurrentItem());
        RadioNewFragment radio = child(live, RadioNewFragment.class);
        RecyclerView stations = radio.getView().findViewById(R.id.rv_radio);
        Wait.until("the radio stations", () -> count(stations) == 3);
        assertEquals("交通广播 FM98.5", ((TextView) row(home, stations, 1).findViewById(R.id.summary)).getText().toString());
        // Showing the radio list does not start PlayService.
        assertFalse(playService.isPlaying());

        // on demand: the columns as tabs, the first one's programmes listed
        live.getView().findViewById(R.id.dianbo_tab_text).performClick();
        assertEquals(3, pages.getCurrentItem());
        TvChildHisFragment vod = child(live, TvChildHisFragment.class);
        RadioGroup columns = vod.getView().findViewById(R.id.RadioGroup);
        RecyclerView programmes = vod.getView().findViewById(R.id.recyclerview);
        Wait.until("the on-demand columns", () -> columns.getChildCount() == 3);
        // The first column is checked without any tap, and its programmes load on their own.
        assertTrue(((RadioButton) columns.getChildAt(0)).isChecked());
        Wait.until("the first column's programmes", () -> count(programmes) == 2);
        assertEquals("城市新闻", ((TextView) row(home, programmes, 0).findViewById(R.id.tv_title)).getText().toString());

        // another column
        ((RadioButton) columns.getChildAt(1)).setChecked(true);
        // Checking another column replaces the list with that column's single programme.
        Wait.until("the second column's programmes", () -> count(programmes) == 1);
        assertEquals("快乐周末", ((TextView) row(home, programmes, 0).findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void livePagesAreFoundByTheirRoutePath() {
        // ARouter returns a new instance for a fragment route, so the route path alone must map to
        // LiveNewFragment.
        Object page = ARouter.getInstance().build(AroutePath.LIVE_NEW_MAIN).navigation();
        assertTrue(String.valueOf(page), page instanceof LiveNewFragment);
    }

    @Test
    public void expiredTvStreamIsFetchedAgainAndPlays() throws Exception {
        TvChildTvFragment tv = openTvPage(openLiveTab());
        SpringVideoPlayer player = tv.getView().findViewById(R.id.jz_video);
        RecyclerView channels = tv.getView().findViewById(R.id.rv_tv);

        // the addresses handed out with the list expire; the person picks the second channel
        TvRoutes.expireStreamUrls();
        // The count is taken first so that the address opened by this tap can be picked out of the
        // list even if more opens follow.
        int before = Streams.opened.size();
        row(home, channels, 1).findViewById(R.id.playIcon).performClick();
        // The first address opened after the tap is the one handed out with the list, which
        // expireStreamUrls made unreadable.
        String expired = Streams.opened.get(before);
        assertTrue(expired, expired.contains("/tvmedia/hls/102.wav?auth="));
        assertFalse(Streams.readable(expired));

        // Passes only when the player runs a different address for channel 102, which shows the
        // page fetched a new one after the failed open.
        Wait.until("a fresh address of the second channel playing",
                () -> playing(player) && !Streams.last().equals(expired) && Streams.last().contains("/hls/102.wav?auth="));
        assertTrue(Streams.readable(Streams.last()));

        // a pull-to-refresh whose request fails ends its spinner
        com.scwang.smart.refresh.layout.SmartRefreshLayout refresh = tv.getView().findViewById(R.id.smartRefresh);
        // Every state the refresh layout enters is recorded, so the wait can tell whether a
        // refresh started at all.
        List<com.scwang.smart.refresh.layout.constant.RefreshState> states = new ArrayList<>();
        refresh.setOnMultiListener(new com.scwang.smart.refresh.layout.simple.SimpleMultiListener() {
            @Override
            public void onStateChanged(com.scwang.smart.refresh.layout.api.RefreshLayout layout,
                                       com.scwang.smart.refresh.layout.constant.RefreshState old,
                                       com.scwang.smart.refresh.layout.constant.RefreshState now) {
                states.add(now);
            }
        });
        // The flag is static, so it is reset in finally; otherwise a failed wait would leave every
        // later request failing.
        TvRoutes.pageFails = true;
        try {
            // The refresh layout is laid out before autoRefresh so it has a size to animate.
            layOut(home);
            refresh.autoRefresh();
            Wait.until("the failed refresh ended", () -> {
                // Each check advances the main looper by 100 ms, which lets the layout's delayed
                // steps and animations run between checks.
                shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
                // Requiring Refreshing to have been seen keeps a refresh that never started from
                // passing as one that ended.
                return states.contains(com.scwang.smart.refresh.layout.constant.RefreshState.Refreshing)
                        && refresh.getState() == com.scwang.smart.refresh.layout.constant.RefreshState.None;
            });
        } finally {
            TvRoutes.pageFails = false;
        }
    }

    @Test
    public void tvChannelPageShowsTheScheduleByDateAndPlaysAReplay() throws Exception {
        TvChildTvFragment tv = openTvPage(openLiveTab());
        RecyclerView channels = tv.getView().findViewById(R.id.rv_tv);

        // tapping the channel opens its page
        row(home, channels, 0).findViewById(R.id.cl_live).performClick();
        // Robolectric records the started intent instead of launching it, so the test builds
        // WatchTvActivity from that intent itself.
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(WatchTvActivity.class.getName(), open.getComponent().getClassName());
        WatchTvActivity page = Robolectric.buildActivity(WatchTvActivity.class, open).setup().get();
        WatchTvFragment watch = find(page, WatchTvFragment.class);
        SpringVideoPlayer player = watch.getView().findViewById(R.id.video_player);
        Wait.until("the live stream playing", () -> playing(player));
        assertTrue(Streams.last(), Streams.last().contains("/tvmedia/hls/101.wav?auth="));

        // the schedule: a week back to tomorrow, today selected
        TvContainerFragment schedule = child(watch, TvContainerFragment.class);
        ViewPager days = schedule.getView().findViewById(R.id.rip2_pager);
        // Eight days with today at index 6 means six earlier days, today and one later day.
        Wait.until("the days", () -> days.getAdapter() != null && days.getAdapter().getCount() == 8);
        assertEquals(6, days.getCurrentItem());
        assertEquals("今天", days.getAdapter().getPageTitle(6).toString());

        // Twelve programmes a day; status "1" marks the one on air now and "2" a replay, as the
        // asserts on today and yesterday show.
        List<ProgrammeInfo> todays = programmes(schedule, today(0));
        assertEquals(12, todays.size());
        assertEquals("夜间节目", todays.get(0).getProgramName());
        long live = todays.stream().filter(p -> "1".equals(p.getStatus())).count();
        assertEquals("one programme on air now", 1, live);

        // yesterday: every programme is a replay; tapping one plays its recording
        days.setCurrentItem(5);
        List<ProgrammeInfo> yesterdays = programmes(schedule, today(-1));
        assertEquals(12, yesterdays.size());
        assertTrue(yesterdays.stream().allMatch(p -> "2".equals(p.getStatus())));
        ProgrammeFragment yesterday = programmeFragment(schedule, today(-1));
        // Row 4 is the fifth programme; its replay address ends in "-5.wav", so the address counts
        // programmes from 1. Example: channel 101, the date without dashes, then "-5.wav".
        row(page, yesterday.getView().findViewById(R.id.programmeList), 4).performClick();
        String replay = "/tvmedia/playback/101-" + today(-1).replace("-", "") + "-5.wav";
        Wait.until("the replay playing", () -> playing(player) && Streams.last().endsWith(replay));
    }

    /**
     * Returns the day's ProgrammeFragment by its "date" argument, or null while the pager has not
     * yet created that day's page.
     */
    private static ProgrammeFragment programmeFragment(TvContainerFragment schedule, String date) {
        for (Fragment f : schedule.getChildFragmentManager().getFragments()) {
            if (f instanceof ProgrammeFragment && date.equals(f.getArguments().getString("date"))) {
                return (ProgrammeFragment) f;
            }
        }
        return null;
    }

    /**
     * Waits for the day's page and its view, then for at least one row, and returns the adapter's
     * data so that all twelve programmes count even if only some are on screen.
     */
    private static List<ProgrammeInfo> programmes(TvContainerFragment schedule, String date) {
        Wait.until("the page of " + date, () -> programmeFragment(schedule, date) != null
                && programmeFragment(schedule, date).getView() != null);
        RecyclerView list = programmeFragment(schedule, date).getView().findViewById(R.id.programmeList);
        Wait.until("the programmes of " + date, () -> count(list) > 0);
        return ((ProgrammeAdapter) list.getAdapter()).getProgrammeInfos();
    }

    @Test
    public void radioStationPlaysThroughPlayServiceAndPauses() throws Exception {
        LiveNewFragment live = openLiveTab();
        live.getView().findViewById(R.id.rv_tab_text).performClick();
        RadioNewFragment radio = child(live, RadioNewFragment.class);
        RecyclerView stations = radio.getView().findViewById(R.id.rv_radio);
        View bar = radio.getView().findViewById(R.id.cl_playing);
        Wait.until("the radio stations", () -> count(stations) == 3);

        // Index 1 is the second station, whose title is asserted below.
        row(home, stations, 1).findViewById(R.id.playStatusIcon).performClick();
        Wait.until("the station playing", () -> playService.isPlaying() && bar.getVisibility() == View.VISIBLE);
        Music music = playService.getPlayingMusic();
        assertEquals("交通广播 FM98.5", music.getTitle());
        // The path is built from the backend's base URL, and it equals Streams.last(), so the
        // service opened the station's own path.
        assertEquals(BackendServer.get().baseUrl() + "tvmedia/radio/r202.wav", music.getPath());
        assertEquals(Streams.last(), music.getPath());
        assertTrue(audioEvents.contains(2));

        // the same icon again pauses it
        row(home, stations, 1).findViewById(R.id.playStatusIcon).performClick();
        Wait.until("paused", () -> !playService.isPlaying() && bar.getVisibility() == View.GONE);
        // Only the last event is checked, since the event from starting playback stays earlier in
        // the list.
        assertEquals(Integer.valueOf(3), audioEvents.get(audioEvents.size() - 1));
    }

    @Test
    public void playServiceShowsItsNotificationAndReportsAStreamItCannotOpen() {
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        Music station = new Music();
        station.setId("r201");
        station.setTitle("新闻广播 FM90.0");
        station.setPath(BackendServer.get().baseUrl() + "tvmedia/radio/r201.wav");
        // Plays straight through the service, without any page, to check its notification and
        // events alone.
        playService.play(station);
        Wait.until("playing", playService::isPlaying);
        // Comparing the whole list also proves that no other event was posted.
        assertEquals(List.of(2), audioEvents);
        // Index 0 is the only notification shown at this point.
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("新闻广播 FM90.0", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("正在播放", shown.extras.getString(Notification.EXTRA_TEXT));

        playService.playPause();
        assertFalse(playService.isPlaying());
        assertEquals(List.of(2, 3), audioEvents);
        assertEquals("已暂停", shadowOf(notifications).getAllNotifications().get(0).extras.getString(Notification.EXTRA_TEXT));
        playService.playPause();
        assertTrue(playService.isPlaying());
        assertEquals(List.of(2, 3, 2), audioEvents);

        // a station whose stream is gone
        Music gone = new Music();
        gone.setId("r299");
        gone.setTitle("停播的频率");
        gone.setPath(BackendServer.get().baseUrl() + "tvmedia/radio/r299.mp3");
        playService.play(gone);
        // The wait is for a fourth event after 2, 3 and 2: the failure reported as 3.
        Wait.until("the failure reported", () -> audioEvents.size() == 4);
        assertEquals(Integer.valueOf(3), audioEvents.get(3));
        assertFalse(playService.isPlaying());
        assertFalse(gone.isPlaying());
        // After the failure the service shows no notification at all.
        assertTrue("no notification", shadowOf(notifications).getAllNotifications().isEmpty());
    }

    @Test
    public void onDemandProgrammeOpensItsEpisodes() throws Exception {
        LiveNewFragment live = openLiveTab();
        live.getView().findViewById(R.id.dianbo_tab_text).performClick();
        TvChildHisFragment vod = child(live, TvChildHisFragment.class);
        RecyclerView programmes = vod.getView().findViewById(R.id.recyclerview);
        Wait.until("the programmes", () -> count(programmes) == 2);

        row(home, programmes, 0).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(VodDetailsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("城市新闻", open.getStringExtra("title"));
        // The tapped row passes its title and its sub-column id to the details page as extras.
        assertEquals("vod-sub-11", open.getStringExtra("id"));

        VodDetailsActivity page = Robolectric.buildActivity(VodDetailsActivity.class, open).setup().get();
        RecyclerView episodes = page.findViewById(R.id.recyclerview);
        SpringVideoPlayer player = page.findViewById(R.id.jz_video);
        Wait.until("the episodes", () -> count(episodes) == 3);
        // The description names episode 3 although nothing plays, so the page shows the first
        // episode without starting it.
        assertEquals("正在播放：城市新闻 第3期", ((TextView) page.findViewById(R.id.vodDes)).getText().toString());
        // the first episode waits for a tap
        assertFalse(playing(player));

        // Row 1 is the second episode; tapping it both plays its file and changes the description.
        row(page, episodes, 1).performClick();
        Wait.until("the second episode playing", () -> playing(player) && Streams.last().endsWith("/tvmedia/vod/vd-1102.wav"));
        assertEquals("正在播放：城市新闻 第2期", ((TextView) page.findViewById(R.id.vodDes)).getText().toString());
    }

    @Test
    public void watchTvPageOpensFromTheRouterAndRenewsAStaleAddress() {
        // as JumpUtils2 opens a "tv" document, whose stream address was handed out long ago
        TvItemModel model = new TvItemModel();
        model.set_id("102");
        model.setName("公共频道");
        model.setVideoUrl(BackendServer.get().baseUrl() + "tvmedia/live/102.wav?auth=stale");
        Bundle bundle = new Bundle();
        bundle.putParcelable("itemModel", model);
        bundle.putString("type", "tv");
        // The router starts the page from the application context, so the started intent is read
        // from the application's shadow.
        Router.launchWatchTvActivity(app, bundle);
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(WatchTvActivity.class.getName(), open.getComponent().getClassName());

        WatchTvActivity page = Robolectric.buildActivity(WatchTvActivity.class, open).setup().get();
        WatchTvFragment watch = find(page, WatchTvFragment.class);
        SpringVideoPlayer player = watch.getView().findViewById(R.id.video_player);
        assertEquals("公共频道", ((TextView) watch.getView().findViewById(R.id.tv_title)).getText().toString());
        // The radio view is hidden for a document of type "tv".
        assertEquals(View.GONE, watch.getView().findViewById(R.id.radio_view).getVisibility());
        Wait.until("a renewed address playing", () -> playing(player)
                && Streams.last().contains("/tvmedia/live/102.wav?auth=") && !Streams.last().endsWith("stale"));
        // The stale address is among those opened, so the page tried it first and renewed it after
        // it failed.
        assertTrue(Streams.opened.contains(model.getVideoUrl()));
    }

    @Test
    public void castingFindsNoDeviceAndPlaybackGoesOn() throws Exception {
        TvChildTvFragment tv = openTvPage(openLiveTab());
        SpringVideoPlayer player = tv.getView().findViewById(R.id.jz_video);

        player.mMiracastIv.performClick();
        Intent search = shadowOf(home).getNextStartedActivityForResult().intent;
        ResolveInfo found = app.getPackageManager().resolveActivity(search, 0);
        // Resolving the intent against the package manager checks that the search intent reaches
        // SearchDevicesActivity through the manifest.
        assertEquals(SearchDevicesActivity.class.getName(), found.activityInfo.name);

        SearchDevicesActivity devices = Robolectric.buildActivity(SearchDevicesActivity.class, new Intent(search)).setup().get();
        // Going back without choosing a device leaves RESULT_CANCELED, which receiveResult then
        // delivers to HomeActivity the way the system would.
        devices.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(devices).getResultCode());
        shadowOf(home).receiveResult(search, shadowOf(devices).getResultCode(), shadowOf(devices).getResultIntent());
        // A cancelled search leaves the inline player playing on the phone.
        assertTrue("still playing on the phone", playing(player));
    }
}
