/*
 * Shows a paged list of activity entries loaded over HTTP, under a header and status bar styled
 * from settings in SpManager, on top of a recycler-view fragment base class. initViews finds the
 * views, applies the header settings and styles the status bar. requestData fetches ten items per
 * page, and loadSuccess or loadFailed merge them into the list that getAdapter created. Pages
 * after the first are keyed by the timestamp of the last item received. Idle scroll positions feed
 * eventRocketEvent and settingPosition, which decide whether to post ShowRocketEvent and where to
 * jump.
 */
package com.evterio.news.page.huodong;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.evterio.base.RippleApi;
import com.evterio.base.business.MainColorUtils;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.mvp.base.BaseRecyclerViewFragment;
import com.evterio.base.mvp.persenter.BasePresenter;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.ui.view.ImageButtonX;
import com.evterio.base.utils.OsUtil;
import com.evterio.news.R;
import com.evterio.news.adapters.HuoDongAdapter;
import com.evterio.news.event.ShowRocketEvent;
import com.evterio.news.model.ActivityListInfo;
import com.evterio.news.model.ActivityListResult;
import com.evterio.news.network.Api;
import com.evterio.news.page.PositionControl;
import com.evterio.news.page.htmlcontent.WebViewActivity;
import com.evterio.news.page.search.SearchActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * As a PositionControl, a host can call sendRocketEvent and settingPosition on it; pageNo,
 * showFinish and the refresh and list views are inherited.
 */
public class HuoDongFragment extends BaseRecyclerViewFragment implements PositionControl {

    /**
     * Created in getAdapter and handed to the adapter; loadSuccess and loadFailed change it in
     * place and then notify mAdapter.
     */
    private List<ActivityListInfo> mHuoDongModelList;
    private HuoDongAdapter mAdapter;
    /**
     * Paging cursor: the ctimeStamp of the last item of the latest non-empty page, sent for every
     * page but page 1; it starts at 0 and is only overwritten, never reset.
     */
    private long timeStamp = 0;
    /**
     * When true, topLayout is hidden; setIsCusHead and initViews both apply it, so it may be set
     * before or after the views exist.
     */
    private boolean isCusHead = false;
    private LinearLayout topLayout;
    protected RelativeLayout mTitleBarView;
    protected TextView mTitleText;
    private LinearLayout llSearch;
    private ImageView iv_search;
    private TextView tv_text_1;
    private ImageView iv_text_1;
    private ImageView iv_home_bg;
    private View mViewStatusBarPlace;
    private ImageView ivHeadImg;
    private ImageView iv_head_bg;

    private ImageButtonX leftButton;

