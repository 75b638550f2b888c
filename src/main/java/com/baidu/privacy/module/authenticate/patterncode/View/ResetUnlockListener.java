/*
 * Default unlock listener for the pattern fragment: after a correct pattern it has AppSettings
 * complete setup for the host activity.
 */
package com.baidu.privacy.module.authenticate.patterncode.View;

import com.baidu.privacy.util.AppSettings;

class ResetUnlockListener implements OnUnlockListener {
    private final PatternCodeFragment frag;

    ResetUnlockListener(PatternCodeFragment frag) {
        this.frag = frag;
    }

    @Override
    public void onUnlock() {
        AppSettings.getInstance().completeSetup(frag.getActivity());
    }
}
