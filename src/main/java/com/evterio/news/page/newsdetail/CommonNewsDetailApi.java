/*
 * Wraps the detail page's network calls: document detail lookup, follow-status query, follow,
 * unfollow and a profile detail query. Each one reports back through a single optional
 * CommonNewsDetailListener. The document lookup sends a parameter map, while the follow calls post
 * a JSON body with the current user's id, the company id and the target id. Follow and unfollow
 * remember the target in userId and, on success, go through updateFocusStatus, which tells the
 * listener and posts an AttentionEvent on the default EventBus. The status query only tells the
 * listener.
 */
package com.evterio.news.page.newsdetail;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.CommonApi;
import com.evterio.base.business.event.AttentionEvent;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.utils.Logger;
import com.evterio.base.utils.ToastUtils;
import com.evterio.news.model.DocDetailsModel;
import com.evterio.news.network.Api;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class CommonNewsDetailApi {

    /**
     * Optional; every path that reports a result checks it for null, so results that arrive with
     * no listener set are dropped.
     */
    private CommonNewsDetailListener listener;

    /**
     * 获取文稿信息，稿件类型，发布时间，发布人新闻等。
     *
     * @param docId 新闻的id
     */
    public void getDocDetails(String docId) {
        String url = Api.queryDocById();
        Map<String, String> params = new HashMap<>();
        params.put("docId", docId);
        DefaultHttpManager.getInstance().callForStringData(1, url, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                // The parsed model is passed on even when parsing yields null; a failed request
                // only prints the stack trace, and the listener hears nothing.
                DocDetailsModel detailsModel = JSON.parseObject(data, DocDetailsModel.class);
                if (listener != null) {
                    listener.onDetailInfoSuccess(detailsModel);
                }
            }
            @Override
            public void onResponseError(Throwable e) {
                e.printStackTrace();
            }
        });
    }

    public void setListener(CommonNewsDetailListener listener) {
        this.listener = listener;
    }
    /**
     * Target of the latest addFocus or cancelFocus call; updateFocusStatus copies it into the
     * event when it broadcasts a change.
     */
    private String userId = "";

    /**
     * 此接口是查询该用户是否关注（精彩号）
     *
     * @param attentionFansId 被关注者的id
     */
    public void queryFocus(String attentionFansId) {
        String url = Api.queryColorfulFansAttentionStatus();
        JSONObject jsonObject = new JSONObject();
        // Read from the user data service at call time, so the body carries whichever user is
        // signed in when the request is built.
        jsonObject.put("fansId", IService.getService(IUserData.class).getUserId());
        jsonObject.put("companyId", OnAirConsts.COMPANY_ID);
        jsonObject.put("attentionFansId", attentionFansId);

        Logger.d("http", "url: " + url);
        Logger.d("http", "params: " + jsonObject.toString());

        DefaultHttpManager.getInstance().postJsonStringForData(2, url, jsonObject.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                Logger.d("TAG", "/queryColorfulFansAttentionStatus: " + data);
                JSONObject result = JSON.parseObject(data);
                // Only a zero code counts; with any other code, or a body that parses to null, the
                // listener is not called.
                if (result != null && result.getInteger("code") == 0) {
                    // A non-null data object means already followed and a null one means not
                    // followed; in both cases isChanged is false, so no event is posted.
                    JSONObject focusjsonObject = result.getJSONObject("data");
                    if (focusjsonObject != null) {
                        updateFocusStatus(false, true);
                    } else {
                        updateFocusStatus(false, false);
                    }
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                Logger.e("TAG", e.getMessage());
                e.printStackTrace();
            }
        });
    }

    /**
     * 关注
     * @param attentionFansId 被关注者的id
     */
    public void addFocus(String attentionFansId) {
        userId = attentionFansId;
        String url = CommonApi.attention();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("fansId", IService.getService(IUserData.class).getUserId());
        jsonObject.put("companyId", OnAirConsts.COMPANY_ID);
        jsonObject.put("attentionFansId", attentionFansId);
        Logger.d("http", "url: " + url);
        Logger.d("http", "params: " + jsonObject.toString());
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, jsonObject.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                Logger.d("TAG", "/queryColorfulFansAttentionStatus: " + data);

                JSONObject result = JSON.parseObject(data);
                if (result != null && result.getInteger("code") == 0) {
                    // Reports a change to followed, which also broadcasts an AttentionEvent with
                    // status yes.
                    updateFocusStatus(true, true);
                    ToastUtils.show("关注成功");
                } else {
                    if (listener != null) {
                        listener.focusFail();
                    }
                }
            }
            @Override
            public void onResponseError(Throwable e) {
                Logger.e("TAG", e.getMessage());
                e.printStackTrace();
                if (listener != null) {
                    listener.focusFail();
                }

            }
        });
    }

    /**
     * 取消关注
     * @param attentionFansId 被关注者的id
     */
    public void cancelFocus(String attentionFansId) {
        userId = attentionFansId;
        String url = CommonApi.unsubscribe();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("fansId", IService.getService(IUserData.class).getUserId());
        jsonObject.put("companyId", OnAirConsts.COMPANY_ID);
        jsonObject.put("attentionFansId", attentionFansId);
        Logger.d("http", "url: " + url);
        Logger.d("http", "params: " + jsonObject.toString());
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, jsonObject.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                Logger.d("TAG", "/queryColorfulFansAttentionStatus: " + data);
                JSONObject result = JSON.parseObject(data);
                if (result != null && result.getInteger("code") == 0) {
                    // Unfollow needs both code 0 and a data value of exactly 1; a missing data
                    // field fails the equals check. Example: code 0 with data 0 calls
                    // cancelFocusFail.
                    if (Integer.valueOf(1).equals(result.getInteger("data"))) {
                        updateFocusStatus(true, false);
                        ToastUtils.show("取消成功");
                    } else {
                        if (listener != null) {
                            listener.cancelFocusFail();
                        }
                    }
                } else {
                    if (listener != null) {
                        listener.cancelFocusFail();
                    }
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                Logger.e("TAG", e.getMessage());
                e.printStackTrace();
                if (listener != null) {
                    listener.cancelFocusFail();
                }
            }
        });
    }

    /**
     * 查询精彩号信息
     * @param _id 精彩号的id
     */
    public void queryMediaNumDetail(String _id) {
        String url = Api.queryColorfulFansDetail();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("_id", _id);
        // The raw response string goes to the listener unparsed; on failure the error is only
        // printed.
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, jsonObject.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                if (listener != null) {
                    listener.onMediaNumInfo(data);
                }
            }
            @Override
            public void onResponseError(Throwable e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * isChanged separates a user action from a status query. Both update the listener, but only an
     * action posts an AttentionEvent, with status yes or no and the remembered userId.
     */
    private void updateFocusStatus(boolean isChanged, boolean isFocused) {
        if (listener != null) {
            listener.focusStatus(isChanged, isFocused);
        }
        if (isChanged) {
            AttentionEvent attentionEvent = new AttentionEvent();
            if (isFocused) {
                attentionEvent.status = "yes";
            } else {
                attentionEvent.status = "no";
            }
            attentionEvent.userId = userId;
            EventBus.getDefault().post(attentionEvent);
        }
    }

    /**
     * Callbacks for the five requests: follow status, the two failure cases, the raw profile
     * response and the parsed document details.
     */
    public interface CommonNewsDetailListener {
        void focusStatus(boolean isChanged, boolean isFocused);

        void focusFail();

        void cancelFocusFail();

        void onMediaNumInfo(String data);

        void onDetailInfoSuccess(DocDetailsModel data);
    }

}
