/*
 * Keeps the signed-in user's profile as one JSON string in shared preferences, where the UserInfo
 * constant is both the file name and the key. saveUserInfo writes the string, and getUserInfo
 * reads it back, either raw or parsed with fastjson into an instance. isLogin checks that the
 * parsed userid is non-empty. loginOut overwrites the entry with an empty JSON object and
 * broadcasts a SignOut action.
 */
package com.ixnevex.model.user;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.ixnevex.reslib.interfaces.IUserInfo;
import com.ixnevex.reslib.shared.AppSharePreference;

import java.util.HashMap;
import java.util.Map;

public class UserInfo implements IUserInfo {
    public static final String Platform = "platform";
    /**
     * This constant names the preferences file and is also the single key under which the JSON
     * string is saved.
     */
    public static final String UserInfo = "UserInfo";

    /**
     * Strings start empty rather than null, so a blank instance reports isLogin false and its
     * getters return empty text.
     */
    protected String userid = "", username = "", nickname = "", mobile = "",
            avatar = "", userauth = "", token = "", birthday = "", realName = "";
    protected int redites, groupId, collectionCount, sex,partystatus;
    protected String platform;
    protected int integral_status_comment, integral_status_read,
            integral_status_share;
    protected String rongyunToken;
    protected boolean registrationToday;

    public int getPartystatus() {
        return partystatus;
    }

    public void setPartystatus(int partystatus) {
        this.partystatus = partystatus;
    }
    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public int getIntegral_status_comment() {
        return integral_status_comment;
    }

    public void setIntegral_status_comment(int integral_status_comment) {
        this.integral_status_comment = integral_status_comment;
    }

    public int getIntegral_status_read() {
        return integral_status_read;
    }

    public void setIntegral_status_read(int integral_status_read) {
        this.integral_status_read = integral_status_read;
    }

    public int getIntegral_status_share() {
        return integral_status_share;
    }

    public void setIntegral_status_share(int integral_status_share) {
        this.integral_status_share = integral_status_share;
    }

    public String getRongyunToken() {
        return rongyunToken;
    }

    public void setRongyunToken(String rongyunToken) {
        this.rongyunToken = rongyunToken;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getRedites() {
        return redites;
    }

    public void setRedites(int redites) {
        this.redites = redites;
    }

    public String getUserauth() {
        return userauth;
    }

    public void setUserauth(String userauth) {
        this.userauth = userauth;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getCollectionCount() {
        return collectionCount;
    }

    public void setCollectionCount(int collectionCount) {
        this.collectionCount = collectionCount;
    }

    public boolean isRegistrationToday() {
        return registrationToday;
    }

    public void setRegistrationToday(boolean registrationToday) {
        this.registrationToday = registrationToday;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    private static final long serialVersionUID = 5340158961508427362L;

    /**
     * This returns the preferences key name, not any stored user data.
     */
    public static String getUserinfo() {
        return UserInfo;
    }

    /**
     * Returns the stored JSON text unchanged, or null when nothing is saved; the extra arguments
     * are never read.
     */
    public static String getUserInfo(Context context, Object... info) {
        String result = null;
        Map<String, ? extends Object> map = AppSharePreference.getSharedData(
                UserInfo, context);
        if (map != null && map.containsKey(UserInfo)) {
            result = String.valueOf(map.get(UserInfo));
        }
        return result;
    }

    /**
     * A blank instance comes back when no entry is saved or when parsing throws, so a parse
     * failure looks the same as a signed-out user. Fields absent from the JSON keep their
     * defaults.
     */
    public static UserInfo getUserInfo(Context context) {
        UserInfo info = null;
        Map<String, ? extends Object> map = AppSharePreference.getSharedData(
                UserInfo, context);
        if (map != null && map.containsKey(UserInfo)) {
            String json = String.valueOf(map.get(UserInfo));
            try {
                info = JSONObject.parseObject(json, UserInfo.class);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(UserInfo, e.getMessage());
                info = new UserInfo();
            }
        } else {
            info = new UserInfo();
        }
        return info;
    }

    /**
     * fastjson serializes through the getters, giving the same JSON form that getUserInfo parses
     * back.
     */
    @Override
    public String toString() {
        return JSONObject.toJSONString(this);
    }

    /**
     * Stores the org.json text. A null object is ignored, which leaves the previous entry in
     * place.
     */
    public static void saveUserInfo(org.json.JSONObject info, Context context) {
        if (info != null) {
            Map<String, String> map = new HashMap<String, String>();
            map.put(UserInfo, info.toString());
            AppSharePreference.saveData(UserInfo, map, context);
        }
    }

    /**
     * Null or empty text is ignored. Any other text replaces the saved entry unchecked, so
     * malformed JSON only shows up later as a blank instance from getUserInfo.
     */
    public static void saveUserInfo(String info, Context context) {
        if (!TextUtils.isEmpty(info)) {
            Map<String, String> map = new HashMap<String, String>();
            map.put(UserInfo, info);
            AppSharePreference.saveData(UserInfo, map, context);
        }
    }

    /**
     * 用户是否登录
     */
    public static boolean isLogin(Context context) {
        UserInfo userInfo = getUserInfo(context);
        return userInfo.isLogin();
    }

    /**
     * Being signed in depends only on a non-empty userid; the token and other fields are not
     * checked.
     */
    public boolean isLogin() {
        return !TextUtils.isEmpty(userid);
    }

    /**
     * 用户退出
     */
    public static void loginOut(Context context) {
        // "{}" is non-empty, so it passes the save check, and parsing it gives an instance with an
        // empty userid, so isLogin is false afterwards. The SignOut broadcast is sent after
        // saveData returns.
        saveUserInfo("{}", context);
        Intent it = new Intent();
        it.setAction("SignOut");
        context.sendBroadcast(it);
    }

}
