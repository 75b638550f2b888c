/*
 * Turns a calculator keypad into a password entry, where the expression text itself is the code
 * being typed. Each digit or operator button calls appendInput, which asks the presenter whether
 * the new character may follow lastChar. The equals button checks the whole text against the
 * authenticator's stored password for types 2 and 3, reports the attempt and then calls
 * presenter.unlock. The CodeInputCallback methods let other code, such as the presenter that
 * receives this activity, replace the text, enable or disable keys and set the justCalculated
 * flag.
 */
package com.baidu.privacy.module.authenticate.blankdoor.View;

import android.os.Bundle;
import android.view.View;

import com.baidu.privacy.R;
import com.baidu.privacy.common.base.BaseActivity;
import com.baidu.privacy.common.customview.AutofitTextView;
import com.baidu.privacy.common.customview.CodeInputCallback;
import com.baidu.privacy.controler.AppMain;
import com.baidu.privacy.module.authenticate.blankdoor.presenter.BlankDoorPresenter;
import com.baidu.privacy.module.miguanservice.MiguanServiceClient;
import com.baidu.privacy.util.AppSettings;
import com.baidu.security.datareport.DataReporter;

/**
 * This class is the implement of calculator activity
 */
public class CalculatorActivity extends BaseActivity implements
        CodeInputCallback {

    private AutofitTextView expressionView;
    /**
     * When false, appendInput drops every key; toggled only through setShowKeyboard.
     */
    private Boolean inputEnabled = true;

    /**
     * Last accepted character, compared by presenter.matchChars with the next key; '\0' means
     * nothing has been accepted yet.
     */
    private char lastChar = '\0';
    /**
     * True right after equals, or after setCursorVisible(true); the next digit or dot then calls
     * presenter.cancel before it is appended.
     */
    private boolean justCalculated = false;

    BlankDoorPresenter presenter = new BlankDoorPresenter(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The authenticator is initialised here, before reportCalculation can query its password
        // type.
        AppMain.getComponents().authenticator.init(this);
        MiguanServiceClient.getInstance(this).bindService();
        // The layout must be set before initExpressionView, which looks up the expression
        // view.
        setContentView(R.layout.activity_calculator);
        initExpressionView();
        presenter.onIdle();
        // Seeds lastChar from whatever text presenter.onIdle left in the view; on empty text it
        // stays '\0'.
        updateLastChar();
    }

    private void updateLastChar() {
        String expression = getInputText();
        if (expression.length() > 0) {
            lastChar = expression.charAt(expression.length() - 1);
        }
    }

    private void initExpressionView() {
        expressionView = (AutofitTextView) findViewById(R.id.expression);
        expressionView.addTextChangedListener(new ExpressionTextWatcher(this));
    }

    /**
     * The attempt is checked and reported before unlock runs, and justCalculated is set last, so
     * that the next digit starts a fresh expression.
     */
    public void buttonEqu_OnClick(View v) {
        String input = getInputText();
        reportCalculation(input);
        presenter.unlock();
        justCalculated = true;
    }

    /**
     * Only password types 2 and 3 are checked; for any other type success stays false but the
     * report below may still be sent.
     */
    private void reportCalculation(String input) {
        boolean success = false;
        if (AppMain.getComponents().authenticator.getPasswordType() == 2) {
            success = AppMain.getComponents().authenticator.checkPassword(2, input);
            if (success) {
                AppSettings.getInstance().completeSetup(this);
            }
        } else if (AppMain.getComponents().authenticator.getPasswordType() == 3) {
            success = AppMain.getComponents().authenticator.checkPassword(3, input);
            if (success) {
                AppSettings.getInstance().completeSetup(this);
            }
        }
        // Only 4- or 6-character inputs are reported. For example, "1234" is reported with 1 on a
        // match and 0 otherwise, while "12345" is checked but not reported.
        if (input.length() == 4 || input.length() == 6) {
            DataReporter.getInstance().report(1030, new Object[]
                    {1030017, success ? 1 : 0});
        }
    }

    public void buttonDot_OnClick(View view) {
        appendInput(".");
    }

    public void buttonZer_OnClick(View view) {
        appendInput("0");
    }

    public void buttonAdd_OnClick(View view) {
        appendInput("+");
    }

    public void buttonThr_OnClick(View view) {
        appendInput("3");
    }

    public void buttonTwo_OnClick(View view) {
        appendInput("2");
    }

    public void buttonOne_OnClick(View view) {
        appendInput("1");
    }

    public void buttonMin_OnClick(View view) {
        appendInput("-");
    }

    public void buttonSix_OnClick(View view) {
        appendInput("6");
    }

    public void buttonFiv_OnClick(View view) {
        appendInput("5");
    }

    public void buttonFou_OnClick(View view) {
        appendInput("4");
    }

    public void buttonMul_OnClick(View view) {
        appendInput("*");
    }

    public void buttonNin_OnClick(View view) {
        appendInput("9");
    }

    public void buttonEig_OnClick(View view) {
        appendInput("8");
    }

    public void buttonSev_OnClick(View view) {
        appendInput("7");
    }

    public void buttonDiv_OnClick(View view) {
        appendInput("/");
    }

    public void buttonBackDelete_OnClick(View view) {
        // The back-delete key hands over to presenter.startReset rather than removing a character
        // here.
        presenter.startReset();
    }

    public void buttonAC_OnClick(View view) {
        presenter.cancel();
    }

    @Override
    public String getInputText() {
        return expressionView.getText().toString();
    }

    @Override
    public void setInputText(String text) {
        expressionView.setText(text);
    }

    /**
     * Only the first character of text is validated and stored as lastChar, so callers pass one
     * character. Empty text, or input while disabled, is ignored.
     */
    public void appendInput(String text) {
        if (!inputEnabled) {
            return;
        }

        if (text.length() == 0) {
            return;
        }

        // For example, after equals on "1+2", pressing "5" first calls presenter.cancel and then
        // appends, while pressing "+" keeps the old expression and appends to it.
        if (justCalculated) {
            if (text.charAt(0) <= '9' && text.charAt(0) >= '0') {
                presenter.cancel();
            }
            if (text.charAt(0) == '.') {
                presenter.cancel();
            }
            justCalculated = false;
        }

        // A key rejected by matchChars is dropped and leaves lastChar unchanged.
        if (presenter.matchChars(text.charAt(0), lastChar)) {
            expressionView.append(text);
            lastChar = text.charAt(0);
        }
    }

    @Override
    public void setShowKeyboard(Boolean visibility) {
        // The keyboard-visibility callback is used as the input-enable switch.
        inputEnabled = visibility;
    }

    @Override
    public void setCursorVisible(Boolean visibility) {
        // The cursor-visibility callback is mapped onto justCalculated.
        justCalculated = visibility;
    }

    @Override
    public void onBackPressed() {
        // exitApp runs before the superclass back handling.
        exitApp(this, true);
        super.onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The user agreement is checked on every resume, not only on creation.
        checkUserAgreement(this);
    }

}
