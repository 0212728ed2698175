/*
 * Abstract base for MVP screens. onCreate registers the activity with ActivityCollector, inflates
 * getLayoutId, creates and attaches the presenter, builds the ActivityProxy, and then calls
 * initView followed by initData, so both can use the views and the presenter. onDestroy reverses
 * those steps. The loading, toast and error hooks from BaseView are empty here, so a subclass must
 * override them to show anything.
 */
package com.evterio.base.mvp.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.evterio.base.mvp.persenter.BasePresenter;
import com.evterio.base.mvp.proxy.ActivityProxy;
import com.evterio.base.mvp.proxy.ActivityProxyImpl;
import com.evterio.base.utils.ActivityCollector;

/**
 * Base类用来和Presenter交互
 * 并且提供了基础的界面和数据处理 以供继承
 * <P>参数是继承了BasePresenter的类
 * <p>与 BaseSwipeBackActivity 相同的模板，没有侧滑返回
 */
public abstract class BaseActivity<P extends BasePresenter> extends AppCompatActivity implements BaseView {

    //初始化presenter
    protected P mPresenter;
    protected ActivityProxy mActivityProxy;

    //获取布局文件
    protected abstract int getLayoutId();

    //获取presenter
    protected abstract P createPresenter();

    protected abstract void initView();

    protected abstract void initData();

    private ActivityProxy createProxy() {
        if (mActivityProxy == null) {
            // The proxy is built only once, and bindPresenter runs only on that first creation.
            mActivityProxy = new ActivityProxyImpl<>(this);
            mActivityProxy.bindPresenter();
        }
        return mActivityProxy;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 记录所有活动的Activity，推送跳转据此判断应用是否在运行
        ActivityCollector.addActivity(this);
        // 先设置布局再 initView，presenter 在 initData 之前绑定
        setContentView(getLayoutId());

        // createPresenter may return null for a screen that has no presenter; attachView is
        // skipped in that case, and so is detachView in onDestroy.
        mPresenter = createPresenter();
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }

        mActivityProxy = createProxy();

        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityCollector.removeActivity(this);
        mActivityProxy.unbindPresenter();

        if (mPresenter != null) {
            mPresenter.detachView();
        }
    }

    @Override
    public void showLoading() {

    }

    public void dismissLoading() {

    }

    public void showToast(String data) {

    }

    public void showError(String data) {

    }
}
