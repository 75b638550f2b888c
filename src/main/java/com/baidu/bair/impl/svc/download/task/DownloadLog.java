/*
 * Writes download log lines to the shared KeyValueSink under one fixed tag. info writes at debug
 * level and error writes at error level.
 */
package com.baidu.bair.impl.svc.download.task;

import com.baidu.bair.ext.svc.BairServiceFacade;
import com.baidu.bair.ext.svc.keyvalue.KeyValueSink;

/**
 * 下载调度日志类
 *
 */
public class DownloadLog {
    private static KeyValueSink logger;

    /**
     * 调度普通日志logger
     *
     * @param log 日志内容
     */
    public static void info(String log) {
        if (logger == null) {
            // The sink is looked up on the first call to either method and then cached in the
            // static field, so both methods use the same sink.
            logger = BairServiceFacade.getInstance().getKeyValueSink();
        }
        logger.debug("Bair_UpDownload", log);
    }

    /**
     * 调度异常日志logger
     *
     * @param error 日志内容
     */
    public static void error(String error) {
        if (logger == null) {
            logger = BairServiceFacade.getInstance().getKeyValueSink();
        }
        logger.error("Bair_UpDownload", error);
    }
}
