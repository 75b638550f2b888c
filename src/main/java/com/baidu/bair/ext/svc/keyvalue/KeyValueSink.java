package com.baidu.bair.ext.svc.keyvalue;

import com.baidu.bair.ext.svc.ServiceInitializer;

/**
 * The log service: the key is the tag and the value the message.
 */
public interface KeyValueSink extends ServiceInitializer {
    void debug(String key, String value);

    void info(String key, String value);

    void warn(String key, String value);

    void error(String key, String value);
}
