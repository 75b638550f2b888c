/*
 * Handles the privacy-call entry tap after reporting event 1040 with values 1040010 and 1.
 */
package com.baidu.privacy.module.mainactivity.view;

import android.view.View;

import com.baidu.privacy.module.privacycall.view.activity.PrivacyCallMainActivity;
import com.baidu.security.datareport.DataReporter;

class PrivacyCallClickListener implements View.OnClickListener {

    PrivacyCallClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        DataReporter.getInstance().report(1040,
                new Object[] {1040010, 1});
        // With no calls, it collapses the floating menu if one exists and shows the contacts
        // layout instead of navigating.
        if (activity.callCount == 0) {
            if (activity.fabMenu != null) {
                activity.fabMenu.collapse();
            }
            activity.contactsLayout.setVisibility(View.VISIBLE);
        } else {
            // Otherwise it opens PrivacyCallMainActivity with TARGET_STATE chosen by missed calls:
            // a missedCallCount of 2 passes 32, while 0 passes 16.
            activity.navigateWithParams(PrivacyCallMainActivity.class, getClass(), -1,
                    new String[] {
                        "TARGET_STATE"
                    }, new Object[] {
                        activity.missedCallCount > 0 ? 32 : 16
                    });
        }
    }

    final MainActivity activity;
}
