/*
 * A goods-list dialog that loads the user's goods through MyGoodsPresenter as soon as it is built,
 * and shows either the list with a count or an empty view. The presenter calls back into
 * getMyCommoditysSuccess. Loading, toast and error callbacks do nothing here. show() sizes the
 * window from isLand, so setLand has to be called before show().
 */
package com.evterio.live.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evterio.base.utils.DPUtils;
import com.evterio.live.R;
import com.evterio.live.adapter.PrepareGoodsListViewAdapter;
import com.evterio.live.model.GoodsInfo;
import com.evterio.live.mvp.MyGoodsConst;
import com.evterio.live.mvp.MyGoodsPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the presenter's view. The presenter reports results through the MyGoodsView methods
 * below.
 */
public class PrepareGoodsListDialog extends Dialog implements MyGoodsConst.MyGoodsView{
    private boolean isLand = false;

    private Context context;
    private View notDataView;
    private TextView selectedGoodsCount;
    private MyGoodsPresenter mPresenter;
    private RecyclerView mGoodList;
    private PrepareGoodsListViewAdapter mAdapter;
    private List<GoodsInfo> goodInfoList;

    public PrepareGoodsListDialog(Context context) {
        super(context, R.style.DialogStyle);
        this.context = context;
        // The title feature is requested before setContentView, because Dialog does not accept
        // feature requests after content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View layout = LayoutInflater.from(getContext()).inflate(R.layout.live_prepare_goodslist_dialog, null, false);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        params.dimAmount = 0f;
        getWindow().setWindowAnimations(R.style.ANIMATION_STYLE);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND | WindowManager.LayoutParams.FLAG_BLUR_BEHIND);

        setContentView(layout);
        notDataView = findViewById(R.id.emptyView);
        // Tapping the empty view retries the load.
        notDataView.setOnClickListener((view) -> requestData());

        selectedGoodsCount = (TextView) findViewById(R.id.selectedGoodsCount);
        mGoodList = (RecyclerView) findViewById(R.id.mGoodList);
        mGoodList.setLayoutManager(new LinearLayoutManager(context));
        // The adapter holds this same list, so getMyCommoditysSuccess refreshes the display by
        // changing the list's contents in place and notifying the adapter, without replacing the
        // adapter.
        goodInfoList = new ArrayList<>();
        mAdapter = new PrepareGoodsListViewAdapter(R.layout.live_prepare_good_item_layout,goodInfoList);
        mGoodList.setAdapter(mAdapter);
        mPresenter = new MyGoodsPresenter();
        mPresenter.attachView(this);
        // The request starts in the constructor, before show(), so results can arrive while the
        // dialog is still hidden.
        requestData();
    }

    public void setLand(boolean isLand) {
        this.isLand = isLand;
    }

    private void requestData(){
        // The empty view is hidden while a request runs. Only an empty or null result shows it
        // again.
        notDataView.setVisibility(View.GONE);
        mPresenter.getMyCommoditys();
    }

    /**
     * Size is applied after super.show() so it acts on the window that show() sets up. Portrait
     * uses full width and 450dp height. Landscape uses 357dp width and 98% of the display height:
     * 1080px gives 1080 * 49 / 50 = 1058px.
     */
    @Override
    public void show() {
        super.show();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        if (!isLand) {
            params.width = display.getWidth();
            params.height = DPUtils.dp2px(context, 450);
        } else {
            params.width = DPUtils.dp2px(context, 357);
            params.height = display.getHeight() * 49 / 50;
        }
        getWindow().setAttributes(params);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void dismissLoading() {

    }

    @Override
    public void getMyCommoditysSuccess(List<GoodsInfo> goodsInfoList) {
        // A null result is treated the same as an empty list.
        if (goodsInfoList != null && goodsInfoList.size() > 0) {
            selectedGoodsCount.setVisibility(View.VISIBLE);
            // The label shows the number of items in the result, for example 3 for a list of
            // three.
            selectedGoodsCount.setText(String.format("共%d件商品",goodsInfoList.size()));
            notDataView.setVisibility(View.GONE);
            goodInfoList.clear();
            goodInfoList.addAll(goodsInfoList);
            mAdapter.notifyDataSetChanged();
        } else {
            selectedGoodsCount.setVisibility(View.GONE);
            // Clears the adapter's data, so stale items from an earlier load disappear when a
            // later load comes back empty.
            mAdapter.getData().clear();
            mAdapter.notifyDataSetChanged();
            notDataView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showToast(String msg) {

    }

    @Override
    public void showError(String msg) {

    }
}
