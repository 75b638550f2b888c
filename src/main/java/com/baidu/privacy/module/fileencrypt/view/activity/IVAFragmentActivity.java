/*
 * Shows the grid of encrypted images, video and audio and drives it through a DecryptPresenter.
 * The presenter calls back through the DecryptView methods, and those calls reach the
 * ImageVedioAudioFragment. The flow matches the file screen: a shared BooleanFlag switches
 * selection mode, AppHelper.enabled marks a running operation, and toolbar switchers follow the
 * mode. In this screen, leaving selection mode calls presenter.finishDecrypt, and sorting offers
 * four orders. onResume reports finished jobs from two counters: MediaEncryptManager for
 * encryption and FileEncryptManager for decryption. startDecrypt opens a preview activity at a
 * given position.
 */
package com.baidu.privacy.module.fileencrypt.view.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;

import com.baidu.privacy.R;
import com.baidu.privacy.common.base.BaseActivity;
import com.baidu.privacy.common.thrview.floatactionbutton.AddFloatingActionButton;
import com.baidu.privacy.common.thrview.snackbar.SnackbarCallback;
import com.baidu.privacy.component.fragments.MenuFragment;
import com.baidu.privacy.component.fragments.OnSelectedCallback;
import com.baidu.privacy.component.fragments.StopDecryptDialogFragment;
import com.baidu.privacy.module.fileencrypt.BooleanFlag;
import com.baidu.privacy.module.fileencrypt.FileEncryptManager;
import com.baidu.privacy.module.fileencrypt.FileSortField;
import com.baidu.privacy.module.fileencrypt.MediaEncryptManager;
import com.baidu.privacy.module.fileencrypt.view.DecryptView;
import com.baidu.privacy.module.fileencrypt.presenter.DecryptPresenter;
import com.baidu.privacy.module.fileencrypt.view.adapter.MediaGridAdapter;
import com.baidu.privacy.module.fileencrypt.view.adapter.MediaGridListener;
import com.baidu.privacy.module.fileencrypt.view.fragment.ImageVedioAudioFragment;
import com.baidu.privacy.module.fileencrypt.view.fragment.MediaFragmentListener;
import com.baidu.privacy.ui.AppHelper;
import com.baidu.privacy.util.AppSettings;
import com.baidu.privacy.util.SnackbarUtils;
import com.baidu.security.datareport.DataReporter;

import java.util.List;

