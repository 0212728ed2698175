/*
 * Creates a live room by posting a caller-built JSON body, and checks for an existing room with a
 * GET that has no parameters. Both requests send token headers and parse the reply into
 * LiveResult. The view receives the room's LiveInfo only when the code is 0.
 */
package com.evterio.live.mvp;

import com.alibaba.fastjson.JSON;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.mvp.model.BaseModel;
import com.evterio.base.mvp.persenter.BasePresenter;
import com.evterio.base.utils.HeaderUtils;
import com.evterio.live.model.LiveResult;
import com.evterio.live.network.Api;

import java.util.Map;

public class CreateLiveRoomPresenter extends BasePresenter<BaseModel, CreateLiveRoomConst.CreateLiveRoomView>
        implements CreateLiveRoomConst.ICreateLiveRoomPresenter {
    @Override
    public void createRoom(String data) {
        String url = Api.createRoom();
        Map<String, String> headers = HeaderUtils.buildTokenHeader();
        DefaultHttpManager.getInstance().postJsonStringForDataByHeader(headers, url, data, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                LiveResult result = JSON.parseObject(response, LiveResult.class);
                if (result != null) {
                    // The server message is shown for every reply that parses, before the code
                    // check, so a refused creation still shows its message.
                    getView().showToast(result.getMessage());

                    if (result.getCode() == 0) {
                        getView().createRoomSuccess(result.getData());
                    }
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public void getCheckRoom() {
        String url = Api.getCheckRoom();
        Map<String, String> headers = HeaderUtils.buildTokenHeader();
        // The check passes no query parameters. Unlike createRoom it shows no message, and a
        // non-zero code or a failed request leaves the view uncalled.
        DefaultHttpManager.getInstance().getJsonStringForDataByHeader(headers, url, null, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                LiveResult result = JSON.parseObject(response, LiveResult.class);
                if (result != null && result.getCode() == 0) {
                    getView().getCheckRoomSuccess(result.getData());
                }
            }

            @Override
            public void onResponseError(Throwable e) {
            }
        });
    }
}
