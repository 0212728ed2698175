/*
 * Sends a live-room update and tells the UpdateLiveRoomView whether it succeeded. updateRoom posts
 * the caller's param string as a JSON body to Api.updateRoom(), with the token header from
 * HeaderUtils. It then reads only the reply's code field.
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

public class UpdateLiveRoomPresenter extends BasePresenter<BaseModel, UpdateLiveRoomConst.UpdateLiveRoomView> implements UpdateLiveRoomConst.IUpdateLivePresenter{
    @Override
    public void updateRoom(String param) {
        String url = Api.updateRoom();
        Map<String, String> headers = HeaderUtils.buildTokenHeader();
        DefaultHttpManager.getInstance().postJsonStringForDataByHeader(headers, url,param, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                JSONObject jsonObject = JSON.parseObject(response);
                // Success needs a parsed object whose code key is present and equal to 0; a reply
                // of {"code":1}, or one without a code key, gives false.
                if (jsonObject != null && jsonObject.containsKey("code") && jsonObject.getInteger("code") == 0){
                    getView().updateRoomSuccess(true);
                }else{
                    getView().updateRoomSuccess(false);
                }
            }

            @Override
            public void onResponseError(Throwable error) {
                // Transport errors produce the same false as an update the server rejects.
                error.printStackTrace();
                getView().updateRoomSuccess(false);
            }
        });
    }
}