    public static HuoDongFragment newInstance() {
        HuoDongFragment fragment = new HuoDongFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * If initViews has not run yet, topLayout is null and only the flag is stored; initViews
     * applies it later.
     */
    public void setIsCusHead(boolean isCusHead) {
        this.isCusHead = isCusHead;
        if (topLayout != null) {
            if (this.isCusHead) {
                topLayout.setVisibility(View.GONE);
            } else {
                topLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Requires rlTitle and title in the inflated layout; the title uses the main text color from
     * MainColorUtils.
     */
    protected void initTitleBar(View view) {
        mTitleBarView = view.findViewById(R.id.rlTitle);
        mTitleText = view.findViewById(R.id.title);
        mTitleBarView.setVisibility(View.VISIBLE);
        mTitleText.setText("互动");
        int mainColor = MainColorUtils.getMainTextColor(view.getContext());
        mTitleText.setTextColor(mainColor);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_huodong;
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        topLayout = view.findViewById(R.id.topLayout);
        llSearch = view.findViewById(R.id.home_top_search);
        iv_search = view.findViewById(R.id.iv_search);
        leftButton = view.findViewById(R.id.leftButton);
        initTitleBar(view);
        leftButton.setVisibility(View.GONE);
        // Applies a flag that setIsCusHead may have stored before the view existed.
        if (isCusHead) {
            topLayout.setVisibility(View.GONE);
        } else {
            topLayout.setVisibility(View.VISIBLE);
        }

        tv_text_1 = view.findViewById(com.evterio.base.R.id.tv_text_1);
        iv_text_1 = view.findViewById(com.evterio.base.R.id.iv_text_1);
        iv_home_bg = view.findViewById(com.evterio.base.R.id.iv_home_bg);

        mViewStatusBarPlace = view.findViewById(com.evterio.base.R.id.view_status_bar_place);
        //句柄初始化写这里
        mSmartRefreshLayout = view.findViewById(R.id.smartRefresh);
        // These are inherited fields, assigned here from this fragment's own layout ids.
        mRecyclerView = view.findViewById(R.id.recyclerview);
        mShimmerView = view.findViewById(com.evterio.base.R.id.shimmerView);
        stateFrameLayout = view.findViewById(com.evterio.base.R.id.stateFrameLayout);
        ivHeadImg = view.findViewById(com.evterio.base.R.id.iv_head_logo);
        iv_head_bg = view.findViewById(com.evterio.base.R.id.iv_head_bg);

        llSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toSearch(v.getContext());
            }
        });
        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toSearch(v.getContext());
            }
        });

        // Only the idle state stores the extent and offset, so the rocket decision uses where
        // scrolling stopped; isTop is cleared because a user scroll leaves the jump-to-top state.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        // remember the scroll position for the rocket button
                        displayHeight = mRecyclerView.computeVerticalScrollExtent();
                        scrollOffset = mRecyclerView.computeVerticalScrollOffset();
                        isTop = false;
                        eventRocketEvent();
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        break;
                }
            }
        });

        // Each header setting falls back to an empty string or false, so with nothing stored the
        // logo, search bar and search button are hidden.
        String headLogo = SpManager.getInstance().get("home_headLogo", "");
        SpManager.getInstance().get("home_isShowHeadBar", false);
        boolean isShowSearchBar = SpManager.getInstance().get("home_isShowSearchBar", false);
        boolean isShowSearchButton = SpManager.getInstance().get("home_isShowSearchButton", false);
        String search_Button = SpManager.getInstance().get("home_searchButton", "");
        String topBackground = SpManager.getInstance().get("home_topBackground", "");
        //头部写这里
        if (headLogo != null && headLogo.length() > 0) {
            ImageBinder.bind(ivHeadImg, headLogo);
            ivHeadImg.setVisibility(View.VISIBLE);
        } else {
            ivHeadImg.setVisibility(View.INVISIBLE);
        }


        // INVISIBLE rather than GONE keeps the hidden views' space in the header row.
        if (isShowSearchBar) {
            llSearch.setVisibility(View.VISIBLE);
        } else {
            llSearch.setVisibility(View.INVISIBLE);
        }
        if (isShowSearchButton) {
            iv_search.setVisibility(View.VISIBLE);
            // A stored image replaces the search icon; otherwise the default icon is tinted with
            // the main color.
            if (search_Button != null && search_Button.length() > 0) {
                ImageBinder.bind(iv_search, search_Button);
            } else {
                iv_search.setColorFilter(MainColorUtils.getMainColor(getContext()));
            }
        } else {
            iv_search.setVisibility(View.INVISIBLE);
        }

        ImageBinder.bind(iv_home_bg, topBackground);
        iv_home_bg.setVisibility(View.VISIBLE);
        mViewStatusBarPlace.setVisibility(View.VISIBLE);
        // The placeholder is sized to the system status bar height, so the header starts below the
        // status bar once setStatusBar lets content draw under it.
        ViewGroup.LayoutParams layoutParams = mViewStatusBarPlace.getLayoutParams();
        layoutParams.height = getStatusBarHeight();
        mViewStatusBarPlace.setLayoutParams(layoutParams);
        setStatusBar(topBackground);
        // With a background image, the placeholder turns transparent so the image shows behind the
        // status bar, and the first text and icon switch to the w_b color; without one, the search
        // box gets the gray drawable instead.
        if (topBackground != null && topBackground.length() > 0) {
            iv_head_bg.setVisibility(View.VISIBLE);
            ImageBinder.bind(iv_head_bg, topBackground);
            mViewStatusBarPlace.setBackgroundColor(Color.TRANSPARENT);
            mViewStatusBarPlace.getBackground().setAlpha(0);
            tv_text_1.setTextColor(ContextCompat.getColor(getContext(), com.evterio.base.R.color.w_b));
            iv_text_1.setColorFilter(ContextCompat.getColor(getContext(), com.evterio.base.R.color.w_b));
        } else {
            llSearch.setBackground(ContextCompat.getDrawable(getContext(), com.evterio.base.R.drawable.base_btn_gray_f5));
        }
    }

    /**
     * Snapshot from the last idle scroll, in pixels: visible extent and scroll offset, both 0
     * until the first scroll comes to rest.
     */
    private int displayHeight = 0;
    private int scrollOffset = 0;
    /**
     * Set by settingPosition after jumping to the top; keeps the rocket hidden until the next idle
     * scroll clears it.
     */
    private boolean isTop = true;

    /**
     * The rocket shows only when not at the top and the offset exceeds one screen: extent 1200
     * with offset 1500 posts true, while offset 1200 posts false.
     */
    private void eventRocketEvent() {
        if (isTop || scrollOffset <= displayHeight) {
            EventBus.getDefault().post(new ShowRocketEvent(false));
        } else {
            EventBus.getDefault().post(new ShowRocketEvent(true));
        }
    }

    private void toSearch(Context context) {
        SearchActivity.launch(context);
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void requestData() {
        super.requestData();
        // Page size is always 10; timeStamp is added only for pages after the first, so page 1
        // always fetches from the newest entry.
        String url = Api.queryActivityPage();
        Map<String, String> param = new HashMap<>();
        param.put("size", "10");
        if (pageNo != 1) {
            param.put("timeStamp", "" + timeStamp);
        }
        DefaultHttpManager.getInstance().callForStringData(1, url, param, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                // fastjson parses the body; a null result or null data is a failure, while an
                // empty data list still counts as success.
                ActivityListResult result = JSON.parseObject(response, ActivityListResult.class);
                if (result != null && result.getData() != null) {
                    ArrayList<ActivityListInfo> list = result.getData();
                    loadSuccess(pageNo, list);
                } else {
                    loadFailed(pageNo);
                }
            }

            @Override
            public void onResponseError(Throwable error) {
                // getMessage may be null; String.valueOf turns that into the text "null" so Log.e
                // gets a non-null message.
                Log.e("TAG", String.valueOf(error.getMessage()));
                error.printStackTrace();
                loadFailed(pageNo);
            }
        });
    }

    @Override
    protected void getDataFromBundle() {

    }


    /**
     * Page 1 replaces the list and later pages append; only a non-empty page moves timeStamp, so
     * an empty later page leaves the cursor as it was and still reports success with the unchanged
     * count.
     */
    private void loadSuccess(int pageNo, List<ActivityListInfo> data) {
        if (pageNo == 1) {
            mHuoDongModelList.clear();
        }
        if (data != null && data.size() > 0) {
            timeStamp = data.get(data.size() - 1).getCtimeStamp();
            mHuoDongModelList.addAll(data);
        }
        mAdapter.notifyDataSetChanged();
        showFinish(true, mAdapter.getData().size());
    }

    private void loadFailed(int pageNo) {
        // A failed first-page load empties the list and notifies the adapter;
        // showFinish gets the emptied size.
        if (pageNo == 1) {
            mHuoDongModelList.clear();
            mAdapter.notifyDataSetChanged();
        }
        // On a later page the items already loaded and timeStamp stay as they were.
        showFinish(false, mHuoDongModelList.size());
    }


    @Override
    protected void initFresh() {
        // mAdapter is used right after super.initFresh, so getAdapter must already have created
        // it.
        super.initFresh();
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes mHuoDongModelList directly; an item without a link does
                // nothing on tap, otherwise its link, name and thumbnail go to WebViewActivity.
                if (!TextUtils.isEmpty(mHuoDongModelList.get(position).getActivityLink())) {
                    WebViewActivity.launch(view.getContext(), mHuoDongModelList.get(position).getActivityLink(), mHuoDongModelList.get(position).getName(), mHuoDongModelList.get(position).getThumbnail());
                }
            }
        });
    }

    @Override
    protected RecyclerView.Adapter getAdapter() {
        // Builds a new list and adapter on each call, with item_huodong as the row layout.
        mHuoDongModelList = new ArrayList<>();
        mAdapter = new HuoDongAdapter(R.layout.item_huodong, mHuoDongModelList);
        return mAdapter;
    }

    @Override
    public void sendRocketEvent() {
        // Re-posts the rocket state from the stored snapshot without scrolling.
        eventRocketEvent();
    }

    @Override
    public void settingPosition() {
        // Requires a LinearLayoutManager, since the cast fails for other types.
        int currentPosition = mRecyclerView.computeVerticalScrollOffset();
        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        // Acts as a toggle: below one screen it does nothing; away from the top it jumps up and
        // sets isTop; at the top it scrolls back down by the saved offset. Example: extent 1000
        // and saved offset 3000, so the first call jumps up and the second moves down 3000 pixels.
        if (scrollOffset < displayHeight) {

            return;
        } else if (currentPosition != 0) {
            layoutManager.scrollToPositionWithOffset(0, 0);
            isTop = true;
        } else {
            mRecyclerView.scrollBy(0, scrollOffset);
            isTop = false;
        }

        eventRocketEvent();
    }

    @Override
    public void showToast(String msg) {

    }

    /**
     * Looks up the platform dimension status_bar_height by name and returns 0 when the id isn't
     * found.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    private void setTranslucentStatus() {
        // On API 21 and up, content extends under a transparent status bar; on 19 and 20 the
        // translucent flag is used instead; below 19 the window is unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getActivity().getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//19

            Window window = getActivity().getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * Called from initViews, onPageShow and onResume; the window belongs to the activity, so the
     * style is reapplied each time the page shows.
     */
    protected void setStatusBar(String homeTopBackground) {
        setTranslucentStatus();
        int barBackgroundColor = MainColorUtils.getPageBarBackgroundColor(getContext());

        // Dark icons are requested only with no background image and a bar color of -1, and only
        // on API 23 and up or on MIUI or Flyme.
        if ((homeTopBackground == null || homeTopBackground.length() <= 0) && barBackgroundColor == -1) {
            if (Build.VERSION.SDK_INT >= 23 || OsUtil.isMIUI() || OsUtil.isFlyme()) {
                setStatusBarFontIconDark(true);
            }
        }
        setStatusBarPlaceColor(barBackgroundColor);

    }


    private void setStatusBarFontIconDark(boolean dark) {
        // Vendor flags are set through reflection and any failure is only printed; the API 23 step
        // below runs after either vendor branch as well.
        Window window = getActivity().getWindow();
        // 小米
        if (OsUtil.isMIUI()) {
            try {
                Class clazz = getActivity().getWindow().getClass();
                Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                // The field is static, so the argument passed to getInt is ignored.
                int darkModeFlag = field.getInt(layoutParams);
                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                if (dark) {
                    extraFlagField.invoke(window, darkModeFlag, darkModeFlag);//状态栏透明且黑色字体
                } else {
                    extraFlagField.invoke(window, 0, darkModeFlag);//清除黑色字体
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // 魅族
        else if (OsUtil.isFlyme()) {
            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class
                        .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class
                        .getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                // The static bit is read, then set or cleared in this window's meizuFlags;
                // setAttributes is needed for the change to take effect.
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (dark) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                window.setAttributes(lp);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // android6.0+系统
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (dark) {
                // This replaces all visibility flags, so LAYOUT_STABLE from setTranslucentStatus
                // is dropped, and the false branch also clears LAYOUT_FULLSCREEN.
                window.getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }
        }
    }

    private void setStatusBarPlaceColor(int color) {
        if (mViewStatusBarPlace == null) return;
    }

    @Override
    protected void onPageShow() {
        // Each time the page shows, the background setting is read again and the status bar style
        // is reapplied.
        super.onPageShow();
        String homeTopBackground = SpManager.getInstance().get("home_topBackground", "");
        setStatusBar(homeTopBackground);

    }

    @Override
    public void onResume() {
        super.onResume();
        // After RippleApi reports a font size change, rows are redrawn by notifying the adapter;
        // mAdapter is checked because getAdapter may not have run yet.
        if (RippleApi.getInstance().isFontSizeChange()) {
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }
        String homeTopBackground = SpManager.getInstance().get("home_topBackground", "");
        setStatusBar(homeTopBackground);
    }
}
