/*
 * Fetches the tree-comment list for a request map and turns the JSON reply into calls on the view.
 * Every response that parses reaches onCommentListSuccess: the comments with the reported size
 * when the code is 0, data is present and the list is non-empty, and otherwise an empty list with
 * a count of 0. Only a failed call reaches onCommentListError, after logging.
 */
package com.evterio.news.page.txqc;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.evterio.base.business.CommonApi;
import com.evterio.base.business.model.CommentInfo;
import com.evterio.base.business.model.CommentTreeListModel;
import com.evterio.base.business.model.CommentTreeResult;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.mvp.model.BaseModel;
import com.evterio.base.mvp.persenter.BasePresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LiveCommentPresenter extends BasePresenter<BaseModel, LiveCommentConstant.LiveCommentView> implements LiveCommentConstant.ILiveCommentPresenter {

    @Override
    public void queryCommentList(Map requestParams) {
        String url = CommonApi.queryTreeComments();
        // An empty header map is sent, and requestParams are passed through unchanged.
        DefaultHttpManager.getInstance().getJsonStringForDataByHeader(new HashMap<>(), url, requestParams, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String json) {
                CommentTreeResult result = JSON.parseObject(json, CommentTreeResult.class);

                // A code of 0 counts as success here; any other code, like a missing body, is
                // shown as an empty page, so the fragment's empty-list branch runs.
                if (result != null && result.getData() != null && result.getCode() == 0) {
                    List<CommentInfo> commentDtos = result.getData().getCommentDtos();
                    if (commentDtos != null && commentDtos.size() > 0) {
                        getView().onCommentListSuccess(commentDtos,result.getData().getSize());
                    } else {
                        getView().onCommentListSuccess(new ArrayList<>(),0);

                    }
                } else {
                    getView().onCommentListSuccess(new ArrayList<>(),0);

                }

            }

            @Override
            public void onResponseError(Throwable error) {
                // getMessage can be null, and Log.e throws on a null message, so the message is
                // passed through String.valueOf.
                Log.e("TAG", String.valueOf(error.getMessage()));
                error.printStackTrace();
                getView().onCommentListError();
            }
        });
    }
}
