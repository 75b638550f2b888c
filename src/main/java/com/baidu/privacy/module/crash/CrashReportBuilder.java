/*
 * Gathers the text for each crash-report field. buildReport walks the list from ReportFields and,
 * for each field, takes a string from a collector helper, a Build constant or a local formatter.
 * It stores only non-null results in a new CrashReport. Context, start date and initial
 * configuration are fixed at construction. The only state read across calls is the instance
 * customData map, which formatCustomData merges with any per-call map. The stack text and stack
 * hash are built locally by walking the throwable's cause chain.
 */
package com.baidu.privacy.module.crash;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Environment;

import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.baidu.privacy.module.crash.collector.CrashConfigUtil;
import com.baidu.privacy.module.crash.collector.DeviceFeatureUtil;
import com.baidu.privacy.module.crash.collector.DisplayUtil;
import com.baidu.privacy.module.crash.collector.DumpsysUtil;
import com.baidu.privacy.module.crash.collector.MediaCodecUtil;
import com.baidu.privacy.module.crash.collector.ReflectionUtil;
import com.baidu.privacy.module.crash.collector.SettingsUtil;
import com.baidu.privacy.module.crash.collector.ThreadUtil;
import com.baidu.privacy.module.crash.util.PackageInfoHelper;
import com.baidu.privacy.module.crash.util.SystemInfoUtil;

/**
 * Build the crash report in plain text format.
 */
public final class CrashReportBuilder {
    private final Context context;
    private final Date date;
    /**
     * May be null when INITIAL_CONFIGURATION was not selected; a null value leaves that field out
     * of the report.
     */
    private final String initialConfig;

    /**
     * Raw map; formatCustomData casts keys and values to String, so a non-String entry would throw
     * ClassCastException.
     */
    private final Map customData = new LinkedHashMap();

    public CrashReportBuilder(final Context context, final Date date,
            final String initialConfig) {
        this.context = context;
        this.date = date;
        this.initialConfig = initialConfig;
    }

    /**
     * Generates the crash data.
     * 
     * @param reportId
     *            A message placed above the stack trace.
     */
    public CrashReport buildReport(final String reportId,
            final Throwable exception, Map customData, Thread thread) {

        CrashReport crashReport = new CrashReport();

        // May be null; the two version fields then fall back to fixed text.
        PackageInfo pi = new PackageInfoHelper(context).getPackageInfo();

        // Iterate over the CrashReportFields that have been selected.

        final List<ReportField> fields = ReportFields.getReportFields();
        // List order only sets the order of collection; the EnumMap still iterates in enum order.
        for (ReportField field : fields) {
            String source = null;
            // A selected field with no case here, such as BUILD_CONFIG, falls to default and stays
            // out of the report.
            switch (field) {
            case STACK_TRACE:
                source = formatStackTrace(reportId, exception);
                break;
            case STACK_TRACE_HASH:
                source = computeStackHash(exception);
                break;
            case USER_APP_START_DATE:
                // The construction date, not the crash time; USER_CRASH_DATE below takes a fresh
                // Date when the report is built.
                source = date.toString();
                break;
            case INITIAL_CONFIGURATION:
                source = this.initialConfig;
                break;
            case CRASH_CONFIGURATION:
                source = CrashConfigUtil.getConfig(context);
                break;
            case DUMPSYS_MEMINFO:
                source = DumpsysUtil.getMeminfo();
                break;
            case PACKAGE_NAME:
                source = context.getPackageName();
                break;
            case BUILD:
                // Joins the output of two ReflectionUtil calls, one for Build and one for
                // Build.VERSION.
                source = ReflectionUtil.dumpFields(Build.class)
                        + ReflectionUtil.dumpStaticField(
                                Build.VERSION.class, "VERSION");
                break;
            case PHONE_MODEL:
                source = Build.MODEL;
                break;
            case ANDROID_VERSION:
                source = Build.VERSION.RELEASE;
                break;
            case BRAND:
                source = Build.BRAND;
                break;
            case PRODUCT:
                source = Build.PRODUCT;
                break;
            case TOTAL_MEM_SIZE:
                source = Long.toString(SystemInfoUtil.getTotalMemSize());
                break;
            case AVAILABLE_MEM_SIZE:
                source = Long.toString(SystemInfoUtil
                        .getAvailableMemSize());
                break;
            case FILE_PATH:
                source = SystemInfoUtil.getFilePath(context);
                break;
            case DISPLAY:
                source = DisplayUtil.getDisplayInfo(context);
                break;
            case USER_CRASH_DATE:
                source = new Date().toString();
                break;
            case CUSTOM_DATA:
                source = formatCustomData(customData);
                break;
            case DEVICE_FEATURES:
                source = DeviceFeatureUtil.getFeatures(context);
                break;
            case ENVIRONMENT:
                source = ReflectionUtil.dumpStaticFields(Environment.class);
                break;
            case SETTINGS_SYSTEM:
                source = SettingsUtil.getSystemSettings(context);
                break;
            case SETTINGS_SECURE:
                source = SettingsUtil.getSecureSettings(context);
                break;
            case SETTINGS_GLOBAL:
                source = SettingsUtil.getGlobalSettings(context);
                break;
            case MEDIA_CODEC_LIST:
                source = MediaCodecUtil.getCodecList();
                break;
            case THREAD_DETAILS:
                source = ThreadUtil.getThreadDetails(thread);
                break;
            case USER_IP:
                source = SystemInfoUtil.getUserIp();
                break;
            case VENDOR:
                source = Build.MANUFACTURER;
                break;
            case APP_VERSION_CODE:
                // An empty string rather than a missing field when package info is unavailable.
                source = pi != null ? Integer.toString(pi.versionCode) : "";
                break;
            case APP_VERSION_NAME:
                // Three outcomes: the real name, "not set" for a null name, or "Package info
                // unavailable" when pi is null.
                source = pi != null ? (pi.versionName != null ? pi.versionName
                        : "not set")
                        : "Package info unavailable";
                break;
            default:
                break;
            }

            // Collectors that return null leave the key absent instead of storing a null value.
            if (source != null) {
                crashReport.put(field, source);
            }
        }
        return crashReport;
    }

