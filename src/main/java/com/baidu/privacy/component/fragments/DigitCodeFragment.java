/*
 * Shows a numeric keypad for entering a four- or six-digit code, checks it with a CodeValidator
 * and reacts to the result. Digit presses append to inputCode; once its length reaches codeLength,
 * appendDigit runs the check, calls onCodeRejected when the check passes and onCodeVerified when
 * it fails, then clears the input. A failed attempt raises the error count in LockSettings, starts
 * a hint animation and may lock the app itself; the next digit press after a failure cancels that
 * animation and starts over. The indicator image and hint texts follow the input length and the
 * error count, and results go to the DigitCodeListener given through setListener.
 */
package com.baidu.privacy.component.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.privacy.R;
import com.baidu.privacy.component.activity.InputSecurityQuestion;
import com.baidu.privacy.component.activity.LockSelfActivity;
import com.baidu.privacy.controler.AppMain;
import com.baidu.privacy.data.CodeValidator;
import com.baidu.privacy.privacy.PatternLockManager;
import com.baidu.privacy.util.AnimationHelper;
import com.baidu.privacy.util.LockSettings;
import com.baidu.security.datareport.DataReporter;

public class DigitCodeFragment extends BaseFragment implements View.OnClickListener {

    private final String backDeleteTag = "BackDelete";
    private final String forgetCodeTag = "ForgetCode";
    private View rootView = null;
    private TextView hintView = null;
    private TextView hintSubView = null;
    /**
     * Replaced in bindViews by the length from LockSettings; any value other than 4 or 6 makes
     * updateDigitType throw.
     */
    private int codeLength = 6;
    // validator code type: 3 for six digits, 2 for four digits
    private int codeType = 3;
    private final CodeValidator codeStore = new CodeValidator();
    private DigitCodeListener listener;
    /**
     * Digits entered so far; its length indexes the indicator image arrays.
     */
    String inputCode = "";

    private String pendingCode = "";
    public String lockedPackage = "";
    private Animation.AnimationListener animationListener = null;
    Animation animation = null;
    /**
     * When false, the next digit after a failed attempt cancels the running animation and clears
     * the input, then sets this back to true.
     */
    boolean canReset = true;

    /**
     * Set true after a failed attempt and false after a success, or on the first digit of the next
     * attempt.
     */
    boolean isInputting = false;
    private ImageView lightView = null;

    /**
     * Seven images for 0 to 6 entered digits, indexed by the input length.
     */
    private int[] lightDrawables6 = {
            R.drawable.lock_6_0, R.drawable.lock_6_1, R.drawable.lock_6_2,
            R.drawable.lock_6_3, R.drawable.lock_6_4,
            R.drawable.lock_6_5, R.drawable.lock_6_6
    };

    /**
     * Five images for 0 to 4 entered digits.
     */
    private int[] lightDrawables4 = {
            R.drawable.lock_4_0, R.drawable.lock_4_1, R.drawable.lock_4_2,
            R.drawable.lock_4_3, R.drawable.lock_4_4
    };

