/*
 * Shows the total passed in the intent, then pages through the points records. Pull-to-refresh
 * resets currentPage to 1, load-more advances it, and both call requestData, which onCreate also
 * calls once. Each response is merged into detailList, which DetailAdapter reads directly: a first
 * page replaces the list and later pages are appended. A page shorter than PAGE_SIZE ends
 * load-more, a failed load-more rolls currentPage back, and the empty label follows the list size.
 */
package com.evterio.usercenter.myintegral.subpage.integraldetails;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.ui.BaseActivity;
import com.evterio.base.utils.TimeUtils;
import com.evterio.usercenter.R;
import com.evterio.usercenter.model.IntegralDetailInfo;
import com.evterio.usercenter.model.IntegralDetailResult;
import com.evterio.usercenter.network.Api;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 积分明细：顶部是总积分（由我的积分页传入 totailIntegral），下面分页列出每一笔积分变动
 */
public class IntegralDetailsActivity extends BaseActivity {

    /**
     * Sent as pageNum and also used to detect the last page: fewer rows than this means there is
     * nothing more to load.
     */
    private static final int PAGE_SIZE = 20;

    private SmartRefreshLayout refreshLayout;
    private TextView tvEmpty;
    private DetailAdapter adapter;
    private final List<IntegralDetailInfo> detailList = new ArrayList<>();
    /**
     * Starts at 1; onLoadMore advances it before each request.
     */
    private int currentPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uc_activity_integral_details);
        initTitle("积分明细");
        TextView tvTotal = findViewById(R.id.tv_integral_total);
        // With no totailIntegral extra, the header shows 0.
        tvTotal.setText(String.valueOf(getIntent().getIntExtra("totailIntegral", 0)));
        refreshLayout = findViewById(R.id.integral_refresh_layout);
        tvEmpty = findViewById(R.id.tv_integral_empty);
        RecyclerView recyclerView = findViewById(R.id.integral_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new DetailAdapter();
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                currentPage = 1;
                requestData();
            }

            @Override
            public void onLoadMore(RefreshLayout layout) {
                // Raised before the request, so after one full page of 20 rows this asks for page
                // 2.
                currentPage++;
                requestData();
            }
        });
        requestData();
    }

    private void requestData() {
        // Kept in a final local because currentPage can change before the reply arrives, and the
        // callback needs the page this request was for.
        final int page = currentPage;
        Map<String, String> params = new HashMap<>();
        params.put("currentPage", page + "");
        params.put("pageNum", PAGE_SIZE + "");
        DefaultHttpManager.getInstance().callForJsonData(1, Api.queryIntegralDetail(), params, new DefaultHttpCallback<IntegralDetailResult>() {
            @Override
            public void handleResponse(IntegralDetailResult result) {
                refreshLayout.finishRefresh();
                List<IntegralDetailInfo> list = null;
                // A null result, a non-zero code or null data leave list null, which is handled as
                // an empty page.
                if (result != null && result.getCode() == 0 && result.getData() != null) {
                    list = result.getData().getResults();
                }
                // Only a first page clears the old rows, so a refresh replaces the list while
                // load-more appends to it.
                if (page == 1) {
                    detailList.clear();
                }
                if (list != null) {
                    detailList.addAll(list);
                }
                adapter.notifyDataSetChanged();
                // For example, 20 rows keep load-more open, while 3 rows, no rows or an unusable
                // reply show the no-more-data state.
                if (list == null || list.size() < PAGE_SIZE) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    refreshLayout.finishLoadMore();
                }
                tvEmpty.setVisibility(detailList.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onResponseError(Throwable throwable) {
                Log.e("TAG", "queryIntegralDetail error: " + throwable.getMessage());
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                // Undoes onLoadMore's increment so the next attempt asks for the same page; a
                // failed first page leaves the counter at 1.
                if (page > 1) {
                    currentPage--;
                }
                tvEmpty.setVisibility(detailList.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * Reads detailList by position. The list changes only in handleResponse, which then calls
     * notifyDataSetChanged.
     */
    private class DetailAdapter extends RecyclerView.Adapter<DetailAdapter.Holder> {

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches the item view itself.
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.uc_integral_detail_item_layout, parent, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            // Score text examples: 5 is shown as +5, -3 stays -3, and 0 is shown as 0 with no
            // sign.
            IntegralDetailInfo info = detailList.get(position);
            holder.tvTitle.setText(info.getTitle());
            holder.tvTime.setText(TimeUtils.longToString(info.getCtime()));
            // 获得的积分带 "+"，消耗的本身是负数
            holder.tvScore.setText(info.getScore() > 0 ? "+" + info.getScore() : String.valueOf(info.getScore()));
        }

        @Override
        public int getItemCount() {
            return detailList.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            TextView tvTitle;
            TextView tvTime;
            TextView tvScore;

            Holder(View itemView) {
                super(itemView);
                tvTitle = itemView.findViewById(R.id.tv_integral_title);
                tvTime = itemView.findViewById(R.id.tv_integral_time);
                tvScore = itemView.findViewById(R.id.tv_integral_score);
            }
        }
    }
}
