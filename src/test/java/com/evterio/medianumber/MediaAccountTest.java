package com.evterio.medianumber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evterio.base.RippleApi;
import com.evterio.base.arouter.AroutePath;
import com.evterio.base.business.event.ShortVideoFocusFansEvent;
import com.evterio.base.manager.userinfo.UserInfoManager;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.router.Router;
import com.evterio.medianumber.model.MediaNumPublishInfo;
import com.google.android.material.tabs.TabLayout;
import com.veldetro.wangjie.jntv.R;
import com.veldetro.wangjie.jntv.testing.Wait;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.backend.TvRoutes;

/**
 * A media account's profile (UserMediaNumberDetailActivity / Fragment): header, follow state and its three
 * tabs of publications, against the backend stand-in (TvRoutes: account mn-1001 "城市发布" with 1200 seed
 * fans, two articles, one picture set and one video).
 */
@RunWith(RobolectricTestRunner.class)
public class MediaAccountTest {

    /**
     * The seed account most tests open; mn-1002 is opened by one test only.
     */
    private static final String ACCOUNT = "mn-1001";
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        RippleApi.getInstance().init(app, "SPRING");
    }

    @After
    public void logOut() {
        // Clearing the id and name makes the next test start as a guest.
        UserInfoManager.saveUserId("");
        UserInfoManager.saveNickName("");
    }

    /** Opens the profile as a news item of source type "mediaNumber" does (JumpUtils2). */
    private UserMediaNumberDetailFragment openProfile(String fansId) {
        Bundle bundle = new Bundle();
        bundle.putString("FANS_ID", fansId);
        Router.launchUserMediaNumDetailActivity(app, bundle);
        // Router starts the screen from the application context, so its intent is read off the
        // application's shadow.
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(UserMediaNumberDetailActivity.class.getName(), open.getComponent().getClassName());
        UserMediaNumberDetailActivity page = Robolectric.buildActivity(UserMediaNumberDetailActivity.class, open)
                .setup().get();
        // Returns the first profile fragment the activity's manager holds; finding none fails the
        // test.
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (f instanceof UserMediaNumberDetailFragment) return (UserMediaNumberDetailFragment) f;
        }
        throw new AssertionError("no profile");
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The publications the tab at index shows once the person selects it. */
    private static List<String> tab(UserMediaNumberDetailFragment profile, int index) {
        TabLayout tabs = profile.getView().findViewById(R.id.tabLayout);
        // Selects the tab as a person would. The pager must move to the same index, and this is
        // waited for.
        tabs.getTabAt(index).select();
        ViewPager pager = profile.getView().findViewById(R.id.viewPager);
        Wait.until("tab " + index, () -> pager.getCurrentItem() == index);
        // The list page is taken from the pager's adapter by index.
        MediaNumberListFragment list = (MediaNumberListFragment) ((MyMediaPagerAdapter) pager.getAdapter()).getPage(index);
        // Both the page's view and its first rows arrive after it loads, so both are waited for
        // before the adapter is read.
        Wait.until("the publications of tab " + index, () -> list.getView() != null
                && ((RecyclerView) list.getView().findViewById(R.id.recyclerview)).getAdapter().getItemCount() > 0);
        MediaNumberDetailAdapter adapter = (MediaNumberDetailAdapter)
                ((RecyclerView) list.getView().findViewById(R.id.recyclerview)).getAdapter();
        List<String> titles = new ArrayList<>();
        for (MediaNumPublishInfo p : adapter.getDatas()) titles.add(p.getTitle());
        return titles;
    }

    @Test
    public void profileShowsHeaderAndThreeTabsOfPublications() {
        UserMediaNumberDetailFragment profile = openProfile(ACCOUNT);
        View root = profile.getView();
        Wait.until("the header", () -> "城市发布".equals(text(root, R.id.name)));
        assertEquals("城市官方信息发布", text(root, R.id.media_author_introduction));
        // 4 is the total of the two articles, the picture set and the video.
        assertEquals("4", text(root, R.id.articleCount));
        // a guest sees the follow button, not following
        Wait.until("the follow state", () -> "关注".equals(text(root, R.id.focus)));
        // As a guest, the button reads 关注 and is shown.
        assertEquals(View.VISIBLE, root.findViewById(R.id.focus).getVisibility());

        TabLayout tabs = root.findViewById(R.id.tabLayout);
        assertEquals(3, tabs.getTabCount());
        assertEquals("文章", tabs.getTabAt(0).getText().toString());
        assertEquals("组图", tabs.getTabAt(1).getText().toString());
        assertEquals("视频", tabs.getTabAt(2).getText().toString());
        assertEquals(List.of("城市发布: 本周重点工作安排", "地铁新线路开通试运营"), tab(profile, 0));
        assertEquals(List.of("图集: 滨江公园春色"), tab(profile, 1));
        assertEquals(List.of("视频: 城市夜景航拍"), tab(profile, 2));
    }

    @Test
    public void askPoliticsAccountOffersItsWenZhengPage() {
        // mn-1002's profile offers the 问政 link, unlike the ordinary account checked below.
        UserMediaNumberDetailFragment hotline = openProfile("mn-1002");
        View root = hotline.getView();
        Wait.until("the header", () -> "市民热线".equals(text(root, R.id.name)));
        assertEquals(View.VISIBLE, root.findViewById(R.id.tv_wenzheng).getVisibility());
        root.findViewById(R.id.tv_wenzheng).performClick();
        // The link's intent is read off the hosting activity's shadow.
        Intent next = shadowOf(hotline.getActivity()).getNextStartedActivity();
        assertEquals("com.evterio.news.page.htmlcontent.WenZhengActivity", next.getComponent().getClassName());
        // The page URL is the OnAirConsts base with the account id appended.
        assertEquals(OnAirConsts.WenZhengUserHomeUrl + "mn-1002", next.getStringExtra("WEB_URL"));

        // an ordinary account has none
        UserMediaNumberDetailFragment city = openProfile(ACCOUNT);
        Wait.until("the header", () -> "城市发布".equals(text(city.getView(), R.id.name)));
        assertEquals(View.GONE, city.getView().findViewById(R.id.tv_wenzheng).getVisibility());
    }

    @Test
    public void followAndUnfollowShowInTheButtonAndTheFanCount() {
        UserInfoManager.saveUserId("u-follower");
        UserInfoManager.saveNickName("关注者");
        UserMediaNumberDetailFragment profile = openProfile(ACCOUNT);
        View root = profile.getView();
        Wait.until("not following yet", () -> "关注".equals(text(root, R.id.focus)));
        // Read after the follow state settles, so later counts are compared with what this visit
        // showed.
        int fans = Integer.parseInt(text(root, R.id.fansCount));

        root.findViewById(R.id.focus).performClick();
        Wait.until("following", () -> "已关注".equals(text(root, R.id.focus)));
        // Once the button reads 已关注, the shown fan count is already one more.
        assertEquals(String.valueOf(fans + 1), text(root, R.id.fansCount));
        assertEquals("已关注", text(root, R.id.media_author_attention_title));
        assertTrue(TvRoutes.follows("u-follower", ACCOUNT));

        // a new visit finds the follow kept: the page shows 已关注 before its status query answers, so
        // wait for the status it posts once the reply came
        StatusReplies replies = new StatusReplies();
        // Registered before the second visit opens, so its status post cannot be missed.
        // Unregistered in finally, so the subscriber never stays on the default bus.
        EventBus.getDefault().register(replies);
        UserMediaNumberDetailFragment again;
        try {
            again = openProfile(ACCOUNT);
            Wait.until("the follow status of the new visit", () -> !replies.states.isEmpty());
        } finally {
            EventBus.getDefault().unregister(replies);
        }
        // The first status posted must say following.
        assertTrue("the status reply says following", replies.states.get(0));
        assertEquals("已关注", text(again.getView(), R.id.focus));
        // The new visit's fan count is waited for on its own rather than asserted at once.
        Wait.until("the fan count", () -> String.valueOf(fans + 1).equals(text(again.getView(), R.id.fansCount)));

        again.getView().findViewById(R.id.focus).performClick();
        Wait.until("not following", () -> "关注".equals(text(again.getView(), R.id.focus)));
        assertEquals(String.valueOf(fans), text(again.getView(), R.id.fansCount));
        assertFalse(TvRoutes.follows("u-follower", ACCOUNT));
    }

    /** The follow states the profile page posts from its status replies. */
    public static class StatusReplies {
        /**
         * A copy-on-write list, so the subscriber can add while the test thread reads.
         */
        final List<Boolean> states = new CopyOnWriteArrayList<>();

        @Subscribe
        public void onStatus(ShortVideoFocusFansEvent event) {
            // Keeps only events from the profile detail page and ignores follow events posted for
            // other pages.
            if (event.page == ShortVideoFocusFansEvent.PAGE_FGANSPROFILE_DETAIL) states.add(event.isFocused);
        }
    }

    @Test
    public void guestTappingFollowIsSentToLogIn() {
        UserMediaNumberDetailFragment profile = openProfile(ACCOUNT);
        View root = profile.getView();
        Wait.until("the follow state", () -> "关注".equals(text(root, R.id.focus)));
        root.findViewById(R.id.focus).performClick();
        // A guest's tap starts the login screen instead of following.
        Intent next = shadowOf(profile.getActivity()).getNextStartedActivity();
        assertEquals("com.evterio.usercenter.login.LoginActivity", next.getComponent().getClassName());
        // The button still reads 关注 after the tap.
        assertEquals("关注", text(root, R.id.focus));
    }

    @Test
    public void profilePageIsFoundByItsRoutePath() {
        // as the short video detail's second page builds it
        Bundle bundle = new Bundle();
        bundle.putString("FANS_ID", ACCOUNT);
        // ARouter resolves the path to a fragment instance, with the bundle as its arguments.
        Object page = ARouter.getInstance().build(AroutePath.PROFILE_FRAGMENT).with(bundle).navigation();
        assertTrue(String.valueOf(page), page instanceof UserMediaNumberDetailFragment);
        assertEquals(ACCOUNT, ((Fragment) page).getArguments().getString("FANS_ID"));
    }
}
