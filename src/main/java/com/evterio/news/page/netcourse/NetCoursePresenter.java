package com.evterio.news.page.netcourse;

import android.text.TextUtils;

import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.mvp.model.BaseModel;
import com.evterio.base.mvp.persenter.BasePresenter;
import com.evterio.news.model.MixAreaData;
import com.evterio.news.model.configmodel.HomePageBean;
import com.evterio.news.network.Api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NetCoursePresenter extends BasePresenter<BaseModel, NetCourseContract.INetCourseView> implements NetCourseContract.ICommonListPresenter {

    private ArrayList<MixAreaData> dataList;
    private String size = "10";
    private String columnOrder;
    private int startIndex = 1;
    private int docSize = 0;

    @Override
    public void loadListModels(int columnType, HomePageBean homePageBean) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            list.add("新数据：" + i);
        }
        getView().loadSucceededs(columnType, list);
    }

    /**
     * The request is sent with an empty URL and its response is ignored, so dataList, startIndex
     * and docSize never change.
     */
    public void loadNetDatas(HomePageBean homePageBean) {
        Api.queryPageData();
        Map<String, String> params = new HashMap<>();
        // The timestamp is sent only once columnOrder is non-empty; the first page goes without
        // it.
        if (!TextUtils.isEmpty(columnOrder)) {
            params.put("timeStamp", columnOrder);
        }
        params.put("pageId", homePageBean.getPageId());
        params.put("size", size);
        params.put("startIndex", startIndex + "");
        DefaultHttpManager.getInstance().callForStringData(1, "", params, new DefaultHttpCallback<String>() {
            
            @Override
            public void handleResponse(String data) {
            }
            
            @Override
            public void onResponseError(Throwable e) {

            }
        });

    }
}
