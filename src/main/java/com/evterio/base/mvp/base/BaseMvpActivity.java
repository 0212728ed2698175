/*
 * Creates the activity's presenter in onCreate and attaches the activity as its view, then
 * detaches it in onDestroy. Unlike BaseFragment, it neither calls initView and initData itself nor
 * injects @InjectPresenter fields.
 */
package com.evterio.base.mvp.base;

import android.os.Bundle;

import com.evterio.base.mvp.persenter.BasePresenter;
import com.evterio.base.ui.BaseActivity;

/**
 * 带标题栏、和Presenter交互的Activity基类
 * <p>onCreate 里创建并绑定 presenter；子类自己 setContentView，再调 initView、initData
 * <P>参数是继承了BasePresenter的类
 */
public abstract class BaseMvpActivity<P extends BasePresenter> extends BaseActivity implements BaseView {

    //初始化presenter
    protected P mPresenter;

    //获取presenter
    protected abstract P createPresenter();

    protected abstract void initView();

    protected abstract void initData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // createPresenter may return null; mPresenter then stays null and nothing is attached.
        mPresenter = createPresenter();
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
    }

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
