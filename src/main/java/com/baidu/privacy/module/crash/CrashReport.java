/*
 * Holds one crash report as text values keyed by ReportField; EnumMap iterates in enum declaration
 * order, and toJson hands serialisation to CrashReportJsonUtil.
 */
package com.baidu.privacy.module.crash;

import java.util.EnumMap;

import org.json.JSONObject;

import com.baidu.privacy.module.crash.util.CrashReportJsonUtil;
import com.baidu.privacy.module.crash.util.JsonBuildException;

/**
 * The crash report data.
 */
public final class CrashReport extends EnumMap<ReportField, String> {
	
    public CrashReport() {
        super(ReportField.class);
    }

    public String getField(ReportField key) {
        return super.get(key);
    }
    
    public JSONObject toJson() throws JsonBuildException {
        return CrashReportJsonUtil.toJson(this);
    }
    
}
