/*
 * Lists the user's goods in a swipe list whose rows show edit and delete menu buttons. initData
 * hides the empty view and asks MyGoodsPresenter for the goods. getMyCommoditysSuccess either
 * fills the shared list or clears it and shows the empty view; a tap on the empty view reloads.
 * The add button opens CreateGoodActivity, and a result carrying add == 1 reloads the list.
 */
package com.evterio.live.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.evterio.base.mvp.base.BaseFragment;
import com.evterio.live.CreateGoodActivity;
import com.evterio.live.R;
import com.evterio.live.adapter.HotGoodsAdapter;
import com.evterio.live.model.GoodsInfo;
import com.evterio.live.mvp.MyGoodsConst;
import com.evterio.live.mvp.MyGoodsPresenter;
import com.luck.picture.lib.tools.ScreenUtils;
import com.yanzhenjie.recyclerview.OnItemClickListener;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class MyGoodsFragment extends BaseFragment<MyGoodsPresenter> implements OnItemClickListener, MyGoodsConst.MyGoodsView {

    private SwipeRecyclerView swipeRecyclerView;
    private HotGoodsAdapter hotGoodsAdapter;
    /**
     * The same list object backs hotGoodsAdapter, so clearing or adding to it changes what the
     * adapter shows.
     */
    private List<GoodsInfo> hotGoodsBeans;

    @Override
    protected MyGoodsPresenter createPresenter() {
        return new MyGoodsPresenter();
    }

    @Override
    protected void initData() {
        // Hidden while loading; the result decides whether it shows again.
        notDataView.setVisibility(View.GONE);
        mPresenter.getMyCommoditys();
    }

    @Override
    protected void initViews(View view) {
        swipeRecyclerView = (SwipeRecyclerView) view.findViewById(R.id.recyclerView);
        notDataView = view.findViewById(R.id.emptyView);
        // A tap on the empty view flags a refresh and reloads.
        notDataView.setOnClickListener(v -> {
            isRefreshing = true;
            initData();
        });

        hotGoodsBeans = new ArrayList<>();
        hotGoodsAdapter = new HotGoodsAdapter(R.layout.hot_goods_item_layout, hotGoodsBeans, false);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        swipeRecyclerView.setLayoutManager(layoutManager);
        // 设置菜单创建器。
        swipeRecyclerView.setSwipeMenuCreator(mSwipeMenuCreator);
        // 设置菜单Item点击监听。
        swipeRecyclerView.setOnItemMenuClickListener(mItemMenuClickListener);
        swipeRecyclerView.setOnItemClickListener(this);
        swipeRecyclerView.setAdapter(hotGoodsAdapter);
        hotGoodsAdapter.bindToRecyclerView(swipeRecyclerView);

        view.findViewById(R.id.addGoods).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 4369 must match the case in onActivityResult, which reloads the
                // list once a good is added; started from this fragment so the result comes back here.
                startActivityForResult(new Intent(getActivity(), CreateGoodActivity.class), 4369);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_goods;
    }


    /**
     * 菜单创建器。
     */
    private SwipeMenuCreator mSwipeMenuCreator = (swipeLeftMenu, swipeRightMenu, viewType) -> {
        // Both menu buttons use 60dp converted to pixels for their width.
        int width = ScreenUtils.dip2px(getActivity(), 60);
        // 高度为 -1（MATCH_PARENT），保持和Item一样高

        SwipeMenuItem editAllItem = new SwipeMenuItem(getActivity())
                .setBackgroundColor(Color.parseColor("#39343E"))// 背景
                .setImage(R.drawable.goods_edit_icon)// 设置图标
                .setWidth(width) // 宽度
                .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);// 高度
        swipeRightMenu.addMenuItem(editAllItem);// 添加一个按钮到右侧菜单。

        SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity())
                .setBackgroundColor(Color.parseColor("#F25454"))// 背景
                .setImage(R.drawable.goods_delete_icon)// 设置图标
                .setWidth(width) // 宽度
                .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);// 高度
        swipeRightMenu.addMenuItem(deleteItem);// 添加一个按钮到右侧菜单
    };

    /**
     * RecyclerView的Item的Menu点击监听。
     */
    private OnItemMenuClickListener mItemMenuClickListener = (menuBridge, adapterPosition) -> {
        // Closes the swiped menu before acting, so the row springs back whichever button was hit.
        menuBridge.closeMenu();

        int direction = menuBridge.getDirection(); // 左侧还是右侧菜单。
        int position = menuBridge.getPosition();

        // Right-menu positions follow the order of addMenuItem: 0 is edit and 1 is delete; each
        // only shows a toast.
        if (direction == SwipeRecyclerView.RIGHT_DIRECTION) {
            if (position == 0) {//编辑
                Toast.makeText(getActivity(), "编辑", Toast.LENGTH_SHORT).show();
            } else {//删除
                Toast.makeText(getActivity(), "删除", Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    public void onItemClick(View view, int position) {
        Toast.makeText(getActivity(),
                position + "---",
                Toast.LENGTH_SHORT).show();
    }


    @Override
    public void getMyCommoditysSuccess(List<GoodsInfo> goodsInfos) {
        if (goodsInfos != null && goodsInfos.size() > 0) {
            notDataView.setVisibility(View.GONE);

            // Fewer than 10 items ends paging: 7 results set isNextPage to false, and 10 set it to
            // true.
            if (goodsInfos.size() < 10) {
                isNextPage = false;
            } else {
                isNextPage = true;
            }

            // Page 1 replaces the list and later pages append to it; null entries are skipped.
            if (pageNo == 1) {
                hotGoodsBeans.clear();
            }
            for (int i = 0; i < goodsInfos.size(); i++) {
                if (goodsInfos.get(i) != null) {
                    hotGoodsBeans.add(goodsInfos.get(i));
                }
            }

            hotGoodsAdapter.notifyDataSetChanged();
            showFinish(true);

        } else {
            // A null or empty result clears the list and shows the empty view, whatever the page
            // number.
            showFinish(false);

            hotGoodsAdapter.getData().clear();
            hotGoodsAdapter.notifyDataSetChanged();
            notDataView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Messages passed here are not shown.
     */
    @Override
    public void showToast(String message) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as a cancel, change nothing.
        if(resultCode != Activity.RESULT_OK){
            return;
        }
        switch (requestCode) {
            case 4369:
                // A missing extra reads as -1, so the list is reloaded only when the activity
                // reports add == 1.
                int add = data.getIntExtra("add", -1);
                if (add == 1) {
                    initData();
                }
                break;
        }
    }


    @Override
    public boolean isAutoAdd() {
        return false;
    }
    
    
}
