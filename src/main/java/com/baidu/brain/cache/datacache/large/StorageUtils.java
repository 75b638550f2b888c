/*
 * Static helpers that report whether external storage is mounted and return its directory. When it
 * is not mounted, getStoragePath falls back to the fixed /sdcard/ path.
 */
package com.baidu.brain.cache.datacache.large;

import android.annotation.SuppressLint;
import android.os.Environment;

/**
 * Provides application storage paths
 */
public final class StorageUtils {

    public static boolean isExternalStorageMounted() {

        return Environment.MEDIA_MOUNTED.endsWith(Environment.getExternalStorageState());
    }

    @SuppressLint("SdCardPath")
    public static String getStoragePath() {
        String result = "/sdcard/";
        if (isExternalStorageMounted()) {
            result = Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        return result;
    }
}
