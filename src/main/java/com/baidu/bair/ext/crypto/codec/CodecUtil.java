/*
 * Compresses and decompresses byte arrays through CodecHelper, always passing false as compress's
 * second argument.
 */
package com.baidu.bair.ext.crypto.codec;

import com.baidu.bair.impl.common.crypto.codec.CodecHelper;

public class CodecUtil {
    public static byte[] compress(byte[] data) {
        return CodecHelper.compress(data, false);
    }

    public static byte[] decompress(byte[] data) {
        return CodecHelper.decompress(data);
    }
}
