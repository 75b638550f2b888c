/*
 * Runs a two-stage self-update screen, with updateState at 0 while checking for an update and at 1
 * while a found update waits to be downloaded. UpdateDownloader does the work and reports back as
 * Messages, which the MessageDispatcher passes to handleMessage. handleMessage then rewrites the
 * status line, version line, action button and size note for that message type and stage. Both the
 * automatic check in onResume and the action button start work only when a network is up and
 * onCreate could build an APK path. A finished download stores new-version preferences through
 * AppLockController and shows its update dialog.
 */
package com.baidu.privacy.component.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.privacy.R;
import com.baidu.privacy.common.util.AppVersionUtil;
import com.baidu.privacy.common.net.update.UpdateDownloader;
import com.baidu.privacy.handler.MessageCallback;
import com.baidu.privacy.handler.MessageDispatcher;
import com.baidu.privacy.controler.AppLockController;
import com.baidu.privacy.modal.encryptfile.EncryptedFile;
import com.baidu.privacy.modal.encryptfile.EncryptedFileRepository;
import com.baidu.security.datareport.DataReporter;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import org.json.JSONObject;

public class CheckUpdateActivity extends BaseActivity implements MessageCallback {
    /**
     * appId, channelId, updateType and defaultNote are passed unchanged to every checkUpdate call.
     */
    private final String appId = "52";
    private final String channelId = "302";
    private final int updateType = 1;
    private final String defaultNote = "";
    private final String placeholder = null;
    private String downloadUrl = "";
    /**
     * A bare file name at first; onCreate prefixes it with the directory of the first encrypted
     * file when one exists, and download() is given the result.
     */
    private String apkFileName = "update.apk";
    private String versionDesc = "";
    private String versionId = "";
    /**
     * Passed to download(): 4094 when the active network is mobile and 2 otherwise. In a
     * successful check, 4094 also makes the package size note visible.
     */
    private int networkType = 2;
    private JSONObject updateInfo;
    /**
     * Set in onCreate: it is false when the encrypted-file repository is empty, which stops both
     * the automatic check in onResume and the button's check or download.
     */
    private boolean hasApkFile = true;

    private TextView statusText;
    private TextView versionText;
    private Button actionButton;
    private TextView sizeText;
    /**
     * 0 in the check stage and 1 in the download stage; handleMessage changes it only at the end
     * of the success branch.
     */
    private int updateState = 0;
    /**
     * These codes select the handleMessage branches; lastMessageWhat keeps the latest one so
     * onDestroy can tell whether the last report was progress (2).
     */
    private final int msgStart = 1;
    private final int msgProgress = 2;
    private final int msgError = 3;
    private final int msgFail = 4;
    private final int msgSuccess = 5;
    private int lastMessageWhat;
    private boolean downloadFailed = false;

    /**
     * Created with this activity as its MessageCallback, so messages posted to it reach
     * handleMessage.
     */
    MessageDispatcher handler = new MessageDispatcher(this);

