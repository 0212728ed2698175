/*
 * Fetches one page of the user's collection list and reports it to a single CollectionListener.
 * Each request asks for 10 items. When a timestamp is given, it is sent as the cursor for the next
 * page. A parsed response with code 0 delivers its data, while a null parse or any other code
 * delivers null. Only transport errors reach onFailed. pageNo is echoed back unchanged, so the
 * caller can tell a first page from a later one.
 */
package com.evterio.usercenter.collection;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.model.ColumnDocData;
import com.evterio.news.model.ColumnDocModel;
import com.evterio.usercenter.network.Api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CollectionApi {
    public static final String TIME_STAMP = "timeStamp";
    public static final String PAGE_SIZE = "size";
    public static final String PAGE_SIZE_VALUE = "10";
    private static final String TAG = "CollectionApi";
    public static String TYPE_NEWS = "collection";

    /**
     * A single listener: setListener replaces any earlier one, and while it is null every result
     * is dropped.
     */
    private CollectionListener listener;

    public void setListener(CollectionListener listener) {
        this.listener = listener;
    }

    /**
     * pageNo is never sent to the server; paging depends on timeStamp alone, and a null timeStamp
     * sends no cursor at all.
     */
    public void queryCollectList(final int pageNo, String timeStamp) {

        String url = Api.queryCollectionList();
        Map<String, String> params = new HashMap<>();
        params.put(PAGE_SIZE, PAGE_SIZE_VALUE);
        if (timeStamp != null) {
            params.put(TIME_STAMP, timeStamp);
        }
        DefaultHttpManager.getInstance().callForStringData(1, url, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String result) {
                Log.d("qqq", "收藏返回的数据==" + result);
                ColumnDocModel resultModel = JSON.parseObject(result, ColumnDocModel.class);
                // A nonzero code is still reported through onSuccess, with null, so the listener
                // treats it like an empty page, not an error.
                if (resultModel != null && resultModel.getCode() == 0) {
                    if (listener != null) {
                        listener.onSuccess(pageNo, resultModel.getData());
                    }
                } else {
                    if (listener != null) {
                        listener.onSuccess(pageNo, null);
                    }
                }
            }

            @Override
            public void onResponseError(Throwable t) {
                Log.d(TAG, "onResponseError: " + t.toString());
                // Network errors are reported through onFailed.
                if (listener != null) {
                    listener.onFailed();
                }
            }
        });
    }

    public interface CollectionListener {

        void onSuccess(int pageNo, ArrayList<ColumnDocData> result);

        void onFailed();

    }
}
