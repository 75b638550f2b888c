/*
 * Static box settings: key bytes and their length, a mutable version, and a padded length equal to
 * 1024 minus the key length.
 */
package com.baidu.privacy.common;

/** SafeBoxConfig */
public class SafeBoxConfig {

    public static final byte[] KEY = "exampleSafeStrongBox".getBytes();
    public static final int KEY_LENGTH = KEY.length;
    public static BoxVersion version = BoxVersion.VER1_0;
    public static final int PADDED_LENGTH = 1024 - KEY_LENGTH;

    public static String getDefaultPassword() {
        return "<PLACEHOLDER_KEY>";
    }
}
