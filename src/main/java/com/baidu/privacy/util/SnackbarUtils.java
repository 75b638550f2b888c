/*
 * Shows a snackbar with the given text and callback, a fixed background colour resource, a
 * duration value of 2000 and the show animation turned on.
 */
package com.baidu.privacy.util;

import android.app.Activity;

import com.baidu.privacy.R;
import com.baidu.privacy.common.thrview.snackbar.SnackbarBuilder;
import com.baidu.privacy.common.thrview.snackbar.SnackbarCallback;

public class SnackbarUtils {

	public static void showSnackbar(Activity activity, String message,
			short actionBackgroundColor, SnackbarCallback callback) {
		SnackbarBuilder builder = new SnackbarBuilder(activity);
		builder.setText(message)
				.setBackgroundColor(R.color.sb__snack_bkgnd).setDuration((short)2000)
				.setCallback(callback).setShowAnimation(true).show();

	}

}
