/*
 * Shows the files held by the shared PrivacyCleaner holder in a swipeable preview pager, with each
 * page's file name and whether that file is in the selection list. It also lets the user play the
 * current file and start decrypting the selected files. readIntentExtras, called from onCreate,
 * fills files, selectedFiles and the preview flags before onStart builds the pager adapter over
 * files. onPause stores the current page so the next onStart returns to it. Decrypt callbacks
 * drive a stop dialog and a progress button. Confirming that dialog reports the result counts,
 * clears the shared selection and returns to IVAFragmentActivity.
 */
package com.baidu.privacy.component.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.privacy.R;
import com.baidu.privacy.component.fragments.ProgressDialogFragment;
import com.baidu.privacy.controler.AppMain;
import com.baidu.privacy.controler.FileChangeListener;
import com.baidu.privacy.controler.FileOpener;
import com.baidu.privacy.modal.PrivacyUtils;
import com.baidu.privacy.modal.encryptfile.DecryptListener;
import com.baidu.privacy.modal.encryptfile.DecryptTaskManager;
import com.baidu.privacy.modal.thumb.ThumbManager;
import com.baidu.privacy.privacy.FragmentCallback;
import com.baidu.privacy.privacy.SnackbarBuilder;
import com.baidu.privacy.privacy.PrivacySafe.ActionProcessButton;
import com.baidu.privacy.privacy.PrivacySafe.ButtonMode;
import com.baidu.privacy.util.AppStateObserver;
import com.baidu.privacy.util.LockSettings;
import com.baidu.privacy.util.UiHandler;
import com.baidu.security.datareport.DataReporter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 保险箱内文件预览界面Activity
 */
