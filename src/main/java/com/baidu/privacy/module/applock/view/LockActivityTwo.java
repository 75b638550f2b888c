/*
 * Shows a lock screen over a locked app and lets the user unlock it with a digit code or a
 * pattern, picked from the stored password type. onCreate wires both fragments before reading the
 * target package from the intent, and the two listener classes then update unlocked and
 * attemptCount. The camera is opened in onResume and released in onPause, so a failed attempt can
 * save an intrusion record with or without a photo. onDestroy reports the attempt count and sends
 * command 34 when the screen was not unlocked.
 */
package com.baidu.privacy.module.applock.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.SurfaceHolder;
import android.widget.ImageView;

import com.baidu.privacy.R;
import com.baidu.privacy.component.fragments.OnSelectedCallback;
import com.baidu.privacy.controler.AppMain;
import com.baidu.privacy.modal.IntrusionStarter;
import com.baidu.privacy.module.authenticate.digitcode.View.DigitCodeFragment;
import com.baidu.privacy.module.authenticate.patterncode.View.PatternCodeFragment;
import com.baidu.privacy.module.camera.CameraCallback;
import com.baidu.privacy.module.camera.CameraController;
import com.baidu.privacy.module.camera.CameraSurfaceView;
import com.baidu.privacy.module.camera.StartCallback;
import com.baidu.privacy.module.miguanservice.MiguanServiceClient;
import com.baidu.privacy.module.miguanservice.MiguanServiceCommandParameter;
import com.baidu.privacy.util.ActivityNavigator;
import com.baidu.privacy.util.AppSettings;
import com.baidu.privacy.util.MessageListener;
import com.baidu.privacy.util.StorageDirs;
import com.baidu.privacy.util.WeakHandler;
import com.baidu.privacy.util.graphics.BlurHelper;
import com.baidu.security.datareport.DataReporter;

