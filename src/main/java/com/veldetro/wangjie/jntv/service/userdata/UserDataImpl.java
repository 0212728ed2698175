/*
 * Provides the app's user-data service as a lazily created singleton. Most identity and profile
 * queries read UserInfoManager, and device-derived ids and guest names are used when no user is
 * stored. querySpeakStatus asks the server for the current user's status. On some error codes, or
 * when data is missing, it calls getAuthToken, which fetches a signed token, saves it and runs
 * querySpeakStatus again; the shared count field caps this loop. loginOut sends a token-clearing
 * request and clears local user info without waiting for the reply.
 */
package com.veldetro.wangjie.jntv.service.userdata;

import android.text.TextUtils;
import android.util.Log;

import com.evterio.base.RippleApi;
import com.evterio.base.business.CommonApi;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.manager.userinfo.UserInfoManager;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.CallBack;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.utils.ApplicationUtils;
import com.evterio.base.utils.HeaderUtils;
import com.evterio.live.utils.DeviceUtils;
import com.evterio.usercenter.network.Api;
import com.evterio.usercenter.widget.timeselector.Utils.TextUtil;
import com.veldetro.wangjie.jntv.model.UserInfoResult;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 说明：用户信息服务
 */

public class UserDataImpl implements IUserData {
    /**
     * Cached guest id; empty means not yet computed, so getUserId fills it on the first guest call
     * and reuses it afterwards.
     */
    private String DEFAULT_USERID = "";
    private UserDataImpl() {

    }

    public static UserDataImpl getInstance() {
        return UserDataImplHolder.INSTANCE;
    }

    /**
     * Holder idiom: INSTANCE is built when getInstance first touches this class, and JVM class
     * initialization runs that construction once.
     */
    private static class UserDataImplHolder {
        public static final UserDataImpl INSTANCE = new UserDataImpl();
    }

    @Override
    public boolean isAdmin() {
        return false;
    }

    @Override
    public boolean isLogined() {
        // Being logged in depends only on a non-empty stored user id, not on any token.
        return !TextUtils.isEmpty(UserInfoManager.getUserId());
    }

    @Override
    public String getUserId() {
        if (isLogined()){
            return UserInfoManager.getUserId();
        }else {
            if (TextUtils.isEmpty(DEFAULT_USERID)){
                // Tries the IMEI up to five times; if every attempt is empty, the pass with i == 4
                // sets "maanshan" followed by the current epoch milliseconds, so the field is not
                // left empty.
                for (int i = 0; i < 5; i++) {
                    DEFAULT_USERID = ApplicationUtils.getImei(RippleApi.getInstance().getContext());
                    if (!TextUtil.isEmpty(DEFAULT_USERID)){
                        break;
                    }
                    if (i == 4){
                        DEFAULT_USERID = "maanshan"+System.currentTimeMillis();
                    }
                }
            }
            return DEFAULT_USERID;
        }
    }

    @Override
    public void updateUserInfo() {

    }

    @Override
    public String getUserHead() {
        return UserInfoManager.getHeadpic();
    }

    @Override
    public String getNickName() {
        // Order of preference is stored nickname, then stored temp name, then a freshly derived
        // five-character suffix, which is saved so later calls take the temp-name branch.
        if (TextUtils.isEmpty(UserInfoManager.getNickName())){
            String tempName = UserInfoManager.getTempName();
            if (TextUtils.isEmpty(tempName)){
                String phoneId = DeviceUtils.getPhoneDeviceId();
                // Empty device ids, or ids of five characters or fewer, fall back to the last five
                // digits of the current milliseconds, e.g. a time ending in 12345 gives
                // "游客-12345".
                if (TextUtils.isEmpty(phoneId) || phoneId.length() <= 5){
                    String timeStr = String.valueOf(System.currentTimeMillis());
                    String substring = timeStr.substring(timeStr.length() - 5);
                    UserInfoManager.saveTempName(substring.toLowerCase());
                    return "游客-"+substring;
                }else {
                    // The returned name keeps the original case, but the saved copy is uppercased:
                    // for device id "ab12cd9f" this call returns "游客-2cd9f" and later calls return
                    // "游客-2CD9F".
                    String substring = phoneId.substring(phoneId.length() - 5);
                    UserInfoManager.saveTempName(substring.toUpperCase());
                    return "游客-"+substring;
                }
            }else {
                return "游客-"+tempName;
            }
        }else {
            return UserInfoManager.getNickName();
        }

    }

    @Override
    public String getEmail() {
        return UserInfoManager.getEmail();
    }

    @Override
    public String getSexy() {
        return UserInfoManager.getSex();
    }

