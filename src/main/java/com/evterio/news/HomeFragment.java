/*
 * Home tab fragment that shows a pager of channel pages built from the home-page list carried in
 * its menu argument. onCreate reads that list and registers on the EventBus; onPageInit builds the
 * tabs and adapter data and wires the pager, channel-control, retry, search and user buttons. The
 * homePageBeanList field is shared by every handler and is replaced either by a channel-change
 * event or by a fresh app-config request after logout. Page selection and page show restart a
 * channel statistics report, and selection also stores the current column in SpManager.
 */
package com.evterio.news;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.utils.TextUtils;
import com.alibaba.fastjson.JSON;
import com.evterio.base.RippleApi;
import com.evterio.base.business.CommonApi;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.log.StatisticsInfo;
import com.evterio.base.service.log.channel.IChannelReport;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.fragment.BasePagerAdapter;
import com.evterio.base.ui.fragment.BaseTabFragment;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.ui.tabs.TabImageClass;
import com.evterio.base.ui.view.StateFrameLayout;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.ScanUtils;
import com.evterio.news.event.ChannelChangeEvent;
import com.evterio.news.event.LogoutEvent;
import com.evterio.news.event.VideoOnPasueEvent;
import com.evterio.news.model.configmodel.BottomMenuInfo;
import com.evterio.news.model.configmodel.ConfigResult;
import com.evterio.news.model.configmodel.HomePageBean;
import com.evterio.news.page.channel.ChannelControlActivity;
import com.evterio.news.page.htmlcontent.WebViewActivity;
import com.evterio.news.page.search.SearchActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeFragment extends BaseTabFragment {

    private static final String MENU_ID = "MENU_ID";
    private static final String POSITION = "POSITION";

    /**
     * Created in getPagerAdapter; requestMuneTab, settingPosition and the list-swap code use it
     * without a null check, so that call must have run first.
     */
    private HomePagerAdapter homePagerAdapter;

    /**
     * Channel list behind both the tabs and the adapter; it stays null when no menu argument was
     * given, and most readers test for null first.
     */
    private List<HomePageBean> homePageBeanList;


    /**
     * Index of the selected channel, updated by onPageSelected and after each list swap; it picks
     * the channel id passed to the channel editor.
     */
    private int selectPosition = 0;
    private BottomMenuInfo bottomMenuInfo;
    private String menuId;

    /**
     * The menu info travels as a Parcelable argument under "menuInfo", so the framework keeps it
     * across fragment re-creation and onCreate reads it back.
     */
    public static HomeFragment newInstance(BottomMenuInfo bottomMenuInfo) {
        HomeFragment fragment = new HomeFragment();

        Bundle args = new Bundle();
        args.putParcelable("menuInfo", bottomMenuInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bottomMenuInfo = (getArguments() != null) ? (BottomMenuInfo) getArguments().getParcelable("menuInfo") : null;
        if (bottomMenuInfo != null) {
            menuId = bottomMenuInfo.getMenuId();
            homePageBeanList = bottomMenuInfo.getHomePage();
        }

        // The isRegistered check avoids EventBus throwing on a second registration of the same
        // subscriber; onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        ScanUtils.getInstance().init();
    }

    @Override
    protected void onPageInit() {
        super.onPageInit();
        // Tabs and adapter are filled before the page listener is attached, so the selection made
        // inside loadDataList is not seen by this listener; its report comes from the direct
        // navReport(0) call instead.
        loadDataList();
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Each selection updates the shared position and the global tab index, then
                // restarts the channel report for the new page.
                selectPosition = position;
                RippleApi.getInstance().setTabPosition(position);
                navReport(position);
                // The selected channel's column id and name are persisted in SpManager under
                // "tab_columnid" and "tab_name".
                if (homePageBeanList != null && homePageBeanList.get(position) != null) {
                    String columnId = homePageBeanList.get(position).getColumnId();
                    SpManager.getInstance().set("tab_columnid", columnId);
                    String name = homePageBeanList.get(position).getName();
                    SpManager.getInstance().set("tab_name", name);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        //控制渠道点击事件
        channelControl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty id is sent when there is no list, so the editor still opens with no
                // channel preselected.
                String selectedId = "";
                if (homePageBeanList != null && homePageBeanList.size() > 0) {
                    selectedId = homePageBeanList.get(selectPosition).getPageId();
                }
                // The list must be an ArrayList at runtime for this cast; a null list passes
                // through as null.
                ChannelControlActivity.launch(getActivity(), selectedId, menuId, (ArrayList<HomePageBean>) homePageBeanList);
                // Disabled to block repeated launches; onResume enables it again when the user
                // returns.
                channelControl.setEnabled(false);
            }
        });
        //加载失败后点击重新加载
        stateFrameLayout.setClickLoad(new StateFrameLayout.ClickLoad() {
            @Override
            public void loadData() {
                // The error view is hidden before retrying; loadDataList only rebuilds from the
                // list already held and makes no network request.
                stateFrameLayout.hideStateView();
                loadDataList();
            }
        });
        llHomeTop.setVisibility(View.VISIBLE);
        llSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //搜索按钮点击
                toSearch(view.getContext());
            }
        });

        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //个人中心 / 智能助手按钮点击
                toSearchMine(view.getContext());
            }
        });
        pager.setCurrentItem(0);
    }

    private void loadDataList() {
        requestMuneTab();
    }

    private void toSearch(Context context) {
        try {
            SearchActivity.launch(context);
        } catch (Exception e) {

        }
    }


    /**
     * 个人中心，开启智能助手时打开智能助手页面
     * @param context
     */
    private void toSearchMine(Context context) {
        try {
            // The "IS_AI_KEY" preference chooses the target: the assistant web page when true,
            // otherwise the mine screen. onResume uses the same flag for the button icon.
            if (SpManager.getInstance().getBool("IS_AI_KEY")){
                WebViewActivity.launch(context, OnAirConsts.AiUrl, "示例客户端智能助手", "");
            }else{
                Router.launchMineActivity(getActivity());
            }
        } catch (Exception e) {

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void hasExitEvent(LogoutEvent logoutEvent) {
        // After logout the app config is fetched again so the channels are rebuilt from the first
        // menu entry.
        if (logoutEvent != null) {
            queryHomeNavigation();
        }
    }

    private void queryHomeNavigation() {
        Log.d("54321", "设置TAB 传递 解析报错0");
        // The response arrives as a raw string and is parsed with fastjson below; the error
        // callback does nothing, so the current channels remain.
        DefaultHttpManager.getInstance().callForStringData(1, CommonApi.queryAppConfigNew(), null,
                new DefaultHttpCallback<String>() {
                    @Override
                    public void handleResponse(String result) {
                        Log.d("54321", "设置TAB 传递 解析报错01");
                        // The callback can arrive after the activity is gone; returning here
                        // avoids touching the adapter and pager then.
                        if (getActivity() == null || getActivity().isDestroyed()) {
                            return;
                        }
                        ConfigResult configResult = JSON.parseObject(result, ConfigResult.class);
                        // The code must be 0 and every level down to a non-empty menu list must be
                        // present; otherwise nothing changes.
                        if (configResult != null && configResult.getCode() == 0 &&
                                configResult.getData() != null && configResult.getData().getConfig() != null
                                && configResult.getData().getMenu() != null && !configResult.getData().getMenu().isEmpty()) {
                            configResult.getData().getConfig();
                            ArrayList<BottomMenuInfo> menuInfo = (ArrayList<BottomMenuInfo>) configResult.getData().getMenu();
                            // Only the first menu entry's home pages are used; without a menu the
                            // channels stay as they are.
                            BottomMenuInfo bottomMenuInfo = menuInfo.get(0);
                            homePageBeanList = bottomMenuInfo.getHomePage();
                            Log.d("54321", "设置TAB 传递 解析报错2");
                            if (homePageBeanList != null) {
                                // The adapter is first cleared and refreshed with its destroy flag
                                // set, then given the new list and refreshed again with the flag
                                // cleared; channelChannel repeats this same order.
                                homePagerAdapter.getChannelItems().clear();
                                homePagerAdapter.setDestroy(true);
                                homePagerAdapter.notifyDataSetChanged();
                                homePagerAdapter.setChannelItems(homePageBeanList);
                                homePagerAdapter.setDestroy(false);
                                homePagerAdapter.notifyDataSetChanged();
                                if (homePageBeanList.size() > 0) {
                                    pager.setCurrentItem(0);
                                    // selectPosition is read back from the pager rather than set
                                    // to 0, so it matches the index the pager actually holds.
                                    selectPosition = pager.getCurrentItem();
                                }
                            }

                        }
                    }

                    @Override
                    public void onResponseError(Throwable e) {

                    }
                });
    }

    /**
     * 根据首页频道列表设置标签并刷新页面
     */
    private void requestMuneTab() {
        try {
            // Tabs are built only when both the tab view and the list exist; otherwise just a log
            // line is written, and the adapter below is still updated.
            if (tab != null && homePageBeanList != null) {
                List<TabImageClass> tabInfoList = new ArrayList<>();
                for (int i = 0; i < homePageBeanList.size(); i++) {
                    TabImageClass tabImageClass = new TabImageClass();
                    // Empty names and icons are left unset on the tab entry instead of being
                    // copied over.
                    if (!TextUtils.isEmpty(homePageBeanList.get(i).getName())) {
                        tabImageClass.setName(homePageBeanList.get(i).getName());
                    }
                    if (!TextUtils.isEmpty(homePageBeanList.get(i).getSelectedIcon())) {
                        tabImageClass.setSelectedIcon(homePageBeanList.get(i).getSelectedIcon());
                    }
                    if (!TextUtils.isEmpty(homePageBeanList.get(i).getUnSelectedIcon())) {
                        tabImageClass.setUnSelectedIcon(homePageBeanList.get(i).getUnSelectedIcon());
                    }
                    tabInfoList.add(tabImageClass);
                }
                tab.setTabImageList(tabInfoList);
            }
            else
            {
                Log.d("54321", "设置TAB 传递 解析报错tab==null");
            }
        } catch (Exception e) {
            // An exception while building tabs is only logged, so the adapter refresh below still
            // runs.
            Log.e("54321", "设置TAB 传递 解析报错1=" + JSON.toJSONString(e));
        }

        // The adapter's page list is cleared and replaced; because the pager is then reset to
        // index 0, the first channel is reported directly.
        homePagerAdapter.getHomePageBeans().clear();
        homePagerAdapter.setHomePageBeans(homePageBeanList);
        homePagerAdapter.notifyDataSetChanged();
        navReport(0);
        pager.setCurrentItem(0);

    }

    private void navReport(int position) {
        // Bounds check on the list: with 3 channels, positions 0 to 2 pass and 3 is skipped; an
        // empty or null list skips reporting entirely.
        if (homePageBeanList != null && homePageBeanList.size() - 1 >= position) {
            // The previous channel report is stopped before one is started for this channel.
            IService.getService(IChannelReport.class).stop();
            HomePageBean homePageBean = homePageBeanList.get(position);
            StatisticsInfo statisticsInfo = new StatisticsInfo();
            // The record combines the channel's page id and name with fixed source, page id,
            // company, user id and user name values.
            statisticsInfo.docId = homePageBean.getPageId();
            statisticsInfo.source = "dazzle";
            statisticsInfo.userId = IService.getService(IUserData.class).getUserId();
            statisticsInfo.docCompanyId = OnAirConsts.COMPANY_ID;
            statisticsInfo.docType = StatisticsInfo.getDocType(StatisticsInfo.CHANNEL_TYPE);
            statisticsInfo.title = homePageBean.getName();
            statisticsInfo.type = StatisticsInfo.getDocType(StatisticsInfo.CHANNEL_TYPE);
            statisticsInfo.pageId = "NavList";
            statisticsInfo.docUserId = OnAirConsts.UGC_USER_ID;
            statisticsInfo.userName = "管理员";
            IService.getService(IChannelReport.class).start(statisticsInfo);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-enables the channel button that was disabled on click, once the user is back from the
        // editor.
        if (channelControl != null)
            channelControl.setEnabled(true);
        Log.d("qqqq", "首页==onResume");
        // The icon follows the same flag as toSearchMine: the assistant icon when on, otherwise
        // the user's round avatar when logged in, or a default user icon.
        boolean aiKey = SpManager.getInstance().getBool("IS_AI_KEY");

        if (iv_search != null){
            if (!aiKey){
                if (IService.getService(IUserData.class).isLogined()) {
                    ImageBinder.bindCircleImage(iv_search,
                            IService.getService(IUserData.class).getUserHead(),
                            R.drawable.tx);
                } else {
                    iv_search.setImageDrawable( ContextCompat.getDrawable(getContext(), R.mipmap.icon_home_user));
                }
            }else{
                iv_search.setImageDrawable( ContextCompat.getDrawable(getContext(), R.drawable.icon_ai));
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d("qqqq", "首页==onPause");
    }

    @Override
    protected BasePagerAdapter getPagerAdapter() {
        // Uses the child fragment manager, so channel pages are nested fragments of this one.
        homePagerAdapter = new HomePagerAdapter(getChildFragmentManager());
        return homePagerAdapter;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Receives channel editor results. With no thread mode given, EventBus delivers this on the
     * posting thread, while hasExitEvent is forced onto the main thread.
     */
    @Subscribe
    public void channelChannel(ChannelChangeEvent channelChangeEvent) {

        if (channelChangeEvent != null) {
            // An unchanged list with a real position only moves the pager; position -1 with no
            // change does nothing.
            if (!channelChangeEvent.changed && channelChangeEvent.position != -1) {

                pager.setCurrentItem(channelChangeEvent.position);
            } else if (channelChangeEvent.changed) {

                // A changed result with a list replaces the adapter contents; a changed result
                // without a list rebuilds from the list already held.
                if (channelChangeEvent.homePageItemList != null) {
                    homePagerAdapter.getChannelItems().clear();
                    homePagerAdapter.setDestroy(true);
                    homePagerAdapter.notifyDataSetChanged();
                    homePageBeanList = channelChangeEvent.homePageItemList;
                    homePagerAdapter.setChannelItems(homePageBeanList);
                    homePagerAdapter.setDestroy(false);
                    homePagerAdapter.notifyDataSetChanged();
                    if (homePageBeanList.size() > 0) {

                        // The event position is used as given, and selectPosition again reads back
                        // from the pager.
                        pager.setCurrentItem(channelChangeEvent.position);
                        selectPosition = pager.getCurrentItem();


                    }
                } else {

                    loadDataList();
                }
            }
        }
    }

    @Override
    public int getChennelControlVisible() {
        return View.VISIBLE;
    }

    @Override
    public void handleTabLocation() {
        // The indicator layout wraps its width, fills the height and gets a 46dp right margin
        // converted to pixels.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.rightMargin = DPUtils.dp2px(46);
        indecatorLayout.setLayoutParams(layoutParams);
        changeTabStyle(
                getResources().getColor(R.color.main_gray_color),
                getResources().getColor(R.color.main_text_color_2));
    }

    @Override
    protected boolean getHeadShowStyle() {
        return true;
    }

    @Override
    protected void onPageShow() {
        // Each time the page shows, the current channel's report restarts and the adapter's
        // control, if present, is asked to send its rocket event.
        super.onPageShow();
        if (pager != null) {
            navReport(pager.getCurrentItem());
        }
        if (homePagerAdapter != null) {
            if (homePagerAdapter.getControl() != null) {
                homePagerAdapter.getControl().sendRocketEvent();
            }
        }
    }

    @Override
    protected void onPageHide() {
        super.onPageHide();
        // Posts a VideoOnPasueEvent when the page hides, so any subscriber can react to the page
        // leaving view.
        EventBus.getDefault().post(new VideoOnPasueEvent());
    }

    /**
     * Needs getPagerAdapter to have run and the adapter's control to exist, since neither is
     * checked here, unlike in onPageShow.
     */
    public void settingPosition() {
        homePagerAdapter.getControl().settingPosition();
    }

}
