/*
 * Default settings for ImageCache. memCacheSize is in kilobytes, as BitmapLruCache sizes its
 * entries, so 1024 × 10 allows about 10 MB of bitmaps in memory.
 */
package com.baidu.privacy.module.imageload;

import android.content.Context;
import android.graphics.Bitmap;

public class ImageCacheParams {
    public int memCacheSize = 1024 * 10;
    public int diskCacheSize = 1024 * 1024 * 10;
    public Bitmap.CompressFormat compressFormat = ImageCache.COMPRESS_FORMAT;
    public int compressQuality = 70;
    public boolean memoryCacheEnabled = true;
    public boolean diskCacheEnabled = false;
    public boolean clearOnInit = false;

    public ImageCacheParams(Context context, String name) {
    }
}
