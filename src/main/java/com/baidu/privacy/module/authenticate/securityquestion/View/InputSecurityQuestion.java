/*
 * Screen for the forgotten-pattern path. It shows the stored security question, takes an answer
 * and checks it through SecurityQuestionManager. A correct answer opens the pattern setup screen.
 * A wrong one vibrates and shows the remaining attempts, and once the manager reports the screen
 * locked it opens the self-lock screen instead. onCreate must set the layout before setupViews
 * looks up the views. The commit button starts disabled, and AnswerTextWatcher watches the answer
 * field.
 */
package com.baidu.privacy.module.authenticate.securityquestion.View;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.privacy.R;
import com.baidu.privacy.common.base.BaseActivity;
import com.baidu.privacy.component.activity.LockSelfActivity;
import com.baidu.privacy.controler.AppMain;
import com.baidu.privacy.module.authenticate.securityquestion.model.SecurityQuestionManager;
import com.baidu.privacy.module.authenticate.view.SetPatternCodeActivity2;
import com.baidu.privacy.util.AppSettings;
import com.baidu.privacy.util.VibrationHelper;

public class InputSecurityQuestion extends BaseActivity {
    Button commitButton = null;
    EditText answerInput = null;
    private android.widget.TextView title = null;
    private android.widget.TextView attemptTextView = null;
    /**
     * Checks answers and supplies the remaining-attempt count and lock state shown on this screen.
     */
    private SecurityQuestionManager inputSQPresenter = new SecurityQuestionManager(
            this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_security_question);

        ImageView leftImage = (ImageView) findViewById(R.id.imageView3);

        initActionBar(leftImage, R.drawable.topbar_back,
                (TextView) findViewById(R.id.textView21),
                R.string.title_activity_input_security_question);
        setupViews();
    }

    /**
     * Passes this class as the origin when opening pattern setup.
     */
    private void openPatternSetup() {
        navigateTo(SetPatternCodeActivity2.class, InputSecurityQuestion.class);
    }

    private void onAnswerWrong() {
        // Vibrates before updating the text, so the user gets feedback even when the lock-self
        // path follows.
        VibrationHelper.getInstance().vibrate(this);

        showAnswerError();
    }

    private void showAnswerError() {// notify remaining chances or lock self if
                                    // no chance left.

        long remainingCount = inputSQPresenter.getRemainingAttempts();
        // The remaining count is written first; if the manager reports locked, it is replaced by
        // the lock-self hint. Example: with 3 left the text reads prefix, 3, suffix, and the
        // warning dialog opens.
        attemptTextView.setText(getString(R.string.InputSQInputErrorHintPre)
                + remainingCount
                + getString(R.string.InputSQInputErrorHintLast));

        if (inputSQPresenter.isLocked()) {
            this.attemptTextView.setText(R.string.InputSQLockSelfHint);
            navigateTo(LockSelfActivity.class, getClass());
        } else {
            if (remainingCount == 3) {
                this.showDialog("PATTERNCODEINPUTERRORDIALOG");
            }
        }
    }

    /**
     * Views can be found only after setContentView in onCreate.
     */
    private void setupViews() {
        // size the status bar placeholder on KitKat and later
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Looks up the platform status_bar_height dimension by name. When it is not found the
            // id is 0 and the placeholder height stays 0.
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
        commitButton = (Button) findViewById(R.id.Commit);
        // Starts disabled. The AnswerTextWatcher attached below receives this activity.
        commitButton.setEnabled(false);

        title = ((TextView) findViewById(R.id.textView6));
        // The title shows the question stored in the authenticator.
        title.setText(AppMain.getComponents().authenticator.getSecurityQuestion());
        answerInput = (EditText) findViewById(R.id.editText);
        answerInput
                .setOnFocusChangeListener(new QuestionFocusDividerListener(this));

        answerInput.addTextChangedListener(new AnswerTextWatcher(this));
        attemptTextView = (TextView) findViewById(R.id.textView27);

    }

    public void Commit_OnClick(View v) {
        // Takes the answer exactly as typed, without trimming, and passes it to the manager.
        String answer = answerInput.getText().toString();

        if (!inputSQPresenter.verifyAnswer(answer)) {
            onAnswerWrong();
        } else {
            // Only a verified answer leads to pattern setup.
            openPatternSetup();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The transition is applied after the base back handling; finish does the same.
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
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the self-lock check also happens when returning to this screen.
        AppSettings.getInstance().startLockSelf(this);
    }

    @Override
    public void finish() {
        super.finish();
        AppSettings.getInstance().applyActivityTransition(this);
    }
}
