/*
 * Screen for choosing a new digit code: the code is typed twice and saved to PinCodeStore only
 * when both entries match. state moves from FIRST to SECOND when the first entry reaches
 * codeLength. A matching second entry is saved at lengthLevel and onCodeSaved reports success; a
 * mismatch shows a warning, shakes the hint and calls requestRetry. setListener must be called
 * before setCodeLength or onResume, since resetInput calls the callback.
 */
package com.baidu.privacy.module.authenticate.digitcode.View;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.privacy.R;
import com.baidu.privacy.common.base.BaseDialogFragment2;
import com.baidu.privacy.module.authenticate.digitcode.presenter.PinCodeStore;
import com.baidu.privacy.util.AnimationHelper;
import com.baidu.privacy.util.Logger;
import com.baidu.privacy.util.VibrationHelper;
import com.baidu.security.datareport.DataReporter;

public class SetDigitCodeFragment extends BaseDialogFragment2 {

    private final static String TAG = SetDigitCodeFragment.class
            .getSimpleName();
    private SetDigitCodeCallback callback;
    private PinCodeStore codeStore = new PinCodeStore();
    private TextView hintText = null;
    int codeLength = 6; // default 6 bits code.
    String firstInput = "";
    String secondInput = "";
    private View rootView = null;
    /**
     * Level handed to codeStore.save: updateLengthLevel sets 2 for four digits and 3 for six.
     */
    private int lengthLevel = 3;
    /**
     * One dot per possible digit; only the first codeLength are shown.
     */
    private ImageView[] dots = new ImageView[6];
    private LinearLayout dotLayout;
    boolean flagEnabled = true;
    boolean flagHidden = false;
    private TextView forgetButton;
    private Animation.AnimationListener animationListener = null;
    Animation animation = null;
    private TextView deleteButton;
    private int inputStep = 1;
    String state = "FIRST"; // 当前输入状态
    boolean flagCleared = false;

