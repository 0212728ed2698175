package com.evterio.frequencyroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.evterio.base.RippleApi;
import com.evterio.base.business.CommonApi;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.musicplay.PlayService;
import com.evterio.frequencyroom.livelist.newui.LiveNewFragment;
import com.evterio.news.model.configmodel.BottomMenuConfig;
import com.evterio.news.model.configmodel.BottomMenuInfo;
import com.evterio.news.model.configmodel.ConfigResult;
import com.veldetro.wangjie.jntv.R;
import com.veldetro.wangjie.jntv.testing.Wait;
import com.veldetro.wangjie.jntv.ui.activity.HomeActivity;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LiveTabTest {

    private Application app;
    private PlayService playService;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        SpManager.getInstance().setCommit("FIRST_OPEN", false);
        RippleApi.getInstance().init(app, "SPRING");
        Streams.install();
        playService = Robolectric.setupService(PlayService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PlayService.class),
                playService.onBind(new Intent()));
    }

    private static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private LiveNewFragment openLiveTab() throws Exception {
        ConfigResult config = JSON.parseObject(get(CommonApi.queryAppConfigNew()), ConfigResult.class);
        ArrayList<BottomMenuInfo> menus = new ArrayList<>(config.getData().getMenu());
        // as the splash screen hands them on: each menu with the bottom bar's colours and style
        BottomMenuConfig bar = config.getData().getConfig().getBottomMenuConfig();
        for (BottomMenuInfo m : menus) {
            m.setBackgroundColor(bar.getBackgroundColor());
            m.setSelectedFontColor(bar.getSelectedFontColor());
            m.setDefaultFontColor(bar.getDefaultFontColor());
            m.setBottomeStyle(bar.getStyle());
        }
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("menu", menus);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent(app, HomeActivity.class).putExtras(bundle)).setup().get();
        int av = -1;
        for (int i = 0; i < menus.size(); i++) if ("audiovisual".equals(menus.get(i).getStyle())) av = i;
        // the person taps the bottom tab of the live menu
        findTagged(home.findViewById(R.id.tabView), av).performClick();
        Wait.until("live tab", () -> {
            for (Fragment f : home.getSupportFragmentManager().getFragments()) if (f instanceof LiveNewFragment && f.getView() != null) return true;
            return false;
        });
        for (Fragment f : home.getSupportFragmentManager().getFragments()) if (f instanceof LiveNewFragment) return (LiveNewFragment) f;
        return null;
    }

    private static View findTagged(View v, int index) {
        Object tag = v.getTag(R.id.home_bottom_menu_index);
        if (tag != null && (int) tag == index) return v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = findTagged(g.getChildAt(i), index);
                if (f != null) return f;
            }
        }
        return null;
    }

    @Test
    public void explore() throws Exception {
        LiveNewFragment live = openLiveTab();
        ViewPager vp = live.getView().findViewById(R.id.vp_live);
        Wait.until("pages", () -> vp.getAdapter() != null && vp.getAdapter().getCount() == 4);
        live.getView().findViewById(R.id.tv_tab_text).performClick();
        Wait.until("tv list", () -> {
            View v = live.getView();
            RecyclerView rv = v.findViewById(R.id.rv_tv);
            return rv != null && rv.getAdapter() != null && rv.getAdapter().getItemCount() == 3;
        });
        Wait.until("playing", () -> Streams.last() != null);
        System.out.println("OPENED " + Streams.opened);
    }
}
