/*
 * Runs the display step for a decoded image, posted by ImageLoadTask to the main handler. It reads
 * the drawable from payload, the {view, media id, request} array from target and the request path
 * from callback. It caches the drawable, then applies it only if the view's tag still matches this
 * request.
 */
package com.baidu.privacy.module.imageload;

import android.widget.ImageView;

import com.baidu.privacy.modal.FileTask;

class ImageDisplayTask extends FileTask{

    final ImageLoadTask loadTask;

    ImageDisplayTask(ImageLoadTask task,Object data, int flags, Object cb, Object extra) {
        super(data, flags, cb, extra);
        loadTask = task;
    }

    @Override
    public void run() {
        RecyclingBitmapDrawable drawable = (RecyclingBitmapDrawable)payload;
        ImageView imageView = (ImageView)((Object[])target)[0];
        long mediaId = (Long)((Object[])target)[1];
        String realpath = (String)callback;
        Object viewpath = imageView.getTag();

        // A null drawable means decoding gave no bitmap, so nothing is cached and the view keeps
        // its placeholder.
        if (drawable != null) {
            if(loadTask.owner.cache != null){
                // Uses the same key that load looks up, so the next load of this request is served
                // from the cache.
                String cacheKey = String.valueOf(((Object[])target)[2]);
                loadTask.owner.cache.put(cacheKey, drawable);
            }
            // only apply when the view has not been reused for another image
            if (viewpath instanceof String){
                // With no request path to compare, the drawable is applied regardless of the tag.
                if (realpath == null || viewpath == null) {
                    loadTask.owner.applyDrawable(imageView, drawable);
                } else if (((String)viewpath).equals(realpath)) {
                    loadTask.owner.applyDrawable(imageView, drawable);
                }
            }else if(viewpath instanceof Long){
                long id = mediaId;
                long tid = (Long)viewpath;
                if (id == tid) {
                    loadTask.owner.applyDrawable(imageView, drawable);
                }
            }else{
                loadTask.owner.applyDrawable(imageView, drawable);
            }
        }
    }
}
