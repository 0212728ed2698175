/*
 * Base fragment for a paged list. It inflates a layout holding a SmartRefreshLayout, a
 * RecyclerView, a ShimmerView and a StateFrameLayout, and attaches the subclass's presenter.
 * Paging is driven through pageNo: pull-to-refresh resets it to 1, load-more increments it while
 * isNextPage is true, and both then call requestData, which subclasses override. The first request
 * is sent from onPageInit. The subclass reports each response through showFinish or showError,
 * which end the refresh or load-more animation, hide the shimmer placeholder, show the empty or
 * error state, and step pageNo back after a failed later page.
 */
package com.evterio.base.mvp.base;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evterio.base.R;
import com.evterio.base.mvp.persenter.BasePresenter;
import com.evterio.base.mvp.proxy.FragmentProxy;
import com.evterio.base.mvp.proxy.FragmentProxyImpl;
import com.evterio.base.ui.fragment.BasePageFragment;
import com.evterio.base.ui.view.StateFrameLayout;
import com.evterio.base.utils.DPUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

public abstract class BaseRecyclerViewFragment<P extends BasePresenter> extends BasePageFragment implements BaseView {
    public Context mContext;
    protected SmartRefreshLayout mSmartRefreshLayout;
    protected RecyclerView mRecyclerView;
    protected ShimmerView mShimmerView;
    protected RecyclerView.LayoutManager linearLayoutManager;
    protected FrameLayout baseLikeAnimLayout;
    protected P mPresenter;
    /**
     * Subclasses set this from each response; while it is false, load-more switches itself off
     * instead of fetching.
     */
    protected boolean isNextPage = true;
    protected boolean isRefreshing = true;
    protected StateFrameLayout stateFrameLayout;
    /**
     * Holds the 1-based page of the current request; refresh and the state view's retry reset it
     * to 1.
     */
    protected int pageNo = 1;
    /**
     * Page size for subclasses to send with their requests; this class never reads it.
     */
    protected int pageCount = 10;

    protected abstract P createPresenter();

    protected abstract RecyclerView.Adapter getAdapter();

    protected abstract void getDataFromBundle();

