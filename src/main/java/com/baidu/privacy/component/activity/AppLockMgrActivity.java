/*
 * Shows the list of locked apps through AppLockFragment and lets the user select some and remove
 * them from locking. The screen has two modes kept in state. The initial mode shows the add button
 * and a move icon. Remove mode swaps in a delete icon and a select-all checkbox, slides in the bar
 * holding the remove button, and puts the fragment in remove mode. resetToInitState and
 * enterRemoveMode switch between the modes. refreshRemoveButton keeps the button label, the
 * checkbox icon and the mode in step with AppManager's selection. A dialog offering a root toolkit
 * download opens when the fragment reports status 3.
 */
package com.baidu.privacy.component.activity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageSwitcher;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.ViewSwitcher.ViewFactory;

import com.baidu.privacy.R;
import com.baidu.privacy.component.fragments.AppLockFragment;
import com.baidu.privacy.component.fragments.AppLockListener;
import com.baidu.privacy.component.fragments.RootDownloadDialog;
import com.baidu.privacy.controler.AppMain;
import com.baidu.privacy.core.AppManager;
import com.baidu.privacy.privacy.FragmentCallback;
import com.baidu.privacy.privacy.LockHost;
import com.baidu.privacy.privacy.Snackbar;
import com.baidu.privacy.privacy.SnackbarBuilder;
import com.baidu.privacy.privacy.PrivacySafe.AddFloatingActionButton;
import com.baidu.privacy.privacy.PrivacySafe.AnimationHelper;
import com.baidu.privacy.util.ActivityLauncher;
import com.baidu.privacy.util.AppStateObserver;
import com.baidu.privacy.util.FileUtil;
import com.baidu.privacy.util.LockSettings;
import com.baidu.privacy.util.Logger;
import com.baidu.privacy.util.StorageUtils;
import com.baidu.privacy.util.UiHandler;
import com.baidu.security.datareport.DataReporter;

/**
 * 显示加锁列表并且提供移除加锁项的Activity
 * 
 */
