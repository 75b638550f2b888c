/*
 * Drives setting a new unlock code: the screen opens on a 4- or 6-digit code or a pattern
 * according to the saved mode, the code-type menu switches between them, and a pattern must be
 * entered twice identically before it is saved. Pattern events arrive through
 * SetPatternCodeCallback2 and feed handleCodeInput, which moves inputState from FIRST_INPUTING to
 * SECOND_INPUTING to SET_SUCCESS, schedules a 500 ms timer reset that comes back through
 * SetPatternCodeHandler2, and calls refreshStep to sync hints and the clear button. lockType, read
 * from the launching intent, decides what jumpToNextStep does after success.
 */
package com.baidu.privacy.module.authenticate.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.privacy.R;
import com.baidu.privacy.common.base.BaseActivity;
import com.baidu.privacy.common.customview.PatternCodeView2;
import com.baidu.privacy.component.fragments.MenuFragment;
import com.baidu.privacy.component.fragments.OnSelectedCallback;
import com.baidu.privacy.controler.AppMain;
import com.baidu.privacy.module.authenticate.digitcode.View.SetDigitCodeFragment2;
import com.baidu.privacy.module.authenticate.patterncode.View.OnPatternEventListener;
import com.baidu.privacy.module.authenticate.securityquestion.View.InputSecurityQuestion;
import com.baidu.privacy.module.authenticate.securityquestion.View.SetSecurityQuestionsActivity;
import com.baidu.privacy.module.setting.view.SettingActivity;
import com.baidu.privacy.pattern.PatternGrid;
import com.baidu.privacy.util.AppSettings;
import com.baidu.privacy.util.Logger;
import com.baidu.security.datareport.DataReporter;

import java.util.Timer;

public class SetPatternCodeActivity2 extends BaseActivity implements OnSelectedCallback {
    public static final String TAG = SetPatternCodeActivity2.class.getSimpleName();
    /**
     * Starts at FIRST_INPUTING and is forced back there by onResume, textView15_OnClick and any
     * failed second entry.
     */
    private PatternInputStage2 inputState = PatternInputStage2.FIRST_INPUTING;
    /**
     * Holds the first valid pattern; it is set before the state moves to SECOND_INPUTING, so it is
     * non-null whenever the second entry is compared against it.
     */
    private String firstPatternCode;
    private final int shortCodeLength = 4;
    private final int longCodeLength = 6;
    /**
     * Shortest accepted pattern string; for example "123" fails isValidCode because 3 < 4.
     */
    private int minCodeLength = shortCodeLength;
    
    SetDigitCodeFragment2 digitCodeFragment;
    MenuFragment menuFragment;
    PatternCodeView2 patternCodeView;
    LinearLayout patternLayout;
    /**
     * Written by SetPatternCodeCallback2.onDelete just before it calls handleCodeInput.
     */
    String inputPatternCode;
    private PatternGrid patternCodeController;
    
    private OnPatternEventListener patternListener;
    private String packageName = null;
    public String activityName = null;
    /**
     * Incremented by every second pattern entry and by DigitCodeListener2 on confirm or mismatch;
     * jumpToNextStep reports it.
     */
    public int inputAttempts = 0;
    Animation.AnimationListener animationListener = null;
    /**
     * Set when the last check failed on length and cleared once a code is long enough.
     */
    private boolean hasWarning = false;
    
    //是否重置图案密码按钮
    boolean patternReset = true;
    
    /**
     * Set by SetPatternCodeCallback2.onSwipe so that onUnlock can cancel it while it runs.
     */
    Animation hintAnimation = null;
    /**
     * Created with the activity, so it is bound to the constructing thread's looper;
     * PatternResetTask2 sends to it from the timer thread.
     */
    Handler handler = new SetPatternCodeHandler2(this);