    boolean isInitialized = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_digit_code, container, false);
        // bindViews runs first because it sets codeLength and codeType, which the key handling and
        // the hints rely on.
        bindViews();
        setupPlaceholder();
        createAnimationListener();
        bindKeys();
        refreshHintState();
        return rootView;
    }

    public void setLockedPackage(String packageName) {
        lockedPackage = packageName;
        refreshHintState();
    }

    private void refreshHintState() {
        // The icon of the locked app is shown whenever a package is set.
        if (lockedPackage != null) {
            ImageView appLogo = (ImageView) rootView.findViewById(R.id.appLogo);
            appLogo.setImageDrawable(LockSettings.getInstance().getAppIcon(k(), lockedPackage));
        }

        // For a package outside the app's own prefix the forgot-code link is hidden; otherwise it
        // is shown only when a security question exists.
        if (lockedPackage != null && !lockedPackage.startsWith("com.baidu.privacy")) {
            TextView textView = (TextView) rootView.findViewById(R.id.ImageView_ForgetCode);
            textView.setVisibility(View.INVISIBLE);
        } else if (AppMain.getInstance().settings.hasSecurityQuestion()) {
            TextView textView = (TextView) rootView.findViewById(R.id.ImageView_ForgetCode);
            textView.setVisibility(View.VISIBLE);
        }
    }

    private void bindKeys() {
        int[] keys = {
                R.id.ImageView_Zer, R.id.ImageView_One, R.id.ImageView_Two,
                R.id.ImageView_Thr, R.id.ImageView_Fou, R.id.ImageView_Fiv,
                R.id.ImageView_Six, R.id.ImageView_Sev, R.id.ImageView_Eig,
                R.id.ImageView_Nin
        };

        for (int key : keys) {
            ImageView digitView = (ImageView) rootView.findViewById(key);
            // Digit keys start dimmed at half opacity.
            digitView.setAlpha(0.5f);
            digitView.setOnClickListener(new KeyClickListener(this));
            digitView.setOnTouchListener(new KeyTouchListener(this));
        }

        TextView forgetCodeView = (TextView) rootView.findViewById(R.id.ImageView_ForgetCode);
        TextView backDeleteView = (TextView) rootView.findViewById(R.id.ImageView_BackDelete);
        // Only these two text keys use onClick here; digit keys are handled by KeyClickListener
        // and KeyTouchListener.
        forgetCodeView.setOnClickListener(this);
        backDeleteView.setOnClickListener(this);
    }

    private void createAnimationListener() {
        animationListener = new AnimationCallback(this);
    }

    private void setupPlaceholder() {

    }

    private void bindViews() {
        hintView = (TextView) rootView.findViewById(R.id.Hint);
        hintSubView = (TextView) rootView.findViewById(R.id.Hint2);
        lightView = (ImageView) rootView.findViewById(R.id.inputLight);
        // Also sets codeType, so the validator type matches the stored length.
        setCodeLength(LockSettings.getInstance().getCodeLength(k()));
        updateHints();
    }

    public void onCodeVerified() {
        // Runs after a failed check: it records the error, starts the hint animation, and either
        // locks the app itself or shows the error count.
        PatternLockManager.getInstance().onInputError(k());
        animation = AnimationHelper.getInstance().start(animationListener, hintView);
        LockSettings.getInstance().addInputError(k());
        if (LockSettings.getInstance().shouldLockSelf(k())) {
            hintView.setText(R.string.AppLockLockSelfHint);
            hintSubView.setText(" ");
            openActivityWithPackage(LockSelfActivity.class, k().getClass(), lockedPackage);
        } else {
            long errorCount = LockSettings.getInstance().getErrorCount(k());
            hintView.setText(R.string.AppLockInputErrorHint);
            hintSubView.setText(a(R.string.AppLockInputErrorHintPre) + errorCount + a(R.string.AppLockInputErrorHintLast));
            // The dialog shows only when the count is exactly 3, not on later failures.
            if (errorCount == 3) {
                showDialog("PATTERNCODEINPUTERRORDIALOG");
            }
        }
        // Marks that a failed attempt is on screen, so the next digit first resets the input.
        isInputting = true;
        listener.onCodeVerified();
    }

    public void onCodeRejected() {
        // Runs after a passed check: it clears the error count and the self-lock and records the
        // unlock before the host is told.
        LockSettings.getInstance().resetErrorCount(k());
        LockSettings.getInstance().resetLockSelf(k());
        LockSettings.getInstance().recordUnlock(k());
        isInputting = false;
        listener.onCodeRejected();
    }

    @Override
    public void onClick(View v) {
        onKeyClick(v);
        // The indicator is refreshed after each key press on this listener, including a delete.
        updateLights(inputCode.length());
    }

    private void onKeyClick(View v) {
        // Every clicked view must carry a tag; its text picks the action, and an unmatched tag
        // does nothing.
        String keyString = v.getTag().toString();
        if (keyString.equals(backDeleteTag)) {
            deleteLast();
        } else if (keyString.equals(forgetCodeTag)) {
            // An event is reported before the security-question screen opens.
            DataReporter.getInstance().report(1030, new Object[]{1030009, 1});
            openActivity(InputSecurityQuestion.class, k().getClass());
        } else if (isDigit(keyString)) {
            // Only the first digit after a failed attempt goes through this reset; later digits
            // append directly.
            if (isInputting) {
                if (!canReset) {
                    canReset = true;
                    if (animation != null && animation.hasStarted()) {
                        animation.cancel();
                    }
                    clearInput();
                }
                isInputting = false;
            }
            appendDigit(keyString);
        }
    }

    private void appendDigit(String number) {
        inputCode += number;
        // The check runs at exactly codeLength digits: with a length of 4, the fourth digit
        // triggers it and clearInput makes the fifth start a new attempt.
        if (inputCode.length() == codeLength) {
            // A true result takes the success path through onCodeRejected; false takes the error
            // path through onCodeVerified.
            if (codeStore.check(codeType, inputCode)) {
                onCodeRejected();
            } else {
                onCodeVerified();
            }
            // Input is cleared after either result, so each attempt starts empty and the hints are
            // redrawn.
            clearInput();
        }
    }

    final void clearInput() {
        inputCode = "";
        updateHints();
    }

    private void updateHints() {
        // Later setText calls override earlier ones: for example, with 2 errors the sub-hint shows
        // the error prefix, 2 and the suffix; with 0 errors it is blank; from 10 errors on, the
        // package-based hint stays.
        if (lockedPackage != null && !lockedPackage.startsWith("com.baidu.privacy")) {
            hintSubView.setText(R.string.AppLockHintTwo2);
        } else {
            hintSubView.setText(R.string.AppLockHintTwo);
        }

        long errorCount = LockSettings.getInstance().getErrorCount(k());
        if (errorCount < 10) {
                hintSubView.setText(a(R.string.AppLockInputErrorHintPre)
                        + errorCount + a(R.string.AppLockInputErrorHintLast));
        }
        if (errorCount == 0) {
            hintSubView.setText(" ");
        }
        updateLights(inputCode.length());
    }

    private boolean isDigit(String str) {
        // Only the first character is tested, so "7" counts as a digit and an empty tag does not.
        return !str.isEmpty() && str.charAt(0) >= '0' && str.charAt(0) <= '9';
    }

    private void deleteLast() {
        // Does nothing when there is no input.
        if (inputCode.length() > 0) {
            if (inputCode.length() > 0) {
                inputCode = inputCode.substring(0, inputCode.length() - 1);
            }
        }
    }

    public void setCodeLength(int value) {
        // Zero or a negative value throws here; other wrong values, such as 5, throw in
        // updateDigitType.
        if (value <= 0) {
            throw new IllegalStateException("the value of length must be more than zero.");
        }
        codeLength = value;
        updateDigitType(value);
        updateHints();
    }

    public void updateDigitType(int length) {
        // Reads the codeLength field, which setCodeLength has just set: 4 maps to type 2 and 6 to
        // type 3.
        switch (codeLength) {
            case 4:
                codeType = 2;
                break;
            case 6:
                codeType = 3;
                break;
            default:
                throw new IllegalArgumentException("digit code length must be four or six");
        }
    }

    @Override
    public void s() {
        super.s();
        updateHints();
        // When LockSettings allows no input, the self-lock hint is shown and the app is locked for
        // lockedPackage; otherwise the normal prompt is shown.
        if (!LockSettings.getInstance().isInputAllowed(k())) {
            hintView.setText(R.string.AppLockLockSelfHint);
            hintSubView.setText(" ");
            LockSettings.getInstance().lockSelf(k(), lockedPackage);
        } else {
            hintView.setText(R.string.AppLockHintOne);
        }
        LockSettings.getInstance().setShowing(false);
    }

    private void updateLights(int length) {
        // A length beyond the array, or a codeLength other than 4 or 6, leaves the image
        // unchanged.
        if (length >= 0) {
            if (codeLength == 6) {
                if (length <= 6) {
                    lightView.setImageResource(lightDrawables6[length]);
                }
            } else if (codeLength == 4) {
                if (length <= 4) {
                    lightView.setImageResource(lightDrawables4[length]);
                }
            }
        }
    }

    public void setVisible(boolean status) {
        // INVISIBLE hides the keypad but keeps its layout space.
        rootView.setVisibility(status ? View.VISIBLE : View.INVISIBLE);
    }

    public void setListener(DigitCodeListener listener) {
        this.listener = listener;
    }
}
