/*
 * Logging helpers that tag error and info messages with a LogLevel and pass them to log.
 */
package com.baidu.dscoreservice;

public class DsLog {

    public static void log(String info, LogLevel level) {
        // 不输出任何日志
    }

    public static void logError(String info) {
        DsLog.log(info, LogLevel.DEBUG_ERROR);
    }

    public static void logInfo(String info) {
        DsLog.log(info, LogLevel.DEBUG_INFO);
    }

}
