/*
 * Sends the anchor's room-control requests and turns each reply into toasts and view callbacks.
 * forbiddenFans and relieveForbiddenFans post a JSON body as given, while endLive sends a GET with
 * a token header and a query map. A reply counts as success only when its code is 0; any other
 * code, a null parse or a transport error ends in a toast, and only successes reach the AnchorView
 * callbacks.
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

public class AnchorPresenter extends BasePresenter<BaseModel, AnchorConst.AnchorView> implements AnchorConst.IAnchorPresenter{

    @Override
    public void forbiddenFans(String body) {
        // The body is passed through untouched, so the caller builds the whole JSON request.
        String url = Api.forbiddenFans();
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, body, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                JSONObject jsonObject = JSON.parseObject(data);
                // On code 0 the toast comes first, then forbiddenWordsSuccess; any other code only
                // toasts, so the callback never fires on failure.
                if (jsonObject != null && jsonObject.getInteger("code") == 0) {
                    getView().showToast("禁言成功");
                    getView().forbiddenWordsSuccess();
                } else {
                    getView().showToast("禁言失败");
                }
            }

            @Override
            public void onResponseError(Throwable error) {
                // Transport failures only toast and print the trace, so the view learns of them
                // only through the toast text.
                getView().showToast("禁言异常");
                error.printStackTrace();
            }
        });
    }

    @Override
    public void relieveForbiddenFans(String body) {
        String url = Api.relieveForbiddenFans();
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, body, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                JSONObject jsonObject = JSON.parseObject(data);
                if (jsonObject != null && jsonObject.getInteger("code") == 0) {
                    getView().showToast("解除禁言成功");
                    getView().relieveForbiddenWordsSuccess();
                } else {
                    getView().showToast("解除禁言失败");
                }
            }

            @Override
            public void onResponseError(Throwable error) {
                getView().showToast("解除禁言异常");
                error.printStackTrace();
            }
        });
    }

    @Override
    public void endLive(Map<String, String> queryMap) {
        String url = Api.endLive();
        // Unlike the two posts above, ending the room adds the token header and sends queryMap as
        // URL parameters.
        Map<String, String> headers = HeaderUtils.buildTokenHeader();
        DefaultHttpManager.getInstance().getJsonStringForDataByHeader(headers, url, queryMap, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                JSONObject jsonObject = JSON.parseObject(data);
                // Success calls endLiveSuccess with no toast, so the view alone reports the closed
                // room.
                if (jsonObject != null && jsonObject.getInteger("code") == 0) {
                    getView().endLiveSuccess();
                } else {
                    getView().showToast("关闭直播间失败");
                }
            }

            @Override
            public void onResponseError(Throwable error) {
                getView().showToast("关闭直播间异常");
                error.printStackTrace();
            }
        });
    }
}
