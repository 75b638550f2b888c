/*
 * Turns any uncaught exception in the app into a crash report. getInstance lazily creates one
 * handler per process, and its constructor prepares a CrashReportBuilder with the creation time
 * and, when that field is selected, the configuration at startup. install records the existing
 * default handler and puts this one in its place, so getInstance and then install must run before
 * crashes can be captured. On a crash, uncaughtException builds the report, adds the log buffer,
 * sends the JSON through DataReporter and, in debug builds, writes it to a file. It may then
 * switch the app entry setting and finally hands the exception to the recorded handler.
 */
package com.baidu.privacy.module.crash;

import android.app.Application;

import com.baidu.privacy.module.crash.collector.CrashConfigUtil;
import com.baidu.privacy.module.crash.util.JsonBuildException;
import com.baidu.privacy.module.crash.util.SystemInfoUtil;
import com.baidu.privacy.util.AppSettings;
import com.baidu.privacy.util.DebugUtil;
import com.baidu.privacy.util.FileUtils;
import com.baidu.privacy.util.LogBuffer;
import com.baidu.privacy.util.StoragePaths;
import com.baidu.security.datareport.DataReporter;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    /**
     * Created on the first getInstance call with that call's Application; Application arguments on
     * later calls are ignored.
     */
    private static CrashHandler instance;
    private final Application application;

    private final CrashReportBuilder reportBuilder;
    /**
     * The handler that was the default before install; each crash is forwarded to it after
     * reporting.
     */
    private Thread.UncaughtExceptionHandler defaultHandler;

    // Report Handler
    CrashHandler(Application application) {
        this.application = application;

        String initialConfiguration = null;
        // Snapshot taken at construction so the report can set the startup configuration beside
        // the one read at crash time.
        if (ReportFields.getReportFields().contains(
                ReportField.INITIAL_CONFIGURATION)) {
            initialConfiguration = CrashConfigUtil.getConfig(this.application);
        }

        // This moment becomes USER_APP_START_DATE, so the start date is when the handler was
        // created.
        Date startDate = new Date();
        this.reportBuilder = new CrashReportBuilder(this.application, startDate,
                initialConfiguration);
    }

    /**
     * Synchronized so two threads racing on the first call cannot build two handlers.
     */
    public static synchronized CrashHandler getInstance(Application application) {
        if (instance == null) {
            instance = new CrashHandler(application);
        }
        return instance;
    }

    public void install() {
        // Without this guard a second install would record this handler as its own default, and
        // forwarding would recurse.
        if (this.defaultHandler == null) {
            this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        }
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        boolean changeEntry = false;

        // Passing null custom data means only the builder's own custom map is formatted.
        CrashReport crashReport = reportBuilder.buildReport(
                "Report requested by developer", ex, null, thread);

        try {
            JSONObject reportJson = crashReport.toJson();
            // The buffered log text is added under the "log" key, outside the ReportField map.
            reportJson.put("log", LogBuffer.dump());

            if (null != reportJson) {
                final DataReporter reporter = DataReporter.getInstance();
                reporter.reportJson(1000, 1000001, reportJson);
                saveToFile(reportJson);
            }
        } catch (JsonBuildException ee) {

        } catch (JSONException e) {

        } finally {
            // If ISBLANKDOORON is "TRUE", the entry changes when the type is NORMAL; otherwise it
            // changes when the type is CALCULATE. Being in finally, this runs even when a JSON
            // exception was caught.
            changeEntry = AppSettings.getInstance().getSetting(application, "ISBLANKDOORON")
                    .equals("TRUE") ? (AppSettings.getInstance()
                    .getSetting(application, "APP_ENTRY_TYPE")
                    .equals("APP_ENTRY_TYPE_NORMAL")) : (AppSettings
                    .getInstance()
                    .getSetting(application, "APP_ENTRY_TYPE")
                    .equals("APP_ENTRY_TYPE_CALCULATE"));

            if (changeEntry) {
                AppSettings.getInstance().changeAppEntry();
            }
        }

        // Forwarding comes last so reporting and the entry change finish before the previous
        // handler acts.
        if (this.defaultHandler != null) {
            this.defaultHandler.uncaughtException(thread, ex);
        }
    }

    /**
     * Writes only when debug is enabled, to a file in the logs directory named by a 14-digit
     * timestamp followed by "crash.trace"; write errors are swallowed.
     */
    public void saveToFile(JSONObject reportJson) {
        if (DebugUtil.isEnabled()) {
            String _logFileName = SystemInfoUtil.formatDate("yyyyMMddHHmmss",
                    new Date())
                    + "crash.trace";

            File file = FileUtils.getChildFile(StoragePaths.LOGS, _logFileName);
            PrintWriter pw = null;
            try {
                pw = new PrintWriter(new BufferedWriter(new FileWriter(file)));
                // An indent of 4 pretty-prints nested JSON, four spaces per level.
                pw.println(reportJson.toString(4));
            } catch (Exception ee) {

            } finally {
                FileUtils.closeQuietly(pw);
            }
        }
    }
}
