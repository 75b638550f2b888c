/*
 * Keeps decoded bitmap drawables in memory under string keys, through one shared instance built on
 * first use. The memory cache is a BitmapLruCache bounded by memCacheSize from the parameters. put
 * calls updateCacheRef(true) on recycling drawables before storing them, and the cache calls
 * updateCacheRef(false) when they leave.
 */
package com.baidu.privacy.module.imageload;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;

import com.baidu.privacy.util.ThemeHelper;

public class ImageCache {
	private static ImageCache instance = null;
	private android.support.v4.util.LruCache memoryCache;
	private ImageCacheParams params;
	static final Bitmap.CompressFormat COMPRESS_FORMAT = Bitmap.CompressFormat.JPEG;
	private  ImageCache(ImageCacheParams params)
	{
		init(params);
	}
	
	public static ImageCache getInstance(Context mContext)
	{
		// Created lazily with parameters named thumb; after the first call, the context argument
		// is ignored.
		if(instance == null)
		{
			synchronized (ImageCache.class) {
				if(instance == null)
				{
					instance = new ImageCache(new ImageCacheParams(mContext, "thumb"));
				}
			}
		}
		return instance;
	}

	private void init(ImageCacheParams params) {
		this.params = params;
		// With the memory cache off, memoryCache stays null, so put and clearMemory do nothing and
		// get returns null.
		if(params.memoryCacheEnabled)
		{
			memoryCache = new BitmapLruCache(this, params.memCacheSize);
		}
		
		if(params.clearOnInit)
		{
			initDiskCache();
		}
	}

	public void initDiskCache() {
	}

	public void put(String key, BitmapDrawable value) {
		if(key!=null && value!=null && memoryCache != null)
		{
			if(RecyclingBitmapDrawable.class.isInstance(value))
			{
				((RecyclingBitmapDrawable) value).updateCacheRef(true);
			}
			
			memoryCache.put(key, value);
		}
	}

	public BitmapDrawable get(String key) {
		BitmapDrawable memValue = null;
		if(memoryCache != null)
		{
			memValue = (BitmapDrawable) memoryCache.get(key);
		}
		return memValue;
	}
	public void clearMemory() {
		if(memoryCache != null)
		{
			memoryCache.evictAll();
		}
	}
	public void flush() {
	}
	public void close() {
	}
	@TargetApi(Build.VERSION_CODES.KITKAT)
    public static int getBitmapSize(BitmapDrawable value) {
        Bitmap bitmap = value.getBitmap();

        int rettv ;
        // Picks the size measure by API level: the allocation size on KitKat and later, the byte
        // count from Honeycomb MR1, and otherwise bytes per row times rows, for example 400 × 300
        // = 120000.
        if (ThemeHelper.isKitKatOrLater()) {
            rettv = bitmap.getAllocationByteCount();
        } else if (ThemeHelper.isHoneycombMr1OrLater()) {
            rettv = bitmap.getByteCount();
        } else {
            rettv = bitmap.getRowBytes() * bitmap.getHeight();
        }
        return rettv;
    }
}
