/*
 * Callback pair for being told a pattern was shown or hidden.
 */
package com.baidu.privacy.module.authenticate.patterncode.View;

import java.util.EventListener;

public interface OnPatternEventListener extends EventListener {

    public void onPatternShown();

    public void onPatternHidden();
}
