package com.baidu.privacy.util;

import android.os.Environment;

import java.io.File;

/**
 * Storage folders.
 */
public class StorageDirs {

    /** The root of the shared storage, where the camera puts the intruder photos' folder. */
    public static File getBaseDir() {
        return Environment.getExternalStorageDirectory();
    }
}
