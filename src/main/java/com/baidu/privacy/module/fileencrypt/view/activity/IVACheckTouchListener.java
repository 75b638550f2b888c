/*
 * Blocks presses (ACTION_DOWN) on the multimedia screen by consuming them while the AppHelper
 * singleton's enabled flag is set. Any other action, or a press with the flag clear, returns
 * false.
 */
package com.baidu.privacy.module.fileencrypt.view.activity;

import android.view.MotionEvent;
import android.view.View;

import com.baidu.privacy.ui.AppHelper;

class IVACheckTouchListener implements View.OnTouchListener {

	final IVAFragmentActivity activity;
	IVACheckTouchListener(IVAFragmentActivity activity) {
		this.activity = activity;
	}
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				if (AppHelper.getInstance().enabled) {
					return true;
				}
			}
		}
		return false;
	}

}
