/*
 * Screen where the user sets or changes an unlock code, either as a pattern or through a
 * digit-code fragment, by entering it twice. onCreate reads the launching intent into lockType,
 * lays out the code-type views and attaches listener objects to the pattern view, the digit
 * fragment and the menu. onCodeInput runs a two-stage machine over inputState: a valid first entry
 * is kept in firstCode, a matching second entry is saved through the authenticator, and any
 * failure drops back to the first stage. refreshUi redraws titles, hints and the bottom button
 * from lockType and inputState, and onCodeSetFinished picks the follow-up dialog or screen by
 * lockType.
 */
package com.baidu.privacy.module.authenticate.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.privacy.R;
import com.baidu.privacy.common.base.BaseActivity;
import com.baidu.privacy.common.customview.PatternCodeView;
import com.baidu.privacy.component.fragments.MenuFragment;
import com.baidu.privacy.component.fragments.OnSelectedCallback;
import com.baidu.privacy.controler.AppMain;
import com.baidu.privacy.module.authenticate.digitcode.View.SetDigitCodeFragment;
import com.baidu.privacy.module.authenticate.patterncode.View.OnPatternEventListener;
import com.baidu.privacy.module.authenticate.securityquestion.View.InputSecurityQuestion;
import com.baidu.privacy.module.authenticate.securityquestion.View.SetSecurityQuestionsActivity;
import com.baidu.privacy.module.setting.view.SettingActivity;
import com.baidu.privacy.pattern.PatternGrid;
import com.baidu.privacy.util.ActivityStack;
import com.baidu.privacy.util.AppSettings;
import com.baidu.privacy.util.Logger;
import com.baidu.security.datareport.DataReporter;

import java.util.Timer;

