/*
 * Fixes the setup order for subclasses. onAttach runs the shared global initialisation, and
 * onCreate stores the arguments and calls initArgs. onCreateView inflates getLayoutResID, then
 * calls initView and initOther on the new root. Subclasses fill in these hooks rather than
 * overriding the lifecycle methods.
 */
package com.ixnevex.model.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ixnevex.assembly.app.ExceptionApplication;

/**
 * Fragment 基类：onCreate 时取得创建参数(createBundle)并调用 initArgs，
 * onCreateView 时按 getLayoutResID 创建 mRootView，再依次调用 initView、initOther。
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Holds the simple name of the concrete subclass, not of BaseFragment.
     */
    protected final String TAG = this.getClass().getSimpleName();
    /**
     * 根布局
     */
    protected View mRootView;
    /**
     * 创建参数(setArguments 传入的 Bundle，没有时为空 Bundle)
     */
    protected Bundle createBundle;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // 本系页面共用的全局初始化，只做一次
        ExceptionApplication.initGlobal(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Never null after onCreate, so subclasses can read createBundle without checks.
        createBundle = getArguments() != null ? getArguments() : new Bundle();
        initArgs();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mRootView = inflater.inflate(getLayoutResID(), container, false);
        // Runs after mRootView is set, so findViewById below can already find controls here.
        initView();
        initOther();
        return mRootView;
    }

    /**
     * @return 布局
     */
    public abstract int getLayoutResID();

    /**
     * 读取参数(onCreate 中，布局创建之前)
     */
    protected void initArgs() {
    }

    /**
     * 初始化控件(布局创建之后)
     */
    public abstract void initView();

    /**
     * 控件之外的初始化(initView 之后)
     */
    protected void initOther() {
    }

    /**
     * 在根布局中查找控件
     */
    public <T extends View> T findViewById(int id) {
        // Returns null before onCreateView; the cast is unchecked, so a wrong T fails only where
        // the result is used.
        return mRootView == null ? null : (T) mRootView.findViewById(id);
    }

    /**
     * @return 创建参数
     */
    public Bundle getFragmentArguments() {
        // Returns null if called before onCreate.
        return createBundle;
    }
}
