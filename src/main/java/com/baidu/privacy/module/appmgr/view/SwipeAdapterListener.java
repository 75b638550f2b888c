/*
 * Implements SwipeAdapterCallback for the locked-app list with no methods of its own. It only
 * keeps a reference to the fragment.
 */
package com.baidu.privacy.module.appmgr.view;

import com.baidu.privacy.common.thrview.swipelistview.SwipeAdapterCallback;

class SwipeAdapterListener implements SwipeAdapterCallback {

    final AppLockFragment fragment;

    SwipeAdapterListener(AppLockFragment appLockFragment) {
        this.fragment = appLockFragment;
    }

}
