/*
 * Holds one queued report's network mask, retention days and two texts passed to
 * ReportCache.enqueue, plus a hash from EncodeUtil that becomes the last field of the cache folder
 * name.
 */
package com.baidu.bair.impl.svc.userknrl.report.cache;

import com.baidu.bair.ext.crypto.EncodeUtil;

class ReportEntry
{
    public ReportEntry(  ReportCache owner,int networkMask, int retentionDays, String bodyText, String headerText)
    {
        this.owner = owner;
        this.networkMask = networkMask;
        this.retentionDays = retentionDays;
        this.bodyText = bodyText;
        this.headerText = headerText;
        this.hash = EncodeUtil.decodeString(this.bodyText);
    }
    final ReportCache owner;
    public int networkMask;
    public int retentionDays;
    public String bodyText;
    public String headerText;
    public String hash;
}
