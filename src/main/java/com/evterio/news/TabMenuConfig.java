/*
 * Fetches the tab list for a menu from the subscribe endpoint and reports it through a
 * TabListener. requestTabs posts a JSON body holding the company id, the product id, the menu id
 * and the current user id. It parses the reply into TabSubcribeResult and copies the returned
 * pages into channelItems before calling success. A non-zero code, null data or a transport error
 * calls fail. A null listener drops the result.
 */
package com.evterio.news;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.news.model.TabSubcribeResult;
import com.evterio.news.model.configmodel.HomePageBean;
import com.evterio.news.network.Api;

import java.util.ArrayList;

public class TabMenuConfig {
    /**
     * Shared by every request on this instance: a later non-empty reply clears and refills this
     * same list object, so a listener that kept the earlier reference sees its contents change.
     */
    ArrayList<HomePageBean> channelItems;

    public interface TabListener {
        void success(ArrayList<HomePageBean> chooseJson);
        void fail();
    }

    public void requestTabs(String menuId, TabListener tabListener) {
        String appId = OnAirConsts.COMPANY_ID;
        String productId = OnAirConsts.PRODUCT_ID;
        String url = Api.getSubscribe();

        JSONObject postBody = new JSONObject();
        postBody.put("companyId", appId);
        postBody.put("productId", productId);
        postBody.put("menuId", menuId);
        postBody.put("userId", IService.getService(IUserData.class).getUserId());
        DefaultHttpManager.getInstance().postJsonStringForData(true, 2, url, postBody.toString(),
                new DefaultHttpCallback<String>() {
                    public void handleResponse(String response) {
                        // A response that is not code 0, or has null data, calls fail.
                        TabSubcribeResult resultBean = JSON.parseObject(response, TabSubcribeResult.class);
                        Log.e("yzp","success "+response);
                        if (resultBean != null && resultBean.getCode() == 0) {
                            if (resultBean.getData() != null) {
                                // An empty pages list still counts as success, and the listener
                                // gets a fresh empty list.
                                if (resultBean.getData().getPages().size() > 0) {
                                    if (channelItems == null) {
                                        channelItems = new ArrayList<HomePageBean>();
                                    } else {
                                        channelItems.clear();
                                    }
                                    for (int i = 0; i < resultBean.getData().getPages().size(); i++) {
                                        channelItems.add(resultBean.getData().getPages().get(i));
                                    }
                                } else {
                                    channelItems = new ArrayList<HomePageBean>();
                                }
                                if(tabListener!=null){
                                    tabListener.success(channelItems);
                                }
                                // Returning here skips the fail call below, which is reached when
                                // the parsed result is null, its code is not 0 or its data is
                                // null.
                                return;
                            }
                        }
                        if(tabListener!=null){
                            tabListener.fail();
                        }
                    }

                    @Override
                    public void onResponseError(Throwable e) {
                        // Transport errors are printed to the error stream and reported as fail
                        // with no retry.
                        e.printStackTrace();

                        if(tabListener!=null){
                            tabListener.fail();
                        }
                    }
                });
    }

}
