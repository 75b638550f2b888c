package com.baidu.privacy.module.crash.util;

import com.baidu.privacy.module.crash.CrashReport;
import com.baidu.privacy.module.crash.ReportField;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns a crash report into JSON: one member per field, named as the field. The fields the
 * collectors write as "key=value" lines become objects of those keys; the others stay text.
 */
public final class CrashReportJsonUtil {
    private CrashReportJsonUtil() {
    }

    public static JSONObject toJson(CrashReport report) throws JsonBuildException {
        JSONObject json = new JSONObject();
        try {
            for (Map.Entry<ReportField, String> entry : report.entrySet()) {
                ReportField field = entry.getKey();
                if (isStructured(field)) {
                    json.put(field.name(), linesToJson(entry.getValue()));
                } else {
                    json.put(field.name(), entry.getValue());
                }
            }
        } catch (JSONException e) {
            throw new JsonBuildException("Could not build the JSON of the crash report", e);
        }
        return json;
    }

    private static boolean isStructured(ReportField field) {
        switch (field) {
        case BUILD:
        case BUILD_CONFIG:
        case INITIAL_CONFIGURATION:
        case CRASH_CONFIGURATION:
        case DISPLAY:
        case DEVICE_FEATURES:
        case ENVIRONMENT:
        case SETTINGS_SYSTEM:
        case SETTINGS_SECURE:
        case SETTINGS_GLOBAL:
            return true;
        default:
            return false;
        }
    }

    /** "key=value" lines to an object; a line without '=' becomes a key with the value true. */
    private static JSONObject linesToJson(String content) throws JSONException {
        JSONObject json = new JSONObject();
        for (String line : content.split("\n")) {
            String trimmed = line.trim();
            if (trimmed.length() == 0) {
                continue;
            }
            int equals = trimmed.indexOf('=');
            if (equals < 0) {
                json.put(trimmed, true);
            } else {
                json.put(trimmed.substring(0, equals).trim(), trimmed.substring(equals + 1).trim());
            }
        }
        return json;
    }
}
