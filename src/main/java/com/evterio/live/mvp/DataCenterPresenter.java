/*
 * Fetches statistics and daily trends, parses each reply into StatsInfoResult or TrendInfoResult,
 * and passes the data to the matching view callback when the code is 0. The total-stats query uses
 * callForStringData with no parameters. The other three post the caller's JSON string with
 * postJsonStringForData. Non-zero codes and transport errors are only logged under the "http" tag,
 * so the view hears nothing on failure. The presenter keeps no state between calls.
 */
package com.evterio.live.mvp;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.mvp.model.BaseModel;
import com.evterio.base.mvp.persenter.BasePresenter;
import com.evterio.live.model.StatsInfoResult;
import com.evterio.live.model.TrendInfoResult;
import com.evterio.live.network.Api;

public class DataCenterPresenter extends BasePresenter<BaseModel, DataCenterConst.DataCenterView>
        implements DataCenterConst.IDataCenterPresenter {
    @Override
    public void getStatsTotalInfo() {
        int HTTP_GET_STATS_TOTAL_INFO = 1;
        String url = Api.getStatsTotalInfo();
        DefaultHttpManager.getInstance().callForStringData(HTTP_GET_STATS_TOTAL_INFO, url, null, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                StatsInfoResult result = JSON.parseObject(response, StatsInfoResult.class);
                // getData() is passed on without a check; only the result and its code are tested.
                if (result != null && result.getCode() == 0) {
                    getView().getStatsTotalInfoSuccess(result.getData());
                }else {
                    Log.e("http", "/getStatsTotalInfo failed");
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                Log.e("http", "/getStatsTotalInfo error");
                e.printStackTrace();
            }
        });
    }

    @Override
    public void getStatsInfo(int dataType, String data) {
        int HTTP_GET_STATS_INFO = 2;
        String url = Api.getStatsInfo();
        // The caller's data string is sent as the JSON body as it is; this presenter neither
        // builds nor checks it.
        DefaultHttpManager.getInstance().postJsonStringForData(HTTP_GET_STATS_INFO, url, data, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                StatsInfoResult result = JSON.parseObject(response, StatsInfoResult.class);
                if (result != null && result.getCode() == 0) {
                    // dataType is captured from the call and passed back unchanged, so each answer
                    // carries the type it was requested with. For example, getStatsInfo(3, body)
                    // answers with getStatsInfoSuccess(3, stats).
                    getView().getStatsInfoSuccess(dataType, result.getData());
                }else {
                    Log.e("http", "/getStatsInfo failed");
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                Log.e("http", "/getStatsInfo error");
                e.printStackTrace();
            }
        });
    }

    @Override
    public void getFansDayStats(String data) {
        int HTTP_GET_FANS_DAY_STATS_INFO = 2;
        String url = Api.getFansDayStats();
        DefaultHttpManager.getInstance().postJsonStringForData(HTTP_GET_FANS_DAY_STATS_INFO, url, data, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                // Fans and viewer trends share the TrendInfoResult shape and differ only in
                // endpoint and view callback.
                TrendInfoResult result = JSON.parseObject(response, TrendInfoResult.class);
                if (result != null && result.getCode() == 0) {
                    getView().getFansDayStatsSuccess(result.getData());
                }else {
                    Log.e("http", "/getStatsInfo failed");
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                Log.e("http", "/getStatsInfo error");
                e.printStackTrace();
            }
        });
    }

    @Override
    public void getViewerDayStats(String data) {
        int HTTP_GET_VIEWER_DAY_STATS_INFO = 2;
        String url = Api.getViewerDayStats();
        DefaultHttpManager.getInstance().postJsonStringForData(HTTP_GET_VIEWER_DAY_STATS_INFO, url, data, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                // Same flow as getFansDayStats, with the body sent to the viewer-stats endpoint
                // and the answer going to getViewerDayStatsSuccess.
                TrendInfoResult result = JSON.parseObject(response, TrendInfoResult.class);
                if (result != null && result.getCode() == 0) {
                    getView().getViewerDayStatsSuccess(result.getData());
                }else {
                    Log.e("http", "/getStatsInfo failed");
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                Log.e("http", "/getStatsInfo error");
                e.printStackTrace();
            }
        });
    }
}
