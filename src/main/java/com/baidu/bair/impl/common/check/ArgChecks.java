package com.baidu.bair.impl.common.check;

import java.security.InvalidParameterException;

/**
 * Argument checks of the public service calls; each throws InvalidParameterException.
 */
public final class ArgChecks {
    private ArgChecks() {
    }

    public static void checkNotNull(Object value) {
        if (value == null) {
            throw new InvalidParameterException("argument is null");
        }
    }

    public static void checkNotEmpty(String value) {
        if (value == null || value.length() == 0) {
            throw new InvalidParameterException("argument is null or empty");
        }
    }

    /**
     * A network type mask must allow at least one type.
     */
    public static void checkNetType(int mask) {
        if (mask <= 0) {
            throw new InvalidParameterException("invalid network type mask " + mask);
        }
    }

    public static void checkRange(long value, long min, long max) {
        if (value < min || value > max) {
            throw new InvalidParameterException(value + " is out of [" + min + ", " + max + "]");
        }
    }
}
