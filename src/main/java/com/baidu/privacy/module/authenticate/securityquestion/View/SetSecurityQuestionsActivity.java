/*
 * Screen for setting or changing the security question and answer, in one of the modes listed
 * below; SecurityQuestionManager reads the mode from the launching intent. onCreate picks the
 * layout and divider drawables for the mode. onStart wires the views and sets the button text.
 * button2_OnClick saves through the manager, then reports and either shows a success dialog or
 * completes setup. SecurityQuestionFragment supplies preset questions through onQuestionSelected,
 * and touches on the padding or title views hide its list. Any other mode throws
 * InvalidParameterException.
 */
package com.baidu.privacy.module.authenticate.securityquestion.View;

import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.privacy.R;
import com.baidu.privacy.common.base.BaseActivity;
import com.baidu.privacy.module.authenticate.securityquestion.model.SecurityQuestionManager;
import com.baidu.privacy.util.AppSettings;
import com.baidu.security.datareport.DataReporter;

import java.security.InvalidParameterException;

public class SetSecurityQuestionsActivity extends BaseActivity implements
        View.OnTouchListener, QuestionSelectListener {

    // 0: initial setup, 1: change, 3: forgotten pattern
    private int mode;

    /**
     * Found in initViews. onTouch reads it without a null check, so it must be set before any
     * touch arrives.
     */
    SecurityQuestionFragment questionFragment;
    Button commitButton;
    private EditText questionInput;
    private EditText answerInput;
    private ImageView toggleButton;
    /**
     * Divider drawables read by ActivityFocusDividerListener. Mode 0 switches them to the non-2
     * variants, while mode 3 keeps these defaults.
     */
    int focusedDividerRes = R.drawable.text_divider_focused2;
    int normalDividerRes = R.drawable.text_divider_normal2;
    boolean showHints = true;
    boolean keyboardVisible = false;
    /**
     * Guards the listeners and the prefill that must be added only once, because initViews runs on
     * every onStart.
     */
    private boolean inputsInitialized = false;

    /**
     * Reads the mode from the intent and saves the question and answer.
     */
    private SecurityQuestionManager sqPresenter = new SecurityQuestionManager(
            this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // initFromIntent must run before getMode. setContentViewForMode sets the layout that
        // onStart looks views up in.
        sqPresenter.initFromIntent(getIntent());
        mode = sqPresenter.getMode();
        setContentViewForMode();

    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so initViews repeats each time. Modes other than 0, 1 and 3 have
        // already thrown in onCreate.
        switch (mode) {
        // Mode 0 gets no action bar setup, only its own commit text.
        case 0: {
            initViews(0);
            commitButton
                    .setText(R.string.set_security_question_commitwording_initmode);

            break;
        }
        case 1: {
            initViews(1);

            commitButton.setText(R.string.ok);
            ImageView leftImage = (ImageView) findViewById(R.id.imageView3);

            initActionBar(leftImage, R.drawable.topbar_back,
                    (TextView) findViewById(R.id.textView21),
                    R.string.modify_security_question);
            break;
        }
        // Same views as mode 1, but with a different action bar title.
        case 3: {
            initViews(1);
            commitButton.setText(R.string.ok);

            ImageView leftImage = (ImageView) findViewById(R.id.imageView3);

            initActionBar(leftImage, R.drawable.topbar_back,
                    (TextView) findViewById(R.id.textView21),
                    R.string.set_security_question);
            break;
        }
        default: {
            throw new InvalidParameterException(tag + " onStart");
            
        }
        }
    }

    /**
     * Runs again on each onStart. Focus and click listeners are simply replaced, but text watchers
     * would stack, so they and the prefill are added once through inputsInitialized.
     */
    private void initViews(int Mode) {
        questionFragment = (SecurityQuestionFragment) this.getSupportFragmentManager().findFragmentById(
                R.id.question_fragment);
        // Only the setup layout clears the fragment's background.
        if (mode == 0) {
            questionFragment.clearBackground();
        }

        commitButton = (Button) findViewById(R.id.Commit);

        answerInput = (EditText) findViewById(R.id.editText);
        answerInput
                .setOnFocusChangeListener(new ActivityFocusDividerListener(this));
        if (!inputsInitialized) {
            answerInput.addTextChangedListener(new ConfirmTextWatcher(this));
        }

        questionInput = (EditText) findViewById(R.id.textView4);
        // Prefilled on the first start with the fragment's first question, because its selected
        // index never changes.
        if (!inputsInitialized) {
            questionInput.setText(this.questionFragment.getSelectedQuestion());
        }
        questionInput.setOnFocusChangeListener(new DividerFocusListener(this));
        if (!inputsInitialized) {
            questionInput.addTextChangedListener(new QuestionTextWatcher (this));
            inputsInitialized = true;
        }

        toggleButton = (ImageView) findViewById(R.id.imageView9);

        toggleButton.setOnClickListener(new ConfirmClickListener(this));
        TextView siblingTextView = (TextView) findViewById(R.id.sq_padding);
        // Touches on these two views reach onTouch, which hides the question list.
        siblingTextView.setOnTouchListener(this);
        TextView topTitleBar = (TextView) findViewById(R.id.textView21);
        topTitleBar.setOnTouchListener(this);
    }

    /**
     * Only modes 1 and 3 size the status bar placeholder. Only mode 0 sends a report when its
     * layout is shown.
     */
    private void setContentViewForMode() {

        if (0 == mode) {
            setContentView(R.layout.activity_set_security_questions_two);

            this.focusedDividerRes = R.drawable.text_divider_focused;
            this.normalDividerRes = R.drawable.text_divider_normal;

            DataReporter.getInstance().report(1030, new Object[]{1030004, 1});
        } else if (1 == mode) {
            setContentView(R.layout.activity_set_security_questions);
            applyStatusBarPadding();
            this.focusedDividerRes = R.drawable.text_divider_focused2;
            this.normalDividerRes = R.drawable.text_divider_normal2;
        } else if (3 == mode) {
            setContentView(R.layout.activity_set_security_questions);
            applyStatusBarPadding();
        } else {
            throw new InvalidParameterException(tag + " onCreate");
        }
    }
    /**
     * Sets the placeholder's height to the system status bar height on KitKat and later. The
     * height is 0 if the platform dimension is not found.
     */
    private void applyStatusBarPadding(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int resourceId = getResources().getIdentifier("status_bar_height",
                    "dimen", "android");
            int statusBarHeight = 0;
            if (resourceId > 0) {
                statusBarHeight = getResources().getDimensionPixelSize(
                        resourceId);
            }
            ImageView pivot = (ImageView) findViewById(R.id.status_bar);
            android.widget.RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) pivot
                    .getLayoutParams();
            params.height = statusBarHeight;
            pivot.setLayoutParams(params);
        }
    }

    /**
     * Does nothing when saveSecurityQuestion returns false. On success, the change and
     * forgotten-pattern modes report the entry and show a success dialog chosen by mode. Setup
     * mode reports and completes setup directly.
     */
    public void button2_OnClick(View v) {
        String question = questionInput.getText().toString();
        String answer = answerInput.getText().toString();
        if (this.sqPresenter.saveSecurityQuestion(question, answer)) {
            if (sqPresenter.getMode() != 0) {
                sqPresenter.reportEntry();

                if (mode == 3) {
                    this.showDialog("SETSECURITYQUESTIONSUCCESSDIALOG2");
                    // The report payload joins a literal prefix with the question text.
                    DataReporter.getInstance().report(1030, new Object[]{1030005,
                            "1 + " + question});
                } else {
                    this.showDialog("SETSECURITYQUESTIONSUCCESSDIALOG");
                    DataReporter.getInstance().report(1030, new Object[]{1030008,
                            "1 + " + question});
                }

            } else {
                DataReporter.getInstance().report(1030, new Object[]{1030005,
                        "1 + " + question});

                AppSettings.getInstance().completeSetup(this);
            }
        }

    }

    /**
     * Completes setup without saving any question.
     */
    public void Skip_OnClick(View v) {
        AppSettings.getInstance().completeSetup(this);

        DataReporter.getInstance().report(1030, new Object[]{1030018, 1});
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AppSettings.getInstance().applyActivityTransition(this);
    }

    public void imageView3_OnClick(View v) {
        onBackPressed();
    }

    public void imageView4_OnClick(View v) {
    }

    public void imageView5_OnClick(View v) {
    }

    @Override
    public void finish() {
        super.finish();
        AppSettings.getInstance().applyActivityTransition(this);
    }

    @Override
    public void onQuestionSelected(String question) {
        // picking the last question lets the user type a custom one
        this.answerInput.setText("");
        // The answer is cleared on every pick because it belonged to the previous question.
        this.answerInput.requestFocus();
        // Matching is by text, so the last preset acts as the custom choice. Any other pick is
        // filled in with the cursor moved to its end.
        if (question.equals(getResources().getString(R.string.questionSix))) {
            questionInput.setText("");
            questionInput.requestFocus();
        } else {
            questionInput.setText(question);
            questionInput.setSelection(questionInput.length());
        }
    }

    
    
    /**
     * True only in mode 0, as the manager reports it.
     */
    public boolean isInSetupFlow() {
        return this.sqPresenter
                .getMode() == 0;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Any touch outside the fragment's root hides the list. Returning false lets the touched
        // view still handle the event.
        if (v != questionFragment.getView()) {
            questionFragment.setContentVisible(false);

        }
        return false;
    }

}
