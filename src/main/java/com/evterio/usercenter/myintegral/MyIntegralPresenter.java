/*
 * Fetches the daily task summary and hands it to the view. A zero code passes result.getData()
 * through as it is. A missing reply, a non-zero code and a transport error all deliver null, which
 * the view ignores.
 */
package com.evterio.usercenter.myintegral;

import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.mvp.model.BaseModel;
import com.evterio.base.mvp.persenter.BasePresenter;
import com.evterio.usercenter.bean.IntegralResult;
import com.evterio.usercenter.network.Api;

import java.util.Map;

public class MyIntegralPresenter extends BasePresenter<BaseModel, MyIntegralConstant.MyIntegralView>
    implements MyIntegralConstant.IMyIntegralPresenter {

    @Override
    public void queryDailyTask(Map<String, String> params) {

        String url = Api.queryDailyTask();

        DefaultHttpManager.getInstance().callForJsonData(1,
                url,
                params,
                new DefaultHttpCallback<IntegralResult>(){
                    @Override
                    public void handleResponse(IntegralResult result) {
                        if (result != null && result.getCode() == 0) {
                            // The data is not checked for null here; the view's null check covers
                            // that case.
                            getView().queryDailyTaskDetailSuccess(result.getData());
                        } else {
                            getView().queryDailyTaskDetailSuccess(null);
                        }
                    }

                    @Override
                    public void onResponseError(Throwable t) {
                        // Errors reuse the success callback with null instead of showError, so no
                        // error message is shown.
                        getView().queryDailyTaskDetailSuccess(null);
                    }

                });

    }
}