public class PrivacyIVAPreViewActivity extends BaseActivity
		implements
			OnClickListener,
			FileChangeListener,
			AppStateObserver,
			DecryptListener,
			FragmentCallback {

    /** Message what for opening a decrypted file. */
    static int messageWhat=1008;

	/**
	 * Whether the file on the current page is in selectedFiles; recomputed by updatePage on each
	 * page shown.
	 */
	boolean selected = false;
	/** The index of the image preview. */
	private int positionIndex;
	/** The image detail pager. */
	ViewPager pager;
	/** The select button. */
	ImageView selectView;
	/** The bottom view. */
	RelativeLayout aboveButtonView;
    /** 解密按钮*/
    private ActionProcessButton progressButton;
    /** 解密按钮进度条*/
    private RelativeLayout progressLayout;
	/** encrypts file list*/
	List files;
	/** selected Files list*/
	List selectedFiles;
	private String previewState;
	/** file type*/
	private String fileType;
	/** local preview type*/
	private boolean privacyPreviewType;
	private TextView titleView;
	private PreviewPagerAdapter pagerAdapter;
	private ThumbManager thumbManager;
	private Map cache = new HashMap();
	UiHandler uiHandler = new UiHandler(this);
	private int[] progressCounts = {
			0, 0, 0
	};

	/** Whether the message dialog is shown.*/
	private boolean dialogShown = false;

    private boolean needsRefresh = false;

	/** 解密提示对话框*/
    private ProgressDialogFragment dialogFragment;
	/** back button*/
	private ImageView backButton;

	private View popupBackground;
	private com.baidu.privacy.privacy.Snackbar snackBar;
    /**
     * Tag the stop dialog is shown under; showStopDialog checks isAdded so the same fragment
     * instance is not shown twice.
     */
    private static String dialogTag = "stopdialog";

	/**
	 * Opens a decrypted file once it is ready.
	 */
	@Override
	public void handleMessage(Message msg) {

		// Acts only on messageWhat with arg1 0; obj must be an Object[] whose first element is the
		// encrypted source path and second the decrypted target path. This activity is set as
		// FileOpener's callback before openFile runs, so the callback is already in place during
		// the open.
		int what = msg.what;
        if (what == messageWhat) {
			if (msg.arg1 == 0) {
				Object[] args = (Object[]) msg.obj;
				final String sourcePath = (String) args[0];
				final String decrpyTargPath = (String) args[1];
				FileOpener.getInstance().setCallback(this);
				FileOpener.getInstance().openFile(this, sourcePath, decrpyTargPath);
			}
        }
	}

	/**
	 * index must be within files, and the element must be an EncryptFile, or get/cast throws.
	 */
	public String getFileName(int index) {
		com.baidu.privacy.modal.encryptfile.data.EncryptFile m = (com.baidu.privacy.modal.encryptfile.data.EncryptFile) files.get(index);
		return m.getName();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.dialog_ok :
                // Confirming the stop dialog sends two separate 1080 events, one with the success
                // count and one with the fail count taken from DecryptTaskManager, and then leaves
                // through finishSelection.
                DataReporter.getInstance().report(1080,
                        new Object[]{1080012, DecryptTaskManager.getInstance().getSuccessCount()});

                DataReporter.getInstance().report(1080,
                        new Object[]{1080013, DecryptTaskManager.getInstance().getFailCount()});

                finishSelection();
				break;
			// Resetting dialogShown lets the next onDecrypting show the dialog again; the paused
			// decrypt tasks carry on.
			case R.id.dialog_cancel :
				dialogShown = false;
				aboveButtonView.setVisibility(View.VISIBLE);
                dialogFragment.dismiss();
				DecryptTaskManager.getInstance().resumeTasks();
				break;
			//播放按钮
			case R.id.imageView_play : {
				// Plays the file on the page currently shown, not the one at positionIndex.
				com.baidu.privacy.modal.encryptfile.data.EncryptFile file = (com.baidu.privacy.modal.encryptfile.data.EncryptFile) files.get(pager.getCurrentItem());
				AppMain.getInstance().fileManager.loadFile(file.getPath(), file.getId(), new PlayFileCallback(this, file));
				break;
			}
			default :
				break;
		}
	}

	// 解密中回调
	@Override
	public void onDecrypting() {
		// onDecrypting can be called repeatedly; the flag limits the dialog to one showing until
		// it is cancelled.
		if (!dialogShown) {
			showStopDialog();
			dialogShown = true;
		}

	}

	@Override
	public void onDecryptProgress(int completeCount, int sum) {
		// For example, 3 of 8 done shows "(3/8)" and progress 3*100/8 = 37; with 0 done, max
		// raises it to 1 so the bar is not empty. sum must be non-zero, or the integer division
		// throws.
		progressButton.setText(getResources().getString(R.string.button_under_decrypt) + "(" + completeCount + "/" + sum + ")");
		progressButton.setProgress(Math.max(completeCount * 100 / sum, 1));
	}

	@Override
	public void createSnackBar() {
		// Builds a 2000 ms snackbar saying no app can open the file, with auto show enabled and no
		// callback, and keeps it in snackBar.
		snackBar = new SnackbarBuilder(this)
				.setText(R.string.no_app_can_open_this_file)
				.setColor(R.color.sb__snack_bkgnd).setDuration((short) 2000).setCallback((FragmentCallback) null)
				.setAutoShow(true).build();
	}

	public void showStopDialog() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Style 1 and non-cancelable, so the dialog can only be closed through its own ok/cancel
        // buttons handled in onClick.
        dialogFragment.setDialogStyle(1);
        dialogFragment.setCancelable(false);
        if (!dialogFragment.isAdded()) {
            dialogFragment.show(ft, dialogTag);
        }
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.animation_enter_right, R.anim.animation_alpha_10);
		setContentView(R.layout.image_detail_pager);
        // Created before any decrypt callback or dialog click can reach showStopDialog or onClick,
        // both of which use it without a null check.
        dialogFragment = ProgressDialogFragment.newInstance();

		// bottom rect
		aboveButtonView = (RelativeLayout) findViewById(R.id.view_above_btn);

        progressLayout=(RelativeLayout)findViewById(R.id.relativelayout_btnprogress);
		popupBackground = findViewById(R.id.popup_background);
        progressButton=(ActionProcessButton) findViewById(R.id.btn_add_file);
        progressButton.setMode(ButtonMode.PROGRESS);
        // Registers this activity with the file manager so it receives its notifications.
        AppMain.getInstance().fileManager.register(this);
		thumbManager = ThumbManager.getInstance(this);
		// Must run before updateSelectVisibility below, which reads privacyPreviewType, and before
		// onStart, which sizes the adapter from files.
		readIntentExtras();
		titleView = (TextView) findViewById(R.id.textView21);
		// display selected image name
        backButton=(ImageView)findViewById(R.id.imageView3);
        backButton.setBackgroundResource(R.drawable.toolbar_back_statelist);
        backButton.setOnClickListener(new PreviewBackClickListener(this));

		titleView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
		selectView = (ImageView) findViewById(R.id.select_view);
		// Made visible here, but updateSelectVisibility right after hides it again when
		// privacyPreviewType is false.
		selectView.setVisibility(View.VISIBLE);
		selectView.setOnClickListener(new PreviewSelectClickListener(this));
		updateSelectVisibility();

        progressButton.setOnClickListener(new DecryptButtonClickListener(this));
		aboveButtonView.setOnTouchListener(new AboveButtonTouchListener(this));

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(
				dm);
		int screenHeight = (dm.heightPixels > dm.widthPixels)
				? dm.heightPixels
				: dm.widthPixels;
		int mPagerHeight = screenHeight / 2;

	}

	@Override
	public void onStart() {
		super.onStart();
		// The adapter is rebuilt on every onStart with the current size of files.
		pagerAdapter = new PreviewPagerAdapter(this, getSupportFragmentManager(), files
				.size());
		pager = (ViewPager) findViewById(R.id.pager);

		pager.setAdapter(pagerAdapter);
		// Keeps three pages on each side of the current one alive.
		pager.setOffscreenPageLimit(3);
		pager.setOnPageChangeListener(new PreviewPageChangeListener(this));
		// positionIndex is -1 when the intent had no index; that case or an index past the end
		// falls back to page 0. For example, index 7 with 5 files shows page 0.
		if (-1 != positionIndex && positionIndex < files.size()) {
			pager.setCurrentItem(positionIndex);
			updatePage(positionIndex);
		} else {
			pager.setCurrentItem(0);
			updatePage(0);
		}
		refreshDecryptButton();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Tells the file manager which file id is on screen; files must be non-empty here.
		int mid = ((com.baidu.privacy.modal.encryptfile.data.EncryptFile) files.get(pager.getCurrentItem())).getId();
		AppMain.getInstance().fileManager.setCurrent(mid);
	}
	public void refreshDecryptButton(){
        // Reads the holder directly rather than selectedFiles. A null or empty selection gives a
        // disabled, greyed "zero" button. Otherwise the label is prefix + count + suffix; 3
        // selected files gives prefix, then "3", then suffix.
        if(com.baidu.privacy.privacy.PrivacySafe.PrivacyCleaner.getInstance().getSelectedFiles()==null||com.baidu.privacy.privacy.PrivacySafe.PrivacyCleaner.getInstance().getSelectedFiles().size()==0) {
            progressButton.setText(getString(R.string.decrypt_btn_zero));
            progressButton.setEnabled(false);
            progressButton.setTextColor(getResources().getColor(R.color.add_btn_false_text_color));
            progressButton.setBackgroundColor(getResources().getColor(R.color.add_btn_false_background_color));
        }else {
            progressButton.setEnabled(true);
            progressButton.setTextColor(getResources().getColor(R.color.white));
            progressButton.setBackgroundResource(R.drawable.encrypt_btn_click_state);
            progressButton.setText(getString(R.string.decrypt_btn_zero_1) + com.baidu.privacy.privacy.PrivacySafe.PrivacyCleaner.getInstance().getSelectedFiles().size() + getString(R.string.decrypt_btn_zero_2));
        }
	}
	final void updateSelectVisibility() {
		// privacyPreviewType defaults to false when the extra is absent, which hides both the
		// checkbox and the decrypt area.
		if (!privacyPreviewType) {
			selectView.setVisibility(View.GONE);
            progressLayout.setVisibility(View.GONE);
		} else {
			selectView.setVisibility(View.VISIBLE);
            progressLayout.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void onPause() {
		// Saved before pausing so the next onStart reopens the same page.
		positionIndex = pager.getCurrentItem();
		super.onPause();
	}

	public ThumbManager getThumbManager() {
		return thumbManager;
	}

	public Map getCache() {
		return cache;
	}

	/**
	 * Read intent extras.
	 */
	private void readIntentExtras() {
		final Intent intent = getIntent();
		previewState = intent
				.getStringExtra("preview_state_local");
		positionIndex = intent
				.getIntExtra("positionIndex", -1);
		fileType = intent
				.getStringExtra("file_type");
		privacyPreviewType = intent.getBooleanExtra("privacy_preview_type",false);
		// Both lists are fetched once from the PrivacyCleaner singleton when the intent is read.
		files = com.baidu.privacy.privacy.PrivacySafe.PrivacyCleaner.getInstance().getFiles();
		selectedFiles = com.baidu.privacy.privacy.PrivacySafe.PrivacyCleaner.getInstance().getSelectedFiles();
	}

	/**
	 * Update page: display the name of the file and its selection state.
	 *
	 * @param index
	 *            the index
	 */
	public void updatePage(int index) {
		titleView.setText(getFileName(index));
		// Membership uses the list elements' equals, comparing against the file at index.
		selected = selectedFiles.contains(files.get(index));
		selectView.setImageResource(selected
				? R.drawable.checkbox_selected
				: R.drawable.checkbox_unselected);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// The menu key is swallowed. The back key stops the decrypt tasks while decrypting, and
		// only otherwise leaves the screen; both cases return true.
		switch (keyCode) {
			case KeyEvent.KEYCODE_MENU :
				handled = true;
				break;
			case KeyEvent.KEYCODE_BACK : {
				// while decrypting, the back key stops decryption instead of going back
				if (decrypting) {
					DecryptTaskManager.getInstance().stopTasks();
				}
				else {
                    onBackPressed();

				}
				handled = true;
				break;
			}
		}
		if (!handled) {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	@Override
	public void onBackPressed(){
		super.onBackPressed();
		// Plays the exit animation for the finish that super.onBackPressed starts.
		overridePendingTransition(R.anim.animation_alpha_01, R.anim.animation_leave_left);

	}

    @Override
	public void onSaveInstanceState(Bundle bundle) {
		super.onSaveInstanceState(bundle);

	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	// 解密结束回调
    @Override
    public void onDecryptFinished(int errNO) {

    }

	/**
	 * Read by the back key handler; finishSelection clears it.
	 */
	boolean decrypting = false;

    @Override
    public void onDecryptResult(int action) {

    }

	@Override
	public void finishSelection() {
		// Clears the shared selection before leaving, so the next screen starts with nothing
		// selected.
		decrypting = false;
		popupBackground.setVisibility(View.INVISIBLE);
		PrivacyUtils.refresh(this);
        com.baidu.privacy.privacy.PrivacySafe.PrivacyCleaner.getInstance().getSelectedFiles().clear();

		openIvaActivity();
	}

	private void openIvaActivity() {

		// Resets the holder and stores "NEEDRESORTIVA" = "true" in LockSettings before navigating.
		// CLEAR_TOP with SINGLE_TOP reuses an existing IVAFragmentActivity in the task and closes
		// the activities above it, this one included.
		PrivacyUtils.refresh(this);
        com.baidu.privacy.privacy.PrivacySafe.PrivacyCleaner.getInstance().reset();
		LockSettings.getInstance().putString(this,
				"NEEDRESORTIVA", "true");
		Intent toIvaAc = new Intent(this, IVAFragmentActivity.class);
		toIvaAc.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		toIvaAc.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(toIvaAc);
		overridePendingTransition(R.anim.animation_main_alpha_less,R.anim.animation_whole_down);

	}
}
