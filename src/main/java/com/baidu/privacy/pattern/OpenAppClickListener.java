/*
 * Icon-area tap handler that saves the package under the "ISOPENAPPPKGNAME" setting, then launches
 * that app, but only for a locked row outside edit mode; other taps do nothing.
 */
package com.baidu.privacy.pattern;

import android.view.View;

import com.baidu.privacy.module.appmgr.manager.AppItem;
import com.baidu.privacy.util.ActivityNavigator;
import com.baidu.privacy.util.AppSettings;

class OpenAppClickListener implements android.view.View.OnClickListener {

    OpenAppClickListener(AppLockListAdapter owner, AppLockViewHolder holder1, AppItem item) {
        adapter = owner;
        holder = holder1;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // Reads the holder's copy of locked, so a quick-lock tap allows launching even before the
        // list rebinds.
        if (holder.locked && !adapter.editMode) {
            AppSettings.getInstance().saveSetting(adapter.context,
                    "ISOPENAPPPKGNAME", item.packageName);
            ActivityNavigator.getInstance().startApp(item.packageName);
        }
    }

    final AppLockListAdapter adapter;
    final AppLockViewHolder holder;
    final AppItem item;
}
