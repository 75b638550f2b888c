/*
 * Static cipher settings: a mutable version, key bytes, key length, and the remainder of a
 * 1024-byte block after the key.
 */
package com.baidu.privacy.common;

public class StrongBoxConfig {
    //cipher version
    public static CipherVersion version = CipherVersion.VER1_0;

    public static final byte[] KEY = "exampleSafeStrongBox".getBytes();
    public static final int KEY_LENGTH = KEY.length;

    public static final int PADDED_LENGTH = 1024 - KEY_LENGTH;
}
