/*
 * Wires a shared title bar into pages. After the layout is placed, onCreate looks up the bar's
 * views in mRootView. It routes back, close and more clicks to backHandle, finish and moreClicked.
 * It then paints the bar and passes the config main color to changedTheme. Any view field may be
 * null when the layout omits that part, so every method here checks before use and otherwise does
 * nothing.
 */
package com.ixnevex.model.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixnevex.model.R;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

/**
 * 带返回标题栏的页面基类。页面布局需包含标题栏(include @layout/aappfactory_titlebar)：
 * 返回(mTop_back)调用 backHandle(默认结束页面)，更多(mTitlebar_MoreContainer)调用 moreClicked，标题栏和状态栏用服务端配置的主色。
 */
public abstract class BaseBackActivity4NoDetail extends FragmentActivityCustomSystemBar {

    /**
     * 标题栏
     */
    protected View mTitileBar;
    /**
     * 返回按钮
     */
    protected View mTop_back;
    /**
     * 返回按钮的图标和文字(setBackTxType 在两者间切换)
     */
    protected View mTop_backImg;
    protected TextView mTop_backText;
    /**
     * 标题
     */
    protected TextView mTitlebar_name;
    /**
     * 更多按钮区域及其文字
     */
    protected View mTitlebar_MoreContainer;
    protected TextView mMoreText;
    /**
     * 关闭按钮区域(默认隐藏)
     */
    protected View mTop_CloseContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate has placed the layout, so the views can be looked up.
        initTitleBar();
        // The bar and the status bar get the same value, because getStatusBarColor below also
        // returns this main color.
        int mainColor = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getMainColor();
        applyTitleBarColor(mainColor);
        // changedTheme is declared to throw Exception. A failure is only printed, and page
        // creation continues.
        try {
            changedTheme(mainColor, getStatusBarColor());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void initTitleBar() {
        mTitileBar = mRootView.findViewById(R.id.mTitileBar);
        mTop_back = mRootView.findViewById(R.id.mTop_back);
        mTop_backImg = mRootView.findViewById(R.id.mTop_backImg);
        mTop_backText = (TextView) mRootView.findViewById(R.id.mTop_backText);
        mTitlebar_name = (TextView) mRootView.findViewById(R.id.mTitlebar_name);
        mTitlebar_MoreContainer = mRootView.findViewById(R.id.mTitlebar_MoreContainer);
        mMoreText = (TextView) mRootView.findViewById(R.id.mMoreText);
        mTop_CloseContainer = mRootView.findViewById(R.id.mTop_CloseContainer);
        if (mTop_back != null) {
            mTop_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    backHandle();
                }
            });
        }
        if (mTop_CloseContainer != null) {
            // Close calls finish directly, so a subclass that overrides backHandle does not
            // intercept it.
            mTop_CloseContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        if (mTitlebar_MoreContainer != null) {
            mTitlebar_MoreContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    moreClicked();
                }
            });
        }
    }

    /**
     * 标题栏背景色
     */
    protected void applyTitleBarColor(int color) {
        if (mTitileBar != null) {
            mTitileBar.setBackgroundColor(color);
        }
    }

    /**
     * setTitle(int)/setTitle(CharSequence) 都经过这里，标题显示在标题栏上
     */
    @Override
    public void setTitle(CharSequence title) {
        // The base call keeps the activity's own title in step. The bar text changes only when the
        // layout has a title view.
        super.setTitle(title);
        if (mTitlebar_name != null) {
            mTitlebar_name.setText(title);
        }
    }

    /**
     * 更多按钮的文字
     */
    public void setMoreText(int resId) {
        if (mMoreText != null) {
            mMoreText.setText(resId);
        }
    }

    /**
     * 标题栏的返回被点击，默认结束页面
     */
    protected void backHandle() {
        finish();
    }

    /**
     * 更多按钮被点击，子类处理
     */
    protected void moreClicked() {
    }

    /**
     * 返回按钮显示为文字(true)或图标(false)
     */
    public void setBackTxType(boolean isText) {
        if (mTop_backImg != null) {
            // The two states are exclusive: whichever view is shown, the other becomes GONE and
            // gives up its space.
            mTop_backImg.setVisibility(isText ? View.GONE : View.VISIBLE);
        }
        if (mTop_backText != null) {
            mTop_backText.setVisibility(isText ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 状态栏与标题栏同色(服务端配置的主色)
     */
    @Override
    public int getStatusBarColor() {
        return AppFactoryGlobalConfig.getAppServerConfigInfo(this).getMainColor();
    }
}
