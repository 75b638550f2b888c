package com.baidu.privacy.module.crash;

/**
 * The fields a crash report may hold (ReportFields chooses which are collected). CrashReport, an
 * EnumMap, keeps them in this order.
 */
public enum ReportField {
    APP_VERSION_CODE,
    APP_VERSION_NAME,
    PACKAGE_NAME,
    FILE_PATH,
    PHONE_MODEL,
    BRAND,
    PRODUCT,
    VENDOR,
    ANDROID_VERSION,
    BUILD,
    TOTAL_MEM_SIZE,
    AVAILABLE_MEM_SIZE,
    BUILD_CONFIG,
    CUSTOM_DATA,
    STACK_TRACE,
    STACK_TRACE_HASH,
    INITIAL_CONFIGURATION,
    CRASH_CONFIGURATION,
    DISPLAY,
    USER_APP_START_DATE,
    USER_CRASH_DATE,
    DUMPSYS_MEMINFO,
    DEVICE_FEATURES,
    ENVIRONMENT,
    SETTINGS_SYSTEM,
    SETTINGS_SECURE,
    SETTINGS_GLOBAL,
    MEDIA_CODEC_LIST,
    THREAD_DETAILS,
    USER_IP
}
