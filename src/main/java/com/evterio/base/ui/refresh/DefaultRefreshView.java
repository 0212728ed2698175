/*
 * Pull-to-refresh header for SmartRefreshLayout, built in code. It holds a centered row with an 18
 * dp spinner and a 13 sp gray title, and the header is at least 50 dp tall. onStateChanged maps
 * the pull and refresh states to the title text and the spinner's visibility. onFinish shows the
 * result text and returns how long that text stays.
 */
package com.evterio.base.ui.refresh;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.evterio.base.R;
import com.evterio.base.ui.smartrefreshlayout.api.RefreshHeader;
import com.evterio.base.ui.smartrefreshlayout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;

/**
 * 默认下拉刷新头：转圈 + 状态文字
 */
public class DefaultRefreshView extends SimpleComponent implements RefreshHeader {

    /**
     * 所属的刷新布局
     */
    private final RefreshLayout mRefreshLayout;
    private final ProgressBar mProgress;
    private final TextView mTitle;

    public DefaultRefreshView(Context context, RefreshLayout refreshLayout) {
        super(context, null, 0);
        mRefreshLayout = refreshLayout;
        // mSpinnerStyle is a field inherited from SimpleComponent.
        mSpinnerStyle = SpinnerStyle.Translate;
        // Sizes are dp times density, so at density 2 the spinner is 36 px, the title margin 16 px
        // and the minimum height 100 px.
        float density = getResources().getDisplayMetrics().density;

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.HORIZONTAL);
        content.setGravity(Gravity.CENTER_VERTICAL);
        mProgress = new ProgressBar(context);
        int size = (int) (18 * density);
        content.addView(mProgress, new LinearLayout.LayoutParams(size, size));
        mTitle = new TextView(context);
        // Without a unit, setTextSize takes scaled pixels.
        mTitle.setTextSize(13);
        mTitle.setTextColor(ContextCompat.getColor(context, R.color.color_999999));
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        titleParams.leftMargin = (int) (8 * density);
        content.addView(mTitle, titleParams);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // SimpleComponent is a RelativeLayout, so this rule centers the row in the header.
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(content, params);
        setMinimumHeight((int) (50 * density));
        // The initial look matches the None state.
        mProgress.setVisibility(View.GONE);
        mTitle.setText("下拉刷新");
    }

    @Override
    public void onStateChanged(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout,
                               @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        switch (newState) {
            case None:
            case PullDownToRefresh:
                mProgress.setVisibility(View.GONE);
                mTitle.setText("下拉刷新");
                break;
            // Spinner visibility is left as the previous pull state set it.
            case ReleaseToRefresh:
                mTitle.setText("释放立即刷新");
                break;
            // RefreshReleased shows the spinner as soon as the pull is released, before Refreshing
            // arrives.
            case Refreshing:
            case RefreshReleased:
                mProgress.setVisibility(View.VISIBLE);
                mTitle.setText("正在刷新...");
                break;
            // Other states leave the view unchanged.
            default:
                break;
        }
    }

    @Override
    public int onFinish(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout, boolean success) {
        // The spinner hides whether or not the refresh succeeded.
        mProgress.setVisibility(View.GONE);
        mTitle.setText(success ? "刷新完成" : "刷新失败");
        // 完成文字停留的毫秒数
        return 300;
    }
}
