/*
 * Shows the list of encrypted files and drives it through an EncryptPresenter. The presenter calls
 * back through the EncryptView methods, and those calls reach the FileFragment to set the adapter,
 * refresh it, show progress and show results. A shared BooleanFlag switches between browse and
 * selection mode, and the toolbar switchers are redrawn to match. The process-wide
 * AppHelper.enabled flag marks a running operation: onDeleteRequested sets it and showComplete
 * clears it, and while it is set the back key calls checkLowSpace instead of leaving. Every view
 * and fragment field is assigned in onCreate, so the callbacks depend on onCreate having run
 * first.
 */
package com.baidu.privacy.module.fileencrypt.view.activity;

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
import com.baidu.privacy.module.fileencrypt.FileSortField;
import com.baidu.privacy.module.fileencrypt.MediaEncryptManager;
import com.baidu.privacy.module.fileencrypt.view.EncryptView;
import com.baidu.privacy.module.fileencrypt.presenter.EncryptPresenter;
import com.baidu.privacy.module.fileencrypt.view.adapter.FileListAdapter;
import com.baidu.privacy.module.fileencrypt.view.adapter.FileListListener;
import com.baidu.privacy.module.fileencrypt.view.fragment.FileFragment;
import com.baidu.privacy.module.fileencrypt.view.fragment.FileFragmentListener;
import com.baidu.privacy.ui.AppHelper;
import com.baidu.privacy.util.AppSettings;
import com.baidu.privacy.util.Logger;
import com.baidu.privacy.util.SnackbarUtils;
import com.baidu.security.datareport.DataReporter;

import java.util.List;

