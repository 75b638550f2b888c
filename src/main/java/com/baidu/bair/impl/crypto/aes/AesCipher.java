/*
 * Encrypts and decrypts byte arrays with AES in ECB mode with PKCS5 padding, using a key that
 * buildKey derives from a fixed 16-byte table on every call. Each public method builds its own
 * Cipher, so the two share no state and need no call order. Any checked cryptographic exception is
 * printed and turned into a null return.
 */
package com.baidu.bair.impl.crypto.aes;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {

    /**
     * 加密
     */
    public static byte[] encrypt(byte[] src) {
        try {
            // A new Cipher per call means concurrent callers never share one instance, since a
            // Cipher object holds per-operation state.
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE,
                    new SecretKeySpec(buildKey().getBytes(), "AES"));
            // doFinal pads to a multiple of 16 bytes, so an empty input yields one 16-byte block
            // and a 20-byte input yields 32 bytes.
            byte[] result = cipher.doFinal(src);
            return result;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        }
        // Reached only after one of the caught exceptions, so callers must check for null.
        return null;
    }

    /**
     * 解密
     */
    public static byte[] decrypt(byte[] encrypted) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(buildKey().getBytes(),
                    "AES"));
            // Input whose length is not a multiple of 16 raises IllegalBlockSizeException, and
            // padding that does not check out after decryption raises BadPaddingException; both
            // end in the null below.
            byte[] result = cipher.doFinal(encrypted);
            return result;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 生成密钥
     */
    private static String buildKey() {

        byte[] sourceBytes = new byte[] {
                (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte)
                        0x00, (byte) 0x00,
                (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte)
                        0x00, (byte) 0x00,
                (byte) 0x00, (byte) 0x00
        };

        // The output is the same length as the table, 16 bytes.
        byte[] keyBytes = new byte[sourceBytes.length];

        // swap the high and low nibble of every byte
        for (int i = 0; i < sourceBytes.length; i++) {
            // For a byte 0xAB, sign extension gives 0xFFFFFFAB; the left shift leaves a low byte
            // of 0xB0, the right shift masked by 0x0F gives 0x0A, and the OR cast to a byte is
            // 0xBA. The mask keeps sign extension from filling the high nibble for negative bytes.
            keyBytes[i] = (byte) (sourceBytes[i] << 4 | sourceBytes[i] >> 4 & 0x0F);
        }

        // Callers turn this string back into bytes with getBytes, so the key bytes they actually
        // use are whatever this default-charset decode and re-encode produce.
        return new String(keyBytes);
    }
}
