/*
 * Writes network messages to the framework log service under the tag "Bair_HttpNetwork", fetching
 * the sink lazily on first use; info logs at the sink's debug level and debug logs at its error
 * level.
 */
package com.baidu.bair.impl.svc.httpnetwork.stats;

import com.baidu.bair.ext.svc.keyvalue.KeyValueSink;
import com.baidu.bair.impl.svc.framework.ServiceFramework;

public class HttpNetworkLogger {
    private static KeyValueSink logger;

    public static void info(final String value) {
        if (logger == null) {
            logger = ServiceFramework.getInstance().getLogService();
        }

        logger.debug("Bair_HttpNetwork", value);
    }

    public static void debug(final String line) {
        if (logger == null) {
            logger = ServiceFramework.getInstance().getLogService();
        }

        logger.error("Bair_HttpNetwork", line);
    }
}
