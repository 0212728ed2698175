/*
 * Sends the two bind-code network requests through the shared HTTP manager and hands each raw JSON
 * reply to the attached view. The record query also stores the reply as the current user's info
 * before passing it on. The bind call forwards its reply to bindCodeResult, and after a network
 * error it passes null so the view can close its dialog. Each callback checks getView() at that
 * moment, so a reply that arrives after the view detaches is logged or dropped.
 */
package com.evterio.usercenter.bindcode;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.manager.userinfo.SaveUserInfoUtils;
import com.evterio.base.model.UserInfo;
import com.evterio.base.mvp.model.BaseModel;
import com.evterio.base.mvp.persenter.BasePresenter;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.usercenter.network.Api;

import java.util.HashMap;
import java.util.Map;

public class BindCodePresenterImpl extends BasePresenter<BaseModel, BindCodeContract.BindCodeView>
        implements BindCodeContract.IBindCodePresenter {



    @Override
    public void queryFansByid() {
        String url = Api.queryFansById();
        Map<String, String> parms = new HashMap<>();
        // The request is keyed by the logged-in user's id from the user-data service.
        parms.put("id", IService.getService(IUserData.class).getUserId());

        DefaultHttpManager.getInstance().callForStringData(1, url, parms,
                new DefaultHttpCallback<String>() {
                    @Override
                    public void handleResponse(String response) {
                        Log.d("TAG", "/queryFansById success: " + response);
                        // Saving is wrapped so that a reply which fails to parse or store is only
                        // logged; the view still receives the raw string below.
                        try {
                            UserInfo userInfo =  JSON.parseObject(response, new TypeReference<UserInfo>(){});
                            SaveUserInfoUtils.saveUserInfo(userInfo);
                            SaveUserInfoUtils.saveThirdPlatformInfo(response);
                        } catch (Exception e) {
                            Log.e("TAG", "用户保存异常 " + JSON.toJSONString(e));
                        }
                        if (getView() != null) {
                            getView().controlResult(response);
                        } else {
                            Log.e("TAG", "没有getView ");
                        }
                    }

                    @Override
                    public void onResponseError(Throwable throwable) {
                        Log.d("TAG", "/queryFansById error: " + throwable.getMessage());
                        if (getView() != null) {
                            // Only a toast here; controlResult is not called, so the screen keeps
                            // its initial layouts.
                            getView().showToast("请检查网络");
                        } else {
                            Log.e("TAG", "没有getView 请检查网络");
                        }
                    }
                });
    }

    @Override
    public void bindCode(String code) {
        String url = Api.validateInvitationCode();
        Map<String, String> parms = new HashMap<>();
        parms.put("code", code);

        DefaultHttpManager.getInstance().callForStringData(1, url, parms,
                new DefaultHttpCallback<String>() {
                    @Override
                    public void handleResponse(String response) {
                        Log.d("TAG", "/validateInvitationCode success: " + response);

                        if (getView() != null) {
                            // Unlike the query, nothing is stored here; the view reads code and
                            // data.message itself.
                            getView().bindCodeResult(response);
                        }
                    }

                    @Override
                    public void onResponseError(Throwable throwable) {
                        Log.d("TAG", "/validateInvitationCode error: " + throwable.getMessage());

                        if (getView() != null) {
                            getView().showToast("绑定失败");
                            // Passed null so the view runs its result path with no reply, and that
                            // path is where the loading dialog is dismissed.
                            getView().bindCodeResult(null);
                        }
                    }
                });
    }
}
