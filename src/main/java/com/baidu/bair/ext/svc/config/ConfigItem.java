package com.baidu.bair.ext.svc.config;

/**
 * A changed setting: hash 0 or 1 sets value, 2 removes the key.
 */
public class ConfigItem {
    public int hash;
    public String value;
}
