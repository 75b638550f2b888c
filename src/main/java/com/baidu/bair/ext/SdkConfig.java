/*
 * Holds settings that an SDK caller builds up before use. Most setters return the same instance so
 * that calls can be chained. getBaseUrl works out the server address each time it is called, from
 * the explicit URL and the test flag, so once a non-null URL is set the test flag no longer
 * affects it.
 */
package com.baidu.bair.ext;

import android.content.Context;

public class SdkConfig {
    private Context context = null;
    private Boolean enabled;
    private Boolean testMode;
    private Boolean debug;
    private int logLevel;
    private int logType;
    private String baseUrl;

    /**
     * Defaults are debug off, log level 4, log type 2, enabled, and production URL.
     */
    public SdkConfig(Context context) {
        this.debug = false;
        this.logLevel = 4;
        this.logType = 2;
        this.enabled = true;
        this.testMode = false;
        // Only the application context is kept, so the config never holds on to an Activity; a
        // null context throws a NullPointerException here.
        this.context = context.getApplicationContext();
    }

    public Boolean isTestMode() {
        return this.testMode;
    }

    public SdkConfig setTestMode(Boolean testMode) {
        this.testMode = testMode;
        return this;
    }

    /**
     * The server address; one set with setBaseUrl takes the place of the built-in ones.
     */
    public String getBaseUrl() {
        if (this.baseUrl != null) {
            return this.baseUrl;
        }
        // With no explicit URL, the test flag chooses: true gives the test host, false the
        // production host.
        if (this.testMode) {
            return "http://s.mqa.example/";
        } else {
            return "https://s.m.example/";
        }
    }

    public SdkConfig setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        return this;
    }

    public Boolean isEnabled() {
        return enabled;
    }

    /**
     * Unlike the other setters, this returns nothing and cannot be chained.
     */
    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public Boolean isDebug() {
        return debug;
    }

    public SdkConfig setDebug(Boolean debug) {
        this.debug = debug;
        return this;
    }

    public int getLogLevel() {
        return logLevel;
    }

    public SdkConfig setLogLevel(int logLevel) {
        this.logLevel = logLevel;
        return this;
    }

    public int getLogType() {
        return logType;
    }

    public SdkConfig setLogType(int logType) {
        this.logType = logType;
        return this;
    }

    public Context getContext() {
        return context;
    }
}
