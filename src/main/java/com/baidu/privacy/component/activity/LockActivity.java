/*
 * Runs the lock screen: it shows the digit or pattern fragment according to the stored password
 * type and wires each to a callback that counts results in attempts. A failure calls
 * captureIntruder, which acts only when five attempts remain and starts a camera preview if
 * onOpenResult reported an open camera; the StartCallback and CameraCallback methods then record
 * the intrusion through IntrusionStarter, with an image path or the base directory. The camera is
 * opened in onResume and released in onPause.
 */
package com.baidu.privacy.component.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.SurfaceHolder;
import android.widget.ImageView;

import com.baidu.privacy.R;
import com.baidu.privacy.common.base.BaseActivity;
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
import com.baidu.privacy.util.AppSettings;
import com.baidu.privacy.util.Logger;
import com.baidu.privacy.util.MessageListener;
import com.baidu.privacy.util.StorageDirs;
import com.baidu.privacy.util.WeakHandler;
import com.baidu.security.datareport.DataReporter;

public class LockActivity extends BaseActivity implements
		OnSelectedCallback,MessageListener, CameraCallback, StartCallback {
	private DigitCodeFragment digitCodeFragment = null;
	private PatternCodeFragment patternCodeFragment = null;
	public String packageName = null;
	private SurfaceHolder surfaceHolder = null;
	CameraSurfaceView cameraSurfaceView = null;
	private final int shortCodeLength = 4;
	private final int longCodeLength = 6;
	boolean verifying = false;
	private boolean cameraEnabled = false;
	/**
	 * Incremented by both callback classes on every result, success or failure, and read by
	 * onDestroy for the final report.
	 */
	int attempts = 0;
	private WeakHandler handler = new WeakHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppMain.getComponents().authenticator.init(this);
		setContentView(R.layout.activity_lock);
		// initCodeFragments must run before initViews, which dereferences both fragment fields it
		// fills.
		initCodeFragments();
		initViews();
		DataReporter.getInstance().report(1040, new Object[]{1040002, 1});

		MiguanServiceClient.getInstance(this).bindService();
	}

	/**
	 * Initialize the control
	 */
	private void initCodeFragments() {
		digitCodeFragment = (DigitCodeFragment) getFragmentManager()
				.findFragmentById(R.id.dc);
		patternCodeFragment = (PatternCodeFragment) getFragmentManager()
				.findFragmentById(R.id.pc);
		// Both fragments start with no package; initViews replaces this only when the launching
		// intent carries a non-empty PACKAGENAME.
		digitCodeFragment.setPackageName(null);
		patternCodeFragment.setLockedPackage(null);
		digitCodeFragment.setListener(new DigitCodeCallback(this));
		patternCodeFragment.setResultListener(new PatternCodeCallback(this));
		int n = AppMain.getComponents().authenticator.getPasswordType();
		// 2 and 3 are the digit code types (4 or 6 digits)
		if (n == 2 || n == 3) {
			digitCodeFragment.setVisible(true);
			patternCodeFragment.setContentVisible(false);
			if (n == 2) {
				digitCodeFragment.setCodeLength(shortCodeLength);
			} else {
				digitCodeFragment.setCodeLength(longCodeLength);
			}
		} else {
			// Any type other than 2 or 3, including unknown values, falls back to the pattern
			// fragment.
			digitCodeFragment.setVisible(false);
			patternCodeFragment.setContentVisible(true);
		}
	}

	final void captureIntruder() {
		// The check is for exactly 5, not 5 or fewer, so failures at other counts record nothing;
		// without an open camera the intrusion is saved at the base directory with no image.
		if (5 == AppSettings.getInstance().getRemainingAttempts(this)) {
			if (cameraEnabled) {
				CameraController.getInstance().startPreview(surfaceHolder, this);
			} else {
				IntrusionStarter.saveIntrusion(StorageDirs.getBaseDir()
						.getAbsolutePath(), packageName,null);
			}
		}
	}

    @Override
    public void onMessage(Message msg) {
    }
    
	
	@Override
	public void onSelected(String packageName) {
	}

	@Override
	public void onBackPressed() {
		exitApp(this, true);
		Logger.debug(tag, "appexit");
		super.onBackPressed();
	}

	private void initViews() {
		cameraSurfaceView = (CameraSurfaceView) this
				.findViewById(R.id.surfaceView);
		Intent intent = this.getIntent();
		packageName = intent.getStringExtra("PACKAGENAME");
		if (packageName != null && packageName.length() > 0) {
			ImageView imgView = (ImageView) this.findViewById(R.id.imageView2);
			imgView.setImageDrawable(AppSettings.getInstance().getAppIcon(this,
					packageName));

			patternCodeFragment.setLockedPackage(packageName);
			digitCodeFragment.setPackageName(packageName);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onDestroy() {
		// Nothing is reported when the user left without a single confirm, cancel, success or
		// failure.
		if (1 <= attempts) {
			DataReporter.getInstance().report(1040, new Object[]{1040004, attempts});
		}
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The camera is opened on every resume and released on pause, so captureIntruder can use
		// it only while the activity is in the foreground and after onOpenResult reported success.
		registerCameraCallbacks();
		checkUserAgreement(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		CameraController.getInstance().releaseCamera();
		CameraController.getInstance().clearListener();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}


	private void registerCameraCallbacks() {
		CameraController.getInstance().setListener(this);
		CameraController.getInstance().open(this);
	}

	@Override
	public void onImageSaved(String path) {
		// Uses the path handed back by the camera controller instead of the base directory.
		IntrusionStarter.saveIntrusion(path, packageName,null);
	}

	@Override
	public void onOpenResult(boolean isOpen) {
		// surfaceHolder is fetched only on a successful open; after a failed open it keeps its
		// earlier value, but captureIntruder does not touch it because cameraEnabled is false.
		cameraEnabled = isOpen;
		if (cameraEnabled) {
			surfaceHolder = cameraSurfaceView.getSurfaceHolder();
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
	}

	@Override
	public void onParamsFailed() {
		IntrusionStarter.saveIntrusion(StorageDirs.getBaseDir()
						.getAbsolutePath(), packageName,null);
	}

	@Override
	public void onStartResult(boolean isOk) {
		// A failed start still records the intrusion without an image, as onParamsFailed does.
		if (!isOk) {
			IntrusionStarter.saveIntrusion(StorageDirs.getBaseDir()
							.getAbsolutePath(), packageName,null);
		}
	}
}
