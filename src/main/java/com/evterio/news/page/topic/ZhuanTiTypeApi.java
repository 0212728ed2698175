/*
 * Fetches the first page of a topic's content for the topic id given at construction and passes
 * the parsed ZhuanTiInfoBean to a listener. Before delivery it walks every document of the
 * template-2 sections and copies images from the source-document property onto the document
 * itself. Other template data is passed through untouched. A non-zero code, an unparsable body or
 * a network error all reach the listener as null.
 */
package com.evterio.news.page.topic;

import com.alibaba.fastjson.JSON;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.model.ColumnDocData;
import com.evterio.news.model.ZhuanTiInfoBean;
import com.evterio.news.model.ZhuanTiInfoBeanModel;
import com.evterio.news.network.Api;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ZhuanTiTypeApi {
    private String pId;

    public ZhuanTiTypeApi(String pId) {
        this.pId = pId;
    }

    public void queryTopicInfo(final TopicContentListener listener){
        Map<String, String> params = new HashMap<>();
        String url = Api.getTopicContent();
        // pId is sent as specialId; currentPage 1 and size 10 fix this call to the first page.
        params.put("specialId", pId);
        params.put("currentPage","1");
        params.put("size","10");
        DefaultHttpManager.getInstance().callForStringData(1, url, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                //这里也处理数据
                ZhuanTiInfoBeanModel zhuanTiInfoBeanModel = JSON.parseObject(response,ZhuanTiInfoBeanModel.class);
                if (zhuanTiInfoBeanModel != null && zhuanTiInfoBeanModel.getCode() == 0){
                    // 请求成功
                    if (zhuanTiInfoBeanModel.getData() != null && zhuanTiInfoBeanModel.getData().getTemplate2Detail() != null && zhuanTiInfoBeanModel.getData().getTemplate2Detail().getSubSpecialDocList() != null){
                        List<ZhuanTiInfoBean.Template2DetailBean.SubSpecialDocListBean> subSpecialDocListBeen = zhuanTiInfoBeanModel.getData().getTemplate2Detail().getSubSpecialDocList();
                        if (subSpecialDocListBeen != null && subSpecialDocListBeen.size() > 0){
                            for (int sonIndex = 0; sonIndex < subSpecialDocListBeen.size(); sonIndex++){
                                // Expects every section to carry a non-null document list; null
                                // documents inside it are skipped by the check below.
                                for (int sonIndex2 = 0; sonIndex2 < subSpecialDocListBeen.get(sonIndex).getSubSpecialDocList().size(); sonIndex2++){
                                    ColumnDocData columnDocData = subSpecialDocListBeen.get(sonIndex).getSubSpecialDocList().get(sonIndex2);
                                    if (columnDocData != null && columnDocData.getSourceDocProperty() != null && columnDocData.getSourceDocProperty().getImages() != null){
                                        columnDocData.setImages(columnDocData.getSourceDocProperty().getImages());
                                    }
                                }
                            }
                        }
                    }
                    // Delivery happens on success even when no template-2 data was present; the
                    // listener then receives whatever getData returned, possibly null.
                    if (listener != null){
                        listener.getTopicDetails(zhuanTiInfoBeanModel.getData());
                    }
                }else {
                    // 请求失败
                    if (listener != null){
                        listener.getTopicDetails(null);
                    }
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                if (listener != null){
                    listener.getTopicDetails(null);
                }
            }
        });
    }
    /**
     * Receives the topic bean on success or null on any failure.
     */
    public interface TopicContentListener {
        void getTopicDetails(ZhuanTiInfoBean zhuanTiInfoBean);
    }
}
