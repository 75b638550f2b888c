/*
 * Reports an event and opens the local media picker. It replaces the default window transition
 * with a slide-up animation for the new screen and an alpha animation for this one.
 */
package com.baidu.privacy.module.fileencrypt.view.activity;

import android.content.Intent;
import android.view.View;

import com.baidu.privacy.R;
import com.baidu.security.datareport.DataReporter;

class IVAOpenLocalMediaClickListener implements View.OnClickListener {
    final IVAFragmentActivity activity;

    IVAOpenLocalMediaClickListener(IVAFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        DataReporter.getInstance().report(1080, new Object[]{1080023, 1});
        Intent intent = new Intent(activity, LocalMediaActivity.class);
        activity.startActivity(intent);
        // overridePendingTransition has to follow startActivity to apply to the transition that
        // call begins.
        activity.overridePendingTransition(R.anim.animation_whole_up, R.anim.animation_main_alpha_less);
    }
}
