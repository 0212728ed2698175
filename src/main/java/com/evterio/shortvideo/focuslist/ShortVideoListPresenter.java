/*
 * Runs the list requests for the short-video screen and hands each outcome to the view through
 * queryShortVideoListSuccess. Every query follows the same path: send the request through
 * DefaultHttpManager and parse the JSON reply with fastjson. The list is passed on when code is 0
 * and data is present; otherwise, or on a transport error, the view gets null. The queries differ
 * only in endpoint, call style and reply shape: the square list reads a nested results array, the
 * others a MediaNumPublishListResult.
 */
package com.evterio.shortvideo.focuslist;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.mvp.model.BaseModel;
import com.evterio.base.mvp.persenter.BasePresenter;
import com.evterio.base.utils.HeaderUtils;
import com.evterio.base.business.model.MediaNumSmallVideoInfo;
import com.evterio.base.utils.Logger;
import com.evterio.shortvideo.model.MediaNumPublishListResult;
import com.evterio.shortvideo.network.Api;

import java.util.List;
import java.util.Map;

public class ShortVideoListPresenter extends BasePresenter<BaseModel, ShortVideoListConst.ShortVideoView> implements ShortVideoListConst.IShortVideoPresenter {

    @Override
    public void queryShortVideoFocusList(Map<String, String> map) {
        // The focus list uses the same endpoint as the small-video page, but is sent with the
        // token header from HeaderUtils and the caller's map.
        String url = Api.querySmallVideoPage();//访问所有小视频
        Logger.d("http", "url:" + url);
        Logger.d("http", "params:" + map);
        DefaultHttpManager.getInstance().getJsonStringForDataByHeader(HeaderUtils.buildTokenHeader(), url, map, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String json) {
                Logger.d("TAG", "----" + json);
                MediaNumPublishListResult result = JSON.parseObject(json, MediaNumPublishListResult.class);
                // Success is only code 0 with non-null data; a null parse result, any other code
                // or missing data all reach the view as null, just as onResponseError does.
                if (result != null && result.getCode() == 0 && result.getData() != null)
                    getView().queryShortVideoListSuccess(result.getData());
                else {
                    getView().queryShortVideoListSuccess(null);
                }
            }

            @Override
            public void onResponseError(Throwable error) {
                error.printStackTrace();
                getView().queryShortVideoListSuccess(null);
            }
        });
    }

    @Override
    public void queryShortVideoSquareList(Map<String, String> map) {
        String url = Api.getContentOfficial4Page();
        Logger.d("http", "url:" + url);
        // A successful response is parsed and passed to the view; a failed one ends the load with
        // null.
        DefaultHttpManager.getInstance().callForStringData(1, url, map, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String json) {
                Logger.d("TAG", "----" + json);
                // This endpoint answers {code, data: {totalRecord, results: [小视频]}}.
                JSONObject result = JSON.parseObject(json);
                JSONObject data = result == null ? null : result.getJSONObject("data");
                if (result != null && result.getIntValue("code") == 0 && data != null)
                    getView().queryShortVideoListSuccess(JSON.parseArray(data.getString("results"), MediaNumSmallVideoInfo.class));
                else {
                    getView().queryShortVideoListSuccess(null);
                }
            }

            @Override
            public void onResponseError(Throwable error) {
                error.printStackTrace();
                getView().queryShortVideoListSuccess(null);
            }
        });
    }

    @Override
    public void querySmallVideoPage(String url, Map<String, String> params) {
        Log.d("qqqqq", "小视频===" + url);
        Log.d("qqqqq", "小视频===" + params);

        DefaultHttpManager.getInstance().callForStringData(1, url, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String json) {
                Logger.d("TAG", "----" + json);
                MediaNumPublishListResult result = JSON.parseObject(json, MediaNumPublishListResult.class);
                if (result != null && result.getCode() == 0 && result.getData() != null)
                    getView().queryShortVideoListSuccess(result.getData());
                else {
                    getView().queryShortVideoListSuccess(null);
                }
            }

            @Override
            public void onResponseError(Throwable error) {
                error.printStackTrace();
                getView().queryShortVideoListSuccess(null);
            }
        });
    }

    @Override
    public void querySmallVideoByIds(String url, List<String> params) {

        // Takes the id list instead of a parameter map; the reply is parsed like a page and
        // reaches the view through the same callback, so the view handles it like any other page.
        DefaultHttpManager.getInstance().callListForJsonData(1, url, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String json) {
                MediaNumPublishListResult result = JSON.parseObject(json, MediaNumPublishListResult.class);
                if (result != null && result.getCode() == 0 && result.getData() != null)
                    getView().queryShortVideoListSuccess(result.getData());
                else {
                    getView().queryShortVideoListSuccess(null);
                }
            }

            @Override
            public void onResponseError(Throwable error) {
                error.printStackTrace();
                getView().queryShortVideoListSuccess(null);
            }
        });
    }

}