public class FileFragmentActivity extends BaseActivity implements View.OnClickListener, SnackbarCallback, OnSelectedCallback,
		EncryptView, FileListListener, FileFragmentListener {
	/**
	 * Right-hand toolbar switcher. Outside selection mode it shows the move-menu icon, or the
	 * disabled icon when the list is empty. In selection mode it shows the select-all checkbox.
	 */
	ImageSwitcher moveIcon;
	private ImageSwitcher leftIcon;

	private TextSwitcher titleSwitcher;

	private ImageSwitcher orderIcon;

	private AddFloatingActionButton addButton;
	private View popupBackground;

	/**
	 * Built at field initialisation with this activity as both arguments, so presenter results
	 * come back through the EncryptView overrides below.
	 */
	EncryptPresenter presenter = new EncryptPresenter(this, this);
	FileFragment fileFragment;

	MenuFragment menuFragment = null;

	private boolean menuOpen = false;
	/**
	 * 0 means sort by creation time and 1 means sort by file name. It starts at 0 to match the
	 * initial sortOrder.
	 */
	private int sortType = 0;
	private boolean decryptDone = false;
	private boolean askSecurityQuestion = false;
	private boolean dialogVisible = false;
	/**
	 * True from onSaveInstanceState until the next onResume. handleBack skips onBackPressed during
	 * that window, because fragment state changes after a save can fail.
	 */
	private boolean stateSaved = false;
	/**
	 * The same object is handed to every FileListAdapter in showFiles, so the adapter sees each
	 * set and clear without being rebuilt.
	 */
	public BooleanFlag selectionMode = new BooleanFlag(false);
	public FileSortField sortOrder = FileSortField.valueOf("CreateTime");
	private static String stopDialogTag = "stopdialog";
	private StopDecryptDialogFragment dialogFragment;

	@Override
	public void onSelectionChanged() {
		// Redraws the three pieces that depend on the selection: the select-all checkbox, the
		// count on the fragment's button, and the list rows.
		updateCheckIcon(this.presenter.isAllSelected());
		fileFragment.updateButton(this.presenter.getSelectedCount());
		fileFragment.notifyAdapterChanged();
		Logger.debug(tag, "select num:" + String.valueOf(presenter.getSelectedCount()));
	}

	@Override
	public void onProgressShown() {
		addButton.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onProgressHidden() {
		addButton.setVisibility(View.VISIBLE);
	}

	@Override
	public void onFileLongClick(int position) {
		// The first long press enters selection mode and selects the pressed row. A long press
		// while already selecting resets the presenter and leaves the mode.
		if (!selectionMode.isSet()) {
			// selection once and go to selection mode.
			DataReporter.getInstance().report(1080, new Object[]{1080011, 2});
			enterSelectionMode();

			// Toggled only after enterSelectionMode, so the adapter draws the row as selected in
			// the new mode.
			presenter.toggleSelection(position);
			fileFragment.notifyAdapterChanged();
			fileFragment.updateButton(presenter.getSelectedCount());
			syncCheckbox();
			Logger.debug("FileFragmentActivity", String.valueOf(presenter.getSelectedCount()));
		} else {
			// out of selection mode;
			presenter.reset();
			exitSelectionMode();
		}

	}

	public void syncCheckbox() {
		updateCheckIcon(presenter.isAllSelected());
	}

	@Override
	public void onDeleteRequested() {
		// Marks an operation as running for onKeyDown and onResume, and shows the background view
		// that covers the screen until showComplete or exitSelectionMode hides it.
		AppHelper.getInstance().enabled = true;
		popupBackground.setVisibility(View.VISIBLE);
	}

	public void showAddButton(int position) {
		AppHelper.getInstance().moveViewUp(this, addButton, null);
	}

	public void hideAddButton(int position) {
		AppHelper.getInstance().moveViewDown(this, addButton, null);
	}

	@Override
	public void onSelected(String text) {
	}

	public void showStopDialog2() {
		// Type 2 is the variant used on this screen. The dialog cannot be cancelled, so it closes
		// only through the buttons handled in onClick. The isAdded check stops a second copy
		// being added under the same tag.
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		// The type is set before every show because the same dialog instance is reused.
		dialogFragment.setType(2);
		dialogFragment.setCancelable(false);
		if (!dialogFragment.isAdded()) {
			dialogFragment.show(ft, stopDialogTag);
		}
	}

	@Override
	public void showStopDialog() {
		showStopDialog2();
	}

	@Override
	public void showComplete() {
		// setSortType(0) re-sorts only if another sort was active. attachAdapter is called anyway,
		// so the list refreshes even when the order is already 0.
		this.setSortType(0);
		fileFragment.attachAdapter();
		AppHelper.getInstance().enabled = false;
		popupBackground.setVisibility(View.INVISIBLE);
		this.exitSelectionMode();
	}

	// set adapter for new FileListAdapter, it will attach to fileFragment

	@Override
	public void showFiles(List privacyList, List selectedFileList) {

		// A new adapter is built for each list the presenter delivers, sharing the selection flag
		// and the presenter with this activity.
		FileListAdapter adapter = new FileListAdapter(this,
				privacyList,
				selectedFileList,
				this.selectionMode,
				this.presenter,
				this);
		fileFragment.setAdapter(adapter);
	}

	@Override
	public void notifyDataChanged() {
		fileFragment.notifyAdapterChanged();
	}

	@Override
	public void setProgressPercent(int percent) {
		fileFragment.setProgress(percent);
	}

	@Override
	public void updateProgress(int done, int total) {
		// For example, done 3 and total 10 gives the button_under_decrypt text followed by
		// "(3/10)".
		fileFragment.setButtonText(getString(R.string.button_under_decrypt) + "(" + done + "/" + total + ")");
	}

	@Override
	public void showResult(int total, boolean hasError) {
		decryptDone = true;
		String msg;
		if (hasError) {
			msg = getString(R.string.decrypt_failed_file);
		} else {
			msg = getString(R.string.decrypt_ok_file);
		}
		// The count is placed in front of the message, so total 5 gives "5" followed by the
		// success or failure string. The 2000 is cast to short to fit the helper's parameter.
		SnackbarUtils.showSnackbar(FileFragmentActivity.this,
				String.valueOf(total) + msg,
				(short) 2000, this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.file_fragment_layout);
		// This is the initial sort with the default CreateTime order. The later setSortType(0)
		// does nothing here, because sortType already starts at 0.
		this.presenter.sortFiles(sortOrder);
		// On API 19 and later, the spacer view is sized to the platform status bar height.
		if (Build.VERSION.SDK_INT >= 19) {
			final int statusBarHeightResId = getResources().getIdentifier("status_bar_height", "dimen", "android");
			final ImageView statusBar = (ImageView) findViewById(R.id.status_bar);
			final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) statusBar
					.getLayoutParams();

			// getIdentifier returns 0 when the dimension is not found, and the spacer height then
			// falls back to 0.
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

		fileFragment = (FileFragment) getSupportFragmentManager().findFragmentById(R.id.file_fragment);

		menuFragment = (MenuFragment) getSupportFragmentManager().findFragmentById(R.id.main_menu_fragment);
		menuFragment.showMenuWithSort("file", this.getSortType(), 2);

		fileFragment.setPresenter(this.presenter);

		leftIcon.setFactory(new ImageViewFactory(this));
		titleSwitcher.setFactory(new FileFragmentTextSwitcherFactory(this));
		orderIcon.setFactory(new FileFragmentImageFactory(this));
		moveIcon.setFactory(new FileFragmentPreviewImageFactory(this));

		leftIcon.setOnClickListener(new FileFragmentTabClickListener(this));
		orderIcon.setOnClickListener(new FileFragmentEncryptClickListener(this));
		moveIcon.setOnClickListener(new FileFragmentSwitchClickListener(this));
		addButton.setOnClickListener(new FileFragmentLocalFileClickListener(this));
		menuFragment.setCallback(new FileFragmentMenuListener(this));
		unclickTouch.setOnTouchListener(new FileFragmentCheckTouchListener(this));
		topMenu.setOnTouchListener(new FileFragmentTouchListener(this));

		initTitleIcons();
		this.setSortType(0);
		// When the caller asks for it, LocalFileActivity opens straight away on top of this
		// screen, using the slide-up transition.
		if (getIntent().getBooleanExtra("CALLLOCALFILEACTIVITY", false)) {
			navigateTo(LocalFileActivity.class, this.getClass());
			overridePendingTransition(R.anim.animation_file_up, R.anim.animation_main_alpha_less);
		}
	}

	private void initTitleIcons() {
		leftIcon.setImageResource(R.drawable.toolbar_home_statelist);
		String[] titleText = getResources().getStringArray(R.array.fileactivity_title);
		titleSwitcher.setText(titleText[0]);
		orderIcon.setImageResource(R.drawable.actionbar_order_statelist);
		moveIcon.setImageResource(R.drawable.actionbar_movemenu_statelist);
	}

	@Override
	public void onStart() {
		super.onStart();
		String sortOrderString = AppSettings.getInstance().getSetting(this, "NEEDRESORTFILE");
		// A null value means the setting was never saved, so the first start also resets to the
		// default sort. Writing "false" afterwards makes each request run once.
		if (sortOrderString == null || sortOrderString.equals("true")) {
			this.setSortType(0);
			fileFragment.attachAdapter();
			AppSettings.getInstance().saveSetting(this, "NEEDRESORTFILE", "false");
		}

	}

	@Override
	public void onResume() {
		// Cleared before super.onResume so that back navigation works again as soon as the
		// activity is active.
		stateSaved = false;
		super.onResume();
		this.showEncryptResult();
		// The selection UI is refreshed only while selecting and with no operation running. During
		// an operation, the progress UI owns the button.
		if (selectionMode.isSet() && !AppHelper.getInstance().enabled) {
			fileFragment.updateButton(this.presenter.getSelectedCount());
			this.updateCheckIcon(presenter.isAllSelected());
		}

	}

	@Override
	protected void onPostResume() {
		super.onPostResume();

		if (!selectionMode.isSet()) {
			if (presenter.isEmpty()) {
				moveIcon.setImageResource(R.drawable.topbar_move_out_disable);
			} else {
				moveIcon.setImageResource(R.drawable.actionbar_movemenu_statelist);
			}
			// Passing isEmpty means an empty list makes the icon not clickable, and a non-empty
			// list makes it clickable.
			this.setMoveClickable(presenter.isEmpty());
		}
		// Set by showEncryptResult during onResume, and shown here once resume has finished. It is
		// then cleared so the dialog appears only once.
		if (askSecurityQuestion) {
			showDialog("ASKSETSECURITYQUESTIONFROMFIRSTADD2");
			DataReporter.getInstance().report(1160, new Object[]{1160010, 1});
			askSecurityQuestion = false;
		}

	}

	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState) {
		stateSaved = true;
		super.onSaveInstanceState(savedInstanceState);
	}

	public void enterSelectionMode() {
		selectionMode.set();
		fileFragment.hideDeleteProgress();
		leftIcon.setImageResource(R.drawable.toolbar_delete_statelist);
		String[] titleText = getResources().getStringArray(R.array.fileactivity_title);
		titleSwitcher.setText(titleText[1]);
		// The sort icon is blanked with a transparent colour while selecting.
		orderIcon.setImageResource(R.color.transparent);
		moveIcon.setImageResource(R.drawable.checkbox_unselected);
	}

	public void exitSelectionMode() {
		dialogVisible = false;
		selectionMode.clear();
		fileFragment.resumeDeleteProgress();
		fileFragment.notifyAdapterChanged();
		popupBackground.setVisibility(View.INVISIBLE);
		leftIcon.setImageResource(R.drawable.toolbar_home_statelist);
		String[] titleText = getResources().getStringArray(R.array.fileactivity_title);
		titleSwitcher.setText(titleText[0]);
		orderIcon.setImageResource(R.drawable.actionbar_order_statelist);
		moveIcon.setImageResource(R.drawable.actionbar_movemenu_statelist);
		// The generic move icon is set first and then replaced with the disabled one when the list
		// is empty, so the final icon depends on isEmpty.
		this.setMoveClickable(this.presenter.isEmpty());
		if (presenter.isEmpty()) {
			moveIcon.setImageResource(R.drawable.topbar_move_out_disable);
		}
	}

	public int getSortType() {
		return sortType;
	}

	/**
	 * Nothing happens when the type is unchanged. Values other than 0 and 1 store sortType but
	 * keep the previous sortOrder, then re-sort and reattach the adapter.
	 */
	public void setSortType(int type) {
		if (type != sortType) {
			sortType = type;
			if (sortType == 0) {
				sortOrder = FileSortField.valueOf("CreateTime");
			} else if (sortType == 1) {
				sortOrder = FileSortField.valueOf("FileName");
			}

			this.presenter.sortFiles(sortOrder);
			fileFragment.attachAdapter();
		}
	}

	private void updateCheckIcon(boolean selected_all) {
		if (selected_all) {
			moveIcon.setImageResource(R.drawable.checkbox_selected);
		} else {
			moveIcon.setImageResource(R.drawable.checkbox_unselected);
		}
	}

	/**
	 * The argument means "list is empty", so true turns clicks off and false turns them on.
	 */
	private void setMoveClickable(boolean clickable) {
		if (clickable) {
			moveIcon.setClickable(false);
		} else {
			moveIcon.setClickable(true);
		}
	}

	final void toggleMenu() {
		// The fragment's real visibility is read before it is flipped, so menuOpen cannot drift
		// from what is on screen.
		menuOpen = menuFragment.isMenuShown();
		menuFragment.setMenuVisible(!menuOpen);
		menuOpen = !menuOpen;
	}

	public void setMenuOpen(boolean b) {
		menuFragment.setMenuVisible(b);
		menuOpen = b;
	}

	private void showEncryptResult() {
		// A submitted count of 0 means no encryption job has been recorded since the last reset,
		// so no message is shown.
		if (MediaEncryptManager.getInstance().getSubmitted() == 0) {
			// nothing
		} else {
			// When this returns true, the security-question dialog is queued for onPostResume.
			if (AppSettings.getInstance().consumeFirstAddEncryptFile()) {
				setSecurityQuestionPending(true);
			}
			if (!MediaEncryptManager.getInstance().hasError()) {
				SnackbarUtils.showSnackbar(FileFragmentActivity.this,
						MediaEncryptManager.getInstance().getProcessed() + getString(R.string.encrypt_ok_file),
						(short) 2000, this);
			} else {

				SnackbarUtils.showSnackbar(FileFragmentActivity.this,
						MediaEncryptManager.getInstance().getErrorCount() + getString(R.string.encrypt_fail_file),
						(short) 2000, this);
			}
			// The counters are cleared so the same result is not shown again on the next resume.
			MediaEncryptManager.getInstance().reset();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed. With an operation running it only triggers checkLowSpace. In
		// selection mode it exits the mode and resets the presenter. Otherwise it leaves through
		// handleBack. The menu key is swallowed.
		switch (keyCode) {
			//Back button
			case KeyEvent.KEYCODE_BACK:
				if (AppHelper.getInstance().enabled) {
					presenter.checkLowSpace();
				} else {
					if (selectionMode.isSet()) {
						exitSelectionMode();
						this.presenter.reset();
						return true;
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
			// Stop-dialog buttons: cancel lets the paused job go on (stopEncrypt dispatches the
			// rest) and OK ends it (continueEncrypt reports and resets). Both close the dialog
			// first.
			case R.id.dialog_intru_cancel:
				// dismiss runs before the presenter call, so any UI the presenter shows next is
				// not hidden behind the dialog.
				dialogFragment.dismiss();
				presenter.stopEncrypt();
				break;
			case R.id.dialog_intru_ok:
				dialogFragment.dismiss();
				presenter.continueEncrypt();
				break;
			default:
				break;
		}
	}

	final void handleBack() {
		if (!stateSaved) {
			// Skipped while state is saved, so a back press in that window does nothing.
			onBackPressed();
			overridePendingTransition(R.anim.animation_main_alpha_less, R.anim.animation_file_down);
		}
	}

	public void setSecurityQuestionPending(boolean b) {
		askSecurityQuestion = b;
	}
}
