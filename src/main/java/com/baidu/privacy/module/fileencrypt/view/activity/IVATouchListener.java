/*
 * On every press (ACTION_DOWN) this closes the multimedia screen's menu. It returns false for
 * every action, so the view's normal touch handling still runs.
 */
package com.baidu.privacy.module.fileencrypt.view.activity;

import android.view.MotionEvent;
import android.view.View;

class IVATouchListener implements View.OnTouchListener {

	final IVAFragmentActivity activity;
	IVATouchListener(IVAFragmentActivity activity) {
		this.activity = activity;
	}
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			activity.setMenuOpen(false);
			return false;
		}
		}
		return false;
	}

}
