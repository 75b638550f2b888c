package com.baidu.privacy.util;

import android.os.Environment;
import android.os.StatFs;

/**
 * The primary external storage (the "SD card" of the code).
 */
public class StorageUtil {

    public static boolean isSdCardMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean isSdCardWritable() {
        return isSdCardMounted() && Environment.getExternalStorageDirectory().canWrite();
    }

    /**
     * Root path without a trailing slash, e.g. "/storage/emulated/0".
     */
    public static String getSdCardPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * Free bytes on the external storage, 0 when it is not mounted.
     */
    public static long getAvailableSize() {
        if (!isSdCardMounted()) {
            return 0;
        }
        StatFs stat = new StatFs(getSdCardPath());
        return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
    }
}
