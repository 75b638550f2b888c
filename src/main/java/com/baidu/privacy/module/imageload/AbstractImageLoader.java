/*
 * Displays images in ImageViews through a shared cache. A cache hit is shown at once. On a miss,
 * the placeholder is shown and an ImageLoadTask is submitted to the scheduled pool; it decodes
 * through the subclass's decodeImage, and its display step stores the result and calls
 * applyDrawable. The cache lifecycle methods are run by CacheActionTask, and the constructor
 * queues a resume action for that.
 */
package com.baidu.privacy.module.imageload;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.widget.ImageView;

import com.baidu.privacy.modal.executor.ThreadPools;

import java.util.concurrent.Future;

public abstract class AbstractImageLoader {

	private Bitmap placeholderBitmap;

	private boolean fadeEnabled = false;

	protected Context appContext;
	protected Resources resources;

	ImageCache cache;

    protected AbstractImageLoader(Context context){
		appContext = context.getApplicationContext();
		resources = context.getResources();
		cache = ImageCache.getInstance(context);
		// Runs onResume on the AsyncTask background thread, so the disk cache is set up without
		// blocking the caller's thread.
		new CacheActionTask(this).execute(CacheActionTask.ACTION_RESUME);
	}

	public Future load(Object data, ImageView imageView) {
        Future future = null;
		if (data != null) {
			BitmapDrawable value = null;

			if (cache != null) {
				// The key is String.valueOf(data), the same key ImageDisplayTask uses to store the
				// decoded drawable, so a second load of the same request hits here.
				value = cache.get(String.valueOf(data));
			}
    		if (value != null) {
				imageView.setImageDrawable(value);
			} else {
				// The placeholder bitmap stays null until setPlaceholderResource has been called.
				imageView.setImageDrawable(new BitmapDrawable(resources, placeholderBitmap));
                future = ThreadPools.getScheduledPool().submit(
						new ImageLoadTask(this, new Object[] { data, imageView },
						0, null, null));
			}
		}
        // The result is null for null data or a cache hit; only a miss returns a Future, which the
        // caller can cancel.
        return future;
	}

	protected abstract Bitmap decodeImage(Object data);

	public void setPlaceholderResource(int resId) {
		placeholderBitmap = BitmapFactory.decodeResource(resources, resId);
	}

	void applyDrawable(ImageView imageView, Drawable drawable) {
		if (fadeEnabled) {
			// Fades from transparent to the new drawable over 200 ms, with the placeholder set as
			// background so it shows through during the fade.
			final TransitionDrawable td = new TransitionDrawable(new Drawable[] {
					new ColorDrawable(resources.getColor(android.R.color.transparent)),
					drawable });
			imageView.setBackgroundDrawable(new BitmapDrawable(resources, placeholderBitmap));
			imageView.setImageDrawable(td);
			td.startTransition(200);
		} else {
			imageView.setImageDrawable(drawable);
		}
    }

	protected void onResume(){
		if (cache != null) {
			cache.initDiskCache();
        }
    }

	protected void onPause(){
		if (cache != null) {
			cache.clearMemory();
        }
    }

	protected void onStop(){
		if (cache != null) {
			cache.flush();
        }
    }

	protected void onDestroy(){
		if (cache != null) {
			cache.close();
			// Once destroyed, load and the other lifecycle methods skip the cache, so every later
			// load decodes again.
			cache = null;
		}
	}

}
