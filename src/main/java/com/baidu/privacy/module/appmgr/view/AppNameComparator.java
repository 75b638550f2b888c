/*
 * Sorts AppItem entries for the app-selection list by appName alone, through
 * StringUtils.compareChinese. Items whose names compare equal are treated as equal, whatever their
 * other fields hold.
 */
package com.baidu.privacy.module.appmgr.view;

import com.baidu.privacy.module.appmgr.manager.AppItem;
import com.baidu.privacy.util.StringUtils;

import java.util.Comparator;

class AppNameComparator implements Comparator<AppItem> {

    final AppChoseFragment fragment;

    AppNameComparator(AppChoseFragment appChoseFragment) {
        this.fragment = appChoseFragment;
    }

    @Override
    public int compare(AppItem lhs, AppItem rhs) {
        return compareByName(lhs, rhs);
    }

    /**
     * Orders by app name.
     */
    public int compareByName(AppItem lhs, AppItem rhs) {
        return StringUtils.compareChinese(lhs.appName, rhs.appName);
    }

}
