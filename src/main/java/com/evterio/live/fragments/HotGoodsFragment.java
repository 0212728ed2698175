/*
 * Shows the goods for sale in one live room as a single list, with a total count, and lets the
 * user open an item or close the panel. newInstance stores the company and room ids as arguments.
 * getLayoutId reads them back, and requestData sends the room id and company id to the presenter.
 * queryHotSellListSuccess replaces the whole list each time, because load-more is switched off and
 * no page number is sent. An item tap opens the item's address through the market service and
 * uploads a view log. A tap on the close icon is forwarded to the CloseListener that the host set.
 */
package com.evterio.live.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evterio.base.mvp.base.BaseFragment;
import com.evterio.base.service.IService;
import com.evterio.base.service.log.ILog;
import com.evterio.base.service.log.StatisticsInfo;
import com.evterio.base.service.market.IMarket;
import com.evterio.base.service.market.MarketInfo;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.utils.Logger;
import com.evterio.base.utils.SkinUtils;
import com.evterio.live.R;
import com.evterio.live.adapter.HotGoodsAdapter;
import com.evterio.live.model.GoodsInfo;
import com.evterio.live.mvp.HotGoodsConst;
import com.evterio.live.mvp.HotGoodsPresenter;
import com.evterio.live.utils.LiveToastUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HotGoodsFragment extends BaseFragment<HotGoodsPresenter> implements HotGoodsConst.HotGoodsView, View.OnClickListener {

    /**
     * These Bundle keys are shared by newInstance and getLayoutId, so both must keep using the
     * same names.
     */
    private static final String COMPANY_ID = "COMPANY_ID";
    private static final String ROOM_ID = "ROOM_ID";
    private ImageView close;

    private View line;

    private List<GoodsInfo> hotGoodsBeans;
    private HotGoodsAdapter hotGoodsAdapter;
    private String companyId;
    private String roomId;
    private CloseListener closeListener;

    private TextView goodCount;
    private ImageView ivEmpty;

    /**
     * This clickable wrapper, not notDataView itself, is what reloads the list when tapped.
     */
    protected View emptyLayout = null;

    public static HotGoodsFragment newInstance(String companyId, String roomId) {
        Bundle args = new Bundle();
        // The values are Strings stored as CharSequence, so Bundle.getString in getLayoutId
        // returns them unchanged.
        args.putCharSequence(COMPANY_ID, companyId);
        args.putCharSequence(ROOM_ID, roomId);
        HotGoodsFragment fragment = new HotGoodsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected HotGoodsPresenter createPresenter() {
        return new HotGoodsPresenter();
    }

    @Override
    protected void initData() {
        pageNo = 1;
        notDataView.setVisibility(View.GONE);
        requestData();
    }

    /**
     * Scrolls to the top first so that the refresh header is visible when autoRefresh starts.
     */
    public void refreshForData() {
        mRecyclerView.scrollToPosition(0);
        mSmartRefreshLayout.autoRefresh();
    }

    @Override
    public void requestData() {
        // Only the room id goes in the map; the company id is passed as a separate argument.
        Map<String, String> params = new HashMap<>();
        params.put("roomId", roomId);
        mPresenter.queryCommodity(companyId, params);
    }

    @Override
    protected void initViews(View view) {
        mSmartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.smartRefresh);
        // Load-more is off because the whole list arrives in one response, while pull-to-refresh
        // and overscroll stay enabled.
        mSmartRefreshLayout.setEnableLoadMore(false);
        mSmartRefreshLayout.setEnablePureScrollMode(false);
        mSmartRefreshLayout.setEnableOverScrollBounce(true);
        mSmartRefreshLayout.setEnableOverScrollDrag(true);
        line = view.findViewById(R.id.line);
        close = (ImageView) view.findViewById(R.id.close);
        goodCount = view.findViewById(R.id.goodCount);
        notDataView = view.findViewById(R.id.emptyView);
        emptyLayout = view.findViewById(R.id.emptyLayout);
        ivEmpty = view.findViewById(R.id.empty_pic);
        // Marks a refresh and reloads from the start, the same as a first load.
        emptyLayout.setOnClickListener(v -> {
            isRefreshing = true;
            initData();
        });
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        hotGoodsBeans = new ArrayList<>();
        hotGoodsAdapter = new HotGoodsAdapter(R.layout.hot_goods_item_layout, hotGoodsBeans, true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(hotGoodsAdapter);
        hotGoodsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The row is looked up in hotGoodsBeans by the adapter position, and a null entry
                // is ignored.
                GoodsInfo item = hotGoodsBeans.get(position);
                if (item != null) {
                    MarketInfo marketInfo = new MarketInfo();
                    // The item's address becomes the URL that the market service opens in the
                    // current activity.
                    marketInfo.url = item.getAddress();
                    IService.getService(IMarket.class).skipActionMarket(getActivity(), marketInfo);
                    // The log is sent after the navigation call, once for each tap on a non-null
                    // item.
                    pvHotSellUploadLog(item);
                }
            }
        });
        close.setOnClickListener(this);
        SkinUtils.setTextColor(goodCount, R.color.white, R.color.color_2D2931);
        // The close icon is tinted white when SkinUtils.isBlack() is true, and dark gray
        // otherwise.
        close.setColorFilter(ContextCompat.getColor(view.getContext(), SkinUtils.isBlack() ? R.color.white : R.color.color_1A1A1A));
        SkinUtils.setViewColor(line, R.color.color_474747, R.color.transparent);
        SkinUtils.setViewColor(mSmartRefreshLayout, R.color.transparent, R.color.color_F8F8F8);
        SkinUtils.setImageRes(ivEmpty, R.drawable.base_error_empty, R.drawable.base_error_empty_light);
    }

    /**
     * 点击某一个商品，给商品所属的后台添加一条这次点击的日志
     *
     * @param item 这次点击(pv)的商品
     */
    private void pvHotSellUploadLog(GoodsInfo item) {
        // This guard lets the method also be called with a null item, in which case nothing is
        // logged.
        if (item == null) {
            return;
        }
        StatisticsInfo info = new StatisticsInfo();
        info.docId = item.getCommodityId();
        info.source = "dazzle";
        // The user id and nickname are both read from the user-data service at the moment of the
        // click.
        info.userId = IService.getService(IUserData.class).getUserId();
        info.docCompanyId = item.getCompanyId();
        info.docType = StatisticsInfo.getDocType(StatisticsInfo.ARTICLE_TYPE_HOTSELL);
        info.title = item.getName();
        info.type = "commodity";
        info.pageId = "roomDetail";
        info.userName = IService.getService(IUserData.class).getNickName();
        // The callback is empty, so the click flow neither waits for the upload nor reacts to its
        // result.
        IService.getService(ILog.class).addActionLogByPv(info, new ILog.PvCallBack() {
            @Override
            public void onPvBack(boolean isSuccess) {

            }
        });
    }

    @Override
    protected int getLayoutId() {
        // A missing arguments Bundle gives empty strings, while a Bundle that lacks a key gives
        // null from getString.
        companyId = getArguments() != null ? getArguments().getString(COMPANY_ID) : "";
        roomId = getArguments() != null ? getArguments().getString(ROOM_ID) : "";
        Logger.e("======hot3", companyId);
        return R.layout.fragment_hot_goods;
    }

    @Override
    public boolean isAutoAdd() {
        return false;
    }

    @Override
    public void showToast(String msg) {
        LiveToastUtil.showToast(getActivity(), msg);
    }

    @Override
    public void queryHotSellListSuccess(List<GoodsInfo> records) {
        // Null entries are skipped, so the count reflects only the rows actually shown. For
        // example, 5 records with one null give 4 rows and the text 共4件商品.
        if (records != null && records.size() > 0) {
            notDataView.setVisibility(View.GONE);
            // The list is cleared before refilling, so each response fully replaces the previous
            // one.
            hotGoodsBeans.clear();
            hotGoodsAdapter.notifyDataSetChanged();
            for (int i = 0; i < records.size(); i++) {
                if (records.get(i) != null) {
                    hotGoodsBeans.add(records.get(i));
                }
            }
            goodCount.setText(String.format("共%d件商品", hotGoodsBeans.size()));
            hotGoodsAdapter.notifyDataSetChanged();
            showFinish(true);
        } else {
            // A null or empty response resets the count to zero, clears the adapter data and shows
            // the empty view.
            goodCount.setText("共0件商品");
            showFinish(false);
            hotGoodsAdapter.getData().clear();
            hotGoodsAdapter.notifyDataSetChanged();
            notDataView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the close icon is handled here, and nothing happens if no listener has been set.
        if (v == close) {
            if (closeListener != null) {
                closeListener.onClose();
            }
        }
    }

    public void setCloseListener(CloseListener closeListener) {
        this.closeListener = closeListener;
    }

    /**
     * The host implements this interface to learn that the user tapped close on this panel.
     */
    public interface CloseListener {
        void onClose();
    }
}
