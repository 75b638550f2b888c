package com.baidu.privacy.module.fileencrypt;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Picture sizes taken from the screen, made once: thumb (the grid cell and the thumbnail stored in
 * an encrypted image), thumbnail (half the screen, for previews decoded from the encrypted file)
 * and the full screen. Later calls may pass null.
 */
public class CryptoParams {
    private static CryptoParams instance;

    private final int width;
    private final int height;
    private final int thumbWidth;
    private final int thumbHeight;
    private final int thumbnailWidth;
    private final int thumbnailHeight;

    private CryptoParams(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        width = dm.widthPixels;
        height = dm.heightPixels;
        thumbWidth = Math.max(1, Math.min(width, height) / 4);
        thumbHeight = thumbWidth;
        thumbnailWidth = Math.max(1, width / 2);
        thumbnailHeight = Math.max(1, height / 2);
    }

    public static synchronized CryptoParams getInstance(Context context) {
        if (instance == null) {
            instance = new CryptoParams(context.getApplicationContext());
        }
        return instance;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getPreviewWidth() {
        return width;
    }

    public int getPreviewHeight() {
        return height;
    }

    public int getThumbWidth() {
        return thumbWidth;
    }

    public int getThumbHeight() {
        return thumbHeight;
    }

    public int getThumbnailWidth() {
        return thumbnailWidth;
    }

    public int getThumbnailHeight() {
        return thumbnailHeight;
    }
}
