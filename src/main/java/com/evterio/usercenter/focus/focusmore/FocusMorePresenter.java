/*
 * Implements the follow-more presenter on top of the shared HTTP manager. Each public method
 * builds an endpoint from Api, sends one request, parses the reply with fastjson and passes the
 * outcome to the attached view through getView(). The label query and the two account-list queries
 * use callForStringData, while follow and unfollow post a JSON body. No state is kept between
 * calls, and each callback hands its result straight to the view.
 */
package com.evterio.usercenter.focus.focusmore;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.mvp.model.BaseModel;
import com.evterio.base.mvp.persenter.BasePresenter;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.utils.ToastUtils;
import com.evterio.usercenter.focus.MediaNumLabelResult;
import com.evterio.usercenter.model.MediaNumFocusResult;
import com.evterio.usercenter.network.Api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FocusMorePresenter extends BasePresenter<BaseModel, FocusMoreConstant.IFocusMoreView>
    implements FocusMoreConstant.IFocusMorePresenter {

    @Override
    public void getMediaNumberType(Map<String, String> params) {
        String url = Api.queryFansLabel();
        DefaultHttpManager.getInstance().callForStringData(1, url, null, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                MediaNumLabelResult result = JSON.parseObject(data, MediaNumLabelResult.class);
                // A missing reply or a missing data list is reported as an empty label list, not
                // as an error, so the view only ever receives getMediaTypeSuccess from this
                // method.
                if (result != null && result.getData() != null) {
                    getView().getMediaTypeSuccess(result.getData());
                } else {
                    getView().getMediaTypeSuccess(new ArrayList());
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                e.printStackTrace();

                // Network failures take the same empty-list path, so the view cannot tell a failed
                // request from a server that has no labels.
                getView().getMediaTypeSuccess(new ArrayList());
            }
        });
    }

    @Override
    public void getMediaNumberListByType(HashMap<String, String> params) {
        String url = Api.queryFansByLabelId();
        DefaultHttpManager.getInstance().callForStringData(1, url, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                MediaNumFocusResult result = JSON.parseObject(data, MediaNumFocusResult.class);
                // Success needs a parsed reply, code 0 and a non-null list, and an empty list
                // still counts as success. Any other reply, for example code 1, goes to
                // getMediaNumberListFail.
                if (result != null && result.getCode() == 0 && result.getData() != null) {
                    getView().getMediaNumberListSuccessByType(result.getData());
                } else {
                    getView().getMediaNumberListFail();
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                e.printStackTrace();
                getView().getMediaNumberListFail();
            }
        });
    }

    @Override
    public void searchMediaNumberList(HashMap<String, String> params) {
        String url = Api.queryFansByName();
        DefaultHttpManager.getInstance().callForStringData(1, url, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                MediaNumFocusResult result = JSON.parseObject(data, MediaNumFocusResult.class);
                // This follows the same rule as the label-filtered list: only code 0 with a data
                // list reaches searchMediaNumberListSuccess.
                if (result != null && result.getCode() == 0 && result.getData() != null) {
                    getView().searchMediaNumberListSuccess(result.getData());
                } else {
                    getView().searchMediaNumberListFail();
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                e.printStackTrace();
                getView().searchMediaNumberListFail();
            }
        });
    }

    /**
     * isfollow picks the endpoint, attention to follow and unsubscribe to unfollow. focusType is
     * not part of the request and is only handed back to the view with the result.
     */
    @Override
    public void addOrCancelFollow(boolean focusType, boolean isfollow, String fansId) {
        String cancelFollow = Api.unsubscribe();
        String url = isfollow ? Api.attention() : cancelFollow;
        // The body names the signed-in user as fansId and the target account as attentionFansId,
        // plus the fixed company id.
        JSONObject param = new JSONObject();
        param.put("fansId", IService.getService(IUserData.class).getUserId());
        param.put("companyId", OnAirConsts.COMPANY_ID);
        param.put("attentionFansId", fansId);
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, param.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                JSONObject json = JSON.parseObject(data);
                // The server message is read before the code check so that both failure branches
                // can pass it on. It is null when the reply did not parse.
                String message = json != null ? json.getString("message") : null;
                if (json != null && json.getInteger("code") == 0) {
                    if (isfollow) {
                        getView().addOrCancelSuccess(focusType, true);
                        ToastUtils.show("关注成功");
                    } else {
                        // For an unfollow, code 0 alone is not enough: the data field must equal 1
                        // before the view is told the follow was removed. Any other value, for
                        // example 0, is reported as a failure with the server's message.
                        int type = json.getInteger("data");
                        if (type == 1) {
                            getView().addOrCancelSuccess(focusType, false);
                            ToastUtils.show("取消关注");
                        } else {
                            getView().addOrCancelFail(message);
                        }
                    }
                } else {
                    getView().addOrCancelFail(message);
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                // Log.e rejects a null message, so the message goes through String.valueOf.
                Log.e("TAG", String.valueOf(e.getMessage()));
                e.printStackTrace();
                // Transport errors report a fixed message to the view instead of the exception
                // text.
                getView().addOrCancelFail("请求异常");
            }
        });
    }
}