    @Override
    public String getBirthday() {
        return UserInfoManager.getBirthday();
    }

    @Override
    public String getPhoneNum() {
        return UserInfoManager.getPhone();
    }

    @Override
    public String getSinaLoginInfo() {
        return UserInfoManager.getSinaLoginInfo();
    }

    @Override
    public String getWXLoginInfo() {
        return UserInfoManager.getWXLoginInfo();
    }

    @Override
    public String getQQLoginInfo() {
        return UserInfoManager.getQQLoginInfo();
    }

    @Override
    public String getUserDesc() {
        return UserInfoManager.getUserDesc();
    }

    @Override
    public String getToken() {
        if (TextUtils.isEmpty(UserInfoManager.getToken())){
            // With no stored token, the device id is returned in its place; exitLogin then sends
            // that value as the Authentication header.
            return DeviceUtils.getPhoneDeviceId();
        }else {
            Log.d("2tokennnnnnn=====", "getToken=====");
            return UserInfoManager.getToken();
        }
    }

    @Override
    public int getIdentity() {
        return UserInfoManager.getIdentity();
    }

    /**
     * Retry counter shared across querySpeakStatus and getAuthToken calls; set to 1 on a
     * successful status reply and to 0 when the retry limit stops the loop.
     */
    private int count = 1;
    @Override
    public void querySpeakStatus(CallBack callBack) {
        String requestUrl = CommonApi.queryFansById();
        Map<String,String> params = new HashMap<>();
        params.put("id", IService.getService(IUserData.class).getUserId());
        DefaultHttpManager.getInstance().callForJsonData(1, requestUrl, params, new DefaultHttpCallback<UserInfoResult>() {
            @Override
            public void handleResponse(UserInfoResult result) {
                // Code 0 with data reports status == 1 as the first flag, then clears local user
                // info if isDel is "1". Code 0 without data is treated like 1003. Other codes and
                // network errors produce no callback.
                if (result != null && result.getCode() == 0) {
                    if(callBack != null){
                        if (result.getData() != null) {
                            count = 1;
                            callBack.status(result.getData().getStatus() == 1, false);
                            if ("1".equals(result.getData().getIsDel())){
                                UserInfoManager.clearUserInfo();
                            }
                        } else {
                            getAuthToken(1003,callBack);
                        }
                    }
                } else if (result != null && (result.getCode() == 10000 || result.getCode() == 1003 || result.getCode() == 1001)) {
                    getAuthToken(result.getCode(),callBack);
                }
            }

            @Override
            public void onResponseError(Throwable t) {

            }
        });
    }

    @Override
    public void loginOut() {
        // exitLogin reads the token while building its header before clearUserInfo runs, so this
        // order sends the current token rather than the fallback device id.
        exitLogin();
        UserInfoManager.clearUserInfo();
    }

    private void exitLogin() {
        String loginOutUrl = Api.cleanToken();
        Map<String,String> headerMap = new HashMap<>();
        headerMap.put("Authentication", IService.getService(IUserData.class).getToken());
        DefaultHttpManager.getInstance().callForStringData(1, loginOutUrl, headerMap, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String result) {
                Log.d("qqq54555", "退出登录====="+result);
            }

            @Override
            public void onResponseError(Throwable t) {

            }
        });
    }


    @Override
    public String getClueLevel() {
        return null;
    }

    @Override
    public String getLevel() {
        return null;
    }

    private void getAuthToken(int commentCode, CallBack callBack){
        // 重试次数达到上限后停止重新获取token
        if (count == 4){
            if ((commentCode == 1001 || commentCode == 1003) && callBack != null){
                callBack.status(false, true);
            }
            count = 0;
            return;
        }else {
            count++;
        }
        String url = com.evterio.live.network.Api.getAuthToken();
        // Signed headers come from HeaderUtils, and the request carries no parameters.
        Map<String, String> reqWithSig = HeaderUtils.buildSignHeader();
        DefaultHttpManager.getInstance().getJsonStringForDataByHeader(reqWithSig, url, null, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // On code 0 the token is saved under "TOKEN" and the status query is retried
                    // with the same callback. Any other code ends the loop. A JSON parse error is
                    // only printed and sends no callback.
                    if (jsonObject.getInt("code") == 0){
                        JSONObject data = jsonObject.getJSONObject("data");
                        String token = data.getString("token");
                        SpManager.getInstance().setCommit("TOKEN", token);
                        querySpeakStatus(callBack);
                    }else {
                        if ((commentCode == 1001 || commentCode == 1003) && callBack != null){
                            callBack.status(false, true);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onResponseError(Throwable t) {

            }
        });
    }
}
