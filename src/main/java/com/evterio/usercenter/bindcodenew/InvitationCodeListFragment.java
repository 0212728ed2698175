/*
 * Shows the signed-in user's invitation records as a paged list with pull-to-refresh. onCreateView
 * inflates the layout and asks init() whether to use extraAction() instead of the default request.
 * It then wires the refresh header, the RecyclerView, an HFRecyclerControl wrapping the adapter,
 * and a NextPageControl for paging. The first load, pull-to-refresh and the state view's retry all
 * go either to requestData(1) or to extraAction(). getInvitationList fills mInvitaionBeanList,
 * which the adapter was built from, and each response handler moves the shimmer, refresh header
 * and state view out of the loading state.
 */
package com.evterio.usercenter.bindcodenew;

import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.mvp.base.ShimmerView;
import com.evterio.base.ui.fragment.BasePageFragment;
import com.evterio.base.ui.recyclerextension.HFRecyclerControl;
import com.evterio.base.ui.recyclerextension.NextPageControl;
import com.evterio.base.ui.refresh.DefaultRefreshView;
import com.evterio.base.ui.smartrefreshlayout.SmartRefreshLayout;
import com.evterio.base.ui.smartrefreshlayout.api.RefreshHeader;
import com.evterio.base.ui.smartrefreshlayout.api.RefreshLayout;
import com.evterio.base.ui.smartrefreshlayout.listener.SimpleMultiPurposeListener;
import com.evterio.base.ui.statusbar.StatusBarUtil;
import com.evterio.base.ui.view.StateFrameLayout;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.NetUtils;
import com.evterio.base.utils.ObjectUtils;
import com.evterio.base.utils.ToastUtils;
import com.evterio.usercenter.R;
import com.evterio.usercenter.adapters.InvitaionListAdapter;
import com.evterio.usercenter.bean.InvitaionBean;
import com.evterio.usercenter.bean.InvitaionModel;
import com.evterio.usercenter.bean.InvitaionResult;
import com.evterio.usercenter.network.Api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InvitationCodeListFragment extends BasePageFragment implements NextPageControl.Listener,
    NextPageControl.OnScrollListener {
    /**
     * Views looked up in initViews; they are null until onCreateView has run, so the public
     * helpers below must not be called earlier.
     */
    protected View rootView;
    protected SmartRefreshLayout refreshLayout;
    protected RecyclerView recyclerView;
    protected DefaultRefreshView headerView;
    protected RecyclerView.LayoutManager linearLayoutManager;
    protected FrameLayout flBaseView;
    protected FrameLayout baseLikeAnimLayout;
    private ShimmerView mShimmerView;
    protected View mViewStatusBarPlace;

    private StateFrameLayout stateFrameLayout;
    private TextView tvTotalCount;

    private HFRecyclerControl hfRecyclerControl;
    private NextPageControl nextPageControl;
    /**
     * Stays false here, so getItemDecoration() is never added unless a subclass overrides
     * isNeedItemDecoration().
     */
    private boolean needItemDecoration = false;
    /**
     * Result of init(), read each time a load is triggered to choose between requestData(1) and
     * extraAction().
     */
    private boolean hasExtraAction = false;

    private InvitaionListAdapter mInvitaionAdapter;
    /**
     * Backing list for the adapter created in getAdapter(); the response handler changes it in
     * place with clear and addAll, then notifies that adapter.
     */
    private List<InvitaionBean> mInvitaionBeanList = new ArrayList<>();
    public static InvitationCodeListFragment newInstance() {
        return new InvitationCodeListFragment();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Runs before inflation so a subclass can read arguments first; it is empty here.
        getDataFromBundle();
        rootView = inflater.inflate(R.layout.fragment_invite_history, container, false);
        // Set before initViews and onPageInit, because the refresh, retry and first-load paths all
        // branch on it; init() returns false here, so they call requestData(1).
        hasExtraAction = init();
        initViews();
        addAction();
        return rootView;
    }
    /**
     * Shows a placeholder built from the given item layout; it stays visible until one of the
     * completion, empty or error paths calls hideShimmerAdapter().
     */
    protected void showShimmerAdapter(int adapterLayout) {
        if (mShimmerView != null) {
            mShimmerView.setVisibility(View.VISIBLE);
            mShimmerView.setLayout(adapterLayout);
            mShimmerView.showShimmer();
        }
    }
    /**
     * The order matters: refreshLayout must be found before buildRefreshHeader(), which passes it
     * to the header, and getAdapter() must run before any request so mInvitaionAdapter is set when
     * a response arrives.
     */
    private void initViews() {
        showStatusBar();
        stateFrameLayout = rootView.findViewById(R.id.febase_state_layout);
        mShimmerView = rootView.findViewById(R.id.febase_shimmer);
        baseLikeAnimLayout = rootView.findViewById(R.id.baseLikeAnimLayout);
        tvTotalCount = rootView.findViewById(R.id.totalCount);
        flBaseView = rootView.findViewById(R.id.fl_base_view);
        refreshLayout = rootView.findViewById(R.id.list_root);
        headerView = buildRefreshHeader();
        refreshLayout.setRefreshHeader(headerView);
        refreshLayout.setHeaderMaxDragRate(1.5f);
        refreshLayout.setHeaderHeight(50);
        refreshLayout.setDragRate(1);
        refreshLayout.setDisableContentWhenRefresh(false);
        refreshLayout.setEnableOverScrollBounce(false);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        // Forces the list to the full screen width in pixels, whatever the layout XML says.
        recyclerView.getLayoutParams().width = getResources().getDisplayMetrics().widthPixels;
        if (isNeedItemDecoration()) {
            recyclerView.addItemDecoration(getItemDecoration());
        }
        recyclerView.requestLayout();
        recyclerView.setItemViewCacheSize(2);
        recyclerView.setFocusable(false);
        linearLayoutManager = getLayoutManager();
        recyclerView.setLayoutManager(linearLayoutManager);
        // With no item animator, notifyDataSetChanged redraws rows without change animations.
        recyclerView.setItemAnimator(null);

        hfRecyclerControl = new HFRecyclerControl();
        // getAdapter() also stores the adapter in mInvitaionAdapter, which the response handler
        // notifies.
        RecyclerView.Adapter adapter = getAdapter();
        hfRecyclerControl.setAdapter(recyclerView, adapter);

        // NextPageControl is attached to the same RecyclerView and linked to the header/footer
        // wrapper, and it reports back to this fragment through both listener interfaces.
        nextPageControl = new NextPageControl();
        nextPageControl.setupWithRecyclerView(recyclerView);
        nextPageControl.linkHFRecycler(hfRecyclerControl);
        nextPageControl.setListener(this);
        nextPageControl.setOnScrollListener(this);

        refreshLayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {
            @Override
            public void onHeaderPulling(RefreshHeader header, float percent, int offset, int height,
                                        int maxDragHeight) {
                // The header is made visible as soon as a pull starts, so it is shown while
                // dragging.
                headerView.setVisibility(View.VISIBLE);
                super.onHeaderPulling(header, percent, offset, height, maxDragHeight);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                if (!hasExtraAction) {
                    requestData(1);
                } else {
                    extraAction();
                }
            }
        });
        stateFrameLayout.setClickLoad(new StateFrameLayout.ClickLoad() {
            @Override
            public void loadData() {
                stateFrameLayout.showLoadingDataView();
                if (!hasExtraAction) {
                    requestData(1);
                } else {
                    extraAction();
                }
            }
        });
        // The placeholder goes up once at setup and covers the list until the first response or
        // error hides it.
        showShimmerAdapter(R.layout.shimmer_link_list_a_line);
    }
    /**
     * Does the first load when the page is initialised, unless resumeRefresh() is true; in that
     * case onResume does the loading instead, so the two paths never both fire.
     */
    protected void onPageInit() {
        super.onPageInit();
        if (!resumeRefresh()) {
            if (!hasExtraAction) {
                requestData(1);
            } else {
                extraAction();
            }
        }
    }
    public void startRefresh() {
        refreshLayout.autoRefresh();
    }
    public void noDownRefresh() {
        refreshLayout.setEnableRefresh(false);
    }
    /**
     * Called at the start of every successful HTTP response, including those with a non-zero code.
     * It hides the shimmer, ends the refresh animation, hides the state view and hides the paging
     * footer.
     */
    public void requestComplete() {
        hideShimmerAdapter();
        refreshLayout.finishRefresh();
        stateFrameLayout.hideStateView();
        hideBottomLayout();
    }
    /**
     * Replaces the list area with the empty-data state and also stops any running refresh.
     */
    public void showEmptyView() {
        hideShimmerAdapter();
        refreshLayout.finishRefresh();
        stateFrameLayout.showEmptyDataView();
    }
    public void requestFollowEmpty() {
        hideShimmerAdapter();
        stateFrameLayout.showEmptyDataView();
        stateFrameLayout.setTvContent("关注的媒体号更新动态会出现在这里");
    }
    public void hideEndLayout() {
        nextPageControl.hideEndLayout();
    }
    /**
     * When the network is up the error view is shown; when it is down the empty-data view is shown
     * instead.
     */
    public void requestNetError() {
        hideShimmerAdapter();
        if (NetUtils.isNetworkAvailable()) {
            stateFrameLayout.showErrorDataView();
        } else {
            stateFrameLayout.showEmptyDataView();
        }
    }
    /**
     * Passes the current page number and the page count to NextPageControl, which uses them for
     * its paging state.
     */
    public void hasMoreData(int currentPageNo, int pageCount) {
        nextPageControl.parsePageData(currentPageNo, pageCount);
    }
    public void parsePageDataHome(int currentPageNo, int pageCount) {
        nextPageControl.parsePageDataHome(currentPageNo, pageCount);
    }
    public void loadMoreError() {
        nextPageControl.error();
    }
    public void hideBottomLayout() {
        nextPageControl.hideLayout();
    }
    public void requestData(int cPage) {
            getInvitationList(cPage);
    }
    public RecyclerView.Adapter getAdapter() {
        mInvitaionAdapter = new InvitaionListAdapter(getContext(), mInvitaionBeanList);
        return mInvitaionAdapter;
    }
    /**
     * Builds the request with currentPage as the decimal text of cPage (page 3 becomes "3") and a
     * fixed pageNum of "20", then posts it to the invite-records endpoint.
     */
    private void getInvitationList(int cPage) {
        Map<String, String> params = new HashMap();
        params.put("currentPage", cPage + "");
        params.put("pageNum", "20");
        String url = Api.getMyInviteRecords();
        DefaultHttpManager.getInstance().callForJsonData(1, url, params,new DefaultHttpCallback<InvitaionResult>() {
            @Override
            public void handleResponse(InvitaionResult data) {
                // Runs before the code check, so the loading UI is cleared even when the server
                // reports a failure.
                requestComplete();
                Log.d("TAG", "queryRecommendList success: " + data);
                if (data.getCode() == 0) {
                    if (ObjectUtils.notEmpty(data.getData()) && ObjectUtils.notEmpty(data.getData().getResults())) {
                        // Pages below 2 replace the list and later pages append to it. For
                        // example, page 1 with 20 results and then page 2 with 5 gives 25 rows and
                        // a total of "25".
                        if (cPage < 2) {
                            mInvitaionBeanList.clear();
                        }
                        mInvitaionBeanList.addAll(data.getData().getResults());
                        mInvitaionAdapter.notifyDataSetChanged();
                        // The total shown is the number of rows loaded so far, not a count sent by
                        // the server.
                        tvTotalCount.setText(String.valueOf(mInvitaionBeanList.size()));
                    } else {
                        // An empty result on page 2 or later leaves the rows already loaded
                        // untouched; only a first-page empty result shows the empty view.
                        if (cPage < 2) {
                            showEmptyView();
                        }
                    }
                } else{
                    // For a non-zero code the server message is shown as a toast and the list is
                    // left as it was.
                    ToastUtils.show(data.getMessage());
                }
            }
            @Override
            public void onResponseError(Throwable e) {
                Log.e("TAG", "queryRecommendList error: " + e.getMessage());
                requestNetError();
                refreshLayout.finishRefresh();
                e.printStackTrace();
            }
        });
    }
    public DefaultRefreshView buildRefreshHeader() {
        return new DefaultRefreshView(getContext(), refreshLayout);
    }
    public void requestNextPageData(int cPage) {
        requestData(cPage);
    }
    @Override
    public void onScrolled(RecyclerView v, int dx, int dy) {
    }
    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
    }
    protected void onPageShow() {
        super.onPageShow();
    }
    protected void onPageHide() {
        super.onPageHide();
    }
    public void getDataFromBundle() {
    }
    public boolean isNeedItemDecoration() {
        return needItemDecoration;
    }
    /**
     * Adds a 5dp top gap above every item except adapter position 0, so the first row sits flush
     * with the top.
     */
    public RecyclerView.ItemDecoration getItemDecoration() {
        return new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                       RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int itemPosition = parent.getChildAdapterPosition(view);
                if (itemPosition != 0) {
                    outRect.top = DPUtils.dp2px(5);
                }
            }
        };
    }
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getContext());
    }
    /**
     * Returning true makes onResume reload page 1 on each resume and makes onPageInit skip its own
     * load; it returns false here.
     */
    public boolean resumeRefresh() {
        return false;
    }
    @Override
    public void onResume() {
        super.onResume();
        if (resumeRefresh()) {
            requestData(1);
        }
    }
    /**
     * Hook whose result becomes hasExtraAction; returning true sends every load through
     * extraAction() instead of requestData(1).
     */
    protected boolean init() {
        return false;
    }
    protected void addAction() {
    }
    protected void extraAction() {
    }
    protected void showLikeAnim() {
        baseLikeAnimLayout.setVisibility(View.VISIBLE);
    }
    public void hideShimmerAdapter() {
        if (mShimmerView != null) {
            mShimmerView.hideShimmer();
            mShimmerView.setVisibility(View.GONE);
        }
    }
    /**
     * Sizes the placeholder view to the status bar height so the content starts below the status
     * bar.
     */
    private void showStatusBar() {
        mViewStatusBarPlace = rootView.findViewById(R.id.view_status_bar_place);
        ViewGroup.LayoutParams params = mViewStatusBarPlace.getLayoutParams();
        params.height = StatusBarUtil.getStatusBarHeight(getActivity());
        mViewStatusBarPlace.setLayoutParams(params);
    }
}