    protected FragmentProxy mFragmentProxy;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(getLayoutId(), container, false);
        mContext = getContext();
        mPresenter = createPresenter();
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }
        mFragmentProxy = createProxy();
        // Bundle values are read before initViews, so getAdapter and the view setup can already
        // use them.
        getDataFromBundle();
        initViews(v);
        // Starts the shimmer placeholder with its default row layout, since showLoading passes -1.
        showLoading();
        // Must come after initViews, because it installs listeners on the refresh and state views
        // found there and skips any that are null.
        initFresh();
        initLXData();
        return v;
    }

    public void initLXData() {

    }

    @Override
    protected void onPageInit() {
        Log.e("onPageInit", getClass().getName());
        // The first load happens here rather than in onCreateView, so data is fetched once the
        // page is initialised.
        requestData();
    }

    @Override
    protected void onPageShow() {
        Log.e("onPageShow", getClass().getName());
    }

    @Override
    protected void onPageHide() {
        Log.e("onPageHide", getClass().getName());
    }

    public void requestData() {

    }

    protected void initFresh() {
        if (mSmartRefreshLayout != null) {

            mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

                @Override

                public void onRefresh(@NonNull RefreshLayout refreshLayout) {

                    // Refresh always restarts at page 1 and re-enables load-more, which may have
                    // been switched off when the last page was reached.
                    pageNo = 1;

                    requestData();

                    mSmartRefreshLayout.setEnableLoadMore(true);

                }

                @Override

                public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

                    // For example, with pageNo 2 and isNextPage true, pageNo becomes 3 before
                    // requestData; if that request fails, showError or showFinish steps it back to
                    // 2.
                    if (isNextPage) {

                        pageNo++;

                        requestData();

                    } else {

                        // With no more pages, load-more is switched off and the pending load-more
                        // animation is ended, so the footer stops.
                        mSmartRefreshLayout.setEnableLoadMore(false);

                        mSmartRefreshLayout.finishLoadMore();//数据加载完之后不会加载更多

                    }

                }

            });

        }
        if (stateFrameLayout != null) {
            stateFrameLayout.setClickLoad(new StateFrameLayout.ClickLoad() {
                @Override
                public void loadData() {

                    // Retry from the state view shows its loading view and reloads from page 1.
                    stateFrameLayout.showLoadingDataView();
                    pageNo = 1;
                    requestData();
                }
            });
        }
    }

    /**
     * The layout is handed to ShimmerView; -1 makes it fall back to its default placeholder row.
     */
    protected void showShimmerAdapter(int layout) {
        if (mShimmerView != null) {
            mShimmerView.setVisibility(View.VISIBLE);
            mShimmerView.setLayout(layout);
            mShimmerView.showShimmer();
        }
    }

    /**
     * Creates the proxy once and binds the presenter; later calls return the same instance.
     */
    private FragmentProxy createProxy() {
        if (mFragmentProxy == null) {
            mFragmentProxy = new FragmentProxyImpl<>(this);
            mFragmentProxy.bindPresenter();
        }
        return mFragmentProxy;
    }


    protected void initViews(View v) {
        mSmartRefreshLayout = v.findViewById(R.id.smartRefresh);
        mRecyclerView = v.findViewById(R.id.recyclerview);
        mShimmerView = v.findViewById(R.id.shimmerView);
        stateFrameLayout = v.findViewById(R.id.stateFrameLayout);
        baseLikeAnimLayout = v.findViewById(R.id.baseLikeAnimLayout);
        // Load-more does not trigger while the list is shorter than the screen, so a short first
        // page does not request page 2 at once.
        mSmartRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        isNeedItemDecoration();
        linearLayoutManager = getLayoutManager();
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // With no item animator, data changes redraw rows without the default change animations.
        mRecyclerView.setItemAnimator(null);
        // If the adapter is null, the RecyclerView is left without one and subclasses can set it
        // later.
        RecyclerView.Adapter adapter = getAdapter();
        if (adapter != null) {
            mRecyclerView.setAdapter(adapter);
        }
    }

    protected int getLayoutId() {
        return R.layout.base_recyclerview_layout;
    }

    protected boolean isNeedItemDecoration() {
        return needItemDecoration;
    }

    private boolean needItemDecoration = false;

    public void setNeedItemDecoration(boolean needItemDecoration) {
        this.needItemDecoration = needItemDecoration;
    }

    /**
     * Builds a decoration that adds top dp, converted by DPUtils.dp2px, above every item except
     * adapter position 0, so spacing appears only between rows. It is not attached here.
     */
    protected RecyclerView.ItemDecoration getItemDecoration(final int top) {
        return new RecyclerView.ItemDecoration() {
            @Override

            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,

                                       @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                if (parent.getChildAdapterPosition(view) != 0) {
                    outRect.top = DPUtils.dp2px(top);
                }
            }

        };
    }

    /**
     * Vertical LinearLayoutManager by default; subclasses override this for other layouts.
     */
    protected RecyclerView.LayoutManager getLayoutManager() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        return linearLayoutManager;
    }

    @Override
    public void showLoading() {
        showShimmerAdapter(-1);
    }

    @Override
    public void dismissLoading() {

    }

    @Override
    public void showError(String msg) {
        // A failure on page 1 only ends the refresh. A failure on a later page undoes the
        // increment from onLoadMore, e.g. pageNo 4 becomes 3, so the next load-more asks for page
        // 4 again.
        if (pageNo == 1) {
            hideShimmerAdapter();
            mSmartRefreshLayout.finishRefresh();
        } else {
            pageNo = pageNo - 1;
            mSmartRefreshLayout.finishLoadMore();
        }

    }

    /**
     * isLoadSuccess says whether the request worked, and total is the item count the subclass
     * passes in. On success, total 0 shows the empty view and any other total hides the state
     * layout. On failure, total 0 shows the error view, and pageNo is stepped back when it is
     * above 1.
     */
    public void showFinish(boolean isLoadSuccess, int total) {
        // Returns before touching any view when the refresh layout was not found.
        if (mSmartRefreshLayout == null) {
            return;
        }
        if (pageNo == 1) {
            hideShimmerAdapter();
            mSmartRefreshLayout.finishRefresh();
        } else {
            mSmartRefreshLayout.finishLoadMore();
        }
        if (isLoadSuccess) {
            if (total == 0) {
                showEmptyView();
            } else {
                stateFrameLayout.setVisibility(View.GONE);
            }
        } else {
            if (total == 0) {
                showErrorDataView();
            }
            if (pageNo > 1) {
                pageNo = pageNo - 1;
            }
        }
    }

    /**
     * Does nothing when the layout has no ShimmerView.
     */
    public void hideShimmerAdapter() {
        if (mShimmerView != null) {
            mShimmerView.hideShimmer();
            mShimmerView.setVisibility(View.GONE);
        }
    }

    /**
     * Each state method hides the shimmer first, so the placeholder does not stay visible behind
     * the state view.
     */
    public void showLoadingDataView() {
        hideShimmerAdapter();
        if (stateFrameLayout != null) {
            stateFrameLayout.setVisibility(View.VISIBLE);
            stateFrameLayout.showLoadingDataView();
        }
    }

    public void showEmptyView() {
        hideShimmerAdapter();
        if (stateFrameLayout != null) {
            stateFrameLayout.setVisibility(View.VISIBLE);
            stateFrameLayout.showEmptyDataView();
        }
    }

    public void showErrorDataView() {
        hideShimmerAdapter();
        if (stateFrameLayout != null) {
            stateFrameLayout.setVisibility(View.VISIBLE);
            stateFrameLayout.showEmptyDataView();
        }
    }

    protected void showLikeAnim() {

    }

}
