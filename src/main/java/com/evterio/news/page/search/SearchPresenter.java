/*
 * Fetches search results for the view. loadDataList sends the parameter map to the search
 * endpoint, parses the JSON reply into ColumnDocModel, and reports either the items with a
 * has-more flag or a failure.
 */
package com.evterio.news.page.search;

import com.alibaba.fastjson.JSON;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.mvp.model.BaseModel;
import com.evterio.base.mvp.persenter.BasePresenter;
import com.evterio.base.utils.Utility;
import com.evterio.news.model.ColumnDocModel;
import com.evterio.news.network.Api;

import java.util.Map;

public class SearchPresenter extends BasePresenter<BaseModel, SearchContract.ISearchView>
        implements SearchContract.ISearchPresenter {

    @Override
    public void loadDataList(Map<String, String> params) {
        String url = Api.search();
        DefaultHttpManager.getInstance().callForStringData(1, url, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                ColumnDocModel model = JSON.parseObject(response, ColumnDocModel.class);
                // A null model, a non-zero code or missing data all count as failure.
                if (model == null || model.getCode() != 0 || model.getData() == null) {
                    getView().loadFailed();
                    return;
                }
                int size = Utility.strToInt(params.get("size"));
                // A full page means more may follow: with size "20", 20 items give true and 12
                // give false. The size is read back from the same map the fragment sent.
                getView().loadSucceeded(model.getData(), model.getData().size() >= size);
            }

            @Override
            public void onResponseError(Throwable e) {
                // Network or parse errors are only printed, then reported to the view as a plain
                // failure.
                e.printStackTrace();
                getView().loadFailed();
            }
        });
    }
}
