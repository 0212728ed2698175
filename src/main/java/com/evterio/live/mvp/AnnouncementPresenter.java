/*
 * Fetches a room's notice and the recommended room documents, and answers the view through the
 * success callbacks, passing null instead of data when a request fails. Each request goes through
 * callForStringData with a query map that is left null when its input string is empty. A failed
 * code check, a null parse and a transport error all look the same to the view: a null argument.
 */
package com.evterio.live.mvp;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.mvp.model.BaseModel;
import com.evterio.base.mvp.persenter.BasePresenter;
import com.evterio.live.model.AnnouncementResult;
import com.evterio.live.model.LiveRoomRecommend;
import com.evterio.live.network.Api;

import java.util.HashMap;
import java.util.Map;

public class AnnouncementPresenter extends BasePresenter<BaseModel, AnnouncementConst.AnnouncementView> implements AnnouncementConst.IAnnouncementPresenter{

    @Override
    public void getRoomNotice(String roomId, String source) {
        String url = Api.getRoomNotice(roomId);
        // The query map stays null when source is empty, so no parameter is sent; otherwise source
        // goes out under the key roomId, next to the roomId already placed in the URL.
        Map<String, String> queryMap = null;
        if (!TextUtils.isEmpty(source)) {
            queryMap = new HashMap<>();
            queryMap.put("roomId", source);
        }
        DefaultHttpManager.getInstance().callForStringData(1, url, queryMap, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                AnnouncementResult announcementResult = JSON.parseObject(response, AnnouncementResult.class);
                // Success needs code 0 and a non-null data field, yet the view gets the raw
                // response string rather than the parsed AnnouncementResult, so it must parse
                // again.
                if (announcementResult != null && announcementResult.getCode() == 0 && announcementResult.getData() != null) {
                    getView().getRoomNoticeSuccess(response);
                } else {
                    getView().getRoomNoticeSuccess(null);
                }
            }

            @Override
            public void onResponseError(Throwable error) {
                getView().getRoomNoticeSuccess(null);
                error.printStackTrace();
            }
        });
    }

    @Override
    public void queryRecommendLiveRoomDoc(String columnId) {
        String url = Api.queryRecommendLiveRoomDoc();
        Map<String, String> queryMap = null;
        if (!TextUtils.isEmpty(columnId)) {
            queryMap = new HashMap<>();
            queryMap.put("columnId", columnId);
        }
        DefaultHttpManager.getInstance().callForStringData(1, url, queryMap, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                LiveRoomRecommend roomRecommend = JSON.parseObject(response, LiveRoomRecommend.class);
                // Unlike the notice call, no code is checked here: any reply whose data list
                // parses as non-null is handed over, even an empty list.
                if (roomRecommend != null && roomRecommend.getData() != null) {
                    getView().queryRecommendLiveRoomDocSuccess(roomRecommend.getData());
                } else {
                    getView().queryRecommendLiveRoomDocSuccess(null);
                }
            }

            @Override
            public void onResponseError(Throwable error) {
                getView().queryRecommendLiveRoomDocSuccess(null);
                error.printStackTrace();
            }
        });
    }
}
