package com.baidu.bair.impl.svc.config;

/**
 * Told when a setting whose key it registered for (by prefix) changes.
 */
public interface KeyChangeListener {
    void onChange(String key, String value);
}
