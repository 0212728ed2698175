/*
 * Shows a paged list of topic content for an id taken from the fragment arguments. newInstance
 * stores the id and getDataFromBundle reads it back; requestData builds a TopicDetailsApi for it
 * on first use. The query listener turns each returned ColumnDocData into a MixAreaData for
 * CommonListAdapter and passes the list to loadSucceeded. A null model, a non-zero code or missing
 * data goes to loadFailed instead. Both callbacks use the adapter field created in getAdapter,
 * plus the inherited refresh layout, page number and showFinish.
 */
package com.evterio.frequencyroom.livelist.newui.netchild;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.evterio.base.TypeConsts;
import com.evterio.base.business.CommonApi;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.model.ColumnDocData;
import com.evterio.base.mvp.base.BaseRecyclerViewFragment;
import com.evterio.base.ui.view.StateFrameLayout;
import com.evterio.news.R;
import com.evterio.news.model.ColumnBean;
import com.evterio.news.model.ColumnModel;
import com.evterio.news.model.MixAreaData;
import com.evterio.news.model.configmodel.BottomMenuInfo;
import com.evterio.news.model.configmodel.ConfigModel;
import com.evterio.news.model.configmodel.ConfigResult;
import com.evterio.news.page.list.CommonListAdapter;
import com.evterio.news.page.list.CommonListContract;
import com.evterio.news.page.list.CommonListPresenter;
import com.evterio.news.page.topic.TopicDetailsApi;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;

import java.util.ArrayList;
import java.util.List;

