/*
 * Draws a guide overlay that points at a spot on screen. onCreateView caches the views, the screen
 * size and three dp-based offsets. showHint then sizes two image views around a given bottom
 * coordinate and picks one of two guide drawables, depending on whether the hint fits below it.
 * showHint depends on onCreateView having run, as all those fields start at -1 or null.
 */
package com.baidu.privacy.component.fragments;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.baidu.privacy.R;
import com.baidu.privacy.common.base.BaseDialogFragment2;
import com.baidu.privacy.common.customview.RotateTextView;
import com.baidu.privacy.controler.AppMain;
import com.baidu.privacy.util.DensityUtil;
import com.baidu.privacy.util.Logger;

public class LockAppInstructFragment extends BaseDialogFragment2 {
	private static final String TAG = LockAppInstructFragment.class
			.getSimpleName();
	private RotateTextView hintText = null;
	private ImageView firstImage = null;
	private ImageView secondImage = null;
	private ImageView focusCircleImage = null;
	private int hintOffset = -1;
	private int focusOffset = -1;
	private int screenHeight = -1;
	private int screenWidth = -1;
	private int maxHintWidth = -1;
	private View rootView = null;
	private Context context = null;

	int visibility = -1; // 0: visible 4:invisble

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.activity_lockapp_instruct,
				container, false);
		context = this.getActivity();
		hintText = (RotateTextView) rootView.findViewById(R.id.hint);
		focusCircleImage = (ImageView) rootView
				.findViewById(R.id.focus_circle);
		firstImage = (ImageView) rootView.findViewById(R.id.imageView17);
		secondImage = (ImageView) rootView.findViewById(R.id.imageView19);
		FrameLayout fl = (FrameLayout) rootView.findViewById(R.id.fl);
		fl.setOnClickListener(new LockAppInstructClickListener(this));

		// All three offsets are pixel values, so they can be combined directly with bottom and the
		// screen height.
		maxHintWidth = DensityUtil.dpToPx(context, 184f);
		hintOffset = DensityUtil.dpToPx(context, 66f);
		focusOffset = DensityUtil.dpToPx(context, 106f);

		DisplayMetrics dm = this.getResources().getDisplayMetrics();
		screenHeight = dm.heightPixels;
		screenWidth = dm.widthPixels;
		Logger.verbose(TAG, "Get the screen size : height-" + screenHeight
				+ " width-" + screenWidth);
		return rootView;
	}

	public void setFirstImageHeight(int h) {
		ViewGroup.LayoutParams layoutParams = firstImage.getLayoutParams();
		layoutParams.height = h;
		firstImage.setLayoutParams(layoutParams);
	}

	public void setSecondImageHeight(int h) {
		firstImage.getLayoutParams();
		ViewGroup.LayoutParams layoutParams = secondImage
				.getLayoutParams();
		layoutParams.height = h;
		secondImage.setLayoutParams(layoutParams);
	}

	public void showHint(int bottom, int resId) {
		int iStatusHeight = 0;
		int statusResId = this.getResources().getIdentifier("status_bar_height",
				"dimen", "android");
		int statusBarHeight = 0;
		if (statusResId > 0) {
			statusBarHeight = this.getResources().getDimensionPixelSize(statusResId);
		}
		// the status bar height is only subtracted below KitKat
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			iStatusHeight = statusBarHeight;
		}
		hintText.setText(resId);
		hintText.setDegrees(-10);
		// app_guide is used only when maxHintWidth fits between bottom and the screen height; e.g.
		// screenHeight 1920, maxHintWidth 368 and bottom 1700 give 2068 > 1920, so the app_guide2
		// branch runs.
		if (bottom + maxHintWidth > screenHeight) {
			// Here the first image is cut by 96 dp plus the status height, and the second is a
			// further focusOffset shorter.
			int normalHeight = bottom
					- (DensityUtil.dpToPx(
							AppMain.getInstance(), 44f + 52f)
							+ iStatusHeight);
			focusCircleImage.setImageResource(R.drawable.app_guide2);
			setFirstImageHeight(normalHeight);
			setSecondImageHeight(normalHeight - focusOffset);
		} else {
			// Here the first image is cut by only 44 dp plus the status height, and the second is
			// hintOffset taller.
			int leftTop = bottom
					- (DensityUtil.dpToPx(
							AppMain.getInstance(), 44f) + iStatusHeight);
			focusCircleImage.setImageResource(R.drawable.app_guide);
			setFirstImageHeight(leftTop);
			setSecondImageHeight(leftTop + hintOffset);
		}

	}

	public void setVisibility(int v) {
		// The requested state is kept in visibility as well as applied to the root view.
		visibility = v;
		rootView.setVisibility(v);
	}
}
