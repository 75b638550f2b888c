/*
 * Collects a new numeric code twice on a keypad. Stage "FIRST" fills firstCode to codeLength
 * digits, then stage "SECOND" fills secondCode, while the dots show how many digits the current
 * stage holds. Matching entries are saved in a CodeValidator with dotCount and reported to the
 * DigitListener. Different entries turn the hint red, vibrate, shake the hint and report the
 * mismatch, and the end of the shake calls resetState. resetState clears both codes, restores the
 * first-stage hint and calls listener.onReset; it runs on every s() pass and in setCodeLength.
 * setListener must be called before any digit, reset or s(), because the listener is used without
 * null checks.
 */
package com.baidu.privacy.component.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.privacy.R;
import com.baidu.privacy.data.CodeValidator;
import com.baidu.privacy.privacy.PatternLockManager;
import com.baidu.privacy.util.AnimationHelper;
import com.baidu.privacy.util.Logger;
import com.baidu.security.datareport.DataReporter;

public class SetDigitCodeFragment extends BaseLockFragment {
    private static final String TAG = SetDigitCodeFragment.class
            .getSimpleName();

    private DigitListener listener;
    private CodeValidator digitCodeStore = new CodeValidator();
    private TextView hintView = null;
    private TextView forgetCodeView;
    private TextView backDeleteView;
    private LinearLayout verticalLayout;
    /**
     * Number of digits per entry; setCodeLength accepts 4 or 6, and dots at or beyond this index
     * are hidden.
     */
    int codeLength = 6;
    String firstCode = "";
    String secondCode = "";

    private View rootView = null;

    /**
     * Saved together with the code: 2 for a 4-digit code and 3 for a 6-digit code. The default of
     * 3 matches the default length of 6.
     */
    private int dotCount = 3;
    /**
     * Six slots, matching the longest supported code; bindDots fills them from the layout.
     */
    private ImageView[] dots = new ImageView[6];
    boolean enabledFlag = true;
    boolean errorFlag = false;

    private Animation.AnimationListener animationListener = null;
    Animation animation = null;

    private int step = 1;

    public void setStep(int step) {
        this.step = step;
    }

    /**
     * Either "FIRST" or "SECOND", compared with equals; any other value makes digit and delete
     * input do nothing.
     */
    String stage = "FIRST"; // FIRST,SECOND
    boolean completed = false;

    @Override
    public void a(Bundle paramBundle) {
        super.a(paramBundle);
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_set_digit_code,
                container, false);

        verticalLayout = (LinearLayout) rootView.findViewById(R.id.ll_vertical2);
        hintView = (TextView) rootView.findViewById(R.id.Hint);
        hintView.setText(R.string.settingDigitCodeHintOne2);

        setupLayout();
        bindDigitButtons();

