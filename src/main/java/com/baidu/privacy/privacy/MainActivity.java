/*
 * The home screen: three entries (locked apps, images/videos, files) show counts taken from the
 * shared status model. Tapping an entry opens its list when the count is non-zero; otherwise it
 * starts a ScanTask on the shared thread pool, with mode 0, 1 or 2 for the three entries. onCreate
 * binds the views, runs the startup manager, sends startup statistics, registers a content
 * observer and starts the flow controller. The controller then receives the delayed start callback
 * and all back presses. onResume redraws the counts and texts, onPostResume can show the intrusion
 * dialog and runs the guide animation once, and onDestroy reports the session length.
 */
package com.baidu.privacy.privacy;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.privacy.R;
import com.baidu.privacy.component.activity.AppLockMgrActivity;
import com.baidu.privacy.component.activity.BaseActivity;
import com.baidu.privacy.component.activity.FileBrowser;
import com.baidu.privacy.component.activity.FileFragmentActivity;
import com.baidu.privacy.component.activity.IVAFragmentActivity;
import com.baidu.privacy.component.activity.LocalMediaActivity;
import com.baidu.privacy.component.activity.SettingActivity;
import com.baidu.privacy.component.fragments.IntrusionDialogFragment;
import com.baidu.privacy.component.fragments.RootDialogFragment;
import com.baidu.privacy.controler.AppMain;
import com.baidu.privacy.controler.PrivacyFlowController;
import com.baidu.privacy.data.MainActivityStatus;
import com.baidu.privacy.modal.DataReportGate;
import com.baidu.privacy.modal.PrivacyUtils;
import com.baidu.privacy.modal.encryptfile.EncryptFileManager;
import com.baidu.privacy.util.AppUtil;
import com.baidu.privacy.util.DeviceInfo;
import com.baidu.privacy.util.FileUtil;
import com.baidu.privacy.util.LockSettings;
import com.baidu.privacy.util.Logger;
import com.baidu.privacy.view.MainActivityCallback;
import com.baidu.security.datareport.DataReporter;

import java.util.regex.Pattern;

/**
 * 首页
 */
