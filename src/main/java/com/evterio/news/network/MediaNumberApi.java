/*
 * Sends follow and unfollow requests for one media account, whose id is fixed at construction, and
 * reports each outcome to an optional DataListener. Both calls post a JSON body through
 * DefaultHttpManager, built from the current user's id, the company id and the target id, then
 * read the response in the callback. A follow succeeds on code 0; an unfollow also needs data
 * equal to 1. Successes go through updateFocusStatus with the new follow state, failures go to
 * focusFail or cancelFocusFail, and each listener call is skipped when no listener is set.
 */
package com.evterio.news.network;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.CommonApi;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;

public class MediaNumberApi {
    /**
     * This is the id of the account being followed, sent as attentionFansId in both requests.
     */
    private String mediaNumId;
    /**
     * The listener may stay null. It is read when the response arrives, so a listener set after a
     * request starts still receives that request's result.
     */
    private DataListener dataListener;

    public MediaNumberApi(String mediaNumId){
        this.mediaNumId=mediaNumId;
    }

    public interface DataListener{
        void focusStatus(boolean success ,boolean isFocus);
        void focusFail();
        void cancelFocusFail();
    }

    public void setDataListener(DataListener dataListener){
        this.dataListener=dataListener;
    }

    /**
     * This is only called with isSuccess true, and isFocus carries the new state: true after a
     * follow, false after an unfollow.
     */
    private void updateFocusStatus(boolean isSuccess,boolean isFocus){
        if(dataListener!=null){
            dataListener.focusStatus(isSuccess,isFocus);
        }
    }

    public void addFocus(){
        String url= CommonApi.attention();
        JSONObject params=new JSONObject();
        // The user id is fetched from the IUserData service at call time, so the body carries
        // whichever user is current when addFocus runs.
        params.put("fansId", IService.getService(IUserData.class).getUserId());
        params.put("companyId", OnAirConsts.COMPANY_ID);
        params.put("attentionFansId",mediaNumId);
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, params.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void onResponseError(Throwable T) {
                T.printStackTrace();
                if(dataListener!=null){
                    dataListener.focusFail();
                }
            }

            @Override
            public void handleResponse(String response) {
                JSONObject object =JSON.parseObject(response);
                // A body that parses to null, or any code other than 0, is reported as focusFail;
                // the data field is not checked for a follow.
                if(object==null || object.getInteger("code")!=0){
                    if(dataListener!=null){
                        dataListener.focusFail();
                    }
                }else{
                    updateFocusStatus(true ,true);
                }
            }
        });
    }

    public void cancelFocus(){
        // The body is the same as in addFocus, posted to the unsubscribe URL instead, with
        // failures reported through cancelFocusFail.
        String url= CommonApi.unsubscribe();
        JSONObject params=new JSONObject();
        params.put("fansId", IService.getService(IUserData.class).getUserId());
        params.put("companyId", OnAirConsts.COMPANY_ID);
        params.put("attentionFansId",mediaNumId);
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, params.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void onResponseError(Throwable T) {
                T.printStackTrace();
                if(dataListener!=null){
                    dataListener.cancelFocusFail();
                }
            }

            @Override
            public void handleResponse(String response) {
                JSONObject object =JSON.parseObject(response);
                if(object==null || object.getInteger("code")!=0){
                    if(dataListener!=null){
                        dataListener.cancelFocusFail();
                    }
                }else{
                    // An unfollow needs both code 0 and data equal to 1. A missing data field
                    // counts as a failure; a missing code would still throw while unboxing.
                    if(Integer.valueOf(1).equals(object.getInteger("data"))){
                        updateFocusStatus(true ,false);
                    }else  if(dataListener!=null){
                        dataListener.cancelFocusFail();
                    }
                }
            }
        });
    }
}
