package com.baidu.privacy.module.fileencrypt.view.fragment;

import android.view.View;
import android.widget.AdapterView;

/**
 * Long-click handler for FileFragment that passes the position to the host activity.
 */
class FileItemLongClickListener implements AdapterView.OnItemLongClickListener {

    final FileFragment fragment;

    FileItemLongClickListener(FileFragment fileFragment) {
        fragment = fileFragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        // the container activity processes the long click
        fragment.listener.onFileLongClick(position);
        // Returning true consumes the long press, so the item click listener does not also fire
        // and open the file.
        return true;
    }

}
