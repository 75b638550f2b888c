/*
 * Report callback that drops reports whose command id the attached checker rejects and forwards
 * the rest, as JSON text, to StatReporter. Without a checker, every report is forwarded.
 */
package com.baidu.bair.impl.svc.userknrl.reportcache;

import android.content.Context;

import com.baidu.bair.ext.Identifier;
import com.baidu.bair.ext.svc.report.CommandChecker;
import com.baidu.bair.ext.svc.report.JsonReport;
import com.baidu.bair.ext.svc.report.ReportCallback;
import com.baidu.bair.impl.svc.framework.ServiceFramework;
import com.baidu.bair.impl.svc.framework.stat.StatReporter;
import com.baidu.bair.impl.svc.userknrl.report.cache.ReportCache;

public class Reporter implements ReportCallback
{
    Identifier config;
    public Context context;
    public String appId;
    public String appName;
    public String appVersion;
    public String channel;

    public CommandChecker checker = null;
    /**
     * Reads the app fields from the Identifier once, at construction; config itself is kept and
     * passed along with each forwarded report.
     */
    public Reporter(Context ctx, Identifier conf) {
        context = ctx;
        config = conf;
        appId = config.getSoftId();
        appName = config.getSoftVersion();
        appVersion = config.getSupplyId();
        channel = config.getAppLang();
    }

    @Override
    public void report(JsonReport report, int priority)
    {
        //过滤逻辑
        int cmdId = ReportCache.parseKey(report.toJsonString());
        if(checker == null || checker.check(cmdId))
        {
            ServiceFramework.getInstance().getLogService().debug("Bair_Report_Reporter","user call record" );
            StatReporter.getInstance().report(priority, 10, config, report.toJsonString());
        }
        else
        {
            ServiceFramework.getInstance().getLogService().debug("Bair_Report_Reporter","record cmdid is filtered:" + cmdId);
        }

    }

    @Override
    public void setChecker(CommandChecker validater) {
        this.checker = validater;
    }

}
