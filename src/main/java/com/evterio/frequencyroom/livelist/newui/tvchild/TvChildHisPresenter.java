/*
 * Runs the two history-channel requests through DefaultHttpManager.callForStringData, passing the
 * caller's map as parameters. Each response string is parsed with fastjson into a result object.
 * The view gets the data only when the result is non-null, its code is 0 and its data is non-null.
 * A bad response, a non-zero code, missing data and a network error all reach the view as the same
 * null call. The view therefore cannot tell these cases apart. Categories go to
 * queryVodColumnSuccess and sub-columns to queryDataListSuccess.
 */
package com.evterio.frequencyroom.livelist.newui.tvchild;

import com.alibaba.fastjson.JSON;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.mvp.model.BaseModel;
import com.evterio.base.mvp.persenter.BasePresenter;
import com.evterio.frequencyroom.model.SubColumnResult;
import com.evterio.frequencyroom.model.VodColumnResult;
import com.evterio.frequencyroom.network.Api;

import java.util.Map;

public class TvChildHisPresenter extends BasePresenter<BaseModel, TvChildHisContract.TvChildHisView> implements TvChildHisContract.TvChildHisPresenter {

    @Override
    public void queryVodColumn(Map<String, String> params) {
        // The endpoint comes from Api, and params is forwarded unchanged.
        String url = Api.queryVodColumn();
        DefaultHttpManager.getInstance().callForStringData(1, url, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                VodColumnResult result = JSON.parseObject(response, VodColumnResult.class);
                // Example: code 0 with a category array forwards that array; code 0 with data null
                // forwards null.
                if (result != null && result.getCode() == 0 && (result.getData() != null)) {
                    getView().queryVodColumnSuccess(result.getData());
                } else {
                    getView().queryVodColumnSuccess(null);
                }
            }

            @Override
            public void onResponseError(Throwable error) {
                // A network error is reported as null, the same signal as a bad response.
                getView().queryVodColumnSuccess(null);
            }
        });
    }

    @Override
    public void querySubColumn(Map<String, String> params) {
        // Uses the same success rule as queryVodColumn, with the caller's columnId in params.
        String url = Api.querySubColumn();
        DefaultHttpManager.getInstance().callForStringData(1, url, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                SubColumnResult result = JSON.parseObject(response, SubColumnResult.class);
                if (result != null && result.getCode() == 0 && (result.getData() != null)) {
                    getView().queryDataListSuccess(result.getData());
                } else {
                    getView().queryDataListSuccess(null);
                }
            }

            @Override
            public void onResponseError(Throwable error) {
                // A failed request still reaches queryDataListSuccess with null, which lets the
                // fragment end its refresh.
                getView().queryDataListSuccess(null);
            }
        });
    }
}