    @Override
    public void handleMessage(Message msg) {
        // Saved for onDestroy, which cancels the downloader unless the last message was a progress
        // update.
        lastMessageWhat = msg.what;
        switch (msg.what) {
            case msgStart:
                if (updateState == 1) {
                    statusText.setText("开始下载...");
                    versionText.setText("V" + AppVersionUtil.getVersionName(getApplicationContext()));                    } else {
                    statusText.setText("开始检查更新...");
                    versionText.setText("V" + AppVersionUtil.getVersionName(getApplicationContext()));                    }
                break;
            case msgProgress:
                // Progress messages carry a DownloadProgress. Its percent is shown only in the
                // download stage, while the check stage just shows the checking text.
                DownloadProgress downloadProgress = (DownloadProgress) msg.obj;
                if (updateState == 1) {
                    versionText.setText("正在下载" + downloadProgress.percent + "%");
                } else {
                    statusText.setText("正在检查更新…");
                    versionText.setText("V" + AppVersionUtil.getVersionName(getApplicationContext()));
                }
                break;
            case msgError:
                UpdateResponse errResponse = (UpdateResponse) msg.obj;
                // Only an error whose body is exactly the net-type-not-fitted string resets the
                // screen for a retry, with text for the current stage. Any other error, including
                // a null body, cancels the downloader and leaves the screen as it was. Both paths
                // send the same report.
                if (errResponse.body != null && errResponse.body.equals("Canceld because NetType is not fitted")) {
                    if (updateState == 0) {
                        statusText.setText("更新失败请检查网络");
                        versionText.setText("V" + AppVersionUtil.getVersionName(getApplicationContext()));                        } else {
                        statusText.setText("下载失败请检查网络");
                        versionText.setText("V" + AppVersionUtil.getVersionName(getApplicationContext()));                        }
                    actionButton.setText("重试");
                    actionButton.setVisibility(View.VISIBLE);
                    actionButton.setEnabled(true);
                } else {
                    UpdateDownloader.getInstance(this).cancel();
                }
                DataReporter.getInstance().report(1020, 1020003, 3);
                break;
            case msgFail:
                // Failure text depends on the stage, and a download failure also sets
                // downloadFailed. Both stages then offer the retry button.
                if (updateState == 0) {
                    statusText.setText("检查更新失败");
                    versionText.setText("V" + AppVersionUtil.getVersionName(getApplicationContext()));                    } else {
                    statusText.setText("下载更新失败");
                    versionText.setText("V" + AppVersionUtil.getVersionName(getApplicationContext()));                        downloadFailed = true;
                }
                DataReporter.getInstance().report(1020, 1020003, 2);
                actionButton.setText("重试");
                actionButton.setVisibility(View.VISIBLE);
                actionButton.setEnabled(true);
                break;
            case msgSuccess:
                AlertDialog dialog = null;
                // Each branch and the catch assign nextState, and it becomes updateState only
                // after the response is handled. The parse below therefore still sees the stage
                // this message belongs to.
                int nextState;
                if (updateState == 0) {
                    statusText.setText("检查更新成功");
                    versionText.setText("V" + AppVersionUtil.getVersionName(getApplicationContext()));
                    actionButton.setText("立即下载");
                    nextState = 1;
                } else {
                    statusText.setText("下载成功");
                    versionText.setText("V" + AppVersionUtil.getVersionName(getApplicationContext()));
                    downloadFailed = true;
                    AppLockController.getInstance().clearUpdateFile(this);
                    AppLockController.getInstance().savePreference(this, "HAVE_NEW_VERSION",
                        "TRUE");
                    AppLockController.getInstance().savePreference(this, "NEW_VERSION_ID", versionId);
                    AppLockController.getInstance().savePreference(this, "NEW_VERSION_DESC", versionDesc);
                    dialog = AppLockController.getInstance().showUpdateDialog(this);
                    if (dialog != null) {
                        dialog.setOnDismissListener(new DismissListener(this));
                    }
                    nextState = 0;
                }
                UpdateResponse response = (UpdateResponse) msg.obj;
					try {
                    if (updateState == 0) {
                        // In the check stage the body must be JSON with key "s". The value "1"
                        // means an update exists, with URL "u", version "v", size "sz" and
                        // description "d". A missing key, non-JSON body or unparsable size throws
                        // into the catch below.
                        updateInfo = new JSONObject(response.body);
                        if (updateInfo.getString("s").equals("1")) {
                            downloadUrl = updateInfo.getString("u");
                            String versionName = updateInfo.getString("v");
                            DataReporter.getInstance().report(1020, 1020003, 1);
                            statusText.setText("发现新版本V" + versionName);
                            versionText.setText("V" + AppVersionUtil.getVersionName(getApplicationContext()));
                            // The size is divided by 1024 twice and printed with two decimals; for
                            // example, "5242880" shows as "5.00M".
                            double sz = Double.parseDouble(updateInfo.getString("sz"));
                            if (networkType == 4094) {
                                sizeText.setText("您现在处于非WIFI网络，安装包大小" + String.format("%.2f", sz / 1024 / 1024)
                                    + "M");
                                sizeText.setVisibility(View.VISIBLE);
                            } else {
                                sizeText.setVisibility(View.GONE);
                            }
                            versionDesc = updateInfo.getString("d");
                            // The status text set above is replaced by the new version, and the
                            // button, already labelled for download, is shown and enabled.
                            actionButton.setVisibility(View.VISIBLE);
    
                            actionButton.setEnabled(true);
                        } else {
                            // Any "s" other than "1" means there is no newer version: the stored
                            // new-version preferences are cleared and the button is hidden and
                            // disabled.
                            DataReporter.getInstance().report(1020, 1020003, 0);
                            statusText.setText("当前已是最新版本");
                            versionText.setText("V" + AppVersionUtil.getVersionName(getApplicationContext()));
                            actionButton.setVisibility(View.GONE);
                            sizeText.setVisibility(View.GONE);
                            AppLockController.getInstance().savePreference(this, "HAVE_NEW_VERSION",
                                "FALSE");
                            AppLockController.getInstance()
                                .savePreference(this, "NEW_VERSION_ID", "");
                            AppLockController.getInstance().savePreference(this, "NEW_VERSION_DESC", "");
                            actionButton.setVisibility(View.GONE);
                            actionButton.setEnabled(false);
                        }
                    } else {
                        // In the download stage the body is not parsed; the button is only hidden
                        // and disabled.
                        actionButton.setVisibility(View.GONE);
                        actionButton.setEnabled(false);
                    }
					} catch (Exception e) {
                    e.printStackTrace();
						DataReporter.getInstance().report(1020, 1020003, 2);
                    statusText.setText("检查更新失败");
                    versionText.setText("V" + AppVersionUtil.getVersionName(getApplicationContext()));
                    actionButton.setText("重试");
                    actionButton.setVisibility(View.VISIBLE);
                    actionButton.setEnabled(true);
                    sizeText.setVisibility(View.GONE);
                    nextState = 0;
                }
                updateState = nextState;
                break;
        }
    }

