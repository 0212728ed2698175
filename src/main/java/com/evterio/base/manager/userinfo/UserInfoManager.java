/*
 * Stores and reads the signed-in user's profile fields, third-party login data and token as
 * key/value entries through the SpManager singleton. Each field has its own private key constant.
 * Getters return an empty string, or 0 for identity, when nothing is stored. clearUserInfo blanks
 * the profile by writing empty values rather than removing keys.
 */
package com.evterio.base.manager.userinfo;

import android.content.Context;
import android.text.TextUtils;

import com.evterio.base.business.ImageSizeUtils;
import com.evterio.base.manager.sp.SpManager;

public class UserInfoManager {
    private static Context sContext;
    /**
     * These values are the stored key names; renaming a value makes existing stored data
     * unreachable.
     */
    private static final String FONTSIZE = "FONTSIZE";
    private static final String PHONE = "PHONE";
    private static final String QQLOGIN = "QQLOGIN";
    private static final String WXLOGIN = "WXLOGIN";
    private static final String SINALOGIN = "SINALOGIN";
    private static final String USERID = "USERID";
    private static final String USERDESC = "USERDESC";
    private static final String HEADPIC = "HEADPIC";
    private static final String NICKNAME = "NICKNAME";
    private static final String BIRTHDAY = "BIRTHDAY";
    private static final String SEX = "SEX";
    private static final String IDENTITY = "IDENTITY";
    private static final String EMAIL = "EMAIL";
    private static final String ROLE = "ROLE";
    private static final String LEVEL = "LEVEL";
    private static final String CLUELEVEL = "CLUELEVEL";
    private static final String TEMP_NAME = "TEMP_NAME";
    private static final String TOKEN = "TOKEN";

    public static void init(Context context) {
        // Keeps the application context rather than the context passed in, so an Activity given
        // here is not retained.
        sContext = context.getApplicationContext();
    }

    public static String getFontsize() {
        return getString(FONTSIZE, "");
    }

    public static void saveFontsize(String fontsize) {
        saveString(FONTSIZE, fontsize);
    }

    public static String getPhone() {
        return getString(PHONE, "");
    }

    public static void savePhone(String phone) {
        saveString(PHONE, phone);
    }

    public static void saveQQLoginInfo(String qqLogin) {
        saveString(QQLOGIN, qqLogin);
    }

    public static String getQQLoginInfo() {
        return getString(QQLOGIN, "");
    }

    public static void saveWXLoginInfo(String wxLogin) {
        saveString(WXLOGIN, wxLogin);
    }

    public static String getWXLoginInfo() {
        return getString(WXLOGIN, "");
    }

    public static void saveSinaLoginInfo(String sinaLogin) {
        saveString(SINALOGIN, sinaLogin);
    }

    public static String getSinaLoginInfo() {
        return getString(SINALOGIN, "");
    }

    public static String getUserId() {
        return getString(USERID, "");
    }

    public static void saveUserId(String userId) {
        saveString(USERID, userId);
    }

    public static String getUserDesc() {
        return getString(USERDESC, "");
    }

    public static void saveUserDesc(String userDesc) {
        saveString(USERDESC, userDesc);
    }

    public static String getHeadpic() {
        // Returns the stored value passed through ImageSizeUtils.loadOtherImg with argument 0,
        // rather than the raw string that saveHeadpic stored.
        return ImageSizeUtils.loadOtherImg(getString(HEADPIC, ""),0);
    }

    public static void saveHeadpic(String headpic) {
        saveString(HEADPIC, headpic);
    }

    public static String getNickName() {
        return getString(NICKNAME, "");
    }

    public static void saveNickName(String nickName) {
        saveString(NICKNAME, nickName);
    }

    public static String getBirthday() {
        return getString(BIRTHDAY, "");
    }

    public static void saveBirthday(String birthday) {
        saveString(BIRTHDAY, birthday);
    }

    public static String getSex() {
        return getString(SEX, "");
    }

    public static void saveSex(String sex) {
        saveString(SEX, sex);
    }

    public static int getIdentity() {
        // Identity is the only profile field stored as an int; 0 is returned when none is stored.
        return getInt(IDENTITY, 0);
    }

    public static void saveIdentity(int identity) {
        saveInt(IDENTITY, identity);
    }


    public static String getEmail() {
        return getString(EMAIL, "");
    }

    public static void saveEmail(String email) {
        saveString(EMAIL, email);
    }

    public static void saveRole(String role) {
        saveString(ROLE, role);
    }

    public static String getRole() {
        return getString(ROLE, "");
    }

    public static void saveLevel(String level) {
        saveString(LEVEL, level);
    }

    public static String getLevel() {
        return getString(LEVEL, "");
    }

    public static void saveClueLevel(String level) {
        saveString(CLUELEVEL, level);
    }

    public static String getClueLevel() {
        return getString(CLUELEVEL, "");
    }

    public static void saveTempName(String tempName) {
        saveString(TEMP_NAME, tempName);
    }

    public static String getTempName() {
        return getString(TEMP_NAME, "");
    }

    private static boolean getBoolean(String key, boolean defValue) {
        return SpManager.getInstance().get(key, defValue);
    }

    private static void saveBoolean(String key, boolean value) {
        SpManager.getInstance().set(key, value);
    }

    private static int getInt(String key, int defValue) {
        return SpManager.getInstance().get(key, defValue);
    }

    private static void saveInt(String key, int value) {
        SpManager.getInstance().set(key, value);
    }

    /**
     * The long and string helpers are public, so other code can write its own keys into the same
     * store. Such keys must not match the constants above, or they would overwrite profile data.
     */
    public static long getLong(String key, long defValue) {
        return SpManager.getInstance().get(key, defValue);
    }

    public static void saveLong(String key, long value) {
        SpManager.getInstance().set(key, value);
    }

    public static String getString(String key, String defValue) {
        return SpManager.getInstance().get(key, defValue);
    }

    public static void saveString(String key, String value) {
        SpManager.getInstance().set(key, value);
    }



    /**清除用户登陆信息**/
    public static void clearUserInfo() {
        // Writes empty strings instead of removing entries, so the getters afterwards return ""
        // just as for keys that were never set. Fontsize, identity and temp name are not touched,
        // so they keep their values through a clear.
        saveHeadpic("");
        savePhone("");
        saveBirthday("");
        saveEmail("");
        saveNickName("");
        saveSex("");
        saveUserId("");
        saveQQLoginInfo("");
        saveWXLoginInfo("");
        saveSinaLoginInfo("");
        saveRole("");
        saveLevel("");
        saveClueLevel("");
        saveUserDesc("");
        saveToken("");
    }

    public static void saveToken(String token) {
        // Unlike the other savers, which call set, the token is written through
        // SpManager.setCommit.
        SpManager.getInstance().setCommit(TOKEN, token);
    }

    public static String getToken() {
        // A null or empty stored token becomes "", so callers never receive null.
        return TextUtils.isEmpty(SpManager.getInstance().get(TOKEN)) ? "" : SpManager.getInstance().get(TOKEN);
    }
}
