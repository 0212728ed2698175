/*
 * Presenter for the comment detail view. Each query sends the caller's parameter map to a comment
 * endpoint through DefaultHttpManager with an empty header map, parses the JSON reply with
 * fastjson and reports to the view. A reply with code 0 and data delivers its list. Every other
 * parsed reply, including empty data or a non-zero code, still reaches the success callback with
 * an empty list. The error callbacks fire only from onResponseError.
 */
package com.evterio.news.page.comment;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.evterio.base.business.CommonApi;
import com.evterio.base.business.model.CommentInfo;
import com.evterio.base.business.model.CommentTreeListModel;
import com.evterio.base.business.model.CommentTreeResult;
import com.evterio.base.business.model.SubCommentList;
import com.evterio.base.business.model.SubCommentListModel;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.mvp.model.BaseModel;
import com.evterio.base.mvp.persenter.BasePresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommentDetailPresenter extends BasePresenter<BaseModel, CommentDetailConstant.CommentDetailView> implements CommentDetailConstant.ICommentDetailPresenter {
    /**
     * 查询评论列表
     */
    @Override
    public void queryCommentList(Map map) {
        String requestUrl = CommonApi.queryTreeComments();
        Log.d("qqqq", "评论查询==" + requestUrl);
        Log.d("qqqq", "评论查询==" + map.toString());
        Map<String, String> headermap = new HashMap<>();
        DefaultHttpManager.getInstance().getJsonStringForDataByHeader(headermap, requestUrl,
                map, new DefaultHttpCallback<String>() {
                    @Override
                    public void handleResponse(String response) {
                        Log.d("qqqq", "评论==" + response);
                        CommentTreeResult model = JSON.parseObject(response, CommentTreeResult.class);
                        // A non-zero code is treated as an empty result, so the fragment ends
                        // paging and, on the first page, clears the list.
                        if (model != null && model.getData() != null && model.getCode() == 0) {
                            List<CommentInfo> commentDtos = model.getData().getCommentDtos();
                            if (commentDtos != null && commentDtos.size() > 0) {
                                getView().onCommentListSuccess(commentDtos);
                            } else {
                                getView().onCommentListSuccess(new ArrayList<>());
                            }
                        } else {
                            getView().onCommentListSuccess(new ArrayList<>());
                        }
                    }

                    @Override
                    public void onResponseError(Throwable error) {
                        // getMessage may return null, which Log.e rejects, so it is passed
                        // through String.valueOf before logging.
                        Log.e("TAG", String.valueOf(error.getMessage()));
                        error.printStackTrace();
                        // Routing failures to the error callback lets the fragment keep already
                        // loaded pages instead of treating the failure as an empty result.
                        getView().onCommentListError();
                    }
                });
    }

    /**
     * 查询子评论列表
     */
    @Override
    public void queryChildCommentList(Map map) {
        // This query has the same shape as queryCommentList but uses the child-comment endpoint.
        // Here data is the list itself rather than a wrapper.
        String requestUrl = CommonApi.queryChildComments();
        Map<String, String> headermap = new HashMap<>();
        DefaultHttpManager.getInstance().getJsonStringForDataByHeader(headermap, requestUrl,
                map, new DefaultHttpCallback<String>() {
                    @Override
                    public void handleResponse(String response) {
                        Log.d("qqqq", "子评论==" + response);
                        SubCommentListModel model = JSON.parseObject(response, SubCommentListModel.class);
                        if (model != null && model.getData() != null && model.getCode() == 0) {
                            List<SubCommentList> list = model.getData();
                            Log.d("qqqq", "子评论==" + list.size());
                            if (list != null && list.size() > 0) {
                                // Non-empty child lists pass through unchanged. Every other
                                // successful parse sends a fresh empty list, so the view never
                                // receives null.
                                getView().onCommentChildListSuccess(list);
                            } else {
                                getView().onCommentChildListSuccess(new ArrayList<>());
                            }
                        } else {
                            getView().onCommentChildListSuccess(new ArrayList<>());
                        }
                    }

                    @Override
                    public void onResponseError(Throwable error) {
                        Log.e("TAG", String.valueOf(error.getMessage()));
                        error.printStackTrace();
                        // Only transport or callback-level failures reach the child error
                        // callback.
                        getView().onCommentChildListError();
                    }
                });
    }

}
