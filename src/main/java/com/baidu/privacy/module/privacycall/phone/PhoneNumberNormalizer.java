/*
 * Reduces a phone number to a comparable form by removing whitespace, then a leading +86 or 0086,
 * then a five-character prefix found in PhonePrefixSet. Null and empty input are returned
 * unchanged.
 */
package com.baidu.privacy.module.privacycall.phone;

import java.util.Set;

public class PhoneNumberNormalizer {

    private static final Set prefixSet = new PhonePrefixSet();
    
    public static String normalizePhoneNumber(String phoneNumber) {
        if (phoneNumber == null || phoneNumber.isEmpty()) {
            return phoneNumber;
        }
        // 移除所有空白字符
        String normalized = phoneNumber.replaceAll("\\s*", "");
        
        // 如果号码前面有0086或者+86，移除之
        if (normalized.startsWith("+86") || normalized.startsWith("0086")) {
            // The first '6' is the last character of either prefix, so +8613800138000 becomes
            // 13800138000.
            int index = normalized.indexOf('6');
            normalized = normalized.substring(index + 1);
        }
        
        // 如果号码前5位是集合中的前缀，移除之
        if (normalized.length() > 5 && prefixSet.contains(normalized.substring(0, 5))) {
            normalized = normalized.substring(5);
        }
        
        return normalized;
    }
}
