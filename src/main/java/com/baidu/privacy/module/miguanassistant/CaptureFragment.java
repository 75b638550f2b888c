/*
 * Runs the camera preview and barcode decoding for the scan screen, and hands each decoded text to
 * the host activity as a broadcast. The camera opens only when the fragment is resumed and its
 * SurfaceView surface also exists. onResume opens it if the surface is already there; otherwise
 * surfaceCreated does. onPause stops the CaptureHandler and closes the camera driver, and
 * onDestroy releases the beep player and the inactivity timer. A successful decode restarts the
 * timer, beeps and vibrates for 200 ms, then broadcasts the text.
 */
package com.baidu.privacy.module.miguanassistant;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.privacy.R;
import com.baidu.privacy.module.miguanassistant.camera.CameraManager;
import com.baidu.privacy.module.miguanassistant.scan.CaptureCallback;
import com.baidu.privacy.module.miguanassistant.scan.CaptureHandler;
import com.baidu.privacy.module.miguanassistant.scan.InactivityTimer;
import com.baidu.privacy.module.miguanassistant.view.ViewfinderView;
import com.google.zxing.Result;

import java.io.IOException;
import java.util.Vector;

/**
 * 拍照扫描框Fragment
 *
 *
 */
public class CaptureFragment extends Fragment implements SurfaceHolder.Callback, CaptureCallback {
	/**
	 * Whether the preview surface currently exists. It is set in surfaceCreated and cleared in
	 * surfaceDestroyed, and onResume uses it to decide whether to open the camera immediately.
	 */
	private boolean hasSurface;
	/**
	 * Created by initCamera after the driver opens and discarded in onPause, so getHandler returns
	 * null while the fragment is paused.
	 */
	private CaptureHandler captureHandler;
	private ViewfinderView viewfinderView;
	private View rootView;
	private InactivityTimer inactivityTimer;
	private MediaPlayer mediaPlayer;
	private boolean playBeep;
	private boolean vibrate;
	/**
	 * The host activity, cast in onAttach. TipClickListener and initCamera use it to request
	 * dialogs.
	 */
	CaptureListener listener;
	private Button cancelButton;
	private TextView scanTextView;
	private TextView tipsView;

	private Vector decodeFormats;
	private String characterSet;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// The host must implement CaptureListener. Otherwise attaching fails with a
			// ClassCastException that names the activity.
			listener = (CaptureListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement captureFragmentListener");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// rootView包含了所有的fragment里面的控件信息，包括surfaceview
		rootView = inflater.inflate(R.layout.camera_fragment, null);
		// Initialises CameraManager with the activity before initCamera or onPause call
		// getInstance.
		CameraManager.init(getActivity());
		viewfinderView = (ViewfinderView) rootView.findViewById(R.id.viewfinder_view);
		scanTextView = (TextView) rootView.findViewById(R.id.scan_textview);
		cancelButton = (Button) rootView.findViewById(R.id.btn_cancel_scan);
		tipsView = (TextView) rootView.findViewById(R.id.mgzs_tips);
		tipsView.setOnClickListener(new TipClickListener(this));
		hasSurface = false;
		inactivityTimer = new InactivityTimer(getActivity());
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// 包含一个surfaceview和一个透明的viewfinderview
		SurfaceView surfaceView = (SurfaceView) rootView.findViewById(R.id.preview_view);
		// 辅助SurfaceView管理Surface
		// SurfaceHolder是个存放SurfaceView底层控制类的接口
		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		// After a pause the surface may still exist, so the camera reopens at once. On first show,
		// the callback waits for surfaceCreated instead.
		if (hasSurface) {
			initCamera(surfaceHolder);
		} else {
			// 添加一个接口，一直监听SurfaceHolder的状态，而状态主要有三个方法。
			surfaceHolder.addCallback(this);
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
		// Null formats and a null character set are passed on to CaptureHandler.
		decodeFormats = null;
		characterSet = null;
		AudioManager audioService = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
		playBeep = true;
		// Beeps only in normal ringer mode. Silent and vibrate modes suppress the sound, but
		// vibration stays enabled.
		if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			playBeep = false;
		}
		initBeepSound();
		vibrate = true;
		cancelButton.setOnClickListener(new NoOpClickListener(this));
	}

