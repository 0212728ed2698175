/*
 * Copies a login response into stored user fields through UserInfoManager and parses third-party
 * account bindings out of a JSON response string. saveUserInfo writes each profile field and keeps
 * the existing token when the new one is empty. It then posts a LoginSuccessEvent on the default
 * EventBus. saveThirdPlatformInfo stores each qq, sina or wechat entry as JSON text under its own
 * key.
 */
package com.evterio.base.manager.userinfo;

import android.text.TextUtils;

import com.evterio.base.event.LoginSuccessEvent;
import com.evterio.base.model.UserInfo;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

public class SaveUserInfoUtils {

    public static void saveUserInfo(UserInfo info) {
        // With a null info or null data, nothing is saved and no event is posted.
        if (info != null && info.getData() != null) {
            UserInfo.DataBean userInfo = info.getData();
            UserInfoManager.saveUserId(userInfo.getId());
            UserInfoManager.saveNickName(userInfo.getName());
            UserInfoManager.savePhone(userInfo.getPhone());
            UserInfoManager.saveHeadpic(userInfo.getThumbnail());
            UserInfoManager.saveBirthday(userInfo.getBirthday());
            UserInfoManager.saveEmail(userInfo.getEmail());
            UserInfoManager.saveSex(userInfo.getSex());
            UserInfoManager.saveIdentity(userInfo.getIdentity());
            UserInfoManager.saveUserDesc(userInfo.getUserDesc());
            // An empty token is skipped rather than stored, so a response without a token keeps
            // the token already saved.
            if (!TextUtils.isEmpty(userInfo.getToken())) {
                UserInfoManager.saveToken(userInfo.getToken());
            }
            // Posted only after every field is written, so handlers can read the new values from
            // UserInfoManager.
            EventBus.getDefault().post(new LoginSuccessEvent(true));

        }
    }

    public static void saveThirdPlatformInfo(String result) {
        try {
            JSONObject rootObject = new JSONObject(result);
            // Only a code equal to the string "0" is processed; any other code leaves the stored
            // bindings untouched.
            if (rootObject.getString("code").equals("0")) {
                String data = rootObject.getString("data");

                JSONObject dataObject = new JSONObject(data);

                if (dataObject.has("thirdPartyPlatform")) {
                    String thirdPartyPlatformStr = dataObject.getString("thirdPartyPlatform");
                    JSONArray jsonArray = new JSONArray(thirdPartyPlatformStr);
                    // Sources other than qq, sina and wechat are ignored, and a later entry with
                    // the same source overwrites an earlier one. A null entry from optJSONObject
                    // throws a NullPointerException, which ends the loop through the catch;
                    // entries saved before it remain.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.optJSONObject(i);
                        String source = object.getString("source");
                        if (source.equals("qq")) {
                            UserInfoManager.saveQQLoginInfo(object.toString());
                        } else if (source.equals("sina")) {
                            UserInfoManager.saveSinaLoginInfo(object.toString());
                        } else if (source.equals("wechat")) {
                            UserInfoManager.saveWXLoginInfo(object.toString());
                        }
                    }
                }
            }
        } catch (Exception e) {

        }
    }
}
