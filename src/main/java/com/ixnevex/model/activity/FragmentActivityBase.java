/*
 * The root page class fixes the creation order that every subclass relies on: global setup, then
 * the platform onCreate, then the content view. As a result, a subclass's code after its
 * super.onCreate call runs with a layout already in place.
 */
package com.ixnevex.model.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.ixnevex.assembly.app.ExceptionApplication;

/**
 * 所有页面的最底层基类：子类给出布局(getLayoutResID)和主题色变化的处理(changedTheme)。
 * onCreate 里先做本系页面共用的全局初始化，再由 setActivityContentView 放入布局；
 * 需要自己组织根布局的子类(如 FragmentActivityCustomSystemBar)覆盖 setActivityContentView。
 */
public abstract class FragmentActivityBase extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 本系页面共用的全局初始化(全局 Application 引用、图片加载器、字体)，只做一次
        ExceptionApplication.initGlobal(this);
        super.onCreate(savedInstanceState);
        // Runs right after the platform onCreate and before any subclass code that follows its
        // super call, so view lookups in subclasses find their views.
        setActivityContentView();
    }

    /**
     * 放入页面布局，默认直接使用 getLayoutResID
     */
    protected void setActivityContentView() {
        // An override replaces this whole step. It must still put a layout in place, because
        // subclasses look up their views right after it.
        setContentView(getLayoutResID());
    }

    /**
     * @return 页面布局
     */
    public abstract int getLayoutResID();

    /**
     * 主题色变化时通知页面
     *
     * @param main_bgcolor      主色(标题栏背景色)
     * @param statusbar_bgcolor 状态栏颜色
     */
    public abstract void changedTheme(int main_bgcolor, int statusbar_bgcolor) throws Exception;
}
