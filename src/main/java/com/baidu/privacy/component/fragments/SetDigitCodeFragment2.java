/*
 * Lets the user choose a digit code by typing it twice, and saves it only when both entries match.
 * Digit taps reach handleDigit through the static bridges used by the listener classes.
 * handleDigit appends to firstInput until codeLength digits are typed, then switches stage to
 * SECOND. On the second full entry it either saves the code with passwordStore and calls
 * onInputSuccess, or shows a warning, animates the hint and calls notifyInputMismatch. The code
 * length is read from LockSettings while the view is built, and setCodeLength derives lockType and
 * clears all input through reset. callback must be set before a full code is typed, because
 * handleDigit calls it without a null check.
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
import com.baidu.privacy.privacy.PatternLockManager;
import com.baidu.privacy.util.AnimationHelper;
import com.baidu.privacy.util.LockSettings;
import com.baidu.privacy.util.Logger;

public class SetDigitCodeFragment2 extends BaseFragment {

    private static final String TAG = SetDigitCodeFragment.class.getSimpleName();
    /**
     * Receives the confirmed code together with lockType once both entries match.
     */
    private com.baidu.privacy.data.CodeValidator passwordStore = new com.baidu.privacy.data.CodeValidator();

    TextView hintView = null;
    private TextView hintView2 = null;

    /**
     * Overwritten from LockSettings in initViews; only 4 or 6 can be kept, since updateLockType
     * throws for any other value.
     */
    int codeLength = 6;
    /**
     * Digits typed so far in each stage, kept as text; reset sets both back to empty.
     */
    String firstInput = "";
    String secondInput = "";
    private View rootView = null;
    /**
     * 2 for a four-digit code and 3 for a six-digit code; the default 3 fits the default length of
     * 6.
     */
    private int lockType = 3;
    private ImageView inputLightView = null;

    /**
     * Indicator images indexed by how many digits are entered, so lock6Images holds seven entries
     * for 0 to 6 and lock4Images holds five entries for 0 to 4.
     */
    private int[] lock6Images = {R.drawable.lock_6_0, R.drawable.lock_6_1, R.drawable.lock_6_2, R.drawable.lock_6_3, R.drawable.lock_6_4, R.drawable.lock_6_5,R.drawable.lock_6_6};
    private int[] lock4Images = {R.drawable.lock_4_0, R.drawable.lock_4_1, R.drawable.lock_4_2, R.drawable.lock_4_3, R.drawable.lock_4_4};


    private DigitCodeCallback callback;
    private int mode = 1;
    /**
     * Either "FIRST" or "SECOND"; handleDigit and deleteLast compare it with equals to pick which
     * input to change.
     */
    String stage = "FIRST";
    boolean enabled = true;
    boolean flag = false;

    private TextView forgetCodeView;
    private TextView deleteView;

    // Static accessors called by the listener classes of this package.
    static void access$1300(SetDigitCodeFragment2 fragment, int length) {
        fragment.updateInputLight(length);
    }

    static boolean access$1400(SetDigitCodeFragment2 fragment, String text) {
        return fragment.isDigitString(text);
    }

    static void access$1700(SetDigitCodeFragment2 fragment, String input) {
        fragment.handleDigit(input);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Built in initAnimationListener and passed to AnimationHelper when the mismatch animation
     * starts; it stays null until the view is created.
     */
    private Animation.AnimationListener animationListener = null;

    /**
     * Holds the animation returned for the latest mismatch.
     */
    Animation animation = null;

    boolean errorShown = false;

    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(
                R.layout.fragment_set_digit_code2, container, false);

        hintView = (TextView) rootView.findViewById(R.id.Hint);
        hintView.setText(R.string.settingPatternCodeHintOne2);

        initLayout();

        setupDigitButtons();

        forgetCodeView = (TextView)rootView.findViewById(R.id.ImageView_ForgetCode);
        deleteView = (TextView)rootView.findViewById(R.id.ImageView_BackDelete);
        forgetCodeView.setOnClickListener(new ForgetCodeClickListener(this));
        deleteView.setOnClickListener(new DeleteClickListener(this));

        // initViews calls setCodeLength, whose reset uses forgetCodeView, so both text views must
        // be looked up and given listeners before this call.
        initViews();

        initAnimationListener();

        return rootView;
    }

    private void initAnimationListener() {
        animationListener = new AnimationEndListener(this);
    }

    /**
     * init views
     */
    private void initViews() {
        hintView = (TextView) rootView.findViewById(R.id.Hint);
        hintView2 = (TextView) rootView.findViewById(R.id.Hint2);
        inputLightView = (ImageView) rootView.findViewById(R.id.inputLight);
        // A stored length other than 4 or 6 makes updateLockType throw here, and a length of 0 or
        // less makes setCodeLength throw.
        setCodeLength(LockSettings.getInstance()
                .getDigitCodeLength(k()));
        resetHints();
    }


    private void resetHints() {
        hintView.setText(R.string.settingPatternCodeHintOne2);
        hintView2.setText(R.string.settingPatternCodeHintTwo2);
        hintView2.setTextColor(l().getColor(R.color.digitcode_text_color2));
        updateInputLight(0);
    }

    /**
     * Shows the image for the number of digits entered; negative lengths, lengths past the code
     * length and code lengths other than 4 or 6 leave the image unchanged. Example: codeLength 4
     * and length 3 select lock_4_3.
     */
    private void updateInputLight(int length) {
        if (length >= 0) {
            if (codeLength == 6) {
                if (length <= 6) {
                    inputLightView.setImageResource(lock6Images[length]);
                }
            } else if (codeLength == 4) {
                if (length <= 4) {
                    inputLightView.setImageResource(lock4Images[length]);
                }
            }
        }
    }

    private void setupDigitButtons() {
        // Button ids in digit order, from 0 to 9.
        int[] ids = new int[] {
                R.id.ImageView_Zer,     R.id.ImageView_One,
                R.id.ImageView_Two,     R.id.ImageView_Thr,
                R.id.ImageView_Fou,     R.id.ImageView_Fiv,
                R.id.ImageView_Six,     R.id.ImageView_Sev,
                R.id.ImageView_Eig,     R.id.ImageView_Nin
        };
        new ResetClickListener(this);
        for (int id : ids) {
            ImageView button = (ImageView) rootView.findViewById(id);
            button.setAlpha(0.5f);
            if (button != null) {
                // Each button gets its own click and touch listener bound to this fragment.
                button.setOnClickListener(new DigitClickListener(this));
                button.setOnTouchListener(new DigitTouchListener(this));
            } else {
                assert false;
                Logger.e(TAG, "addOnClickListenerForButton(button count not found): id = "
                        + id);
            }
        }
    }

    private void handleDigit(String input) {
        if (stage.equals("FIRST")) {
            firstInput = firstInput + input;
            // Example: with codeLength 4, typing 1, 2, 3, 4 makes firstInput "1234"; the fourth
            // digit moves the flow to the second stage, so the next digit goes to secondInput.
            if (firstInput.length() == codeLength) {
                callback.onFirstCodeEntered();
                stage = "SECOND";
                hintView.setText(R.string.settingPatternCodeHintThree2);
                hintView2.setText(R.string.settingPatternCodeHintFour2);
                // The forget-code view is shown and enabled only in the second stage; reset hides
                // and disables it again.
                forgetCodeView.setVisibility(View.VISIBLE);
                forgetCodeView.setEnabled(true);
            }

        } else if (stage.equals("SECOND")) {
            secondInput = secondInput + input;
            if (secondInput.length() == codeLength) {
                if (firstInput.equals(secondInput)) {
                    // lockType was set from codeLength, so the saved type matches the length of
                    // the code.
                    passwordStore.savePassword(lockType, firstInput);
                    onInputSuccess();
                } else {
                    hintView2.setText(R.string.settingPatternCodediff);
                    // The warning color stays until reset or resetHints restores the normal color.
                    hintView2.setTextColor(l().getColor(R.color.warningcolor));
                    PatternLockManager.getInstance().notifyError(k());
                    animation = AnimationHelper.getInstance().startAnimation(animationListener, hintView);
                    notifyInputMismatch();
                }
            }
        }
    }


    private void initLayout() {
    }


    public void notifyInputMismatch() {
        callback.onCodeMismatch();
    }

    /**
     * Reports event 1030 with 1030014 and a value equal to the lockType for that length, 2 for
     * four digits and 3 for six; any other length sends no report.
     */
    public void onInputSuccess() {
        callback.onCodeConfirmed();
        if (codeLength == 4) {
            com.baidu.security.datareport.DataReporter.getInstance().report(1030, new Object[] { 1030014, 2 });
        }
        else if (codeLength == 6) {
            com.baidu.security.datareport.DataReporter.getInstance().report(1030, new Object[] { 1030014, 3 });
        }
    }


    /**
     * Returns true when the first character is 0 to 9 and ignores the rest, so "7a" passes while
     * "" and "a7" fail.
     */
    private boolean isDigitString(String text) {
        if (!text.isEmpty()) {
            if (text.charAt(0) >= '0' && text.charAt(0) <= '9') {
                return true;
            }
        }
        return false;
    }

    public void setCodeLength(int codeLength) {
        if (codeLength <= 0) {
            throw new IllegalStateException("the value of length must be more than zero.");
        }
        // The field is assigned before updateLockType, because that method switches on
        // this.codeLength rather than on its parameter.
        this.codeLength = codeLength;
        updateLockType(this.codeLength);
        // Clearing input here means a length change never keeps digits typed for the old length.
        reset();
    }

    /**
     * Clears both entries, returns to the first stage, hides the forget-code view, restores the
     * first hints and an empty indicator, then tells the callback if one is set. It needs the
     * views found during view creation, so it must not run before them.
     */
    final void reset() {
        secondInput = "";
        firstInput = "";
        stage = "FIRST";
        forgetCodeView.setVisibility(View.INVISIBLE);
        forgetCodeView.setEnabled(false);
        hintView.setText(R.string.settingPatternCodeHintOne2);
        hintView2.setText(R.string.settingPatternCodeHintTwo2);
        hintView2.setTextColor(l().getColor(R.color.digitcode_text_color2));
        updateInputLight(0);
        if (callback != null) {
            callback.onReset();
        }
    }

    public void updateLockType(int codeLength) {
        // Example: codeLength 6 gives lockType 3.
        switch (this.codeLength) {
            case 4:
                lockType = 2;
                break;
            case 6:
                lockType = 3;
                break;
            default:
                throw new IllegalArgumentException("digit code length must be four or six");
        }
    }

    public void setVisible(boolean visible) {
        rootView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Removes the last digit from the input of the current stage and redraws the indicator; an
     * empty input is left as it is. Example: "123" becomes "12" and shows the image for 2.
     */
    final void deleteLast() {
        int length = 0;
        if (stage.equals("FIRST")) {
            if (firstInput.length() > 0) {
                firstInput = firstInput.substring(0, firstInput.length() - 1);
                length = firstInput.length();
                updateInputLight(length);
            }
        } else if (stage.equals("SECOND")) {
            if (secondInput.length() > 0) {
                secondInput = secondInput.substring(0, secondInput.length() - 1);
                length = secondInput.length();
                updateInputLight(length);
            }
        }
    }

    public void setCallback(DigitCodeCallback callback) {
        this.callback = callback;
    }

    @Override
    public void s() {
        super.s();
        // Clears any half-typed code each time this runs, after the base class work.
        reset();
    }
}