public class IVAFragmentActivity extends BaseActivity implements View.OnClickListener, SnackbarCallback, OnSelectedCallback,
		DecryptView, MediaGridListener, MediaFragmentListener {
	/**
	 * Right-hand toolbar switcher. It shows the move icon, or its disabled form when the grid is
	 * empty, outside selection mode, and the select-all checkbox while selecting.
	 */
	ImageSwitcher moveIcon;

	private ImageSwitcher leftIcon;

	private TextSwitcher titleSwitcher;

	private ImageSwitcher orderIcon;

	private AddFloatingActionButton addButton;
	private View popupBackground;

	/**
	 * Built at field initialisation with this activity as both arguments. Results return through
	 * the DecryptView overrides.
	 */
	DecryptPresenter presenter = new DecryptPresenter(this, this);
	ImageVedioAudioFragment mediaFragment;

	MenuFragment menuFragment = null;

	/**
	 * 0 sorts by creation time, 1 by file name, 2 by file size and 3 by file type.
	 */
	private int sortType = 0;
	private static String stopDialogTag = "stopdialog";
	/**
	 * Passed into each MediaGridAdapter, so mode changes reach the adapter without a rebuild.
	 */
	public BooleanFlag selectionMode = new BooleanFlag(false);
	public FileSortField sortOrder = FileSortField.valueOf("CreateTime");
	private boolean menuOpen = false;
	private StopDecryptDialogFragment dialogFragment;
	private boolean dialogVisible = false;
	private boolean decryptDone = false;
	private boolean askSecurityQuestion = false;

	@Override
	public void startDecrypt(int index) {
		// The preview receives a fixed "privacy" state, the tapped index, and whether selection
		// mode is on, stored under privacy_preview_type.
		Intent i = new Intent(this, PrivacyIVAPreViewActivity.class);
		i.putExtra("preview_state_local", "privacy");
		i.putExtra("positionIndex", index);
		i.putExtra("privacy_preview_type", this.selectionMode.isSet());
		startActivity(i);
	}

	@Override
	public void showStopDialog() {
		showStopDialog3();
	}

	@Override
	public void showComplete() {
		// setSortType(0) re-sorts only when another order was active. The following attachAdapter
		// always refreshes the grid.
		this.setSortType(0);
		mediaFragment.attachAdapter();
		AppHelper.getInstance().enabled = false;
		popupBackground.setVisibility(View.INVISIBLE);
		this.exitSelectionMode();
	}

	@Override
	public void updateProgress(int cur, int max) {
		// For example, cur 2 and max 7 shows the button_under_decrypt text followed by "(2/7)".
		mediaFragment.setButtonText(getString(R.string.button_under_decrypt) + "(" + cur + "/" + max + ")");
	}

	@Override
	public void setProgressPercent(int percent) {
		mediaFragment.setProgress(percent);
	}

	// set adapter for new MediaGridAdapter, it will attach to mediaFragment
	@Override
	public void showFiles(List privacyList, List selectedFileList) {
		// A new adapter is built for each delivered list and shares the selection flag and the
		// presenter.
		MediaGridAdapter adapter = new MediaGridAdapter(this,
				privacyList,
				selectedFileList,
				this.selectionMode,
				this.presenter,
				this);
		mediaFragment.setAdapter(adapter);
	}

	@Override
	public void notifyDataChanged() {
		mediaFragment.notifyAdapterChanged();
	}

	@Override
	public void showResult(int total, boolean hasError) {
		decryptDone = true;
		String msg;
		if (hasError) {
			msg = getString(R.string.decrypt_failed);
		} else {
			msg = getString(R.string.decrypt_ok);
		}
		// The count is placed before the message, so total 3 gives "3" followed by the decrypt_ok
		// or decrypt_failed text.
		SnackbarUtils.showSnackbar(IVAFragmentActivity.this,
				String.valueOf(total) + msg,
				(short) 2000, this);
	}

	@Override
	public void onSelectionChanged() {
		updateCheckIcon(this.presenter.isAllSelected());
		mediaFragment.updateButton(this.presenter.getSelectedCount());
		mediaFragment.notifyAdapterChanged();
	}

	@Override
	public void onDeleteRequested() {
		AppHelper.getInstance().enabled = true;
		popupBackground.setVisibility(View.VISIBLE);
	}

	@Override
	public void onMediaLongClick(int position) {
		// The first long press enters selection mode and selects the item. A long press while
		// selecting calls finishDecrypt and leaves the mode.
		if (!selectionMode.isSet()) {
			DataReporter.getInstance().report(1080, new Object[]{1080011, 1});
			enterSelectionMode();
			// Toggled after entering the mode so the adapter draws the item as selected.
			presenter.toggleSelection(position);
			mediaFragment.notifyAdapterChanged();
			mediaFragment.updateButton(this.presenter.getSelectedCount());
			syncCheckbox();
		} else {
			presenter.finishDecrypt();
			exitSelectionMode();
		}

	}

	public void syncCheckbox() {
		updateCheckIcon(this.presenter.isAllSelected());
	}

	@Override
	public void onProgressShown() {
		addButton.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onProgressHidden() {
		addButton.setVisibility(View.VISIBLE);
	}

	public void showAddButton(int position) {
		AppHelper.getInstance().moveViewUp(this, addButton, null);
	}

	public void hideAddButton(int position) {
		AppHelper.getInstance().moveViewDown(this, addButton, null);
	}

	@Override
	public void onSelected(String path) {
	}

	public void showStopDialog3() {
		// Type 1 is the variant used on this screen. The dialog is not cancelable, so only the
		// onClick buttons close it, and the isAdded check avoids adding it twice under the same
		// tag.
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		dialogFragment.setType(1);
		dialogFragment.setCancelable(false);
		if (!dialogFragment.isAdded()) {
			dialogFragment.show(ft, stopDialogTag);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.iva_fragment_layout);

		// On API 19 and later, the spacer view takes the platform status bar height.
		if (Build.VERSION.SDK_INT >= 19) {
			final int statusBarHeightResId = getResources().getIdentifier("status_bar_height", "dimen", "android");
			final ImageView statusBar = (ImageView) findViewById(R.id.status_bar);
			final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) statusBar
					.getLayoutParams();

			// in case of that identifier is not found, set the height to 0
			params.height = statusBarHeightResId > 0 ? getResources().getDimensionPixelSize(statusBarHeightResId) : 0;
			statusBar.setLayoutParams(params);

		}

		leftIcon = (ImageSwitcher) findViewById(R.id.imageView3);
		titleSwitcher = (TextSwitcher) findViewById(R.id.textView21);
		orderIcon = (ImageSwitcher) findViewById(R.id.imageView4);
		moveIcon = (ImageSwitcher) findViewById(R.id.imageView5);
		addButton = (AddFloatingActionButton) findViewById(R.id.add_IVA);
		popupBackground = findViewById(R.id.decrypting_popup_background);
		RelativeLayout unclickTouch = (RelativeLayout) findViewById(R.id.unclickableview);
		LinearLayout topMenu = (LinearLayout) findViewById(R.id.toolbar);
		dialogFragment = StopDecryptDialogFragment.newInstance();
		mediaFragment = (ImageVedioAudioFragment) getSupportFragmentManager().findFragmentById(R.id.iva_fragment);

		menuFragment = (MenuFragment) getSupportFragmentManager().findFragmentById(R.id.main_menu_fragment);
		menuFragment.showMenuWithSort("multimedia", this.getSortType(), 3);

		mediaFragment.setPresenter(this.presenter);

		leftIcon.setFactory(new IVAImageFactory(this));
		titleSwitcher.setFactory(new IVATextSwitcherFactory(this));
		orderIcon.setFactory(new IVAPreviewImageFactory(this));
		moveIcon.setFactory(new IVAThumbnailFactory(this));

		leftIcon.setOnClickListener(new IVATabClickListener(this));
		orderIcon.setOnClickListener(new IVAEncryptClickListener(this));
		moveIcon.setOnClickListener(new IVASwitchClickListener(this));
		addButton.setOnClickListener(new IVAOpenLocalMediaClickListener(this));
		menuFragment.setCallback(new IVAMenuListener(this));
		unclickTouch.setOnTouchListener(new IVACheckTouchListener(this));
		topMenu.setOnTouchListener(new IVATouchListener(this));

		// No sort is requested here. setSortType(0) in onStart is a no-op while sortType is still
		// 0, so only attachAdapter runs there.
		this.initTitleIcons();
		// When the caller asks for it, LocalMediaActivity opens immediately, using the slide-up
		// transition.
		if (getIntent().getBooleanExtra("CALLLOCALMEDIAACTIVITY", false)) {
			navigateTo(LocalMediaActivity.class, this.getClass());
			overridePendingTransition(R.anim.animation_iva_up, R.anim.animation_main_alpha_less);
		}
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
	}

	private void initTitleIcons() {
		leftIcon.setImageResource(R.drawable.toolbar_home_statelist);
		String[] titleText = getResources().getStringArray(R.array.ivaactivity_title);
		titleSwitcher.setText(titleText[0]);
		orderIcon.setImageResource(R.drawable.actionbar_order_statelist);
		moveIcon.setImageResource(R.drawable.actionbar_movemenu_statelist);
	}

	@Override
	public void onStart() {
		super.onStart();
		String sortOrderString = AppSettings.getInstance().getSetting(this, "NEEDRESORTIVA");
		// A null value means the setting was never written, so the first start also resets.
		// Storing "false" makes each request run once.
		if (sortOrderString == null || sortOrderString.equals("true")) {
			this.setSortType(0);
			mediaFragment.attachAdapter();
			AppSettings.getInstance().saveSetting(this, "NEEDRESORTIVA", "false");
		}
	}

	@Override
	public void onResume() {
		// Both result snackbars run before super.onResume. A reported decryption exits selection
		// mode, so the refresh below is then skipped.
		this.showEncryptResult();
		this.showDecryptResult();
		// The selection UI is refreshed only while selecting and with no operation running.
		if (selectionMode.isSet() && !AppHelper.getInstance().enabled) {
			mediaFragment.updateButton(this.presenter.getSelectedCount());
			this.updateCheckIcon(presenter.isAllSelected());
		}
		super.onResume();
	}

	@Override
	protected void onPostResume() {
		super.onPostResume();

		if (!selectionMode.isSet()) {
			updateMoveIcon();
		}
		// Set by showEncryptResult earlier in this resume. It is cleared after showing so the
		// dialog appears once.
		if (askSecurityQuestion) {
			showDialog("ASKSETSECURITYQUESTIONFROMFIRSTADD1");
			DataReporter.getInstance().report(1160, new Object[]{1160007, 1});
			askSecurityQuestion = false;
		}

	}

	private void updateMoveIcon() {
		if (presenter.isEmpty()) {
			moveIcon.setImageResource(R.drawable.topbar_move_out_disable);
		} else {
			moveIcon.setImageResource(R.drawable.actionbar_movemenu_statelist);
		}
		// An empty grid makes the move icon not clickable, and a non-empty grid makes it
		// clickable.
		this.setMoveClickable(presenter.isEmpty());
	}

	public void enterSelectionMode() {
		selectionMode.set();
		// The progress UI is hidden while selecting, and exitSelectionMode brings it back with
		// resumeProgress.
		mediaFragment.hideProgress();
		leftIcon.setImageResource(R.drawable.toolbar_delete_statelist);
		String[] titleText = getResources().getStringArray(R.array.ivaactivity_title);
		titleSwitcher.setText(titleText[1]);
		orderIcon.setImageResource(R.color.transparent);
		moveIcon.setImageResource(R.drawable.checkbox_unselected);
	}

	public void exitSelectionMode() {
		dialogVisible = false;
		selectionMode.clear();
		mediaFragment.resumeProgress();
		popupBackground.setVisibility(View.INVISIBLE);
		selectionMode.clear();
		leftIcon.setImageResource(R.drawable.toolbar_home_statelist);
		String[] titleText = getResources().getStringArray(R.array.ivaactivity_title);
		titleSwitcher.setText(titleText[0]);
		orderIcon.setImageResource(R.drawable.actionbar_order_statelist);
		moveIcon.setImageResource(R.drawable.actionbar_movemenu_statelist);
		// The generic move icon is replaced by the disabled one when the grid is empty.
		this.setMoveClickable(this.presenter.isEmpty());
		if (presenter.isEmpty()) {
			moveIcon.setImageResource(R.drawable.topbar_move_out_disable);
		}
	}

	public void setSortType(int val) {
		// Nothing happens when the order is unchanged. For example, val 2 after 0 re-sorts by
		// FileSize, refreshes the move icon and reattaches the adapter. Values above 3 change
		// sortType but keep the previous sortOrder.
		if (val != sortType) {
			sortType = val;
			if (sortType == 0) {
				sortOrder = FileSortField.valueOf("CreateTime");
			} else if (sortType == 1) {
				sortOrder = FileSortField.valueOf("FileName");
			} else if (sortType == 2) {
				sortOrder = FileSortField.valueOf("FileSize");
			} else if (sortType == 3) {
				sortOrder = FileSortField.valueOf("FileType");
			}

			this.presenter.sortFiles(sortOrder);
			updateMoveIcon();
			mediaFragment.attachAdapter();
		}
	}

	public int getSortType() {
		return sortType;
	}

	private void updateCheckIcon(boolean selected_all) {
		if (selected_all) {
			moveIcon.setImageResource(R.drawable.checkbox_selected);
		} else {
			moveIcon.setImageResource(R.drawable.checkbox_unselected);
		}
	}

	/**
	 * The argument means "grid is empty", so true disables clicks.
	 */
	private void setMoveClickable(boolean clickable) {
		if (clickable) {
			moveIcon.setClickable(false);
		} else {
			moveIcon.setClickable(true);
		}
	}

	final void toggleMenu() {
		// The fragment's real visibility is read first, so the flag cannot drift from the screen.
		menuOpen = menuFragment.isMenuShown();
		menuFragment.setMenuVisible(!menuOpen);
		menuOpen = !menuOpen;
	}

	public void setMenuOpen(boolean b) {
		menuFragment.setMenuVisible(b);
		menuOpen = b;
	}

	private void showEncryptResult() {
		// A submitted count of 0 means no encryption job has been recorded since the last reset.
		if (MediaEncryptManager.getInstance().getSubmitted() == 0) {
			// nothing
		} else {
			// When this returns true, the security-question dialog is queued for onPostResume.
			if (AppSettings.getInstance().consumeFirstAddEncryptMultimedia()) {
				setSecurityQuestionPending(true);
			}
			if (!MediaEncryptManager.getInstance().hasError()) {
				SnackbarUtils.showSnackbar(IVAFragmentActivity.this,
						MediaEncryptManager.getInstance().getProcessed() + getString(R.string.encrypt_ok_image),
						(short) 2000, this);
			} else {
				SnackbarUtils.showSnackbar(IVAFragmentActivity.this,
						MediaEncryptManager.getInstance().getErrorCount() + getString(R.string.encrypt_fail_image),
						(short) 2000, this);
			}
			// Cleared so each result is shown only once.
			MediaEncryptManager.getInstance().reset();
		}
	}

	private void showDecryptResult() {
		// Reads the decryption job's counters. For example, 4 processed with no error shows "4"
		// followed by the decrypt_ok text.
		if (FileEncryptManager.getInstance().getSubmitted() == 0) {
			// nothing
		} else {
			if (!FileEncryptManager.getInstance().hasError()) {
				SnackbarUtils.showSnackbar(IVAFragmentActivity.this,
						FileEncryptManager.getInstance().getProcessed() + getString(R.string.decrypt_ok),
						(short) 2000, this);
			} else {

				SnackbarUtils.showSnackbar(IVAFragmentActivity.this,
						FileEncryptManager.getInstance().getErrorCount() + getString(R.string.decrypt_failed),
						(short) 2000, this);
			}
			// Selection mode ends once a decryption job has been reported, and then the counters
			// are cleared.
			this.exitSelectionMode();
			FileEncryptManager.getInstance().reset();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed. With an operation running it calls checkLowSpace. In selection
		// mode it calls finishDecrypt and exits the mode. Otherwise it leaves. The menu key is
		// swallowed.
		switch (keyCode) {
		//Back button
			case KeyEvent.KEYCODE_BACK:
				if (AppHelper.getInstance().enabled) {
					this.presenter.checkLowSpace();
				} else {
					if (selectionMode.isSet()) {
						presenter.finishDecrypt();
						exitSelectionMode();
					} else {
						handleBack();
					}
				}
				return true;
			case KeyEvent.KEYCODE_MENU:
				return true;
			default:
				return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Stop-dialog buttons: cancel lets the paused decryption go on (stopDecrypt dispatches
			// the rest) and OK ends it (continueDecrypt reports and resets). Both close the dialog
			// first.
			case R.id.dialog_intru_cancel:
				// The dialog is dismissed before the presenter resumes or ends the job.
				dialogFragment.dismiss();
				presenter.stopDecrypt();
				break;
			case R.id.dialog_intru_ok:
				dialogFragment.dismiss();
				presenter.continueDecrypt();
				break;
			default:
				break;
		}
	}

	final void handleBack() {
		// Leaves the screen at once and plays the slide-down transition.
		onBackPressed();
		overridePendingTransition(R.anim.animation_main_alpha_less, R.anim.animation_iva_down);
	}

	public void setSecurityQuestionPending(boolean b) {
		askSecurityQuestion = b;
	}
}
