/*
 * Exposes encryption and decryption of byte arrays as static calls that pass the key string, IV
 * string and data straight to CipherHelper and return its result. Every checked javax.crypto and
 * java.security exception it throws reaches the caller unchanged, so callers must handle key,
 * padding and algorithm failures themselves.
 */
package com.baidu.bair.ext.crypto;

import com.baidu.bair.impl.common.crypto.CipherHelper;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public final class CipherUtil {
    public static byte[] encrypt(
            String keyString,
            String ivString,
            byte[] data
    ) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

        return CipherHelper.encrypt(keyString, ivString, data);
    }

    public static byte[] decrypt(
            String keyString,
            String ivString,
            byte[] data
    ) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

        return CipherHelper.decrypt(keyString, ivString, data);
    }
}
