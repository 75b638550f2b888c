/*
 * Runs a two-step lock-code setup screen: the user enters a code, which is checked and kept in
 * firstCode, then enters it again, and a matching second entry is saved as the password with lock
 * type 1. handleInput reads each entry from currentInput and moves inputState from FIRST_INPUTING
 * to SECOND_INPUTING to SET_SUCCESS, dropping back to FIRST_INPUTING on any rejected entry.
 * readIntentExtras sets flowMode from the caller's ACTIVITYNAME extra, and flowMode then chooses
 * the reported events and where handleSetResult goes next. initViews shows either the digit
 * fragment or the pattern view according to the stored lock type, and refreshUi keeps the hints
 * and done button in step with inputState.
 */
package com.baidu.privacy.component.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.privacy.R;
import com.baidu.privacy.common.LockSettings;
import com.baidu.privacy.component.fragments.CodeTypeListener;
import com.baidu.privacy.component.fragments.MenuFragment;
import com.baidu.privacy.component.fragments.SetDigitCodeFragment2;
import com.baidu.privacy.controler.AppMain;
import com.baidu.privacy.controler.SetCodeController;
import com.baidu.privacy.privacy.PatternCodeModel;
import com.baidu.privacy.privacy.PatternCodeView2;
import com.baidu.security.datareport.DataReporter;

import java.util.Timer;

public class SetPatternCodeActivity2 extends BaseActivity implements CodeTypeListener
{

    /**
     * Entry always starts at the first step; onResume and textView15_OnClick force it back there,
     * and only a matching second entry in handleInput reaches SET_SUCCESS.
     */
    private PatternInputState inputState = PatternInputState.FIRST_INPUTING;
    private SetCodeController controller;
    /**
     * Shortest accepted entry: isValidCode rejects anything shorter, so a 3-character entry fails
     * while a 4-character one can pass.
     */
    private int minCodeLength = 4;
    private PatternCodeModel patternModel;
    private String packageName = null;
    public String activityName = null;
    /**
     * Counts every second-step entry, matching or not, and is sent with the success events in
     * handleSetResult.
     */
    public int inputAttempts = 0;

    Animation.AnimationListener animationListener = null;
    boolean animationEnabled = true;
    Animation hintAnimation = null;

    MenuFragment codeTypeMenu;
    LinearLayout patternContainer;
    SetDigitCodeFragment2 digitCodeFragment;
    PatternCodeView2 patternCodeView;

    public SetPatternCodeActivity2()
    {
        // The handler is bound to this activity when the object is built, before onCreate runs.
        handler = new PatternCodeHandler(this);
    }

