/*
 * Only outside selection mode, this opens the shared menu fragment with the "file" entries, the
 * activity's current sort type and 2, then toggles the menu. In selection mode a click does
 * nothing.
 */
package com.baidu.privacy.module.fileencrypt.view.activity;

import android.view.View;

class FileFragmentEncryptClickListener implements View.OnClickListener {
    final FileFragmentActivity activity;

    FileFragmentEncryptClickListener(FileFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!activity.selectionMode.isSet()) {
            activity.menuFragment.showMenuWithSort("file", activity.getSortType(), 2);
            activity.toggleMenu();
        }
    }
}
