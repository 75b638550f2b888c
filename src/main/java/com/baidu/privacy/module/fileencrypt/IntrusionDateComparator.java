/*
 * Orders IntrusionRecord2 items by their getTime() value, newest first. EncryptMediaManager passes
 * itself in and uses this comparator to sort its per-group and merged file lists.
 */
package com.baidu.privacy.module.fileencrypt;

import com.baidu.privacy.module.intrusion.IntrusionRecord2;

import java.util.Comparator;

class IntrusionDateComparator implements Comparator {
    final EncryptMediaManager manager;

    IntrusionDateComparator(EncryptMediaManager encryptmediamanager) {
        manager = encryptmediamanager;
    }

    @Override
    public int compare(Object obj, Object obj1) {
        IntrusionRecord2 first = (IntrusionRecord2) obj;
        IntrusionRecord2 second = (IntrusionRecord2) obj1;
        return compareByDate(first, second);
    }

    // Newest first.
    public int compareByDate(IntrusionRecord2 first,
            IntrusionRecord2 second) {
        // Comparing second against first reverses the natural order. For compare(first at 100,
        // second at 200), 200.compareTo(100) is positive, so the record at 200 sorts first.
        Long long1 = Long.valueOf(second.getTime());
        Long long2 = Long.valueOf(first.getTime());
        return long1.compareTo(long2);
    }
}
