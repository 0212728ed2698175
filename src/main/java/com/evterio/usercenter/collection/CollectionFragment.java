/*
 * Shows the collection list inside the base recycler fragment, whose pageNo, requestData and
 * showFinish drive the paging. getAdapter builds the adapter, and initFresh wires CollectionApi
 * results into it. requestData must run after initFresh has created collectionApi. A page 1 result
 * replaces the rows, and later pages append. A successful cancel from a row resets to page 1 and
 * reloads.
 */
package com.evterio.usercenter.collection;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evterio.base.model.ColumnDocData;
import com.evterio.base.mvp.base.BaseRecyclerViewFragment;
import com.evterio.base.mvp.persenter.BasePresenter;

import java.util.ArrayList;

public class CollectionFragment extends BaseRecyclerViewFragment {

    private CollectionAdapter adapter;
    private CollectionApi collectionApi;

    private String titleStr;
    private String type;

    public static Fragment newInstance(String title, String type){
        Fragment fragment = new CollectionFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void getDataFromBundle() {
        // Expects the argument bundle that newInstance sets.
        titleStr = getArguments().getString("title");
        type = getArguments().getString("type");
    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter is used; data comes straight from CollectionApi through the listener set in
        // initFresh.
        return null;
    }

    @Override
    protected void initFresh() {
        super.initFresh();
        collectionApi = new CollectionApi();
        collectionApi.setListener(new CollectionApi.CollectionListener() {
            @Override
            public void onSuccess(int pageIndex, ArrayList<ColumnDocData> result) {
                if (result != null && result.size() > 0) {
                    mRecyclerView.setVisibility(View.VISIBLE);
                    // A first page clears the old rows before appending, so a refresh replaces the
                    // list instead of growing it.
                    if (pageIndex == 1) {
                        adapter.getData().clear();
                        adapter.notifyDataSetChanged();
                    }
                    adapter.setData(result);
                    adapter.notifyDataSetChanged();
                } else {
                    // An empty or failed first page empties the list; an empty later page leaves
                    // the loaded rows in place.
                    if (pageIndex == 1) {
                        adapter.getData().clear();
                        adapter.notifyDataSetChanged();
                    }
                }
                // showFinish gets success plus the total row count after merging, not the size of
                // this page.
                showFinish(true, adapter.getData().size());
            }

            @Override
            public void onFailed() {
                // A network failure keeps whatever rows are already shown.
                showFinish(false, adapter.getData().size());
            }
        });
    }

    @Override
    public void requestData() {
        String timeStamp = null;
        // later pages continue from the keep time of the last loaded item
        if (pageNo != 1 && adapter != null && adapter.getData().size() > 0) {
            int indexLast = adapter.getData().size()-1;
            // Appending "" turns the numeric keep time into the string parameter; with 20 rows
            // loaded, row 19's keep time is sent.
            timeStamp = adapter.getData().get(indexLast).getKeepTime()+"";
        }
        collectionApi.queryCollectList(pageNo, timeStamp);
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        adapter = new CollectionAdapter();
        adapter.setmCallBack(new CollectionAdapter.CallBack() {
            @Override
            public void cancleCollect() {
                // Resetting to page 1 makes the next response clear and refill the list, so the
                // cancelled item disappears.
                pageNo = 1;
                requestData();
            }
        });
        return adapter;
    }

    @Override
    public void showToast(String msg) {

    }

}
