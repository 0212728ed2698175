/*
 * Fetches one page of media account property data and hands the list to an optional DataListener.
 * queryMediaNumber sends a GET with the caller's paging timestamp and a fixed size, then parses
 * the reply into MediaNumberPropertyInfoModel. The listener gets getList on success, or queryFail
 * on a transport error, a null model, a non-zero code or null data.
 */
package com.evterio.news.network;

import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.CommonApi;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.model.MediaNumberPropertyInfo;
import com.evterio.news.model.MediaNumberPropertyInfoModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MediaNumberUpdateApi {
    private DataListener dataListener;

    public interface  DataListener{
        void getList(List<MediaNumberPropertyInfo> data);
        void queryFail();
    }

    public void setDataListener(DataListener dataListener){
        this.dataListener=dataListener;
    }

    /**
     * 获取媒体号数据
     * @param timestamp 分页时间戳
     */
    public void queryMediaNumber(String timestamp ){
        String url= CommonApi.queryMediaNumber();
        Map<String, String> map=new HashMap<>();
        // The timestamp is put in unchanged, even when it is null or empty; it is not checked
        // here.
        map.put("timeStamp",timestamp);
        // 最多拉取3条数据
        map.put("size","3");
        // An empty map is passed as the header argument, so this call adds no headers of its own.
        DefaultHttpManager.getInstance().getJsonStringForDataByHeader(new HashMap<>(),url ,map, new DefaultHttpCallback<String>() {
            @Override
            public void onResponseError(Throwable T) {
                T.printStackTrace();
                if(dataListener!=null){
                    dataListener.queryFail();
                }
            }

            @Override
            public void handleResponse(String response) {
                MediaNumberPropertyInfoModel model = JSONObject.parseObject(response ,MediaNumberPropertyInfoModel.class);
                if(model==null || model.getCode()!=0 || model.getData()==null){
                    if(dataListener!=null){
                        dataListener.queryFail();
                    }
                }else{
                    if(dataListener!=null){
                        // The parsed list itself is passed on. An empty list still counts as
                        // success, because only null data is treated as a failure above.
                        dataListener.getList(model.getData());
                    }else if(dataListener!=null){
                        dataListener.queryFail();
                    }
                }
            }
        });
    }
}
