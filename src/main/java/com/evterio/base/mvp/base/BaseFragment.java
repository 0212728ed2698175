/*
 * Builds the fragment's view, attaches its main presenter and any @InjectPresenter presenters to
 * it, and runs paged loading through the first SmartRefreshLayout found in the inflated layout.
 * onCreateView does the whole setup in a fixed order, so later steps can rely on earlier ones.
 * Pull-down and load-more only change pageNo and isRefreshing and then call requestData.
 * showFinish later reads isRefreshing to close the matching indicator, and onDestroy detaches both
 * kinds of presenter.
 */
package com.evterio.base.mvp.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.evterio.base.mvp.persenter.BasePresenter;
import com.evterio.base.mvp.proxy.FragmentProxy;
import com.evterio.base.mvp.proxy.FragmentProxyImpl;
import com.evterio.base.ui.fragment.BasePageFragment;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * Fragment基类，和Presenter交互
 * <p>顺序：getLayoutId → createPresenter → initViews → initData。
 * isAutoAdd() 为 true（默认）时创建视图后马上 initData；为 false 时等页面第一次显示（onPageInit）再 initData。
 * <p>分页：pageNo 从 1 开始；布局里的 SmartRefreshLayout 默认接上下拉刷新（pageNo = 1）和上拉加载
 * （pageNo + 1，isNextPage 为 false 时不再加载），都调 requestData()；
 * 子类在 initViews 里自己设置监听的会替换这里的。请求结束后子类调 showFinish 收起刷新 / 加载。
 */
public abstract class BaseFragment<P extends BasePresenter> extends BasePageFragment implements BaseView {

    /**
     * Set from getContext in onCreateView; null until then.
     */
    protected Context mContext;
    protected P mPresenter;
    /**
     * Created once by createProxy and unbound in onDestroy.
     */
    protected FragmentProxy mFragmentProxy;
    protected RecyclerView mRecyclerView;
    /**
     * Null when the layout has no SmartRefreshLayout; then initFresh and showFinish return at
     * once.
     */
    protected SmartRefreshLayout mSmartRefreshLayout;
    /**
     * 无数据时显示的视图（子类在 initViews 里赋值）
     */
    protected View notDataView;
    /**
     * Page sent by requestData: 1 after a pull-down, then one higher per load-more, e.g. 1 → 2 →
     * 3, back to 1 on the next pull-down.
     */
    protected int pageNo = 1;
    /**
     * true：当前请求是刷新（第一页）；false：加载更多
     */
    protected boolean isRefreshing = true;
    /**
     * 是否还有下一页
     */
    protected boolean isNextPage = true;

    //获取布局文件
    protected abstract int getLayoutId();

    //获取presenter
    protected abstract P createPresenter();

    protected abstract void initViews(View view);

    protected abstract void initData();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        mContext = getContext();
        mPresenter = createPresenter();
        if (mPresenter != null) {
            // Attached before initViews and initData, so both can already use mPresenter and the
            // presenter's getView is non-null.
            mPresenter.attachView(this);
        }
        // Binding here fills every @InjectPresenter field, so those presenters are set before
        // initViews runs.
        mFragmentProxy = createProxy();
        // 先接上默认的刷新监听，子类在 initViews 里可以替换
        mSmartRefreshLayout = findRefreshLayout(view);
        initFresh();
        // Runs after the default listeners are set, so listeners set here replace them.
        initViews(view);
        // When isAutoAdd is overridden to false, initData waits for onPageInit instead; the two
        // paths exclude each other, so initData never runs from both.
        if (isAutoAdd()) {
            initData();
        }
        return view;
    }

    private FragmentProxy createProxy() {
        // An existing proxy is reused, so repeated onCreateView calls on the same instance bind
        // the injected presenters only once.
        if (mFragmentProxy == null) {
            mFragmentProxy = new FragmentProxyImpl<>(this);
            mFragmentProxy.bindPresenter();
        }
        return mFragmentProxy;
    }

    /**
     * 创建视图后是否马上加载数据；false 时在页面第一次显示时加载
     */
    public boolean isAutoAdd() {
        return true;
    }

    @Override
    protected void onPageInit() {
        if (!isAutoAdd()) {
            initData();
        }
    }

    /**
     * 按 pageNo 请求一页数据
     */
    public void requestData() {

    }

    private void initFresh() {
        if (mSmartRefreshLayout == null) {
            return;
        }
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                isRefreshing = true;
                pageNo = 1;
                // Clears a no-more-data footer left by an earlier load-more, so the list can load
                // further pages after a refresh.
                refreshLayout.setNoMoreData(false);
                requestData();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // When isNextPage is false, pageNo and isRefreshing stay as they were and
                // requestData is not called. Nothing in this class sets isNextPage to false, so it
                // stays true until a subclass changes it.
                if (isNextPage) {
                    // Set before requestData so that a showFinish from this request closes the
                    // load-more indicator rather than the refresh one.
                    isRefreshing = false;
                    pageNo++;
                    requestData();
                } else {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
            }
        });
    }

    /**
     * 收起刷新（isRefreshing）或加载更多
     *
     * @param isSuccess 请求是否成功
     */
    public void showFinish(boolean isSuccess) {
        if (mSmartRefreshLayout == null) {
            return;
        }
        if (isRefreshing) {
            mSmartRefreshLayout.finishRefresh(isSuccess);
        } else {
            mSmartRefreshLayout.finishLoadMore(isSuccess);
        }
    }

    /**
     * Depth-first, pre-order search: returns the view itself if it matches, otherwise the first
     * match among children in index order, otherwise null.
     */
    private static SmartRefreshLayout findRefreshLayout(View view) {
        if (view instanceof SmartRefreshLayout) {
            return (SmartRefreshLayout) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                SmartRefreshLayout layout = findRefreshLayout(group.getChildAt(i));
                if (layout != null) {
                    return layout;
                }
            }
        }
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Injected presenters are detached first, then the main one; after this their getView
        // returns null.
        if (mFragmentProxy != null) {
            mFragmentProxy.unbindPresenter();
        }
        if (mPresenter != null) {
            mPresenter.detachView();
        }
    }

    /**
     * Empty default BaseView callbacks; subclasses override only the ones they use.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void dismissLoading() {

    }

    @Override
    public void showToast(String msg) {

    }

    @Override
    public void showError(String msg) {

    }
}
