/*
 * Makes title TextViews for the multimedia screen's ViewSwitcher. Each has white, single-line text
 * at 20 dp, cut with an end ellipsis, on the transparent colour resource. It wraps its content and
 * is aligned left and centred vertically.
 */
package com.baidu.privacy.module.fileencrypt.view.activity;

import android.graphics.Color;
import android.text.TextUtils.TruncateAt;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout.LayoutParams;
import android.widget.TextView;
import android.widget.ViewSwitcher.ViewFactory;

import com.baidu.privacy.R;

class IVATextSwitcherFactory implements ViewFactory {

	final IVAFragmentActivity activity;
	IVATextSwitcherFactory(IVAFragmentActivity activity) {
		this.activity = activity;
	}
	@Override
	public View makeView() {
		TextView textView = new TextView(activity);
		textView.setTextColor(Color.WHITE);
		textView.setSingleLine();
		textView.setEllipsize(TruncateAt.END);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
		textView.setBackgroundColor(activity.getResources().getColor(R.color.transparent));
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// LEFT | CENTER_VERTICAL places the wrapped text at the start of the switcher's width and
		// halfway down its height.
		params.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
		textView.setLayoutParams(params);
		return textView;
	}

}
