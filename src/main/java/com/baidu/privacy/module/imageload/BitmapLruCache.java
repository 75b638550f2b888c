/*
 * A least-recently-used cache of bitmap drawables, keyed by strings and measured in kilobytes. The
 * raw LruCache hooks cast their arguments and pass them to typed methods.
 */
package com.baidu.privacy.module.imageload;

import android.graphics.drawable.BitmapDrawable;
import android.support.v4.util.LruCache;

class BitmapLruCache extends LruCache {

     final ImageCache cache;

     BitmapLruCache(ImageCache cache, int maxSize) {
         super(maxSize);
         this.cache = cache;
     }

     @Override
     protected void entryRemoved(boolean evicted, Object k, Object o, Object o2) {
         this.onEntryRemoved(evicted, (String) k, (BitmapDrawable) o, (BitmapDrawable) o2);
     }

     @Override
     protected int sizeOf(Object key, Object value) {
         return this.sizeOfEntry((String) key, (BitmapDrawable) value);
     }

     protected void onEntryRemoved(boolean evicted, String key, BitmapDrawable oldValue, BitmapDrawable newValue) {
         // Pairs with ImageCache.put, which calls updateCacheRef(true). This runs on eviction,
         // removal and replacement alike, whatever the evicted flag says.
         if (RecyclingBitmapDrawable.class.isInstance(oldValue)) {
             ((RecyclingBitmapDrawable) oldValue).updateCacheRef(false);
         }
     }

     // Size in kilobytes, at least 1
     protected int sizeOfEntry(String key, BitmapDrawable value) {
         final int memoryCacheSize = ImageCache.getBitmapSize(value) / 1024;
         // A 500-byte bitmap gives 500 / 1024 = 0 and so counts as 1; a 40000-byte one counts as
         // 39.
         return memoryCacheSize == 0 ? 1 : memoryCacheSize;
     }

}
