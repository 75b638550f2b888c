/*
 * Connects PatternCodeView2 events to SetPatternCodeActivity2: onDelete hands the entered pattern
 * to handleCodeInput, onSwipe marks the pattern wrong, vibrates and starts the hint animation on
 * textView2, and onUnlock clears the view, restores patternReset and cancels that animation.
 * patternReset is shared with PatternAnimationListener2, which clears the view at animation end
 * only while it is false.
 */
package com.baidu.privacy.module.authenticate.view;

import android.widget.TextView;

import com.baidu.privacy.R;
import com.baidu.privacy.common.customview.PatternCodeView2;
import com.baidu.privacy.pattern.ListItemCallback;
import com.baidu.privacy.util.AnimationHelper;
import com.baidu.privacy.util.VibrationHelper;

class SetPatternCodeCallback2 implements ListItemCallback {
    final SetPatternCodeActivity2 activity;

    SetPatternCodeCallback2(SetPatternCodeActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect() {
        activity.patternCodeView.getHW();
        invalidatePatternView();
    }

    @Override
    public void onUnlock() {
        // Set before cancelling so that PatternAnimationListener2 skips a second reset.
        activity.patternReset = true;
        activity.patternCodeView.reset();
        activity.patternCodeView.invalidate();
        // hintAnimation is null until the first onSwipe, and cancel is only called on one that has
        // started.
        if (activity.hintAnimation != null) {
            if (activity.hintAnimation.hasStarted()) {
                activity.hintAnimation.cancel();
            }
        }
    }

    @Override
    public void onHide() {
        invalidatePatternView();
        TextView clearButton = (TextView) activity
                .findViewById(R.id.textView15);
        // Only clickability is turned off; visibility stays as updateClearButton last set it.
        clearButton.setClickable(false);

    }

    @Override
    public void onDelete() {
        // Read from the view by id just before handleCodeInput consumes inputPatternCode.
        activity.inputPatternCode = ((PatternCodeView2) activity
                .findViewById(R.id.setPatternCodeView))
                .getInputPatternCode();
        activity.handleCodeInput();
    }

    @Override
    public void onRefresh() {
        invalidatePatternView();
    }

    public void invalidatePatternView() {
        activity.patternCodeView.invalidate();
    }

    @Override
    public void onSwipe(int errorCount) {
        // Cleared here so that the animation's end handler knows the wrong pattern still needs
        // clearing.
        activity.patternReset = false;
        activity.patternCodeView.setIsRight(false);

        VibrationHelper.getInstance().vibrate(activity);
        // Kept on the activity so that onUnlock can cancel it; its end is reported to
        // activity.animationListener.
        activity.hintAnimation = AnimationHelper.getInstance().
                startHintAnimation(activity.animationListener, (TextView) activity
                        .findViewById(R.id.textView2));
    }
}
