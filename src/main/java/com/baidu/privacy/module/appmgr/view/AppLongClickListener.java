/*
 * A long press on any row of the locked-app list toggles the fragment's edit state. Returning true
 * consumes the event, so no ordinary item click follows.
 */
package com.baidu.privacy.module.appmgr.view;

import android.view.View;
import android.widget.AdapterView;

class AppLongClickListener implements AdapterView.OnItemLongClickListener {

    final AppLockFragment fragment;

    AppLongClickListener(AppLockFragment appLockFragment) {
        this.fragment = appLockFragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
            int position, long id) {
        fragment.toggleEditState();
        return true;
    }

}
