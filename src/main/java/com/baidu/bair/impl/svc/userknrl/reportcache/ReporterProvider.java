/*
 * Hands out one Reporter per identifier string, creating it on first request with the context set
 * by initialize. createReporter is synchronized, so concurrent callers asking for the same
 * identifier share one instance.
 */
package com.baidu.bair.impl.svc.userknrl.reportcache;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import com.baidu.bair.ext.Identifier;
import com.baidu.bair.ext.svc.report.ReportCallback;
import com.baidu.bair.ext.svc.report.ReportProvider;
import com.baidu.bair.impl.svc.framework.ServiceFramework;

public class ReporterProvider implements ReportProvider
{
    private Map reporters = new HashMap();
    private Context context = null;
    @Override
    public synchronized ReportCallback createReporter(Identifier conf)
    {
        if(conf == null)
        {
            // A null argument falls back to the framework's own configuration.
            conf = ServiceFramework.getInstance().getConfig();
        }

        String key =  conf.getIdentifier();

        ReportCallback reporter = (ReportCallback)reporters.get(key);
        if(reporter == null)
        {
            // Reporters created before initialize get a null context and keep it.
            reporter = new Reporter(context, conf);
            reporters.put(key, reporter);
        }
        return reporter;
    }

    @Override
    public int initialize(Context cxt)
    {
        context = cxt;
        return 0;
    }
}
