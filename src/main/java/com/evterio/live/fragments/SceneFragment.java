/*
 * Shows a paged, vertical list of on-site picture-and-text posts for one company and room. Each
 * page is requested through the presenter and arrives in getPictureTextSuccess. Pull-to-refresh, a
 * tap on the empty view, a poll tick and scrolling back to the top all lead to the same page-1
 * request made by initData. After each page-1 result, loop() posts a 5-second delayed message
 * whose handler can reload page 1, so the list is polled while the reader stays at the top.
 * Scrolling away sets canceled and drops pending messages, which stops polling until the list
 * comes to rest at the top again.
 */
package com.evterio.live.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evterio.base.mvp.base.BaseFragment;
import com.evterio.base.utils.SkinUtils;
import com.evterio.live.R;
import com.evterio.live.VideoSimplePlayerActivity;
import com.evterio.live.adapter.SceneAdapter;
import com.evterio.live.model.SceneBean;
import com.evterio.live.mvp.PictureTextConst;
import com.evterio.live.mvp.PictureTextPresenter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.quatator.im.utils.YSLoggerUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 现场图文Fragment
 */
public class SceneFragment extends BaseFragment<PictureTextPresenter> implements PictureTextConst.PictureTextView {
    private final static String TAG = SceneFragment.class.getSimpleName();

    /**
     * Argument keys written by newInstance and read back in initData.
     */
    private final static String COMPANY_ID = "COMPANY_ID";
    private final static String ROOM_ID = "ROOM_ID";

    private String companyId;
    private String roomId;
    private SceneAdapter mSceneAdapter;
    //itemList
    private List<SceneBean> mSceneBeanList = null;

    private List<String> map;
    private View emptyLayout;
    private ImageView ivEmpty;

    //分页pageCount
    private int pageCount = 10;
    // set while the list is scrolled away from the top; stops polling
    private boolean canceled = false;
    /**
     * Receives image taps from the list; while it is null, tapping an image does nothing.
     */
    private ImagePreviewListener imagePreviewListener;
    /**
     * Factory that carries both ids in the arguments bundle, since initData reads them from there
     * rather than from fields.
     */
    public static BaseFragment newInstance(String companyId,String roomId) {
        Bundle bundle = new Bundle();
        bundle.putCharSequence(COMPANY_ID, companyId);
        bundle.putCharSequence(ROOM_ID,roomId);
        SceneFragment sceneFragment = new SceneFragment();
        sceneFragment.setArguments(bundle);
        return sceneFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_scene;
    }

    @Override
    protected PictureTextPresenter createPresenter() {
        return new PictureTextPresenter();
    }

    @Override
    protected void initData() {
        // With no arguments both ids fall back to empty strings and the request is still sent.
        companyId = getArguments() != null
                ? (getArguments().getString(COMPANY_ID)) : "";
        roomId = getArguments() != null
                ? (getArguments().getString(ROOM_ID)) : "";

        // Page 1 plus isRefreshing true is what lets getPictureTextSuccess replace the list; a
        // response that arrives while isRefreshing is false only finishes the refresh UI.
        pageNo = 1;
        isRefreshing = true;
        notDataView.setVisibility(View.GONE);
        requestData();
    }


    @Override
    public void requestData() {
        // The result comes back through getPictureTextSuccess, which also decides whether polling
        // continues.
        mPresenter.getPictureText(companyId, roomId, pageNo, pageCount);
    }

