/*
 * Builds request header maps: one with only the login token, and one with the app signature fields
 * plus the token. Each buildSignHeader call gets its own nonce and timestamp from
 * generateHeaderParams. Unlike EncryptRequestUtil, nothing is kept between calls.
 */
package com.evterio.base.utils;

import android.text.TextUtils;

import com.evterio.base.manager.userinfo.UserInfoManager;
import com.evterio.base.onair.OnAirConsts;

import java.util.HashMap;
import java.util.Map;

/**
 * 请求头。
 *
 * buildTokenHeader()：{"Authentication": 登录 token}，token 为 UserInfoManager 存在 "TOKEN" 下的值，
 *   没有 token 时为空表。返回可修改的 HashMap，调用方会继续 put。
 * generateHeaderParams()：应用签名参数
 *   appId     = OnAirConsts.APP_CODE
 *   nonce     = 16 位小写十六进制随机串
 *   timestamp = 当前毫秒时间戳
 *   sign      = MD5("appId=" + appId + "&nonce=" + nonce + "&timestamp=" + timestamp + "&secret=" + OnAirConsts.APP_SECRECT)，
 *               32 位小写十六进制
 * buildSignHeader()：上面四个参数作请求头 appId / nonce / timestamp / sign，有 token 时再加 Authentication。
 *   用于 getAuthToken 刷新 token。
 */
public class HeaderUtils {

    private static final String TOKEN_HEADER = "Authentication";

    /**
     * Holds the four signed values. timestamp stays numeric here and becomes a string only when it
     * is put into a header.
     */
    public static class HeaderParams {
        public String nonce;
        public long timestamp;
        public String appId;
        public String sign;
    }

    public static Map<String, String> buildTokenHeader() {
        Map<String, String> header = new HashMap<>();
        String token = UserInfoManager.getToken();
        // An empty token is treated like a missing one, so no empty Authentication entry is ever
        // added.
        if (!TextUtils.isEmpty(token)) {
            header.put(TOKEN_HEADER, token);
        }
        return header;
    }

    public static Map<String, String> buildSignHeader() {
        HeaderParams params = generateHeaderParams();
        Map<String, String> header = new HashMap<>();
        header.put("appId", params.appId);
        header.put("nonce", params.nonce);
        header.put("timestamp", String.valueOf(params.timestamp));
        header.put("sign", params.sign);
        String token = UserInfoManager.getToken();
        if (!TextUtils.isEmpty(token)) {
            header.put(TOKEN_HEADER, token);
        }
        return header;
    }

    public static HeaderParams generateHeaderParams() {
        HeaderParams params = new HeaderParams();
        params.appId = OnAirConsts.APP_CODE;
        params.nonce = EncryptRequestUtil.newNonce();
        // The timestamp is read once and used for both the signed string and the header, so the
        // two always carry the same value.
        params.timestamp = System.currentTimeMillis();
        // The fields are joined in the fixed order appId, nonce, timestamp, secret; for example,
        // nonce 0123456789abcdef at 1000 ms signs
        // appId=<code>&nonce=0123456789abcdef&timestamp=1000&secret=<secret>.
        params.sign = MD5.Md5("appId=" + params.appId
                + "&nonce=" + params.nonce
                + "&timestamp=" + params.timestamp
                + "&secret=" + OnAirConsts.APP_SECRECT);
        return params;
    }
}
