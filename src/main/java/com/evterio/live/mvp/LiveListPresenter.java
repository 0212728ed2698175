/*
 * Loads pages of live rooms for the list view through two endpoints. getLiveRooms sends the page
 * values as query parameters, and queryLivePage posts a JSON body built by the caller. Both parse
 * the reply into LiveListResult and report through the same getLiveRoomsSuccess callback. It gets
 * the results list on success and null for a non-zero code, a missing data or results field, or a
 * transport error. The view therefore cannot tell which request produced a given call.
 */
package com.evterio.live.mvp;

import com.alibaba.fastjson.JSON;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.mvp.model.BaseModel;
import com.evterio.base.mvp.persenter.BasePresenter;
import com.evterio.live.model.LiveListResult;
import com.evterio.live.network.Api;
import com.quatator.im.utils.YSLoggerUtil;

import java.util.HashMap;
import java.util.Map;

public class LiveListPresenter extends BasePresenter<BaseModel, LiveListConst.LiveListView> implements LiveListConst.ILiveListPresenter {

    @Override
    public void getLiveRooms(int currentPage, int pageNum) {
        String url = Api.getLiveRooms();
        Map<String, String> params = new HashMap<>();
        // Both page values are sent as strings, e.g. currentPage 2 and pageNum 20 become "2" and
        // "20".
        params.put("currentPage", String.valueOf(currentPage));
        params.put("pageNum", String.valueOf(pageNum));

        DefaultHttpManager.getInstance().callForStringData(1, url, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                LiveListResult result = JSON.parseObject(data, LiveListResult.class);
                if(result != null && result.getCode() == 0 && result.getData() != null
                        && result.getData().getResults() != null){
                    getView().getLiveRoomsSuccess(result.getData().getResults());
                } else {
                    getView().getLiveRoomsSuccess(null);
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                getView().getLiveRoomsSuccess(null);
                throwable.printStackTrace();
            }
        });
    }

    @Override
    public void queryLivePage(String body) {
        String url = Api.queryLivePage();
        YSLoggerUtil.e("queryLivePage",url+"<<<--->>>"+body);
        // body is forwarded unchanged, so the caller decides its JSON shape, including any paging
        // fields.
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, body, new DefaultHttpCallback<String>() {

            @Override
            public void handleResponse(String data) {
                LiveListResult result = JSON.parseObject(data, LiveListResult.class);
                if(result != null && result.getCode() == 0 && result.getData() != null
                        && result.getData().getResults() != null){
                    getView().getLiveRoomsSuccess(result.getData().getResults());
                } else {
                    getView().getLiveRoomsSuccess(null);
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                getView().getLiveRoomsSuccess(null);
                throwable.printStackTrace();
            }
        });
    }
}
