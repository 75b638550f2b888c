/*
 * Decodes one image on a pool thread with the owner's decodeImage and wraps the bitmap in a
 * RecyclingBitmapDrawable. It then posts an ImageDisplayTask to the main handler with the view,
 * the request's media id, the request and its path.
 */
package com.baidu.privacy.module.imageload;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.baidu.privacy.controler.AppMain;
import com.baidu.privacy.modal.FileTask;

class ImageLoadTask extends FileTask {

    final AbstractImageLoader owner;

    ImageLoadTask(AbstractImageLoader ownr, Object data, int flags, Object cb, Object extra) {
        super(data, flags, cb, extra);
        owner = ownr;
    }

    @Override
    public void run() {
        Object originData = ((Object[])payload)[0];
        ImageView imageview = ((ImageView)((Object[])payload)[1]);

        Bitmap bitmap = owner.decodeImage(originData);

        // If the thread was interrupted, as when the Future is cancelled with interruption,
        // nothing is posted and the view keeps its placeholder.
        if (!Thread.currentThread().isInterrupted()) {
            RecyclingBitmapDrawable rd = null;
            // A null bitmap posts a null drawable, which the display step ignores.
            if (bitmap != null) {
                rd = new RecyclingBitmapDrawable(owner.resources, bitmap);
            }
            // The data given to load must be an ImageRequest; any other type fails here with a
            // ClassCastException after decoding has already run.
            ImageRequest request = (ImageRequest) originData;

            AppMain.getComponents().mainHandler.post(
                    new ImageDisplayTask(this, rd, 0, new Object[] { imageview, request.mediaId,originData},request.path));
        }
    }
}
