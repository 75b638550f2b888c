/*
 * Returns the name of the current process, as ProcessUtils finds it, as the app key.
 */
package com.baidu.bair.ext.crypto.convert;

import android.content.Context;

import com.baidu.bair.impl.util.ProcessUtils;

public class AppInfo {
    public static String getAppKey(Context context) {
        return ProcessUtils.getCurrentProcessName(context);
    }
}
