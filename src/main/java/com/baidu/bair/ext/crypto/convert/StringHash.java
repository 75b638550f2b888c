/*
 * hash returns the input exactly as UrlEncoder.encode produces it, with no hashing step of its
 * own.
 */
package com.baidu.bair.ext.crypto.convert;

import com.baidu.bair.impl.util.UrlEncoder;

public class StringHash {
    public static String hash(String input) {
        return UrlEncoder.encode(input);
    }
}
