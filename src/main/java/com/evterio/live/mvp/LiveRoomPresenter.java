/*
 * Starts a live broadcast by sending the caller's parameters with a token header, then reports to
 * the view. Success calls startLiveSuccess(true). Any other reply shows a toast with the server's
 * message field when present, or a generic failure text. A transport error shows an error toast,
 * so startLiveSuccess is never called with false.
 */
package com.evterio.live.mvp;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.mvp.model.BaseModel;
import com.evterio.base.mvp.persenter.BasePresenter;
import com.evterio.base.utils.HeaderUtils;
import com.evterio.live.network.Api;

import java.util.Map;

public class LiveRoomPresenter extends BasePresenter<BaseModel, LiveRoomConst.LiveRoomView> implements LiveRoomConst.ILiveRoomPresenter {

    @Override
    public void startLive(Map<String, String> params) {
        String url = Api.startLive();
        Map<String, String> headers = HeaderUtils.buildTokenHeader();
        DefaultHttpManager.getInstance().getJsonStringForDataByHeader(headers, url, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                JSONObject jsonObject = JSON.parseObject(data);
                // Success needs code 0 and a data value that is true. A null "data" counts
                // as failure.
                if(jsonObject != null && jsonObject.containsKey("code")
                        && Integer.valueOf(0).equals(jsonObject.getInteger("code")) && jsonObject.containsKey("data") && Boolean.TRUE.equals(jsonObject.getBoolean("data"))){
                    getView().startLiveSuccess(true);
                } else {
                    getView().showToast(jsonObject != null && jsonObject.containsKey("message")? jsonObject.getString("message") : "开启直播失败");
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                getView().showToast("开启直播异常");
                throwable.printStackTrace();
            }
        });
    }
}
