/*
 * Base swipe-back activity that sets the content view, creates and attaches the subclass's
 * presenter, binds it through an ActivityProxyImpl, and then calls initView and initData, in that
 * order. Each instance sits in the shared static mActivities list from onCreate until onDestroy,
 * and mCurrentActivity holds it between onResume and onPause. Runtime permissions are requested
 * through requestRuntimePermission, and onRequestPermissionsResult reports the outcome to the
 * stored PermissionListener.
 */
package com.evterio.base.mvp.base;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.evterio.base.mvp.listener.PermissionListener;
import com.evterio.base.mvp.persenter.BasePresenter;
import com.evterio.base.mvp.proxy.ActivityProxy;
import com.evterio.base.mvp.proxy.ActivityProxyImpl;
import com.evterio.base.ui.swipeback.SwipeBackActivity;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Base类用来和Presenter交互
 * 并且提供了基础的界面和数据处理 以供继承
 * <P>参数是继承了BasePresenter的类
 */
public abstract class BaseSwipeBackActivity<P extends BasePresenter> extends SwipeBackActivity implements BaseView {

    //记录处于前台的Activity
    private static Activity mCurrentActivity;
    //记录所有活动的Activity
    public static List<Activity> mActivities = new LinkedList<Activity>();
    //初始化presenter
    protected P mPresenter;
    protected ActivityProxy mActivityProxy;

    //获取布局文件
    protected abstract int getLayoutId();

    //获取presenter
    protected abstract P createPresenter();

    protected abstract void initView();

    protected abstract void initData();

    /**
     * Creates the proxy once and binds the presenter; onDestroy unbinds it.
     */
    private ActivityProxy createProxy() {
        if (mActivityProxy == null) {
            mActivityProxy = new ActivityProxyImpl<>(this);
            mActivityProxy.bindPresenter();
        }
        return mActivityProxy;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The static list is locked on itself both when adding and when removing.
        synchronized (mActivities) {
            mActivities.add(this);
        }
        int layoutId = getLayoutId();
        // The content view is set before initView runs, so subclasses can look up views there.
        setContentView(layoutId);

        mPresenter = createPresenter();
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }

        mActivityProxy = createProxy();

        initView();
        initData();


    }


    @Override
    protected void onResume() {
        super.onResume();
        mCurrentActivity = this;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared on pause, so it is null while no instance of this class is in the foreground.
        mCurrentActivity = null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        synchronized (mActivities) {
            mActivities.remove(this);
        }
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

    private PermissionListener mPermissionListener;

    /**
     * 申请运行时权限
     *
     * @param permissions 权限列表
     * @param listener    PermissionListener监听
     */
    protected void requestRuntimePermission(String[] permissions, PermissionListener listener) {
        // Only one listener is kept, so a new request replaces the listener of any earlier request
        // still pending.
        mPermissionListener = listener;
        List<String> permissionList = new ArrayList<>();
        // For example, asking for camera and location when camera is already granted requests only
        // location.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(permission);
            }
        }
        if (!permissionList.isEmpty()) {
            // Request code 1 is the value that onRequestPermissionsResult matches.
            ActivityCompat.requestPermissions(this, permissionList.toArray(new String[permissionList.size()]), 1);
        } else {
            // When nothing is missing, the listener is called at once, without a system dialog.
            listener.onGranted();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                // An empty result, as when the request is interrupted, calls neither onGranted nor
                // onDenied.
                if (grantResults.length > 0) {
                    List<String> deniedPermissions = new ArrayList<>();
                    // grantResults and permissions are parallel arrays, and each entry that was
                    // not granted goes into the list passed to onDenied.
                    for (int i = 0; i < grantResults.length; ++i) {
                        int grantResult = grantResults[i];
                        String permission = permissions[i];
                        if (grantResult != PackageManager.PERMISSION_GRANTED) {
                            deniedPermissions.add(permission);
                        }
                    }
                    if (deniedPermissions.isEmpty()) {
                        mPermissionListener.onGranted();
                    } else {
                        mPermissionListener.onDenied(deniedPermissions);
                    }
                }
                break;
            default:
        }

    }
}
