/*
 * Type 6 event that AppManager posts when apps on external storage become available or
 * unavailable, carrying the package names and uids from the broadcast extras; toString prints both
 * arrays for logging.
 */
package com.baidu.privacy.module.applock.appmanager;

import java.util.Arrays;

public class ExternalAppsEvent extends AppEvent {
    
    public boolean available;
    public String[] pkgNames;
    public int[] uids;
    
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("type: ").append(type);
        builder.append(", available: ").append(available);
        builder.append(", pkgNames: ").append(Arrays.toString(pkgNames));
        builder.append(", uid: ").append(Arrays.toString(uids));
        return builder.toString();
    }
}
