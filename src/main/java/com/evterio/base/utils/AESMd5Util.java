/*
 * Produces the encrypted phone number and the login/registration signature, both derived from the
 * app code and secret in OnAirConsts. The signing method and getNonce share one static nonce and
 * are both synchronized. A caller that signs and then reads getNonce gets the matching pair,
 * provided no other thread signs in between.
 */
package com.evterio.base.utils;

import android.util.Base64;

import com.evterio.base.onair.OnAirConsts;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 手机号加密与登录/注册接口签名（请求头 YS-Signature / YS-Timestamp / YS-Nonce）。
 *
 * Encrypt(明文)：
 *   AES/CBC/PKCS5Padding，密钥 = MD5(OnAirConsts.APP_SECRECT 的 UTF-8) 的 16 个原始字节（AES-128），
 *   IV = MD5(OnAirConsts.APP_CODE 的 UTF-8) 的 16 个原始字节，明文按 UTF-8，
 *   结果为标准 Base64（不换行）。
 * getEncryptParamStr(timeMillis)：
 *   nonce = 16 位小写十六进制随机串（每次调用生成一个）
 *   签名  = MD5("appCode=" + APP_CODE + "&timestamp=" + timeMillis + "&nonce=" + nonce + "&secret=" + APP_SECRECT)，
 *           32 位小写十六进制
 * getNonce() 返回最近一次签名所用的 nonce；YS-Timestamp 由调用方填同一个 timeMillis。
 */
public class AESMd5Util {

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static String lastNonce;

    public static String Encrypt(String content) throws Exception {
        // Key and IV are derived again on each call, but both are fixed for a given app, so the
        // same plaintext always gives the same Base64 output.
        SecretKeySpec key = new SecretKeySpec(MD5.digest(OnAirConsts.APP_SECRECT), "AES");
        IvParameterSpec iv = new IvParameterSpec(MD5.digest(OnAirConsts.APP_CODE));
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key, iv);
        // A null plaintext is encrypted as the empty string instead of throwing.
        byte[] encrypted = cipher.doFinal((content == null ? "" : content).getBytes(UTF8));
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }

    public static synchronized String getEncryptParamStr(long timeMillis) throws Exception {
        // A fresh nonce is drawn for every signature and kept so getNonce can return it for the
        // YS-Nonce header.
        lastNonce = EncryptRequestUtil.newNonce();
        return MD5.Md5("appCode=" + OnAirConsts.APP_CODE
                + "&timestamp=" + timeMillis
                + "&nonce=" + lastNonce
                + "&secret=" + OnAirConsts.APP_SECRECT);
    }

    public static synchronized String getNonce() {
        // If nothing has been signed yet, a fresh nonce is made and kept. It matches no signature
        // until getEncryptParamStr runs, which then replaces it.
        if (lastNonce == null) {
            lastNonce = EncryptRequestUtil.newNonce();
        }
        return lastNonce;
    }
}
