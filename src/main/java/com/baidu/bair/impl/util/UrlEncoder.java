package com.baidu.bair.impl.util;

import java.io.UnsupportedEncodingException;

/**
 * Percent-encodes what may not stand in a url (spaces, non-ASCII) and keeps the scheme, host,
 * separators and existing escapes as they are.
 */
public final class UrlEncoder {
    private static final String KEEP = "-._~:/?#[]@!$&'()*+,;=%";

    private UrlEncoder() {
    }

    public static String encode(String url) {
        if (url == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        try {
            for (byte b : url.getBytes("UTF-8")) {
                int c = b & 0xff;
                if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
                        || (c < 0x80 && KEEP.indexOf(c) >= 0)) {
                    sb.append((char) c);
                } else {
                    sb.append('%').append(Character.toUpperCase(Character.forDigit(c >> 4, 16)))
                            .append(Character.toUpperCase(Character.forDigit(c & 0xf, 16)));
                }
            }
        } catch (UnsupportedEncodingException e) {
            return url;
        }
        return sb.toString();
    }
}
