/*
 * Background task that walks a map of AppItem values and files usage reports. For each app it
 * reports event 1110 with whether its lock type is 4. For two named packages it also reports event
 * 1090 as present, with a "1:" prefix. After the loop, either of the two that was not seen is
 * reported as absent, with a "0:" prefix. Each report is sent only if ReportRules.shouldReportName
 * allows it and is then recorded with ReportRules.reportByName.
 */
package com.baidu.privacy.controler;

import android.os.AsyncTask;

import com.baidu.privacy.module.appmgr.manager.AppItem;
import com.baidu.privacy.modal.ReportRules;
import com.baidu.privacy.util.AppSettings;
import com.baidu.privacy.util.Logger;
import com.baidu.security.datareport.DataReporter;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class DataReportTask extends AsyncTask {
    /**
     * The presence flags are instance fields that are never reset; AsyncTask runs an instance
     * once, so each run starts with both false.
     */
    private boolean mPrivacyReported = false;
    private boolean strongboxReported = false;

    @Override
    protected Object doInBackground(Object[] objs) {
        // Only the first map passed in is read; calling with no maps throws
        // ArrayIndexOutOfBoundsException.
        return reportAppStates((HashMap[]) objs);
    }

    protected Boolean reportAppStates(HashMap... hashMaps) {
        for (Iterator iterator = hashMaps[0].entrySet().iterator(); iterator.hasNext();) {
            Map.Entry entry = (Map.Entry) iterator.next();
            Logger.verbose(DataReportTask.class.getSimpleName(), "i am doing the datareport....");
            String packageName = ((AppItem) entry.getValue()).packageName;
            int lockType = ((AppItem) entry.getValue()).lockType;
            // Lock type 4 counts as locked; every other value counts as unlocked.
            boolean isLocked = lockType == 4;
            if (ReportRules.shouldReportName(AppMain.getInstance(), 1110L, packageName, isLocked ? 1 : 0)) {
                // A locked app sends Integer 1, an unlocked one sends "0:" plus its package name,
                // e.g. "0:com.example.app".
                DataReporter.getInstance().report(1110, new Object[]{Integer.valueOf(1110001), isLocked ? Integer.valueOf(1) : "0:" + packageName});
                // The raw lockType is recorded here while the check above used 0 or 1, e.g.
                // lockType 2 is checked as 0 but recorded as 2.
                ReportRules.reportByName(AppMain.getInstance(), 1110L, packageName, lockType);
            }
            AppSettings.getInstance();
            if (packageName.equals("com.qihoo360.mobilesafe.strongbox")) {
                // Set whenever the package is present, even if its report is suppressed, so the
                // absence report after the loop is skipped.
                this.strongboxReported = true;
                AppSettings.getInstance();
                // Value 1 marks the package as installed.
                if (ReportRules.shouldReportName(AppMain.getInstance(), 1090L, "com.qihoo360.mobilesafe.strongbox", 1)) {
                    DataReporter instance = DataReporter.getInstance();
                    Object[] objArr = new Object[2];
                    objArr[0] = Integer.valueOf(1090001);
                    StringBuilder append = new StringBuilder().append("1:");
                    AppSettings.getInstance();
                    objArr[1] = append.append("com.qihoo360.mobilesafe.strongbox").toString();
                    instance.report(1090, objArr);
                    AppSettings.getInstance();
                    ReportRules.reportByName(AppMain.getInstance(), 1090L, "com.qihoo360.mobilesafe.strongbox", 1);
                }
            }
            AppSettings.getInstance();
            if (packageName.equals("com.ijinshan.mPrivacy")) {
                this.mPrivacyReported = true;
                AppSettings.getInstance();
                if (ReportRules.shouldReportName(AppMain.getInstance(), 1090L, "com.ijinshan.mPrivacy", 1)) {
                    DataReporter instance2 = DataReporter.getInstance();
                    Object[] objArr2 = new Object[2];
                    objArr2[0] = Integer.valueOf(1090001);
                    StringBuilder append2 = new StringBuilder().append("1:");
                    AppSettings.getInstance();
                    objArr2[1] = append2.append("com.ijinshan.mPrivacy").toString();
                    instance2.report(1090, objArr2);
                    AppSettings.getInstance();
                    ReportRules.reportByName(AppMain.getInstance(), 1090L, "com.ijinshan.mPrivacy", 1);
                }
            }
        }
        // Reaches the absence report only when the package never appeared in the map; value 0
        // marks it as missing.
        if (!this.strongboxReported) {
            AppSettings.getInstance();
            if (ReportRules.shouldReportName(AppMain.getInstance(), 1090L, "com.qihoo360.mobilesafe.strongbox", 0)) {
                DataReporter instance3 = DataReporter.getInstance();
                Object[] objArr3 = new Object[2];
                objArr3[0] = Integer.valueOf(1090001);
                StringBuilder append3 = new StringBuilder().append("0:");
                AppSettings.getInstance();
                objArr3[1] = append3.append("com.qihoo360.mobilesafe.strongbox").toString();
                instance3.report(1090, objArr3);
                AppSettings.getInstance();
                ReportRules.reportByName(AppMain.getInstance(), 1090L, "com.qihoo360.mobilesafe.strongbox", 0);
            }
        }
        // Same absence check for the second package, independent of the first.
        if (!this.mPrivacyReported) {
            AppSettings.getInstance();
            if (ReportRules.shouldReportName(AppMain.getInstance(), 1090L, "com.ijinshan.mPrivacy", 0)) {
                DataReporter instance4 = DataReporter.getInstance();
                Object[] objArr4 = new Object[2];
                objArr4[0] = Integer.valueOf(1090001);
                StringBuilder append4 = new StringBuilder().append("0:");
                AppSettings.getInstance();
                objArr4[1] = append4.append("com.ijinshan.mPrivacy").toString();
                instance4.report(1090, objArr4);
                AppSettings.getInstance();
                ReportRules.reportByName(AppMain.getInstance(), 1090L, "com.ijinshan.mPrivacy", 0);
            }
        }
        // Returns true whatever was reported.
        return Boolean.valueOf(true);
    }
}
