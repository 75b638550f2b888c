/*
 * Screen where the user types a code to retrieve a backup, then waits for the shared assistant's
 * verdict. onCreate wires the views, restores earlier text and registers the activity as a
 * listener, which onDestroy removes. Assistant commands then close the screen or show the
 * wrong-code tip, and states 14 and 15 close it.
 */
package com.baidu.privacy.module.miguanassistant;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.privacy.R;
import com.baidu.privacy.common.base.BaseActivity;
import com.baidu.privacy.controler.AppMain;
import com.baidu.privacy.util.AppSettings;

import java.util.List;

/**
 * 输入码Activity
 *
 */
public class RetrieveDataActivity extends BaseActivity implements MgAssistantListener {
	EditText codeEditText;
	Button confirmButton;
	/**
	 * Text put back into the input on creation; whether it is empty decides whether confirm starts
	 * enabled.
	 */
	String preText = "";
	/**
	 * Set from onSaveInstanceState until the next onResume, and onBackPressed ignores back while
	 * it is set.
	 */
	private boolean stateSaved = false;
	private LinearLayout contentLayout;
	private TextView wrongTips;


	@Override
	public void onCommand(int command) {
		// Any command re-enables clicks on the confirm button.
		confirmButton.setClickable(true);
		switch (command) {
		// Command 1 goes back, 2 marks the code wrong, and 3 finishes directly without the back
		// transition.
		case 1:
			onBackPressed();
			break;
		case 2:
			showWrongCode();
			break;
		case 3:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onTasksChanged(List changes) {

	}

	@Override
	public void onStateChanged(int code) {
		if (code == 15 || code == 14) {
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_retrievedata);
		ImageView imageView3 = (ImageView) findViewById(R.id.imageView3);
		TextView textView21 = (TextView) findViewById(R.id.textView21);
		initActionBar(imageView3, R.drawable.delete, textView21, R.string.retrievebackup);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		// Views must be looked up before restoreText and initCodeInput use codeEditText and
		// confirmButton. The listeners are attached only after the text is restored, so setting
		// preText does not reach CodeTextWatcher.
		initViews();
		restoreText();
		initCodeInput();
		AppMain.getComponents().assistant.addListener(this);
		
	}

	@Override
	public void onResume() {
		stateSaved = false;
		super.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		stateSaved = true;
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onDestroy() {
		AppMain.getComponents().assistant.removeListener(this);
		super.onDestroy();
	}

	public void imageView3_OnClick(View view) {
		onBackPressed();
	}

	public void imageView4_OnClick(View view) {

	}

	public void imageView5_OnClick(View view) {

	}

	private void initCodeInput() {
		codeEditText.setOnFocusChangeListener(new EditFocusChangeListener(this));
		codeEditText.addTextChangedListener(new CodeTextWatcher(this));
	}

	private void showWrongCode() {
		wrongTips.setVisibility(View.VISIBLE);
		// The wrong-divider drawable and the visible tip mark the code as wrong; hideWrongTips
		// restores the focused divider.
		contentLayout.setDividerDrawable(getResources().getDrawable(R.drawable.text_divider_wrong));
	}

	final void hideWrongTips() {
		// INVISIBLE keeps the tip's space, so the layout does not shift when the tip hides.
		wrongTips.setVisibility(View.INVISIBLE);
		contentLayout.setDividerDrawable(getResources().getDrawable(R.drawable.text_divider_focused2));
	}

	private void restoreText() {
		codeEditText.setText(preText);
		// Empty text disables confirm. Otherwise the input gets focus with the caret after the
		// text, for example at position 4 for "1234".
		if (preText.isEmpty()) {
			setConfirmEnabled(false);
		} else {
			codeEditText.requestFocus();
			codeEditText.setSelection(preText.length());
			setConfirmEnabled(true);
		}
	}

	private void initViews() {
		// From API 19 the placeholder view takes the system status_bar_height dimension, or 0 when
		// that resource is not found.
		if (android.os.Build.VERSION.SDK_INT >= 19) {
			int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
			ImageView statusBarView = (ImageView) findViewById(R.id.status_bar);
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) statusBarView.getLayoutParams();
			layoutParams.height = resourceId > 0 ? getResources().getDimensionPixelSize(resourceId) : 0;
			statusBarView.setLayoutParams(layoutParams);
		}

		codeEditText = (EditText) findViewById(R.id.editText3);
		confirmButton = (Button) findViewById(R.id.button3);
		// Confirm is not clickable while the assistant has a stop pending.
		confirmButton.setClickable(!AppMain.getComponents().assistant.isPendingStop());
		confirmButton.setOnClickListener(new SubmitClickListener(this));
		contentLayout = (LinearLayout) findViewById(R.id.linearLayout_content);
		wrongTips = (TextView) findViewById(R.id.wrong_tips);

		codeEditText.hasFocus();
	}

	private void setConfirmEnabled(boolean enabled) {
		confirmButton.setEnabled(enabled);
	}

	@Override
	public void onBackPressed() {
		// After state is saved, back is ignored entirely, including the back triggered by command
		// 1, and no transition runs.
		if (!stateSaved) {
			super.onBackPressed();
			AppSettings.getInstance().applyActivityTransition(this);
		}
	}
}
