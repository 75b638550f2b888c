/*
 * Drives a pattern lock screen. PatternCodeView2 reports each completed pattern to the
 * PatternListener that a() installs, and that listener checks it through LockSettings with a fixed
 * length of 4. A match clears the pattern-locking pause on appManager and pops this screen. A
 * mismatch shows the error count and shakes the view, and the pattern is reset when the shake
 * ends. s() re-reads whether locking is enabled, resets the view and hint texts, and when locking
 * is off shows the lock-self text and records a lockout for packageName. packageName also selects
 * the icon and whether the forget-password link is shown.
 */
package com.baidu.privacy.component.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.privacy.R;
import com.baidu.privacy.controler.AppMain;
import com.baidu.privacy.controler.AppManager;
import com.baidu.privacy.privacy.OnPatternCodeViewListener;
import com.baidu.privacy.privacy.PatternCodeModel;
import com.baidu.privacy.privacy.PatternCodeView2;
import com.baidu.privacy.util.AnimationHelper;
import com.baidu.privacy.util.LockSettings;

public class PatternCodeFragment extends BaseLockFragment {

	PatternCodeView2 patternView;
	private PatternCodeModel patternCodeModel;
	PatternListener listener;
	AppManager appManager;
	View rootView = null;
	String hintText = "";
	/**
	 * Set it through setPackageName so the icon is refreshed; that call reads rootView, so it must
	 * come after the view is built. Null is treated like the fixed prefix for both the hint and
	 * the link.
	 */
	public String packageName = "";

	/**
	 * Passed as the length argument of every LockSettings pattern check.
	 */
	final private int digitCount = 4;
	int errorCount = 0;

	Animation.AnimationListener animationListener = null;
	Animation animation = null;
	boolean visible = true;

	@Override
	public View a(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.activity_pattern_code, container,
				false);

		// Wires listeners right after inflation, because a() looks up children inside rootView.
		a();

		return rootView;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
		updateLockIcon();
	}

	public void a() {
		TextView videoTextBtn = (TextView) rootView
				.findViewById(R.id.textView19);
		videoTextBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The link does nothing until setAppManager has been called.
				if (appManager != null) {
					appManager.startForgetPassword(k());
				}
			}
		});
		patternView = (PatternCodeView2) rootView
				.findViewById(R.id.patternCodeView);
		patternCodeModel = patternView.model;
		patternView.setPatternCodeViewListener(new OnPatternCodeViewListener() {
			@Override
			public void onPatternComplete(String password) {
				if (listener != null) {
					listener.checkPassword(packageName, password, digitCount);
				}
			}
		});

		// Installed unconditionally, so a listener set before the view was built is replaced here.
		setListener(new PatternListener() {
			@Override
			public void onUnlocked() {
				// appManager is used without a null check, so setAppManager must run before a
				// correct pattern is entered.
				appManager.setPatternLockingPause(false);
				appManager.popThisFunctionDetail(k());

			}

			@Override
			public boolean checkPassword(String packageName, String password, int length) {
				LockSettings lockSettings = LockSettings.getInstance();
				boolean bSame = lockSettings.checkPatternPwd(k(), password,
						length);
				if (bSame) {
					onUnlocked();
				} else {
					showErrorHint();
					// The shake uses animationListener, which is assigned further down in a(); a
					// mismatch can only be reported after a() returns, when the field is already
					// set.
					animation = AnimationHelper.getInstance().shake(
							animationListener, patternView);
				}
				return bSame;
			}
		});

		animationListener = new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The pattern is reset only after the shake finishes, not at the moment of the
				// mismatch.
				refreshPatternView();
			}
		};

		updateLockIcon();
	}

	public void setAppManager(AppManager appManager) {
		this.appManager = appManager;
	}

	public void refreshPatternView() {
		PatternCodeView2 view = ((PatternCodeView2) rootView
				.findViewById(R.id.patternCodeView));
		view.reset();
		view.invalidate();

	}

	@Override
	public void s() {
		super.s();

		final PatternCodeView2 view = ((PatternCodeView2) rootView
				.findViewById(R.id.patternCodeView));
		// The view accepts input only while LockSettings reports locking as enabled for k().
		if (LockSettings.getInstance().isLockEnabled(k())) {
			view.setIsEnable(true);
		} else {
			view.setIsEnable(false);
		}

		refreshPatternView();

		final TextView TitleView = (TextView) rootView
				.findViewById(R.id.textView17);
		final TextView hintView = (TextView) rootView
				.findViewById(R.id.textView18);
		TitleView.setText(R.string.AppLockHintOne);

		// A package outside the fixed prefix gets the second hint variant; the prefix itself and
		// null get the first.
		if (packageName != null) {
			if (!packageName.startsWith("com.baidu.privacy")) {
				hintView.setText(R.string.AppLockHintTwo2);
			} else {
				hintView.setText(R.string.AppLockHintTwo);
			}
		} else {
			hintView.setText(R.string.AppLockHintTwo);
		}
		// Overwrites the hint just set whenever the stored error count is below 10; from 10
		// upward, the hint chosen above stays.
		showErrorHint();

		// With locking disabled, the title switches to the lock-self text, the hint is blanked and
		// a lockout is recorded for packageName.
		if (!LockSettings.getInstance().isLockEnabled(k())) {
			TitleView.setText(R.string.AppLockLockSelfHint);
			hintView.setText(" ");
			LockSettings.getInstance().onLockedOut(
					k(), packageName);
		}
		// Runs at the end of every s() refresh.
		LockSettings.getInstance().setUnlocking(false);

	}

	private void setPatternVisible(boolean showVisible) {
	}

	/**
	 * A null packageName skips the icon. For the fixed prefix or null, the forget link is made
	 * visible only when the lock manager's entry is enabled and is otherwise left as it was; any
	 * other package hides it.
	 */
	private void updateLockIcon() {
		if (packageName != null) {
			((ImageView) rootView.findViewById(R.id.imageView2))
					.setImageDrawable(LockSettings.getInstance().getAppIcon(
							k(), packageName));
		}
		if (packageName != null) {

			if (packageName.startsWith("com.baidu.privacy")) {
				if (AppMain.getInstance().lockManager.isEntryEnabled()) {
					((TextView) rootView.findViewById(R.id.textView19))
							.setVisibility(View.VISIBLE);
				}
			} else {
				((TextView) rootView.findViewById(R.id.textView19))
						.setVisibility(View.INVISIBLE);
			}
		} else {
			if (AppMain.getInstance().lockManager.isEntryEnabled()) {
				((TextView) rootView.findViewById(R.id.textView19))
						.setVisibility(View.VISIBLE);
			}
		}
	}

	public void showErrorHint() {
		TextView view = ((TextView) rootView.findViewById(R.id.textView18));
		long passwordErrorCount = LockSettings.getInstance()
				.getErrorCount(k());
		// A count of 3, for example, gives prefix + "3" + suffix; at 10 or more the text is left
		// unchanged.
		if (passwordErrorCount < 10) {
			view.setText(a(R.string.AppLockInputErrorHintPre)
					+ passwordErrorCount
					+ a(R.string.AppLockInputErrorHintLast));
		}
	}

	public void setContentVisible(boolean visible) {
		// INVISIBLE rather than GONE, so the layout keeps its space while hidden.
		rootView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
		patternView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
	}

	public void setListener(PatternListener listener) {
		this.listener = listener;
	}
}
