/*
 * Sends the fans query to the server and turns the reply into a call on the view. A reply that is
 * missing, has a non-zero code or has no data is passed on as null, which the view treats as an
 * empty page. A transport error goes to showError instead.
 */
package com.evterio.usercenter.myfans;

import android.util.Log;

import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.mvp.model.BaseModel;
import com.evterio.base.mvp.persenter.BasePresenter;
import com.evterio.usercenter.bean.MyFansResult;
import com.evterio.usercenter.network.Api;

public class MyFansPresenterImpl extends BasePresenter<BaseModel, MyFansConstant.MyFansView>
        implements MyFansConstant.IMyFansViewPresenter {

    @Override
    public void queryFollowByFansId(String jsonObject) {

        String url = Api.queryFollowByFansId();
        Log.d("http", "url: " + url);
        Log.d("http", "params: " + jsonObject);

        // Results come back to the view only through the callback below.
        DefaultHttpManager.getInstance().postJsonStringForData(
                2,
                url,
                jsonObject,
                new DefaultHttpCallback<MyFansResult>() {

                    @Override
                    public void handleResponse(MyFansResult result) {

                        if (result != null) {
                            if (result.getCode() == 0 && result.getData() != null) {
                                getView().queryFollowByFansIdSuccess(result.getData());
                            } else {
                                getView().queryFollowByFansIdSuccess(null);
                            }
                        } else {
                            getView().queryFollowByFansIdSuccess(null);
                        }

                    }

                    @Override
                    public void onResponseError(Throwable t) {
                        // An empty message is passed, so the view chooses the text it shows.
                        getView().showError("");
                    }

                });
    }
}
