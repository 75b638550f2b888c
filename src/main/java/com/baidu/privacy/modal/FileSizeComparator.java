/*
 * Orders IntrusionRecordSnapshot items by getOrder, largest first; FileIntrusionEngine exposes one
 * shared instance for sorting query results.
 */
package com.baidu.privacy.modal;

import com.baidu.privacy.module.intrusion.IntrusionRecordSnapshot;

import java.util.Comparator;

final class FileSizeComparator
        implements Comparator {
    @Override
    public int compare(Object obj, Object obj1) {
        return compareBySize((IntrusionRecordSnapshot) obj, (IntrusionRecordSnapshot) obj1);
    }

    public int compareBySize(IntrusionRecordSnapshot intrusionRecordSnapshot, IntrusionRecordSnapshot intrusionRecordSnapshot1) {

        // The arguments are swapped to invert the order: for orders 5 and 9 this compares 9 with
        // 5, so 9 sorts first.
        return (new Long(intrusionRecordSnapshot1.getOrder())).compareTo(new Long(intrusionRecordSnapshot.getOrder()));
    }
}
