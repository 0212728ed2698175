/*
 * Tests the home news tab by building the first bottom menu's page with the app's pager adapter
 * from the config and hosting it in a bare FragmentActivity, then waiting until the first
 * channel's feed has rows. Small readers find a channel's RecyclerView by the fragment's
 * tab_position argument and read row counts, view types and titles from its adapter. The tests
 * drive the channel pager, pulls on the refresh layout, taps on rows and the channel manager. They
 * then check the intents the host started and what the backend keeps for the next start. Each test
 * starts with a fresh host and ends logged out.
 */
package com.evterio.news;

import static com.evterio.news.NewsTesting.logIn;
import static com.evterio.news.NewsTesting.logOut;
import static com.evterio.news.NewsTesting.menus;
import static com.evterio.news.NewsTesting.open;
import static com.evterio.news.NewsTesting.row;
import static com.evterio.news.NewsTesting.settle;
import static com.evterio.news.NewsTesting.started;
import static com.evterio.news.NewsTesting.startedClass;
import static com.evterio.news.NewsTesting.swipe;
import static com.evterio.news.NewsTesting.texts;
import static com.evterio.news.NewsTesting.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.evterio.news.model.MixAreaData;
import com.evterio.news.model.ModuleContentListData;
import com.evterio.news.model.configmodel.BottomMenuInfo;
import com.evterio.news.model.configmodel.HomePageBean;
import com.evterio.news.page.channel.ChannelControlActivity;
import com.evterio.news.page.channel.DragGrid;
import com.evterio.news.page.list.CommonListAdapter;
import com.evterio.news.page.list.CommonListFragment;
import com.evterio.news.page.newsdetail.CommonNewsDetailActivity;
import com.evterio.news.page.piccollection.PicturesCollectionActivity;
import com.evterio.news.page.txqc.LiveDetailActivity;
import com.evterio.news.page.videodetail.VideoDetailActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.veldetro.wangjie.jntv.ui.adapter.NewHomePagerAdapter;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.backend.BackendServer;

