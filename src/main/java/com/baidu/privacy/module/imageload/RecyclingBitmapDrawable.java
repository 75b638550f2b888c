/*
 * A BitmapDrawable that counts references held by the cache and by displaying views separately. It
 * recycles its bitmap once both counts are at or below zero, provided it has been displayed at
 * least once.
 */
package com.baidu.privacy.module.imageload;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

public class RecyclingBitmapDrawable extends BitmapDrawable {

    static final String TAG = RecyclingBitmapDrawable.class.getSimpleName();

    private int cacheRefCount = 0;

    private int displayRefCount = 0;

    /**
     * Keeps a drawable that was cached and released before ever being shown from having its bitmap
     * recycled.
     */
    private boolean hasDisplayed;

    public RecyclingBitmapDrawable(Resources resources, Bitmap bmp) {
        super(resources, bmp);
    }

    /**
     * update display ref count; increase = true also marks the drawable as displayed
     */
    public void updateDisplayRef(boolean increase) {
        synchronized (this) {
            if (increase) {
                displayRefCount++;
                hasDisplayed = true;
            } else {
                displayRefCount--;
            }
        }
        // The check runs after the count change; recycleIfUnused takes the same lock itself.
        recycleIfUnused();
    }

    public void updateCacheRef(boolean increase) {
        synchronized (this) {
            if (increase) {
                cacheRefCount++;
            } else {
                cacheRefCount--;
            }
        }
        recycleIfUnused();
    }

    private synchronized void recycleIfUnused() {
        // Example: cache count 1, shown then hidden leaves display 1 to 0, so nothing happens.
        // When the cache releases it, the cache count goes to 0 and the bitmap is recycled.
        if (cacheRefCount <= 0 && displayRefCount <= 0 && hasDisplayed && isBitmapAlive()) {
            getBitmap().recycle();
        }
    }

    private synchronized boolean isBitmapAlive() {
        Bitmap bitmap = getBitmap();
        // False for an already recycled bitmap, so recycle is not called twice.
        return (bitmap != null && !bitmap.isRecycled());
    }
}
