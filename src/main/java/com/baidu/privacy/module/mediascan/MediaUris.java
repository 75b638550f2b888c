/*
 * Builds the content URIs that MediaInfoProvider's matcher recognises under the
 * com.baidu.privacy.media_info authority: a collection URI per kind, single-item URIs by ID, and
 * per-folder child lists. Each call parses a new Uri.
 */
package com.baidu.privacy.module.mediascan;

import android.net.Uri;

public class MediaUris {

    public static Uri folderUri() {
        return Uri.parse("content://com.baidu.privacy.media_info/folder");
    }

    /**
     * Appends the ID as a path segment; for example, 7 gives .../folder/7, which matches folder/#.
     */
    public static Uri folderItemUri(long id) {
        return folderUri().buildUpon().appendPath(String.valueOf(id)).build();
    }

    public static Uri folderFilterUri() {
        return Uri.parse("content://com.baidu.privacy.media_info/folder/filter");
    }

    /**
     * A negative id formats as -3, which the provider's # patterns do not match.
     */
    public static Uri folderImagesUri(long id) {
        return Uri.parse(String.format("content://com.baidu.privacy.media_info/folder/%d/image", id));
    }

    public static Uri folderVideosUri(long id) {
        return Uri.parse(String.format("content://com.baidu.privacy.media_info/folder/%d/video", id));
    }

    public static Uri folderAudiosUri(long id) {
        return Uri.parse(String.format("content://com.baidu.privacy.media_info/folder/%d/audio", id));
    }

    public static Uri folderMediaUri(long id) {
        return Uri.parse(String.format("content://com.baidu.privacy.media_info/folder/%d/media", id));
    }

    /**
     * type is compared ignoring case, so IMAGE and image both give .../folder/7/image for id 7.
     * Any other word returns null, and a null type throws NullPointerException.
     */
    public static Uri folderUriForType(long id, String type) {
        Uri result = null;
        if (0 == type.compareToIgnoreCase("image")) {
            result = folderImagesUri(id);
        } else if (0 == type.compareToIgnoreCase("video")) {
            result = folderVideosUri(id);
        } else if (0 == type.compareToIgnoreCase("audio")) {
            result = folderAudiosUri(id);
        } else if (0 == type.compareToIgnoreCase("media")) {
            result = folderMediaUri(id);
        }
        return result;
    }

    public static Uri imagesUri() {
        return Uri.parse("content://com.baidu.privacy.media_info/image");
    }

    public static Uri videosUri() {
        return Uri.parse("content://com.baidu.privacy.media_info/video");
    }

    public static Uri audiosUri() {
        return Uri.parse("content://com.baidu.privacy.media_info/audio");
    }

    public static Uri mediaUri() {
        return Uri.parse("content://com.baidu.privacy.media_info/media");
    }

    /**
     * Has the same form as folderItemUri; for example, 12 gives .../media/12, which the provider
     * accepts for query, update and delete.
     */
    public static Uri mediaItemUri(long id) {
        return Uri.withAppendedPath(mediaUri(), String.valueOf(id));
    }
}
