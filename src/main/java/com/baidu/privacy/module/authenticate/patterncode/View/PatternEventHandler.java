/*
 * Reacts to callbacks from the pattern view for the lock fragment. It redraws on selection changes
 * and checks a finished pattern against the stored graph password. On success it resets the error
 * counters and notifies the listeners. On failure it records an error, vibrates, shakes the app
 * icon and shows the remaining attempts, or opens the self-lock screen once AppSettings reports
 * the error limit exceeded. All of its state lives on the fragment.
 */
package com.baidu.privacy.module.authenticate.patterncode.View;

import android.widget.TextView;

import com.baidu.privacy.R;
import com.baidu.privacy.common.customview.PatternCodeView2;
import com.baidu.privacy.component.activity.LockSelfActivity;
import com.baidu.privacy.controler.AppMain;
import com.baidu.privacy.pattern.ListItemCallback;
import com.baidu.privacy.util.AnimationHelper;
import com.baidu.privacy.util.AppSettings;
import com.baidu.privacy.util.Logger;
import com.baidu.privacy.util.VibrationHelper;

class PatternEventHandler implements ListItemCallback {
    private final PatternCodeFragment frag;

    PatternEventHandler(PatternCodeFragment fragment) {
        frag = fragment;
    }

    @Override
    public void onSelect() {
        frag.patternView.getHW();
        refreshPatternView();

    }

    /**
     * Returns to idle when a new input starts. It clears the drawing and stops a running shake, so
     * PatternAnimationListener then finds isIdle set and does nothing.
     */
    @Override
    public void onUnlock() {
        frag.isIdle = true;
        frag.patternView.reset();
        frag.patternView.invalidate();

        if (frag.shakeAnimation != null && frag.shakeAnimation.hasStarted()) {
            frag.shakeAnimation.cancel();
        }
    }

    @Override
    public void onHide() {
        refreshPatternView();
    }

    /**
     * Runs when a pattern is finished: reads it from the view, verifies it, then passes the result
     * to the fragment and counts the attempt in every case.
     */
    @Override
    public void onDelete() {
        frag.patternInput = ((PatternCodeView2) frag.rootView
                .findViewById(R.id.patternCodeView)).getInputPatternCode();
        boolean result = AppMain.getComponents().authenticator
                .checkGraphPassword(frag.patternInput);
        if (!result) {
            // 1: pattern shorter than the minimum length of 4, 0: wrong pattern
            if (frag.patternInput.length() < 4) {
                onSwipe(1);
            } else {
                onSwipe(0);
            }
        } else {
            onPatternUnlocked();
        }
        frag.onVerifyResult(result);
        frag.attemptCount++;
    }

    @Override
    public void onRefresh() {
        refreshPatternView();
    }

    public void refreshPatternView() {
        frag.patternView.invalidate();
    }

    /**
     * Resets the view and leaves idle first, then runs the unlock listener and the counter resets.
     * resultListener comes last and must not be null.
     */
    public void onPatternUnlocked() {
        frag.patternView.reset();
        frag.isIdle = false;
        frag.unlockListener.onUnlock();
        AppSettings.getInstance().resetSqErrors(frag.getActivity());
        AppSettings.getInstance().resetErrorCount(frag.getActivity());
        frag.resultListener.onSuccess();
    }

    @Override
    public void onSwipe(int result) {
        // Setting isIdle false lets PatternAnimationListener clear the view when the shake ends.
        frag.isIdle = false;
        frag.patternView.setIsRight(false);
        refreshPatternView();

        VibrationHelper.getInstance().vibrate(
                frag.getActivity());

        frag.shakeAnimation = AnimationHelper.getInstance()
                .startShakeAnimation(frag.animationListener,

                        frag.rootView.findViewById(R.id.imageView2));

        // Records the failure before the limit check, so this attempt counts toward the limit.
        AppSettings.getInstance().recordErrorCount(frag.getActivity());
        TextView title = (TextView) frag.rootView
                .findViewById(R.id.textView17);
        TextView attemptText = (TextView) frag.rootView
                .findViewById(R.id.textView18);

        if (AppSettings.getInstance().isErrorCountExceeded(frag.getActivity())) {
            title.setText(R.string.AppLockLockSelfHint);
            attemptText.setText(" ");
            title.invalidate();
            attemptText.invalidate();
            frag.openActivityWithExtra(LockSelfActivity.class,
                    frag.getActivity().getClass(), frag.lockedPackage);
        } else {
            // Read after recordErrorCount, so the count reflects this failure.
            long remainingCount = AppSettings.getInstance()
                    .getRemainingAttempts(frag.getActivity());
            
            AppSettings.getInstance().getErrorCount(frag.getActivity());
            
            attemptText.setText(frag.getString(R.string.AppLockInputErrorHintPre)
                    + remainingCount
                    + frag.getString(R.string.AppLockInputErrorHintLast));
            
            title.setText(R.string.AppLockInputErrorHint);
            
            // Exactly 3 left shows the warning dialog. Below 3, any dialog still open is
            // dismissed, such as the one shown at 3 once the count drops to 2.
            if(remainingCount == 3 ){
                frag.showDialog("PATTERNCODEINPUTERRORDIALOG");
            }
            else if (remainingCount < 3) {
                Logger.verbose(frag.tag, "Doing clean the dialog that lose efficacy");
                if(frag.currentDialog != null){
                    frag.currentDialog.dismiss();
                    frag.currentDialog = null;
                }
            }
        }
        // Called after every wrong pattern, including the one that opens the self-lock screen.
        frag.resultListener.onFailure();
    }
}