    public void setInputStep(int i){
        inputStep = i;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_set_digit_code, container, false);
        dotLayout = (LinearLayout) rootView.findViewById(R.id.ll_vertical2);
        hintText = (TextView) rootView.findViewById(R.id.Hint);
        hintText.setText(R.string.settingDigitCodeHintOne2);
        setupLayout();
        bindKeyListeners();
        forgetButton = (TextView) rootView.findViewById(R.id.ImageView_ForgetCode);
        deleteButton = (TextView) rootView.findViewById(R.id.ImageView_BackDelete);
        forgetButton.setOnClickListener(new DigitCodeResetClickListener(this));// 重设点击事件。
        deleteButton.setOnClickListener(new DigitCodeClearClickListener(this));
        bindDots();
        createAnimationListener();
        return rootView;
    }

    private void createAnimationListener(){
        animationListener = new DigitCodeAnimationListener(this);

    }
    /**
     * Looks up the six dots, turns all of them off and shows only the first codeLength. resetInput
     * calls this again, so a length change redraws them. Example: codeLength 4 hides dots[4] and
     * dots[5].
     */
    private void bindDots() {

        dots[0] = (ImageView) rootView.findViewById(R.id.dot1);
        dots[1] = (ImageView) rootView.findViewById(R.id.dot2);
        dots[2] = (ImageView) rootView.findViewById(R.id.dot3);
        dots[3] = (ImageView) rootView.findViewById(R.id.dot4);
        dots[4] = (ImageView) rootView.findViewById(R.id.dot5);
        dots[5] = (ImageView) rootView.findViewById(R.id.dot6);

        for (int i = 0; i < dots.length; i++) {
            dots[i].setEnabled(false);
            if (i >= codeLength) {
                dots[i].setVisibility(View.GONE);
            } else {
                dots[i].setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Each digit key that is found gets new click and touch listener objects holding this
     * fragment. A missing id trips the assert only when assertions are enabled; otherwise the id
     * is just logged.
     */
    private void bindKeyListeners() {
        final int[] ids = new int[] { R.id.ImageView_Zer, R.id.ImageView_One,
                R.id.ImageView_Two, R.id.ImageView_Thr, R.id.ImageView_Fou,
                R.id.ImageView_Fiv, R.id.ImageView_Six, R.id.ImageView_Sev,
                R.id.ImageView_Eig, R.id.ImageView_Nin };
        final DigitCodeKeyClickListener listener = new DigitCodeKeyClickListener(
                this);
        for (final int id : ids) {
            final ImageView button = (ImageView) rootView.findViewById(id);
            if (button != null) {
                button.setOnClickListener(new DigitCodeCancelClickListener(
                        this));
                button.setOnTouchListener(new DigitCodeKeyTouchListener(this));

            } else {
                assert false;
                Logger.error(TAG,
                        "addOnClickListenerForButton(button count not found): id = "
                                + id);
            }

        }
    }

    /**
     * Appends the key to whichever entry state selects. When the FIRST entry reaches codeLength,
     * it calls onHide, switches to SECOND and reveals the forget-code key. Example with codeLength
     * 4: first "1234" and second "1234" save at lengthLevel 2, while second "1235" shows the
     * mismatch hint in the warning color.
     */
    void handleDigit(String tag){
        if(state.equals("FIRST")){
            firstInput += tag;
            if (firstInput.length() == codeLength) {
                callback.onHide();// 密码需要隐藏
                state = "SECOND";
                hintText.setText(R.string.settingDigitCodeHintThree2);
                forgetButton.setVisibility(View.VISIBLE);
                forgetButton.setEnabled(true);

            }
        } else if(state.equals("SECOND")){
            secondInput += tag;
            if (secondInput.length() == codeLength) {
                if (firstInput.equals(secondInput)) {
                    codeStore.save(lengthLevel, firstInput);
                    onCodeSaved();// 第二次输入相同
                } else {// 进行提示并恢复原始状态
                    hintText.setText(R.string.settingPatternCodediff);
                    hintText.setTextColor(getResources().getColor(R.color.warningcolor));
                    // vibrate and shake the hint
                    VibrationHelper.getInstance().vibrate(getActivity());
                    animation = AnimationHelper.getInstance().startAnimation(animationListener,hintText);
                    requestRetry();
                }
            }
        }
    }

    private void setupLayout(){}

    // 第二次输入不一致后的处理
    public void requestRetry(){
        callback.onShow();

    }

    /**
     * firstInput is non-empty here because handleDigit calls this only after a full-length match.
     * Success is signalled before the reports: event 1030012 when the code starts with 0, then
     * 1030013 with 2 or 3 by length.
     */
    public void onCodeSaved() {
        callback.onSuccess();
        if (firstInput.charAt(0) == '0') {
            DataReporter.getInstance().report(1030, new Object[] { 1030012, "1" });
        }
        if (codeLength == 4) {
            DataReporter.getInstance().report(
                    1030,
                    new Object[] { 1030013,
                            2 });
        } else if (codeLength == 6) {
            DataReporter.getInstance().report(
                    1030,
                    new Object[] { 1030013,
                            3 });
        }
    }

    boolean isDigitKey(String tag) {
        // Empty tags return false before charAt runs; only the first character is checked.
        return !tag.isEmpty() && tag.charAt(0) >= '0' && tag.charAt(0) <= '9';
    }

    /**
     * Zero or less throws before codeLength changes. updateLengthLevel then derives lengthLevel,
     * and resetInput discards partial entries and redraws the dots, so this needs the views from
     * onCreateView.
     */
    public void setCodeLength(int length) {
        if (length <= 0) {
            throw new IllegalStateException(
                    "the value of length must be more than zero.");
        }

        codeLength = length;
        updateLengthLevel(length);
        resetInput();

    }

    /**
     * Called from setCodeLength and from every onResume, so leaving and returning discards typed
     * digits and returns to FIRST with the forget-code key hidden and the normal hint color and
     * text.
     */
    final void resetInput() {
        secondInput = "";
        firstInput = "";
        state = "FIRST";
        bindDots();
        forgetButton.setVisibility(View.INVISIBLE);
        forgetButton.setEnabled(false);
        hintText.setTextColor(getResources()
                .getColor(R.color.patterncode_text1_color));
        hintText.setText(R.string.settingDigitCodeHintOne2);
        callback.onRestore();

    }
    /**
     * Reads the codeLength field, not the argument; 4 gives 2, 6 gives 3, and any other value
     * throws after codeLength is already set.
     */
    public void updateLengthLevel(int length) {
        switch (codeLength) {
        case 4:
            lengthLevel = 2;
            break;
        case 6:
            lengthLevel = 3;
            break;
        default:
            throw new IllegalArgumentException(
                    "digit code length must be four or six");
        }
    }

    public void setVisible(boolean visible) {
        rootView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }
    /**
     * Trims only the entry that state selects and redraws for its new length; an empty entry
     * leaves everything as it is.
     */
    final void deleteLastDigit() {
        if (state.equals("FIRST")) {
            if(firstInput.length() > 0 ){
                firstInput = firstInput.substring(0, firstInput.length() - 1);
                refreshDots(firstInput.length());
            }

        } else if (state.equals("SECOND")) {
            if(secondInput.length() > 0) {
                secondInput = secondInput.substring(0,secondInput.length() - 1);
                refreshDots(secondInput.length());
            }

    }
    }
        /**
         * Enables the first count dots and disables the rest, then hides any beyond codeLength, so
         * a count above codeLength still shows only codeLength dots. Example: codeLength 4 and
         * count 2 enable dots 1 and 2, disable 3 and 4, and hide 5 and 6.
         */
        final void refreshDots(int count) {
            for (int i = 0; i < dots.length; i++) {
                if (i < count) {
                    if (dots[i].getVisibility() != View.VISIBLE) {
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

    public void setListener(SetDigitCodeCallback listener) {
        this.callback = listener;
    }

    @Override
    public void onResume() {
        super.onResume();
        resetInput();
    }

}