public class SetPatternCodeActivity extends BaseActivity implements
		OnSelectedCallback {
	PatternCodeView patternCodeView;

	LinearLayout patternCodeContainer;

	SetDigitCodeFragment digitCodeFragment;

	/**
	 * Latest entry, read by onCodeInput. Nothing in this class assigns it, so it must be filled
	 * before onCodeInput runs.
	 */
	String currentCode;

	MenuFragment menuFragment;

	/**
	 * First-stage entry that the second-stage entry must equal.
	 */
	private String firstCode;

	/**
	 * Called without a null check on second-stage success and on back press, so it must be
	 * installed (onCreate does) before either can happen.
	 */
	private OnPatternEventListener callback;

	private PatternGrid patternCodeModel;

	/**
	 * Starts at FIRST_INPUTING and is forced back there by onResume, by a failed second entry and
	 * by the textView15 button.
	 */
	private PatternInputStage inputState = PatternInputStage.FIRST_INPUTING;

	/**
	 * Minimum entry length enforced by isValidCode.
	 */
	private int minCodeLength = 4;

	private String packageName = null;

	public String activityName = null;

	/**
	 * Counts second-stage attempts and is never reset by onResume; onCodeSetFinished sends it with
	 * its report.
	 */
	public int inputCount = 0;

	Animation.AnimationListener animationListener = null;

	private boolean showWarning = false;

	boolean enabled = true;

	Animation animation = null;

	/**
	 * Digit lengths handed to the fragment: 4 by default and for mode 2, 6 for mode 3.
	 */
	private final int digitCodeMinLength = 4;

	private final int digitCodeMaxLength = 6;

	/**
	 * Set by saveCode when the stored entry type is the calculator one, and cleared again in
	 * onCodeSetFinished.
	 */
	private boolean fromCalculate = false;

	Handler handler;

	public SetPatternCodeActivity() {
		// The handler is built here so it can hold a reference to this activity from the start.
		handler = new SetPatternCodeHandler(this);
	}

	/**
	 * 初始化界面
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_pattern_code);
		// readIntentExtras must come before initViews, because initViews passes lockType to the
		// digit fragment.
		readIntentExtras();
		initViews();
		patternCodeView = (PatternCodeView) findViewById(R.id.setPatternCodeView);
		patternCodeModel = patternCodeView.pattern;
		patternCodeView
				.setPatternCodeViewListener(new SetPatternCodeCallback(this));
		this.setCallback(new SetPatternCodeListener(this));
		animationListener = new PatternAnimationListener(this);

		
	}

	final void onCodeSetFinished() {
		// With lockType 1 the new code is reported together with inputCount before a dialog is
		// chosen.
		if (lockType == 1) {
			DataReporter.getInstance().report(1030, new Object[]{1030002, inputCount});
			if (fromCalculate) {
				this.showDialog("SETPATTERNCODESUCCESSDIALOG2");
				AppSettings appSettings = AppSettings.getInstance();
				appSettings.getClass();
				AppSettings.getInstance().getClass();
				// The entry type is switched back to normal and the flag is cleared so that a
				// later save does not repeat this branch.
				appSettings.saveSetting(SetPatternCodeActivity.this,
						"APP_ENTRY_TYPE", "APP_ENTRY_TYPE_NORMAL");
				fromCalculate=false;
				AppSettings.getInstance().changeAppEntry();
			} else if(isPatternCodeNotSet()) {
				DataReporter.getInstance().report(1160, new Object[]{1160001, 1});
				this.showDialog("ASKSETSECURITYQUESTIONFROMSETCODE");
			
			} else {
				this.showDialog("SETPATTERNCODESUCCESSDIALOG");
			}
		} else if (lockType == 2) {
            DataReporter.getInstance().report(1030, new Object[]{1030006, inputCount});
			// With lockType 2 the use count is bumped and the locked activities are closed instead
			// of showing a dialog.
			AppSettings.getInstance().incrementUseCount(
					SetPatternCodeActivity.this);
			ActivityStack.getInstance().finishLockedActivities();
		} else {
			DataReporter.getInstance().report(1030, new Object[]{1030014, 1});
			Logger.debug(tag, "dev datereport 1030014 1A");
			// Any other lockType continues to the security-question setup screen.
			navigateTo(SetSecurityQuestionsActivity.class,
					getClass());
		}
	}

	public void setCallback(OnPatternEventListener callback) {
		this.callback = callback;
	}

	public void scheduleReset() {
		PatternCodeView view = (PatternCodeView) findViewById(R.id.setPatternCodeView);

		PatternResetTask resetTask = new PatternResetTask(this);
		// A daemon timer lets PatternResetTask clear the view after 500 ms without keeping the
		// process alive. Each call starts a new timer thread.
		Timer timer = new Timer(true);
		timer.schedule(resetTask, 500L);
		
	}

	final void onCodeInput() {
		switch (inputState) {
		case FIRST_INPUTING:
			// An invalid first entry keeps the first stage and flashes the error on the pattern
			// view.
			if (!isValidCode(currentCode)) {
				inputState = PatternInputStage.FIRST_INPUTING;
				((PatternCodeView) findViewById(R.id.setPatternCodeView))
						.notifyPatternError();
			} else {
				// Switching code type is blocked between the two entries so that both use the same
				// input type.
				setCodeTypeEnabled(false);
				inputState = PatternInputStage.SECOND_INPUTING;
				firstCode = currentCode;
				((PatternCodeView) findViewById(R.id.setPatternCodeView))
						.setPatternCode(firstCode);
				// The entered code is shown on the view and then cleared after the delay.
				scheduleReset();
				refreshUi();
			}
			break;
		case SECOND_INPUTING:
			inputCount++;
			// Example: first "1234" then "1234" succeeds. "1234" then "1243" is valid but
			// different, so the user restarts from the first entry.
			if (isValidCode(currentCode) && firstCode.equals(currentCode)) {
				inputState = PatternInputStage.SET_SUCCESS;
				saveCode(firstCode);
				scheduleReset();
				callback.onPatternShown();

				refreshUi();
			} else {
				inputState = PatternInputStage.FIRST_INPUTING;
				((PatternCodeView)findViewById(R.id.setPatternCodeView)).notifyPatternError();
				// The mismatch text is shown only for a well-formed entry. A too-short entry
				// already received its own warning from isValidCode.
				if (isValidCode(currentCode)) {
					TextView textView = (TextView) findViewById(R.id.textView3);
					textView.setTextColor(getResources().getColor(R.color.warningcolor));
					textView.setText(R.string.settingPatternCodediff);
				}
			}
			// Runs on both outcomes, so code-type switching is re-enabled after every second-stage
			// attempt.
			this.setCodeTypeEnabled(true);
			break;
		default:
			break;
		}
	}

	private void updateHints(int stage) {
		TextView textView2 = (TextView) findViewById(R.id.textView2);
		TextView textView3 = (TextView) findViewById(R.id.textView3);
		// Stage 1 shows the confirm-entry hints; any other value shows the first-entry hints.
		if (stage == 1) {
			textView2.setText(R.string.settingPatternCodeHintThree);
			textView3.setText(R.string.settingPatternCodeHintFour);
		} else {
			textView2.setText(R.string.settingPatternCodeHintOne);
			textView3.setText(R.string.settingPatternCodeHintTwo);
			// Restores the normal hint colour that a mismatch warning may have changed.
			textView3.setTextColor(getResources().getColor(R.color.patterncode_text2_color));
		}
		updateBottomButton();
	}

	private boolean isValidCode(String code) {
		boolean ret = false;
		// Example: "123" is too short, so it shows the warning hint and returns false. "12a4"
		// passes the length test but fails the digit test.
		if (code.length() < minCodeLength) {
			TextView textView3 = (TextView) findViewById(R.id.textView3);
			textView3.setText(R.string.set_patterncode_warning_hint);
			showWarning = true;
		} else {
			showWarning = false;
			for (int i = 0; i < code.length(); i++) {
				// A non-digit fails the entry without changing any hint text.
				if (!Character.isDigit(code.charAt(i))) {
					return ret;
				}
			}
			ret = true;
		}
		return ret;
	}

	private void saveCode(String code) {
		AppMain.getComponents().authenticator
				.setGraphPassword(code);
		AppMain.getComponents().authenticator
				.setPasswordType(1);
		
		String input_code_style = AppSettings.getInstance().getSetting(this, "APP_ENTRY_TYPE");
		// Remembers whether the app was entering through the calculator so that onCodeSetFinished
		// can switch it back.
		if (input_code_style.equals("APP_ENTRY_TYPE_CALCULATE")) {
			fromCalculate = true;
		}
	}

	/**
	 * 绘制界面
	 */
	final void refreshUi() {
		// lockType 0 uses the set-code title. Other values use the modify title during the first
		// stage and the confirm hints during the second. SET_SUCCESS only updates the bottom
		// button.
		if (lockType == 0) {
			setTitleForSet();
			if (inputState == PatternInputStage.SECOND_INPUTING) {
				updateHints(1);
			} else if (inputState == PatternInputStage.FIRST_INPUTING) {
				updateHints(0);
			}
		} else {
			if (inputState == PatternInputStage.FIRST_INPUTING) {
				setTitleForModify();
			} else if (inputState == PatternInputStage.SECOND_INPUTING) {
				showSecondHint();
			}
		}
		updateBottomButton();
	}

	private void updateBottomButton() {
		TextView modifyBut = (TextView) findViewById(R.id.textView15);
		// The restart button at textView15 is hidden and unclickable during the first stage, since
		// there is nothing to restart yet.
		if (inputState == PatternInputStage.FIRST_INPUTING) {
			modifyBut.setClickable(false);
			modifyBut
					.setVisibility(  android.view.View.INVISIBLE);
		} else {
			modifyBut.setClickable(true);
			modifyBut
					.setVisibility(  android.view.View.VISIBLE);
		}
	}

	private void setTitleForSet() {
		ImageView imageView3 = (ImageView) findViewById(R.id.imageView3);
		TextView textView21 = (TextView) findViewById(R.id.textView21);
		initActionBar(imageView3, R.drawable.tab_bar72, textView21, R.string.set_pattern_code_title);
	}

	private void setTitleForModify() {
		ImageView imageView3 = (ImageView) findViewById(R.id.imageView3);
		TextView textView21 = (TextView) findViewById(R.id.textView21);
		initActionBar(imageView3, R.drawable.topbar_back, textView21, R.string.modify_pattern_code_title);
		updateHints(0);
	}

	private void showSecondHint() {
		updateHints(1);
	}

	@Override
	public void onBackPressed() {
		// Back navigation is left entirely to the callback; the activity is not finished here.
		callback.onPatternHidden();
	}

	public void textView15_OnClick(View view) {
		// Discards the first entry by returning to the first stage.
		inputState = PatternInputStage.FIRST_INPUTING;
		refreshUi();
		this.setCodeTypeEnabled(true);
	}

	public void imageView3_OnClick(View view) {
		onBackPressed();
	}

	public void imageView4_OnClick(View view) {
	}

	public void imageView5_OnClick(View view) {
	}

	public void resetPatternView() {
		PatternCodeView view = (PatternCodeView) findViewById(R.id.setPatternCodeView);
		view.reset();
		view.invalidate();
	}

	/**
	 * 恢复设置密码界面
	 */
	@Override
	public void onResume() {
		super.onResume();

		// Each return to the screen clears the pattern and restarts from the first entry.
		resetPatternView();
		inputState = PatternInputStage.FIRST_INPUTING;
		setCodeTypeEnabled(true);
		refreshUi();
		// The user agreement is checked only for lockType 0.
		if (lockType == 0) {
			checkUserAgreement(this);
		}
	}

	private void initViews() {
		menuFragment = (MenuFragment) getSupportFragmentManager()
				.findFragmentById(R.id.codetype);
		patternCodeContainer = (LinearLayout) findViewById(R.id.patterncode);
		digitCodeFragment = (SetDigitCodeFragment) getFragmentManager()
				.findFragmentById(R.id.digitcode);
		patternCodeView = (PatternCodeView) findViewById(R.id.setPatternCodeView);
		digitCodeFragment
				.setListener(new DigitCodeListener(
						this));
		// These defaults apply when the stored mode is not 1, 2 or 3.
		menuFragment.showMenu("codeType", 0);
		menuFragment
				.setCallback(new MenuListener(this));
		menuFragment.setMenuVisible(false);
		digitCodeFragment
				.setVisible(true);
		patternCodeContainer
				.setVisibility(android.view.View.INVISIBLE);
		digitCodeFragment.setCodeLength(digitCodeMinLength);
		digitCodeFragment.setInputStep(lockType);

		// Mode 3 shows 6 digits with menu item 1, mode 2 shows 4 digits with item 0, and mode 1
		// shows the pattern with item 2.
		int mode = AppSettings.getInstance().getMode();
		if (mode == 3) {
			digitCodeFragment
					.setVisible(true);
			digitCodeFragment.setCodeLength(digitCodeMaxLength);
			patternCodeContainer
					.setVisibility(android.view.View.INVISIBLE);
			menuFragment.showMenu("codeType", 1);
		} else if (mode == 2) {
			digitCodeFragment
					.setVisible(true);
			digitCodeFragment.setCodeLength(digitCodeMinLength);
			patternCodeContainer
					.setVisibility(android.view.View.INVISIBLE);
			menuFragment.showMenu("codeType", 0);
		} else if (mode == 1) {
			digitCodeFragment
					.setVisible(false);
			patternCodeContainer
					.setVisibility(android.view.View.VISIBLE);
			menuFragment.showMenu("codeType", 2);
		}
	}

	void setCodeTypeEnabled(boolean enabled) {
		TextView codeTypeBtn = (TextView) findViewById(R.id.codeTypeTextView);
		codeTypeBtn.setEnabled(enabled);
	}

	private void readIntentExtras() {
		Intent intent = getIntent();
		AppSettings.getInstance().getClass();
		String systemFrom = intent.getStringExtra("ACTIVITYNAME");
		// 1: 来自设置页, 2: 来自密保问题页, 0: 其他
		if (systemFrom != null) {
			// The extra is compared against simple class names, so callers must pass
			// getSimpleName() values.
			if (systemFrom
					.equals(SettingActivity.class
							.getSimpleName())) {
				lockType = 1;
			} else if (systemFrom
					.equals(InputSecurityQuestion.class
							.getSimpleName())) {
				lockType = 2;
			} else {
				lockType = 0;
			}
		} else {
			lockType = 0;
		}
		if (lockType == 0) {
			DataReporter.getInstance().report(1030, new Object[]{1030003, 1});
		}
		// The hint views already exist from setContentView, so refreshing before initViews is
		// possible.
		refreshUi();

		Intent intent1 = getIntent();
		AppSettings.getInstance().getClass();
		packageName = intent1.getStringExtra("PACKAGENAME");
		Intent intent2 = getIntent();
		AppSettings.getInstance().getClass();
		activityName = intent2.getStringExtra("ACTIVITYNAME");
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent is needed so that getIntent in readIntentExtras returns the new intent, not
		// the one that started the activity.
		setIntent(intent);
		readIntentExtras();
	}

	@Override
	public void finish() {
		super.finish();
		// The transition is applied after super.finish so it governs the closing animation.
		AppSettings.getInstance().applyActivityTransition(this);
	}

	public void codeTypeClick(View v) {
		// Toggles the code-type menu between shown and hidden.
		menuFragment.setMenuVisible(!menuFragment.isMenuShown());
	}

	@Override
	public void onSelected(String type) {
		
		
	}
	public boolean isPatternCodeNotSet() {
		// Reports whether the authenticator lacks a security question; pattern state is not
		// consulted.
		return !AppMain.getComponents().authenticator
				.hasSecurityQuestion();
	}
}
