/*
 * Forwards a tap on a grid cell's checkbox to the presenter's toggleItem for the position captured
 * at bind time.
 */
package com.baidu.privacy.module.fileencrypt.view.adapter;

import android.view.View;

class GridCheckClickListener implements View.OnClickListener {
    final int position;
    final FileGridAdapter adapter;

    GridCheckClickListener(FileGridAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.toggleItem(position);
    }

}
