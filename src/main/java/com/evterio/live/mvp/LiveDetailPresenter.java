/*
 * Drives the live-room detail screen. Each method builds a request for one backend endpoint and
 * sends it through the shared DefaultHttpManager singleton. The JSON reply is parsed with
 * fastjson, and the outcome goes to the view from getView(). Replies arrive later in the anonymous
 * DefaultHttpCallback instances, where a code of 0 decides which view method runs. The
 * follow-related calls re-enable the view's focus control with enableFocus when a reply or error
 * arrives, and then report state through updateFocus. getRoomDetails and getSupportNum send a
 * fallback (null or 0) on every failure path, and getAboutInfo does so only for transport errors.
 * getFansInfo, getStatsInfo and createSupport report only successes.
 */
package com.evterio.live.mvp;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.CommonApi;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.model.AboutInfoBeanModel;
import com.evterio.base.mvp.model.BaseModel;
import com.evterio.base.mvp.persenter.BasePresenter;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.utils.HeaderUtils;
import com.evterio.live.model.EmptyResult;
import com.evterio.live.model.FansInfoResult;
import com.evterio.live.model.LiveRoomInfoResult;
import com.evterio.live.model.LiveRoomStatisticsResult;
import com.evterio.live.network.Api;

import java.util.HashMap;
import java.util.Map;

public class LiveDetailPresenter extends BasePresenter<BaseModel, LiveDetailConst.LiveDetailView> implements LiveDetailConst.ILiveDetailPresenter {

