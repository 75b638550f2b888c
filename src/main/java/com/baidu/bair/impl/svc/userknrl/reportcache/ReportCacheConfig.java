/*
 * Static settings for report caching: command id, cache name and version.
 */
package com.baidu.bair.impl.svc.userknrl.reportcache;

public class ReportCacheConfig
{
    public static int reportCmdId = 401;
    public static String cacheName = "reportcache";
    public static String version = "3";
}
