/*
 * Hosts a tabbed pager of course pages described by a MenuPropertyInfo passed in the launch
 * intent. onCreate reads that info, sets the title and configures the tab strip and pager. It then
 * fills the pager from the info's pages and binds the tab icons and colors. Every page selection,
 * including the initial page 0, stops the running channel report and starts a new one for that
 * page. Pausing the activity posts an event on the default EventBus.
 */
package com.evterio.news.page.netcourse;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.evterio.base.RippleApi;
import com.evterio.base.business.MainColorUtils;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.service.IService;
import com.evterio.base.service.log.StatisticsInfo;
import com.evterio.base.service.log.channel.IChannelReport;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.BaseActivity;
import com.evterio.base.ui.smartrefreshlayout.util.DensityUtil;
import com.evterio.base.ui.tabs.Tab;
import com.evterio.base.ui.tabs.TabScrollView;
import com.evterio.base.utils.ScanUtils;
import com.evterio.news.HomePagerAdapter;
import com.evterio.news.R;
import com.evterio.news.event.VideoOnPasueEvent;
import com.evterio.news.model.MenuPropertyInfo;
import com.evterio.news.model.configmodel.HomePageBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class NetCourseActivity extends BaseActivity {

    private final static String INTENT_MENU_KEY = "MENU";
    private final static String INTENT_MENU_PROPERTY_KEY = "menuproperty";

    private RelativeLayout rl_newcourse_indecator;
    private Tab tb_netcourse;
    private ViewPager vp_netcourse;
    private List<HomePageBean> homePageBeanList = null;

    private MenuPropertyInfo menuPropertyInfo;

    /**
     * onCreate reads the menu property extra stored here and calls getName on it without a null
     * check, so the extra must be present.
     */
    public static void Launch(Context context, String menu, MenuPropertyInfo menuProperty) {
        Intent intent = new Intent(context, NetCourseActivity.class);
        intent.putExtra(INTENT_MENU_KEY, menu);
        intent.putExtra(INTENT_MENU_PROPERTY_KEY, menuProperty);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_net_course);

        menuPropertyInfo = getIntent().getParcelableExtra(INTENT_MENU_PROPERTY_KEY);
        // An empty or null page name falls back to the default title "详情".
        initTitle(TextUtils.isEmpty(menuPropertyInfo.getName()) ? "详情" : menuPropertyInfo.getName());

        initview();
        initAdapter();

        ScanUtils.getInstance().init();
    }

    private void initview() {
        rl_newcourse_indecator = findViewById(R.id.rl_newcourse_indecator);
        tb_netcourse = findViewById(R.id.tb_netcourse);
        tb_netcourse.setTabTextSize(16);
        tb_netcourse.setIsIndPatch(false);
        // Reaches into the Tab view's scroll container by its base-library id and assumes its
        // first child is a LinearLayout. It then gives that tab row an 8 dp right padding.
        TabScrollView scrollView = findViewById(com.evterio.base.R.id.rip2_tab_container);
        LinearLayout container = (LinearLayout) scrollView.getChildAt(0);
        container.setPadding(0, 0, DensityUtil.dp2px(8), 0);
        rl_newcourse_indecator.setBackgroundColor(MainColorUtils.getPageBarBackgroundColor(this));
        // Unselected tabs use the color_666666 resource, and the selected tab uses the configured
        // tab color.
        tb_netcourse.setTabColors(getResources().getColor(R.color.color_666666), MainColorUtils.getTabSelectedColor(this));
        vp_netcourse = findViewById(R.id.vp_netcourse);

        vp_netcourse.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Stores the selected index in RippleApi and reports the page, keeping both in
                // step with the user's swipes.
                RippleApi.getInstance().setTabPosition(position);
                navReport(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void initAdapter() {
        List<Fragment> fragmentList = new ArrayList<>();
        homePageBeanList = menuPropertyInfo.getPages();
        // When there are no pages, the pager gets no adapter and no report is sent.
        if (homePageBeanList != null && homePageBeanList.size() > 0) {
            for (HomePageBean item : homePageBeanList) {
                fragmentList.add(NetCoursePageFragment2.newInstance(item));
            }
            HomePagerAdapter pagerAdapter = new HomePagerAdapter(getSupportFragmentManager());
            vp_netcourse.setAdapter(pagerAdapter);
            // The tab strip is bound to the pager before the adapter receives its page data;
            // setHomePageBeans and notifyDataSetChanged follow further down.
            tb_netcourse.setViewPager(vp_netcourse);


            String[] selectedImages = new String[homePageBeanList.size()];
            String[] unselectedImages = new String[homePageBeanList.size()];
            String[] tabTitles = new String[homePageBeanList.size()];

            for (int i = 0; i < homePageBeanList.size(); i++) {
                HomePageBean homePage = homePageBeanList.get(i);
                // Default tabs get the unselected icons and the selected tab gets the selected
                // icons.
                selectedImages[i] = homePage.getSelectedIcon();
                unselectedImages[i] = homePage.getUnSelectedIcon();
                tabTitles[i] = homePage.getName();
            }

            // The style is decided by the first page alone. If that page has a non-empty selected
            // icon, setNewHomeStyle(true) applies to the whole tab strip.
            HomePageBean homePage = homePageBeanList.get(0);
            boolean isConfigFromPortal = !TextUtils.isEmpty(homePage.getSelectedIcon());
            tb_netcourse.setNewHomeStyle(isConfigFromPortal);
            tb_netcourse.setDefaultTabBgRes(unselectedImages);
            tb_netcourse.setSelectedTabBgRes(selectedImages);

            pagerAdapter.setHomePageBeans(homePageBeanList);
            pagerAdapter.notifyDataSetChanged();
            // ViewPager does not fire onPageSelected when the requested item is already current,
            // and item 0 starts as current. For that reason the first report is sent explicitly on
            // the next line.
            vp_netcourse.setCurrentItem(0);
            navReport(0);
        }
    }

    private void navReport(int position) {
        if (homePageBeanList != null) {
            // Positions past the end are ignored. For example, with 3 pages, position 3 fails 2 >=
            // 3 and nothing is reported.
            if (homePageBeanList.size() - 1 >= position) {
                // Stops any report in progress before starting one for this page.
                IService.getService(IChannelReport.class).stop();
                HomePageBean homePageBean = homePageBeanList.get(position);
                StatisticsInfo docInfo = new StatisticsInfo();
                docInfo.docId = homePageBean.getPageId();//频道
                docInfo.source = "dazzle";
                docInfo.userId = IService.getService(IUserData.class).getUserId();
                docInfo.docCompanyId = OnAirConsts.COMPANY_ID;
                // docType and type both use the channel type code, and pageId is the fixed value
                // "NavList".
                docInfo.docType = StatisticsInfo.getDocType(StatisticsInfo.CHANNEL_TYPE);
                docInfo.title = homePageBean.getName();//频道名称
                docInfo.type = StatisticsInfo.getDocType(StatisticsInfo.CHANNEL_TYPE);
                docInfo.pageId = "NavList";
                docInfo.docUserId = OnAirConsts.UGC_USER_ID;
                docInfo.userName = "管理员";
                IService.getService(IChannelReport.class).start(docInfo);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Posted on every pause so that subscribers to VideoOnPasueEvent can react when this
        // screen leaves the foreground.
        EventBus.getDefault().post(new VideoOnPasueEvent());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
