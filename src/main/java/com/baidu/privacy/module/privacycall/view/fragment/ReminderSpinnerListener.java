/*
 * Re-checks PrivacyCallAddContactFragment's confirm state whenever the reminder spinner's
 * selection changes.
 */
package com.baidu.privacy.module.privacycall.view.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.baidu.privacy.util.Logger;

class ReminderSpinnerListener implements AdapterView.OnItemSelectedListener {
    final PrivacyCallAddContactFragment owner;

    ReminderSpinnerListener(PrivacyCallAddContactFragment owner) {
        this.owner = owner;
    }
    
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        Logger.verbose(owner.tag, "reminder_spinner.OnItemClickListener " + position);
        // The selected position is only logged; updateConfirmState runs the same way for every
        // item. A cleared selection does nothing.
        owner.updateConfirmState();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        
    }
}
