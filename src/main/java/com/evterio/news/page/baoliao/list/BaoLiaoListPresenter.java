/*
 * Loads the category list and item pages over HTTP and passes parsed results to the attached view.
 * Each query fetches a string response and parses it with fastjson into a result model. getView()
 * is checked before every view call, so a response arriving without an attached view is dropped.
 * Both list queries use the same rule: a page has more when it returned at least as many entries
 * as the requested "size" parameter.
 */
package com.evterio.news.page.baoliao.list;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.mvp.model.BaseModel;
import com.evterio.base.mvp.persenter.BasePresenter;
import com.evterio.base.utils.Utility;
import com.evterio.news.page.baoliao.model.UgcListResult;
import com.evterio.news.page.baoliao.model.UgcTypeResult;
import com.evterio.news.page.baoliao.network.Api;

import java.util.Map;

public class BaoLiaoListPresenter extends BasePresenter<BaseModel, BaoLiaoListConstant.BaoLiaoListView>
        implements BaoLiaoListConstant.IBaoLiaoListPresenter {

    @Override
    public void queryUgcType() {
        String url = Api.queryUgcType();
        DefaultHttpManager.getInstance().callForStringData(1, url, null, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                UgcTypeResult result = JSON.parseObject(response, UgcTypeResult.class);
                // Null, missing or empty category data is dropped silently, and request errors
                // below are ignored as well, so the view is called only on success.
                if (result == null || result.getData() == null || result.getData().size() <= 0) {
                    return;
                }
                if (getView() != null) {
                    getView().queryUgcTypeSuccess(result.getData());
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {

            }
        });
    }

    @Override
    public void queryBaoLiaoList(Map<String, String> params) {
        // The params, including "size", are sent as given and reused below to judge whether more
        // pages exist.
        String url = Api.queryUgcPage();
        DefaultHttpManager.getInstance().callForStringData(1, url, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                UgcListResult result = JSON.parseObject(response, UgcListResult.class);
                if (result == null || result.getData() == null) {
                    // The view may already be detached, so getView() is checked first, as in queryMyUgc.
                    if (getView() != null) {
                        getView().onListError();
                    }
                    return;
                }
                int size = Utility.strToInt(params.get("size"));
                // Example: with size "10", 10 returned entries give hasMore true and 7 give false.
                boolean hasMore = result.getData() != null && result.getData().size() >= size;
                if (getView() != null) {
                    getView().onListSuccess(result.getData(), hasMore);
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                if (getView() != null) {
                    getView().onListError();
                }
            }
        });
    }

    @Override
    public void queryMyUgc(Map<String, String> params) {
        // Same flow as queryBaoLiaoList, but against the endpoint from Api.queryMyUgc.
        String url = Api.queryMyUgc();
        DefaultHttpManager.getInstance().callForStringData(1, url, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                UgcListResult result = JSON.parseObject(response, UgcListResult.class);
                if (result == null || result.getData() == null) {
                    if (getView() != null) {
                        getView().onListError();
                    }
                    return;
                }

                int size = Utility.strToInt(params.get("size"));
                boolean hasMore = false;
                // As in queryBaoLiaoList, a full page (returned count at least the requested size)
                // sets hasMore.
                if (result.getData() != null && result.getData().size() >= size) {
                    hasMore = true;
                }
                Log.d("qqqqqqq","getViewView=="+getView());
                if (getView() != null) {
                    getView().onListSuccess(result.getData(), hasMore);
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                // This error path uses the same null check as handleResponse.
                if (getView() != null) {
                    getView().onListError();
                }
            }
        });
    }
}
