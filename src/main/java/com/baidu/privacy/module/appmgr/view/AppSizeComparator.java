package com.baidu.privacy.module.appmgr.view;

import com.baidu.privacy.module.appmgr.manager.AppItem;
import com.baidu.privacy.util.StringUtils;

import java.util.Comparator;

class AppSizeComparator implements Comparator<AppItem> {

    final AppChoseFragment fragment;

    AppSizeComparator(AppChoseFragment appChoseFragment) {
        this.fragment = appChoseFragment;
    }

    @Override
    public int compare(AppItem lhs, AppItem rhs) {
        return compareBySize(lhs, rhs);
    }

    /**
     * Larger data size first; equal sizes are ordered by app name.
     */
    public int compareBySize(AppItem lhs, AppItem rhs) {
        // Comparing rhs to lhs puts larger dataSize first; e.g. lhs 100 and rhs 300 give a
        // positive result, so rhs sorts first.
        int result = Long.compare(rhs.dataSize, lhs.dataSize);

        if (result == 0) {
            result = StringUtils
                    .compareChinese(lhs.appName, rhs.appName);
        }

        return result;
    }

}
