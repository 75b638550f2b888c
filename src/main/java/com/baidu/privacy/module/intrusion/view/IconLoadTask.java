/*
 * Background task that applies a loaded app icon to a list row. It unpacks an Object[] of
 * encrypted path, view holder and a one-cell Future array. It sets the drawable only when the
 * row's load was not cancelled and the holder still shows that path.
 */
package com.baidu.privacy.module.intrusion.view;

import android.graphics.drawable.Drawable;

import com.baidu.privacy.modal.FileTask;

import java.util.concurrent.Future;

class IconLoadTask extends FileTask {
    final IntrusionAdapter adapter;

    IconLoadTask(IntrusionAdapter adapter3, Object unusedObject, int unusedInt,
            Object unusedObject4, Object params) {
        super(unusedObject, unusedInt, unusedObject4, params);
        adapter = adapter3;
    }

    @Override
    public void run() {
        // Only a flags value of zero leads to the icon update; any other value leaves the row
        // untouched.
        if (flags == 0) {
            Object[] params = (Object[]) callback;
            String path = (String) params[0];
            IntrusionViewHolder holder = (IntrusionViewHolder) params[1];
            Future[] futures = (Future[]) params[2];
            Future future = futures[0];
            // A null future means the adapter has not yet filled the cell. In that case only the
            // path check below guards the update.
            if (future != null && future.isCancelled()) {
                return;
            } else if (holder.path.equals(path)) {
                holder.appIcon.setImageDrawable((Drawable) payload);
            }
        }
    }
}
