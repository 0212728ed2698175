/*
 * Requests one further page of documents for a sub-section of a topic and hands the parsed list to
 * a listener. The page number comes from how many documents the caller already has. Each returned
 * document gets its images copied up from its source-document property. Any failure, whether a
 * non-zero code, an unparsed body or a transport error, reaches the listener as a null list with
 * no next page.
 */
package com.evterio.news.page.topic;

import com.alibaba.fastjson.JSON;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.model.ColumnDocData;
import com.evterio.news.model.ColumnDocModel;
import com.evterio.news.network.Api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ZhuanTiSubListApi {
    /**
     * Sent as size; a reply with at least this many items is taken to mean another page exists.
     */
    private int queryNum = 10;

    public void querySubTopicCommList(final int beginNum, String specialId, String subspecialId, final ColumListListener listener){
        Map<String, String> params = new HashMap<>();
        String url = Api.queryDocBySubSpecialId();
        params.put("specialId", specialId);
        params.put("subSpecialId", subspecialId);
        params.put("size", queryNum+"");
        if (beginNum > 0){
            // beginNum/queryNum is integer division: 10 gives 1 and currentPage 2, 25 gives 2 and
            // currentPage 3, and 5 gives 0, which also maps to currentPage 2.
            int pageNum = (int) Math.ceil(beginNum/queryNum);
            if (pageNum == 0){
                params.put("currentPage", (pageNum + 2) + "");
            }else {
                params.put("currentPage", (pageNum + 1) + "");
            }
        }else{
            params.put("currentPage", "2");
        }
        DefaultHttpManager.getInstance().callForStringData(1, url, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                //这里也处理数据
                ColumnDocModel columnDocModel = JSON.parseObject(response,ColumnDocModel.class);
                if (columnDocModel != null && columnDocModel.getCode() == 0){
                    // 请求成功
                    if (listener != null){
                        // A full page means paging continues; a short or missing list ends paging
                        // for that section.
                        boolean isHaveNext = columnDocModel.getData() != null && columnDocModel.getData().size() >= queryNum;
                        ArrayList<ColumnDocData> dataArrayList = columnDocModel.getData();
                        // Images are lifted only where the source-document property and its images
                        // are both present; other documents keep their own images.
                        if (dataArrayList != null && dataArrayList.size() > 0){
                            for (int i = 0; i < dataArrayList.size(); i++){
                                if (dataArrayList.get(i).getSourceDocProperty() != null &&   dataArrayList.get(i).getSourceDocProperty().getImages() != null){
                                    dataArrayList.get(i).setImages(dataArrayList.get(i).getSourceDocProperty().getImages());
                                }
                            }
                        }
                        listener.getColumList(dataArrayList, isHaveNext);
                    }
                }else {
                    // 请求失败
                    if (listener != null){
                        listener.getColumList(null, false);
                    }
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                if (listener != null){
                    listener.getColumList(null, false);
                }
            }
        });
    }

    public interface ColumListListener {
        void getColumList(ArrayList<ColumnDocData> dataList, boolean nextState);
    }
}
