/*
 * Click handler that forwards the click as onShow() on the MenuFragment's callback, which must be
 * non-null at that moment.
 */
package com.baidu.privacy.component.fragments;

import android.view.View;

class MenuFragmentAppLockClickListener implements View.OnClickListener {

    final MenuFragment fragment;

    MenuFragmentAppLockClickListener(MenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.callback.onShow();
    }

}
