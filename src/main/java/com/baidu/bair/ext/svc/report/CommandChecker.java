package com.baidu.bair.ext.svc.report;

/**
 * Decides whether reports of a command id may be sent.
 */
public interface CommandChecker {
    boolean check(int cmdId);
}
