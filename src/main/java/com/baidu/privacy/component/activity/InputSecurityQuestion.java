/*
 * Shows the stored security question and checks the typed answer with a SecurityQuestionVerifier.
 * A correct answer moves on to SetPatternCodeActivity2. A wrong answer records a failure with
 * PatternLockManager and then updates an error hint, which may lock the app or show a dialog.
 * Resume and leave events are reported to LockSettings.
 */
package com.baidu.privacy.component.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.privacy.R;
import com.baidu.privacy.controler.AppMain;
import com.baidu.privacy.logic.SecurityQuestionVerifier;
import com.baidu.privacy.util.LockSettings;
import com.baidu.privacy.privacy.PatternLockManager;

public class InputSecurityQuestion extends BaseActivity {

  Button commitButton = null;
  EditText answerInput = null;
  private TextView questionView = null;
  private TextView errorView = null;
  /**
   * Supplies the error count and the locked state that updateErrorHint reads.
   */
  private SecurityQuestionVerifier verifier = new SecurityQuestionVerifier(this);

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_input_security_question);
    initTitleBar((ImageView) findViewById(R.id.imageView3),
        R.drawable.topbar_back, (TextView) findViewById(R.id.textView21),
        R.string.title_activity_input_security_question);
    initViews();
  }

  /**
   * Forward to SetPatternCodeActivity2
   */
  private void goToSetPatternCode() {
    switchActivity(SetPatternCodeActivity2.class, InputSecurityQuestion.class);
  }

  private void onWrongAnswer() {
    PatternLockManager.getInstance().recordFailure(this);
    updateErrorHint();
  }

  /**
   * The hint reads pre-text, count, then post-text, e.g. a count of 2 gives the
   * InputSQInputErrorHintPre string, then 2, then the InputSQInputErrorHintLast string. When
   * locked, the hint is replaced and the screen switches to LockSelfActivity; the dialog appears
   * only when the count is exactly 3.
   */
  private void updateErrorHint() {
    long errorCount = verifier.getErrorCount();
    errorView.setText(getString(R.string.InputSQInputErrorHintPre) + errorCount
        + getString(R.string.InputSQInputErrorHintLast));
    if (verifier.isLocked()) {
      errorView.setText(R.string.InputSQLockSelfHint);
      switchActivity(LockSelfActivity.class, getClass());
    } else if (errorCount == 3) {
      showDialogFragment("PATTERNCODEINPUTERRORDIALOG");
    }
  }

  private void initViews() {
    commitButton = (Button) findViewById(R.id.Commit);
    // The commit button starts disabled.
    commitButton.setEnabled(false);
    questionView = (TextView) findViewById(R.id.textView6);
    questionView.setText(AppMain.getInstance().config.getSecurityQuestion());
    answerInput = (EditText) findViewById(R.id.editText);
    answerInput.setOnFocusChangeListener(new AnswerFocusListener(this));
    answerInput.addTextChangedListener(new AnswerTextWatcher(this));
    errorView = (TextView) findViewById(R.id.textView27);
  }

  /**
   * The answer is read at click time; only a failed check counts as an error.
   */
  public void Commit_OnClick(View view) {
    String answer = answerInput.getText().toString();
    /* verify input answer is correct... */
    if (!verifier.check(answer)) {
      /* input error */
      onWrongAnswer();
    } else {
      /* input correct */
      goToSetPatternCode();
    }
  }

  /**
   * Both leaving paths, back and finish, notify LockSettings.
   */
  @Override
  public void onBackPressed() {
    super.onBackPressed();
    LockSettings.getInstance().onActivityLeave(this);
  }

  public void imageView3_OnClick(View view) {
    /* go back */
    onBackPressed();
  }

  public void imageView4_OnClick(View view) {
    /* Nothing to do */
  }

  public void imageView5_OnClick(View view) {
    /* Nothing to do */
  }

  @Override
  public void onResume() {
    super.onResume();
    LockSettings.getInstance().onActivityResume(this);
  }

  @Override
  public void finish() {
    super.finish();
    LockSettings.getInstance().onActivityLeave(this);
  }
}
