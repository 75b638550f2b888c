/*
 * Handles the code-type menu of SetPatternCodeActivity2: each non-empty callback closes the menu,
 * and onShowAt switches between the pattern layout and the digit-code fragment's content by the
 * chosen string resource id. onHideAt, onSwitch and onRemove are no-ops.
 */
package com.baidu.privacy.module.authenticate.view;

import android.view.View;

import com.baidu.privacy.R;
import com.baidu.privacy.component.fragments.OnStateChangeCallback;

class MenuListener2 implements OnStateChangeCallback {
    final SetPatternCodeActivity2 activity;

    MenuListener2(SetPatternCodeActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onShowAt(int code) {
        activity.menuFragment.setMenuVisible(false);
        if (code == R.string.codeTypeOne) {
            activity.digitCodeFragment.setContentVisible(false);
            activity.patternLayout.setVisibility(View.VISIBLE);
            activity.patternCodeView.setVisibility(View.VISIBLE);
        } else if (code == R.string.codeTypeThree || code == R.string.codeTypeTwo) {
            activity.digitCodeFragment.setContentVisible(true);
            activity.patternLayout.setVisibility(View.INVISIBLE);
            activity.patternCodeView.setVisibility(View.INVISIBLE);
            // codeTypeTwo selects a 6-digit code and codeTypeThree a 4-digit one; any other id
            // leaves the visibility as it was.
            if (code == R.string.codeTypeTwo) {
                activity.digitCodeFragment.setCodeLength(6);
            } else if (code == R.string.codeTypeThree) {
                activity.digitCodeFragment.setCodeLength(4);
            }
        }
    }

    @Override
    public void onHideAt(int code) {
    }

    @Override
    public void onSwitch(int deleteCode) {
    }

    @Override
    public void onRemove(int deleteCode) {
    }

    @Override
    public void onShow() {
        activity.menuFragment.setMenuVisible(false);
    }

    @Override
    public void onHide() {
        activity.menuFragment.setMenuVisible(false);
    }
}
