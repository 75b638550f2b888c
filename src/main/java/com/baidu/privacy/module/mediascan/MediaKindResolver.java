/*
 * Maps a file name to IMAGE, VIDEO or AUDIO by looking up its extension's MIME type and checking
 * its top-level prefix. Results are kept per extension in a static map. Null means there is no
 * extension, no known MIME type, or a non-media type.
 */
package com.baidu.privacy.module.mediascan;

import android.text.TextUtils;

import com.baidu.privacy.util.MimeTypeUtil;

import java.util.HashMap;
import java.util.Map;

public class MediaKindResolver {
    /**
     * Keys are upper-case extensions, and values are the kind resolved for them.
     */
    private static final Map<String, MediaKind> typeCache = new HashMap<String, MediaKind>();
    public static MediaKind resolveKind(String fileName) {
        MediaKind result = null;
        String ext = MimeTypeUtil.getFileExtension(fileName);
        if (!TextUtils.isEmpty(ext)) {
            // Upper-casing lets photo.JPG and photo.jpg share one cache entry.
            ext = ext.toUpperCase();
            Object obj = typeCache.get(ext);
            if (null == obj) {
                String mime = MimeTypeUtil.getMimeType(ext);
                // An empty MIME result stores nothing, so the next call for that extension asks
                // MimeTypeUtil again.
                if (!TextUtils.isEmpty(mime)) {
                    if (mime.startsWith("image")) {
                        typeCache.put(ext, MediaKind.IMAGE);
                        result = MediaKind.IMAGE;
                    } else if (mime.startsWith("video")) {
                        typeCache.put(ext, MediaKind.VIDEO);
                        result = MediaKind.VIDEO;
                    } else if (mime.startsWith("audio")) {
                        typeCache.put(ext, MediaKind.AUDIO);
                        result = MediaKind.AUDIO;
                    } else {
                        typeCache.put(ext, null);
                    }
                }
            } else {
                result = (MediaKind) obj;
            }
        }
        return result;
    }
}
