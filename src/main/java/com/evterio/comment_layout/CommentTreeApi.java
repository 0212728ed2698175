/*
 * Fetches one page of comments for a document, or of the replies to one comment when pid is set,
 * and reports the result to a single listener. Callers set the ids and the listener, then call
 * queryCommentList for each page. The request goes through the shared HTTP manager, and the answer
 * arrives in its callback. After each non-empty page, the creation time of the last comment is
 * saved and sent as the timeStamp cursor for later pages, so pages have to be requested in order.
 * A bad code, missing data or an empty list is still reported through onSuccess, with null
 * comments.
 */
package com.evterio.comment_layout;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.evterio.base.business.CommonApi;
import com.evterio.base.business.model.CommentInfo;
import com.evterio.base.business.model.CommentTreeListModel;
import com.evterio.base.business.model.CommentTreeResult;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @desc: 请求评论列表
 */
public class CommentTreeApi {

    private CommentListener listener;

    private String sid;
    private String pid;
    /**
     * Paging cursor holding the creation time of the last comment received, as text; set through
     * setCommentTimeStamp or replaced after each non-empty response.
     */
    private String commentTimeStamp;

    /**
     * The id is sent as docId; setId can replace it and also sets pid, the comment whose replies
     * are listed.
     */
    public CommentTreeApi(String sid) {
        this.sid = sid;
    }

    public void setId(String id, String pid) {
        this.sid = id;
        // A null pid leaves the pid parameter out of the request.
        this.pid = pid;
    }

    public void setCommentTimeStamp(String commentTimeStamp) {
        this.commentTimeStamp = commentTimeStamp;
    }


    public void queryCommentList(int page, int pagecount) {
        String url = CommonApi.queryTreeComments();

        Map<String, String> params = new HashMap<>();
        params.put("docId", sid);
        if (pid != null) {
            params.put("pid", pid);
        }
        // The current user id is sent with every query.
        params.put("userId", IService.getService(IUserData.class).getUserId());
        // A negative page size falls back to 20; zero is sent as "0".
        if (pagecount < 0) {
            params.put("size", "20");
        } else {
            params.put("size", String.valueOf(pagecount));
        }
        // Page 1 never sends the cursor, even when one is stored; later pages send the value saved
        // from the previous response.
        if (commentTimeStamp != null && page > 1) {
            params.put("timeStamp", commentTimeStamp);
        }

        Log.d("Qqqqqq", "查询评论==" + url);
        Log.d("Qqqqqq", "查询评论==" + params.toString());

        // The header map is empty, so the request carries only the query parameters.
        Map<String, String> headers = new HashMap<>();

        DefaultHttpManager.getInstance().getJsonStringForDataByHeader(headers, url, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                CommentTreeResult result = JSON.parseObject(response, CommentTreeResult.class);
                // Only code 0 with a data object counts as a real result; anything else is
                // reported as an empty success.
                if (result != null && result.getData() != null && result.getCode() == 0) {
                    List<CommentInfo> commentInfos = result.getData().getCommentDtos();
                    if (commentInfos != null && commentInfos.size() > 0) {
                        //记录最后一条评论的时间戳，下次加载新的数据用
                        commentTimeStamp = commentInfos.get(commentInfos.size() - 1).getCtimeLong() + "";
                        // When totalRecord is zero or less, the response's size field is used
                        // instead; for example, totalRecord 0 and size 15 give a count of 15.
                        int total = result.getData().getTotalRecord();
                        if (total < 1) {
                            total = result.getData().getSize();
                        }
                        handleSuccess(page, commentInfos, total);
                    } else {
                        // An empty page is reported as success with null comments and a count of
                        // 0, and the cursor keeps its old value.
                        handleSuccess(page, null, 0);
                    }
                } else {
                    handleSuccess(page, null, 0);
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                Log.e("TAG", String.valueOf(throwable.getMessage()));
                throwable.printStackTrace();
                // Only failures that the manager reports through onResponseError take this path.
                handleError(page);
            }
        });
    }

    /**
     * Both handlers drop the result when no listener is set.
     */
    private void handleSuccess(int page, List<CommentInfo> commentInfos, int count) {
        if (listener != null) {
            listener.onSuccess(page, commentInfos, count);
        }
    }

    private void handleError(int page) {
        if (listener != null) {
            listener.onError(page);
        }
    }

    public interface CommentListener {
        void onSuccess(int page, List<CommentInfo> comments, int count);

        void onError(int page);
    }

    public void setListener(CommentListener listener) {
        this.listener = listener;
    }
}