public class NetChildFragment extends BaseRecyclerViewFragment<CommonListPresenter> implements
        CommonListContract.CommonListView
{
    /**
     * Reused for every response: it is cleared before each successful parse and the same instance
     * is handed to loadSucceeded.
     */
    private ArrayList<MixAreaData> itemDatas = new ArrayList<>();
    private StateFrameLayout mStateLayout;
    private CommonListAdapter adapter;
    private String qId;

    /**
     * The key "qId" must match the one read in getDataFromBundle.
     */
    public static NetChildFragment newInstance(String qId) {
        NetChildFragment fragment = new NetChildFragment();
        Bundle bundle = new Bundle();
        bundle.putString("qId", qId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_nav_list;
    }

    @Override
    protected void initViews(View mRootView) {
        super.initViews(mRootView);
        // The state view id comes from the frequencyroom module's R, while the layout comes from
        // the news module's R.
        mStateLayout = mRootView.findViewById(com.evterio.frequencyroom.R.id.stateFrameLayout);
        // GSYVideoType.setShowType is a static setting, so it applies to video players beyond this
        // fragment.
        GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_DEFAULT);
    }

    /**
     * Created on the first requestData call and kept afterwards, so the id it was built with stays
     * fixed for this fragment.
     */
    private TopicDetailsApi api;

    @Override
    protected CommonListPresenter createPresenter() {
        return new CommonListPresenter();
    }

    @Override
    protected void getDataFromBundle() {
        // getArguments() must be non-null here, which holds when the fragment is created through
        // newInstance. The check below catches both null and empty ids and substitutes a fixed
        // default.
        qId = getArguments().getString("qId");
        if ((qId == null) || ("".equalsIgnoreCase(qId)) || qId.length() < 1) {
            qId = "617ccfd06f00a92a91011ea2";
        }
    }

    @Override
    public void requestData() {
        super.requestData();
        if (api == null) {
            api = new TopicDetailsApi(qId);
        }
        // pageNo is inherited and picks which page the API returns.
        api.queryTopicContent(false, pageNo, new TopicDetailsApi.TopicContentListener() {
            @Override
            public void getTopicDetails(ColumnModel columnModel, boolean isLoadMore) {
                // The same enable-or-finish switch on isLoadMore is applied again in
                // loadSucceeded.
                if (isLoadMore) {
                    mSmartRefreshLayout.setEnableLoadMore(true);
                } else {
                    mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
                }
                // Only code 0 with non-null data counts as success; every other outcome reports a
                // failure for the current page.
                if (columnModel != null && columnModel.getCode() == 0) {
                    ColumnBean data = columnModel.getData();
                    if (data != null) {
                        List<ColumnDocData> docs = data.getDocs();
                        // The list is cleared even when docs is null or empty, so an empty page
                        // reaches loadSucceeded as an empty list and takes its empty branch.
                        itemDatas.clear();
                        if (docs != null && docs.size() > 0) {
                            for (ColumnDocData columnDocData : docs) {
                                MixAreaData mixAreaData = new MixAreaData();
                                mixAreaData.setModuleType(columnDocData.getArticleType());
                                // Every doc is tagged with CONTENT_LIST_TYPE for the adapter; the article
                                // type goes into the module type.
                                mixAreaData.setType(TypeConsts.CONTENT_LIST_TYPE);
                                mixAreaData.setColumnDocData(columnDocData);
                                itemDatas.add(mixAreaData);
                            }
                        }
                        // Example: page 1 with three docs gives three items here, and
                        // loadSucceeded then clears the adapter's models and sets these three.
                        loadSucceeded(pageNo, isLoadMore, itemDatas);
                    } else {
                        loadFailed(pageNo);
                    }
                } else {
                    loadFailed(pageNo);
                }
            }
        });
    }

    @Override
    protected RecyclerView.Adapter getAdapter() {
        // A new adapter is built and stored on each call, and loadFailed and loadSucceeded read
        // this field. They therefore need this method to have run first.
        adapter = new CommonListAdapter();
        adapter.setIsBaoLiao(false);
        return adapter;
    }

    @Override
    protected void initFresh() {
        super.initFresh();
        mRecyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }

        });


    }

    /**
     * A failed first page empties the list. A failed later page keeps what is already shown, and
     * showFinish reports failure with that count.
     */
    @Override
    public void loadFailed(int pageNo) {
        mStateLayout.hideStateView();
        if (pageNo == 1) {
            adapter.setIsBaoLiao(false);
            adapter.getModels().clear();
            adapter.notifyDataSetChanged();
        }
        showFinish(false, adapter.getModels().size());
    }

    @Override
    public void loadSucceeded(int pageNo, boolean isLoadMore, ArrayList<MixAreaData> datas) {
        Log.d("54321", pageNo + "回调次数====");
        mStateLayout.hideStateView();
        adapter.setIsBaoLiao(false);
        if (isLoadMore) {
            mSmartRefreshLayout.setEnableLoadMore(true);
        } else {
            mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
        }
        // With items, page 1 clears the old models before setModels; later pages call setModels
        // without clearing.
        if (datas != null && datas.size() > 0) {
            if (pageNo == 1) {
                adapter.getModels().clear();
            }
            adapter.setModels(datas);
            adapter.notifyDataSetChanged();
        } else {
            // An empty later page leaves the current items untouched. An empty first page clears
            // them.
            if (pageNo == 1) {
                adapter.getModels().clear();
                adapter.notifyDataSetChanged();
                showFinish(true, adapter.getModels().size());
            }
        }
        // Reports success with the adapter's model count after the update.
        showFinish(true, adapter.getModels().size());
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPageHide() {
        super.onPageHide();
    }

    @Override
    protected void onPageShow() {
        super.onPageShow();
        Log.i("NetChildFragment", "onPageShow: ");
    }

    /**
     * Requests the app config as a string. It stops early when the activity is gone, when parsing
     * yields null, when the code is non-zero, or when the config is missing; otherwise it reads
     * the first bottom-menu entry.
     */
    private void queryHomeNavigation() {
        DefaultHttpManager.getInstance().callForStringData(1,
                CommonApi.queryAppConfigNew(), null, new DefaultHttpCallback<String>() {
                    @Override
                    public void handleResponse(String response) {
                        // Keeps a late response from running after the host activity is detached
                        // or destroyed.
                        if (getActivity() == null || getActivity().isDestroyed()) {
                            return;
                        }
                        final ConfigResult configResult = JSON.parseObject(response, ConfigResult.class);
                        if (configResult == null || configResult.getCode() != 0) {
                            return;
                        }
                        ConfigModel configModel = configResult.getData();
                        if (configModel == null || configModel.getConfig() == null) {
                            return;
                        }
                        ArrayList<BottomMenuInfo> bottomMenuInfos = (ArrayList<BottomMenuInfo>) configModel.getMenu();
                        BottomMenuInfo info = bottomMenuInfos.get(0);
                    }

                    @Override
                    public void onResponseError(Throwable error) {
                    }
                });
    }

    @Override
    public void showToast(String msg) {

    }
}
