/*
 * Computes the SHA-1 digest of a string's UTF-8 bytes and returns it as 40 lowercase hex
 * characters.
 */
package com.ixnevex.reslib.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 摘要算法
 */
public class EncryptUtils {

    /**
     * @return SHA1(小写十六进制)
     */
    public static String SHA1(String string) {
        try {
            // String.valueOf makes a null input hash the text "null" instead of throwing.
            byte[] hash = MessageDigest.getInstance("SHA-1").digest(String.valueOf(string).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(hash.length * 2);
            for (byte b : hash) {
                // Masking with 0xff keeps a negative byte positive, so -1 is written as "ff".
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Java platforms are required to provide SHA-1, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
    }
}
