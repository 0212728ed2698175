/*
 * Fetches the comment history for a room: roomId is given to Api.getComments to build the URL, and
 * the caller's params are sent as query values. A code 0 reply with a non-empty results list goes
 * to the view after each message's type is set to TYPE_NORMAL_TEXT. An empty list, a missing
 * field, a non-zero code or a transport error all become getCommentsSuccess(null).
 */
package com.evterio.live.mvp;

import com.alibaba.fastjson.JSON;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.mvp.model.BaseModel;
import com.evterio.base.mvp.persenter.BasePresenter;
import com.evterio.live.model.ChatMsg;
import com.evterio.live.model.CommentsResult;
import com.evterio.live.network.Api;

import java.util.List;
import java.util.Map;

public class MessagePresenter extends BasePresenter<BaseModel, MessageConst.MessageView> implements MessageConst.IMessagePresenter {

    @Override
    public void getComments(String roomId, Map<String, String> params) {
        String url = Api.getComments(roomId);
        DefaultHttpManager.getInstance().callForStringData(1, url, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                CommentsResult result = JSON.parseObject(data, CommentsResult.class);
                if(result != null && result.getCode() == 0 && result.getData() != null
                        && result.getData().getResults() != null && result.getData().getResults().size() > 0){
                    List<ChatMsg> results = result.getData().getResults();
                    // mark every loaded message as a comment
                    for (ChatMsg chatMsg : results) {
                        chatMsg.type = ChatMsg.TYPE_NORMAL_TEXT;
                    }
                    getView().getCommentsSuccess(results);
                } else {
                    getView().getCommentsSuccess(null);
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                getView().getCommentsSuccess(null);
                throwable.printStackTrace();
            }
        });
    }
}
