/*
 * Signs request parameters and keeps the timestamp and nonce of the last signature in static
 * fields, so request headers can carry values that match it. getEncryptParamStr must run before
 * getTimestamp and getNonce are read for the same request. All three are synchronized, but another
 * thread signing in between would replace the stored pair. newNonce is also used by AESMd5Util and
 * HeaderUtils.
 */
package com.evterio.base.utils;

import com.evterio.base.onair.OnAirConsts;

import java.security.SecureRandom;
import java.util.Map;
import java.util.TreeMap;

/**
 * 短信验证码等接口的请求签名，放在请求头 XY-Signature / XY-Timestamp / XY-Nonce 中。
 *
 * 方案：
 *   nonce     = 16 位小写十六进制随机串（每次 getEncryptParamStr 生成一个）
 *   待签串    = 参数按键名升序拼成 "k1=v1&k2=v2..."（值为 null 时按空串）
 *               + "&timestamp=" + timestamp + "&nonce=" + nonce + "&secret=" + OnAirConsts.APP_SECRECT
 *   签名      = MD5(待签串 UTF-8)，32 位小写十六进制
 * getTimestamp() / getNonce() 返回最近一次签名所用的 timestamp（毫秒）与 nonce，
 * 调用方先签名、再取这两个值放进请求头。
 */
public class EncryptRequestUtil {

    /**
     * One SecureRandom shared by every nonce drawn in the app.
     */
    private static final SecureRandom RANDOM = new SecureRandom();
    private static long lastTimestamp;
    private static String lastNonce;

    /**
     * @param params    参与签名的参数，与请求体中的字段一致
     * @param timestamp 毫秒时间戳
     */
    public static synchronized String getEncryptParamStr(Map<String, ?> params, long timestamp) throws Exception {
        lastTimestamp = timestamp;
        lastNonce = newNonce();
        return sign(params, timestamp, lastNonce);
    }

    /**
     * 最近一次签名的时间戳（毫秒）；还没有签过名时为当前时间
     */
    public static synchronized long getTimestamp() {
        // 0 means nothing has been signed yet. The value set here is then returned by later calls
        // until the next signing replaces it.
        if (lastTimestamp == 0) {
            lastTimestamp = System.currentTimeMillis();
        }
        return lastTimestamp;
    }

    /**
     * 最近一次签名的随机串
     */
    public static synchronized String getNonce() {
        if (lastNonce == null) {
            lastNonce = newNonce();
        }
        return lastNonce;
    }

    static String sign(Map<String, ?> params, long timestamp, String nonce) {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            // Copying into a TreeMap sorts keys in case-sensitive String order, so {b=2, A=1, a=3}
            // signs as A=1&a=3&b=2. A null key makes the copy throw.
            for (Map.Entry<String, ?> entry : new TreeMap<String, Object>(params).entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                // Values are added through their toString, so non-string values appear exactly as
                // their toString prints them.
                sb.append(entry.getKey()).append('=').append(entry.getValue() == null ? "" : entry.getValue());
            }
        }
        // The separator is added only when at least one parameter was written, so null or empty
        // params give a string that starts at timestamp=.
        if (sb.length() > 0) {
            sb.append('&');
        }
        sb.append("timestamp=").append(timestamp)
                .append("&nonce=").append(nonce)
                .append("&secret=").append(OnAirConsts.APP_SECRECT);
        return MD5.Md5(sb.toString());
    }

    static String newNonce() {
        // 8 random bytes give 16 hex characters.
        byte[] bytes = new byte[8];
        RANDOM.nextBytes(bytes);
        return MD5.toHex(bytes);
    }
}
