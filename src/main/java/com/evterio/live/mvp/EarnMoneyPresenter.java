/*
 * Requests incomes with callForStringData and no parameters, parses the reply into IncomesResult,
 * and passes its data to the view when the code is 0.
 */
package com.evterio.live.mvp;

import com.alibaba.fastjson.JSON;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.mvp.model.BaseModel;
import com.evterio.base.mvp.persenter.BasePresenter;
import com.evterio.live.model.IncomesResult;
import com.evterio.live.network.Api;

public class EarnMoneyPresenter extends BasePresenter<BaseModel, EarnMoneyConst.EarnMoneyView>
        implements EarnMoneyConst.IEarnMoneyPresenter {
    @Override
    public void getMyIncomes() {
        int HTTP_GET_MY_INCOMES_INFO = 1;
        String url = Api.getMyIncomes();
        DefaultHttpManager.getInstance().callForStringData(HTTP_GET_MY_INCOMES_INFO, url, null, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                IncomesResult result = JSON.parseObject(response, IncomesResult.class);
                // A non-zero code leaves the view uncalled, and a transport error is only printed,
                // so the view sees nothing unless the query succeeds.
                if (result != null && result.getCode() == 0) {
                    getView().getMyIncomesSuccess(result.getData());
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                e.printStackTrace();
            }
        });
    }
}
