/*
 * Passes path checks, file moves and directory lookups straight to FileUtils, and any IOException
 * from FileUtils reaches the caller. getCacheDir maps onto FileUtils.getDiskCacheDir, and
 * getFilesDir maps onto FileUtils.getFileDir.
 */
package com.baidu.bair.ext.crypto.storage;

import android.content.Context;

import com.baidu.bair.impl.file.FileUtils;

import java.io.File;
import java.io.IOException;

public class FileUtil {
    public static String getUniquePath(String fileName) throws IOException {
        return FileUtils.getUniquePath(fileName);
    }

    public static void validateFilePath(String fileName) throws IOException {
        FileUtils.validateFilePath(fileName);
    }

    public static void moveFile(File file, String filePath) throws IOException {
        FileUtils.moveFile(file, filePath);
    }

    public static File getCacheDir(Context context) {
        return FileUtils.getDiskCacheDir(context);
    }

    public static File getFilesDir(Context context) {
        return FileUtils.getFileDir(context);
    }
}
