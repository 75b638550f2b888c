package com.baidu.privacy.module.fileencrypt;

/**
 * a simple mutable boolean object
 */
public class BooleanFlag {
    /**
     * Mutable holder so several objects can share one flag; it has no synchronization.
     */
    private boolean value;

    public BooleanFlag(boolean bool) {
        value = bool;
    }

    public boolean isSet() {
        return value;
    }

    public void clear() {
        value = false;
    }

    public void set() {
        value = true;
    }
}
