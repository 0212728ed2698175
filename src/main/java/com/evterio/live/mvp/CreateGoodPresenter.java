/*
 * Posts a commodity-creation JSON body with token headers and tells the view when the server
 * answers with code 0. A reply with any other code, an unparsable body or a failed request leaves
 * the view uncalled.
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

public class CreateGoodPresenter extends BasePresenter<BaseModel, CreateGoodConst.CreateGoodView>
        implements CreateGoodConst.ICreateGoodPresenter {
    @Override
    public void createCommodity(String data) {
        String url = Api.createCommodity();
        Map<String, String> headers = HeaderUtils.buildTokenHeader();
        DefaultHttpManager.getInstance().postJsonStringForDataByHeader(headers, url, data, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                JSONObject jsonObject = JSON.parseObject(response);
                // The reply is read as a generic JSONObject, not a model class. Only a present
                // code key with the value 0 counts as success, and nothing else in the body is
                // used.
                if (jsonObject != null && jsonObject.containsKey("code") && (jsonObject.getInteger("code") == 0)) {
                    getView().createCommoditySuccess();
                }
            }

            @Override
            public void onResponseError(Throwable e) {
            }
        });
    }
}
