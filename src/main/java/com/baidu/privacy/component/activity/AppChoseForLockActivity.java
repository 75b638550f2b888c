/*
 * Hosts the app-chooser fragment used when apps are only being locked, and does its work when the
 * user leaves. Back, from the system key or the toolbar icon, first routes onward based on how
 * many apps are locked. It then shows a count snackbar on the lock manager screen if that screen
 * exists. Finally it finishes with a downward animation and persists AppManager's changes. This
 * class only reads selectedCount and hasChanges, in the snackbar step.
 */
package com.baidu.privacy.component.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.baidu.privacy.R;
import com.baidu.privacy.component.fragments.AppChoseCallback;
import com.baidu.privacy.component.fragments.AppChoseFragment;
import com.baidu.privacy.component.fragments.AppChoseListener;
import com.baidu.privacy.core.AppManager;
import com.baidu.privacy.modal.applock.data.AppLockDataStore;
import com.baidu.privacy.privacy.FragmentCallback;
import com.baidu.privacy.privacy.MainActivity;
import com.baidu.privacy.privacy.SnackbarBuilder;
import com.baidu.privacy.util.ActivityLauncher;
import com.baidu.privacy.util.ActivityStack;

/**
 * 只加锁模式下选择应用的Activity
 */
public class AppChoseForLockActivity extends BaseActivity implements
		AppChoseCallback, AppChoseListener {

	public int selectedCount = 0;
	public boolean hasChanges = false;
	private AppChoseFragment appChoseFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_app_chose_for_lock);

		appChoseFragment = (AppChoseFragment) getSupportFragmentManager()
				.findFragmentById(R.id.app_chose_forlock);

	}

	@Override
	public void onQueryChanged(String query) {
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	public void imageView3_OnClick(View button) {
		onBackPressed();
	}

	@Override
	public void onBackPressed() {
		// Routing and the snackbar run before super.onBackPressed, while this activity is still
		// the current one.
		routeAfterSelection();
		showSelectionSnackbar();
		super.onBackPressed();
		overridePendingTransition(R.anim.animation_main_alpha_less,
				R.anim.animation_whole_down);
		AppManager.getInstance().saveChanges();
	}

	private void showSelectionSnackbar() {
		// Both conditions must hold: with changes and 3 apps selected the message is 3 followed by
		// the encrypt-ok string, and with no changes or zero selected no snackbar appears.
		if (hasChanges && selectedCount != 0) {
			String msg = String.valueOf(selectedCount)
					+ this.getString(R.string.ecrypt_ok_app);
			Activity activity = ActivityStack.getInstance().getActivity(
					AppLockMgrActivity.class);
			// The snackbar is attached to the manager activity, not this one, which is about to
			// finish; that activity is also cast to FragmentCallback for the snackbar callback.
			if (activity != null) {
				new SnackbarBuilder(activity).text(msg)
						.color(R.color.sb__snack_bkgnd)
						.duration(Short.valueOf((short) 2000))
						.callback((FragmentCallback) activity).autoHide(true).show();
			}
		}
	}

	private void routeAfterSelection() {
		// With no locked apps the user goes back to MainActivity; otherwise the manager is
		// launched only if it is neither in the stack nor registered in ActivityStack.
		if (AppLockDataStore.getInstance().getLockedCount() == 0) {
			startMainActivity();
		} else if (ActivityStack.getInstance().findInStack(AppLockMgrActivity.class) == null
				&& AppLockDataStore.getInstance().getLockedCount() != 0
				&& ActivityStack.getInstance().getActivity(AppLockMgrActivity.class) == null) {
			ActivityLauncher.getInstance().launch(this,
					AppLockMgrActivity.class, null);
		}
	}

	private void startMainActivity() {
		Intent it = new Intent(this, MainActivity.class);
		// CLEAR_TOP together with SINGLE_TOP reuses an existing MainActivity and drops the
		// activities above it, instead of stacking a new copy.
		it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		it.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(it);
		overridePendingTransition(R.anim.animation_main_alpha_less,
				R.anim.animation_whole_down);
	}

	@Override
	public void onSelectAllChanged(boolean all) {
	}
}
