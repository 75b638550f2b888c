package com.baidu.bair.ext.svc.report;

/**
 * Queues reports for one identifier; priority is the allowed network type mask.
 */
public interface ReportCallback {
    void report(JsonReport report, int priority);

    void setChecker(CommandChecker checker);
}