public class MainActivity extends BaseActivity implements View.OnClickListener,
        MainActivityCallback {

    /**
     * dialog tag
     */
    private static String intrusionDialogTag = "intrusiondialog";
    /**
     * Fixed tags passed when each dialog fragment is shown, so the two dialogs use distinct tags.
     */
    private static String rootDialogTag = "haerootdialog";

    /**
     * 标题栏
     */
    private TextView titleText;
    /**
     * 文字显示
     */
    private TextView text1;
    private TextView text2;
    /**
     * 图片
     */
    private ImageView bannerImage;
    /**
     * 应用入口
     */
    private LinearLayout appLayout;
    /**
     * The count text and the cross image are alternatives: updateAppNum keeps exactly one of them
     * visible. The same holds for the iva and file pairs below.
     */
    private TextView appNumText;
    private ImageView appCross;
    /**
     * iva入口
     */
    private LinearLayout ivaLayout;
    private TextView ivaNumText;
    private ImageView ivaCross;
    /**
     * 文件入口
     */
    private LinearLayout fileLayout;
    private TextView fileNumText;
    private ImageView fileCross;
    /**
     * 操作引导
     */
    LinearLayout operationTab;
    /**
     * 隐私等级
     */
    private int privacyLevel;
    /**
     * 入侵Dialog
     */
    private IntrusionDialogFragment intrusionDialog;
    /**
     * root风险Dialog
     */
    private RootDialogFragment rootDialog;
    /**
     * 流程控制器
     */
    private PrivacyFlowController controller;
    /**
     * Holds the snackbar from the latest showNoImageSnackbar call; each call replaces it.
     */
    private Snackbar snackbar;
    /**
     * Registered in onCreate and unregistered in onDestroy, which checks it for null first.
     */
    private FileChangeObserver fileChangeObserver;

    /**
     * Set at the end of reportStartupData; onDestroy subtracts it from the current time to get the
     * session length.
     */
    private long startTime;

    /**
     * MainActivity中与界面状态相关的数据的Model
     */
    MainActivityStatus status = new MainActivityStatus(this, this);

    /**
     * Guards the one-time block in onPostResume: it moves from 0 to 1 on the first resume after
     * LockSettings is ready, so that block runs at most once per activity instance.
     */
    private int resumeCount = 0;

    /**
     * 应用入口,为MainActivityCallback接口实现
     */
    @Override
    public void checkIntrusion() {
        // Does nothing until LockSettings is ready. With zero locked apps, a mode 0 scan runs in
        // the background instead of opening the manager.
        if (LockSettings.getInstance().isReady()) {
            if (status.getAppCount() == 0) {
                new ScanTask(this, 0)
                        .executeOnExecutor(
                                AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                openActivity(AppLockMgrActivity.class, getClass());
            }
        }
    }

    /**
     * iva入口,为MainActivityCallback接口实现
     */
    @Override
    public void checkEncryptFiles() {
        // A non-zero count opens the existing media list. Otherwise a scan (mode 1) runs only when
        // the device has local images or videos. In every other case the snackbar is shown.
        if (status.getIvaCount() != 0) {
            startActivity(new Intent(MainActivity.this, IVAFragmentActivity.class));
            // The transition must be overridden right after startActivity to apply to that launch;
            // the same holds after every startActivity in this class.
            MainActivity.this
                    .overridePendingTransition(R.anim.animation_iva_up, R.anim.animation_main_alpha_less);
        } else {
            if (PrivacyUtils.hasLocalImages(this) || PrivacyUtils.hasLocalVideos(this)) {
                new ScanTask(MainActivity.this,
                        1).executeOnExecutor(
                        AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                showNoImageSnackbar();
            }
        }
    }

    final void openLocalMedia() {
        // Reports event 1080 with sub-code 1080023 and value 1, then opens the local media screen
        // with the same animations as the iva list; openFileBrowser sends value 4 instead.
        DataReporter.getInstance().report(1080,
                new Object[]{1080023, 1});
        startActivity(new Intent(MainActivity.this, LocalMediaActivity.class));
        MainActivity.this
                .overridePendingTransition(R.anim.animation_iva_up, R.anim.animation_main_alpha_less);
    }

    private void showNoImageSnackbar() {
        // The duration is passed boxed as a Short of 2000; show() returns the snackbar, which is
        // kept in the field.
        snackbar = new SnackbarBuilder(this).setText(R.string.no_image)
                .setBackgroundColor(R.color.sb__snack_bkgnd).setDuration(Short.valueOf((short) 2000))
                .setAnimated(true).show();
    }

    /**
     * 文件入口,为MainActivityCallback接口实现
     */
    @Override
    public void checkFiles() {
        // Unlike checkIntrusion there is no readiness check, and unlike checkEncryptFiles there is
        // no content precheck: a zero count always starts a mode 2 scan.
        if (status.getFileCount() != 0) {
            // 有文件
            startActivity(new Intent(MainActivity.this, FileFragmentActivity.class));
            MainActivity.this
                    .overridePendingTransition(R.anim.animation_file_up, R.anim.animation_main_alpha_less);
        } else {
            // 无文件
            new ScanTask(MainActivity.this, 2)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    final void openFileBrowser() {
        DataReporter.getInstance().report(1080,
                new Object[]{1080023, 4});
        startActivity(new Intent(MainActivity.this, FileBrowser.class));
        MainActivity.this
                .overridePendingTransition(R.anim.animation_file_up,
                        R.anim.animation_main_alpha_less);
    }

    /**
     * 打开设置界面
     */
    @Override
    public void openSettings() {
        openActivity(SettingActivity.class, getClass());
        overridePendingTransition(R.anim.animation_enter_right, R.anim.animation_alpha_10);
    }

    /**
     * Handles the buttons of both dialogs. Both intrusion buttons store "nosbintrusion" under
     * HAVESBINTRUSION, so onPostResume no longer finds "havesbintrusion" and won't show the dialog
     * again. Only the ok button also calls status.handleIntrusion. The root dialog's ok button
     * continues into checkIntrusion; cancel only calls a() on the dialog.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_ok:
                LockSettings.getInstance().putString(this, "HAVESBINTRUSION", "nosbintrusion");
                intrusionDialog.a();
                status.handleIntrusion();
                break;
            case R.id.dialog_cancel:
                LockSettings.getInstance().putString(this, "HAVESBINTRUSION", "nosbintrusion");
                intrusionDialog.a();
                break;
            case R.id.dialog_cancel_root:
                rootDialog.a();
                break;
            case R.id.dialog_ok_root:
                rootDialog.a();
                checkIntrusion();
                break;
        }
    }

    /**
     * 显示入侵Dialog
     */
    public void showIntrusionDialog() {
        // The fragment receives the new transaction and its tag only when o() returns false.
        FragmentTransaction ft = f().a();
        intrusionDialog.b(false);
        if (!intrusionDialog.o()) {
            intrusionDialog.a(ft, intrusionDialogTag);
        }
    }

    /**
     * 显示风险Dialog
     */
    public void showRootDialog() {
        FragmentTransaction ft = f().a();
        rootDialog.b(false);
        if (!rootDialog.o()) {
            rootDialog.a(ft, rootDialogTag);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The startup manager is prepared, loaded and refreshed in this order before any view is
        // bound; refresh runs again in onPostResume's one-time block.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mainactivitylayout);
        com.baidu.privacy.privacy.PrivacySafe.StartupManager.getInstance().prepare();
        com.baidu.privacy.privacy.PrivacySafe.StartupManager.getInstance().load();
        com.baidu.privacy.privacy.PrivacySafe.StartupManager.getInstance().refresh();

        titleText = (TextView) findViewById(R.id.textView21);
        text1 = (TextView) findViewById(R.id.mainactivity_text1);
        text2 = (TextView) findViewById(R.id.mainactivity_text2);
        bannerImage = (ImageView) findViewById(R.id.imageView5);
        appLayout = (LinearLayout) findViewById(R.id.app);
        ivaLayout = (LinearLayout) findViewById(R.id.iva);
        fileLayout = (LinearLayout) findViewById(R.id.file);
        appNumText = (TextView) findViewById(R.id.textview_app_num);
        ivaNumText = (TextView) findViewById(R.id.textview_iva_num);
        fileNumText = (TextView) findViewById(R.id.textview_file_num);
        appCross = (ImageView) findViewById(R.id.item1_cross);
        ivaCross = (ImageView) findViewById(R.id.item2_cross);
        fileCross = (ImageView) findViewById(R.id.item3_cross);
        operationTab = (LinearLayout) findViewById(R.id.operation_tab);
        // Both dialogs are created once here; onClick and the show methods use these instances.
        intrusionDialog = IntrusionDialogFragment.newInstance();
        rootDialog = RootDialogFragment.newInstance();

        // The tab stays invisible until the guide animation in onPostResume.
        operationTab.setVisibility(View.INVISIBLE);

        titleText.setText(getResources().getString(R.string.app_name));

        appLayout.setOnClickListener(new AppClickListener(this));
        ivaLayout.setOnClickListener(new IvaClickListener(this));
        fileLayout.setOnClickListener(new FileClickListener(this));
        bannerImage.setOnClickListener(new BannerClickListener(this));

        // Besides sending statistics, this sets startTime and may show the startup guide.
        reportStartupData();

        // With notifyForDescendants false, only changes reported for this exact URI or its
        // ancestors reach the observer; changes to child URIs do not.
        fileChangeObserver = new FileChangeObserver(this, new Handler());
        getContentResolver().registerContentObserver(
                Uri.parse("content://com.baidu.privacy.modal.encryptfile.provider.FileDBProvoider/files"),
                false, fileChangeObserver);

        // 设置流程控制器
        setController(new PatternReadyCallback(this));
        // onStart's delayed task and onBackPressed call the controller without a null check, so it
        // has to be set and started here.
        controller.start();
    }

    public void setController(PrivacyFlowController controller) {
        this.controller = controller;
    }

    /**
     * 弹出相应的dialog
     */
    @Override
    protected void onPostResume() {
        super.onPostResume();
        // The intrusion dialog is shown on every post-resume while the stored flag still reads
        // "havesbintrusion"; onClick changes the flag.
        if (LockSettings.getInstance().isReady()
                && LockSettings.getInstance().getString(this, "HAVESBINTRUSION")
                .equals("havesbintrusion")) {
            showIntrusionDialog();
        }

        // The first resume after LockSettings is ready refreshes the UI manager and startup
        // manager, then starts the guide animation on the operation tab. It passes 1 with
        // GuideShownCallback and the app_iva_file_up integer with GuideHiddenCallback.
        if (LockSettings.getInstance().isReady() && resumeCount == 0) {
            resumeCount++;

            AppMain.getInstance().uiManager.update();
            com.baidu.privacy.privacy.PrivacySafe.StartupManager.getInstance().refresh();
            com.baidu.privacy.privacy.PrivacySafe.GuideManager.getInstance().startAnimation(operationTab, 1,
                    new GuideShownCallback(this));
            com.baidu.privacy.privacy.PrivacySafe.GuideManager.getInstance().endAnimation(operationTab,
                    getResources().getInteger(R.integer.app_iva_file_up),
                    new GuideHiddenCallback(this));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Posting through the title view runs the callback on the UI thread 500 ms after onStart,
        // not during it.
        titleText.postDelayed(new Runnable() {
            public void run() {
                controller.onStartDelayed();
            }
        }, 500);
    }

    @Override
    public void onResume() {
        super.onResume();

        // 刷新数据
        if (LockSettings.getInstance().isReady()) {
            updateAppNum(status.getAppCount());
            updateIvaNum(status.getIvaCount());
            updateFileNum(status.getFileCount());
        }

        refreshTexts();
    }

    @Override
    public void onPause() {
        super.onPause();

        LockSettings.getInstance().markPaused(this);
    }

    /**
     * 上报停留时长
     */
    @Override
    public void onDestroy() {
        // Session length in whole seconds, truncated: a session of 125,700 ms reports 125.
        DataReporter.getInstance().report(1040,
                new Object[]{1040003,
                        (int) ((System.currentTimeMillis() - startTime) / 1000)});

        if (fileChangeObserver != null) {
            getContentResolver().unregisterContentObserver(fileChangeObserver);
        }
        super.onDestroy();
    }

    /**
     * 上报启动统计数据
     */
    private void reportStartupData() {
        // Sends the launch event, then the SDK version and the numeric release version.
        DataReporter.getInstance().report(1040,
                new Object[]{1040001, 1});

        DataReporter.getInstance().report(1010,
                new Object[]{1010001,
                        DeviceInfo.getSdkVersion()});
        String release = DeviceInfo.getReleaseVersion();
        // Every non-digit is removed before parsing: "4.4.2" becomes "442" and is reported as 442.
        String resultRelease = Pattern.compile("[^0-9]")
                .matcher(release)
                .replaceAll("").trim();
        DataReporter.getInstance().report(1010,
                new Object[]{1010002,
                        Integer.valueOf(resultRelease)});
        Logger.debug("dbg", String.valueOf(DeviceInfo.getSdkVersion())
                + resultRelease);


        // Only MEDIA_MOUNTED counts as 1; any other state, including mounted read-only, gives 0.
        int storage = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED) ? 1 : 0;
        // DataReportGate decides whether this event, sub-code and value should be sent; after
        // sending, it is told so through markReported.
        if (DataReportGate.shouldReport(this, 1010L,
                1010005L, storage)) {
            DataReporter.getInstance().report(
                    1010,
                    new Object[]{1010005,
                            storage});
            DataReportGate.markReported(this, 1010L,
                    1010005L, storage);
        }

        // 安全等级
        if (!com.baidu.privacy.privacy.PrivacySafe.PrivacyLevelUtil.isLevelSet(this)) {
            privacyLevel = 0;
        } else if (com.baidu.privacy.privacy.PrivacySafe.PrivacyLevelUtil.isDefaultLevel(this)) {
            privacyLevel = 1;
        } else if (com.baidu.privacy.privacy.PrivacySafe.PrivacyLevelUtil.getLevelCode(this).startsWith("2")) {
            privacyLevel = 2;
        } else if (com.baidu.privacy.privacy.PrivacySafe.PrivacyLevelUtil.getLevelCode(this).startsWith("3")) {
            privacyLevel = 3;
        } else if (com.baidu.privacy.privacy.PrivacySafe.PrivacyLevelUtil.getLevelCode(this).startsWith("4")) {
            privacyLevel = 4;
        } else {
            privacyLevel = 100;
        }
        // The level is reported through the same gate as the storage state.
        if (DataReportGate.shouldReport(this, 1040L,
                1040006L, privacyLevel)) {
            DataReporter.getInstance().report(
                    1040,
                    new Object[]{1040006,
                            privacyLevel});
            DataReportGate.markReported(this, 1040L,
                    1040006L, privacyLevel);
        }
        startTime = System.currentTimeMillis();

        // Shows the startup guide while GuideManager reports it has not been shown for this
        // context.
        if ("release".equals("release")
                && !com.baidu.privacy.privacy.PrivacySafe.GuideManager.getInstance().hasShown(this)) {
            showStartupGuide(this, true);
        }

        // apps_array中按(包名, 路径)成对存放
        String[] appsTemps = getResources().getStringArray(
                R.array.apps_array);
        // Each path from the array is appended to this directory by plain concatenation, so each
        // path needs its own leading separator.
        String filePath = Environment.getExternalStorageDirectory()
                .getPath();
        // Steps through the array two at a time, so the array must have an even length. Pair n
        // (counting from 1) reports sub-code 1150000 + n: i = 0 gives 1150001, and i = 4 gives
        // 1150003.
        for (int i = 0; i < appsTemps.length; i = i + 2) {
            if (AppUtil.isInstalled(this, appsTemps[i])) {
                if (FileUtil.exists(filePath + appsTemps[i + 1])) {
                    DataReporter.getInstance().report(1150,
                            new Object[]{1150000 + i/2 + 1, 1});
                    Logger.debug(TAG, "dev datareport " + (1150000 + i/2 + 1));
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so whether the activity closes is up to the
        // controller.
        controller.onBackPressed();
    }

    /**
     * Any count of zero or below, negatives included, clears the text and shows the cross; a
     * positive count shows the number. updateIvaNum and updateFileNum follow the same rule.
     */
    private void updateAppNum(int i) {
        if (i <= 0) {
            appNumText.setText("");
            appNumText.setVisibility(View.INVISIBLE);
            appCross.setVisibility(View.VISIBLE);
        } else {
            appCross.setVisibility(View.INVISIBLE);
            appNumText.setVisibility(View.VISIBLE);
            appNumText.setText(String.valueOf(i));
        }
    }

    private void updateIvaNum(int i) {
        if (i <= 0) {
            ivaNumText.setText("");
            ivaNumText.setVisibility(View.INVISIBLE);
            ivaCross.setVisibility(View.VISIBLE);
        } else {
            ivaCross.setVisibility(View.INVISIBLE);
            ivaNumText.setVisibility(View.VISIBLE);
            ivaNumText.setText(String.valueOf(i));
        }
    }

    private void updateFileNum(int i) {
        if (i <= 0) {
            fileNumText.setText("");
            fileNumText.setVisibility(View.INVISIBLE);
            fileCross.setVisibility(View.VISIBLE);
        } else {
            fileCross.setVisibility(View.INVISIBLE);
            fileNumText.setVisibility(View.VISIBLE);
            fileNumText.setText(String.valueOf(i));
        }
    }

    /**
     * 同步文字
     */
    final void refreshTexts() {
        // When all three counts are zero, the first text pair is shown; when any count is
        // non-zero, the second. While LockSettings isn't ready the texts are left unchanged.
        if (LockSettings.getInstance().isReady()) {
            if (status.getAppCount() == 0 && status.getIvaCount() == 0 && status.getFileCount() == 0) {
                text1.setText(R.string.mainactivity_text1);
                text2.setText(R.string.mainactivity_text2);
            } else {
                text1.setText(R.string.mainactivity_text3);
                text2.setText(R.string.mainactivity_text4);
            }
        }
    }

    /**
     * Switches the clickable state of all three entry layouts together.
     */
    private void setEntriesClickable(boolean flag) {
        appLayout.setClickable(flag);
        ivaLayout.setClickable(flag);
        fileLayout.setClickable(flag);
    }

}
