/*
 * Shows the signed-in user's followed accounts as a pull-to-refresh, load-more list. The refresh
 * layout, the retry action of the state layout and onResume all lead into requestNextPageData.
 * That method uses searchCurrentPage and timeStamp as a cursor: page 1 starts from the current
 * time, and each later page starts from the attention time of the last item received. Replies are
 * appended to MediaNumFocusListAdapter, whose list is cleared only when page 1 arrives. The "more"
 * row opens a separate screen through Router.
 */
package com.evterio.usercenter.focus.subfragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.router.Router;
import com.evterio.base.ui.fragment.BasePageFragment;
import com.evterio.base.ui.view.StateFrameLayout;
import com.evterio.usercenter.R;
import com.evterio.usercenter.model.MediaNumFocusInfo;
import com.evterio.usercenter.model.MediaNumFocusResult;
import com.evterio.usercenter.network.Api;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.HashMap;

/**
 * 我的关注列表模块
 *
 */

public class MediaNumFocusFragment extends BasePageFragment {

    private SmartRefreshLayout srl_myfocus_searchSmartRefresh;
    private RecyclerView recyclerView;
    private MediaNumFocusListAdapter focusListAdapter;
    private StateFrameLayout stateFrameLayout;
    private LinearLayout ll_more;
    private String page = "medianum";
    /**
     * This is the paging cursor sent as timeStamp. It is reset to the current time for page 1 and
     * moved to the last item's attention time after each non-empty reply.
     */
    private long timeStamp;
    /**
     * A 1-based page counter. It is reset on refresh or retry and raised before each load-more
     * request, and the response handlers compare it with 1 to choose between refresh and load-more
     * handling.
     */
    private int searchCurrentPage = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.uc_fragment_myfocus_listfragment_layout, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        srl_myfocus_searchSmartRefresh = view.findViewById(R.id.srl_myfocus_searchSmartRefresh);
        // Both gestures start enabled. requestNextPageData turns load-more off after an error and
        // back on after a successful first page.
        srl_myfocus_searchSmartRefresh.setEnableRefresh(true);
        srl_myfocus_searchSmartRefresh.setEnableLoadMore(true);
        stateFrameLayout = view.findViewById(R.id.media_num_state_layout);
        ll_more = view.findViewById(R.id.ll_more);
        recyclerView = view.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        focusListAdapter = new MediaNumFocusListAdapter();
        recyclerView.setAdapter(focusListAdapter);
        setListener();
    }

    private void setListener() {
        srl_myfocus_searchSmartRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                searchCurrentPage = 1;
                requestNextPageData();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The counter is raised before the request. The page number itself is never sent,
                // only the timeStamp cursor, so the counter mainly tells the callbacks whether
                // this was the first page.
                searchCurrentPage++;
                requestNextPageData();
            }
        });

        stateFrameLayout.setClickLoad(new StateFrameLayout.ClickLoad() {
            @Override
            public void loadData() {
                // Hides the error or empty view before reloading page 1 from scratch.
                stateFrameLayout.hideStateView();
                searchCurrentPage = 1;
                requestNextPageData();
            }
        });

        ll_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Router.launchMoreMediaNumActivity(getActivity(), new Bundle());
            }
        });
    }

    /**
     * 获取对应页数的数据
     */
    public void requestNextPageData() {
        String url = Api.queryAttentionBloggerList();
        HashMap<String, String> param = new HashMap<>();
        // Only page 1 takes a fresh time, and later pages reuse the cursor left by the previous
        // reply. Example: if page 1 ends with an item whose attention time is T, the next
        // load-more sends timeStamp=T.
        if (searchCurrentPage == 1) {
            timeStamp = System.currentTimeMillis();
        }
        param.put("timeStamp", "" + timeStamp);
        // The page size is fixed at 20, which matches the check below that treats fewer than 20
        // items as the last page.
        param.put("size", "20");
        DefaultHttpManager.getInstance().callForStringData(1, url, param, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                Log.d("TAG", "/queryAttentionBloggerList: " + data);
                MediaNumFocusResult result = JSON.parseObject(data, MediaNumFocusResult.class);
                // With no usable data, load-more is closed as having no more data. On page 1 the
                // refresh is also closed that way and the empty view is shown; on later pages the
                // existing rows stay.
                if (result == null || result.getData() == null) {
                    srl_myfocus_searchSmartRefresh.finishLoadMoreWithNoMoreData();
                    if (searchCurrentPage == 1) {
                        srl_myfocus_searchSmartRefresh.finishRefreshWithNoMoreData();
                        stateFrameLayout.showEmptyDataView();
                    }
                } else {
                    if (searchCurrentPage == 1) {
                        // Clearing goes through getDatas(), which creates the list if needed, so
                        // the following setDatas appends to that same list instead of replacing
                        // it.
                        focusListAdapter.getDatas().clear();
                    }
                    int currentPageSize = result.getData().size();
                    focusListAdapter.setDatas(result.getData());
                    focusListAdapter.notifyDataSetChanged();
                    // An empty page leaves the cursor unchanged, which avoids reading index -1.
                    if (currentPageSize > 0) {
                        timeStamp = result.getData().get(currentPageSize - 1).getAttentionTime();
                    }

                    // Page 1 always finishes as a normal refresh and re-enables load-more,
                    // whatever its size. Only later pages use the size check: for example, 7 items
                    // ends paging, while 20 items allows another load.
                    if (searchCurrentPage == 1) {
                        srl_myfocus_searchSmartRefresh.setEnableLoadMore(true);
                        srl_myfocus_searchSmartRefresh.finishRefresh();
                    } else if (currentPageSize < 20) {
                        srl_myfocus_searchSmartRefresh.finishLoadMoreWithNoMoreData();
                    } else {
                        srl_myfocus_searchSmartRefresh.finishLoadMore();
                    }
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                Log.e("TAG", "/queryAttentionBloggerList error:" + e.getMessage());
                e.printStackTrace();
                // After any error, load-more stays disabled until a later successful first-page
                // load turns it back on.
                srl_myfocus_searchSmartRefresh.setEnableLoadMore(false);
                if (searchCurrentPage == 1) {
                    srl_myfocus_searchSmartRefresh.finishRefresh();
                    stateFrameLayout.showErrorDataView();
                } else {
                    srl_myfocus_searchSmartRefresh.finishLoadMore();
                }
            }
        });
    }

    @Override
    public void onResume() {
        // Every return to this fragment triggers autoRefresh, which goes through onRefresh and so
        // reloads page 1 with a new timestamp.
        super.onResume();
        //判断不为空，滑动到顶部
        if (focusListAdapter.getDatas().size() > 0) {
            recyclerView.scrollToPosition(0);
        }
        //刷新数据
        srl_myfocus_searchSmartRefresh.autoRefresh();
    }
}
