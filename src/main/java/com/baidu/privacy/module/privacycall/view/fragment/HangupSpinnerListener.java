/*
 * Re-evaluates PrivacyCallAddContactFragment's confirm state whenever a different hang-up spinner
 * item is picked.
 */
package com.baidu.privacy.module.privacycall.view.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.baidu.privacy.util.Logger;

class HangupSpinnerListener implements AdapterView.OnItemSelectedListener {
    final PrivacyCallAddContactFragment owner;

    HangupSpinnerListener(PrivacyCallAddContactFragment owner) {
        this.owner = owner;
    }
    
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        Logger.verbose(owner.tag, "hangup_spinner.OnItemClickListener " + position);
        // Every selection, including the spinner's first one, reaches updateConfirmState. Clearing
        // the selection (onNothingSelected) changes nothing.
        owner.updateConfirmState();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        
    }
}
