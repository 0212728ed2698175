/*
 * A course page fragment driven by the base recycler-view fragment and NetCoursePresenter. The
 * page's HomePageBean travels in the arguments under "homepage", and requestData asks the
 * presenter for page 1 of it. The presenter answers through loadSucceededs or loadFaileds, which
 * update NetCourserRecyclerAdapter and report completion through showFinish.
 */
package com.evterio.news.page.netcourse;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evterio.base.mvp.base.BaseRecyclerViewFragment;
import com.evterio.news.model.configmodel.HomePageBean;

import java.util.List;

/**
 * 课堂的Fragment
 */
public class NetCoursePageFragment2 extends BaseRecyclerViewFragment<NetCoursePresenter> implements NetCourseContract.INetCourseView {
    /**
     * Assigned in getAdapter, so it is set only once the base class has asked for the adapter;
     * both load callbacks rely on that.
     */
    NetCourserRecyclerAdapter netCourserRecyclerAdapter;

    public static NetCoursePageFragment2 newInstance(HomePageBean homePageBean) {
        NetCoursePageFragment2 fragment = new NetCoursePageFragment2();
        Bundle bundle = new Bundle();
        bundle.putParcelable("homepage", homePageBean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void getDataFromBundle() {
        ARouter.getInstance().inject(this);  //解析
    }

    @Override
    protected NetCoursePresenter createPresenter() {
        return new NetCoursePresenter();
    }


    @Override
    protected RecyclerView.Adapter getAdapter() {
        netCourserRecyclerAdapter = new NetCourserRecyclerAdapter(getContext());
        return netCourserRecyclerAdapter;
    }

    @Override
    public void requestData() {
        super.requestData();
        // Always asks for page 1 of this fragment's page.
        mPresenter.loadListModels(1, (HomePageBean) getArguments().getParcelable("homepage"));
    }
    @Override
    public void loadSucceededs(int requestPage, List<String> models) {
        // Replaces the adapter's rows with the returned list rather than adding to them.
        netCourserRecyclerAdapter.setModels(models);
        netCourserRecyclerAdapter.notifyDataSetChanged();
        showFinish(true,1);
    }

    @Override
    public void loadFaileds(int requestPage) {
        // A failed first page empties the list, while a failed later page keeps the rows already
        // shown. Either way, the remaining row count is passed to showFinish.
        if (requestPage == 1) {
            netCourserRecyclerAdapter.getModels().clear();
            netCourserRecyclerAdapter.notifyDataSetChanged();
        }
        showFinish(false,netCourserRecyclerAdapter.getModels().size());
    }

    @Override
    public void showToast(String message) {

    }
}