/**
 * The home news tab (HomeFragment as HomeActivity's pager makes it for the config's "news" menu) against
 * the backend stand-in: its channel pager, each channel's feed, pulls, taps on rows, and the channel
 * manager. Seed pages (standin/backend/news/pages.json): 推荐 has 3 top modules and 34 feed entries, 本地 a
 * TV channel module whose streams come from a second request.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsHomeTest {

    /**
     * Host activity, rebuilt before every test; the detail screens that rows open are read back as
     * intents this host started.
     */
    private FragmentActivity act;

    @Before
    public void setUp() {
        started();
        act = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Logs out after every test, so a login does not carry into another test; the guest test
        // relies on being logged out.
        logOut();
    }

    /** The first bottom menu's page as HomeActivity's pager builds it from the config. */
    private HomeFragment home() {
        ArrayList<BottomMenuInfo> menus = menus();
        NewHomePagerAdapter pages = new NewHomePagerAdapter(act.getSupportFragmentManager());
        pages.setMenus(menus);
        // getItem(0) is the page for the first bottom menu, which is the news home when the
        // config's first menu is "news".
        HomeFragment home = (HomeFragment) pages.getItem(0);
        // commitNow adds the fragment synchronously, so its view and child pager exist before the
        // wait below starts.
        act.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        until("the first channel's feed", () -> feed(home, 0) != null && rows(feed(home, 0)) > 0);
        return home;
    }

    private static ViewPager pager(HomeFragment home) {
        return home.getView().findViewById(R.id.rip2_pager);
    }

    private static List<String> tabs(HomeFragment home) {
        List<String> names = new ArrayList<>();
        ViewPager pager = pager(home);
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            names.add(String.valueOf(pager.getAdapter().getPageTitle(i)));
        }
        return names;
    }

    /** The list of the channel at a pager position, once it has a view. */
    private static RecyclerView feed(HomeFragment home, int position) {
        // Only fragments with a view count, since the pager can hold fragments whose views are not
        // yet created; until then the result is null, and callers poll for it.
        for (Fragment f : home.getChildFragmentManager().getFragments()) {
            if (f instanceof CommonListFragment && f.getView() != null
                    && f.getArguments().getInt("tab_position") == position) {
                return f.getView().findViewById(R.id.recyclerview);
            }
        }
        return null;
    }

    private static int rows(RecyclerView rv) {
        return rv.getAdapter().getItemCount();
    }

    private static List<Integer> types(RecyclerView rv) {
        List<Integer> out = new ArrayList<>();
        for (int i = 0; i < rows(rv); i++) {
            out.add(rv.getAdapter().getItemViewType(i));
        }
        return out;
    }

    private static String title(RecyclerView rv, int position) {
        // Reads the title from the row's document data; module rows have none, so positions passed
        // here must be document rows.
        return ((CommonListAdapter) rv.getAdapter()).getModels().get(position).getColumnDocData().getTitle();
    }

    @Test
    public void channelPagerFromConfigAndEachChannelsFeedWithItsRows() {
        HomeFragment home = home();
        assertEquals(List.of("推荐", "本地", "视频"), tabs(home));
        assertTrue(texts(home.getView()).containsAll(List.of("推荐", "本地", "视频")));

        // 推荐: banner, notice, pinned, then the feed's first page in its list styles
        RecyclerView recommend = feed(home, 0);
        // Three module rows come first (banner 0, notice 4, pinned 5), then the ten entries of the
        // first feed page, 13 rows in all; position 3 is the first feed entry.
        assertEquals(List.of(0, 4, 5, 100, 100, 101, 2, 104, 110, 110, 6, 102, 107), types(recommend));
        assertEquals("滨江公园改造完工 市民周末可免费游览", title(recommend, 3));

        // 本地 loads when chosen; its TV channels get their streams from the TV play info
        pager(home).setCurrentItem(1);
        until("the 本地 feed", () -> feed(home, 1) != null && rows(feed(home, 1)) > 0);
        RecyclerView local = feed(home, 1);
        // View type 14 marks the TV channel module row; indexOf gives -1 when it is missing, which
        // the next assertion catches.
        int tv = types(local).indexOf(14);
        assertTrue("a TV channel row", tv >= 0);
        List<ModuleContentListData> channels = ((CommonListAdapter) local.getAdapter()).getModels().get(tv)
                .getModuleData().getModuleContentList();
        // Each channel's stream URL sits under the server's base URL and ends in that channel's
        // id, e.g. 101 gives tvmedia/live/101.wav.
        assertEquals(BackendServer.get().baseUrl() + "tvmedia/live/101.wav", channels.get(0).getStreamUrl());
        assertEquals(BackendServer.get().baseUrl() + "tvmedia/live/102.wav", channels.get(1).getStreamUrl());

        // its rows of documents: a row scrolled sideways takes the other rows along; a tap on a row
        // opens that row's first document
        RecyclerView lines = row(local, types(local).indexOf(com.evterio.base.TypeConsts.LINES_TYPE)).findViewById(R.id.rv_rm);
        RecyclerView first = row(lines, 0).findViewById(R.id.rv_item);
        RecyclerView second = row(lines, 1).findViewById(R.id.rv_item);
        // Scrolling one inner row by 40 pixels must move the other row by the same offset once the
        // scroll has settled.
        first.scrollBy(40, 0);
        settle(100);
        assertTrue(first.computeHorizontalScrollOffset() > 0);
        assertEquals(first.computeHorizontalScrollOffset(), second.computeHorizontalScrollOffset());
        row(lines, 1).performClick();
        assertEquals("1008", started(act).getStringExtra("DOC_ID"));

        // a logout whose config comes back without a menu leaves the channels as they are
        standin.backend.StartSettings.noMenu = true;
        try {
            org.greenrobot.eventbus.EventBus.getDefault().post(new com.evterio.news.event.LogoutEvent(true));
            settle(500);
        } finally {
            standin.backend.StartSettings.reset();
        }
        assertEquals(List.of("推荐", "本地", "视频"), tabs(home));
    }

    @Test
    public void pullUpLoadsTheNextPagesUntilTheEndAndPullDownStartsAgain() {
        HomeFragment home = home();
        RecyclerView rv = feed(home, 0);
        SmartRefreshLayout refresh = (SmartRefreshLayout) rv.getParent();
        // Rows after each pull: 13 + 10 = 23, + 10 = 33, + 4 = 37, that is 3 modules plus all 34
        // feed entries.
        int[] expected = {23, 33, 37};
        for (int count : expected) {
            // Scrolls far past the end to reach the bottom, then swipes the finger up from 80% to
            // 20% of the layout's height, which pulls up for the next page.
            rv.scrollBy(0, 1_000_000);
            settle(200);
            swipe(refresh, refresh.getHeight() * 0.8f, refresh.getHeight() * 0.2f);
            until("a page more (" + count + " rows)", () -> rows(rv) == count);
        }
        // each page went on after the previous one: the feed's documents in order, once each
        assertEquals("城市快讯 第24期", title(rv, 36));
        List<String> docs = new ArrayList<>();
        for (MixAreaData m : ((CommonListAdapter) rv.getAdapter()).getModels()) {
            if (m.getColumnDocData() != null) {
                // Module rows have no document data and are skipped; any document id seen twice
                // fails with its title.
                assertTrue(m.getColumnDocData().getTitle() + " once", !docs.contains(m.getColumnDocData().getDocId()));
                docs.add(m.getColumnDocData().getDocId());
            }
        }

        // nothing more after the last page
        rv.scrollBy(0, 1_000_000);
        settle(200);
        swipe(refresh, refresh.getHeight() * 0.8f, refresh.getHeight() * 0.2f);
        // A further pull after the last page must leave the count at 37, even after a full second.
        settle(1000);
        assertEquals(37, rows(rv));

        rv.scrollBy(0, -1_000_000);
        settle(200);
        // From the top, a swipe down from 0 to the full height pulls to refresh, which replaces
        // the feed with its first page of 13 rows.
        swipe(refresh, 0, refresh.getHeight());
        until("the first page again", () -> rows(rv) == 13);
        assertEquals("滨江公园改造完工 市民周末可免费游览", title(rv, 3));
    }

    @Test
    public void tappedRowOpensTheDetailOfItsType() {
        HomeFragment home = home();
        RecyclerView rv = feed(home, 0);

        // Row types decide the screen: row 3 (type 100) opens the article, row 7 (104) the video,
        // row 8 (110) the picture set and row 11 (102) the live room.
        row(rv, 3).performClick();
        Intent article = started(act);
        assertEquals(CommonNewsDetailActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("1001", article.getStringExtra("DOC_ID"));

        row(rv, 7).performClick();
        Intent video = started(act);
        assertEquals(VideoDetailActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("3001", video.getStringExtra("DOC_ID"));
        assertEquals("3", video.getStringExtra("DOC_TYPE"));

        row(rv, 8).performClick();
        Intent pictures = started(act);
        assertEquals(PicturesCollectionActivity.class.getName(), pictures.getComponent().getClassName());
        assertEquals("2001", pictures.getStringExtra("DOC_ID"));

        row(rv, 11).performClick();
        Intent live = started(act);
        assertEquals(LiveDetailActivity.class.getName(), live.getComponent().getClassName());
        assertEquals("room_land_01", live.getStringExtra("roomId"));
        assertEquals("stream", live.getStringExtra("type"));
        assertEquals("5001", live.getStringExtra("docId"));

        // the screen opened from the video row shows that video
        Activity videoScreen = open(video);
        until("the video's title", () -> texts(videoScreen.getWindow().getDecorView()).contains("视频：航拍城市新地标"));
    }

    @Test
    public void channelsSubscribedAndReorderedAreKeptForTheNextStart() {
        // Logged in, because a guest adding a channel is sent to the login screen instead.
        logIn();
        HomeFragment home = home();
        home.getView().findViewById(R.id.channelControl).performClick();
        Intent manage = started(act);
        assertEquals(ChannelControlActivity.class.getName(), manage.getComponent().getClassName());
        Activity channels = open(manage);
        DragGrid mine = channels.findViewById(R.id.userGridView);
        GridView more = channels.findViewById(R.id.quyuGridView);
        until("the channels to add", () -> more.getAdapter().getCount() == 3);
        assertEquals(List.of("推荐", "本地", "视频"), names(mine));
        assertEquals(List.of("体育", "文化", "爆料"), names(more));

        // Adding a channel removes it from the grid, so tapping position 0 twice adds 体育 and then
        // 文化.
        tap(more, 0);
        until("体育 added", () -> names(mine).equals(List.of("推荐", "本地", "视频", "体育")) && more.getCount() == 2);
        tap(more, 0);
        until("文化 added", () -> names(mine).equals(List.of("推荐", "本地", "视频", "体育", "文化")) && more.getCount() == 1);

        // sort mode: 文化 held and moved onto 体育
        channels.findViewById(R.id.switch_mode).performClick();
        // Drags 文化 at position 4 onto 体育 at position 3, so the two change places.
        drag(mine, 4, 3);
        assertEquals(List.of("推荐", "本地", "视频", "文化", "体育"), names(mine));

        channels.onBackPressed();
        until("the channels saved", channels::isFinishing);
        // The home pager's tabs follow the saved order in place, without rebuilding the page.
        assertEquals(List.of("推荐", "本地", "视频", "文化", "体育"), tabs(home));

        // the next start: the config brings the channels in that order (the screen closes before the
        // subscription is sent)
        until("the next start's channels", () -> {
            List<String> ids = new ArrayList<>();
            for (HomePageBean b : menus().get(0).getHomePage()) {
                ids.add(b.getPageId());
            }
            return ids.equals(List.of("page_recommend", "page_local", "page_video", "page_culture", "page_sports"));
        });
    }


    @Test
    public void guestAddingAChannelIsSentToLogIn() {
        HomeFragment home = home();
        home.getView().findViewById(R.id.channelControl).performClick();
        Activity channels = open(started(act));
        GridView more = channels.findViewById(R.id.quyuGridView);
        until("the channels to add", () -> more.getAdapter().getCount() == 3);
        // A guest's tap starts the login screen and leaves the channel grid at three entries.
        tap(more, 0);
        assertEquals("com.evterio.usercenter.login.LoginActivity", startedClass(channels));
        assertEquals(3, more.getAdapter().getCount());
    }

    private static List<String> names(GridView grid) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            out.add(((HomePageBean) grid.getAdapter().getItem(i)).getName());
        }
        return out;
    }

    private static View child(GridView grid, int position) {
        // Settles first so the grid has laid out its children; the child index is the adapter
        // position minus the first visible position.
        settle(100);
        return grid.getChildAt(position - grid.getFirstVisiblePosition());
    }

    private static void tap(GridView grid, int position) {
        // performItemClick goes through the grid's item click listener, as a real tap on that item
        // would.
        grid.performItemClick(child(grid, position), position, grid.getAdapter().getItemId(position));
    }

    /** A long press on an item (as the platform reports it), then the finger moved onto another item. */
    private static void drag(GridView grid, int from, int to) {
        View held = child(grid, from);
        // The long press is given straight to the listener; the move and up events that follow use
        // coordinates in the grid's frame, since a child's left and top are relative to its
        // parent.
        grid.getOnItemLongClickListener().onItemLongClick(grid, held, from, grid.getAdapter().getItemId(from));
        View target = child(grid, to);
        float x = target.getLeft() + target.getWidth() / 2f;
        float y = target.getTop() + target.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        grid.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
        // The up event comes 16 ms after the move, closing the drag on the target item.
        grid.onTouchEvent(MotionEvent.obtain(t, t + 16, MotionEvent.ACTION_UP, x, y, 0));
        settle(100);
    }
}
