/*
 * Consumes every long press on a grid item: returning true tells the AdapterView the long click
 * was handled, so no ordinary click follows it.
 */
package com.baidu.privacy.module.fileencrypt.view.fragment;

import android.view.View;
import android.widget.AdapterView;

class LocalFileLongClickListener implements AdapterView.OnItemLongClickListener {

    final LocalFileFragment fragment;

    LocalFileLongClickListener(LocalFileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        return true;
    }
}
