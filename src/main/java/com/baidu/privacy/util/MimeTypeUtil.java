package com.baidu.privacy.util;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

/**
 * MIME types from file extensions, through the platform's extension table.
 */
public class MimeTypeUtil {

    /**
     * The extension may come in any case ("JPG" or "jpg"); null when it is unknown.
     */
    public static String getMimeType(String extension) {
        if (TextUtils.isEmpty(extension)) {
            return null;
        }
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
    }

    /**
     * The text after the last dot of the file name, or "" when the name has none.
     */
    public static String getFileExtension(String path) {
        if (path == null) {
            return "";
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    public static String getMimeTypeFromPath(String path) {
        return getMimeType(getFileExtension(path));
    }
}
