/*
 * Fetches the goods list from Api.getMyCommoditys, passing null as the parameter map, and reports
 * to the view. A code 0 reply with a results list delivers that list. A non-zero code, missing
 * data or results, or a transport error delivers null.
 */
package com.evterio.live.mvp;

import com.alibaba.fastjson.JSON;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.mvp.model.BaseModel;
import com.evterio.base.mvp.persenter.BasePresenter;
import com.evterio.live.model.MyGoodsResult;
import com.evterio.live.network.Api;

public class MyGoodsPresenter extends BasePresenter<BaseModel, MyGoodsConst.MyGoodsView>  implements MyGoodsConst.IMyGoodsPresenter{

    @Override
    public void getMyCommoditys() {
        String url = Api.getMyCommoditys();
        DefaultHttpManager.getInstance().callForStringData(1, url, null, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                MyGoodsResult result = JSON.parseObject(data, MyGoodsResult.class);
                // Unlike MessagePresenter, this accepts an empty results list as a success and
                // passes it through.
                if(result != null && result.getCode() == 0 && result.getData() != null
                        && result.getData().getResults() != null){
                    getView().getMyCommoditysSuccess(result.getData().getResults());
                } else {
                    getView().getMyCommoditysSuccess(null);
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                getView().getMyCommoditysSuccess(null);
                throwable.printStackTrace();
            }
        });
    }
}
