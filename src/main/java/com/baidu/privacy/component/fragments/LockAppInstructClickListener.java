/*
 * Click handler that sets LockAppInstructFragment INVISIBLE only when its visibility field reads
 * VISIBLE. Every other state is left unchanged.
 */
package com.baidu.privacy.component.fragments;

import android.view.View;

class LockAppInstructClickListener implements View.OnClickListener {

    final LockAppInstructFragment fragment;

    LockAppInstructClickListener(LockAppInstructFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.visibility == View.VISIBLE) {

            fragment.setVisibility(View.INVISIBLE);
        }
    }

}
