/*
 * Inflates the chat layout, creates no presenter, performs no data or view setup, and ignores
 * toast requests.
 */
package com.evterio.live.fragments;

import android.view.View;

import com.evterio.base.mvp.base.BaseFragment;
import com.evterio.base.mvp.persenter.BasePresenter;
import com.evterio.live.R;

public class ChatFragment extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_chat;
    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter is created, so this fragment makes no presenter calls.
        return null;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews(View view) {

    }

    @Override
    public void showToast(String msg) {

    }
}
