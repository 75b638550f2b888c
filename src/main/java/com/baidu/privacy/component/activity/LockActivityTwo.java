/*
 * Lock screen shown over a locked app, asking for a digit code or a pattern depending on the lock
 * type stored in the lock manager. Only one instance stays alive: a static reference finishes any
 * earlier instance when a new one is created, and it is cleared on finish or destroy. When the
 * capture mode is 5, takeIntrusionPhoto takes a camera picture if onCameraReady reported success,
 * and otherwise records a default photo; saveSnapshot passes the path to IntrusionRecorder with
 * the locked package name. A receiver finishes the screen on a close-system-dialogs broadcast or
 * on the app's exit action, and onDestroy relocks the package unless unlockedOnExit was set.
 */
package com.baidu.privacy.component.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.widget.ImageView;

import com.baidu.privacy.R;
import com.baidu.privacy.component.fragments.DigitCodeFragment;
import com.baidu.privacy.component.fragments.PasswordListener;
import com.baidu.privacy.component.fragments.PatternCodeFragment;
import com.baidu.privacy.controler.AppMain;
import com.baidu.privacy.f.AppLockUtils;
import com.baidu.privacy.f.LockBackHandler;
import com.baidu.privacy.f.LockSettings;
import com.baidu.privacy.modal.IntrusionRecorder;
import com.baidu.privacy.modal.Camera.CameraCallback;
import com.baidu.privacy.modal.Camera.CameraController;
import com.baidu.privacy.modal.Camera.CameraSurfaceView;
import com.baidu.privacy.modal.Camera.CaptureCallback;
import com.baidu.privacy.modal.applock.core.AppLockManager;
import com.baidu.security.datareport.DataReporter;

/**
 * 加锁模块的入口界面
 */
