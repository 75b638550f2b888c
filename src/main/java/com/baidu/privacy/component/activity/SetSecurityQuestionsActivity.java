/*
 * Collects a security question and answer, with the screen's behavior set by a mode that
 * SecurityQuestionVerifier reads from the launching intent. onCreate picks the layout and divider
 * drawables for that mode, onStart wires the question fragment, both text fields and the help icon
 * once and sets the button and title text, and button2_OnClick hands both texts to the verifier's
 * commit. Mode 0 is the first-time setup path that ends at the main screen, modes 1 and 3 end in
 * success dialogs, and any other mode throws InvalidParameterException.
 */
package com.baidu.privacy.component.activity;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.privacy.R;
import com.baidu.privacy.common.LockSettings;
import com.baidu.privacy.component.fragments.QuestionSelectListener;
import com.baidu.privacy.component.fragments.SecurityQuestionFragment;
import com.baidu.privacy.helper.SecurityQuestionVerifier;
import com.baidu.security.datareport.DataReporter;

import java.security.InvalidParameterException;

public class SetSecurityQuestionsActivity extends
        BaseActivity implements QuestionSelectListener, View.OnTouchListener
{

    SecurityQuestionFragment questionFragment;
    private EditText questionText;
    private EditText answerInput;
    private ImageView helpIcon;
    Button commitButton;
    /**
     * Copied from the verifier in onCreate and also stored as flowMode; only 0, 1 and 3 are
     * accepted by configureLayout and onStart.
     */
    public int mode;
    /**
     * Divider drawables for the text fields; the defaults match modes 1 and 3, and configureLayout
     * swaps in the other set for mode 0.
     */
    int focusedDividerRes = R.drawable.text_divider_focused2;
    int normalDividerRes = R.drawable.text_divider_normal2;
    boolean dividersVisible = true;
    boolean dirty = false;

    private SecurityQuestionVerifier securityHelper = new SecurityQuestionVerifier(this);

    @Override
    public void onStart()
    {
        super.onStart();
        // Runs on every start, but initViews does its work only the first time; mode 1 titles the
        // screen for changing the question, mode 3 for setting it.
        switch (mode)
        {
        case 0:
            initViews(0);
            commitButton.setText(R.string.set_security_question_commitwording_initmode);
            break;
        case 1:
            initViews(1);
            commitButton.setText(R.string.ok);
            setTitleBar((ImageView) findViewById(R.id.imageView3),
                    R.drawable.topbar_back,
                    (TextView) findViewById(R.id.textView21),
                    R.string.modify_security_question);
            break;
        case 3:
            initViews(1);
            commitButton.setText(R.string.ok);
            setTitleBar((ImageView) findViewById(R.id.imageView3),
                    R.drawable.topbar_back,
                    (TextView) findViewById(R.id.textView21),
                    R.string.set_security_question);
            break;
        default:
            throw new InvalidParameterException(className + " onStart");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The verifier must read the intent before getMode is used, and configureLayout must set
        // the layout before onStart looks up its views.
        securityHelper.readIntent(getIntent());
        mode = securityHelper.getMode();
        flowMode = mode;
        configureLayout();
    }

    private void initViews(int editable)
    {
        // Guarded by answerInput, so listeners are attached once even though onStart calls this on
        // each start.
        if (answerInput != null)
            return;
        questionFragment = (SecurityQuestionFragment) f().a(R.id.question_fragment);
        if (mode == 0)
        {
            questionFragment.clearBackground();
        }
        commitButton = (Button) findViewById(R.id.Commit);

        answerInput = (EditText) findViewById(R.id.editText);

        answerInput.setOnFocusChangeListener(new AnswerFocusListener(this));
        answerInput.addTextChangedListener(new AnswerTextWatcher(this));

        questionText = (EditText) findViewById(R.id.textView4);

        // The question field starts with the fragment's selected question; touches on the padding
        // and title views below are routed to onTouch.
        questionText.setText(questionFragment.getSelectedQuestion());
        questionText.setOnFocusChangeListener(new QuestionFocusListener(this));
        questionText.addTextChangedListener(new QuestionTextWatcher(this));

        helpIcon = (ImageView) findViewById(R.id.imageView9);

        helpIcon.setOnClickListener(new HelpIconClickListener(this));

        ((TextView) findViewById(R.id.sq_padding)).setOnTouchListener(this);
        ((TextView) findViewById(R.id.textView21)).setOnTouchListener(this);
    }

    private void configureLayout()
    {
        switch (mode)
        {
        case 0:
            setContentView(R.layout.activity_set_security_questions_two);
            focusedDividerRes = R.drawable.text_divider_focused;
            normalDividerRes = R.drawable.text_divider_normal;
            DataReporter.getInstance().report(1030, new Object[]{1030004, 1});
            break;
        case 1:
            setContentView(R.layout.activity_set_security_questions);
            focusedDividerRes = R.drawable.text_divider_focused2;
            normalDividerRes = R.drawable.text_divider_normal2;
            break;
        case 3:
            setContentView(R.layout.activity_set_security_questions);
            break;
        default:
            throw new InvalidParameterException(className + " onCreate");
        }

    }

    public void button2_OnClick(View v)
    {
        String textInput = questionText.getText().toString();
        String answerInput2 = answerInput.getText().toString();
        // Nothing happens if commit rejects the texts. Otherwise non-setup modes report the
        // question text, e.g. question "Pet" is sent as "1 + Pet", and show a dialog chosen by
        // mode, while setup mode reports and goes straight to the main screen.
        if (securityHelper.commit(textInput, answerInput2))
        {
            if (securityHelper.getMode() != 0)
            {
                DataReporter.getInstance().report(1030, new Object[]{1030008, "1 + " + textInput});
                if (mode == 3)
                    showDialogByTag("SETSECURITYQUESTIONSUCCESSDIALOG2");
                else
                    showDialogByTag("SETSECURITYQUESTIONSUCCESSDIALOG");
            }
            else
            {
                DataReporter.getInstance().report(1030, new Object[]{1030005, "1 + " + textInput});
                LockSettings.getInstance().goToMain(this);
            }
        }
    }

    public void Skip_OnClick(View v)
    {
        // Goes to the main screen without calling commit, then reports the skip.
        LockSettings.getInstance().goToMain(this);
        DataReporter.getInstance().report(1030, new Object[]{1030018, 1});
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        LockSettings.getInstance().onActivityFinished(this);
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
    public void finish()
    {
        super.finish();
        LockSettings.getInstance().onActivityFinished(this);
    }

    @Override
    public void onQuestionSelected(String question)
    {
        // Each pick clears the answer and focuses it; picking the questionSix entry then clears
        // the question field and moves focus there, while any other pick fills the field and puts
        // the cursor at its end.
        answerInput.setText("");
        answerInput.requestFocus();
        if (question.equals(getResources().getString(R.string.questionSix)))
        {
            questionText.setText("");
            questionText.requestFocus();
        }
        else
        {
            questionText.setText(question);
            questionText.setSelection(questionText.length());
        }
    }

    public boolean isSetupMode()
    {
        // True only in mode 0, read from the verifier rather than the mode field.
        return securityHelper.getMode() == 0;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        // Hides the question fragment's view unless the touch came from the view returned by r();
        // returning false lets the touch continue to normal handling.
        if (v != questionFragment.r())
            questionFragment.setViewVisible(false);
        return false;
    }

}
