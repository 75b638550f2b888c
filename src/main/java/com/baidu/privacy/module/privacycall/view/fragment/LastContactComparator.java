/*
 * Sorts CallLogState groups for PrivacyCallAddContactFragment by the date of their call log item.
 */
package com.baidu.privacy.module.privacycall.view.fragment;

import java.util.Comparator;

import com.baidu.privacy.module.privacycall.manager.CallLogState;

class LastContactComparator implements Comparator {
    final PrivacyCallAddContactFragment owner;

    LastContactComparator(PrivacyCallAddContactFragment owner) {
        this.owner = owner;
    }
    
    @Override
    public int compare(Object group1, Object group2) {
        int result = compareByLastContactDesc((CallLogState) group1, (CallLogState) group2);
        return result;
    }
    
    /**
     * 按最后联系时间降序排序
     */
    public int compareByLastContactDesc(CallLogState contactGroup1, CallLogState contactGroup2) {
        // The operands are reversed for descending order. For example, dates 500 and 800 give 800
        // - 500 = 300, so signum returns 1 and the group dated 800 comes first.
        long dateDiff = contactGroup2.callLogItem.getDate() - contactGroup1.callLogItem.getDate();
        return Long.signum(dateDiff);
    }
}