    /**
     * Created on the first scheduleReset as a daemon Timer, reused for later resets, and cancelled
     * in onDestroy.
     */
    private Timer resetTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_pattern_code2);

        // Has to run before initViews, which passes lockType to the digit-code fragment.
        readIntentExtras();

        initViews();
        
        patternCodeView = (PatternCodeView2) findViewById(R.id.setPatternCodeView);
        this.patternCodeController = this.patternCodeView.model;
        // Routes the view's pattern events through this callback to handleCodeInput.
        this.patternCodeView.setPatternCodeViewListener(new SetPatternCodeCallback2(this));
        
        // Must be set before any pattern is confirmed or back is pressed, because handleCodeInput
        // and onBackPressed both call it directly.
        setPatternListener (new SetPatternCodeListener2(this));
        // Passed to each hint animation that SetPatternCodeCallback2.onSwipe starts.
        this.animationListener = new PatternAnimationListener2(this);
    }



    /**
     * Picks the step after a code is set by lockType: 1 reports the attempt count and shows the
     * success dialog, 2 reports it and updates AppSettings to complete setup, and any other value
     * opens SetSecurityQuestionsActivity, reporting first only when the saved password type is 1,
     * which savePatternCode sets.
     */
    final void jumpToNextStep () {
    	if (this.lockType == 1) {
    	    DataReporter.getInstance().report(1030,
                    new Object[]{1030002, this.inputAttempts});
    	    showDialog("SETPATTERNCODESUCCESSDIALOG");
        } else if (this.lockType == 2) {
            DataReporter.getInstance().report(1030,
                    new Object[]{1030006, this.inputAttempts});
            AppSettings.getInstance().incrementUseCount(this);
            AppSettings.getInstance().completeSetup(this);
        } else {
            if (AppMain.getComponents().authenticator.getPasswordType() == 1) {
                DataReporter.getInstance().report(1030,
                        new Object[]{1030014, 1});
                Logger.debug(TAG, "jdoe datereport 1030014 1B");
            }
            navigateTo(SetSecurityQuestionsActivity.class, this.getClass());
        }
    }

    public void setPatternListener(OnPatternEventListener patternListener) {
        this.patternListener = patternListener;
    }

    /**
     * Clears the drawn pattern 500 ms later: the task runs on the timer thread and sends message 1
     * to handler, whose SetPatternCodeHandler2 resets the view and calls refreshStep.
     */
    public void scheduleReset () {
        PatternCodeView2 patternCodeView = ((PatternCodeView2) findViewById(
                R.id.setPatternCodeView));

        PatternResetTask2 resetTask = new PatternResetTask2(this);
        // One timer serves every reset, so repeated entries queue tasks on the same thread.
        if (resetTimer == null) {
            resetTimer = new Timer(true);
        }
        resetTimer.schedule(resetTask, 500);
    }

    /**
     * Processes a finished pattern according to inputState. Example: a first entry "12345" is
     * valid and is kept; if the second is "12354", both are valid but differ, so the state goes
     * back to FIRST_INPUTING and the mismatch hint is shown.
     */
    final void handleCodeInput() {

        switch (inputState) {
        case FIRST_INPUTING:
            // A too-short or non-digit entry stays in the first stage and the view reports an
            // error; isValidCode may already have written the length warning.
            if (! isValidCode(inputPatternCode)) {
                inputState = PatternInputStage2.FIRST_INPUTING;
                ((PatternCodeView2) findViewById(
                        R.id.setPatternCodeView)).reportError();
            } else {
                // The type switch stays disabled until the second entry has been handled.
                setCodeTypeEnabled(false);
                inputState = PatternInputStage2.SECOND_INPUTING;
                // The accepted pattern is kept and handed to the view before the delayed reset and
                // refreshStep move the screen to the second-entry hints.
                this.firstPatternCode = this.inputPatternCode;
                ((PatternCodeView2) findViewById(R.id.setPatternCodeView))
                        .setPatternCode(this.firstPatternCode);
                scheduleReset();
                refreshStep();
            }
            break;
        case SECOND_INPUTING:
            // Every second entry counts as an attempt, whether or not it matches.
            this.inputAttempts ++;
            if ((!isValidCode(inputPatternCode))
                    || (!this.firstPatternCode.equals(inputPatternCode))) {

                inputState = PatternInputStage2.FIRST_INPUTING;
                ((PatternCodeView2) findViewById(R.id.setPatternCodeView))
                        .reportError();
                // Only a valid but different entry gets the mismatch hint in the warning color; a
                // too-short one keeps the length warning that isValidCode wrote.
                if (isValidCode(inputPatternCode)) {
                    TextView hintView = (TextView) findViewById(
                            R.id.textView3);
                    hintView.setTextColor(getResources().getColor(
                            R.color.warningcolor));
                    hintView.setText(R.string.settingPatternCodediff);
                }
            } else {
                inputState = PatternInputStage2.SET_SUCCESS;

                // Saved before onPatternShown, so jumpToNextStep already sees password type 1.
                savePatternCode(this.firstPatternCode);
                scheduleReset();
                // onPatternShown reports the event and calls jumpToNextStep.
                this.patternListener.onPatternShown();
                refreshStep();

            }
            // Re-enabled after both outcomes of the second entry.
            setCodeTypeEnabled(true);
            break;
        default:
            break;
        }
    }


    /**
     * stepIdx 1 shows the second-entry hints; any other value shows the first-entry hints and
     * resets textView3 to its normal color, undoing the warning color set on a mismatch.
     */
    private void updateHints(int stepIdx) {
        TextView hint1_TextView = (TextView) findViewById(R.id.textView2);
        TextView hint2_TextView = (TextView) findViewById(R.id.textView3);
        if (stepIdx == 1) {
            hint1_TextView.setText(R.string.settingPatternCodeHintThree2);
            hint2_TextView.setText(R.string.settingPatternCodeHintFour2);
            
        } else {
            hint1_TextView.setText(R.string.settingPatternCodeHintOne2);
            hint2_TextView.setText(R.string.settingPatternCodeHintTwo2);
            hint2_TextView.setTextColor(getResources().getColor(
                    R.color.digitcode_text_color2));
        }
    }

    /**
     * Enables/disables the pattern code type.
     * 
     * @param enabled
     *            true if pattern code type should be enabled, false otherwise
     */
    void setCodeTypeEnabled(boolean enabled) {
        TextView typeTextView = (TextView) findViewById(R.id.codeTypeTextView);
        typeTextView.setEnabled(enabled);
    }

    /**
     * Accepts a string of at least minCodeLength digit characters, and has side effects: a short
     * code writes the length warning into textView3 and sets hasWarning, while a long enough code
     * clears hasWarning even if a non-digit then fails it. Example: "1234" passes and "12a4" fails
     * without a warning.
     */
    private boolean isValidCode(String code) {
        if (code.length() < minCodeLength) {
            ((TextView) findViewById(R.id.textView3))
        	    .setText(R.string.set_patterncode_warning_hint);
            hasWarning = true;
            return false;
        }
        this.hasWarning = false;
        for (int i = 0; i < code.length(); ++i) {
            if (!Character.isDigit(code.charAt(i))) {
                return false;
            }
        }
        
        return true;
    }

    /**
     * Saves the pattern code we got from user.
     */
    private void savePatternCode(String code) {
        // Stores the code as the graph password and sets password type 1, which jumpToNextStep
        // checks before its security-question report.
        AppMain.getComponents().authenticator.setGraphPassword(code);
        AppMain.getComponents().authenticator.setPasswordType(1);

        // reset the app entry type to normal
        if (AppSettings.getInstance().isEntryEnabled(this,
                R.string.CALCULATE_ICON_SCHEME)) {
            // APP_ENTRY_TYPE is written only when the CALCULATE_ICON_SCHEME entry is enabled;
            // otherwise the setting is left alone.
            AppSettings.getInstance().saveSetting(this,
                    "APP_ENTRY_TYPE",
                    "APP_ENTRY_TYPE_NORMAL");
        }
    }

    /**
     * Brings the hints and clear button in line with inputState; both lockType branches map
     * SECOND_INPUTING to step 1 and FIRST_INPUTING to step 0, and SET_SUCCESS leaves the hint text
     * unchanged.
     */
    final void refreshStep() {
        if (this.lockType == 0) {
            if (this.inputState == PatternInputStage2.SECOND_INPUTING) {
                updateHints(1);
            } else if (this.inputState == PatternInputStage2.FIRST_INPUTING) {
                updateHints(0);
            }
        } else {
            if (this.inputState == PatternInputStage2.FIRST_INPUTING) {
                updateHints(0);
            } else if (this.inputState == PatternInputStage2.SECOND_INPUTING) {
                updateHints(1);
            }
        }

        updateClearButton();
    }

    private void updateClearButton() {
        TextView clearButton = (TextView) findViewById(R.id.textView15);
        // Hidden and unclickable in the first stage, shown and clickable in both later stages.
        if (this.inputState == PatternInputStage2.FIRST_INPUTING) {
            clearButton.setClickable(false);
            clearButton.setVisibility(View.INVISIBLE);
        } else {
            clearButton.setClickable(true);
            clearButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called; onPatternHidden finishes the activity and, for lockType 0, first
        // exits the app.
        this.patternListener.onPatternHidden();
    }

    public void textView15_OnClick(View v) {
        // Drops back to the first stage; the stored firstPatternCode is overwritten by the next
        // valid first entry.
        inputState = PatternInputStage2.FIRST_INPUTING;
        refreshStep();
        setCodeTypeEnabled(true);
    }

    public void imageView3_OnClick(View v) {
        onBackPressed();
    }

    public void imageView4_OnClick(View v) {
        
    }

    public void imageView5_OnClick(View v) {
    }
    
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Cancels resets still scheduled so they do not fire after the activity is destroyed.
        if (resetTimer != null) {
            resetTimer.cancel();
        }
        super.onDestroy();
    }
    
    /**
     * Clears and redraws the pattern view; onResume calls it.
     */
    public void resetPatternView() {
        PatternCodeView2 patternCodeView = (PatternCodeView2) findViewById(
                R.id.setPatternCodeView);
        patternCodeView.reset();
        patternCodeView.invalidate();
    }

    @Override
    public void onResume() {
        super.onResume();
        
        // Every resume discards any half-finished entry: the view is cleared, the stage reset, the
        // hints refreshed and the type switch enabled.
        this.resetPatternView();
        this.inputState = PatternInputStage2.FIRST_INPUTING;
        this.refreshStep();
        setCodeTypeEnabled(true);
          if (this.lockType == 0) {
              checkUserAgreement(this);
          }
    }
    
    //控件的初始化
    private void initViews() {
        // The menu is found through the support fragment manager, while the digit-code fragment
        // comes from the platform fragment manager.
        this.menuFragment = (MenuFragment) this.getSupportFragmentManager().findFragmentById(R.id.codetype);
        this.patternLayout = (LinearLayout) this.findViewById(R.id.patterncode);
        this.digitCodeFragment = (SetDigitCodeFragment2) this
                .getFragmentManager().findFragmentById(R.id.digitcode);
         this.patternCodeView = (PatternCodeView2) this.findViewById(R.id.setPatternCodeView);
        
         // Digit-code events update inputAttempts and the type switch, and a confirmed code
         // reaches jumpToNextStep, through DigitCodeListener2.
         digitCodeFragment.setCallback(new DigitCodeListener2(this));
        
        
        menuFragment.showMenu("codeType", 0);
        menuFragment.setCallback(new MenuListener2(this));
        menuFragment.setMenuVisible(false);
        
        //默认情况下
        digitCodeFragment.setContentVisible(true);
        this.patternLayout.setVisibility(LinearLayout.INVISIBLE);
        digitCodeFragment.setCodeLength(4);
        digitCodeFragment.setCodeType(lockType);
        //显示上次使用的方式
        int CurrentImgID = AppSettings.getInstance().getMode();
        if (CurrentImgID == 3) {
        	digitCodeFragment.setContentVisible(true);
        	digitCodeFragment.setCodeLength(6);
        	this.patternLayout.setVisibility(LinearLayout.INVISIBLE);
        	menuFragment.showMenu("codeType", 1);
        } else if (CurrentImgID == 2) {
        	digitCodeFragment.setContentVisible(true);
        	digitCodeFragment.setCodeLength(4);
        	this.patternLayout.setVisibility(LinearLayout.INVISIBLE);
        	menuFragment.showMenu("codeType", 0);
        } else if (CurrentImgID == 1) {
        	digitCodeFragment.setContentVisible(false);
        	this.patternLayout.setVisibility(LinearLayout.VISIBLE);
        	menuFragment.showMenu("codeType", 2);
        }      
    }
    
    /**
     * Maps the ACTIVITYNAME extra to lockType: SettingActivity gives 1, InputSecurityQuestion
     * gives 2, and any other name or a missing extra gives 0, which also reports event 1030003.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();

        String activityName = intent.getStringExtra("ACTIVITYNAME");
        if (activityName != null) {
        	if (activityName.equals(SettingActivity.class.getSimpleName())) {
                lockType = 1;
            } else if (activityName.equals(InputSecurityQuestion.class.getSimpleName())) {
                lockType = 2;
            } else {
                lockType = 0;
            }
        } else {
            lockType = 0;
        }

        if (lockType == 0) {
            DataReporter.getInstance().report(1030, new Object[]
                    {1030003, 1});
        }

        // Refreshes the hints for the current stage, because this method also runs from
        // onNewIntent on a screen that already exists.
        refreshStep();
        
        packageName = getIntent().getStringExtra("PACKAGENAME");
        this.activityName = getIntent().getStringExtra("ACTIVITYNAME");
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent comes first so that readIntentExtras reads the new intent through getIntent.
        setIntent(intent);

        readIntentExtras();
    }
    
    @Override
    public void finish() {
        super.finish();

        // Runs after super.finish so that the transition applies to this close.
        AppSettings.getInstance().applyActivityTransition(this);
    }

    @Override
    public void onSelected(String tag) {
        
    }



    public void codeTypeClick(View view) {
        // Opens the code-type menu if it is closed and closes it if it is open.
        this.menuFragment.setMenuVisible(!this.menuFragment.isMenuShown());
    }
}