    private String formatCustomData(Map customData) {
        // With no per-call map, the instance map is read directly. Otherwise a HashMap copy is
        // made so the instance map is not changed. Per-call entries then override duplicate keys,
        // and output order follows the HashMap.
        Map cDatas = this.customData;
        if (customData != null) {
            cDatas = new HashMap(cDatas);
            cDatas.putAll(customData);
        }
        StringBuilder result = new StringBuilder();
        String value;
        for (String key : (Set<String>) cDatas.keySet()) {
            value = (String) cDatas.get(key);
            result.append(key).append(" = ");
            if (value != null) {
                // The regex "\n" is replaced by a literal backslash and "n", so "a" newline "b"
                // prints as a\nb and each entry stays on one "key = value" line; a null value
                // prints as "null".
                value = value.replaceAll("\n", "\\\\n");
            }
            result.append(value).append("\n");
        }
        return result.toString();
    }

    private String formatLine(String linePrefix, String line) {
        return linePrefix + line + "\n";
    }

    private String formatStackTrace(String logId, Throwable th) {
        // Every emitted line starts with "Stacks=", including the separators and the report
        // message.
        String linePrefix = "Stacks=";
        StringBuilder msg = new StringBuilder();

        if (logId != null) {
            msg.append(formatLine(linePrefix, logId));
        }
        while (th != null) {
            // The separator text already ends in "\n" and formatLine adds another, so an empty
            // line follows each separator.
            msg.append(formatLine(linePrefix,
                    "=====================================\n"));
            msg.append(formatLine(linePrefix, th.toString()));
            msg.append(formatLine(linePrefix,
                    "=====================================\n"));

            StackTraceElement[] stackTrace = th.getStackTrace();
            if (stackTrace != null) {
                int i = stackTrace.length;
                // Visits every element from index 0 to length-1; an empty trace adds only the
                // header block.
                for (int j = 0;; ++j) {
                    if (j >= i) {
                        break;
                    }
                    StackTraceElement ste = stackTrace[j];
                    msg.append(formatLine(linePrefix, "at " + ste.toString()));
                }
            }
            // Each cause gets its own separator-headed block; the loop ends when getCause returns
            // null.
            th = th.getCause();
        }
        return msg.toString();
    }

    private String computeStackHash(Throwable th) {
        StringBuilder sb = new StringBuilder();
        while (th != null) {
            // Only class and method names go in, with no line numbers or messages, so traces
            // differing only in those hash alike.
            for (StackTraceElement ste : th.getStackTrace()) {
                sb.append(ste.getClassName());
                sb.append(ste.getMethodName());
            }
            th = th.getCause();
        }
        // toHexString reads the int as unsigned, so a hash of -1 becomes "ffffffff" and positive
        // hashes have no leading zeros.
        return Integer.toHexString(sb.toString().hashCode());
    }

}
