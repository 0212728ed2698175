/*
 * Computes MD5 digests of UTF-8 strings, either as raw bytes (AESMd5Util uses these as key and IV)
 * or as lowercase hex text (used for the signatures).
 */
package com.evterio.base.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要。
 * 方案：MD5(字符串的 UTF-8 字节)，结果为 32 位小写十六进制。null 按空串处理。
 */
public class MD5 {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    public static String Md5(String str) {
        return toHex(digest(str == null ? "" : str));
    }

    /** 原始 16 字节摘要 */
    static byte[] digest(String str) {
        // Unlike Md5, a null argument is not replaced here and throws on getBytes.
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            return md.digest(str.getBytes(Charset.forName("UTF-8")));
        } catch (NoSuchAlgorithmException e) {
            // Rethrown unchecked, so callers of Md5 and digest need no try block.
            throw new IllegalStateException(e);
        }
    }

    static String toHex(byte[] bytes) {
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // Writes the high nibble first, and & 0x0f drops the sign bits after the shift; for
            // example, byte 0xA5 (-91) gives (-91 >> 4) & 15 = 10, which is 'a', followed by 5,
            // which is '5'.
            out[i * 2] = HEX[(bytes[i] >> 4) & 0x0f];
            out[i * 2 + 1] = HEX[bytes[i] & 0x0f];
        }
        return new String(out);
    }
}
