package com.baidu.privacy.module.crash;

import java.util.Arrays;
import java.util.List;

/*
 * abstract crash report fields.
 * 
 */
public class ReportFields {
    // All possible fields to be used in a report.
    private static ReportField[] FIELDS_ALL = new ReportField[] {
            ReportField.USER_APP_START_DATE, ReportField.USER_CRASH_DATE,
            ReportField.USER_IP, ReportField.APP_VERSION_CODE,
            ReportField.APP_VERSION_NAME, ReportField.PACKAGE_NAME,
            ReportField.FILE_PATH, ReportField.PHONE_MODEL, ReportField.BRAND,
            ReportField.PRODUCT, ReportField.VENDOR,
            ReportField.ANDROID_VERSION, ReportField.BUILD,
            ReportField.BUILD_CONFIG, ReportField.CUSTOM_DATA,
            ReportField.STACK_TRACE, ReportField.INITIAL_CONFIGURATION,
            ReportField.CRASH_CONFIGURATION, ReportField.DISPLAY,
            ReportField.DUMPSYS_MEMINFO, ReportField.TOTAL_MEM_SIZE,
            ReportField.AVAILABLE_MEM_SIZE, ReportField.DEVICE_FEATURES,
            ReportField.ENVIRONMENT, ReportField.SETTINGS_SYSTEM,
            ReportField.SETTINGS_SECURE, ReportField.SETTINGS_GLOBAL, };

    // Minimal set of report fields.
    private static ReportField[] FIELDS_MINIMAL = new ReportField[] {
            ReportField.BUILD, ReportField.STACK_TRACE, };

    /**
     * Get the fields to be included in a report.
     * 
     * @return A list of ReportField enum entries identifying the fields to be
     *         included in a report.
     */
    public static List getReportFields() {
        // Arrays.asList wraps FIELDS_ALL without copying, so the list is fixed-size and set()
        // writes through to the array. Fields not listed here are never collected by the builder,
        // and CrashHandler captures INITIAL_CONFIGURATION only if it is listed.
        return Arrays.asList(FIELDS_ALL);
    }
}
