/*
 * Forwards string and byte-array encoding to EncodeHelper without change; decoding is offered only
 * for strings, not for byte arrays.
 */
package com.baidu.bair.ext.crypto;

import com.baidu.bair.impl.common.crypto.EncodeHelper;

public class EncodeUtil {
    public static String encodeString(String value) {
        return EncodeHelper.encodeString(value);
    }

    public static String decodeString(String value) {
        return EncodeHelper.decodeString(value);
    }

    public static String encodeBytes(byte[] value) {
        return EncodeHelper.encodeBytes(value);
    }

    public static String encodeBytesWithFlag(byte[] value, boolean isWrap) {
        return EncodeHelper.encodeBytesWithFlag(value, isWrap);
    }
}
