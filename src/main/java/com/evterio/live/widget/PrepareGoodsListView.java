/*
 * A vertical goods-list panel with a RecyclerView and a ClassicsFooter added to the adapter as a
 * footer. When scrolling stops on the last item, the footer shows its loading state and returns to
 * finished 2 seconds later. No data is fetched here, and the list starts empty.
 */
package com.evterio.live.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evterio.live.R;
import com.evterio.live.adapter.PrepareGoodsListViewAdapter;
import com.evterio.live.model.GoodsInfo;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import java.util.ArrayList;
import java.util.List;

public class PrepareGoodsListView extends LinearLayout {
    private TextView selectedGoodsCount;
    private RecyclerView mGoodList;
    private PrepareGoodsListViewAdapter mAdapter;
    private List<GoodsInfo> goodInfoList;
    private ClassicsFooter footer;

    public PrepareGoodsListView(Context context) {
        this(context, null);
    }

    public PrepareGoodsListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PrepareGoodsListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(VERTICAL);
        // The layout is inflated into this LinearLayout, so initView can find its children with
        // findViewById.
        View.inflate(context, R.layout.live_room_goodslist_view, this);
        setBackgroundResource(R.drawable.live_top_round_view_bg);
        initView(context);
    }

    private void initView(Context context) {
        footer = new ClassicsFooter(context);
        selectedGoodsCount = (TextView) findViewById(R.id.selectedGoodsCount);
        mGoodList = (RecyclerView) findViewById(R.id.mGoodList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        mGoodList.setLayoutManager(layoutManager);
        goodInfoList = new ArrayList<>();
        mAdapter = new PrepareGoodsListViewAdapter(R.layout.live_prepare_good_item_layout,goodInfoList);
        mGoodList.setAdapter(mAdapter);
        // The footer is created in code, not from the layout, and added to the adapter after it is
        // set, so it sits after the goods items.
        mAdapter.addFooterView(footer);

        mGoodList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Both start at 0. When the scroll state is not idle they stay 0, so the check
                // below becomes 0 == -1, which is false, and the footer does not change.
                int lastVisibleItemPosition = 0;
                int count = 0;
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //获取最后一个可见的ItemPosition
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    if (layoutManager instanceof LinearLayoutManager) {
                        lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                        count = ((LinearLayoutManager) layoutManager).getItemCount();
                    }
                }

                // While idle, this is true when the last visible position is the final adapter
                // position. With five positions in the adapter, that is position 4.
                if (lastVisibleItemPosition == count - 1) {
                    // Null is passed for the refresh layout, because the footer is not inside a
                    // refresh layout and is driven by hand.
                    footer.onStateChanged(null, RefreshState.PullUpToLoad, RefreshState.Loading);
                    // 在这里我们把延时设置为2秒。
                    mGoodList.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Called with true, which marks the simulated load as successful; the
                            // footer's state is reset after the 2-second delay.
                            footer.onFinish(null, true);
                        }
                    }, 2000);
                }
            }
        });
    }
}
