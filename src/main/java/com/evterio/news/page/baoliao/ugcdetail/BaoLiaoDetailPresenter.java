/*
 * Fetches one post's detail and sends the two block requests, each through the shared
 * DefaultHttpManager, and reports every outcome to the attached BaoLiaoDetailView. Every success
 * and error path checks getView() first. Errors print the stack trace and report a neutral result:
 * null detail for the query, false for either block.
 */
package com.evterio.news.page.baoliao.ugcdetail;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.mvp.model.BaseModel;
import com.evterio.base.mvp.persenter.BasePresenter;
import com.evterio.news.page.baoliao.model.UgcDetailResult;
import com.evterio.news.page.baoliao.network.Api;

import java.util.Map;

/**
 * +----------------------------------------------------------------------
 * | 说明：爆料详情的数据请求presenter
 * +----------------------------------------------------------------------
 */

public class BaoLiaoDetailPresenter extends BasePresenter<BaseModel, BaoLiaoDetailConstant.BaoLiaoDetailView> implements BaoLiaoDetailConstant.IBaoLiaoDetailPresenter {

    @Override
    public void queryUgcByDocId(Map<String, String> params) {
        DefaultHttpManager.getInstance().callForStringData(1, Api.queryUgcByDocId(), params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                // If fastjson returns null, the view gets no callback at all. Otherwise it gets
                // result.getData(), which may itself be null.
                UgcDetailResult result = JSON.parseObject(data, UgcDetailResult.class);
                if (result != null && (getView() != null)) {
                    getView().onDetailSuccess(result.getData());
                }
            }

            @Override
            public void onResponseError(Throwable exception) {
                exception.printStackTrace();
                if (getView() != null) {
                    // A failed request is reported as null, the same value as an empty detail, so
                    // the view cannot tell the two apart.
                    getView().onDetailSuccess(null);
                }
            }
        });
    }

    @Override
    public void shieldUgcByDocId(String ugcId) {
        // The body is a JSON object with the single key docId, sent as a string.
        JSONObject object = new JSONObject();
        object.put("docId", ugcId);
        DefaultHttpManager.getInstance().postJsonStringForData(2, Api.shieldUgc(), object.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                // Success means the response's code field equals 0; any other code reports false.
                JSONObject object = JSON.parseObject(data);
                if (object != null && getView() != null) {
                    // As in queryUgcByDocId, getView() is null-checked here, so a detached
                    // view gets no callback.
                    getView().onShieldUgcCall(object.getInteger("code") == 0);
                }
            }

            @Override
            public void onResponseError(Throwable exception) {
                exception.printStackTrace();
                if (getView() != null) {
                    getView().onShieldUgcCall(false);
                }
            }
        });
    }

    @Override
    public void shieldUserByDocId(String userId) {
        // Follows the same flow as shieldUgcByDocId, but the body key is userId and the result
        // goes to onShieldUserCall.
        JSONObject object = new JSONObject();
        object.put("userId", userId);
        DefaultHttpManager.getInstance().postJsonStringForData(2, Api.shieldUgcUser(), object.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                Log.d("qqqq", "data==" + data);
                JSONObject object = JSON.parseObject(data);
                if (object != null && getView() != null) {
                    getView().onShieldUserCall(object.getInteger("code") == 0);
                }
            }

            @Override
            public void onResponseError(Throwable exception) {
                exception.printStackTrace();
                if (getView() != null) {
                    getView().onShieldUserCall(false);
                }
            }
        });
    }
}
