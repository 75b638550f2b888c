/*
 * Receives menu state callbacks for the file screen; of its six callbacks only onSwitch and onHide
 * do anything. onSwitch turns the chosen entry into a sort type on the activity, and onHide marks
 * the activity's menu as closed.
 */
package com.baidu.privacy.module.fileencrypt.view.activity;

import com.baidu.privacy.R;
import com.baidu.privacy.component.fragments.OnStateChangeCallback;

class FileFragmentMenuListener implements OnStateChangeCallback {
    final FileFragmentActivity activity;

    FileFragmentMenuListener(FileFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRemove(int position) {
    }

    @Override
    public void onShowAt(int position) {
    }

    @Override
    public void onHideAt(int position) {
    }

    @Override
    public void onSwitch(int position) {
        // The position is a string resource id, not an index: menu_file_item1 gives sort type 0,
        // menu_file_item2 gives 1, and any other id leaves the sort unchanged.
        switch (position) {
            case R.string.menu_file_item1:
                activity.setSortType(0);
                break;
            case R.string.menu_file_item2:
                activity.setSortType(1);
                break;
            default:
                break;
        }
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onHide() {
        activity.setMenuOpen(false);
    }
}
