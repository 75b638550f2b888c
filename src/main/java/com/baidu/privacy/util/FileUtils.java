package com.baidu.privacy.util;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;

/**
 * <p> The File utilities to deal with files creating, closing and so on</p>.
 * @classname FileUtils.java
 */
public class FileUtils {
    /**
     * To safely close the file.
     * @param closeable The closeable to be closed
     */
    public static void closeQuietly(Closeable closeable) {
        if (null == closeable) {
            return;
        }

        try {
            closeable.close();
        } catch (IOException e) {
            Logger.verboseWithThrowable("FileHelper",
                    "Failed to close the target", e);
        }
    }

    /**
     * To get the directory with certain path.<br>
     * Create the directories along the path if there no one.
     * @param dirPath The desired directory name
     * @return file
     */
    public static File createDirectory(String dirPath) {
        if (!StorageUtil.isSdCardMounted()) {
            return null;
        }

        File file = new File(dirPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    /**
     * To get the file with certain parent dir and file name.
     * @param dir The parent dirPath
     * @param name The desired file name
     * @return file
     */
    public static File getChildFile(String dir, String name) {
        createDirectory(dir);
        return new File(dir, name);
    }
}
