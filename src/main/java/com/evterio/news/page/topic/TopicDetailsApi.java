/*
 * Builds and sends a paged document query for either a special topic or a column. It parses the
 * JSON reply with fastjson into a ColumnModel and hands that model to a TopicContentListener.
 * Topic queries page by currentPage. Column queries page by a timestamp cursor, taken from the
 * columnOrder of the last document in the previous reply and kept in this instance, so later pages
 * must reuse the same object. A failed request delivers a null model with isLast false.
 */
package com.evterio.news.page.topic;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.model.ColumnDocData;
import com.evterio.news.model.ColumnBean;
import com.evterio.news.model.ColumnDocModel;
import com.evterio.news.model.ColumnModel;
import com.evterio.news.network.Api;

import java.util.HashMap;
import java.util.Map;

public class TopicDetailsApi {

    /**
     * Sent as specialId for topics and as columnId for columns.
     */
    private String pId;
    /**
     * The column paging cursor. It starts null and is updated by each reply that contains
     * documents, or by setTimeStamp.
     */
    private String mTimeStamp = null;
    private int pageLoadSize = 10;
    private int pageNum = 1;

    public TopicDetailsApi(String pid) {
        this.pId = pid;
    }

    public void setTimeStamp(String timeStamp) {
        this.mTimeStamp = timeStamp;
    }
    /**
     * For example, a column query with newPageNum 2 and a cursor of "123" sends columnId,
     * timeStamp=123 and size=10. Page 1 never sends timeStamp even when a cursor exists, and a
     * topic query sends currentPage=newPageNum with size=10.
     */
    public void queryTopicContent(boolean isTopic,int newPageNum,TopicContentListener listener){
        Map<String, String> params = new HashMap<>();
        String queryUrl = "";
        if(isTopic){
            queryUrl = Api.queryDocBySpecialId();
            params.put("specialId", pId);
            params.put("currentPage", newPageNum+"");
        }else {
            queryUrl = Api.queryDocByColumnId();
            params.put("columnId", pId);
            if(mTimeStamp != null){
                if(newPageNum>1) {
                    params.put("timeStamp", mTimeStamp);
                }
            }
        }
        params.put("size",pageLoadSize+"");
        DefaultHttpManager.getInstance().callForStringData(1, queryUrl, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                ColumnModel columnModel = null;
                if(isTopic){
                    // The topic reply has a different shape; its document list is wrapped in a
                    // ColumnBean so both branches hand the listener the same ColumnModel
                    // structure.
                    ColumnDocModel columnDocModel = JSON.parseObject(data, ColumnDocModel.class);
                    columnModel = new ColumnModel();
                    columnModel.setCode(columnDocModel.getCode());
                    ColumnBean columnBean = new ColumnBean();
                    columnBean.setDocs(columnDocModel.getData());
                    columnModel.setData(columnBean);
                } else {
                    columnModel = JSON.parseObject(data, ColumnModel.class);
                }
                boolean isLast = false;

                if(columnModel != null && columnModel.getData() != null && columnModel.getData().getDocs() != null && columnModel.getData().getDocs().size() > 0){
                    // The cursor moves only when the reply holds documents. An empty or missing
                    // list keeps the previous cursor and reports isLast as false.
                    mTimeStamp = ""+columnModel.getData().getDocs().get(columnModel.getData().getDocs().size()-1).getColumnOrder();
                    Log.d("qqqq", "mTimeStampmTimeStamp=" + mTimeStamp);
                    // isLast is true whenever the page holds fewer than 10 docs.
                    if(pageLoadSize > columnModel.getData().getDocs().size()){
                        isLast = true;
                    }
                }
                if(listener != null){
                    listener.getTopicDetails(columnModel,isLast);
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                // Network errors reach the listener as a null model, which callers treat the same
                // as an empty reply.
                if(listener != null){
                    listener.getTopicDetails(null, false);
                }
            }
        });


    }

    public interface TopicContentListener{
        void getTopicDetails(ColumnModel columnModel,boolean mIsNoMore);
    }
}
