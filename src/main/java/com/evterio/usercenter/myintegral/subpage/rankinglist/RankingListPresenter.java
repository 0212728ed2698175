/*
 * Fetches the points ranking over HTTP and reports it to the view. The URL comes from
 * Api.queryTopIntegralFans, the caller's parameters are sent unchanged, and the response is parsed
 * into RankingFansResult.
 */
package com.evterio.usercenter.myintegral.subpage.rankinglist;

import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.mvp.model.BaseModel;
import com.evterio.base.mvp.persenter.BasePresenter;
import com.evterio.usercenter.model.RankingFansResult;
import com.evterio.usercenter.network.Api;

import java.util.Map;

public class RankingListPresenter extends BasePresenter<BaseModel, RankingListConstant.RankingListView> implements RankingListConstant.IRankingListPresenter {

    @Override
    public void queryTopIntegralFans(Map<String,String> params) {
        String url = Api.queryTopIntegralFans();
        DefaultHttpManager.getInstance().callForJsonData(1, url, params, new DefaultHttpCallback<RankingFansResult>() {
            @Override
            public void handleResponse(RankingFansResult rankingFansResult) {
                // Only a non-null result with code 0 passes its data on. A null result, any other
                // code and a network error all send null, which the activity ignores.
                if (rankingFansResult != null && rankingFansResult.getCode() == 0) {
                    getView().queryTopIntegralFansSuccess(rankingFansResult.getData());
                } else {
                    getView().queryTopIntegralFansSuccess(null);
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                getView().queryTopIntegralFansSuccess(null);
            }
        });
    }
}
