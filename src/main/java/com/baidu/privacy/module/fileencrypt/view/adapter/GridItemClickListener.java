/*
 * Forwards a tap on a grid cell's image to the presenter's openPreview, passing the adapter's
 * context and the position captured at bind time.
 */
package com.baidu.privacy.module.fileencrypt.view.adapter;

import android.view.View;

class GridItemClickListener implements View.OnClickListener {
    final int position;
    final FileGridAdapter adapter;

    GridItemClickListener(FileGridAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.openPreview(adapter.context, position);
    }

}
