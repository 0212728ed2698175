/*
 * Fetches a page's mixed-area data over HTTP and turns it into a list of document titles for the
 * course view. loadListModels ignores the requested page number and always delegates to
 * loadNetDatas, which builds the query from this presenter's fields and the page bean. The
 * response callback parses the JSON into a PageDataResult and returns early if the view has
 * detached. Otherwise it reports either a failure or a success with the collected titles, both
 * tagged with 1.
 */
package com.evterio.news.page.netcourse;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.mvp.model.BaseModel;
import com.evterio.base.mvp.persenter.BasePresenter;
import com.evterio.news.model.MixAreaData;
import com.evterio.news.model.PageDataResult;
import com.evterio.news.model.configmodel.HomePageBean;
import com.evterio.news.network.Api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NetCoursePresenter extends BasePresenter<BaseModel, NetCourseContract.INetCourseView> implements NetCourseContract.ICommonListPresenter {

    private ArrayList<MixAreaData> dataList;
    /**
     * Sent as the size query parameter; it is held as a string because the parameter map takes
     * only strings.
     */
    private String size = "10";
    /**
     * Sent as timeStamp only when it is neither null nor empty; otherwise the key is left out of
     * the request entirely.
     */
    private String columnOrder;
    private int startIndex = 1;
    private int docSize = 0;

    @Override
    public void loadListModels(int requestPage, HomePageBean homePageBean) {
        loadNetDatas(homePageBean);
    }

    /**
     * Requests the page data of the course page and hands the titles of its documents to the view.
     */
    public void loadNetDatas(HomePageBean homePageBean) {
        String url = Api.queryPageData();
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(columnOrder)) {
            params.put("timeStamp", columnOrder);
        }
        params.put("pageId", homePageBean.getPageId());
        params.put("size", size);
        params.put("startIndex", startIndex + "");
        DefaultHttpManager.getInstance().callForStringData(1, url, params, new DefaultHttpCallback<String>() {
            
            @Override
            public void handleResponse(String data) {
                PageDataResult result = JSON.parseObject(data, PageDataResult.class);
                // Parsing happens first, but nothing reaches the view once it has detached, so a
                // late response is dropped silently.
                if (getView() == null) {
                    return;
                }
                // A non-zero code or a missing data block counts as failure, the same as an
                // unparsable body that yields null.
                if (result == null || result.getCode() != 0 || result.getData() == null) {
                    getView().loadFaileds(1);
                    return;
                }
                // Overwritten on every successful response, so it always holds the latest page's
                // count.
                docSize = result.getData().getDocSize();
                dataList = new ArrayList<>();
                List<String> titles = new ArrayList<>();
                // Items without column doc data stay in dataList but add no title, so titles can
                // be shorter than dataList; for example, three items with one lacking doc data
                // give two titles.
                if (result.getData().getMixAreaData() != null) {
                    dataList.addAll(result.getData().getMixAreaData());
                    for (MixAreaData item : dataList) {
                        if (item.getColumnDocData() != null) {
                            titles.add(item.getColumnDocData().getTitle());
                        }
                    }
                }
                getView().loadSucceededs(1, titles);
            }
            
            @Override
            public void onResponseError(Throwable e) {
                if (getView() != null) {
                    getView().loadFaileds(1);
                }
            }
        });

    }
}
