/*
 * Orders CallDataState entries for PrivacyCallAddContactFragment by the last-update timestamp of
 * their call data item, earliest first.
 */
package com.baidu.privacy.module.privacycall.view.fragment;

import java.util.Comparator;

import com.baidu.privacy.module.privacycall.manager.CallDataState;

class CallTimeComparator implements Comparator {
    final PrivacyCallAddContactFragment owner;

    CallTimeComparator(PrivacyCallAddContactFragment owner) {
        this.owner = owner;
    }
    
    @Override
    public int compare(Object contactLeft, Object contactRight) {
        // The raw Comparator takes Objects, so any element that is not a CallDataState throws
        // ClassCastException here.
        int result = compareByCallTime((CallDataState) contactLeft, (CallDataState) contactRight);
        return result;
    }
    
    public int compareByCallTime(CallDataState contactLeft, CallDataState contactRight) {
        long timestampDiff = contactLeft.callDataItem.getLastUpdateTimestamp() - contactRight.callDataItem.getLastUpdateTimestamp();
        // signum reduces the difference to -1, 0 or 1. For example, timestamps 100 and 250 give
        // -150 and therefore -1, so the left entry sorts first.
        return Long.signum(timestampDiff);
    }
}
