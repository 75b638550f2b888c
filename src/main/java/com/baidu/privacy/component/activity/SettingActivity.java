/*
 * Settings screen that wires the anti-uninstall and blank-door rows, opens the password, question,
 * demo, intrusion, feedback and about screens, and runs the app's self-update flow. Each onStart
 * resets the update flags and calls refreshUpdateStatus, which either offers a previously
 * downloaded apk whose MD5 matches the cached server result or registers a callback and asks the
 * update manager to check; once parseUpdateResponse runs it stores the new version and sets
 * updateState to 1, so the next refresh starts a download. The flags updateAvailable,
 * updateReadyToInstall and needDownloadRetry decide what a tap on the check-update row does.
 * Results from the calculator course are only recorded in onActivityResult and applied later in
 * onPostResume.
 */
package com.baidu.privacy.component.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.privacy.R;
import com.baidu.privacy.controler.AppMain;
import com.baidu.privacy.component.fragments.UpdateDialogFragment;
import com.baidu.privacy.util.FileUtil;
import com.baidu.privacy.util.LockSettings;
import com.baidu.privacy.util.Logger;
import com.baidu.privacy.util.StorageUtils;
import com.baidu.privacy.util.UpdateInstaller;
import com.baidu.privacy.modal.UpdateObserver;
import com.baidu.privacy.modal.encryptfile.EncryptFile;
import com.baidu.privacy.modal.encryptfile.EncryptFileManager;
import com.baidu.privacy.privacy.Snackbar;
import com.baidu.privacy.privacy.SnackbarBuilder;
import com.baidu.security.datareport.DataReporter;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

