/*
 * Swallows long presses on folder rows: returning true marks the long click as handled, so the
 * list does not also fire a normal item click.
 */
package com.baidu.privacy.module.fileencrypt.view.fragment;

import android.view.View;
import android.widget.AdapterView;

class SelectPathItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final SelectPathFragment fragment;

    SelectPathItemLongClickListener(SelectPathFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        return true;
    }
}
