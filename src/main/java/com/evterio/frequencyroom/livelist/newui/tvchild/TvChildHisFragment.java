/*
 * Shows a column of VOD category radio buttons next to a list of that category's sub-columns.
 * initData asks the presenter for categories. queryVodColumnSuccess then builds one button per
 * category, tagged with its columnId, and checks the first. Checking a button stores currentId and
 * requests its sub-columns. queryDataListSuccess refills the shared list that the adapter
 * displays, or shows the empty view. Pull-to-refresh reloads currentId, and tapping a row opens
 * VodDetailsActivity.
 */
package com.evterio.frequencyroom.livelist.newui.tvchild;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.InputFilter;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.evterio.base.mvp.base.BaseFragment;
import com.evterio.base.ui.view.StateFrameLayout;
import com.evterio.base.utils.DPUtils;
import com.evterio.frequencyroom.R;
import com.evterio.frequencyroom.livelist.newui.VodDetailsActivity;
import com.evterio.frequencyroom.model.SubColumnModel;
import com.evterio.frequencyroom.model.VodColumnModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 电视首页子页面-历史频道
 */
public class TvChildHisFragment extends BaseFragment<TvChildHisPresenter> implements TvChildHisContract.TvChildHisView {

    private RadioGroup mRadioGroup;
    private SmartRefreshLayout mSmartRefreshLayout;
    private TvChildHisAdapter mAdapter;
    private StateFrameLayout stateFrameLayout;
    /**
     * The adapter holds this same instance, so updates must clear and refill it in place and then
     * notify. Assigning a new list would leave the adapter showing the old one.
     */
    private List<SubColumnModel> subColumnModelList;
    /**
     * columnId of the checked category. It is set while building the first button and on each
     * check, and onRefresh reads it.
     */
    private String currentId;

    public static BaseFragment newInstance() {
        return new TvChildHisFragment();
    }

    @Override
    protected TvChildHisPresenter createPresenter() {
        return new TvChildHisPresenter();
    }

    @Override
    protected void initData() {
        // The category query is sent with an empty parameter map.
        mPresenter.queryVodColumn(new HashMap<>());
    }

    @Override
    protected void initViews(View mRootView) {
        mSmartRefreshLayout = mRootView.findViewById(R.id.smartRefresh);
        // The load-more footer is not triggered while the list does not fill the screen.
        mSmartRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        mRadioGroup = mRootView.findViewById(R.id.RadioGroup);
        // Assigns the inherited mRecyclerView field.
        mRecyclerView = mRootView.findViewById(R.id.recyclerview);
        stateFrameLayout = mRootView.findViewById(R.id.stateFrameLayout);
        subColumnModelList = new ArrayList<>();
        mAdapter = new TvChildHisAdapter(R.layout.item_tv_child_his, subColumnModelList);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes subColumnModelList directly, which matches the adapter because
                // both share the same list.
                VodDetailsActivity.launch(getActivity(), subColumnModelList.get(position).getName(), subColumnModelList.get(position).getId());
            }
        });

        // Load-more starts off; onRefresh turns it on, and onLoadMore just ends the footer.
        mSmartRefreshLayout.setEnableLoadMore(false);
        mSmartRefreshLayout.setEnableAutoLoadMore(false);
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                refreshLayout.finishLoadMore();

            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Before any category has loaded, currentId is null and goes into the map as is.
                HashMap<String, String> map = new HashMap<>();
                map.put("columnId", currentId);
                mPresenter.querySubColumn(map);
                mSmartRefreshLayout.setEnableLoadMore(true);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tvchild_history;
    }


    @Override
    public void queryVodColumnSuccess(List<VodColumnModel> list) {
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                RadioButton radioButton = new RadioButton(getContext());
                radioButton.setLines(2);
                // The length filter applies to setText, so a six-character name shows only its
                // first four characters. Those wrap over the two lines at two ems wide.
                radioButton.setFilters(new InputFilter[]{
                        new InputFilter.LengthFilter(4)
                });
                radioButton.setPadding(DPUtils.dp2px(25), 0, DPUtils.dp2px(25), 0);
                radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        if (b) {
                            // Ids equal the loop index, so id 0 is the first category; it gets a
                            // drawable background while the others get plain white.
                            if (radioButton.getId() == 0) {
                                radioButton.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.live_top_item_once_white));
                            } else {
                                radioButton.setBackgroundColor(Color.WHITE);
                            }
                            radioButton.setTextColor(Color.parseColor("#f14744"));
                            // Relies on setTag having run before setChecked, which holds because
                            // checking happens last in the loop.
                            String tag = (String) compoundButton.getTag();
                            currentId = tag;
                            HashMap<String, String> map = new HashMap<>();
                            map.put("columnId", tag);
                            mPresenter.querySubColumn(map);
                        } else {
                            radioButton.setBackgroundColor(Color.TRANSPARENT);
                            radioButton.setTextColor(0xff333333);
                        }
                    }
                });
                // The id, tag and text are set before the button is added and checked. The
                // listener needs the id and tag when it fires.
                radioButton.setId(i);
                if (i == 0) {
                    currentId = list.get(i).getColumnId();
                }
                radioButton.setTag(list.get(i).getColumnId());
                radioButton.setText(list.get(i).getName());
                radioButton.setButtonDrawable(null);
                // Passing a dp-converted value in pixel units sizes the text by density only,
                // ignoring the user's font scale.
                radioButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, DPUtils.dp2px(15));
                radioButton.setGravity(Gravity.CENTER);
                radioButton.setTextColor(0xff333333);
                radioButton.setEms(2);
                radioButton.setTypeface(null, Typeface.BOLD); // 设置加粗
                radioButton.setIncludeFontPadding(false);
                RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(DPUtils.dp2px(80), DPUtils.dp2px(80));
                mRadioGroup.addView(radioButton, layoutParams);
                // Checking the first button fires its listener, which sets currentId and issues
                // the first sub-column request. The button is already in the group at that point,
                // so later checks uncheck it through the group.
                if (i == 0) {
                    radioButton.setChecked(true);
                }
            }
        }
    }

    @Override
    public void queryDataListSuccess(List<SubColumnModel> list) {
        if (mSmartRefreshLayout != null) {
            mSmartRefreshLayout.finishRefresh();
        }

        // Null arrives from the presenter on any request or parse failure, and it is treated the
        // same as an empty result.
        if (list == null || list.size() == 0) {
            subColumnModelList.clear();
            mAdapter.notifyDataSetChanged();
            // The state layout is made visible here because the success branch only hides its
            // state view.
            stateFrameLayout.setVisibility(View.VISIBLE);
            stateFrameLayout.showEmptyDataView();
        } else {
            subColumnModelList.clear();
            subColumnModelList.addAll(list);
            mAdapter.notifyDataSetChanged();
            stateFrameLayout.hideStateView();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("qqqq","点播==onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d("qqqq","点播==onPause");
    }

    @Override
    public void showToast(String msg) {

    }
}
