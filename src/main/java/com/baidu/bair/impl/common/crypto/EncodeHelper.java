package com.baidu.bair.impl.common.crypto;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Text forms of strings and bytes: Base64 for the encodings, and for decodeString the lower-case
 * MD5 hex of the text, a short name-safe key that equal texts share.
 */
public final class EncodeHelper {
    private EncodeHelper() {
    }

    public static String encodeString(String value) {
        try {
            return encodeBytes(value.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    public static String decodeString(String value) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(value.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return null;
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    public static String encodeBytes(byte[] value) {
        return encodeBytesWithFlag(value, false);
    }

    public static String encodeBytesWithFlag(byte[] value, boolean isWrap) {
        return Base64.encodeToString(value, isWrap ? Base64.DEFAULT : Base64.NO_WRAP);
    }
}
