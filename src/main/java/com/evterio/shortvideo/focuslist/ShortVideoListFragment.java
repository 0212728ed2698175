/*
 * Shows a paged two-column grid of short videos whose source is chosen by the type argument.
 * requestData maps type to an endpoint, its parameters and a pageType. The presenter's reply
 * returns to queryShortVideoListSuccess, which filters it, replaces or extends videoInfos, and
 * refreshes the adapter that shares that list. The small-video endpoints page with pageNo plus a
 * timeStamp cursor taken from the last item of each reply. Tapping a tile either opens the search
 * screen or stores the list and paging state in ShortVideoSession before opening the detail
 * screen.
 */
package com.evterio.shortvideo.focuslist;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.evterio.base.business.ShortVideoSession;
import com.evterio.base.business.model.MediaNumSmallVideoInfo;
import com.evterio.base.mvp.base.BaseFragment;
import com.evterio.base.router.Router;
import com.evterio.base.utils.DPUtils;
import com.evterio.shortvideo.R;
import com.evterio.shortvideo.detailtab.ShortVideoDetailTabActivity;
import com.evterio.shortvideo.network.Api;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 通过type  分别为 0:关注  1:广场
 *             17：精品推荐
 *             18：个人发布
 *             19：所有小视频
 *             20: 搜索
 */
public class ShortVideoListFragment extends BaseFragment<ShortVideoListPresenter> implements ShortVideoListConst.ShortVideoView {

    /**
     * Page size sent as size or pageNum; a reply shorter than this means there is no further page.
     */
    private int pageCount = 10;

    private ShortVideoListAdapter mAdapter;

    private int type = 0;

    /**
     * The same instance is handed to the adapter in initViews, so it is only cleared and filled in
     * place, and each change needs a notifyDataSetChanged.
     */
    private List<MediaNumSmallVideoInfo> videoInfos;

    private String keywords;//搜索内容

    /**
     * Set by requestData from type and passed to ShortVideoSession on click; it stays 0 until a
     * request sets it.
     */
    private int pageType;

    /**
     * Cursor for the small-video endpoints: 0 means first page and is left out of the request.
     */
    private long timeStamp = 0;

    private String lanmuId = "";

    /**
     * Sent as publishStatus; types 18 and 19 overwrite it with "1" and "", and an empty value is
     * left out of the request.
     */
    private String publishStatus = "5";

    private StaggeredGridLayoutManager staggeredGridLayoutManager;

