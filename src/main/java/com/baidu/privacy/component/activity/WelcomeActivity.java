/*
 * Shows the user agreement: the OK button follows the check box, and tapping it stores USER_AGREE
 * as TRUE and finishes. A related-agreement dialog can be opened and closed in between.
 */
package com.baidu.privacy.component.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import com.baidu.privacy.R;
import com.baidu.privacy.common.base.BaseActivity;
import com.baidu.privacy.component.fragments.TipDialogFragment;
import com.baidu.privacy.util.ActivityNavigator;
import com.baidu.privacy.util.AppSettings;

public class WelcomeActivity extends BaseActivity implements View.OnClickListener {
	Button okButton = null;
	private TipDialogFragment relatedDialog;
	CheckBox agreeCheckBox = null;
	private boolean dialogOpen = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		initViews();
	}

	private void initViews() {
		okButton = (Button) this.findViewById(R.id.button6);
		agreeCheckBox = (CheckBox) this.findViewById(R.id.checkBox);
		agreeCheckBox.setOnClickListener(new WelcomeCheckListener(this));
	}

	@Override
	public void onBackPressed() {
		ActivityNavigator.getInstance().exitApp(this, true);
		super.onBackPressed();
	}

	public void textView25_OnClick(View v) {
		// dialogOpen stops repeated taps from stacking dialogs; it is cleared only when the
		// dialog's OK button reaches onClick.
		if (!dialogOpen) {
			dialogOpen = true;
			relatedDialog = showDialog("RELATEDAGREEMENTDIALOG");
		}
	}

	public void button6_OnClick(View v) {
		AppSettings.getInstance().saveSetting(this, "USER_AGREE", "TRUE");
		finish();
	}

	@Override
	public void onClick(View v) {
		// Only the dialog_ok id is handled; relatedDialog must already have been set by
		// textView25_OnClick.
		switch (v.getId()) {
		case R.id.dialog_ok:// 关联协议
			relatedDialog.dismiss();
			dialogOpen = false;
			break;
		}
	}

}
