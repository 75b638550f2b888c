/*
 * Connects PatternCodeView events to SetPatternCodeActivity: onDelete passes the entered pattern
 * to onCodeInput, onSwipe marks the pattern wrong, vibrates and starts a hint animation on
 * textView2, and onUnlock clears the view and cancels that animation. The enabled flag it writes
 * is read by PatternAnimationListener to decide whether the view still needs clearing when the
 * animation ends.
 */
package com.baidu.privacy.module.authenticate.view;

import android.widget.TextView;

import com.baidu.privacy.R;
import com.baidu.privacy.common.customview.PatternCodeView;
import com.baidu.privacy.pattern.ListItemCallback;
import com.baidu.privacy.util.AnimationHelper;
import com.baidu.privacy.util.VibrationHelper;

class SetPatternCodeCallback implements ListItemCallback {
    final SetPatternCodeActivity activity;

    SetPatternCodeCallback(SetPatternCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect() {
        activity.patternCodeView.getHW();
        invalidatePatternView();
    }

    @Override
    public void onUnlock() {
        // Set before cancelling so that PatternAnimationListener, seeing enabled true, skips its
        // own reset.
        activity.enabled = true;
        activity.patternCodeView.reset();
        activity.patternCodeView.invalidate();
        // animation stays null until the first onSwipe, and cancel is only called on one that has
        // started.
        if (activity.animation != null) {
            if (activity.animation.hasStarted()) {
                activity.animation.cancel();
            }
        }
    }

    @Override
    public void onHide() {
        invalidatePatternView();
        TextView clearButton = (TextView) activity
                .findViewById(R.id.textView15);
        // Only clickability is turned off; the button's visibility is left as it was.
        clearButton.setClickable(false);

    }

    @Override
    public void onDelete() {
        // Read from the view by id into currentCode just before onCodeInput processes it.
        activity.currentCode = ((PatternCodeView) activity
                .findViewById(R.id.setPatternCodeView))
                .getInputPatternCode();
        activity.onCodeInput();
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
        activity.enabled = false;
        activity.patternCodeView.setIsRight(false);

        VibrationHelper.getInstance().vibrate(activity);
        // Stored on the activity so that onUnlock can cancel it; its end is reported to
        // activity.animationListener.
        activity.animation = AnimationHelper.getInstance().
                startHintAnimation(activity.animationListener, (TextView) activity
                        .findViewById(R.id.textView2));
    }
}
