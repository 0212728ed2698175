/*
 * Pages through the user's comments with a SmartRefreshLayout. Pull-to-refresh resets currentPage
 * to 1, load-more advances it, and both call requestData, which onCreate also calls once. Each
 * request keeps its own page number, so its callback knows whether to replace commentList or
 * append to it. The adapter reads commentList directly. A short or missing page ends load-more,
 * and after every response or error the empty label follows the list size.
 */
package com.evterio.usercenter.comments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.ui.BaseActivity;
import com.evterio.usercenter.R;
import com.evterio.usercenter.adapters.UserCommentitemAdapter;
import com.evterio.usercenter.bean.CommentsResult;
import com.evterio.usercenter.bean.MyCommentInfo;
import com.evterio.usercenter.network.Api;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的评论：分页列出当前用户发表的评论，点标题打开被评论的内容
 */
public class MineCommentsActivity extends BaseActivity {

    /**
     * Sent as pageNum and also used as the threshold: a page with fewer rows than this is taken as
     * the last one.
     */
    private static final int PAGE_SIZE = 20;

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private TextView tvEmpty;
    private UserCommentitemAdapter adapter;
    /**
     * Handed to UserCommentitemAdapter by reference and only ever changed in place, never
     * reassigned, so notifyDataSetChanged shows the new rows.
     */
    private final List<MyCommentInfo.CommentDataListBean> commentList = new ArrayList<>();
    /**
     * Starts at 1; it is advanced before a load-more request and rolled back when that request
     * fails.
     */
    private int currentPage = 1;

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, MineCommentsActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uc_activity_mine_comments);
        initTitle("我的评论");
        refreshLayout = findViewById(R.id.comment_refresh_layout);
        recyclerView = findViewById(R.id.comment_recycler_view);
        tvEmpty = findViewById(R.id.tv_comment_empty);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new UserCommentitemAdapter(this, commentList);
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                currentPage = 1;
                requestData();
            }

            @Override
            public void onLoadMore(RefreshLayout layout) {
                // Incremented before the request so requestData sends the next page, for example
                // page 2 after the first 20 rows.
                currentPage++;
                requestData();
            }
        });
        requestData();
    }

    private void requestData() {
        // Copied into a final local because currentPage can change again, through another refresh
        // or load-more, before this response arrives.
        final int page = currentPage;
        Map<String, String> params = new HashMap<>();
        params.put("currentPage", page + "");
        params.put("pageNum", PAGE_SIZE + "");
        DefaultHttpManager.getInstance().callForJsonData(1, Api.getMyCommentList(), params, new DefaultHttpCallback<CommentsResult>() {
            @Override
            public void handleResponse(CommentsResult result) {
                refreshLayout.finishRefresh();
                List<MyCommentInfo.CommentDataListBean> list = null;
                // A null result, a non-zero code or null data all leave list null and are handled
                // as an empty page.
                if (result != null && result.getCode() == 0 && result.getData() != null) {
                    list = result.getData().getCommentDataList();
                }
                // A first page replaces the rows so a refresh does not duplicate them; any later
                // page is appended.
                if (page == 1) {
                    commentList.clear();
                }
                if (list != null) {
                    commentList.addAll(list);
                }
                adapter.notifyDataSetChanged();
                // For example, a full page of 20 rows keeps load-more available, while 7 rows or
                // no usable list shows the no-more-data state.
                if (list == null || list.size() < PAGE_SIZE) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    refreshLayout.finishLoadMore();
                }
                tvEmpty.setVisibility(commentList.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onResponseError(Throwable throwable) {
                Log.e("TAG", "queryMyComment error: " + throwable.getMessage());
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                // Undoes the increment from onLoadMore so the next load-more asks for the same
                // page again; a failed first page leaves currentPage at 1.
                if (page > 1) {
                    currentPage--;
                }
                tvEmpty.setVisibility(commentList.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }
}
