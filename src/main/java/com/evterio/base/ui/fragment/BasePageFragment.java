/*
 * Delays page callbacks until the fragment has a view and is marked visible through
 * setUserVisibleHint, so a ViewPager page gets onPageInit once per view and onPageShow or
 * onPageHide on each visibility change. onViewCreated and setUserVisibleHint both lead into
 * canLoadData. onDestroyView clears both flags, so a recreated view runs onPageInit again.
 */
package com.evterio.base.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * 支持pageview的fragment
 */
public class BasePageFragment extends Fragment {

    /**
     * 是否初始化
     */
    protected boolean isInit = false;

    /**
     * 是否load过数据
     */
    protected boolean isLoad = false;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isInit = true;
        // Posting runs the check after onViewCreated returns, so a subclass's own onViewCreated
        // work is finished first.
        view.post(new Runnable() {
            @Override
            public void run() {
                canLoadData();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isInit = false;
        isLoad = false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        canLoadData();
    }

    /**
     * Does nothing before a view exists; onPageHide fires only after onPageInit has run once.
     */
    private void canLoadData(){
        if(!isInit){
            return;
        }
        if (this.getUserVisibleHint()) {
            if (isLoad) {
                onPageShow();
            }else{
                onPageInit();
                isLoad = true;
                onPageShow();
            }
        }else{
            if (isLoad) {
                onPageHide();
            }
        }
    }

    /**
     * 页面初始化
     */
    protected void onPageInit() {
    }

    /**
     * 页面显示
     */
    protected void onPageShow() {
    }

    /**
     * 页面隐藏
     */
    protected void onPageHide() {
    }

}
