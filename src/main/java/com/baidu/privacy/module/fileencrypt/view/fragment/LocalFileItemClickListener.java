/*
 * Turns a tap on a grid cell into onPageChanged on the fragment's presenter, passing the cell's
 * adapter position, such as 3 for the fourth cell.
 */
package com.baidu.privacy.module.fileencrypt.view.fragment;

import android.view.View;
import android.widget.AdapterView;

class LocalFileItemClickListener implements AdapterView.OnItemClickListener {
    final LocalFileFragment2 fragment;

    LocalFileItemClickListener(LocalFileFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.dataSource.onPageChanged(position);
    }
}
