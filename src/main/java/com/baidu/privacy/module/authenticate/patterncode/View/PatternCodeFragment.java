/*
 * Dialog fragment showing the pattern lock screen for a locked package, with the package's icon,
 * hint labels and a forgot-password link. setupViews wires the pattern view to
 * PatternEventHandler, which checks each drawn pattern and reports back through the fields here.
 * PatternAnimationListener and ResetUnlockListener act on the same fragment. isIdle,
 * shakeAnimation, patternView and rootView are package-private state shared by these helpers.
 * onResume enables or disables input from AppSettings, refreshes the hint texts and the
 * remaining-attempt warning, and starts the self-lock flow when AppSettings.isUnlocked is false.
 */
package com.baidu.privacy.module.authenticate.patterncode.View;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.privacy.R;
import com.baidu.privacy.common.base.BaseDialogFragment2;
import com.baidu.privacy.common.customview.PatternCodeView2;
import com.baidu.privacy.controler.AppMain;
import com.baidu.privacy.pattern.PatternGrid;
import com.baidu.privacy.util.AppSettings;

public class PatternCodeFragment extends BaseDialogFragment2 {
    /**
     * Inflated layout that every view lookup goes through, so methods that touch views need
     * onCreateView to have run first.
     */
    View rootView = null;
    OnUnlockListener unlockListener;
    PatternCodeView2 patternView;
    private PatternGrid patternStore;
    /**
     * Last pattern read from the view by PatternEventHandler.onDelete; empty until the first
     * check.
     */
    String patternInput = "";
    public String lockedPackage = "";
    private final int minPatternLength = 4;

    /**
     * PatternEventHandler calls this without a null check, so it must be set before the first
     * pattern is checked.
     */
    PatternResultListener resultListener;

    public PatternCodeFragment() {
    }

    /**
     * Incremented by the handler after each check, whether the pattern was right or wrong.
     */
    int attemptCount = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_pattern_code,
                container, false);
        setupViews();
        return rootView;
    }

    /**
     * Call only after onCreateView, since refreshLockState reads views from rootView.
     */
    public void setLockedPackage(String pkgName) {
        lockedPackage = pkgName;
        refreshLockState();
    }

    /**
     * isIdle turns false on a wrong or correct pattern and true again once the view is reset.
     * shakeAnimation holds the latest shake so onUnlock can cancel it.
     */
    Animation.AnimationListener animationListener = null;
    Animation shakeAnimation = null;
    boolean isIdle = true;


    /**
     * animationListener must exist before the first wrong pattern, because onSwipe passes it to
     * the shake animation.
     */
    public void setupViews() {
        TextView forgotPassword = (TextView) rootView
                .findViewById(R.id.textView19);

        // "Forgot password" link
        forgotPassword.setOnClickListener(new ForgotPatternListener(this));
        patternView = (PatternCodeView2) rootView
                .findViewById(R.id.patternCodeView);
        patternStore = patternView.model;
        patternView.setPatternCodeViewListener(new PatternEventHandler(this));

        // The default unlock listener completes setup through AppSettings; setUnlockListener can
        // replace it later.
        setUnlockListener(new ResetUnlockListener(this));
        animationListener = new PatternAnimationListener(this);

        refreshLockState();
    }

    public void setUnlockListener(OnUnlockListener listener) {
        unlockListener = listener;
    }

    public void resetPatternView() {
        PatternCodeView2 patternView = (PatternCodeView2) rootView
                .findViewById(R.id.patternCodeView);
        patternView.reset();
        patternView.invalidate();
    }

    @Override
    public void onResume() {
        super.onResume();
        PatternCodeView2 patternView = (PatternCodeView2) rootView
                .findViewById(R.id.patternCodeView);
        // Input is accepted only while AppSettings reports the app unlocked.
        if (AppSettings.getInstance().isUnlocked(getActivity())) {
            patternView.setIsEnable(true);
        } else {
            patternView.setIsEnable(false);
        }
        resetPatternView();

        TextView titleLabel = (TextView) rootView.findViewById(R.id.textView17);
        TextView subLabel = (TextView) rootView.findViewById(R.id.textView18);

        titleLabel.setText(R.string.AppLockHintOne);

        // A null package takes the else branch, and so does a package under the app's own prefix.
        if (this.lockedPackage != null
                && !this.lockedPackage.startsWith("com.baidu.privacy")) {
            subLabel.setText(R.string.AppLockHintTwo2);
        } else {
            subLabel.setText(R.string.AppLockHintTwo);
            
        }

        // May overwrite the sub label set above with a remaining-attempt warning when fewer than
        // 10 attempts remain.
        showAttemptError();

        // When locked, the lock-self hint replaces both labels, overriding the texts set above.
        if (!AppSettings.getInstance().isUnlocked(getActivity())) {
            titleLabel.setText(R.string.AppLockLockSelfHint);
            subLabel.setText(" ");

            AppSettings.getInstance().startLockSelfWithExtra(getActivity(), lockedPackage);
        }

        // Clears the stopped flag in AppSettings on every resume.
        AppSettings.getInstance().markStopped(false);
    }

    /**
     * Empty hook that receives the result of a pattern verification.
     * 
     * @param valid
     */
    void onVerifyResult(boolean valid) {
    }

    /**
     * Sets the locked package's icon, skipped when the package is null. The forgot-password link
     * is made visible only for a null package or the app's own package, and only if a security
     * question exists; otherwise it keeps its previous visibility. For any other package it is
     * hidden.
     */
    private void refreshLockState() {
        ImageView lockedAppIconImageView = (ImageView) rootView
                .findViewById(R.id.imageView2);
        if (lockedPackage != null) {
            lockedAppIconImageView.setImageDrawable(AppSettings.getInstance()
                    .getAppIcon(getActivity(), lockedPackage));
        }
        TextView label = (TextView) rootView.findViewById(R.id.textView19);
        if (lockedPackage == null
                || lockedPackage.startsWith(AppSettings.getInstance().appPackageName)) {
            if (AppMain.getComponents().authenticator.hasSecurityQuestion()) {
                label.setVisibility(View.VISIBLE);
            }
        } else {
            label.setVisibility(View.INVISIBLE);
        }
    }

    public void showAttemptError() {
        TextView errorBarTextView = (TextView) rootView
                .findViewById(R.id.textView18);
        long limit = AppSettings.getInstance().getRemainingAttempts(
                getActivity());

        // Example: with 3 attempts left the bar shows the prefix string, then 3, then the suffix.
        // At 10 or more it keeps its existing text.
        if (limit < 10) {

            errorBarTextView.setText(getString(R.string.AppLockInputErrorHintPre) + limit
                    + getString(R.string.AppLockInputErrorHintLast));
        }
    }

    /**
     * INVISIBLE keeps the layout space, so the dialog does not change size.
     */
    public void setContentVisible(boolean visible) {
        rootView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        patternView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setResultListener(PatternResultListener resultListener) {
        this.resultListener = resultListener;
    }
}
