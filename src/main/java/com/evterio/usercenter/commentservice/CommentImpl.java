/*
 * Sends a delete-comment request as a JSON string POST to the URL from Api.deleteComment() and
 * reports the outcome through the callback. The callback gets true only when the response's "code"
 * field is 0. It gets false on any other code or on a transport error, and a null callback is
 * simply skipped.
 */
package com.evterio.usercenter.commentservice;

import android.util.Log;

import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.service.IComment;
import com.evterio.usercenter.network.Api;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentImpl implements IComment {

    @Override
    public void deleteComment(String param,CommentDeleteCallback callback) {
        String url = Api.deleteComment();
        Log.d("http","url: "+url);
        Log.d("http","params: "+param);
        // The response body arrives as a raw string, so it is parsed here with org.json rather
        // than mapped to a model.
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, param, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // A missing or non-numeric "code" makes getInt throw JSONException, which goes
                    // to the catch below; there the stack trace is printed and the callback is not
                    // called.
                    if(jsonObject.getInt("code") == 0){
                        if (callback != null) {
                            callback.onDelete(true);
                        }
                    }else {
                        if(callback != null){
                            callback.onDelete(false);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // A network or transport failure reports false, the same result the caller sees for a
            // non-zero code.
            @Override
            public void onResponseError(Throwable e) {
                e.printStackTrace();
                Log.e("CommentImpl",String.valueOf(e.getMessage()));
                if(callback != null){
                    callback.onDelete(false);
                }
            }
        });
    }

}
