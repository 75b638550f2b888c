package com.baidu.sw.crypto;

import java.security.GeneralSecurityException;

import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the maker's closed crypto helper used by the report packets (not the original):
 * AES/ECB/PKCS5 with this stand-in's own key; decrypt is for the report-server stand-in.
 */
public final class Cipher {
    private static final SecretKeySpec KEY = new SecretKeySpec("sw-report-cipher".getBytes(), "AES");

    private Cipher() {
    }

    /** Size of the encrypted form of a plain text of the given byte length. */
    public static int encryptedLength(int length) {
        return (length / 16 + 1) * 16;
    }

    public static byte[] encrypt(String text) {
        return run(javax.crypto.Cipher.ENCRYPT_MODE, text.getBytes());
    }

    public static byte[] decrypt(byte[] data) {
        return run(javax.crypto.Cipher.DECRYPT_MODE, data);
    }

    private static byte[] run(int mode, byte[] data) {
        try {
            javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, KEY);
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
