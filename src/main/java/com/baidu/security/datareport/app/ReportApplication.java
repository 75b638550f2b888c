package com.baidu.security.datareport.app;

import android.app.Application;

import com.baidu.security.datareport.DataReporter;

/**
 * Base Application of an app that reports: starts and binds the report service in every process,
 * so records made before the binding are queued by DataReporter and handed on once it connects.
 */
public class ReportApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        DataReporter.getInstance().init(this);
    }
}
