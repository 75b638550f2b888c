/*
 * Passes the position of a tapped folder row to selectFolderAt on the fragment's presenter, after
 * logging the tap. The presenter is read at tap time, so it must already be set.
 */
package com.baidu.privacy.module.fileencrypt.view.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.baidu.privacy.util.Logger;

class SelectPathItemClickListener implements AdapterView.OnItemClickListener {
    final SelectPathFragment fragment;

    SelectPathItemClickListener(SelectPathFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Logger.debug(SelectPathFragment.TAG, "dbg media click one path listitem");
        fragment.dataSource.selectFolderAt(position);

    }
}
