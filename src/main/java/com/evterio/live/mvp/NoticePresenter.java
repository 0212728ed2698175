/*
 * Loads a room announcement. roomId goes into the URL built by Api.getNotice, and liveRoomId is
 * added as a query parameter only when it is non-empty. A code 0 reply with data passes the
 * content string to the view, and anything else, including a transport error, passes null.
 */
package com.evterio.live.mvp;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.mvp.model.BaseModel;
import com.evterio.base.mvp.persenter.BasePresenter;
import com.evterio.live.model.AnnouncementResult;
import com.evterio.live.network.Api;

import java.util.HashMap;
import java.util.Map;

public class NoticePresenter extends BasePresenter<BaseModel, NoticeConst.NoticeView> implements NoticeConst.INoticePresenter {

    @Override
    public void getNotice(String roomId, String liveRoomId) {
        String url = Api.getNotice(roomId);
        // params stays null when liveRoomId is null or empty (TextUtils.isEmpty covers both), so
        // no parameter map is sent in that case.
        Map<String, String> params = null;
        if(!TextUtils.isEmpty(liveRoomId)){
            params = new HashMap<>();
            params.put("liveRoomId", liveRoomId);
        }

        DefaultHttpManager.getInstance().callForStringData(1, url, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                AnnouncementResult result = JSON.parseObject(data, AnnouncementResult.class);
                if(result != null && result.getCode() == 0 && result.getData() != null){
                    getView().getNoticeSuccess(result.getData().getContent());
                } else {
                    getView().getNoticeSuccess(null);
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                getView().getNoticeSuccess(null);
                throwable.printStackTrace();
            }
        });
    }
}