public class LockActivityTwo extends android.support.v7.app.q implements PasswordListener,
        CameraCallback, CaptureCallback {
    public final String simpleClassName = this.getClass().getSimpleName();
    private final int shortCodeLength = 4;
    private final int longCodeLength = 6;
    /**
     * The screen currently shown; a newer instance finishes the old one in onCreate.
     */
    private static LockActivityTwo activeInstance = null;
    /**
     * Left false, onDestroy asks AppLockManager to relock packageName.
     */
    boolean unlockedOnExit = false;
    private DigitCodeFragment digitFragment = null;
    private  PatternCodeFragment patternFragment = null;
    public String packageName = null;
    private SurfaceHolder surfaceHolder = null;
    CameraSurfaceView cameraView = null;
    /**
     * Set by onCameraReady; when false, takeIntrusionPhoto falls back to the default photo instead
     * of the camera.
     */
    private boolean cameraEnabled = false;

    private final String exitAction = "APPEXIT";
    /**
     * Reported with event 1070 when the screen is destroyed.
     */
    int failCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The lock manager is given this activity and initialised before initFragments reads the
        // lock type from it.
        AppMain.getInstance().lockManager.setActivity(this);
        AppMain.getInstance().lockManager.init();
        // Only the newest lock screen is kept. finish clears activeInstance only when it still
        // points at the finishing activity, so the reassignment below survives.
        if (activeInstance != null) {
            activeInstance.finish();
        }
        activeInstance = this;

        setContentView(R.layout.activity_lock2);

        // Fragments must be found before initPackageInfo, which passes the package name to both of
        // them.
        initFragments();
        initPackageInfo();
        AppLockManager.getInstance(this)
                .start();
        registerCloseReceiver();
    }

    @Override
    public void onStart() {
        startCaptureThread();
        super.onStart();
    }

    private void initFragments() {
        digitFragment = (DigitCodeFragment) f()
                .a(R.id.dc);
        patternFragment = (PatternCodeFragment) f()
                .a(R.id.pc);

        // Both fragments start with no package; initPackageInfo sets the real one when the intent
        // carries it.
        digitFragment.setLockedPackage((String)null);

        patternFragment.setPackageName((String)null);

        digitFragment.setListener(new cf(this));
        patternFragment.setListener(new cg(this));

        // Type 2 uses a 4-digit code, type 3 a 6-digit code, and any other value shows the pattern
        // view instead.
        int lockType = AppMain.getInstance().lockManager.getLockType();

        if (lockType == 2 || lockType == 3) {
            digitFragment.setVisible(true);
            patternFragment.setContentVisible(false);
            if (lockType == 2) {
                digitFragment
                        .setCodeLength(shortCodeLength);
            } else if (lockType == 3) {
                digitFragment
                        .setCodeLength(longCodeLength);
            }
        } else {
            digitFragment.setVisible(false);
            patternFragment.setContentVisible(true);
        }
    }


    @Override
    public void onPasswordChanged(String inputeCode) {

    }

    @Override
    public void onBackPressed() {

        // The back handler runs before super.onBackPressed, which finishes the screen.
        LockBackHandler.getInstance().handleBack(this,true);
        super.onBackPressed();

    }


    private void initPackageInfo() {
        cameraView = (CameraSurfaceView) findViewById(R.id.surfaceView);
        Intent intent = getIntent();
        packageName = intent
                .getStringExtra("PACKAGENAME");

        // Icon, package and reports are set only when PACKAGENAME is present and non-empty;
        // otherwise packageName stays null.
        if (packageName != null && packageName.length() > 0) {
            ImageView imageView = (ImageView) findViewById(R.id.imageView2);
            imageView.setImageDrawable(LockSettings.getInstance().getAppIcon(this,
                    packageName));
            patternFragment.setPackageName(packageName);
            digitFragment.setLockedPackage(packageName);
            DataReporter.getInstance().report(1070, new Object[]{1070002, packageName});
            DataReporter.getInstance().report(1070, new Object[]{1070003, packageName});
        }
    }

    private void startCaptureThread() {
        new ch(this).start();
    }

    @Override
    public void finish() {
        // Cleared only if the static still refers to this activity, so an older instance being
        // finished does not drop the newer one.
        if (equals(activeInstance)) {
            activeInstance = null;
        }
        super.finish();
        LockSettings.getInstance().onLockFinished(this);
    }

    @Override
    protected void onStop() {
        // The camera is released on every stop so other apps can use it while this screen is
        // hidden.
        CameraController.getInstance().release();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Reports failCount for this session.
        DataReporter.getInstance().report(1070, new Object[]{1070001, failCount});

        // Unless something marked the exit as an unlock, the package is locked again when the
        // screen goes away.
        if (unlockedOnExit == false) {
            AppLockManager.getInstance(this).relock(packageName);
        }

        if (equals(activeInstance)) {
            activeInstance = null;
        }
        unregisterCloseReceiver();

        super.onDestroy();
    }

    /**
     * ACTION_CLOSE_SYSTEM_DIALOGS is sent, for example, when the user presses Home, so leaving the
     * lock screen that way finishes it.
     */
    protected BroadcastReceiver closeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent
                    .getAction().equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)
                    || (intent
                    .getAction().equals(exitAction) == true)) {
                finish();
            }
        }
    };

    private void registerCloseReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        filter.addAction(exitAction);
        registerReceiver(closeReceiver, filter);
    }

    private void unregisterCloseReceiver() {
        // closeReceiver is set when the object is built, so the receiver registered in onCreate is
        // the one removed here.
        if (closeReceiver != null) {
            unregisterReceiver(closeReceiver);
        }
    }

    final void takeIntrusionPhoto() {
        // Only capture mode 5 takes a photo; any other mode records nothing.
        if (5L == LockSettings
                .getInstance().getCaptureMode(this)) {
            if (cameraEnabled) {
                CameraController.getInstance().takePicture(surfaceHolder, this);
            } else {
                saveDefaultPhoto();
            }
        }
    }

    @Override
    public void saveSnapshot(String photoPath) {
        IntrusionRecorder.record(photoPath, packageName, null);
    }

    @Override
    public void onCameraReady(boolean isSuccess) {
        // The flag is stored whether or not the camera started, so a failure makes later captures
        // use the default photo.
        cameraEnabled = isSuccess;
        if (isSuccess) {
            surfaceHolder = cameraView.getSurfaceHolder();
            // Keeps the holder that takeIntrusionPhoto passes to CameraController.
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
    }

    @Override
    public void saveDefaultPhoto() {
        // Records the path of AppLockUtils' default photo file in place of a camera picture.
        saveSnapshot(AppLockUtils
                .getDefaultPhotoFile().getAbsolutePath());
    }

    @Override
    public void onCaptureResult(boolean result) {
        // A failed capture still leaves a record, using the default photo.
        if (!result) {
            saveDefaultPhoto();
        }
    }
}
