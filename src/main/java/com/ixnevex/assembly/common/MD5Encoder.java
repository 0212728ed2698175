/*
 * Hashes a string as UTF-8 with MD5 and returns the 32-character lowercase hex text.
 */
package com.ixnevex.assembly.common;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5(小写十六进制)
 */
public class MD5Encoder {

    public static String encode(String string) {
        try {
            // String.valueOf turns null into "null", so a null input hashes that text rather than
            // throwing.
            byte[] hash = MessageDigest.getInstance("MD5").digest(String.valueOf(string).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(hash.length * 2);
            for (byte b : hash) {
                // The mask makes each byte a value from 0 to 255, so it prints as exactly two hex
                // digits.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
