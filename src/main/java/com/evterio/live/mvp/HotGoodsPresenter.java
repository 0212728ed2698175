/*
 * Fetches a room's hot-selling goods from a URL built from the room id and parses the reply into
 * HotSellResult. queryHotSellListSuccess is called once per request: with the list when it is
 * non-empty, otherwise with null.
 */
package com.evterio.live.mvp;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.mvp.model.BaseModel;
import com.evterio.base.mvp.persenter.BasePresenter;
import com.evterio.live.model.HotSellResult;
import com.evterio.live.network.Api;

import java.util.Map;

public class HotGoodsPresenter extends BasePresenter<BaseModel, HotGoodsConst.HotGoodsView>
        implements HotGoodsConst.IHotGoodsPresenter {
    @Override
    public void queryCommodity(String roomId, Map<String, String> headers) {
        String url = Api.queryCommodity(roomId);
        // The caller's map holds the request's parameters (the room id); callForStringData adds
        // the token header itself. 1 is a GET.
        DefaultHttpManager.getInstance().callForStringData(1, url, headers, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String result) {
                HotSellResult hotSellResult = JSON.parseObject(result, HotSellResult.class);
                Log.d("TAG", "data:::" + result);
                // Unlike HistoryLivePresenter, an empty list also becomes null here, so null
                // stands for a failed code, missing data, no goods and a transport error alike.
                if (hotSellResult != null && hotSellResult.getCode() == 0 &&
                        hotSellResult.getData() != null &&
                        hotSellResult.getData().size() > 0) {
                    getView().queryHotSellListSuccess(hotSellResult.getData());
                }
                else {
                    getView().queryHotSellListSuccess(null);
                }
            }

            @Override
            public void onResponseError(Throwable ex) {
                Log.e("TAG", String.valueOf(ex.getMessage()));
                ex.printStackTrace();
                // The error path also ends with a null callback, so the view is answered on this
                // path too.
                getView().queryHotSellListSuccess(null);
            }
        });
    }
}
