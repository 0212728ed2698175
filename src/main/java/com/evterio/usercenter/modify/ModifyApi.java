/*
 * Sends one change to the current user's profile. It builds a JSON body with the user id from
 * IUserData plus the changed field, and posts it to Api.updateFansById through DefaultHttpManager;
 * the result goes to the caller's callback.
 */
package com.evterio.usercenter.modify;

import android.util.Log;

import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.usercenter.network.Api;

import org.json.JSONObject;

public class ModifyApi {

    public static void modifyUserInfo(String type, String value, DefaultHttpCallback<String> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            IUserData iUserData = IService.getService(IUserData.class);
            jsonObject.put("id", iUserData.getUserId());
            // For "thirdPartyPlatform" the value must be a JSON string; its nickname, thumbnail
            // and sex are copied into top-level fields, and the whole parsed object is nested
            // under the type key. Any other type is sent as a plain string under its own key.
            if (type.equals("thirdPartyPlatform")) {
                JSONObject valueJson = new JSONObject(value);
                jsonObject.put("name", valueJson.getString("nickname"));
                jsonObject.put("thumbnail", valueJson.getString("thumbnail"));
                jsonObject.put("sex", valueJson.getString("sex"));
                jsonObject.put("registerSource", OnAirConsts.REGISTER_SOURCE);
                jsonObject.put(type, valueJson);
            } else {
                jsonObject.put(type, value);
            }
        } catch (Exception e) {

        }
        Log.e("http",Api.updateFansById());
        Log.e("params", jsonObject.toString());
        DefaultHttpManager.getInstance().postJsonStringForData(2, Api.updateFansById(), jsonObject.toString(), callback);
    }
}
