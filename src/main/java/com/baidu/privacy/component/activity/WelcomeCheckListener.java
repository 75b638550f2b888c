/*
 * Enables the OK button exactly when the agreement check box is checked, re-evaluated on every
 * click of the box.
 */
package com.baidu.privacy.component.activity;

import android.view.View;

/**
 * 使用协议状态
 *
 */	
class WelcomeCheckListener implements View.OnClickListener {
	final WelcomeActivity activity;

	WelcomeCheckListener(WelcomeActivity atv) {
		activity = atv;
	}

	@Override
	public void onClick(View view) {
		activity.okButton.setEnabled(activity.agreeCheckBox.isChecked());
	}
}