    @Override
    protected void initViews(View view) {
        map = new ArrayList<>();
        notDataView = view.findViewById(R.id.emptyView);
        emptyLayout = view.findViewById(R.id.emptyLayout);
        ivEmpty = (ImageView) view.findViewById(R.id.empty_pic);
        // Retry from the empty state; pending poll messages are dropped after the new request so
        // an older timer can't trigger a second reload.
        emptyLayout.setOnClickListener(v -> {
            isRefreshing = true;
            initData();
            mHandler.removeCallbacksAndMessages(null);
        });
        SkinUtils.setImageRes(ivEmpty, R.drawable.base_error_empty, R.drawable.base_error_empty_light);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        mSmartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.smartRefresh);
        // Further pages are loaded only on an explicit load-more, not automatically at the list's
        // end.
        mSmartRefreshLayout.setEnableAutoLoadMore(false);
        mSceneBeanList = new ArrayList<>();
        // The adapter is built on mSceneBeanList itself, so every change to that list must be
        // followed by a notifyDataSetChanged call.
        mSceneAdapter = new SceneAdapter(R.layout.scene_item_layout, mSceneBeanList);
        mRecyclerView.setAdapter(mSceneAdapter);
        // A manual refresh clears any pending poll message so the timed reload doesn't run on top
        // of it.
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageNo = 1;
                isRefreshing = true;
                mHandler.removeCallbacksAndMessages(null);
                requestData();
            }
        });
        mSceneAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int id = view.getId();
                // The position indexes mSceneBeanList directly, relying on the adapter showing
                // that same list.
                SceneBean bean = mSceneBeanList.get(position);
                if (id == R.id.image) {
                    List<String> images = bean.getImages();
                    if (imagePreviewListener != null) {
                        // The preview always opens at the first image, whichever image was tapped.
                        imagePreviewListener.onPreview(images, 0);
                    }

                } else if (id == R.id.videoPlay) {
                    SceneBean.VideoBean liveVideos = bean.getLiveVideos();
                    // Posts without a live video ignore taps on the play control.
                    if (liveVideos != null) {
                        VideoSimplePlayerActivity.launch(getActivity(), liveVideos.getUrl());
                    }
                }
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            //RecyclerView 在滑动状态改变时
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only the moment scrolling settles matters; drags and flings in progress are
                // ignored.
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    return;
                }
                LinearLayoutManager layoutManager
                        = (LinearLayoutManager) recyclerView.getLayoutManager();
                int firstItem = layoutManager.findFirstVisibleItemPosition();
                // 0 means the first post is showing, and -1 means no item is visible (for example
                // an empty list); both count as being at the top and restart polling through a
                // fresh page-1 load.
                if (firstItem <= 0) {
                    canceled = false;
                    initData();
                } else {
                    // Scrolled away: canceled makes loop() refuse to schedule, and already-queued
                    // poll messages are removed.
                    canceled = true;
                    mHandler.removeCallbacksAndMessages(null);
                    isRefreshing = true;
                }
            }

            //滑动时
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

        });
    }

    /**
     * Handles each page result. On page 1 with data, the list is replaced unless the reader has
     * scrolled away, and polling is rescheduled. Later pages are appended. An empty page 1 clears
     * the list and shows the empty view.
     */
    @Override
    public void getPictureTextSuccess(List<SceneBean> list) {
        if (isRefreshing) {
            if (list != null && list.size() > 0) {
                notDataView.setVisibility(View.GONE);
                if (pageNo == 1) {
                    // loop() runs before the canceled check but returns at once when canceled is
                    // set, so only top-of-list results keep polling alive.
                    loop();
                    // While scrolled away from the top the list is left as the reader sees it.
                    if (!canceled) {
                        mSceneBeanList.clear();
                        mSceneAdapter.notifyDataSetChanged();
                        mSceneBeanList.addAll(list);
                    }
                } else {
                    // Later pages append to what is shown, whether or not the reader has scrolled.
                    mSceneBeanList.addAll(list);
                }
                mSceneAdapter.notifyDataSetChanged();
                showFinish(true);
            } else {
                // An empty first page still schedules polling, so the list fills itself once posts
                // appear.
                if (pageNo == 1) {
                    loop();
                    showFinish(false);
                    mSceneBeanList.clear();
                    mSceneAdapter.notifyDataSetChanged();
                    notDataView.setVisibility(View.VISIBLE);
                } else showFinish(true);
            }
        } else {
            // Results received while not refreshing leave the list untouched.
            showFinish(true);
        }
    }

    @Override
    public boolean isAutoAdd() {
        return false;
    }

    /**
     * Each message is one poll tick, handled on the looper of the thread that created the
     * fragment. A tick reloads page 1 only when isRefreshing is false. Otherwise it is dropped,
     * and no new tick is queued until loop() runs again.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (!isRefreshing) {
                mHandler.removeCallbacksAndMessages(null);
                initData();
            }
        }
    };

    /**
     * Schedules at most one tick at a time. For example, with pageNo 1, not canceled and no queued
     * message 0, it posts message 0 for 5000 ms later. If message 0 is already queued, it does
     * nothing.
     */
    private void loop() {
        if (canceled || pageNo != 1) return;
        if (mHandler == null) return;
        if (mHandler.hasMessages(0)) return;

        YSLoggerUtil.e(TAG, "轮询开始");

        mHandler.removeCallbacksAndMessages(null);
        // The message's what value 0 is what hasMessages(0) checks above, so it must stay the same
        // in both places.
        mHandler.sendEmptyMessageDelayed(0, 5000L);
    }

    private List<SceneBean> newDatas = null;

    @Override
    public void showToast(String message) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing queued ticks stops the handler from calling initData after the fragment is
        // destroyed.
        mHandler.removeCallbacksAndMessages(null);
    }

    public void setImagePreviewListener(ImagePreviewListener imagePreviewListener) {
        this.imagePreviewListener = imagePreviewListener;
    }

    /**
     * The host receives a post's image URLs and the index to start showing from.
     */
    public interface ImagePreviewListener {
        void onPreview(List<String> imgUrlList, int curImgUrlIndex);
    }
}