    /**
     * Returns true only when the file existed and was removed; a missing file gives false.
     */
    private boolean deleteApkFile(String name) {
        File file = new File(name);
        if (file.exists()) {
            return file.delete();
        }
        return false;
    }

    public void imageView3_OnClick(View v) {
        onBackPressed();
    }

    public void imageView4_OnClick(View view) {
        AppLockController.getInstance().setLockVisible(true);
    }

    public void imageView5_OnClick(View view) {
        AppLockController.getInstance().setLockVisible(true);
    }

    /**
     * The network type is read again on every press. Stage 0 repeats the check, and stage 1
     * downloads from the URL saved by the last successful check. Without a network the stage's
     * network-failure text is shown and the button stays enabled for another try.
     */
    public void Button4_OnClick(View v) {
        if (isNetworkAvailable()) {
            if (getNetworkType() == 2) {
                networkType = 4094;
            } else {
                networkType = 2;
            }
            if (hasApkFile) {
                if (updateState == 1) {
                    statusText.setText("开始下载...");
                    versionText.setText("V" + AppVersionUtil.getVersionName(getApplicationContext()));
                } else {
                    statusText.setText("开始检查更新...");
                    versionText.setText("V" + AppVersionUtil.getVersionName(getApplicationContext()));
                }
                if (updateState == 0) {
                    UpdateDownloader.getInstance(this).checkUpdate(appId, channelId, updateType, defaultNote);
                } else {
                    try {
                        // validates the download URL before starting the download
                        new URL(downloadUrl);
                        UpdateDownloader.getInstance(this).download(downloadUrl, apkFileName, networkType);
                        actionButton.setEnabled(false);
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                        Toast.makeText(this, "下载链接错误，请重试...", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                actionButton.setEnabled(false);
            }
        } else {
            if (updateState == 0) {
                statusText.setText("更新失败请检查网络");
                versionText.setText("V" + AppVersionUtil.getVersionName(getApplicationContext()));                    } else {
                statusText.setText("下载失败请检查网络");
                versionText.setText("V" + AppVersionUtil.getVersionName(getApplicationContext()));                    }
            actionButton.setText("重试");
            actionButton.setVisibility(View.VISIBLE);
            actionButton.setEnabled(true);
        }
    }

    /**
     * True while a connection is still being set up as well as when it is up.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        return info != null && info.isConnectedOrConnecting();
    }

    /**
     * Maps the active network to 2 for mobile, 1 for Wi-Fi, and 0 for any other type or no
     * network; both callers test only for 2.
     */
    public int getNetworkType() {
        int netType = 0;
        ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        if (info != null) {
            int nType = info.getType();
            if (nType == ConnectivityManager.TYPE_MOBILE) {
                netType = 2;
            } else if (nType == ConnectivityManager.TYPE_WIFI) {
                netType = 1;
            } else {
                netType = 0;
            }
        }
        return netType;
    }

    @Override
    public void onBackPressed() {
        // The event is reported and the activity closed through super. Then it is unregistered
        // from the controller, which registerActivity in onResume paired with, and the lock is
        // made visible.
        DataReporter.getInstance().report(1120, 1120006, 1120009);
        super.onBackPressed();
        AppLockController.getInstance().unregisterActivity(this);
        AppLockController.getInstance().setLockVisible(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_update);
        AppLockController.getInstance().setupTopBar((ImageView)findViewById(R.id.imageView3),
            R.drawable.topbar_back, (TextView)findViewById(R.id.textView21), R.string.title_activity_check_update);
        statusText = (TextView) findViewById(R.id.textView13);
        versionText = (TextView) findViewById(R.id.textView14);
        actionButton = (Button) findViewById(R.id.button4);
        sizeText = (TextView) findViewById(R.id.textView23);

        // Starts a version request whose result goes to an UpdateCallback bound to this activity.
        UpdateDownloader.getInstance(this).checkVersion(new UpdateCallback(this), "http://updates.example/update");

        // With at least one encrypted file, the APK path becomes that file's directory plus
        // "/update.apk" and is saved as UPDATE_APK_PATH. Any file already at that path is deleted
        // before a new download.
        List<EncryptedFile> allFiles = EncryptedFileRepository.getInstance(this).getAll();
        if (allFiles.size() > 0) {
            apkFileName = allFiles.get(0).getDirectory().toString() + "/" + apkFileName;
            AppLockController.getInstance().savePreference(this, "UPDATE_APK_PATH", apkFileName);
            hasApkFile = true;
            deleteApkFile(apkFileName);
        } else {
            hasApkFile = false;
        }
        DataReporter.getInstance().report(1120, 1120009, 1120006);
        // HAVE_NEW_VERSION is reset to FALSE each time the screen is created; only a finished
        // download sets it back to TRUE.
        AppLockController.getInstance().savePreference(this, "HAVE_NEW_VERSION", "FALSE");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // If the last message was not a progress update the downloader is cancelled. If it was,
        // the downloader is paused in the check stage or resumed in the download stage, and the
        // status text is set for that stage.
        if (lastMessageWhat != msgProgress) {
            UpdateDownloader.getInstance(this).cancel();
        }
        if (lastMessageWhat == msgProgress) {
            if (updateState == 1) {
                statusText.setText("开始下载...");
                versionText.setText("V" + AppVersionUtil.getVersionName(getApplicationContext()));                    } else {
                statusText.setText("开始检查更新...");
                versionText.setText("V" + AppVersionUtil.getVersionName(getApplicationContext()));                    }
            if (updateState == 0) {
                UpdateDownloader.getInstance(this).pause();
            } else {
                UpdateDownloader.getInstance(this).resume();
            }
        }
    }

    /**
     * Makes the automatic reset and check in onResume happen once for each activity instance.
     */
    private boolean firstResume = true;

    @Override
    public void onPause() {
        super.onPause();
        AppLockController.getInstance().clearState();
    }

    @Override
    public void onResume() {
        super.onResume();
        AppLockController.getInstance().registerActivity(this);
        // Only the first resume resets the screen to the up-to-date state and starts a check,
        // using the same network and APK-path tests as the action button; later resumes leave the
        // current status as it is.
        if (firstResume) {
            firstResume = false;
            statusText.setText("当前已是最新版本");
            versionText.setText("V" + AppVersionUtil.getVersionName(getApplicationContext()));
            actionButton.setVisibility(View.GONE);
            actionButton.setEnabled(false);
            sizeText.setVisibility(View.GONE);
            if (isNetworkAvailable()) {
                if (getNetworkType() == 2) {
                    networkType = 4094;
                } else {
                    networkType = 2;
                }
                if (hasApkFile) {
                    UpdateDownloader.getInstance(this).checkUpdate(appId, channelId, updateType, defaultNote);
                }
            } else {
                if (updateState == 0) {
                    statusText.setText("更新失败请检查网络");
                    versionText.setText("V" + AppVersionUtil.getVersionName(getApplicationContext()));                    } else {
                    statusText.setText("下载失败请检查网络");
                    versionText.setText("V" + AppVersionUtil.getVersionName(getApplicationContext()));                    }
                actionButton.setText("重试");
                actionButton.setVisibility(View.VISIBLE);
                actionButton.setEnabled(true);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

}