    public static ShortVideoListFragment newInstance(int type, String lanmuId) {
        ShortVideoListFragment fragment = new ShortVideoListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("lanmuId", lanmuId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected ShortVideoListPresenter createPresenter() {
        return new ShortVideoListPresenter();
    }

    @Override
    protected void initData() {
        // Reads the arguments set by newInstance and uses mAdapter and mRecyclerView, so initViews
        // must already have run.
        type = getArguments() != null ? getArguments().getInt("type", 0) : 0;
        lanmuId = getArguments() != null ? getArguments().getString("lanmuId", "") : "";
        mAdapter.setEmptyView(R.layout.febase_loading_view, (ViewGroup) mRecyclerView.getParent());
        pageNo = 1;
        // Type 20 makes no request here; its first load starts when setKeywords supplies the
        // words.
        if (type != 20) {//20为热搜
            requestData();
        }
    }

    //设置pageNo
    public void setPageNum(int pageNo) {
        // Setting 1 before requestData makes the next reply replace the list and, on the
        // small-video endpoints, resets the cursor.
        this.pageNo = pageNo;
    }

    @Override
    public void requestData() {
        if (type == 0) {//关注
            pageType = 1;
            Map<String, String> map = new HashMap<>();
            // The focus request carries only a size, so pageNo, the cursor and keywords do not
            // affect it.
            map.put("size", "10");
            mPresenter.queryShortVideoFocusList(map);
        } else if (type == 1) {//广场
            pageType = 2;
            Map<String, String> map = new HashMap<>();
            map.put("currentPage", String.valueOf(pageNo));
            map.put("pageNum", String.valueOf(pageCount));
            map.put("articleType", "4");  // 4 为小视频
            mPresenter.queryShortVideoSquareList(map);
        } else {//小视图界面
            // A first page starts without a cursor, dropping paging left over from an earlier
            // search or refresh.
            if (pageNo == 1) {
                timeStamp = 0;
            }
            String url = Api.querySmallVideoPage();
            if (type == 17) {//精品推荐
                pageType = 5;
            } else if (type == 20) { //热词搜索
                pageType = 5;
            } else if (type == 18) {//我的发布
                pageType = 6;
                publishStatus = "1";//查询自己发布的视频列表 1 发布状态

                url = Api.queryMySmallVideo();

            } else if (type == 19) {//所有的视频
                pageType = 7;
                publishStatus = "";//查询自己发布的视频列表

                url = Api.queryMySmallVideo();

            }
            // Any type not matched above keeps the default URL, the current pageType and
            // publishStatus "5".
            querySmallVideoPage(url);
        }
    }

    @Override
    protected void initViews(View view) {

        mRecyclerView = view.findViewById(R.id.recyclerview);
        mRecyclerView.setAnimation(null);//取消动画
        staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE); // 防止item交换位置
        mRecyclerView.setLayoutManager(staggeredGridLayoutManager);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                int[] firstVisibleItems = new int[2];
                staggeredGridLayoutManager.findFirstCompletelyVisibleItemPositions(firstVisibleItems);
                // Runs only when scrolling stops with adapter position 1 fully visible in either
                // column, and then recomputes which column each tile belongs to.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && ((firstVisibleItems[0] == 1) || (firstVisibleItems[1] == 1))) {
                    staggeredGridLayoutManager.invalidateSpanAssignments();//重新计算span分配
                }
            }
        });
        mSmartRefreshLayout = view.findViewById(R.id.smartRefresh);
        mSmartRefreshLayout.setEnableAutoLoadMore(true);//开启自动加载更多
        videoInfos = new ArrayList<>();
        mAdapter = new ShortVideoListAdapter(getActivity(), R.layout.short_video_list_item, videoInfos);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
                // An even span index is the left column, which gets 10 dp on the left and 12 dp on
                // the right; the right column gets 10 dp on the right, and every tile gets 10 dp
                // below.
                if (lp.getSpanIndex() % 2 == 0) {
                    outRect.left = DPUtils.dp2px(10);
                    outRect.right = DPUtils.dp2px(12);
                } else {
                    outRect.right = DPUtils.dp2px(10);
                }
                outRect.bottom = DPUtils.dp2px(10);
            }
        });
        mAdapter.setOnItemClickListener((adapter, itemView, position) -> {
            // position indexes videoInfos directly; the search tile added for type 17 opens the
            // search screen with this fragment's lanmuId.
            if (videoInfos.get(position).searchIs) {
                Bundle bundle = new Bundle();
                bundle.putString("PageType", "search");
                bundle.putString("lanmuId", lanmuId);
                Router.launchShortVideoActivity(getContext(), bundle);
            } else {
                // Gives the detail screen the same list instance plus the page number, pageType,
                // keywords and publishStatus that loaded it.
                ShortVideoSession.getInstance().setPlayList(videoInfos);
                ShortVideoSession.getInstance().setCurrentPosition(position);
                ShortVideoSession.getInstance().setPageNum(pageNo);
                ShortVideoSession.getInstance().setPage(pageType);
                ShortVideoSession.getInstance().setKeywords(keywords);
                ShortVideoSession.getInstance().setPublishStatus(publishStatus);

                ShortVideoDetailTabActivity.launch(getActivity(), videoInfos.get(position).getCreateUserId());
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.base_recyclerview_layout;
    }

    public void setKeywords(String word) {
        // Restarts from page 1 with the new words; only the small-video endpoints send keywords.
        keywords = word;
        pageNo = 1;
        requestData();
    }

    private void querySmallVideoPage(String url) {
        Map<String, String> params = new HashMap<>();
        // size is always sent, timeStamp only once a reply has set the cursor, and keywords and
        // publishStatus only when non-empty.
        params.put("size", "" + pageCount);
        if (timeStamp != 0) {
            params.put("timeStamp", "" + timeStamp);//第一页不传
        }

        if (!TextUtils.isEmpty(keywords)) {
            params.put("keywords", keywords);
        }

        if (!TextUtils.isEmpty(publishStatus)) {
            params.put("publishStatus", publishStatus);
        }
        // Always sent, as an empty string when no lanmuId was given.
        params.put("smallVideoWordMarkId", lanmuId);

        mPresenter.querySmallVideoPage(url, params);
    }

    @Override
    public void queryShortVideoListSuccess(List<MediaNumSmallVideoInfo> data) {
        if (data != null && data.size() > 0) {

            // With pageCount 10, a reply of 7 items sets isNextPage false and a reply of 10 sets
            // it true.
            if (data.size() < pageCount) {
                isNextPage = false;
            } else {
                isNextPage = true;
            }
            // Page 1 replaces the list; it is cleared before filtering, so even a fully filtered
            // reply leaves no old tiles.
            if (pageNo == 1) {
                videoInfos.clear();
            }

            // The cursor comes from the last item of the response before filtering, so it also
            // advances when every item on the page is filtered out.
            timeStamp = data.get(data.size() - 1).getSmallVideoOrder();//记录分页标记
            // Drops entries without videos, walking backwards so that removing index i does not
            // shift the entries still to be checked; this changes the list the presenter passed
            // in.
            for (int i = data.size() - 1; i >= 0; i--) {
                MediaNumSmallVideoInfo v = data.get(i);
                if (v.getVideos() == null || v.getVideos().size() < 1) {
                    data.remove(i);
                }
            }

            if (pageNo == 1) {
                // Type 17 puts a search tile, flagged searchIs and carrying no videos, at the head
                // of page 1.
                if (type == 17) {
                    MediaNumSmallVideoInfo info = new MediaNumSmallVideoInfo();
                    info.setSearchIs(true);
                    videoInfos.add(info);
                }
                videoInfos.addAll(data);
            } else {
                videoInfos.addAll(data);
            }

            // The list can be empty here only if filtering removed every entry; for type 17 the
            // search tile keeps page 1 from counting as empty.
            if (videoInfos == null || videoInfos.size() < 1) {
                if (pageNo == 1) {
                    showFinish(false);
                    videoInfos.clear();
                    mAdapter.notifyDataSetChanged();
                    mAdapter.setEmptyView(notDataView);
                } else {
                    showFinish(true);
                }
                return;
            }
            Log.d("qqqq", "小视频的个数==" + videoInfos.size());
            mAdapter.notifyDataSetChanged();
            showFinish(true);

        } else {
            // A null or empty reply, which is also what the presenter sends on any failure,
            // empties page 1 and shows the no-data view, while later pages keep their tiles.
            if (pageNo == 1) {
                showFinish(false);
                videoInfos.clear();
                mAdapter.notifyDataSetChanged();
                mAdapter.setEmptyView(notDataView);
            } else {
                showFinish(true);
            }
        }
    }

    @Override
    public void showToast(String msg) {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
