/*
 * Bottom-right dialog listing the muted audience of a live room, fetched page by page over HTTP
 * and shown through ForbiddenwordsAdpater. queryForbiddenList stores the room id and loads the
 * current page. Pull-down refresh is turned off, so later pages come from load-more, which
 * advances pageNo only when the last page was full and no refresh is running. Each response goes
 * to queryForbiddenListSuccess, which replaces the list on page 1 and appends on later pages.
 * showFinish then ends the refresh or load-more animation and rolls pageNo back when a later page
 * fails.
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
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.utils.DPUtils;
import com.evterio.live.R;
import com.evterio.live.adapter.ForbiddenwordsAdpater;
import com.evterio.live.model.ForbiddenInfo;
import com.evterio.live.model.ForbiddenResult;
import com.evterio.live.network.Api;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class ForbiddenWordsAudiencesListDialog extends Dialog {

    private Context context;

    private SmartRefreshLayout smartRefresh;
    private View notDataView;
    private LinearLayout contentLayout;
    private RecyclerView mForbiddenList;

    /**
     * Page size sent to the server. A page with fewer items than this marks the end of the list.
     */
    private int pageCount = 10;
    /**
     * 当前页码, 从第1页开始
     */
    private int pageNo = 1;
    /**
     * Set by onRefresh and by the empty-view reload, and cleared in finishRefresh. While it is
     * true, load-more requests are refused.
     */
    private boolean isRefreshing = false;
    private boolean isNextPage = true;
    private boolean isLand = false;

    private List<ForbiddenInfo> forbiddenInfos;
    private ForbiddenwordsAdpater mAdapter;

    private String roomId;

    public ForbiddenWordsAudiencesListDialog(Context context) {
        super(context, R.style.DialogStyle);
        this.context = context;
        //设置无标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.live_forbiddenword_audienceslist_dialog, null, false);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        layoutParams.dimAmount = 0;
        getWindow().setWindowAnimations(R.style.ANIMATION_STYLE);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        setContentView(dialogView);

        notDataView = dialogView.findViewById(R.id.emptyView);
        // Tapping the empty view requests the current pageNo again. It is shown only after page 1
        // came back empty or failed, so this reloads page 1.
        notDataView.setOnClickListener(view -> {
            isRefreshing = true;
            requestData();
        });
        contentLayout = findViewById(R.id.contentLayout);
        smartRefresh = findViewById(R.id.smartRefresh);
        smartRefresh.setEnableRefresh(false);
        mForbiddenList = findViewById(R.id.mForbiddenwordsAudiences);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mForbiddenList.setLayoutManager(linearLayoutManager);
        forbiddenInfos = new ArrayList<>();
        mAdapter = new ForbiddenwordsAdpater(R.layout.live_forbiddenwords_list_item, forbiddenInfos);
        mForbiddenList.setAdapter(mAdapter);

        smartRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNo = 1;
                isRefreshing = true;
                requestData();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // When there is no next page or a refresh is running, the load-more animation is
                // simply stopped and no request is sent.
                if(isNextPage && !isRefreshing) {
                    pageNo ++;
                    requestData();
                } else {
                    smartRefresh.finishLoadMore();
                }
            }
        });
    }

    public void setLand(boolean land) {
        isLand = land;
    }

    private void requestData() {
        String url = Api.queryForbiddenList();
        JSONObject jsonObject = new JSONObject();
        // currentPage 页码, pageNum 每页条数
        jsonObject.put("currentPage", String.valueOf(pageNo));
        jsonObject.put("pageNum", String.valueOf(pageCount));
        // roomId stays null until queryForbiddenList has been called.
        jsonObject.put("liveRoomId", roomId);
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, jsonObject.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                ForbiddenResult forbiddenResult = JSON.parseObject(response, ForbiddenResult.class);
                // Anything other than code 0 with at least one result, including a null parse, is
                // handled as an empty page.
                if(forbiddenResult != null && forbiddenResult.getCode() == 0 &&
                        forbiddenResult.getData() != null && forbiddenResult.getData().getResults() != null &&
                        forbiddenResult.getData().getResults().size() > 0) {
                    queryForbiddenListSuccess(forbiddenResult.getData().getResults());
                } else {
                    queryForbiddenListSuccess(null);
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                // A failed later page goes to showFinish(false), which steps pageNo back so the
                // next load-more retries that page. A failed first page is shown as empty.
                if (pageNo > 1) {
                    showFinish(false);
                } else {
                    queryForbiddenListSuccess(null);
                }
                e.printStackTrace();
            }
        });
    }

    private void queryForbiddenListSuccess(List<ForbiddenInfo> infos) {
        if (infos != null && infos.size() > 0) {
            notDataView.setVisibility(View.GONE);
            // For example, 10 results against a page size of 10 keep isNextPage true, while 7
            // results set it false and stop further load-more.
            if (infos.size() < pageCount)
                isNextPage = false;
            else
                isNextPage = true;
            // Page 1 clears the old rows before appending, so a reload replaces the list instead
            // of adding to it.
            if (pageNo == 1) {
                forbiddenInfos.clear();
                mAdapter.notifyDataSetChanged();
            }
            forbiddenInfos.addAll(infos);
            mAdapter.notifyDataSetChanged();
            showFinish(true);
        } else {
            if(pageNo == 1) {//第一页请求不到数据
                showFinish(false);
                forbiddenInfos.clear();
                mAdapter.notifyDataSetChanged();
                notDataView.setVisibility(View.VISIBLE);
            } else {//不是第一页请求不到数据
                // pageNo is not stepped back here, and isNextPage keeps its previous value.
                showFinish(true);
            }

        }
    }


    protected void finishRefresh() {
        isRefreshing = false;
    }

    public void showFinish(boolean succeed) {
        finishRefresh();
        // finishRefresh runs before the null check, so isRefreshing is cleared even without a
        // refresh layout.
        if(smartRefresh == null) return;
        // Page 1 ends the refresh animation and later pages end load-more. A failure on, say, page
        // 3 sets pageNo back to 2, so the next load-more asks for page 3 again.
        if (pageNo == 1) {
            smartRefresh.finishRefresh(succeed);
        } else {
            if (!succeed) {
                pageNo --;
            }
            smartRefresh.finishLoadMore(succeed);
        }
    }

    public void queryForbiddenList(String roomId) {
        this.roomId = roomId;
        requestData();
    }

    @Override
    public void show() {
        super.show();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        // Portrait is full width and 398dp tall. Landscape is 357dp wide and 49/50 of the display
        // height, so a 1080px-high display gives 52920/50 = 1058px after integer division.
        if(!isLand) {
            layoutParams.width = display.getWidth();
            layoutParams.height = DPUtils.dp2px(context, 398f);
        } else {
            layoutParams.width = DPUtils.dp2px(context, 357f);
            layoutParams.height = display.getHeight() * 49 / 50;
        }

        getWindow().setAttributes(layoutParams);
    }

}
