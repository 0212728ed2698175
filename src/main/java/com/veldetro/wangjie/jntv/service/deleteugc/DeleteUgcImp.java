/*
 * Deletes user content by posting the given JSON string, with token headers, to the user-center
 * delete endpoint. The server reply is reduced to a boolean passed to the optional callback. A
 * response code of 0 gives true, any other code or a request error gives false. An unparseable
 * reply gives no callback at all.
 */
package com.veldetro.wangjie.jntv.service.deleteugc;

import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.service.deleteugc.IDeleteUgc;
import com.evterio.base.utils.HeaderUtils;
import com.evterio.usercenter.network.Api;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DeleteUgcImp implements IDeleteUgc {
    @Override
    public void deleteUgc(String param, final DeleteUgcCallback callback) {
        // The URL comes from the user-center Api class, not this app's network Api.
        String url = Api.deleteContent();
        Map<String, String> headMap = HeaderUtils.buildTokenHeader();
        DefaultHttpManager.getInstance().postJsonStringForDataByHeader(headMap, 2, url, param, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String result) {
                try{
                    JSONObject object = new JSONObject(result);
                    // For example, a reply of {"code":0} reports true and {"code":5} reports
                    // false.
                    if (object.getInt("code")==0){
                        if (callback != null) {
                            callback.onDelete(true);
                        }

                    }else {
                        if (callback != null) {
                            callback.onDelete(false);
                        }
                    }
                }catch (JSONException ex){
                    ex.printStackTrace();
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                // Network or HTTP failures report false after printing the error.
                throwable.printStackTrace();
                if (callback != null) {
                    callback.onDelete(false);
                }
            }
        });
    }
}