    @Override
    public void getRoomDetails(String roomId) {
        String url = Api.getRoomDetails();
        Map<String, String> params = new HashMap<>();
        params.put("roomId",roomId);
        // The view receives the room data only when code is 0 and data is present. A non-zero
        // code, null data or a transport error all become getRoomDetailsSuccess(null), so null is
        // the failure signal the view must handle.
        DefaultHttpManager.getInstance().callForStringData(1, url, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                Log.d("qqqq5432==","直播返回=="+data);
                LiveRoomInfoResult result = JSON.parseObject(data, LiveRoomInfoResult.class);
                if(result != null && result.getCode() == 0){
                    if(result.getData() != null) {
                        if (getView() != null) {
                            getView().getRoomDetailsSuccess(result.getData());
                        }
                    }else{
                        getView().getRoomDetailsSuccess(null);
                    }
                } else {
                    getView().getRoomDetailsSuccess(null);
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                getView().getRoomDetailsSuccess(null);
                throwable.printStackTrace();
            }
        });
    }

    @Override
    public void getFansInfo(String fansId) {
        String url = Api.getFansInfo();
        Map params = new HashMap<>();
        params.put("fansId", fansId);
        Log.d("http", "url: " + url);
        Log.d("http", "params: " + params.toString());
        // Only a code 0 reply reaches the view. Other codes and transport errors are only logged,
        // and no fallback view call is made.
        DefaultHttpManager.getInstance().callForStringData(1, url, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                Log.d("TAG", "/queryColorfulFansDetail: " + data);
                FansInfoResult result = JSON.parseObject(data, FansInfoResult.class);
                if(result != null && result.getCode() == 0){
                    getView().getFansInfoSuccess(result.getData());
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                Log.e("TAG",String.valueOf(throwable.getMessage()));
                throwable.printStackTrace();
            }
        });
    }

    @Override
    public void queryColorfulFansAttentionStatus(String attentionFansId){
        String url = Api.queryColorfulFansAttentionStatus();
        JSONObject params = new JSONObject();
        // The requester id is the user id held by the IUserData service, and it is checked against
        // attentionFansId. Both values go in a JSON body posted with postJsonStringForData rather
        // than as query parameters.
        params.put("fansId", IService.getService(IUserData.class).getUserId());
        params.put("attentionFansId",attentionFansId);
        Log.d("http", "url: " + url);
        Log.d("http", "params: " + params.toString());
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, params.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                // enableFocus runs before parsing, so the follow control is released whatever the
                // reply says. onResponseError does the same, keeping the two paths matched.
                getView().enableFocus();
                Log.d("TAG", "/queryColorfulFansAttentionStatus: " + data);
                JSONObject jsonObject = JSON.parseObject(data);
                if(jsonObject != null && jsonObject.getInteger("code") == 0){
                    // A non-null data object means a follow relation exists, and a null one means
                    // none. The false second argument marks this as a status check, whereas
                    // createFollow and cancelFollow pass true after a user action.
                    if(jsonObject.getJSONObject("data") != null){
                        getView().updateFocus(true, false);
                    }else{
                        getView().updateFocus(false, false);
                    }
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                getView().enableFocus();
                Log.e("TAG",String.valueOf(throwable.getMessage()));
                throwable.printStackTrace();
            }
        });


    }

    @Override
    public void cancelFollow(String anchorId) {
        String url = Api.cancelFollow();

        Map<String, String> params = new HashMap<>();
        params.put("anchorId", anchorId);

        // cancelFollow and createFollow both send anchorId with the token header from HeaderUtils
        // and differ only in the success state: here updateFocus(false, true) marks the anchor as
        // unfollowed.
        Map<String, String> headers = HeaderUtils.buildTokenHeader();
        DefaultHttpManager.getInstance().getJsonStringForDataByHeader(headers, url, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                // The control is re-enabled first, so a rejected or failed request still leaves it
                // usable. Failure paths then show a toast instead of changing the follow state.
                getView().enableFocus();
                EmptyResult result = JSON.parseObject(data, EmptyResult.class);
                if(result != null && result.getCode() == 0){
                    getView().updateFocus(false, true);
                } else {
                    getView().showToast("取消关注失败");
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                throwable.printStackTrace();
                getView().enableFocus();
                getView().showToast("取消关注主播异常");
            }
        });
    }

    @Override
    public void createFollow(String anchorId) {
        String url = Api.createFollow();

        Map<String, String> params = new HashMap<>();
        params.put("anchorId", anchorId);

        Map<String, String> headers = HeaderUtils.buildTokenHeader();
        DefaultHttpManager.getInstance().getJsonStringForDataByHeader(headers, url, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                getView().enableFocus();
                EmptyResult result = JSON.parseObject(data, EmptyResult.class);
                if(result != null && result.getCode() == 0){
                    // Success records the anchor as followed. A non-zero code shows the
                    // follow-failed toast and leaves the state unchanged.
                    getView().updateFocus(true, true);
                } else {
                    getView().showToast("关注失败");
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                throwable.printStackTrace();
                getView().enableFocus();
                getView().showToast("关注主播异常");
            }
        });
    }

    @Override
    public void createSupport(Map<String, String> params) {
        String url = Api.createSupport();
        Map<String, String> headers = HeaderUtils.buildTokenHeader();
        // The caller's params are sent unchanged with the token header. The view hears only of
        // success, and a non-zero code or a transport error leads to no view call.
        DefaultHttpManager.getInstance().getJsonStringForDataByHeader(headers, url, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                JSONObject jsonObject = JSON.parseObject(data);
                // containsKey is checked first because getInteger on a missing key gives null,
                // which the == 0 comparison would unbox.
                if(jsonObject != null && jsonObject.containsKey("code")){
                    if(jsonObject.getInteger("code") == 0) {
                        getView().createSupportSuccess();
                    }
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {

            }
        });
    }

    @Override
    public void getSupportNum(String roomId) {
        String url = Api.getSupportNum();
        Map params = new HashMap<>();
        params.put("roomId", roomId);
        Log.d("http", "url: " + url);
        Log.d("http", "params: " + params.toString());
        DefaultHttpManager.getInstance().callForStringData(1, url, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                Log.d("TAG", "/queryColorfulFansDetail: " + data);
                JSONObject jsonObject = JSON.parseObject(data);
                // Every handled outcome reports a number: the server's num on success and 0
                // otherwise. For example, code 0 with data {num: 12} gives 12, code 0 with data {}
                // gives 0, and a code of 1 gives 0.
                if(jsonObject != null && jsonObject.containsKey("code") && jsonObject.getInteger("code") == 0){
                    if(jsonObject.containsKey("data") && jsonObject.getJSONObject("data") != null){
                        JSONObject dataObject = jsonObject.getJSONObject("data");
                        if(dataObject != null && dataObject.containsKey("num")){
                            getView().getSupportNumSuccess(dataObject.getInteger("num"));
                        } else {
                            getView().getSupportNumSuccess(0);
                        }
                    } else {
                        getView().getSupportNumSuccess(0);
                    }
                } else {
                    getView().getSupportNumSuccess(0);
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                Log.e("TAG",String.valueOf(throwable.getMessage()));
                throwable.printStackTrace();
                getView().getSupportNumSuccess(0);
            }
        });

    }

    @Override
    public void getStatsInfo(Map<String, String> params) {
        String url = Api.getLiveStatsInfo();
        // Only a code 0 reply reaches getLiveStatsInfoSuccess. Other codes and transport errors
        // make no view call.
        DefaultHttpManager.getInstance().callForStringData(1, url, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                LiveRoomStatisticsResult result = JSON.parseObject(data, LiveRoomStatisticsResult.class);
                if(result != null && result.getCode() == 0){
                    getView().getLiveStatsInfoSuccess(result.getData());
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {

            }
        });
    }

    @Override
    public void getAboutInfo(String roomId,String beHaviorType) {
        String queryInteractiveData = CommonApi.queryInteractiveData();
        Map<String, String> map = new HashMap<>();
        // The room id is sent under the key docId to the interactive-data endpoint from CommonApi,
        // which is called with callForJsonData rather than callForStringData.
        map.put("docId",roomId);
        Log.d("qqqq","查询直播详情Url=="+queryInteractiveData);
        Log.d("qqqq","查询直播详情参数=="+map);
        DefaultHttpManager.getInstance().callForJsonData(1, queryInteractiveData, map, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                Log.e("TAG", "handleResponsehandleResponse==" + data);
                AboutInfoBeanModel aboutInfoBeanModel = JSON.parseObject(data, AboutInfoBeanModel.class);
                // Code 0 passes the data to getAboutInfo and a transport error passes null, while
                // a non-zero code makes no view call.
                if(aboutInfoBeanModel != null && aboutInfoBeanModel.getCode() == 0){
                    getView().getAboutInfo(aboutInfoBeanModel.getData());
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                Log.d("qqqqq","onResponseError=="+throwable.toString());
                getView().getAboutInfo(null);
            }
        });

    }
}
