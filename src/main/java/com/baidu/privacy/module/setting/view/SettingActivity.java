/*
 * Settings screen that opens the code, security-question and about pages, toggles device-admin
 * anti-uninstall, and runs the app update flow. Update progress lives in fields. updateState 0
 * means a check is due, and 1 means a version was parsed so the next refreshUpdateState downloads
 * it. hasNewVersion, hasLocalApk and needsRetryDownload choose what a click on the update row
 * does. Checks and downloads go through the shared AppMain updater and updateSession.
 * parseVersionResponse and handleDownloadedApk take in the results, and a DownloadListener
 * registered in onCreate listens to the updater. onCreate must run initUpdateState before onStart,
 * because onStart resets and reruns the check on every start.
 */
package com.baidu.privacy.module.setting.view;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.privacy.R;
import com.baidu.privacy.common.base.BaseActivity;
import com.baidu.privacy.common.thrview.snackbar.Snackbar;
import com.baidu.privacy.common.thrview.snackbar.SnackbarBuilder;
import com.baidu.privacy.component.fragments.TipDialogFragment;
import com.baidu.privacy.controler.AppMain;
import com.baidu.privacy.modal.TaskCallback;
import com.baidu.privacy.modal.encryptfile.EncryptFile;
import com.baidu.privacy.modal.encryptfile.SafeBoxManager;
import com.baidu.privacy.module.authenticate.securityquestion.View.SetSecurityQuestionsActivity;
import com.baidu.privacy.module.authenticate.view.SetPatternCodeActivity;
import com.baidu.privacy.util.ActivityStack;
import com.baidu.privacy.util.ApkInstaller;
import com.baidu.privacy.util.ApkUtils;
import com.baidu.privacy.util.AppSettings;
import com.baidu.privacy.util.Logger;
import com.baidu.privacy.util.StorageUtil;
import com.baidu.security.datareport.DataReporter;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * This is set only by showUpdateDialog. The dialog_ok and dialog_cancel branches of onClick
	 * dismiss it, so they assume the dialog has been shown.
	 */
	TipDialogFragment updateDialog;
    /**
     * Holds the most recently shown snackbar so that onStop can dismiss it.
     */
    Snackbar snackbar;

    public static final String TAG = SettingActivity.class.getSimpleName();

    private JSONObject json;
    private boolean checkingUpdate = false;
    public boolean isVisible = false;
    private String downloadUrl = "";
    /**
     * Starts as a bare file name. initUpdateState prefixes it with the first box's download
     * directory, once per instance.
     */
    private String apkPath = "update.apk";

    TextView checkUpdateHint;
    private String newVersionDesc = "";
    private String newVersionId = "";
    private String newVersionMd5 = "";
    /**
     * Set by refreshUpdateState from getNetworkType: mobile gives one value, and anything else
     * gives the default. It is passed to requestUpgrade as the network argument.
     */
    private int downloadNetType = 0x0002;
    /**
     * While this is false, refreshUpdateState returns before any check or download.
     */
    private boolean canWriteDownloadDir = false;

    /**
     * 0 means check and 1 means download next. onStart (through resetUpdateState) and onPause both
     * set it back to 0.
     */
    private int updateState = 0;//no new version

    /**
     * Parsed from the "sz" field. It is truncated to long before being compared with
     * StorageUtil.getAvailableSize(), so 1234.9 compares as 1234.
     */
    private double newVersionSize = 0;

    boolean hasNewVersion = false;
    boolean hasLocalApk = false;
    boolean needsRetryDownload = false;
    /**
     * Set only by the update-row click that starts a fresh check. A "no new version" result then
     * shows one snackbar and clears the flag.
     */
    boolean manualCheckRequested = false;

    private boolean downloadCanceled = false;
    private TaskCallback updateListener = null;
    private CheckBox antiUninstallSwitch = null;
    /**
     * This is static, so within a process the anti-uninstall dialog is offered once across all
     * instances. It is also saved to instance state and restored from it as "1" or "0".
     */
    private static boolean antiUninstallDialogPending = true;
    /**
     * Static, so the tip is shown as true on only the first qualifying resume in the process.
     */
    private static boolean firstResume = true;

    /**
     * True from onSaveInstanceState until the next onResume. During that time onBackPressed does
     * nothing.
     */
    private boolean stateSaved = false;

    /*******************************************************************************
     * Component lifecycle
     ******************************************************************************/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        // init action bar
        ImageView img = (ImageView) findViewById(R.id.imageView3);
        TextView txt = (TextView) findViewById(R.id.textView21);
        initActionBar(img, R.drawable.topbar_back, txt, R.string.setting_titile);
        horizontalLayout = (LinearLayout) findViewById(R.id.ll_horizontal2);

        // initUpdateState must run here because it looks up checkUpdateHint, which
        // resetUpdateState in onStart writes to.
        initAntiUninstallSwitch();
        initUpdateState();

        registerAppListener();
    }

    /**
     * Any earlier listener is removed before a new DownloadListener is added, so this activity
     * keeps a single listener on the updater. onDestroy removes the last one.
     */
    private void registerAppListener() {
        if (updateListener != null) {
            AppMain.getComponents().updater.removeListener(updateListener);
        }
        updateListener = new DownloadListener(this);
        AppMain.getComponents().updater.addListener(updateListener);
    }

	@Override
    public void onStart() {
        super.onStart();
        // Every start clears the update flags and runs the check again.
        resetUpdateState();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (snackbar != null) {
            snackbar.dismiss();
        }
    }

    /**
     * manualCheckRequested is left as it is, so a click made before the restart can still produce
     * its snackbar.
     */
    private void resetUpdateState() {
        hasLocalApk = false;
        needsRetryDownload = false;
        updateState = 0;
        checkUpdateHint.setText(R.string.setting_checkupdate_hint);
        hasNewVersion = false;
        refreshUpdateState();
    }

    /**
     * With no network it may tell the user there is no new version, then stops. Otherwise it picks
     * the download network type. It continues only if the download directory is writable, then
     * either checks for an update or, when updateState is 1, downloads the parsed version.
     */
    private void refreshUpdateState() {
        if (!isNetworkAvailable()) {
            // no network
            if (updateState == 0 && manualCheckRequested) {
                // This appears only for a user-requested check with nothing parsed yet. The flag
                // is cleared so the message shows once.
                snackbar = new SnackbarBuilder(SettingActivity.this).setText(getString(R.string.nonewversion)).setBackgroundColor(R.color.sb__snack_bkgnd).setDuration((short) 2000).setShowAnimation(true).show();
                manualCheckRequested = false;
            }
            return;
        }

        if (getNetworkType() == 2) {// mobile
            downloadNetType = 4094;
        } else {
            downloadNetType = 2;
        }

        if (!canWriteDownloadDir) {
            return;
        }

        if (updateState == 0) {
            // getResult(1) returns a cached response, if there is one. When the APK already on
            // disk matches its MD5, no new check is made.
            final String resp = AppMain.getComponents().updater.getResult(1);
            if (resp != null && verifyLocalApk(resp)) {
                // local apk verified
                hasLocalApk = true;
                checkUpdateHint.setText(R.string.hasnewversionlocal);
            } else {
                // The callback is stored in the shared session first, because the next line reads
                // it as the argument to checkUpgrade.
                registerDownloadCallback();
                AppMain.getComponents().updater.checkUpgrade(1, AppMain.getComponents().updateSession.checkCallback);
            }
        } else if (updateState == 1) {
            // A version has been parsed, so the download uses its MD5 from the "h" field.
            startDownload(1, newVersionMd5);
        }
    }


    /**
     * Replaces the shared session's check callback with one bound to this activity instance.
     */
    private void registerDownloadCallback() {
        AppMain.getComponents().updateSession.checkCallback = new UpdateCheckListener(this);
    }

    /**
     * Returns true only when the file at apkPath exists and its lowercased MD5 equals the
     * response's "h" field. On a mismatch the file is deleted. If parseRemoteMd5 fails, the
     * comparison is made against an empty string.
     */
    boolean verifyLocalApk(String resp) {
        final File downloadedApk = new File(apkPath);
        Logger.debug(TAG, downloadedApk.getName() + " exist? " + downloadedApk.exists());

        if(downloadedApk.exists()){
            final String localMd5 = ApkUtils.getMd5(apkPath).toLowerCase();
            final String serverMd5 = parseRemoteMd5(resp).toLowerCase();
            Logger.verbose(TAG, "md5 本地 " + localMd5);
            Logger.verbose(TAG, "md5 服务端 "+ serverMd5);
            if(localMd5.equals(serverMd5)){
                return true;
            }
            deleteLocalFile(apkPath);
        }
        return false;
    }

    /**
     * Disabling the update row stops further clicks from reaching checkupdate_OnClick. The
     * returned task is kept in the shared updateSession.
     */
    private void startDownload(int type, String fileMd5) {
    	
        horizontalLayout.setClickable(false);
        checkUpdateHint.setText(R.string.downloading);
        AppMain.getComponents().updateSession.downloadTask = AppMain.getComponents().updater.requestUpgrade(
                downloadUrl, //url
                apkPath, //local path
                downloadNetType, //network
                type,
                fileMd5, //md5
                null
        );
    }
    
    /**
     * The clickable update row. startDownload and the dialog_ok branch disable it.
     */
    LinearLayout horizontalLayout;

    /**
     * Hashes the file at apkPath and compares it, lowercased, with newVersionMd5. On a mismatch it
     * clears hasLocalApk, shows the failure text and deletes the file named by downloadedFile. On
     * a match it only shows success.
     */
    void handleDownloadedApk(String downloadedFile) {
        final String fileMd5 = ApkUtils.getMd5(apkPath).toLowerCase();
        Logger.debug(TAG, "newVersionMD5 " + newVersionMd5.toLowerCase() + " getFileMD5()" + fileMd5);
        if (!newVersionMd5.toLowerCase().equals(fileMd5)) {
            hasLocalApk = false;
            Logger.debug(TAG, "MD5 is not same");
            showDownloadFailed();
            if(ApkUtils.exists(downloadedFile)){
            	ApkUtils.delete(downloadedFile);
            }
        } else {
            checkUpdateHint.setText(R.string.downloadsuccess);
        }
    }

    final void showDownloadFailed() {
        checkUpdateHint.setText(R.string.downloadfailed);
    }

    /**
     * Resets the hint and flags, and derives the APK path from the first safe box. For a box root
     * R the path becomes R/download/update.apk. canWriteDownloadDir is set only if that directory
     * is writable.
     */
    private void initUpdateState() {
        // init controls
        checkUpdateHint = (TextView) SettingActivity.this.findViewById(R.id.checkupdatehint);
        checkUpdateHint.setText(R.string.setting_checkupdate_hint);
        hasNewVersion = false;
        updateState = 0;
        final List<EncryptFile> safeBox = SafeBoxManager.getInstance(this).getBoxes();
        // With no boxes, apkPath stays relative and updates stay disabled.
        if (safeBox.size() > 0) {
            final File downloadDir = new File(safeBox.get(0).getRootPath().toString() + "/download");
            apkPath = downloadDir.getAbsolutePath() + "/" + apkPath;
            if (downloadDir.canWrite()) {
                Logger.debug(TAG, "xyz download UpdateInit"+apkPath);
                canWriteDownloadDir = true;
            }
        } else {
        	canWriteDownloadDir = false;
        }

        // Every creation wipes the persisted new-version settings, so stale version info is never
        // carried over.
        clearNewVersion();
    }

    private void updateAntiUninstallTip(boolean isShow) {
    }

    /**
     * Only the row gets the click listener. The checkbox's checked state is synced from the
     * device-admin state in onResume.
     */
    private void initAntiUninstallSwitch() {
        antiUninstallSwitch = (CheckBox) findViewById(R.id.antiuninstall_switch);
        LinearLayout ll = (LinearLayout) findViewById(R.id.anti_ll);
        ll.setOnClickListener(this);
    }

    /**
     * Reads the checkbox before any change. Unchecked requests device admin and leaves the box for
     * onResume to update. Checked removes admin and unchecks the box at once.
     */
    private void toggleAntiUninstall() {
        if (!antiUninstallSwitch.isChecked()) {
            Logger.verbose(TAG + " anti_ll click", "开启防卸载");
            AppSettings.getInstance().requestDeviceAdmin(this);
        } else {
            Logger.verbose(TAG + " anti_ll click", "关闭防卸载");
            AppSettings.getInstance().removeDeviceAdmin(this);
            antiUninstallSwitch.setChecked(false);
        }
    }

    public void modify_code_OnClick(View v) {
        DataReporter.getInstance().report(1030, new Object[]{1030001, 1});
        navigateTo(SetPatternCodeActivity.class, getClass());
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Offers the anti-uninstall dialog on a second use while device admin is off, and only
        // while the static pending flag is still set.
        if (AppSettings.getInstance().isSecondUse()
                && !AppSettings.getInstance().isDeviceAdminActive(this)
                && antiUninstallDialogPending) {
            showDialog("OPENANTIUNINSTALLDIALOG");
            antiUninstallDialogPending = false;
        }
        if (firstResume && AppSettings.getInstance().isSecondUse()) {
            updateAntiUninstallTip(true);
            firstResume = false;
        } else {
            updateAntiUninstallTip(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void modify_sq_OnClick(View v) {
        DataReporter.getInstance().report(1030, new Object[]{1030007, 1});
        navigateTo(SetSecurityQuestionsActivity.class, getClass());
    }

    //检查更新
    public void checkupdate_OnClick(View v) {
        DataReporter.getInstance().report(1020, new Object[]{1020006, 1});
    	// The order of the checks sets the priority: show a known new version, then install a
    	// verified local APK, then retry a failed download, otherwise start a manual check.
    	if (hasNewVersion) {
    		this.showUpdateDialog();
    	} else if (hasLocalApk) {
            final String localPath = AppSettings.getInstance().getSetting(this, "UPDATE_APK_PATH");
            Logger.debug(TAG, "xyz download AutoInstallUtil" + AppSettings.getInstance().getSetting(this, "NEW_VERSION_ID"));
             Logger.verbose(TAG, "xyz download AutoInstallUtil" + localPath+"initial path is "+apkPath);
            // Installs from apkPath and marks HAVE_NEW_VERSION false in settings.
            ApkInstaller.setApkPath(apkPath);
            ApkInstaller.install(this);
        	AppSettings.getInstance().saveSetting(this, "HAVE_NEW_VERSION", "FALSE");
        } else if (needsRetryDownload) {
            // Offline, the retry flag stays set so the next click tries again. Too little free
            // space shows a snackbar. Otherwise the parsed version is downloaded.
            if (!isNetworkAvailable()) {
                checkUpdateHint.setText(R.string.downloadfailed);
                hasNewVersion = false;
                needsRetryDownload = true;
            } else if ((long) newVersionSize > StorageUtil.getAvailableSize()) {  // 检测sd卡可用容量
                snackbar = new SnackbarBuilder(SettingActivity.this).setText(getString(R.string.no_enough_sdsize)).setBackgroundColor(R.color.sb__snack_bkgnd).setDuration((short) 2000).setShowAnimation(true).show();
            } else {
                startDownload(1, newVersionMd5);
            }
    	} else {
            // Marks the check as user-requested, so a "no new version" result is reported with a
            // snackbar.
            manualCheckRequested = true;
    		recheckUpdate();
    	}
        
    }

    private void recheckUpdate() {	
        refreshUpdateState();
    }

    //关于隐私保险箱
    public void aboutus_OnClick(View v) {
        DataReporter.getInstance().report(1020, new Object[]{1020002, 1});
        navigateTo(AboutUsActivity.class, getClass());
    }

    @Override
    public void onResume() {
        // Cleared before super.onResume so that back presses work again once the screen is
        // resumed.
        stateSaved = false;
        super.onResume();
        // Shows the real device-admin state, which is how the outcome of requestDeviceAdmin
        // reaches the checkbox.
        antiUninstallSwitch.setChecked(AppSettings.getInstance().isDeviceAdminActive(this));
        refreshSecurityQuestionText();
    }

	/**
	 * The persistable overload also sets stateSaved, as the one-argument overload below does.
	 */
	@Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        stateSaved = true;
        super.onSaveInstanceState(outState, outPersistentState);
    }

    @Override
    public void onBackPressed() {
        // While state is saved, back is swallowed and the use count is not incremented.
        if (stateSaved) {
            // do nothing
            return;
        }
        super.onBackPressed();
        AppSettings.getInstance().incrementUseCount(this);
    }

    public void imageView3_OnClick(View v) {
        onBackPressed();
    }

    public void imageView4_OnClick(View v) {
    }

    public void imageView5_OnClick(View v) {
    }

    /*******************************************************************************
     * Biz methods
     ******************************************************************************/

    public void showUpdateDialog() {
        // Other dialogs are dismissed first. The returned fragment is kept for onClick to dismiss.
        dismissDialogs();
        updateDialog = showDialog("UPDATEDIALOG");
    }


    /**
     * Resets the four persisted new-version keys to "no version" values: FALSE, empty id and
     * description, and size 0.
     */
    public void clearNewVersion() {
        AppSettings.getInstance().saveSetting(this, "HAVE_NEW_VERSION", "FALSE");
        AppSettings.getInstance().saveSetting(this, "NEW_VERSION_ID", "");
        AppSettings.getInstance().saveSetting(this, "NEW_VERSION_DESC", "");
        AppSettings.getInstance().saveSetting(this, "NEW_VERSION_SIZE", String.valueOf(0));
    }

    /**
     * Returns the "h" field when "s" equals "1", and an empty string otherwise or on any parse
     * error. As a side effect it overwrites the json field.
     */
    public String parseRemoteMd5(String json_str) {

        try {
            json = new JSONObject(json_str);

            if (json.getString("s").equals("1")) {
                return json.getString("h");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * When "s" equals "1", it stores the URL, id, description, size and MD5, persists them, and
     * moves updateState to 1. Otherwise it reports that there is no version and may show a
     * snackbar. Errors are printed and swallowed.
     */
    public void parseVersionResponse(String json_str) {
        try {
            json = new JSONObject(json_str);

            if (json.getString("s").equals("1")) { //server正常返回
                downloadUrl = json.getString("u");
                // For example, a "v" of 3.2 gives the id V3.2.
                newVersionId = "V" + json.getString("v");
                newVersionDesc = json.getString("d");
                // A non-numeric "sz" throws here and lands in the catch. The fields set above keep
                // their new values, and nothing is saved to settings.
                newVersionSize = Double.parseDouble(json.getString("sz"));
                newVersionMd5 = json.getString("h");

                AppSettings.getInstance().saveSetting(this, "HAVE_NEW_VERSION", "TRUE");
                AppSettings.getInstance().saveSetting(this, "NEW_VERSION_ID", newVersionId);
                AppSettings.getInstance().saveSetting(this, "NEW_VERSION_DESC", newVersionDesc);
                AppSettings.getInstance().saveSetting(this, "NEW_VERSION_SIZE", newVersionSize + "");

                checkUpdateHint.setText(getString(R.string.hasnewversion));
                hasNewVersion = true;
                // The next refreshUpdateState, such as the one from the dialog's OK button, starts
                // the download.
                updateState = 1;
                //上报开始
                DataReporter.getInstance().report(1020, new Object[]{1020003, 1});
                Logger.debug(TAG, "1020003 : 1");
                //上报完毕

            } else {  // 无新版本
                if (manualCheckRequested) {
                    // The snackbar is shown only while the activity's recorded state is RESUME.
                    // The flag is cleared either way.
                    if (ActivityStack.getInstance().getActivityState(SettingActivity.class) == "RESUME") {
                        snackbar = new SnackbarBuilder(SettingActivity.this).setText(getString(R.string.nonewversion)).setBackgroundColor(R.color.sb__snack_bkgnd).setDuration((short) 2000).setShowAnimation(true).show();
                    }
                    manualCheckRequested = false;
                }

                //上报开始
                DataReporter.getInstance().report(1020, new Object[]{1020003, 0});
                //上报完毕
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.anti_ll:
                toggleAntiUninstall();
                break;
            // Storage is checked before network, so too little space wins even when offline. When
            // both pass, refreshUpdateState downloads if updateState is still 1.
            case R.id.dialog_ok:
                updateDialog.dismiss();
                Logger.debug(TAG, "newVersionSize is: " + newVersionSize + "; SDCard Size: " +StorageUtil.getAvailableSize());
                if ((long) newVersionSize > StorageUtil.getAvailableSize()) {  // 检测sd卡可用容量
                    snackbar = new SnackbarBuilder(SettingActivity.this).setText(getString(R.string.no_enough_sdsize)).setBackgroundColor(R.color.sb__snack_bkgnd).setDuration((short) 2000).setShowAnimation(true).show();
                } else if (!isNetworkAvailable()) {
                    // Sets the retry flag so the next update-row click takes the retry branch.
                    checkUpdateHint.setText(R.string.downloadfailed);
                    hasNewVersion = false;
                    needsRetryDownload = true;
                } else {
                    refreshUpdateState();
                    horizontalLayout.setClickable(false);
                    snackbar = new SnackbarBuilder(SettingActivity.this).setText(getString(R.string.begin_download)).setBackgroundColor(R.color.sb__snack_bkgnd).setDuration((short) 2000).setShowAnimation(true).show();
                }
                break;
            case R.id.dialog_cancel:
                updateDialog.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Returns false when the file is absent or the delete fails.
     */
    private boolean deleteLocalFile(String downloadedFile) {
        final File file = new File(downloadedFile);
        if (file.exists()) {
            return file.delete();
        }
        return false;
    }

    public boolean isNetworkAvailable() {
        final ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo ni = cm.getActiveNetworkInfo();
        // A network that is still connecting counts as available.
        return ni != null && ni.isConnectedOrConnecting();
    }

    /**
     * Returns 2 for mobile and 1 for Wi-Fi. Any other type, or no active network, gives 0.
     */
    public int getNetworkType() {
        int netType = 0;
        final ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo info = cm.getActiveNetworkInfo();
        if (info != null) {
            final int nType = info.getType();
            if (nType == ConnectivityManager.TYPE_MOBILE) {
                netType = 2;
            } else if (nType == ConnectivityManager.TYPE_WIFI) {
                netType = 1;
            }
        }
        return netType;
    }

    /**
     * updateState is reset to 0 on pause, so a pending download is not resumed by a later refresh
     * without a new check.
     */
    @Override
    public void onPause() {
        super.onPause();
        // reset update state
        updateState = 0;
    }

    @Override
    public void onDestroy() {
        // The updater listener is removed before teardown, so the shared updater no longer calls
        // back into this destroyed instance.
        AppMain.getComponents().updater.removeListener(updateListener);
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        stateSaved = true;
        super.onSaveInstanceState(outState);
        // The static pending flag is stored as the string "1" or "0".
        outState.putString("CANCALLANTIUNINSTALL", (antiUninstallDialogPending ? 1 : 0) + "");
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the static flag from the saved string. Only "1" restores it as pending.
        antiUninstallDialogPending = savedInstanceState.getString("CANCALLANTIUNINSTALL").equals("1");
    }

    /**
     * Switches the label depending on whether the authenticator already has a security question.
     */
    public void refreshSecurityQuestionText() {
        TextView settingAnswer = (TextView) findViewById(R.id.modify_sq);
        if (AppMain.getComponents().authenticator.hasSecurityQuestion()) {
            settingAnswer.setText(R.string.setting_modify_sq);
        } else {
            settingAnswer.setText(R.string.setting_modify_sq2);
        }
    }
}
