package com.baidu.privacy.component.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.privacy.R;
import com.baidu.privacy.component.fragments.MenuFragment;
import com.baidu.privacy.component.fragments.MenuOptionListener;
import com.baidu.privacy.component.fragments.SetDigitCodeFragment;
import com.baidu.privacy.controler.AppMain;
import com.baidu.privacy.controler.SetCodeCallback;
import com.baidu.privacy.privacy.PatternCodeView;
import com.baidu.privacy.util.ActivityStack;
import com.baidu.privacy.util.LockSettings;
import com.baidu.security.datareport.DataReporter;

import java.util.Timer;

/**
 * Screen for setting or modifying the pattern code or digit code.
 */
public class SetPatternCodeActivity extends BaseActivity implements
		MenuOptionListener {

	private com.baidu.privacy.privacy.PatternCodeModel patternCodeModel;

	/** Input state. */
	private InputState state = InputState.FIRST_INPUTING;

	/** Minimum length. */
	private int minLength = 4;

	/** The current pattern. */
	String currentPattern;

	/** The first pattern. */
	private String firstPattern;

	/** 包名. */
	private String packageName = null;

	/** 组件名. */
	public String activityName = null;

	private SetCodeCallback callback;

	/** for statistics */
	public int inputCount = 0;

    /** animation listener. */
	Animation.AnimationListener animationListener = null;

	/** whether the too-short warning is shown. */
	private boolean warningShown = false;

	/** fade set */
	boolean fadeEnabled = true;

	/** animation. */
	Animation animation = null;

	/** code type menu */
	MenuFragment menuFragment;

    /** Short digit length. */
    private final int shortDigitLength = 4;

    /** Long digit length. */
    private final int longDigitLength = 6;

    /** The pattern code view. */
    PatternCodeView patternCodeView;

    /** digit lock view */
    SetDigitCodeFragment digitCodeFragment;

    /**
     * Whether the icon scheme was switched while saving,
     * so that the second success dialog is shown.
     */
    private boolean successPending = false;

	/** patternCodeLayout */
    LinearLayout patternLayout;

	/** The handler. */
	Handler handler = new SetPatternCodeHandler(this);

	/**
	 * This static forwarder lets code outside the class toggle the code type button.
	 */
	static void access$1700(SetPatternCodeActivity activity, boolean enabled) {
		activity.setCodeTypeEnabled(enabled);
	}

	@Override
	public void onMenuOption(String option) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_pattern_code);
		// activityMode must be read first because initMenu passes it to the digit fragment. The
		// updateUi call inside needs the layout already set.
		readIntentExtras();
		initMenu();

        patternCodeView = (PatternCodeView) findViewById(R.id.setPatternCodeView);
        this.patternCodeModel = this.patternCodeView.patternModel;
        this.patternCodeView
                .setPatternCodeViewListener(new SetPatternCodeViewListener(this));

		setCallback(new SetPatternCodeCallback(this));
		animationListener = new SetPatternAnimationListener(this);
	}

	/**
	 * Reports the result after the code has been saved and moves on
	 * according to the mode the page was opened in.
	 */
	final void onCodeSaved() {
		// activityMode 1 means the screen was opened from SettingActivity and 2 from
		// InputSecurityQuestion. Any other value is first-time setup.
		if (activityMode == 1) {
			DataReporter.getInstance().report(1030,
			         new Object[]{1030002, inputCount});

			// savePattern sets successPending when it switches the icon scheme. The flag is
			// cleared once the second dialog is shown.
			if(successPending) {
				showDialogByTag("SETPATTERNCODESUCCESSDIALOG2");
				successPending=false;
			} else {
				showDialogByTag("SETPATTERNCODESUCCESSDIALOG");
			}

		} else if (activityMode == 2) {
			DataReporter.getInstance().report(1030,
					new Object[]{1030006, inputCount});

			LockSettings.getInstance().resetLockState((Context) this);
			ActivityStack.getInstance().clear();
		} else {
			DataReporter.getInstance().report(1030,
					new Object[]{1030014, 1});
			jumpToActivity(SetSecurityQuestionsActivity.class,
					getClass());

		}
	}

	/**
	 * Sets the callback.
	 * 
	 * @param callback
	 *            the new callback
	 */
	public void setCallback(SetCodeCallback callback) {
		this.callback = callback;
	}

	public void scheduleLayoutRefresh() {
		final PatternCodeView pcv = (PatternCodeView) findViewById(R.id.setPatternCodeView);

		final PatternLayoutRefreshTask task = new PatternLayoutRefreshTask(this);

		// A daemon timer runs the task once after 500 ms on its own thread, and it does not keep
		// the process alive.
		final Timer t = new Timer(true);
		t.schedule(task, 500);
	}

	/**
	 * Called when user complete a pattern input.
	 */
	final void onPatternInput() {
		// Entry takes two steps: the first valid pattern is stored, and the second must match it.
		// A failure at either step returns to the first.
		switch (state) {
			case FIRST_INPUTING :
				// 1) check valid
				boolean valid = isValidPattern(currentPattern);

				// 2)if valid, go to second
				// else show warning on view
				if (!valid) {
					state = InputState.FIRST_INPUTING;
					((PatternCodeView) findViewById(R.id.setPatternCodeView)).notifyPatternComplete();
				} else {
					// The code type button stays disabled between the two entries, so the type
					// cannot change during confirmation.
					setCodeTypeEnabled(false);
					state = InputState.SECOND_INPUTING;
					firstPattern = currentPattern;
					((PatternCodeView) findViewById(R.id.setPatternCodeView)).setPatternCode(firstPattern);
					scheduleLayoutRefresh();
					updateUi();
				}
				break;
			case SECOND_INPUTING :
				// 1) check equals first,
				// if equals, go to success
				// else show warning on view
				inputCount++;
				if (isValidPattern(currentPattern) && firstPattern.equals(currentPattern)) {
					// invoke set success and skip to complete
					state = InputState.SET_SUCCESS;
					savePattern(firstPattern);
					scheduleLayoutRefresh();
					callback.onSuccess();
					updateUi();
				} else {
					state = InputState.FIRST_INPUTING;
					((PatternCodeView) findViewById(R.id.setPatternCodeView)).notifyPatternComplete();
					// A too-short pattern has already received its warning from isValidPattern, so
					// the mismatch text is shown only for a valid pattern.
					if(isValidPattern(currentPattern)) {
						TextView tx = (TextView) findViewById(R.id.textView3);
						tx.setTextColor(getResources().getColor(R.color.warningcolor));
						tx
								.setText(R.string.settingPatternCodediff);
					}
				}
				// no matter what happen, change code type button state
				setCodeTypeEnabled(true);
				break;
			default :
				break;
		}
	}

	/**
	 * Update hints.
	 * 
	 * @param node
	 *            the node
	 */
	private void updateHints(int node) {
		TextView hint1 = (TextView) findViewById(R.id.textView2);
		TextView hint2 = (TextView) findViewById(R.id.textView3);

		// Node 1 gives the confirmation hints. Any other value restores the first hints and the
		// normal colour of hint2, which undoes the mismatch warning colour.
		if (1 == node) {
			hint1.setText(R.string.settingPatternCodeHintThree);
			hint2.setText(R.string.settingPatternCodeHintFour);
		} else {
			hint1.setText(R.string.settingPatternCodeHintOne);
			hint2.setText(R.string.settingPatternCodeHintTwo);
            hint2.setTextColor(getResources().getColor(R.color.patterncode_text2_color));
		}

		updateClearButton();
	}

	/**
	 * Checks if is valid pattern.
	 * 
	 * @param pattern
	 *            the pattern
	 * @return true, if is valid pattern
	 */
	private boolean isValidPattern(String pattern) {
		// Besides validating, this writes the too-short warning into textView3 and updates
		// warningShown. A long enough pattern that contains a non-digit fails without a message.
		// For example, "0125" passes and "012" fails.
		if (pattern.length() < minLength) {
			((TextView) findViewById(R.id.textView3))
					.setText(R.string.set_patterncode_warning_hint);
			warningShown = true;
			return false;
		} else {
			warningShown = false;
		}
		for (int k = 0; k < pattern.length(); k++) {
			if (!Character.isDigit(pattern.charAt(k))) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Save pattern.
	 * 
	 * @param pattern
	 *            the pattern
	 */
	private void savePattern(String pattern) {
		AppMain.getInstance().lockManager.setPatternCode(pattern);
		// Lock type 1 is the pattern type, matching the case in initMenu that shows the pattern
		// layout.
		AppMain.getInstance().lockManager.setLockType(1);
		// switch back from the calculator icon and remember to show the other success dialog
		if (LockSettings.getInstance().isIconScheme(this, R.string.CALCULATE_ICON_SCHEME)) {
			LockSettings.getInstance().setIconScheme(this, R.string.NORMAL_ICON_SCHEME);
			successPending = true;
		}
	}

	/**
	 * update the display of the ui
	 */
	final void updateUi() {
		// Mode 0 always shows the first-setup header. Other modes show the modify title only
		// during first input. In SET_SUCCESS the hints are left as they are.
		if (activityMode == 0) {
			showFirstHint();
			if (state == InputState.SECOND_INPUTING) {
				updateHints(1);
			} else if (state == InputState.FIRST_INPUTING) {
				updateHints(0);
			}
		} else {
			if (state == InputState.FIRST_INPUTING) {
				showModifyTitle();
			} else if (state == InputState.SECOND_INPUTING) {
				showSecondHint();
			}
		}
		updateClearButton();
	}

	/**
	 * Updates the clear button state.
	 */
	private void updateClearButton() {
		TextView clearBtn = (TextView) findViewById(R.id.textView15);
		// Clear is hidden and not clickable during first input, and it is shown in every other
		// state.
		if (state == InputState.FIRST_INPUTING) {
			clearBtn.setClickable(false);
			clearBtn.setVisibility(View.INVISIBLE);
		} else {
			clearBtn.setClickable(true);
			clearBtn.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * show the ui of first time input
	 */
	private void showFirstHint() {
		applyHeader((ImageView) findViewById(R.id.imageView3), R.drawable.tab_bar72, (TextView) findViewById(R.id.textView21),
				R.string.set_pattern_code_title);

	}

	/**
	 * show the ui of modify title
	 */
	private void showModifyTitle() {
		applyHeader((ImageView) findViewById(R.id.imageView3), R.drawable.topbar_back, (TextView) findViewById(R.id.textView21),
				R.string.modify_pattern_code_title);
		updateHints(0);
	}

	/**
	 * show the ui of second input
	 */
	private void showSecondHint() {
		updateHints(1);
	}

	@Override
	public void onBackPressed() {
		// The default back handling is not called here. Only callback.onCancel runs.
		callback.onCancel();
	}

	/**
	 * Clear button is clicked.
	 * 
	 * @param v
	 *            the v
	 */
	public void textView15_OnClick(final View v) {
		// switch back to the first input
		state = InputState.FIRST_INPUTING;
		// Returning to first input makes the next pattern count as a new first entry. It also
		// re-enables the type button that was disabled after the first entry.
		updateUi();
        setCodeTypeEnabled(true);
	}

	/**
	 * button "←" is clicked.
	 * 
	 * @param v
	 *            the v
	 */
	public void imageView3_OnClick(final View v) {
		onBackPressed();
	}

    public void imageView4_OnClick(final View v) {

    }

    public void imageView5_OnClick(final View v) {

    }

	/**
	 * Reset the pattern view.
	 */
	public void refreshPatternView() {
		final PatternCodeView pv = (PatternCodeView) findViewById(R.id.setPatternCodeView);
		pv.resetPattern();
		pv.invalidate();
	}

	@Override
	public void onResume() {
		super.onResume();

		// Every resume clears the drawn pattern and restarts at first input, so a half-done
		// confirmation is discarded.
		refreshPatternView();
		state = InputState.FIRST_INPUTING;
		updateUi();
		if (activityMode == 0) {
			onFirstSetup(this);
		}
	}

	/**
	 * init digit part and pattern part of the UI
	 */
	private void initMenu() {
		menuFragment = (MenuFragment) getSupportFragmentManager().findFragmentById(R.id.codetype);
        patternLayout = (LinearLayout) findViewById(R.id.patterncode);
		digitCodeFragment = (SetDigitCodeFragment) getSupportFragmentManager().findFragmentById(R.id.digitcode);
        patternCodeView = (PatternCodeView) findViewById(R.id.setPatternCodeView);
		digitCodeFragment.setListener(new SetPatternDigitInputListener(this));
		menuFragment.setCodeType("codeType", 0);
		menuFragment.setMenuClickListener(new SetPatternMenuListener(this));

		// the menu is hidden at first
		menuFragment.setMenuVisible(false);
		digitCodeFragment.setViewVisible(true);
        this.patternLayout.setVisibility(View.INVISIBLE);
		// By default the 4-digit view is shown and the pattern is hidden. These defaults stay when
		// the saved lock type is not 1, 2 or 3.
		digitCodeFragment.setCodeLength(shortDigitLength);
        digitCodeFragment.setStep(activityMode);  // set fragment's state

        // show the part matching the saved lock type
        int codetype = LockSettings.getInstance().getLockType();
        // Type 1 shows the pattern view with menu option 2. Type 2 uses 4 digits with option 0,
        // and type 3 uses 6 digits with option 1.
        switch (codetype) {
            case 1:
                digitCodeFragment.setViewVisible(false);
                patternLayout.setVisibility(View.VISIBLE);
                menuFragment.setCodeType("codeType", 2);
                break;
            case 2:
                digitCodeFragment.setViewVisible(true);
                digitCodeFragment.setCodeLength(shortDigitLength);
                patternLayout.setVisibility(View.INVISIBLE);
                menuFragment.setCodeType("codeType", 0);
                break;
            case 3:
                digitCodeFragment.setViewVisible(true);
                digitCodeFragment.setCodeLength(longDigitLength);
                patternLayout.setVisibility(View.INVISIBLE);
                menuFragment.setCodeType("codeType", 1);
                break;
            default:
                break;
        }
	}

	/**
	 * Set the state of code type button
	 */
	private void setCodeTypeEnabled(boolean enabled) {
		((TextView) findViewById(R.id.codeTypeTextView)).setEnabled(enabled);
	}

	/**
	 * Read intent extras.
	 */
	private void readIntentExtras() {
		Intent intents = getIntent();
		String activityName = intents
				.getStringExtra("ACTIVITYNAME");
		// The mode comes from the caller's simple class name. A missing or unknown name gives 0.
		this.activityMode = 0;
		if (null != activityName) {
			if (activityName.equals(SettingActivity.class.getSimpleName())) {
				this.activityMode = 1;
			} else if (activityName.equals(InputSecurityQuestion.class
					.getSimpleName())) {
				this.activityMode = 2;
			}
		}
		if (activityMode == 0) {
			DataReporter.getInstance().report(1030,
					new Object[]{1030003, 1});
		}
		updateUi();
		Intent appIntent = getIntent();
		packageName = appIntent
				.getStringExtra("PACKAGENAME");
		Intent flagsIntent = getIntent();
		this.activityName = flagsIntent
				.getStringExtra("ACTIVITYNAME");
	}

	@Override
	public void onNewIntent(Intent i) {
		super.onNewIntent(i);
		// setIntent makes getIntent return the new intent before its extras are read again.
		setIntent(i);
		readIntentExtras();
	}

	@Override
	public void finish() {
		super.finish();
		// LockSettings is notified only after super.finish has run.
		LockSettings.getInstance().onActivityFinish(this);
	}

	/**
	 * menu fragment click
	 * @param view
	 */
	public void codeTypeClick(final View view) {
        menuFragment.setMenuVisible(!menuFragment.isMenuVisible());
	}


}
