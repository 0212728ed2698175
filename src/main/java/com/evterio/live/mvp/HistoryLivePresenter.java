/*
 * Loads one page of past broadcasts with a GET that carries token headers and hands the list to
 * the view. Each outcome calls getLiveRecordsSuccess once: with the results list on success and
 * with null otherwise.
 */
package com.evterio.live.mvp;

import com.alibaba.fastjson.JSON;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.mvp.model.BaseModel;
import com.evterio.base.mvp.persenter.BasePresenter;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.utils.HeaderUtils;
import com.evterio.live.model.AnchorLiveHistoryResult;
import com.evterio.live.network.Api;

import java.util.HashMap;
import java.util.Map;

public class HistoryLivePresenter extends BasePresenter<BaseModel, HistoryLiveConst.HistoryLiveView>
        implements HistoryLiveConst.IHistoryLivePresenter {

    @Override
    public void getLiveRecords(int page, int num) {
        String url = Api.getLiveRecords();
        Map<String, String> params = new HashMap<>();
        // Page and size are sent as strings, so getLiveRecords(2, 10) sends currentPage=2 and
        // pageNum=10. The anchorId is the user id from the IUserData service.
        params.put("currentPage", String.valueOf(page));
        params.put("pageNum", String.valueOf(num));
        params.put("anchorId", IService.getService(IUserData.class).getUserId());
        Map<String, String> headers = HeaderUtils.buildTokenHeader();
        DefaultHttpManager.getInstance().getJsonStringForDataByHeader(headers, url, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String result) {
                AnchorLiveHistoryResult historyResult = JSON.parseObject(result, AnchorLiveHistoryResult.class);
                // A bad code, missing data or a missing results list all map to null, so the view
                // cannot tell a failure from an absent page. An empty list from the server is
                // passed on as an empty list.
                if (historyResult != null && historyResult.getCode() == 0 &&
                        historyResult.getData() != null &&
                        historyResult.getData().getResults() != null) {
                    getView().getLiveRecordsSuccess(historyResult.getData().getResults());
                }
                else {
                    getView().getLiveRecordsSuccess(null);
                }
            }

            @Override
            public void onResponseError(Throwable ex) {
                getView().getLiveRecordsSuccess(null);
                ex.printStackTrace();
            }
        });
    }
}
