/*
 * String helpers: blank and whitespace tests, stripping of leading U+00A0, a comparator that sorts
 * ASCII before other characters and then defers to a Chinese-locale Collator, splitting into a
 * set, and hex-to-byte conversion.
 */
package com.baidu.privacy.util;

import java.text.Collator;
import java.util.HashSet;
import java.util.Locale;

public class StringUtils {
    /**
     * Shared by every compareChinese call.
     */
    static Collator collator = Collator.getInstance(Locale.CHINA);

    /**
     * 判断是否为空字符串，包括null、空白都算空
     * 
     * @param str
     * @return true:是空
     */
    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

    /**
     * 判断是否为空字符串，null、空以及只含空格、制表符、换行符都算空
     * 
     * @param s
     * @return true:是空
     */
    public static boolean isWhitespaceOnly(String s) {
        if (s == null) {
            return true;
        }
        for (int i = 0, len = s.length(); i < len; i++) {
            char c = s.charAt(i);
            if (c != ' ' && c != 9 && c != 10 && c != 13) {
                return false;
            }
        }
        return true;
    }

    /**
     * 去掉开头的不换行空格(\u00a0)
     */
    public static String trimLeadingNbsp(String s) {
        if (s == null) {
            assert false;
            return "";
        }

        for (int i = 0, len = s.length(); i < len; i++) {
            char c = s.charAt(i);
            if (c != 160) {
                return s.substring(i);
            }
        }

        // Reached only for an empty string or one made entirely of U+00A0, which is returned
        // unchanged.
        return s;
    }

    /**
     * 比较中文 非汉字的在前面，汉字按拼音排列在后面
     */
    public static int compareChinese(String s1, String s2) {

        if (s1 == null || s2 == null) {
            // Either argument being null gives -1, even when both are null.
            return -1;
        }
        int i = 0;
        for (; i < s1.length(); i++)
            if ('\u00a0' != s1.charAt(i)) {
                break;
            }
        String strA1 = (i == 0) ? s1 : s1.substring(i);

        i = 0;
        for (; i < s2.length(); i++) {
            if ('\u00a0' != s2.charAt(i)) {
                break;
            }
        }
        String strA2 = (i == 0) ? s2 : s2.substring(i);

        strA1 = strA1.trim();
        strA2 = strA2.trim();

        char[] chrsA1 = strA1.toCharArray();
        char[] chrsA2 = strA2.toCharArray();
        // Scans the shared prefix up to the first differing character. At the first index where
        // one character is ASCII (below 0x80) and the other is not, the ASCII side sorts first.
        // For example, "a1" against "中" gives -1 at index 0.
        for (i = 0; i < chrsA1.length && i < chrsA2.length; i++) {
            if (chrsA1[i] < 0X80 && chrsA2[i] >= 0X80) {
                return -1; // 英文的排在汉字前面
            }
            if (chrsA1[i] >= 0X80 && chrsA2[i] < 0X80) {
                return 1; // 英文的排在汉字前面
            }
            if (chrsA1[i] != chrsA2[i]) {
                break;
            }
        }

        // Equal prefixes, or a first difference between two ASCII or two non-ASCII characters,
        // fall through to the Chinese-locale collator on the stripped, trimmed strings.
        return collator.compare(strA1, strA2);

    }

    static public HashSet splitToSet(String str, String sign) {
        // sign is a regular expression, so "." or "|" must be escaped; duplicate pieces collapse
        // into one set entry.
        String[] ret = str.split(sign);
        HashSet set = new HashSet();

        if (ret == null) {
            set = null;
        } else {
            for (int i = 0; i < ret.length; i++)
                set.add(ret[i]);
        }

        return set;
    }

    public static byte[] hexToBytes(String comp) {
        int len = comp.length();
        int byteLen = len / 2;

        byte[] ret = null;
        // True only when the length is odd.
        if (len - byteLen != byteLen) {
            ret = new byte[byteLen + 1];
            String str = comp.substring(len - 1, len);
            // An odd trailing digit becomes the high nibble of an extra last byte. For example,
            // "abc" gives {0xAB, 0xC0}.
            ret[byteLen] = Byte.decode("0x" + str);
            ret[byteLen] <<= 4;

        } else {
            ret = new byte[byteLen];
        }

        for (int i = 0; i < len / 2; i++) {
            String str = comp.substring(2 * i, 2 * i + 1);
            ret[i] = Byte.decode("0x" + str);
            ret[i] <<= 4;
            str = comp.substring(2 * i + 1, 2 * i + 2);
            // Each pair is the high digit shifted left four bits plus the low digit. Byte
            // arithmetic wraps, so "ff" yields -1.
            ret[i] += Byte.decode("0x" + str);

        }

        return ret;
    }
}
