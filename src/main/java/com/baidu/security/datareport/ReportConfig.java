/*
 * Process-wide report settings, kept as strings in one map. The constructor seeds the defaults,
 * each typed getter parses the string on every call, and the setters check their input before
 * storing. The methods are synchronized on the singleton, but getConfigMap hands out the live map
 * itself.
 */
package com.baidu.security.datareport;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class ReportConfig {
    private static ReportConfig instance = new ReportConfig();
    /**
     * Every value is a decimal string except serverUrl and channel. Anything put in through
     * getConfigMap must follow this, or the numeric getters throw NumberFormatException.
     */
    private Map configMap = new HashMap();

    private ReportConfig() {
        this.configMap.put("entityLength", String.valueOf(10240));
        this.configMap.put("requestTimeout", String.valueOf(5500));
        this.configMap.put("fileCount", String.valueOf(110));
        this.configMap.put("flushInterval", String.valueOf(10800000));
        this.configMap.put("loopInterval", String.valueOf(60000));
        this.configMap.put("crashCount", String.valueOf(10));
        this.configMap.put("flushWifiInterval", String.valueOf(1800000));
        this.configMap.put("countedRecord", String.valueOf(300));
        this.configMap.put("repeatedRecord", String.valueOf(200));
        this.configMap.put("serverUrl", "http://dr.m.vendor.example/");
    }

    static ReportConfig getInstance() {
        return instance;
    }

    /**
     * Only channel and serverUrl are read from the incoming map, and other keys are ignored. Their
     * values must be Strings, or the cast throws ClassCastException.
     */
    synchronized void applyConfig(Map configs) {
        if (configs.containsKey("channel")) {
            setChannel((String) configs.get("channel"));
        }
        if (configs.containsKey("serverUrl")) {
            setServerUrl((String) configs.get("serverUrl"));
        }
    }

    synchronized Map getConfigMap() {
        return this.configMap;
    }

    synchronized int getEntityLength() {
        return Integer.valueOf((String) this.configMap.get("entityLength")).intValue();
    }

    synchronized void setRequestTimeout(int timeout) {
        // The range 1000 to 10000 is inclusive: 500 or 0 is ignored, and the previous value
        // (default 5500) stays.
        if (1000 <= timeout && 10000 >= timeout) {
            this.configMap.put("requestTimeout", String.valueOf(timeout));
        }
    }

    synchronized int getRequestTimeout() {
        return Integer.valueOf((String) this.configMap.get("requestTimeout")).intValue();
    }

    synchronized int getFileCount() {
        return Integer.valueOf((String) this.configMap.get("fileCount")).intValue();
    }

    synchronized int getFlushInterval() {
        return Integer.valueOf((String) this.configMap.get("flushInterval")).intValue();
    }

    synchronized int getFlushWifiInterval() {
        return Integer.valueOf((String) this.configMap.get("flushWifiInterval")).intValue();
    }

    synchronized int getLoopInterval() {
        return Integer.valueOf((String) this.configMap.get("loopInterval")).intValue();
    }

    synchronized int getCrashCount() {
        return Integer.valueOf((String) this.configMap.get("crashCount")).intValue();
    }

    synchronized int getRepeatedRecord() {
        return Integer.valueOf((String) this.configMap.get("repeatedRecord")).intValue();
    }

    synchronized int getCountedRecord() {
        return Integer.valueOf((String) this.configMap.get("countedRecord")).intValue();
    }

    synchronized void setServerUrl(String url) {
        if (url != null) {
            try {
                // The URL constructor only checks the syntax. A malformed value falls back to the
                // default, which parses, so the recursion stops after one level.
                new URL(url);
                this.configMap.put("serverUrl", url);
            } catch (MalformedURLException e) {
                setServerUrl("http://dr.m.vendor.example/");
                e.printStackTrace();
            }
        }
    }

    synchronized String getServerUrl() {
        return (String) this.configMap.get("serverUrl");
    }

    synchronized void setChannel(String channel) {
        if (channel != null) {
            this.configMap.put("channel", channel);
        }
    }

    synchronized String getChannel() {
        // Null until a channel has been set.
        return (String) this.configMap.get("channel");
    }
}