        forgetCodeView = (TextView) rootView
                .findViewById(R.id.ImageView_ForgetCode);
        backDeleteView = (TextView) rootView.findViewById(R.id.ImageView_BackDelete);
        forgetCodeView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                resetState();

            }

        });
        backDeleteView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onDeleteDigit();
            }

        });

        bindDots();
        // The shake listener is created here, once the view has been built, so it exists before
        // any mismatch can trigger a shake.
        createAnimationListener();
        return rootView;
    }

    private void createAnimationListener() {
        this.animationListener = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The end of the mismatch shake restarts entry from the first stage.
                resetState();
            }
        };
    }

    private void bindDots() {
        dots[0] = (ImageView) rootView.findViewById(R.id.dot1);
        dots[1] = (ImageView) rootView.findViewById(R.id.dot2);
        dots[2] = (ImageView) rootView.findViewById(R.id.dot3);
        dots[3] = (ImageView) rootView.findViewById(R.id.dot4);
        dots[4] = (ImageView) rootView.findViewById(R.id.dot5);
        dots[5] = (ImageView) rootView.findViewById(R.id.dot6);

        // Every dot starts disabled, meaning empty. Dots at index codeLength and above are GONE,
        // so for length 4 these are dots[4] and dots[5].
        for (int i = 0; i < dots.length; i++) {
            dots[i].setEnabled(false);
            if (i >= codeLength) {
                dots[i].setVisibility(View.GONE);
            } else {
                dots[i].setVisibility(View.VISIBLE);
            }
        }
    }

    private void bindDigitButtons() {

        // IDs of all the digit buttons on the keypad
        int[] buttonIDs = { R.id.ImageView_Zer, R.id.ImageView_One,
                R.id.ImageView_Two, R.id.ImageView_Thr, R.id.ImageView_Fou,
                R.id.ImageView_Fiv, R.id.ImageView_Six, R.id.ImageView_Sev,
                R.id.ImageView_Eig, R.id.ImageView_Nin };
        new View.OnTouchListener() {

            @Override
            public boolean onTouch(final View v, MotionEvent event) {
                return false;
            }
        };

        // Each button's tag supplies its digit; the handler reads the tag rather than the index x,
        // so the layout's tags decide the value.
        for (int x = 0; x < 10; x++) {
            ImageView button = (ImageView) rootView.findViewById(buttonIDs[x]);

            if (button != null) {
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String digit = String.valueOf(v.getTag());
                        if (isDigitString(digit)) {
                            onDigitEntered(digit);
                            // Redraws the dots with the length of the stage that is now active.
                            // When the first stage has just completed, this is secondCode's length
                            // of 0, so the dots clear.
                            updateDots(stage.equals("FIRST") ? firstCode.length() : secondCode.length());
                        }
                    }
                });

                button.setOnTouchListener(new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(final View v, MotionEvent event) {
                        return false;
                    }
                });
            } else {
                // A missing button is logged and skipped; the assert fires only when assertions
                // are enabled.
                assert (false);
                Logger.e(TAG, "addOnClickListenerForButton(button count not found): id = "
                        + buttonIDs[x]);
            }
        }

    }

    /**
     * A stage completes only when its length equals codeLength exactly, checked after each
     * appended digit.
     */
    private void onDigitEntered(String digit) {

        if (stage.equals("FIRST")) {
            firstCode += digit;

            // With codeLength 6, for example, the sixth digit switches to "SECOND", shows the
            // confirm hint and enables the forget link, which resets both entries.
            if (firstCode.length() == codeLength) {
                listener.onFirstCodeEntered();
                stage = "SECOND";
                hintView.setText(R.string.settingDigitCodeHintThree2);

                forgetCodeView.setVisibility(View.VISIBLE);
                forgetCodeView.setEnabled(true);
            }
        } else if (stage.equals("SECOND")) {
            secondCode += digit;

            if (secondCode.length() == codeLength) {
                // The code is saved only when both entries match character for character.
                if (firstCode.equals(secondCode)) {
                    digitCodeStore.save(dotCount, firstCode);
                    onSetComplete();
                } else {
                    hintView.setText(R.string.settingPatternCodediff);
                    hintView.setTextColor(l().getColor(
                            R.color.warningcolor));

                    PatternLockManager.getInstance().vibrate(k());
                    animation = AnimationHelper.getInstance().shake(animationListener, hintView);
                    // The listener hears of the mismatch at once; the reset waits until the shake
                    // ends.
                    onSetCancelled();
                }
            }
        }

    }

    private void setupLayout() {
    }

    public void onSetCancelled() {
        listener.onCodeMismatch();
    }

    public void onSetComplete( ) {
        listener.onCodeSet();

        // firstCode has codeLength characters at this point, so charAt(0) is in range; a leading 0
        // gets its own report.
        if(firstCode.charAt(0)=='0'){
            DataReporter.getInstance().report(1030,new Object[]{1030012,"1"});
        }

        // Lengths 4 and 6 each report their own value; any other length reports nothing here.
        if (codeLength == 4) {
            DataReporter.getInstance().report(1030,new Object[]{1030013,2});
        } else if (codeLength == 6) {
            DataReporter.getInstance().report(1030, new Object[]{1030013, 3});
        }

    }

    /**
     * Looks only at the first character: an empty string gives false, "7" gives true, and a
     * missing tag, which String.valueOf turns into "null", gives false.
     */
    private boolean isDigitString(String first) {
        if (first.isEmpty()) {
            return false;
        }
        if (first.charAt(0) >= '0' && first.charAt(0) <= '9') {
            return true;
        } else {
            return false;
        }
    }

    public void setCodeLength(int length) {

        // Zero or a negative value throws IllegalStateException; a positive value other than 4 or
        // 6 throws IllegalArgumentException from updateDotCount.
        if (length <= 0) {
            throw new IllegalStateException(
                    "the value of length must be more than zero.");
        } else {
            codeLength = length;
            updateDotCount(codeLength);
            // Restarts entry so that digits typed under the old length are dropped.
            resetState();
        }
    }

    final void resetState() {
        secondCode = "";
        firstCode = "";

        stage = "FIRST";

        // Rebinding clears every dot and reapplies visibility for the current codeLength.
        bindDots();
        // The forget link is offered only during the second stage.
        forgetCodeView.setVisibility(View.INVISIBLE);
        forgetCodeView.setEnabled(false);
        hintView.setTextColor(l().getColor(
                R.color.patterncode_text1_color));
        hintView.setText(R.string.settingDigitCodeHintOne2);

        // Called on every reset, including the one from s(), so the listener must already be set.
        listener.onReset();

    }

    public void updateDotCount(int length) {
        // Switches on the field codeLength rather than the argument; setCodeLength assigns the
        // field first, so the two agree on that path.
        switch (codeLength) {
        case 4:
            dotCount = 2;
            break;
        case 6:
            dotCount = 3;
            break;
        default:
            throw new IllegalArgumentException(
                    "digit code length must be four or six");
        }
    }

    public void setViewVisible(boolean visible) {
        rootView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Removes the last digit of the active stage's code only; an empty code is left alone and the
     * other stage is never touched.
     */
    final void onDeleteDigit() {
        if (stage.equals("FIRST")) {
            if (firstCode.length() > 0) {
                firstCode = firstCode.substring(0, firstCode.length() - 1);
                updateDots(firstCode.length());
            }
        } else if (stage.equals("SECOND")) {
            if (secondCode.length() > 0) {
                secondCode = secondCode.substring(0, secondCode.length() - 1);
                updateDots(secondCode.length());
            }
        }

    }

    /**
     * Fills the dots below count and empties the rest. For example, count 2 with length 4 enables
     * dots[0] and dots[1], disables dots[2] and dots[3], and keeps dots[4] and dots[5] GONE.
     */
    private void updateDots(int count) {
        for (int i = 0; i < dots.length; i++) {
            if (i < count) {
                if (!(dots[i].getVisibility() == View.VISIBLE)) {
                    dots[i].setVisibility(View.VISIBLE);
                }
                dots[i].setEnabled(true);
            } else {
                dots[i].setEnabled(false);
            }
            if (i >= codeLength) {
                dots[i].setVisibility(View.GONE);
            }
        }
    }

    public void setListener(DigitListener listener) {
        this.listener = listener;
    }

    @Override
    public void s() {
        super.s();
        // Each s() pass discards any partial entry and goes back to the first stage.
        resetState();
    }
}
