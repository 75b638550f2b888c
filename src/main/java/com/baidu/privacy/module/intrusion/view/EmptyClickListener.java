/*
 * Click listener with an empty handler, so a view it is set on receives clicks that trigger no
 * action.
 */
package com.baidu.privacy.module.intrusion.view;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {
    final IntrusionFragment fragment;

    EmptyClickListener(IntrusionFragment fragment2) {
        this.fragment = fragment2;
    }

    @Override
    public void onClick(View EMPTY) {}
}
