/*
 * Decides whether a report identified by a type id and a numeric or string name is due, and
 * records when it was sent. Numeric names find their rule by a ReportKeyPair and string names by a
 * ReportKey on the type alone. Each record is JSON holding the version code "v" and the time "t".
 * It is stored in the "pref_report" preferences under "<type>-<name>", which the report methods
 * write and the shouldReport methods read back.
 */
package com.baidu.privacy.modal;

import android.content.Context;

import com.baidu.privacy.util.PreferenceUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportRules {
    /**
     * Lookups rely on the key classes' equals and hashCode, so a freshly built key with the same
     * ids finds the entry.
     */
    private static Map<Object, ReportRule> rules = new HashMap<Object, ReportRule>();

    static {
        // One day is 86,400,000 ms, which still fits in an int before widening to long.
        long day = 1000 * 60 * 60 * 24;
        long day7 = day * 7;
        // A composite of version change and one-day interval fires only when the version differs
        // and a day has passed.
        rules.put(new ReportKeyPair(1010L, 1010005L), new CompositeRule(new VersionChangedRule(), new IntervalRule(day)));
        rules.put(new ReportKeyPair(1040L, 1040006L), new IntervalRule(day));
        rules.put(new ReportKeyPair(1100L, 1100002L), new ExpiryRule(day));
        rules.put(new ReportKeyPair(1080L, 1080001L), new CompositeRule(new VersionChangedRule(), new IntervalRule(day)));
        rules.put(new ReportKeyPair(1080L, 1080002L), new CompositeRule(new VersionChangedRule(), new IntervalRule(day)));
        rules.put(new ReportKeyPair(1080L, 1080003L), new CompositeRule(new VersionChangedRule(), new IntervalRule(day)));
        rules.put(new ReportKeyPair(1080L, 1080004L), new CompositeRule(new VersionChangedRule(), new IntervalRule(day)));
        rules.put(new ReportKeyPair(1180L, 1180001L), new CompositeRule(new VersionChangedRule(), new IntervalRule(day)));
        rules.put(new ReportKeyPair(1180L, 1180013L), new CompositeRule(new VersionChangedRule(), new IntervalRule(day)));
        // Keyed by type alone, for reports named by a string.
        rules.put(new ReportKey(1090L), new CompositeRule(new VersionChangedRule(), new IntervalRule(day)));
        rules.put(new ReportKey(1110L), new IntervalRule(day7));
        rules.put(new ReportKeyPair(1130L, 1130001L), new VersionChangedRule());
    }

    /**
     * Overwrites any earlier record for the same pair. A JSONException is ignored, and the old
     * record stays.
     */
    public static void reportByIds(Context context, long idType, long idName, int versionCode) {
        try {
            JSONObject json = new JSONObject();
            json.put("v", versionCode);
            json.put("t", System.currentTimeMillis());
            PreferenceUtil.putString(context, "pref_report", String.format("%d-%d", idType, idName), json.toString());
        } catch (JSONException e) {
        }
    }

    public static void reportByName(Context context, long idType, String strName, int versionCode) {
        try {
            JSONObject json = new JSONObject();
            json.put("v", versionCode);
            json.put("t", System.currentTimeMillis());
            PreferenceUtil.putString(context, "pref_report", String.format("%d-%s", idType, strName), json.toString());
        } catch (JSONException e) {
        }
    }

    /**
     * A report with no rule, or one never recorded, is due. A stored record that fails to parse
     * blocks the report. The versionCode is handed to the rule as its value.
     */
    public static boolean shouldReportIds(Context context, long idType, long idName, int versionCode) {
        ReportRule rule = rules.get(new ReportKeyPair(idType, idName));
        if (rule == null)
            return true;

        String data = PreferenceUtil.getString(context, "pref_report", String.format("%d-%d", idType, idName), "");
        if (data.isEmpty()) {
            return true;
        }

        try {
            JSONObject json = new JSONObject(data);
            return rule.matches(json, versionCode);
        } catch (JSONException e) {
        }

        return false;
    }

    /**
     * Every name of one type shares a rule, but each name has its own record.
     */
    public static boolean shouldReportName(Context context, long idType, String strName, int versionCode) {
        ReportRule rule = rules.get(new ReportKey(idType));
        if (rule == null)
            return true;

        String data = PreferenceUtil.getString(context, "pref_report", String.format("%d-%s", idType, strName), "");
        if (data.isEmpty()) {
            return true;
        }

        try {
            JSONObject json = new JSONObject(data);
            return rule.matches(json, versionCode);
        } catch (JSONException e) {
        }

        return false;
    }
}