public class AppLockMgrActivity extends BaseActivity implements
		OnClickListener, AppLockListener,
		AppStateObserver, FragmentCallback, LockHost {

	private final String initStateTag = "ININISTATE";
	private final String removeStateTag = "REMOVESTATE";
	private static int reportId = 1030;
	/**
	 * Tag under which the download dialog fragment is shown.
	 */
	private static String fragmentTag = "root";
	private UiHandler stateHelper = new UiHandler(this);
	private Snackbar snackBar;
	private RootDownloadDialog dialog;
	/**
	 * Holds initStateTag or removeStateTag; it is null only until onCreate calls resetToInitState.
	 */
	String state;

	private ImageSwitcher leftIcon;
	private TextSwitcher titleSwitcher;
	private ImageSwitcher middleIcon;
	/**
	 * Resource id last passed to setActionIcon. imageView5_OnClick reads it to tell which checkbox
	 * image is showing, so the action icon should only be changed through setActionIcon.
	 */
	private int currentIconRes;
	ImageSwitcher actionIcon;
	/**
	 * When true, the dialog's OK button only closes the dialog and starts no download.
	 */
	boolean skipDownload = false;
	AddFloatingActionButton addButton;
	LinearLayout verticalLayout;
	Button removeButton;
	/**
	 * False while a fragment animation runs, from onAnimationStart until onAnimationEnd; while it
	 * is false, onBackAnimation resets the adapter instead of leaving the screen.
	 */
	private boolean ready = true;
	/**
	 * True only during removeOnClick, and only when every app was selected; while it is true the
	 * move icon is disabled and refreshRemoveButton forces the initial mode.
	 */
	private boolean allSelected = false;
	AppLockFragment lockFragment;

	public int getNetworkType() {
		// Returns 0 when there is no active network, 1 for Wi-Fi and 2 for mobile; any other
		// network type falls through the switch and stays 0.
		int netType = 0;
		ConnectivityManager connectionManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectionManager.getActiveNetworkInfo();

		if (networkInfo == null) {
			netType = 0;
		}

		else {
			int nType = networkInfo.getType();
			switch (nType) {
			case ConnectivityManager.TYPE_MOBILE:
				netType = 2;
				break;
			case ConnectivityManager.TYPE_WIFI:
				netType = 1;
				break;
			}
		}
		return netType;
	}

	@Override
	public void handleMessage(Message msg) {

	}

	/**
	 * dialog 的点击处理，是否感兴趣
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_ok:
			// With skipDownload set, OK only closes the dialog.
			if (skipDownload) {
				dialog.dismiss();
				break;
			}
			if (dialog != null) {
				dialog.dismiss();
			}
			String snackBarTip = this
					.getString(R.string.begin_download);
			snackBar = new SnackbarBuilder(this).text(snackBarTip)
					.color(R.color.sb__snack_bkgnd)
					.duration(Short.valueOf((short) 2000)).autoHide(true).show();
			// The download mode value depends on the network: 4094 on mobile, 2 otherwise.
			int mType = 2;
			if (getNetworkType() == 2) {
				mType = 4094;
			}
			// The download needs more than 3 * 1024 * 1024 = 3145728 bytes free; with less space
			// the snackbar is still shown, but no download starts.
			if (StorageUtils.getAvailableSize() > 3 * 1024 * 1024) {
				String path = StorageUtils.getSdcardPath()
						+ "/.baidusafebox/rootkit.apk";
				// Any existing rootkit.apk at the target path is deleted first, so the download
				// writes a new file.
				if (FileUtil.exists(path)) {
					FileUtil.delete(path);
				}
				AppMain.getInstance().downloader
						.download(this.getString(R.string.rootkit_download_path),
								path, mType, 2, null, new RootkitDownloadCallback(this));
			}
			break;
		case R.id.dialog_cancel:
			if (dialog != null) {
				dialog.dismiss();
			}
			// Declining is recorded in LockSettings under this key before the fragment is told
			// about it.
			LockSettings
					.getInstance()
					.putString(this, "try_hide_but_donot_download_root", "true");
			lockFragment.onRootDownloadDeclined();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_app_lock_mgr);
		overridePendingTransition(R.anim.animation_app_up,
				R.anim.animation_main_alpha_less);
		// Order matters: initViews looks up the views the later steps use, and the switchers need
		// the factories set in initSwitchers before resetToInitState can set their images and
		// text.
		initViews();
		initAddButton();
		initSwitchers();
		resetToInitState();
	}

	/**
	 * 添加按钮的点击处理
	 */
	private void initAddButton() {
		addButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ActivityLauncher.getInstance().launch(
						AppLockMgrActivity.this,
						AppChoseForLockActivity.class, null);
			}
		});
	}

	/**
	 * 初始化View对象
	 */
	private void initViews() {
		dialog = RootDownloadDialog.newInstance();
		lockFragment = (AppLockFragment) getSupportFragmentManager()
				.findFragmentById(R.id.lockapp);
		addButton = (AddFloatingActionButton) findViewById(R.id.add_lockapp);
		// The remove bar and remove button live in the fragment's rootView, so the fragment must
		// already exist. The bar starts hidden and the button unclickable until remove mode.
		verticalLayout = (LinearLayout) lockFragment.rootView.findViewById(R.id.ll_vertical2);
        verticalLayout.setVisibility(View.GONE);
		removeButton = (Button) lockFragment.rootView.findViewById(R.id.remove);
		removeButton.setClickable(false);
		leftIcon = (ImageSwitcher) findViewById(R.id.imageView3);
		titleSwitcher = (TextSwitcher) findViewById(R.id.textView21);
		middleIcon = (ImageSwitcher) findViewById(R.id.imageView4);
		actionIcon = (ImageSwitcher) findViewById(R.id.imageView5);
	}

	/**
	 * 初始化动漫组件视图
	 */
	private void initSwitchers() {
		// Each switcher builds its child views from its factory, and ImageSwitcher and
		// TextSwitcher need a factory before setImageResource or setText can be used.
		leftIcon.setFactory(new ViewFactory() {

			@Override
			public View makeView() {
				LayoutInflater inflater = (LayoutInflater) AppLockMgrActivity.this
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View v = inflater.inflate(R.layout.back_button_frame, null);
				return v;
			}
		});
		titleSwitcher.setFactory(new ViewFactory() {

			@Override
			public View makeView() {
				LayoutInflater inflater = (LayoutInflater) AppLockMgrActivity.this
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View v = inflater.inflate(R.layout.layout_title_switcher,
						null);
				return v;
			}
		});
		// The middle switcher gets no factory and is only hidden.
		middleIcon.setVisibility(View.GONE);
		actionIcon.setFactory(new ViewFactory() {

			@Override
			public View makeView() {
				LayoutInflater inflater = (LayoutInflater) AppLockMgrActivity.this
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View v = inflater.inflate(
						R.layout.toolbar_action_base_frame, null);
				return v;
			}
		});
		// Clicks on the switchers are forwarded to imageView5_OnClick and imageView3_OnClick.
		actionIcon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				imageView5_OnClick(v);
			}
		});
		leftIcon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				imageView3_OnClick(v);
			}
		});
	}

	@Override
	public void onAppSelected(String packageName) {
		// A selection in the initial mode enters remove mode first and only then marks the app,
		// because enterRemoveMode clears the selection. A selection in remove mode returns to the
		// initial mode.
		if(state == initStateTag){
			enterRemoveMode();
		    AppManager.getInstance().setSelected(packageName,true);
		    Logger.log(TAG,AppManager.getInstance().getSelectedCount()+"");
		}else{
			resetToInitState();
		}
		refreshRemoveButton();
	}


	public void imageView3_OnClick(View button) {
		// The left icon acts as back in the initial mode and as exit from remove mode.
		if(state != removeStateTag){
		onBackPressed();
		}
		else{
			resetToInitState();
		}
	}

	public void imageView4_OnClick(View button) {
	}

	public void imageView5_OnClick(View button) {
		// In remove mode the action icon toggles select-all, judged by which checkbox image
		// currentIconRes holds; outside remove mode it reports an event and enters remove mode.
		if (state != null && state.equals(("REMOVESTATE"))) {
			if (currentIconRes == R.drawable.checkbox_unselected) {
				setActionIcon(R.drawable.checkbox_selected, true);
				selectAll();
			} else if (currentIconRes == R.drawable.checkbox_selected) {
				setActionIcon(R.drawable.checkbox_unselected, true);
			     deselectAll();
			}
		} else {
			DataReporter.getInstance().report(1080,
					new Object[] {1080024, 1});
			enterRemoveMode();
		}
	}

	@Override
	public void onAnimationStart() {
		ready = false;
	}

	@Override
	public void onStatusChanged(int oldState, int newState) {
		ready = true;
		// A new status of 3 opens the root download confirmation dialog.
		if (3 == newState) {
			showConfirmDialog();
		}
		ready = true;
	}

    @Override
	public void onAnimationEnd() {
		ready = true;
	}

	@Override
	public void onResultShown(String text, int type, int state) {
		showDialogByTag("HIDESUCCESSWARNING");
	}

	@Override
	protected void onBackAnimation(Context activity) {
		// While an animation is running, back resets the fragment's adapter state and marks the
		// screen ready instead of running the base back animation.
		if(!ready){
		lockFragment.resetAdapterState();
		ready = true;
		}
		else{
		super.onBackAnimation(activity);
		}
	}

	/**
	 * 显示确认对话框
	 */
	public void showConfirmDialog() {
		FragmentTransaction stackTransaction = getSupportFragmentManager().beginTransaction();
		// The dialog cannot be cancelled, so the user must press OK or Cancel, both handled in
		// onClick; the isAdded check stops the dialog being shown twice.
		dialog.setCancelable(false);
		if (!dialog.isAdded()) {
			dialog.show(stackTransaction, fragmentTag);
		}
	}


    @Override
    public void onStop(){
        super.onStop();
    }
	/**
	 * 恢复初始界面状态
	 */
	private void resetToInitState() {
		// Does nothing when already in the initial mode, so repeated calls from
		// refreshRemoveButton and back handling do not replay the animations.
		if (state == null || !state.equals(initStateTag)) {
			leftIcon.setImageResource(R.drawable.toolbar_home_statelist);
			titleSwitcher.setText(this.getResources().getStringArray(
					R.array.app_mgr_title)[0]);
			// The move icon is enabled only when at least one app is listed and no full removal is
			// in progress; right after removing every app, allSelected is true and the icon is
			// disabled.
			if (AppManager.getInstance().getAppCount() != 0 && allSelected == false) {
				setActionIcon(R.drawable.move_statelist,true);
			} else {
				setActionIcon(R.drawable.topbar_move_out_disable,false);
			}
			state = initStateTag;
			AnimationHelper.getInstance().animateOut(verticalLayout, new InitStateBarListener(this));
    		AnimationHelper.getInstance().animateIn(addButton, new InitStateAddButtonListener(this));
			AppManager.getInstance().clearSelection();
			lockFragment.setRemoveMode(false);
			updateMoveButton();
		}
	}

	private void setActionIcon(int resId,boolean enabled) {
		// Returns early when the same image is already shown, so the switcher does not animate
		// again; in that case the enabled flag also stays unchanged.
		if (currentIconRes != resId) {
			actionIcon.setImageResource(resId);
			actionIcon.setEnabled(enabled);
			currentIconRes = resId;
		}
	}
	
    

	/**
	 * 更新扫描按钮的图标状态
	 */
	private void updateMoveButton() {
		// Acts only in the initial mode or before any mode is set, so it never overwrites the
		// remove-mode checkbox; onResume calls it so the icon reflects the current app count.
		if (state == null || ((state != null) && state.equals(initStateTag))) {
			if (AppManager.getInstance().getAppCount() != 0 && allSelected == false) {
				setActionIcon(R.drawable.move_statelist,true);
			} else {
				setActionIcon(R.drawable.topbar_move_out_disable,false);
			}
		}
	}

	/**
	 * 激活移除模式
	 */
	public void enterRemoveMode() {
		// Does nothing when already in remove mode; otherwise it swaps the toolbar, shows the
		// remove bar, hides the add button and starts with an empty selection and a disabled
		// remove button.
		if (state == null || ((state != null) && !state.equals(removeStateTag))) {
			leftIcon.setImageResource(R.drawable.toolbar_delete_statelist);
			titleSwitcher.setText(this.getResources().getStringArray(
					R.array.app_mgr_title)[1]);
			setActionIcon(R.drawable.checkbox_unselected,true);
			state = removeStateTag;
			AnimationHelper.getInstance().animateIn(verticalLayout, new RemoveStateBarListener(this));
			AnimationHelper.getInstance().animateOut(addButton, new RemoveStateAddButtonListener(this));
			lockFragment.setRemoveMode(true);
			AppManager.getInstance().clearSelection();
			refreshRemoveButton();
		}
	}

	/**
	 * 全部不激活
	 */
	private void deselectAll() {
		lockFragment.setAllChecked(false);
		refreshRemoveButton();
	}

	/**
	 * 全部激活
	 */
	private void selectAll() {
		lockFragment.setAllChecked(true);
		refreshRemoveButton();
	}

	/**
	 * 处理移除按钮事件
	 */
	public void removeOnClick(View view) {
		// allSelected is computed before the removal changes the counts. With 5 of 5 selected it
		// becomes true, so resetToInitState disables the move icon; it goes back to false at the
		// end.
		allSelected = (AppManager.getInstance().getSelectedCount() == AppManager.getInstance().getAppCount());
		// The count is read before removeSelectedApps, so the snackbar reports how many apps were
		// removed, for example 2 followed by the decrypt-ok string.
		String snackBarTip = AppManager.getInstance().getSelectedCount()
					+ this.getString(R.string.decrypt_ok_app);
		new SnackbarBuilder(this).text(snackBarTip).color(R.color.sb__snack_bkgnd)
				.duration(Short.valueOf((short) 2000)).callback(this).autoHide(true).show();
		lockFragment.removeSelectedApps();
		resetToInitState();
		refreshRemoveButton();
		allSelected = false;
	}

	/**
	 * 更新当前选中的应用状态。
	 */
	@Override
	public void onSelectionUpdated() {
		refreshRemoveButton();
	}

	/**
	 * 刷新移除按钮状态
	 */
	public void refreshRemoveButton() {
		final int count =AppManager.getInstance().getSelectedCount();
		// The label carries the selected count: 3 selected gives 移出(3) with the button enabled,
		// and 0 gives 移出(0) with the button disabled.
		if (count == 0) {
			removeButton.setEnabled(false);
			removeButton.setText("移出(0)");
		} else {
			removeButton.setEnabled(true);
			removeButton.setText("移出(" + count + ")");
		}
		// In remove mode the checkbox shows as selected only when every app is selected, for
		// example 4 of 4.
		if (state == removeStateTag) {
			if(AppManager.getInstance().getSelectedCount()!= AppManager.getInstance().getAppCount()){
				setActionIcon(R.drawable.checkbox_unselected,true);
			}
			else{
				setActionIcon(R.drawable.checkbox_selected,true);
			}
		}
		// An empty list or a full removal forces the initial mode; this is how remove mode ends
		// after the last app is removed.
		if(AppManager.getInstance().getAppCount() == 0||allSelected == true){
			resetToInitState();
		}
	}



	@Override
	public void onBackPressed() {
		// 移除模式下返回初始状态
		if (state == removeStateTag) {
			resetToInitState();
		} else {
			super.onBackPressed();
			overridePendingTransition(R.anim.animation_main_alpha_less,
					R.anim.animation_app_down);
		}
	}	

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

     @Override
	public void onResume(){
		super.onResume();
		updateMoveButton();
	}

	@Override
	public void onAddButtonShown(int what) {
		// The fragment asks for the add button to slide up, or down below; the what argument is
		// not used.
		AnimationHelper.getInstance().slideUp(this, addButton,null);
	}

	@Override
	public void onAddButtonHidden(int what) {
		AnimationHelper.getInstance().slideDown(this, addButton,null);
	}
}