    @Override
    public void onCodeTypeSelected(String type)
    {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_pattern_code2);
        // Must run before initViews, which passes flowMode to the digit fragment through setMode;
        // it also calls refreshUi, so setContentView has to come first.
        readIntentExtras();
        initViews();
        patternCodeView = (PatternCodeView2) findViewById(R.id.setPatternCodeView);
        patternModel = patternCodeView.model;
        patternCodeView.setPatternCodeViewListener(new PatternInputListener(this));
        setController(new PatternSetController(this));
        animationListener = new HintAnimationListener(this);
    }

    private String firstCode;

    /**
     * Picks the step after a code is saved by flowMode: 1 (opened from settings) reports the
     * attempt count and shows a success dialog, 2 (opened from security-question input) records
     * the reset and returns to the main screen, and any other value, the first-time setup, reports
     * and moves on to the security-question screen.
     */
    final void handleSetResult()
    {
        if (flowMode == 1)
        {
            DataReporter.getInstance().report(1030, new Object[]{1030002, inputAttempts});
            showDialogByTag("SETPATTERNCODESUCCESSDIALOG");

        }
        else if (flowMode == 2)
        {
            DataReporter.getInstance().report(1030, new Object[]{1030006, inputAttempts});
            LockSettings.getInstance().onCodeReset((Context) this);
            LockSettings.getInstance().goToMain(this);
        }
        else
        {
            DataReporter.getInstance().report(1030, new Object[]{1030014, 1});
            jumpToActivity(SetSecurityQuestionsActivity.class, getClass());
        }
    }

    public void setController(SetCodeController controller)
    {
        this.controller = controller;
    }

    private final int shortCodeLength = 4;
    private final int longCodeLength = 6;

    /**
     * Queues a ResetPatternTask on a daemon Timer 500 ms later; the task runs on the timer's
     * background thread, not the UI thread.
     */
    public void scheduleResetPattern()
    {
        PatternCodeView2 patternCodeView = (PatternCodeView2) findViewById(R.id.setPatternCodeView);
        ResetPatternTask task = new ResetPatternTask(this);
        new Timer(true).schedule(task, 500L);
    }

    Handler handler;

    String currentInput;

    /**
     * A valid first entry is kept in firstCode, drawn back on the pattern view, and the code-type
     * switch is locked; the second entry must be valid and equal to firstCode. For example first
     * 1235 then 1235 saves, while 1235 then 1236 returns to the first step with the mismatch hint.
     * SET_SUCCESS and any other state do nothing.
     */
    final void handleInput()
    {
        switch (inputState)
        {
        case FIRST_INPUTING:
        {
            if (isValidCode(currentInput))
            {
                // Locking the code-type switch keeps the type from changing between the two
                // entries.
                setCodeTypeEnabled(false);
                inputState = PatternInputState.SECOND_INPUTING;
                firstCode = currentInput;
                ((PatternCodeView2) findViewById(R.id.setPatternCodeView)).setPatternCode(firstCode);
                scheduleResetPattern();
                refreshUi();
            }
            else
            {
                inputState = PatternInputState.FIRST_INPUTING;

                ((PatternCodeView2) findViewById(R.id.setPatternCodeView)).clearInput();

            }
            break;
        }
        case SECOND_INPUTING:
        {
            inputAttempts++;
            if (isValidCode(currentInput) && firstCode.equals(currentInput))
            {
                inputState = PatternInputState.SET_SUCCESS;
                saveCode(firstCode);
                scheduleResetPattern();
                // Runs after saveCode, so the password and lock type are already stored when the
                // controller reacts.
                controller.onCodeSaved();
                refreshUi();
            }
            else
            {
                inputState = PatternInputState.FIRST_INPUTING;

                ((PatternCodeView2) findViewById(R.id.setPatternCodeView)).clearInput();
                // refreshUi resets the second hint's text and color to the first-step values, so
                // the mismatch text must be written after it or it would be overwritten.
                refreshUi();
                // Entries that are too short get the length warning from isValidCode. Only
                // a valid code that differs gets the mismatch text.
                if (isValidCode(currentInput))
                {
                    TextView tx = (TextView) findViewById(R.id.textView3);
                    tx.setTextColor(getResources().getColor(R.color.warningcolor));
                    tx.setText(R.string.settingPatternCodediff);
                }
            }
            // Re-enabled after every second-step entry, success or not.
            setCodeTypeEnabled(true);
            break;
        }
        default:
        {
            break;
        }
        }
    }

    /**
     * A value of 1 shows the confirm-step texts; any other value shows the first-step texts and
     * restores the normal color of the second hint, which the mismatch warning turns to the
     * warning color.
     */
    private void updateHints(int i)
    {
        TextView hint1 = (TextView) findViewById(R.id.textView2);
        TextView hint2 = (TextView) findViewById(R.id.textView3);
        if (i == 1)
        {
            hint1.setText(R.string.settingPatternCodeHintThree2);
            hint2.setText(R.string.settingPatternCodeHintFour2);
        }
        else
        {
            hint1.setText(R.string.settingPatternCodeHintOne2);
            hint2.setText(R.string.settingPatternCodeHintTwo2);
            hint2.setTextColor(getResources().getColor(R.color.digitcode_text_color2));
        }
    }

    private void setCodeTypeEnabled(boolean enabled)
    {
        TextView textView = (TextView) findViewById(R.id.codeTypeTextView);
        textView.setEnabled(enabled);
    }

    private boolean warningShown = false;

    /**
     * Entries shorter than minCodeLength are rejected and, as a side effect, the length warning is
     * written into the second hint and warningShown is set; otherwise warningShown is cleared and
     * only all-digit strings pass. With minCodeLength 4, "12" shows the warning, "12a4" fails
     * without a message and "1234" passes; an empty string counts as short.
     */
    private boolean isValidCode(String code)
    {
        if (code.length() < minCodeLength)
        {
            TextView textView = (TextView) findViewById(R.id.textView3);
            textView.setText(R.string.set_patterncode_warning_hint);
            warningShown = true;
            return false;
        }
        warningShown = false;
        for (int i = 0; i < code.length(); ++i)
        {
            if (!Character.isDigit(code.charAt(i)))
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Stores the code as the password and sets lock type 1, the value initViews maps to the
     * pattern view; if the calculator icon scheme is active it is switched to the normal one.
     */
    private void saveCode(String code)
    {
        AppMain.getInstance().settings.setPassword(code);
        AppMain.getInstance().settings.setLockType(1);
        if(LockSettings.getInstance().isIconScheme(this, R.string.CALCULATE_ICON_SCHEME))
            LockSettings.getInstance().switchIconScheme(this, R.string.NORMAL_ICON_SCHEME);
    }

    /**
     * Both flow modes map FIRST_INPUTING to the first-step hints and SECOND_INPUTING to the
     * confirm hints; SET_SUCCESS leaves the hints as they are but still updates the done button.
     */
    final void refreshUi()
    {
        if (flowMode == 0)
        {
            if (inputState == PatternInputState.SECOND_INPUTING)
            {
                updateHints(1);
            }
            else if (inputState == PatternInputState.FIRST_INPUTING)
            {
                updateHints(0);
            }
        }
        else
        {
            if (inputState == PatternInputState.FIRST_INPUTING)
            {
                updateHints(0);
            }
            else if (inputState == PatternInputState.SECOND_INPUTING)
            {
                updateHints(1);
            }
        }
        updateDoneButton();
    }

    private void updateDoneButton()
    {
        final TextView doneButton = (TextView) findViewById(R.id.textView15);
        // Hidden and unclickable only at the first step, so the button shows during confirmation
        // and after success.
        if (inputState == PatternInputState.FIRST_INPUTING)
        {
            doneButton.setClickable(false);
            doneButton.setVisibility(View.INVISIBLE);
        }
        else
        {
            doneButton.setClickable(true);
            doneButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed()
    {
        controller.onBack();
    }

    public void textView15_OnClick(View v)
    {
        // Returns to the first step; firstCode stays in place but is replaced by the next valid
        // first entry before it is compared again.
        inputState = PatternInputState.FIRST_INPUTING;
        refreshUi();
        setCodeTypeEnabled(true);
    }

    public void imageView3_OnClick(View v)
    {
        onBackPressed();
    }

    public void imageView4_OnClick(View v)
    {

    }

    public void imageView5_OnClick(View v)
    {
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    public void resetPatternView()
    {
        PatternCodeView2 patternCodeView = (PatternCodeView2) findViewById(R.id.setPatternCodeView);
        patternCodeView.reset();
        patternCodeView.invalidate();

    }

    @Override
    public void onResume()
    {
        // Every return to the screen restarts entry from the first step with a cleared, redrawn
        // pattern view and an enabled type switch; first-time setup also calls resumeFirstSetup.
        super.onResume();
        resetPatternView();
        inputState = PatternInputState.FIRST_INPUTING;
        refreshUi();
        setCodeTypeEnabled(true);

        if (flowMode == 0)
        {
            resumeFirstSetup(this);
        }
    }

    /**
     * Defaults to the 4-digit fragment with the pattern hidden and menu item 0, then adjusts for
     * the stored lock type: 3 gives 6 digits and item 1, 2 gives 4 digits and item 0, 1 shows the
     * pattern view and item 2, and any other value keeps the defaults.
     */
    private void initViews()
    {
        codeTypeMenu = (MenuFragment) f().a(R.id.codetype);
        patternContainer = (LinearLayout) findViewById(R.id.patterncode);
        digitCodeFragment = (SetDigitCodeFragment2) f().a(R.id.digitcode);
        patternCodeView = (PatternCodeView2) findViewById(R.id.setPatternCodeView);

        digitCodeFragment.setCallback(new DigitCodeListener(this));
        codeTypeMenu.setSelectedItem("codeType", 0);

        codeTypeMenu.setListener(new CodeTypeMenuListener(this));
        codeTypeMenu.setExpanded(false);

        digitCodeFragment.setVisible(true);
        patternContainer.setVisibility(View.INVISIBLE);
        digitCodeFragment.setCodeLength(shortCodeLength);
        digitCodeFragment.setMode(flowMode);

        int mode = LockSettings.getInstance().getLockType();
        if (mode == 3)
        {
            digitCodeFragment.setVisible(true);
            digitCodeFragment.setCodeLength(longCodeLength);
            patternContainer.setVisibility(View.INVISIBLE);
            codeTypeMenu.setSelectedItem("codeType", 1);
        }
        else if (mode == 2)
        {
            digitCodeFragment.setVisible(true);
            digitCodeFragment.setCodeLength(shortCodeLength);
            patternContainer.setVisibility(View.INVISIBLE);
            codeTypeMenu.setSelectedItem("codeType", 0);

        }
        else if (mode == 1)
        {
            digitCodeFragment.setVisible(false);
            patternContainer.setVisibility(View.VISIBLE);
            codeTypeMenu.setSelectedItem("codeType", 2);
        }
    }

    private void readIntentExtras()
    {

        Intent intent = getIntent();
        // the calling activity decides which flow this screen runs in
        String seed = intent.getStringExtra("ACTIVITYNAME");
        // SettingActivity's simple name gives flowMode 1, InputSecurityQuestion's gives 2, and any
        // other value or a missing extra gives 0, which alone reports the first-setup event.
        if (seed != null)
        {
            if (seed.equals(SettingActivity.class.getSimpleName()))
            {
                flowMode = 1;
            }

            else if (seed.equals(InputSecurityQuestion.class.getSimpleName()))
            {
                flowMode = 2;
            }

            else
            {
                flowMode = 0;
            }
        }
        else
        {
            flowMode = 0;
        }

        if (flowMode == 0)
        {
            DataReporter.getInstance().report(1030, new Object[]{1030003, 1});
        }
        refreshUi();
        intent = getIntent();
        packageName = intent.getStringExtra("PACKAGENAME");
        intent = getIntent();
        activityName = intent.getStringExtra("ACTIVITYNAME");
    }

    @Override
    public void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // setIntent comes first so readIntentExtras reads the new intent's extras instead of the
        // old ones.
        this.setIntent(intent);
        readIntentExtras();
    }

    @Override
    public void finish()
    {
        super.finish();
        // LockSettings is told only after the activity has finished.
        LockSettings.getInstance().onActivityFinished(this);
    }

    public void codeTypeClick(View v)
    {
        codeTypeMenu.setExpanded(!codeTypeMenu.isExpanded());
    }
}
