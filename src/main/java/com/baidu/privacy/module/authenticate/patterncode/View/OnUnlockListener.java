/*
 * Callback that PatternEventHandler fires after a correct pattern.
 */
package com.baidu.privacy.module.authenticate.patterncode.View;

import java.util.EventListener;

public interface OnUnlockListener extends EventListener {
    public void onUnlock();
}
