/*
 * Severity passed with each message to DsLog.log.
 */
package com.baidu.dscoreservice;

public enum LogLevel {

    DEBUG_INFO,

    DEBUG_WARNING,

    DEBUG_ERROR

}
