/*
 * Base for full-screen activities: once BaseActivity's onCreate has run, it hides the status and
 * navigation bars with immersive-sticky flags, so a swipe reveals them only briefly.
 */
package com.evterio.live;

import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.evterio.base.mvp.base.BaseActivity;
import com.evterio.base.mvp.persenter.BasePresenter;

/**
 * 描述： 全屏基类 Activity
 */

public abstract class FullScreenBaseActivity <P extends BasePresenter> extends BaseActivity<P> {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideStatusBarAndNavigationBar();
    }

    public void hideStatusBarAndNavigationBar() {
        //隐藏状态栏和导航栏，点击空白处导航栏不出来
        if (Build.VERSION.SDK_INT >= 19) {     //19表示4.4
            // The layout flags keep content drawn behind the bars, so the layout doesn't shift
            // when they appear or hide.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }
}
