/*
 * Sends a comment with a token header and, when the reply code is 1001 or 1003, fetches a new
 * token, stores it under TOKEN and resends the same body. The shared count field bounds this loop
 * across createComment and getAuthToken: each token fetch raises it, a successful send or giving
 * up resets it to 0, and at 4 the view gets the token callback matching the code. Code 32003 goes
 * to fansBeForbiddened; other codes toast the server message when there is one.
 */
package com.evterio.live.mvp;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.mvp.model.BaseModel;
import com.evterio.base.mvp.persenter.BasePresenter;
import com.evterio.base.utils.HeaderUtils;
import com.evterio.live.model.AddCommentResult;
import com.evterio.live.network.Api;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评论
 */
public class CommentPresenter extends BasePresenter<BaseModel, CommentConst.CommentView>{

    /**
     * Starts at 1, so the first failing send allows three token refreshes before giving up; after
     * any success it is 0 and four are allowed. Every call on this presenter shares it.
     */
    private int count = 1;

    public static final String IDENTITY_FANS = "fans";
    public static final String IDENTITY_ANCHOR = "anchor";
    public static final String IDENTITY_ADMIN = "admin";

    public static final int SYSTEM_MSG = 0; // 系统消息
    public static final int NORMAL_MSG = 1; // 普通消息
    public static final int ROBOT_MSG = 1;


    public void createComment(String body) {
        String url = Api.createComment();
        Map<String, String> header = HeaderUtils.buildTokenHeader();
        DefaultHttpManager.getInstance().postJsonStringForDataByHeader(header, url, body, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                AddCommentResult result = JSON.parseObject(response, AddCommentResult.class);
                // A null parse result is ignored, and an unlisted non-zero code with an empty
                // message gives the user no feedback.
                if (result != null) {
                    if (result.getCode() == 0) {
                        count = 0;
                        getView().createCommentSuccess(result.getData());
                    } else if (result.getCode() == 1001) {
                        // The original body and the failing code are passed on so the resend and
                        // the final view callback both use them.
                        getAuthToken(body, result.getCode());
                    } else if (result.getCode() == 1003) {
                        getAuthToken(body, result.getCode());
                    } else if (result.getCode() == 32003) {
                        getView().fansBeForbiddened();
                    } else {
                        if (!TextUtils.isEmpty(result.getMessage())) {
                            getView().showToast(result.getMessage());
                        }
                    }
                }
            }

            @Override
            public void onResponseError(Throwable error) {
                error.printStackTrace();
            }
        });
    }

    private void getAuthToken(String body, int commentCode) {

        // 重试次数用尽后通知界面并重置计数
        if (count == 4){
            if (commentCode == 1001) {
                getView().createCommentTokenNoPass();
            } else if (commentCode == 1003) {
                getView().createCommentTokenExpire();
            }
            count = 0;
            return;
        }
        // Example on a fresh presenter: failures seen at count 1, 2 and 3 each raise it and fetch
        // again; the fourth failure sees 4, calls the view and resets to 0.
        count++;

        String url = Api.getAuthToken();
        Map<String, String> header = HeaderUtils.buildSignHeader();
        DefaultHttpManager.getInstance().getJsonStringForDataByHeader(header, url, null, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    if (code == 0) {// 获取鉴权Token成功
                        JSONObject data = jsonObject.getJSONObject("data");
                        String token = data.getString("token");
                        SpManager.getInstance().setCommit("TOKEN", token);
                        createComment(body);//重新发起弹幕
                    } else {
                        // When the token fetch itself returns a non-zero code, the view is told at
                        // once and count keeps its current value.
                        if (commentCode == 1001) {
                            getView().createCommentTokenNoPass();
                        } else if (commentCode == 1003) {
                            getView().createCommentTokenExpire();
                        }
                    }
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onResponseError(Throwable error) {
            }
        });
    }
}