/**
 * 设置界面
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener
{
	public static final String TAG = SettingActivity.class.getSimpleName();

	/**
	 * Set only for request 0 with result 1, then consumed once in onPostResume to show the
	 * course-success dialog.
	 */
	private boolean pendingCourseSuccess = false;

	public boolean checkingUpdate = false;

	private String downloadUrl = "";
	/**
	 * Starts as a bare file name; initUpdateState prefixes it with the first storage root's
	 * download directory.
	 */
	private String updateFilePath = "update.apk";
	private String newVersionDesc = "";
	private String newVersionId = "";
	private JSONObject jsonResponse;
	/**
	 * Passed unchanged to the download call; refreshUpdateStatus sets 4094 on a mobile connection
	 * (type 2) and 2 otherwise.
	 */
	private int downloadNetworkFlags = 2;
	/**
	 * Gates every check and download in refreshUpdateStatus; stays false when there is no storage
	 * entry or its download directory is not writable.
	 */
	private boolean canWriteUpdateDir = false; // 是否有写入可写路径
	/**
	 * 0 means a check is due, 1 means a new version was parsed and the next refresh downloads it;
	 * onPause and resetCheckUpdateState put it back to 0.
	 */
	private int updateState = 0; // 更新状态
	/**
	 * Compared with the free SD size after a cast to long, so the fraction is dropped (e.g.
	 * 1048576.7 is compared as 1048576).
	 */
	private double newVersionSize = 0;
	/**
	 * Null until parseUpdateResponse reads it from the response; startDownload and
	 * verifyDownloadedFile depend on it.
	 */
	private String newVersionMd5;

	LinearLayout horizontalLayout;

	TextView checkUpdateHint;
	Snackbar snackBar;

	boolean updateAvailable = false;
	boolean updateReadyToInstall = false;
	boolean needDownloadRetry = false;
	boolean showNoNewVersionToast = false;

	/**
	 * Static, so the anti-uninstall prompt is offered once per process; it is also carried through
	 * saved instance state as "1" or "0".
	 */
	private static boolean showAntiUninstallDialog = true;
	private boolean pendingBlankDoorEnable = false;
	private boolean needCalculatorCourse = false;

	/**
	 * Static, so the new-feature icons are shown only on the first onPostResume in the process.
	 */
	private static boolean isFirstResume = true;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_setting);

		ImageView imageView3 = (ImageView) findViewById(R.id.imageView3);
		TextView textView20 = (TextView) findViewById(R.id.textView21);
		initTitleBar(imageView3, R.drawable.topbar_back, textView20, R.string.setting_titile);

		horizontalLayout = (LinearLayout) findViewById(R.id.ll_horizontal2);

		newIconView2 = (ImageView) findViewById(R.id.new_i2);
		newIconView = (ImageView) findViewById(R.id.new_i);

		// initUpdateState must run here, before onStart, because resetCheckUpdateState writes to
		// the checkUpdateHint view it looks up.
		initAntiUninstallSwitch();
		initBlankDoorSwitch();

		initUpdateState();
		registerUpdateListener();
	}

	// 注册observer interface

	private UpdateObserver updateListener = null;

	/**
	 * Drops any earlier observer before adding a new one so the manager never holds two for this
	 * activity; onDestroy removes the last one.
	 */
	private void registerUpdateListener()
	{
		if (updateListener != null)
		{
			AppMain.getInstance().updateManager.unregisterObserver(updateListener);
		}
		updateListener = new UpdateObserverImpl(this);

		AppMain.getInstance().updateManager.registerObserver(updateListener);
	}

	@Override
	public void onStart()
	{
		super.onStart();

		// Every start discards the previous update outcome and begins a fresh check.
		resetCheckUpdateState();
	}

	private void resetCheckUpdateState()
	{
		needDownloadRetry = false;
		updateReadyToInstall = false;
		updateState = 0;
		checkUpdateHint.setText(R.string.setting_checkupdate_hint);
		updateAvailable = false;

		refreshUpdateStatus();
	}

	/**
	 * With no network only a user-requested check gets a "no new version" snackbar; with network
	 * and a writable directory, state 0 either reuses the cached result from getLocalResult(2)
	 * when the apk on disk matches it, or starts a new check, and state 1 starts the download.
	 * Example: after parseUpdateResponse sets state 1, pressing the dialog OK button reaches this
	 * method and downloads.
	 */
	private void refreshUpdateStatus()
	{
		if (isNetworkAvailable())
		{

			if (getNetworkType() == 2)
			{
				downloadNetworkFlags = 4094;
			}
			else
			{
				downloadNetworkFlags = 2;
			}
			if (canWriteUpdateDir)
			{
				if (updateState == 0)
				{
					String localResult = AppMain.getInstance().updateManager.getLocalResult(2);
					if (localResult != null && isLocalUpdateValid(localResult))
					{
						updateReadyToInstall = true;
						checkUpdateHint.setText(R.string.hasnewversionlocal);
					}
					else
					{
						// The callback must be stored in the shared session before checkUpdate so
						// the result is delivered to this activity.
						setUpdateCallback();
						AppMain.getInstance().updateManager.checkUpdate(2, AppMain.getInstance().updateSession.callback);
					}
				}
				else if (updateState == 1)
				{
					startDownload(1, newVersionMd5);
				}
			}
		}
		else
		{
			if (updateState == 0 && showNoNewVersionToast)
			{
				snackBar = new SnackbarBuilder(SettingActivity.this).text(getString(R.string.nonewversion))
						.color(R.color.sb__snack_bkgnd).duration(Short.valueOf((short) 2000)).dismissible(true).show();

				showNoNewVersionToast = false;
			}
		}
	}

	private void setUpdateCallback()
	{
		AppMain.getInstance().updateSession.callback = new UpdateCallbackImpl(this);
	}

	/**
	 * Returns true only when the file at updateFilePath exists and its MD5 equals the "h" value of
	 * the cached response, both lowercased; a mismatch deletes the file so the next check
	 * downloads again.
	 */
	private boolean isLocalUpdateValid(String localResult)
	{
		boolean valid = false;

		File f = new File(updateFilePath);
		Logger.debug(TAG, "update.apk exist? " + f.exists());

		if (f.exists())
		{
			String md5Local = FileUtil.getFileMd5(updateFilePath).toLowerCase();
			String md5Response = getMd5FromResponse(localResult).toLowerCase();
			Logger.info(TAG, "md5 本地 " + md5Local);
			Logger.info(TAG, "md5 服务端 " + md5Response);
			// 判断md5
			if (md5Local.equals(md5Response))
			{
				valid = true;
			}
			else
			{
				deleteLocalFile(updateFilePath);
			}
		}

		return valid;
	}

	/**
	 * 启动下载
	 */
	private void startDownload(int option, String md5)
	{
		// The row is made unclickable so a second tap cannot start another download; the returned
		// task is kept in the shared update session.
		horizontalLayout.setClickable(false);
		checkUpdateHint.setText(R.string.downloading);
		AppMain.getInstance().updateSession.downloadTask = AppMain.getInstance().updateManager.download(downloadUrl, updateFilePath, downloadNetworkFlags, option, md5, null);
	}

	/**
	 * Compares the expected MD5 from the parsed response with the MD5 of updateFilePath; on
	 * mismatch it clears the ready flag, shows the failure text and deletes the file at the given
	 * path.
	 */
	private void verifyDownloadedFile(String filePath)
	{
		Logger.debug(TAG,
				"newVersionMD5 " + newVersionMd5.toLowerCase() + " getLocalUpdateFileMd5()"
						+ FileUtil.getFileMd5(updateFilePath).toLowerCase());

		if (!newVersionMd5.toLowerCase().equals(FileUtil.getFileMd5(updateFilePath).toLowerCase()))
		{
			updateReadyToInstall = false;
			Logger.debug(TAG, "MD5 is not same");
			showDownloadFailed();
			if (FileUtil.exists(filePath))
			{
				FileUtil.delete(filePath);
			}
		}
		else
		{
			checkUpdateHint.setText(R.string.downloadsuccess);
		}
	}

	final void showDownloadFailed()
	{
		checkUpdateHint.setText(R.string.downloadfailed);
	}

	private void initUpdateState()
	{
		checkUpdateHint = (TextView) findViewById(R.id.checkupdatehint);
		checkUpdateHint.setText(R.string.setting_checkupdate_hint);
		updateAvailable = false;

		updateState = 0;

		// Only the first storage entry is used; e.g. a root of /sdcard/box gives
		// /sdcard/box/download/update.apk.
		List<EncryptFile> files = EncryptFileManager.getInstance(this).getStorageList();
		if (files.size() > 0)
		{
			File directory = new File(files.get(0).getRootDir().toString() + "/download");
			updateFilePath = directory.getAbsolutePath() + "/" + updateFilePath;
			// A directory that exists but cannot be written leaves canWriteUpdateDir false, so
			// refreshUpdateStatus never checks or downloads.
			if (directory.canWrite())
			{
				Logger.debug(TAG, "devx download UpdateInit" + updateFilePath);

				canWriteUpdateDir = true;
			}
		}
		else
		{
			canWriteUpdateDir = false;
		}

		// 清除升级信息
		clearNewVersionInfo();
	}

	private ImageView newIconView = null;
	private ImageView newIconView2 = null;

	/**
	 * Looks both icons up again on each call and always shows or hides them together.
	 */
	private void setNewIconVisible(boolean show)
	{
		ImageView newIconView = (ImageView) findViewById(R.id.new_i);
		ImageView newIconView2 = (ImageView) findViewById(R.id.new_i2);

		newIconView.setVisibility(show ? View.VISIBLE : View.GONE);
		newIconView2.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	private CheckBox antiUninstallSwitch = null;

	private CheckBox blankDoorSwitch = null;

	private void initAntiUninstallSwitch()
	{
		antiUninstallSwitch = (CheckBox) findViewById(R.id.antiuninstall_switch);
		LinearLayout ll_antiuninstall = (LinearLayout) findViewById(R.id.anti_ll);
		ll_antiuninstall.setOnClickListener(this);
	}

	// 防卸载开关点击事件
	private void toggleAntiUninstall()
	{
		// Acts on the state before the tap: unchecked enables anti-uninstall, checked disables it
		// and unticks the box at once; after enabling, the box picks up the stored state in the
		// next onResume.
		if (!antiUninstallSwitch.isChecked())
		{
			Logger.info(TAG + " anti_ll click", "开启防卸载");

			LockSettings.getInstance().enableAntiUninstall(this);
		}
		else
		{
			Logger.info(TAG + " anti_ll click", "关闭防卸载");

			LockSettings.getInstance().disableAntiUninstall(this);
			antiUninstallSwitch.setChecked(false);
		}
	}

	private void initBlankDoorSwitch()
	{
		blankDoorSwitch = (CheckBox) findViewById(R.id.blankdoor_switch);
		LinearLayout ll_blankdoor = (LinearLayout) findViewById(R.id.blankdoor_ll);
		ll_blankdoor.setOnClickListener(this);

		// The listener is also told about setChecked calls made from code in this class, not only
		// user taps.
		blankDoorSwitch.setOnCheckedChangeListener(new BlankDoorCheckListener(this));
	}

	/**
	 * Set on each blank-door row tap and cleared after a successful course or in
	 * updateBlankDoorSettings.
	 */
	private boolean iconSchemeChanged = false;

	/**
	 * 根据暗门开关切换图标方案并保存相关设置
	 */

	final void updateBlankDoorSettings()
	{
		// A checked switch applies the calculator icon scheme and an unchecked one the normal
		// scheme; afterwards the entry type and the on flag are saved as strings.
		if (blankDoorSwitch.isChecked())
		{
			if (needCalculatorCourse || !iconSchemeChanged)
			{

			}
			else
			{
				iconSchemeChanged = false;
			}
			LockSettings.getInstance().applyIconScheme(this, R.string.CALCULATE_ICON_SCHEME);
		}
		else
		{
			if (iconSchemeChanged)
			{
				iconSchemeChanged = false;
			}
			LockSettings.getInstance().applyIconScheme(this, R.string.NORMAL_ICON_SCHEME);
		}

		// 持久化相关设置
		LockSettings.getInstance().putValue(this, "APP_ENTRY_TYPE",
				blankDoorSwitch.isChecked() ? "APP_ENTRY_TYPE_CALCULATE" : "APP_ENTRY_TYPE_NORMAL");

		// 是否开启了暗门
		LockSettings.getInstance().putValue(this, "ISBLANKDOORON",
				blankDoorSwitch.isChecked() ? "TRUE" : "FALSE");
	}

	// 修改数字密码
	public void modify_code_OnClick(View v)
	{
		DataReporter.getInstance().report(1030, new Object[]
		{ 1030001, 1 });

		openActivity(SetPatternCodeActivity.class, getClass());
	}

	/**
	 * Runs after onResume, so a pending blank-door enable overrides the switch value that onResume
	 * just read from settings.
	 */
	@Override
	protected void onPostResume()
	{
		super.onPostResume();

		if (pendingCourseSuccess)
		{
			SettingActivity.this.showDialogFragment("SHOWCALCULATORCOURSESUCCESS");
			pendingCourseSuccess = false;
		}

		if (pendingBlankDoorEnable)
		{
			blankDoorSwitch.setChecked(true);

			if (needCalculatorCourse)
			{
				openCalculatorCourse();
				needCalculatorCourse = false;
			}

			pendingBlankDoorEnable = false;
		}

		// The prompt appears only if the device supports anti-uninstall, it is still off and it
		// has not been offered in this process.
		if (LockSettings.getInstance().isAntiUninstallSupported() && !LockSettings.getInstance().isAntiUninstallEnabled(this) && showAntiUninstallDialog)
		{
			SettingActivity.this.showDialogFragment("OPENANTIUNINSTALLDIALOG");

			showAntiUninstallDialog = false;
		}

		// Later resumes, and devices without anti-uninstall support, hide the icons.
		if (isFirstResume && LockSettings.getInstance().isAntiUninstallSupported())
		{
			setNewIconVisible(true);

			isFirstResume = false;
		}
		else
		{
			setNewIconVisible(false);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Request 0 is the calculator course launched by openCalculatorCourse; only result 1
		// counts as success, and any request code other than 0 or 1 throws
		// IllegalArgumentException.
		switch (requestCode)
		{
		case 0:
			switch (resultCode)
			{
			case 1:
				pendingCourseSuccess = true;
				pendingBlankDoorEnable = true;
				iconSchemeChanged = false;

				// Marks first use as done so checkFirstUseBlankDoor no longer asks for the course.
				LockSettings.getInstance().putValue(this, "ISFIRSTUSEBLANKDOOR", "FALSE");
				break;
			default:
				Logger.info(TAG, "onActivityResult is error for wrong resultCode. The request code is "
						+ requestCode);
				break;
			}
			break;
		case 1:
			switch (resultCode)
			{
			case 1:
				pendingBlankDoorEnable = true;
				break;
			default:
				Logger.info(TAG, "onActivityResult is error for wrong resultCode. The request code is "
						+ requestCode);
				break;
			}
			break;
		default:
			throw new IllegalArgumentException(TAG
					+ "onActivityResult is error for wrong requetcode. The request code is "
					+ requestCode);
		}
	}

	// 修改密保问题

	public void modify_sq_OnClick(View v)
	{
		DataReporter.getInstance().report(1030, new Object[]
		{ 1030007, 1 });

		openActivity(SetSecurityQuestionsActivity.class, getClass());
	}

	// 暗门演示入口
	public void blankdoor_show_OnClick(View v)
	{
		Logger.info(TAG + " Debug Setting----", "暗门演示入口");
		openActivity(CalculatorAnimationActivity.class, getClass());

		DataReporter.getInstance().report(1020, new Object[]
		{ 1020004, 1 });
	}

	// 入侵记录入口
	public void intrude_record_ll_OnClick(View v)
	{
		Logger.info(TAG + " Debug Setting----", "入侵记录入口");
		openActivity(IntrusionFragmentActivity.class, getClass());

		DataReporter.getInstance().report(1030, new Object[]
		{ 1030019, 1 });
	}

	// 有新的入侵记录入口
	public void intrude_record_show_OnClick(View v)
	{
		SettingActivity.this.showDialogFragment("INTRUSIONTIP");

		DataReporter.getInstance().report(1030, new Object[]
		{ 1030020, 1 });
	}

	// 有新版本，点击检查更新弹出升级对话框
	public void checkupdate_OnClick(View v)
	{
		// Priority order: a known new version opens the dialog, a verified local apk is installed,
		// a failed download is retried after network and space checks, and otherwise a
		// user-requested check is run.
		DataReporter.getInstance().report(1020, new Object[]
		{ 1020006, 1 });

		if (updateAvailable)
		{
			showUpdateDialog();
		}
		else
		{
			if (updateReadyToInstall)
			{
				// These stored values are only logged; the install always uses updateFilePath.
				String updateTargetPath = LockSettings.getInstance().getValue(this, "UPDATE_APK_PATH");
				String updateIDTarget = LockSettings.getInstance().getValue(this, "NEW_VERSION_ID");
				Logger.debug(TAG, "devx download AutoInstallUtil" + updateIDTarget);
				Logger.info(TAG, "devx download AutoInstallUtil" + updateTargetPath + "initial path is "
						+ updateFilePath);

				UpdateInstaller.setApkPath(updateFilePath);
				UpdateInstaller.install(this);

				// Cleared once the install has been started so the new-version flag is not shown
				// again.
				LockSettings.getInstance().putValue(this, "HAVE_NEW_VERSION", "FALSE");
			}
			else
			{
				if (needDownloadRetry)
				{
					// 判断网络好使不？
					if (isNetworkAvailable())
					{
						// 判断SDCard使劲不？
						if ((long) newVersionSize > StorageUtils.getAvailableSdSize())
						{
							snackBar = new SnackbarBuilder(SettingActivity.this)
									.text(getString(R.string.no_enough_sdsize))
									.color(R.color.sb__snack_bkgnd).duration(Short.valueOf((short) 2000))
									.dismissible(true).show();
						}
						else
						{
							startDownload(1, newVersionMd5);
						}
					}
					else
					{
						// Offline, the retry state is kept so a later tap takes this branch again.
						checkUpdateHint.setText(R.string.downloadfailed);
						updateAvailable = false;
						needDownloadRetry = true;
					}

				}
				else
				{
					showNoNewVersionToast = true;
					recheckUpdate();
				}
			}
		}
	}

	private void recheckUpdate()
	{
		// 判断更新,
		refreshUpdateStatus();
	}

	// 意见反馈
	public void feedback_OnClick(View v)
	{
		openActivity(FeedbackActivity.class, getClass());
	}

	// 关于我们
	public void aboutus_OnClick(View v)
	{
		DataReporter.getInstance().report(1020, new Object[]
		{ 1020002, 1 });

		openActivity(AboutUsActivity.class, getClass());
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Keeps the switches in step with stored settings; a changed blank-door value also fires
		// its checked-change listener.
		antiUninstallSwitch.setChecked(LockSettings.getInstance().isAntiUninstallEnabled(this));
		blankDoorSwitch.setChecked(LockSettings.getInstance().isBlankDoorEnabled(this));

		refreshModifySqText();
	}

	private void openCalculatorCourse()
	{
		// Request code 0 matches the course case in onActivityResult.
		openActivityForResult(CalculatorCourseActivity.class, getClass(), 0);
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		LockSettings.getInstance().handleBack(this);
	}

	// 返回按钮
	public void imageView3_OnClick(View v)
	{
		onBackPressed();
	}

	// 无用的方法
	public void imageView4_OnClick(View v)
	{
	}

	// 无用的方法
	public void imageView5_OnClick(View v)
	{
	}

	public void showUpdateDialog()
	{
		// Other dialogs are closed first; the returned fragment is kept so the OK and cancel
		// buttons can dismiss it.
		getDialogHelper().dismissDialogs();
		updateDialog = showDialogFragment("UPDATEDIALOG");
	}

	UpdateDialogFragment updateDialog;

	/**
	 * Resets the same four keys that parseUpdateResponse writes, so a stale version is not shown.
	 */
	public void clearNewVersionInfo()
	{
		LockSettings.getInstance().putValue(this, "HAVE_NEW_VERSION", "FALSE");
		LockSettings.getInstance().putValue(this, "NEW_VERSION_ID", "");
		LockSettings.getInstance().putValue(this, "NEW_VERSION_DESC", "");
		LockSettings.getInstance().putValue(this, "NEW_VERSION_SIZE", "0");
	}

	/**
	 * Returns "h" only when "s" equals "1"; a missing key or malformed text is caught and also
	 * yields an empty string, and the parsed object replaces jsonResponse.
	 */
	public String getMd5FromResponse(String jsonStr)
	{
		try
		{
			jsonResponse = new JSONObject(jsonStr);

			if (jsonResponse.getString("s").equals("1"))
			{
				return jsonResponse.getString("h");
			}
			else
			{
				return "";
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Reads the update fields from the response, e.g. "v":"1.4" becomes "V1.4", and "sz" is parsed
	 * as a double; any JSON or number error is caught and only printed.
	 */
	public void parseUpdateResponse(String jsonStr)
	{
		try
		{
			jsonResponse = new JSONObject(jsonStr);

			if (jsonResponse.getString("s").equals("1"))
			{
				downloadUrl = jsonResponse.getString("u");
				// 如果版本号是这样的， 1.4，需要改为"V1.4"V+版本号
				newVersionId = "V" + jsonResponse.getString("v");
				newVersionDesc = jsonResponse.getString("d");
				newVersionSize = Double.parseDouble(jsonResponse.getString("sz"));
				newVersionMd5 = jsonResponse.getString("h");
				// 持久化

				LockSettings.getInstance().putValue(this, "HAVE_NEW_VERSION", "TRUE");
				LockSettings.getInstance().putValue(this, "NEW_VERSION_ID", newVersionId);
				LockSettings.getInstance().putValue(this, "NEW_VERSION_DESC", newVersionDesc);
				LockSettings.getInstance().putValue(this, "NEW_VERSION_SIZE", newVersionSize + "");

				checkUpdateHint.setText(getString(R.string.hasnewversion));

				updateAvailable = true;
				// State 1 makes the next refreshUpdateStatus download instead of checking again.
				updateState = 1;
				DataReporter.getInstance().report(1020, new Object[]
				{ 1020003, 1 });

				Logger.debug(TAG, "1020003 : 1");
			}
			else
			{
				if (showNoNewVersionToast)
				{
					snackBar = new SnackbarBuilder(SettingActivity.this)
							.text(getString(R.string.nonewversion)).color(R.color.sb__snack_bkgnd)
							.duration(Short.valueOf((short) 2000)).dismissible(true).show();
					showNoNewVersionToast = false;
				}
				DataReporter.getInstance().report(1020, new Object[]
				{ 1020003, 0 });
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v)
	{
		// Dispatches the two settings rows and the update dialog's buttons by view id.
		switch (v.getId())
		{
		case R.id.anti_ll:
			toggleAntiUninstall();
			break;

		case R.id.blankdoor_ll:
			onBlankDoorToggled();
			break;

		case R.id.dialog_ok:
			updateDialog.dismissDialog();
			Logger.debug(TAG, "newVersionSize is: " + newVersionSize + "; SDCard Size: "
					+ StorageUtils.getAvailableSdSize());
			// Free space is checked before the network; with both fine, refreshUpdateStatus starts
			// the download because parseUpdateResponse left updateState at 1.
			if ((long) newVersionSize > StorageUtils.getAvailableSdSize())
			{
				snackBar = new SnackbarBuilder(SettingActivity.this)
						.text(getString(R.string.no_enough_sdsize)).color(R.color.sb__snack_bkgnd)
						.duration(Short.valueOf((short) 2000)).dismissible(true).show();
			}
			else
			{
				if (!isNetworkAvailable())
				{
					checkUpdateHint.setText(R.string.downloadfailed);
					updateAvailable = false;
					needDownloadRetry = true;
				}
				else
				{
					refreshUpdateStatus();
					horizontalLayout.setClickable(false);

					snackBar = new SnackbarBuilder(SettingActivity.this)
							.text(getString(R.string.begin_download)).color(R.color.sb__snack_bkgnd)
							.duration(Short.valueOf((short) 2000)).dismissible(true).show();
				}
			}
			break;
		case R.id.dialog_cancel:
			updateDialog.dismissDialog();
			break;
		}
	}

	/**
	 * Decides using the state before the tap. Enabling on first use sets needCalculatorCourse;
	 * without a digit code a dialog is shown and the switch stays off; with a course due the
	 * course opens and the switch is turned on later in onPostResume; otherwise the switch flips
	 * at once. The reported value is the switch state after this handling, so a deferred enable
	 * reports 0.
	 */
	private void onBlankDoorToggled()
	{
		iconSchemeChanged = true;

		if (!blankDoorSwitch.isChecked())
		{
			checkFirstUseBlankDoor();

			if (!LockSettings.getInstance().hasDigitCode())
			{
				SettingActivity.this.showDialogFragment("SETDIGITCODEDIALOG");
			}
			else
			{
				if (needCalculatorCourse)
				{
					openCalculatorCourse();
					needCalculatorCourse = false;
				}
				else
				{
					blankDoorSwitch.setChecked(!blankDoorSwitch.isChecked());
				}
			}
			Logger.info(TAG + " blankdoor_ll click", "开启暗门");
		}
		else
		{
			blankDoorSwitch.setChecked(!blankDoorSwitch.isChecked());
			Logger.info(TAG + " blankdoor_ll click", "关闭暗门");
		}

		DataReporter.getInstance().report(1020, new Object[]
		{ 1020005, blankDoorSwitch.isChecked() ? 1 : 0 });
	}

	private void checkFirstUseBlankDoor()
	{
		// Both an unset (empty) value and "TRUE" count as first use.
		if (LockSettings.getInstance().getValue(this, "ISFIRSTUSEBLANKDOOR").equals("")
				|| LockSettings.getInstance().getValue(this, "ISFIRSTUSEBLANKDOOR")
						.equals("TRUE"))
		{
			needCalculatorCourse = true;
		}
	}

	/**
	 * Returns false when the file is missing or cannot be deleted.
	 */
	private boolean deleteLocalFile(String filename)
	{
		File file = new File(filename);
		if (file.exists())
		{
			return file.delete();
		}
		return false;
	}

	/**
	 * Return whether the network is active
	 * 
	 * @return true if network is available else returns false
	 */
	public boolean isNetworkAvailable()
	{
		ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		// A network that is still connecting counts as available.
		if (info != null)
		{
			if (info.isConnectedOrConnecting())
			{
				return true;
			}
		}
		return false;
	}

	public int getNetworkType()
	{
		ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		// Returns 1 for Wi-Fi, 2 for mobile and 0 for no network or any other type;
		// refreshUpdateStatus only tests for 2.
		int networkType = 0;
		if (info != null)
		{
			int type = info.getType();

			if (type == ConnectivityManager.TYPE_WIFI)
			{
				networkType = 1;
			}
			else if (type == ConnectivityManager.TYPE_MOBILE)
			{
				networkType = 2;
			}
		}
		return networkType;
	}

	@Override
	public void onPause()
	{
		super.onPause();

		// Resetting to 0 means returning to the screen starts a fresh check in onStart instead of
		// resuming a download.
		updateState = 0;
	}

	@Override
	public void onDestroy()
	{
		// The observer is removed before super.onDestroy so the update manager stops calling into
		// this activity.
		AppMain.getInstance().updateManager.unregisterObserver(updateListener);
		super.onDestroy();
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);

		// Stored as "1" or "0"; onRestoreInstanceState compares against "1".
		outState.putString("CANCALLANTIUNINSTALL", (showAntiUninstallDialog ? "1" : "0") + "");
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState)
	{
		super.onRestoreInstanceState(savedInstanceState);

		showAntiUninstallDialog = savedInstanceState.getString("CANCALLANTIUNINSTALL")
				.equals("1");
	}

	/**
	 * 刷新“修改密保问题”按钮上的文字
	 */
	public void refreshModifySqText()
	{
		TextView tvModifySq = (TextView) findViewById(R.id.modify_sq);
		// Runs on every onResume, so returning from the question setup screen updates the label.
		if (AppMain.getInstance().passwordManager.hasSecurityQuestions())
		{
			tvModifySq.setText(R.string.setting_modify_sq);
		}
		else
		{
			tvModifySq.setText(R.string.setting_modify_sq2);
		}
	}
}
