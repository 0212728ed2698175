/*
 * Shows the current user's fans as a paged list. getAdapter creates the list and adapter, and
 * requestData builds a JSON query for the page in pageNo and hands it to the presenter. The
 * presenter answers through queryFollowByFansIdSuccess or showError. The success path replaces the
 * rows on page 1 or appends later pages, sets isNextPage from the page size, and reports
 * completion through showFinish.
 */
package com.evterio.usercenter.myfans;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.evterio.base.mvp.base.BaseRecyclerViewFragment;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.utils.ToastUtils;
import com.evterio.usercenter.R;
import com.evterio.usercenter.bean.MyFansInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class MyFansFragment extends BaseRecyclerViewFragment<MyFansPresenterImpl> implements MyFansConstant.MyFansView {

    private List<MyFansInfo> mFansList;
    private MyFansAdapter mAdapter;

    @Override
    protected MyFansPresenterImpl createPresenter() {
        return new MyFansPresenterImpl();
    }

    @Override
    protected void getDataFromBundle() {
        // Paging starts at 1, the page whose result replaces the list rather than extending it.
        pageNo = 1;
    }

    @Override
    protected void initFresh() {
        super.initFresh();

        // mAdapter is used here, so getAdapter must have run before initFresh; a tap only shows a
        // toast.
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                ToastUtils.show("个人主页");

            }
        });

    }

    @Override
    protected RecyclerView.Adapter getAdapter() {
        // The adapter keeps this same list instance, so later updates change mFansList in place
        // and then notify the adapter.
        mFansList = new ArrayList<>();
        mAdapter = new MyFansAdapter(R.layout.uc_myfans_itemview_layout, mFansList);
        return mAdapter;
    }

    @Override
    public void showToast(String content) {
        ToastUtils.show(content);
    }

    @Override
    public void requestData() {

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        jsonObject.put("timeStamp", System.currentTimeMillis());
        jsonObject.put("beFollowedType", "fans");
        jsonObject.put("beFollowedId", IService.getService(IUserData.class).getUserId());
        // pageCount is sent as the page size and is compared with the result size to decide
        // whether another page exists.
        jsonObject.put("pageNum", pageCount);
        jsonObject.put("currentPage", pageNo);
        mPresenter.queryFollowByFansId(jsonObject.toString());

    }

    @Override
    public void queryFollowByFansIdSuccess(ArrayList<MyFansInfo> dataList) {
        // 加载完成的回调
        if (dataList != null && dataList.size() > 0) {

            // A short page ends paging: with pageCount 10, a result of 7 items sets isNextPage
            // false, while exactly 10 leaves it true.
            if (dataList.size() < pageCount) {
                isNextPage = false;
            } else {
                isNextPage = true;
            }

            if (pageNo == 1) {
                mFansList.clear();
            }

            mFansList.addAll(dataList);
            mAdapter.notifyDataSetChanged();

        } else {

            // 当前是第一页就清空所有
            if (pageNo == 1) {
                // A null or empty result clears old rows only on page 1; on later pages the loaded
                // rows stay.
                mFansList.clear();
                mAdapter.notifyDataSetChanged();
            }

        }

        // 数据刷新完成
        showFinish(true, mAdapter.getData().size());

    }

    @Override
    public void showError(String errMsg) {
        super.showError(errMsg);
        // A first-page failure ends the load with an empty state, while a later failure keeps the
        // loaded rows and shows a network toast.
        if (pageNo == 1) {
            showFinish(false, 0);
        } else {
            showToast(getString(R.string.toast_net_error));
        }
    }

}