	@Override
	public void onPause() {
		super.onPause();
		if (captureHandler != null) {
			// Stops decoding and drops the handler, so the next initCamera creates a fresh one.
			captureHandler.quit();
			captureHandler = null;
		}
		CameraManager.getInstance().closeDriver();
	}

	@Override
	public void onDestroy() {
		inactivityTimer.shutdown();
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		super.onDestroy();
	}

	@Override
	public void handleDecode(Result obj, Bitmap barcode) {
		// Each decode resets the inactivity timer.
		inactivityTimer.restart();
		playBeepAndVibrate();
		String resultString = obj.getText();
		// Empty decoded text shows a toast instead of sending a broadcast.
		if (resultString.equals("")) {
			Toast.makeText(getActivity(), "Scan failed!", Toast.LENGTH_SHORT).show();
		} else {
			sendScanResult(resultString);
		}
	}

	public void sendScanResult(String result) {
		// 发送广播等消息提示主线程已经扫描完毕
		Intent intent = new Intent();
		// CaptureActivity's ScanResultReceiver listens for this action, and the decoded text
		// travels in the "result" extra.
		intent.setAction("com.zxing.fragment.ACTION_SCAN_RESULT");
		intent.putExtra("result", result);
		getActivity().sendBroadcast(intent);
	}

	private void initCamera(SurfaceHolder surfaceHolder) {
		try {
			// 打开摄像头
			CameraManager.getInstance().openDriver(surfaceHolder);
		} catch (IOException ioe) {
			// An IOException leaves the camera closed and creates no handler.
			return;
		} catch (RuntimeException e) {
			// Other runtime failures while opening the camera are reported through the host's
			// open-camera-fail dialog.
			listener.showOpenCameraFailDialog();
			return;
		}
		// Only one handler exists at a time; onPause resets it to null.
		if (captureHandler == null) {
			captureHandler = new CaptureHandler(this, decodeFormats, characterSet);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Keeps the camera from being opened twice if the callback fires again while the surface
		// already exists.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	@Override
	public ViewfinderView getViewfinderView() {
		return viewfinderView;
	}

	@Override
	public Handler getHandler() {
		return captureHandler;
	}

	@Override
	public void drawViewfinder() {
		viewfinderView.clearResultBitmap();
	}

	private void initBeepSound() {
		// The player is built once, and only when beeping is allowed; a later resume reuses the
		// prepared player.
		if (playBeep && mediaPlayer == null) {
			// Lets the hardware volume keys control the music stream that the beep plays on.
			getActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			// beepListener is a field initializer, so it already exists by the time any lifecycle
			// method reaches this line.
			mediaPlayer.setOnCompletionListener(beepListener);

			AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
			try {
				mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
				file.close();
				// Plays the beep at 10% volume on both channels.
				mediaPlayer.setVolume(0.10f, 0.10f);
				mediaPlayer.prepare();
			} catch (IOException e) {
				// A failed load leaves mediaPlayer null, and playBeepAndVibrate then skips the
				// sound.
				mediaPlayer = null;
			}
		}
	}

	private void playBeepAndVibrate() {
		if (playBeep && mediaPlayer != null) {
			mediaPlayer.start();
		}
		if (vibrate) {
			Vibrator vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
			vibrator.vibrate(200L);
		}
	}

	private final MediaPlayer.OnCompletionListener beepListener = new BeepCompletionListener(this);

	@Override
	public void setResult(int resultCode, Intent data) {
	}

	@Override
	public void showMessage(String message) {
		// Treats the message as a URI and opens it with whatever activity handles ACTION_VIEW for
		// that URI.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(message));
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
		startActivity(intent);
	}
}
