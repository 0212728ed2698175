package com.evterio.base.ui;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.evterio.base.R;
import com.evterio.base.business.MainColorUtils;
import com.evterio.base.ui.view.TitleBarView;
import com.evterio.base.utils.ActivityCollector;

/**
 * 带标题栏的Activity基类
 * <p>子类在 super.onCreate 之后自己 setContentView，内容放在标题栏下面；
 * 标题栏：左边返回（onClickLeft），中间标题（initTitle），右边图片按钮 / 文字按钮（onClickRight）
 * 和第二个图片按钮（朗读，点击由子类 mTitleBarView.setRightTextView2Listening 设置）。
 * <p>isShowTitleBar() 为 false 的页面不显示标题栏；isShowStatus 为 true 时状态栏与标题栏同色。
 */
public class BaseActivity extends AppCompatActivity {

    protected TitleBarView mTitleBarView;
    /**
     * 状态栏是否跟标题栏同色，自己处理状态栏的页面在 initTitleBar 里设为 false
     */
    protected boolean isShowStatus = true;
    private FrameLayout mContentLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 记录所有活动的Activity，推送跳转据此判断应用是否在运行
        ActivityCollector.addActivity(this);
        super.setContentView(R.layout.base_activity_title_layout);
        mContentLayout = findViewById(R.id.frame_layout_content_place);
        mTitleBarView = new TitleBarView(this);
        initTitleBar();
        if (isShowStatus) {
            initStatusBar();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityCollector.removeActivity(this);
    }

    /**
     * 是否显示标题栏
     */
    protected boolean isShowTitleBar() {
        return true;
    }

    /**
     * 初始化标题栏：显示隐藏、背景色、左右按钮的点击；右边的按钮先隐藏，show 系列方法再显示
     */
    protected void initTitleBar() {
        mTitleBarView.showHideBarView(isShowTitleBar());
        mTitleBarView.setTitleBackgroundColor(MainColorUtils.getPageBarBackgroundColor(this));
        mTitleBarView.setLeftImgListening(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickLeft();
            }
        });
        View.OnClickListener rightListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickRight(v);
            }
        };
        mTitleBarView.ivRight.setOnClickListener(rightListener);
        mTitleBarView.tvRight.setOnClickListener(rightListener);
        mTitleBarView.ivRight.setVisibility(View.GONE);
        mTitleBarView.tvRight.setVisibility(View.GONE);
        mTitleBarView.ivRight2.setVisibility(View.GONE);
    }

    /**
     * 状态栏用标题栏的颜色，浅色时状态栏图标用深色
     */
    private void initStatusBar() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        int color = MainColorUtils.getPageBarBackgroundColor(this);
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = window.getDecorView();
            int flags = decorView.getSystemUiVisibility();
            double luminance = (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
            if (luminance > 0.5) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decorView.setSystemUiVisibility(flags);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        if (mContentLayout == null) {
            super.setContentView(layoutResID);
            return;
        }
        mContentLayout.removeAllViews();
        getLayoutInflater().inflate(layoutResID, mContentLayout, true);
    }

    @Override
    public void setContentView(View view) {
        if (mContentLayout == null) {
            super.setContentView(view);
            return;
        }
        mContentLayout.removeAllViews();
        mContentLayout.addView(view, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        if (mContentLayout == null) {
            super.setContentView(view, params);
            return;
        }
        mContentLayout.removeAllViews();
        mContentLayout.addView(view, params);
    }

    /**
     * 设置标题
     */
    public void initTitle(String title) {
        mTitleBarView.setTitleText(title);
    }

    /**
     * 右边显示图片按钮
     */
    public void showRightImageView(int resId) {
        mTitleBarView.ivRight.setVisibility(View.VISIBLE);
        mTitleBarView.ivRight.setImageResource(resId);
    }

    /**
     * 右边显示文字按钮
     *
     * @param icon     文字左边的图标，0 不显示
     * @param text     文字
     * @param colorRes 文字颜色的资源，0 用布局里的颜色
     */
    public void showRightTextView(int icon, String text, int colorRes) {
        mTitleBarView.tvRight.setVisibility(View.VISIBLE);
        mTitleBarView.tvRight.setText(text);
        mTitleBarView.tvRight.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
        if (colorRes != 0) {
            mTitleBarView.tvRight.setTextColor(ContextCompat.getColor(this, colorRes));
        }
    }

    /**
     * 右边第二个按钮显示图片
     */
    public void showRightTextView2(int resId) {
        mTitleBarView.ivRight2.setVisibility(View.VISIBLE);
        Glide.with(this).clear(mTitleBarView.ivRight2);
        mTitleBarView.ivRight2.setImageResource(resId);
    }

    /**
     * 右边第二个按钮显示动图（正在朗读）
     */
    public void showRightTextView2Gif(int resId) {
        mTitleBarView.ivRight2.setVisibility(View.VISIBLE);
        Glide.with(this).load(resId).into(mTitleBarView.ivRight2);
    }

    /**
     * 右边第二个按钮显示动图的静止画面（朗读暂停）
     */
    public void showRightTextViewPause(int resId) {
        mTitleBarView.ivRight2.setVisibility(View.VISIBLE);
        Glide.with(this).asBitmap().load(resId).into(mTitleBarView.ivRight2);
    }

    /**
     * 标题栏左边返回
     */
    protected void onClickLeft() {
        finish();
    }

    /**
     * 标题栏右边按钮
     */
    protected void onClickRight(View v) {

    }
}
