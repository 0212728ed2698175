/*
 * Acts as an overlay for a list page and shows at most one of three inflated child views: loading,
 * empty or error. It hides itself entirely when none is wanted. Every show method goes through
 * showOnly, which makes the chosen child VISIBLE and the other two GONE, so only one state can be
 * on screen at a time. Tapping the error state calls back through the ClickLoad the owner has set.
 */
package com.evterio.base.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.evterio.base.R;
import com.evterio.base.mvp.base.EmptyDataView;
import com.evterio.base.mvp.base.ErrorNoNetworkView;

/**
 * 列表页的状态层：加载中 / 空数据 / 加载失败
 * 显示任一状态时自身可见，hideStateView 后整体隐藏，不挡住下面的内容
 */
public class StateFrameLayout extends FrameLayout {

    private View mLoadingView;
    private EmptyDataView mEmptyView;
    private ErrorNoNetworkView mErrorView;
    private ClickLoad mClickLoad;

    public StateFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The inflated layout must contain the three state ids looked up below; the finds that
        // follow search the views just added to this layout.
        inflate(context, R.layout.base_state_frame_layout, this);
        mLoadingView = findViewById(R.id.state_loading_view);
        mEmptyView = findViewById(R.id.state_empty_view);
        mErrorView = findViewById(R.id.state_error_view);
        // 点击失败页的“重新加载”重试
        View reload = mErrorView.findViewById(R.id.error_load);
        // The same listener goes on both the reload button and the whole error view, so a tap
        // anywhere on the error state retries. It does nothing until setClickLoad has been called.
        OnClickListener retry = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickLoad != null) {
                    mClickLoad.loadData();
                }
            }
        };
        // The reload button is optional inside the error view; without it, only the error view
        // itself takes the tap.
        if (reload != null) {
            reload.setOnClickListener(retry);
        }
        mErrorView.setOnClickListener(retry);
    }

    public void setClickLoad(ClickLoad clickLoad) {
        mClickLoad = clickLoad;
    }

    public void showLoadingDataView() {
        showOnly(mLoadingView);
    }

    public void showEmptyDataView() {
        showOnly(mEmptyView);
    }

    public void showErrorDataView() {
        showOnly(mErrorView);
    }

    public void hideStateView() {
        // Passing null hides all three children. The layout itself must be set GONE separately,
        // because showOnly only ever turns it on.
        showOnly(null);
        setVisibility(GONE);
    }

    /**
     * 设置空数据页的提示文字
     */
    public void setTvContent(String content) {
        mEmptyView.setTvContent(content);
    }

    private void showOnly(View view) {
        mLoadingView.setVisibility(view == mLoadingView ? VISIBLE : GONE);
        mEmptyView.setVisibility(view == mEmptyView ? VISIBLE : GONE);
        mErrorView.setVisibility(view == mErrorView ? VISIBLE : GONE);
        // Only a non-null target turns the layout back on, so after hideStateView any show call
        // makes it visible again.
        if (view != null) {
            setVisibility(VISIBLE);
        }
    }

    public interface ClickLoad {
        void loadData();
    }
}
