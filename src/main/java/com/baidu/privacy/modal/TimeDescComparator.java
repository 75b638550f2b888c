/*
 * Sorts IntrusionRecord2 scan results by getTime, newest first, for MediaScanListener.onProgress.
 */
package com.baidu.privacy.modal;

import com.baidu.privacy.module.intrusion.IntrusionRecord2;

import java.util.Comparator;

class TimeDescComparator
    implements Comparator {
    final MediaScanListener owner;

    TimeDescComparator(MediaScanListener listener)
    {
        owner = listener;
    }

    @Override
    public int compare(Object o1, Object o2)
    {
        return compareByTime((IntrusionRecord2)o1, (IntrusionRecord2)o2);
    }

    public int compareByTime(IntrusionRecord2 fileScanResultItem, IntrusionRecord2 fileScanResultItem1)
    {
        // Compares the second item's time with the first's: times 100 and 200 give a positive
        // value, so 200 sorts first.
        return (new Long(fileScanResultItem1.getTime())).compareTo(new Long(fileScanResultItem.getTime()));
    }
}
