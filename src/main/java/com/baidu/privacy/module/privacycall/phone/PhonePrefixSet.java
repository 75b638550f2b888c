package com.baidu.privacy.module.privacycall.phone;

import java.util.Arrays;
import java.util.HashSet;

/**
 * Five-digit IP-dialling prefixes that PhoneNumberNormalizer strips from the front of a number.
 */
class PhonePrefixSet extends HashSet<String> {

    PhonePrefixSet() {
        super(Arrays.asList("12593", "17900", "17901", "17908", "17909", "17910", "17911",
                "17950", "17951", "10193", "11808", "96688"));
    }
}