public class LockActivityTwo extends AppCompatActivity implements OnSelectedCallback,
        MessageListener, CameraCallback, StartCallback {
    public final String tag = this.getClass().getSimpleName();

    /**
     * Newest lock screen. onCreate finishes any older one, and finish and onDestroy clear this
     * only when it still points at themselves.
     */
    private static LockActivityTwo current = null;

    private DigitCodeFragment digitCodeFragment = null;
    private PatternCodeFragment patternCodeFragment = null;
    public String packageName = null;

    private SurfaceHolder surfaceHolder = null;
    CameraSurfaceView cameraSurfaceView = null;

    private WeakHandler lockHelper = new WeakHandler(this);

    private final int digitMode = 4;
    private final int patternMode = 6;
    /**
     * Written by the code listeners. onDestroy sends command 34 only while this is false.
     */
    boolean unlocked = false;

    /**
     * True only after the last camera open succeeded, and decides whether an intrusion record gets
     * a photo.
     */
    private boolean cameraEnabled = false;
    private ImageView blurImageView = null;
    private final String exitAction = "APPEXIT";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The authenticator is initialised with this activity and closed before initFragments asks
        // it for the password type.
        AppMain.getComponents().authenticator.init(this);
        AppMain.getComponents().authenticator.close();
        // The old instance's finish() sees itself as current and clears it, and then this instance
        // takes over.
        if (current != null) {
            current.finish();
        }

        current = this;

        setContentView(R.layout.activity_lock2);
        // Must run before readIntent, which hands the package name to both fragments.
        initFragments();
        readIntent();
        MiguanServiceClient.getInstance(this).bindService();
        registerCloseReceiver();
    }

    private void initFragments() {
        digitCodeFragment = (DigitCodeFragment) getFragmentManager()
                .findFragmentById(R.id.dc);
        patternCodeFragment = (PatternCodeFragment) getFragmentManager()
                .findFragmentById(R.id.pc);

        digitCodeFragment.setPackageName(null);
        patternCodeFragment.setLockedPackage(null);

        digitCodeFragment.setListener(new DigitCodeListener(this));
        patternCodeFragment.setResultListener(new PatternCodeListener(this));

        int mode = AppMain.getComponents().authenticator.getPasswordType();

        // 2 and 3 use the 4- and 6-digit code, any other type uses the pattern
        switch (mode) {
            case 2:
            case 3:
                digitCodeFragment.setVisible(true);
                patternCodeFragment.setContentVisible(false);
                if (2 == mode) {
                    digitCodeFragment.setCodeLength(digitMode);
                } else if (3 == mode) {
                    digitCodeFragment.setCodeLength(patternMode);
                }
                break;
            default:
                digitCodeFragment.setVisible(false);
                patternCodeFragment.setContentVisible(true);
                break;
        }
    }

    @Override
    public void onSelected(String password) {
    }

    @Override
    public void onStart() {
        super.onStart();
        // packageName was set by readIntent during onCreate, so the blurred background and the
        // icon both show the locked app.
        blurImageView = (ImageView) findViewById(R.id.blur_imageview);
        blurImageView.setColorFilter(ContextCompat.getColor(this, R.color.blurfileter));
        blurImageView.setImageDrawable(BlurHelper.blur(LockActivityTwo.this,
                AppSettings.getInstance().getAppIcon(this, packageName), blurImageView));
        ImageView appIcon = (ImageView) findViewById(R.id.imageView2);
        appIcon.setImageDrawable(AppSettings.getInstance().getAppIcon(this, packageName));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reopened on each resume because onPause releases it, and the outcome arrives in
        // onOpenResult.
        registerCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        CameraController.getInstance().releaseCamera();
        CameraController.getInstance().clearListener();
    }

    @Override
    public void onBackPressed() {
        // Goes to the home screen first, and then the default back handling closes the lock
        // screen.
        ActivityNavigator.getInstance().goHome(this);
        super.onBackPressed();
    }

    /**
     * Also binds cameraSurfaceView, which onOpenResult needs. An absent or empty package extra
     * leaves the fragments without a package and sends neither report.
     */
    private void readIntent() {
        cameraSurfaceView = (CameraSurfaceView) findViewById(R.id.surfaceView);
        Intent intent = getIntent();
        packageName = intent.getStringExtra(AppSettings.getInstance().packageNameKey);
        if (packageName != null && packageName.length() > 0) {
            patternCodeFragment.setLockedPackage(packageName);
            digitCodeFragment.setPackageName(packageName);
            DataReporter.getInstance().report(1070,
                    new Object[]{1070002,
                            packageName});
            DataReporter.getInstance().report(1070,
                    new Object[]{1070003,
                            packageName});
        }
    }

    private void registerCamera() {
        CameraController.getInstance().setListener(this);
        CameraController.getInstance().open(this);
    }

    /**
     * The current check means a second finish of an older instance cannot drop the newest one.
     * Every call also raises the use count.
     */
    @Override
    public void finish() {
        if (this.equals(current))
            current = null;
        super.finish();

        AppSettings.getInstance().incrementUseCount(this);
    }

    /**
     * Each listener result adds one, and onDestroy reports the total under 1070001.
     */
    int attemptCount = 0;

    @Override
    public void onDestroy() {
        DataReporter.getInstance().report(1070,
                new Object[]{1070001,
                        attemptCount});
        // Covers every close without a correct code, including back, home and the close
        // broadcasts.
        if (!unlocked) {
            MiguanServiceCommandParameter parameter = new MiguanServiceCommandParameter();
            parameter.setPackageName(packageName);
            MiguanServiceClient.getInstance(this).execCommand(34, parameter);
        }
        if (this.equals(current)) {
            current = null;
        }

        unregisterCloseReceiver();
        super.onDestroy();
    }

    /**
     * CLOSE_SYSTEM_DIALOGS, which the system sends when system dialogs should close (for example
     * after a Home key press), and APPEXIT both finish the lock screen.
     */
    private void registerCloseReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.CLOSE_SYSTEM_DIALOGS");
        intentFilter.addAction(exitAction);
        registerReceiver(closeReceiver, intentFilter);
    }

    private void unregisterCloseReceiver() {

        if (closeReceiver != null) {
            unregisterReceiver(closeReceiver);
        }
    }

    protected BroadcastReceiver closeReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            LockActivityTwo.this.finish();
        }
    };

    /**
     * Acts only when exactly five attempts remain. With the camera open it starts a preview,
     * passing this activity as the StartCallback. Otherwise it saves an intrusion record with the
     * base directory path and no image.
     */
    final void captureIntruderPhoto() {
        if (5 == AppSettings.getInstance().getRemainingAttempts(this)) {
            if (cameraEnabled) {
                CameraController.getInstance().startPreview(surfaceHolder, this);
            } else {
                IntrusionStarter.saveIntrusion(StorageDirs.getBaseDir().getAbsolutePath(), packageName, null);
            }
        }
    }

    @Override
    public void onImageSaved(String filename) {
        // Records the intrusion with the saved image path in place of the base directory.
        IntrusionStarter.saveIntrusion(filename, packageName, null);
    }

    /**
     * The holder is kept only on success. After a failed open, captureIntruderPhoto saves a record
     * without a photo.
     */
    @Override
    public void onOpenResult(boolean success) {
        cameraEnabled = success;
        if (success) {
            surfaceHolder = cameraSurfaceView.getSurfaceHolder();
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
    }

    @Override
    public void onParamsFailed() {
        IntrusionStarter.saveIntrusion(StorageDirs.getBaseDir()
                .getAbsolutePath(), packageName, null);
    }

    @Override
    public void onStartResult(boolean success) {
        // A failed preview start falls back to a record without a photo, as onParamsFailed does.
        if (!success) {
            IntrusionStarter.saveIntrusion(StorageDirs.getBaseDir().getAbsolutePath(), packageName, null);
        }
    }

    @Override
    public void onMessage(Message message) {
        // Only what 0 is handled. Its obj must be a BitmapDrawable, which replaces the blurred
        // background while the app icon is reloaded. Any other value throws.
        switch (message.what) {
            case 0:
                BitmapDrawable bitmapDrawable = (BitmapDrawable) message.obj;
                blurImageView.setImageDrawable(bitmapDrawable);
                ImageView appIcon = (ImageView) findViewById(R.id.imageView2);
                appIcon.setImageDrawable(AppSettings.getInstance().getAppIcon(this, packageName));
                break;
            default:
                throw new IllegalArgumentException(tag + " the message is in wrong type");
        }
    }

}
