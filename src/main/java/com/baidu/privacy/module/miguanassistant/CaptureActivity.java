/*
 * Hosts the scan screen and swaps between a camera CaptureFragment and a ConnectStateFragment
 * according to the shared assistant component's state. The activity registers as the assistant's
 * listener in onCreate and removes itself in onDestroy. Between those calls, the state and command
 * callbacks decide which fragment shows and what it displays. Scan results come back as a
 * broadcast sent by CaptureFragment and are picked up by ScanResultReceiver. Dialogs and fragment
 * swaps check stateSaved, which is set between onSaveInstanceState and the next onResume.
 */
package com.baidu.privacy.module.miguanassistant;

import android.app.FragmentTransaction;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.privacy.R;
import com.baidu.privacy.common.base.BaseActivity;
import com.baidu.privacy.component.fragments.TipDialogFragment;
import com.baidu.privacy.controler.AppMain;
import com.baidu.privacy.util.AppSettings;
import com.baidu.privacy.util.Logger;
import com.baidu.security.datareport.DataReporter;

import java.util.List;

/**
 * 拍摄Activity
 *
 */
public class CaptureActivity extends BaseActivity implements View.OnClickListener, CaptureListener, ConnectActionListener, MgAssistantListener {
	private LinearLayout actionBarStatusBar;
	private ScanResultReceiver scanResultReceiver;// 扫描结果接收器
	private CaptureFragment captureFragment;// 扫描框
	private ConnectStateFragment scanResultFragment;// 扫描结果状态
	/**
	 * True from onSaveInstanceState until the next onResume. While it is true, dialogs are skipped
	 * and fragment replacements use commitAllowingStateLoss, because a plain commit after state is
	 * saved throws IllegalStateException.
	 */
	private boolean stateSaved = false;
	/**
	 * Holds the stop confirmation shown by onCancelConnect. onClick dismisses it for both buttons,
	 * and onTasksChanged dismisses it once no task remains active.
	 */
	TipDialogFragment dialog;

	@Override
	public void showWhatIsMgzsDialog() {
		if (!stateSaved)
			showDialog("WHATISMGZSDIALOG");
	}

	@Override
	public void showOpenCameraFailDialog() {
		if (!stateSaved)
			showDialog("OPENCAMERAFAILDIALOG");
	}

	@Override
	public void onRescan() {
		AppMain.getComponents().assistant.onWaiting();
	}

	@Override
	public void onCancelConnect() {
		// With a task running, cancelling needs confirmation, and the dialog's OK button (see
		// onClick) calls onCancelled. With no task running, the cancel happens at once.
		if (AppMain.getComponents().assistant.hasActiveTask()) {
			dialog = showDialog("STOPPCCONNECTASK");
		} else {
			AppMain.getComponents().assistant.onCancelled();
		}
	}

	@Override
	public void onConnected() {
		AppMain.getComponents().assistant.onConnecting();
	}

	@Override
	public void onTasksChanged(List changes) {
		if (AppMain.getComponents().assistant == null)
			return;

		// Closes a pending stop confirmation once nothing is left to stop.
		if (!AppMain.getComponents().assistant.hasActiveTask() && dialog != null)
			dialog.dismiss();

		scanResultFragment.showTasks(changes);
	}

	@Override
	public void onStateChanged(int state) {
		// Maps assistant states to screens. State 10 returns to the camera, and 12, 13 and 16 show
		// the result fragment with that same state. States 14 and 15 both show state 15 with
		// retrieval hidden. State 11 marks the viewfinder finished without changing fragments, and
		// other values are ignored.
		if (state == 10) {
			showCaptureFragment();
		} else if (state == 12) {
			showResultFragment();
			scanResultFragment.setConnectState(12);
		} else if (state == 13) {
			showResultFragment();
			scanResultFragment.setConnectState(13);
		} else if (state == 15 || state == 14) {
			showResultFragment();
			scanResultFragment.setConnectState(15);
			scanResultFragment.setRetrieveVisible(false);
		} else if (state == 16) {
			showResultFragment();
			scanResultFragment.setConnectState(16);
		}else if(state==11){
			captureFragment.getViewfinderView().setisFinish(true);
		}
	}

	@Override
	public void onCommand(int command) {
		// Command 0 shows the retrieve option and 3 hides it. Command 1 switches to the result
		// fragment in state 16 with retrieval hidden.
		switch (command) {
		case 3:
			scanResultFragment.setRetrieveVisible(false);
			break;
		case 0:
			scanResultFragment.setRetrieveVisible(true);
			break;
		case 1:
			showResultFragment();
			scanResultFragment.setConnectState(16);
			scanResultFragment.setRetrieveVisible(false);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// OK on the stop confirmation closes the dialog and then cancels the assistant; Cancel
		// only closes the dialog.
		case R.id.dialog_ok:
			dialog.dismiss();
			AppMain.getComponents().assistant.onCancelled();
			break;
		case R.id.dialog_cancel:
			dialog.dismiss();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.showfragment);
		// Everything below runs only when the assistant exists. Otherwise the fields stay null and
		// onResume finishes the activity.
		if (AppMain.getComponents().assistant != null) {
			AppMain.getComponents().assistant.checkSeqId();
			AppMain.getComponents().assistant.addListener(this);
			actionBarStatusBar = (LinearLayout) findViewById(R.id.actionbar_statusbar);
			ImageView imageView3 = (ImageView) findViewById(R.id.imageView3);
			TextView textView21 = (TextView) findViewById(R.id.textView21);
			initActionBar(imageView3, R.drawable.topbar_back, textView21, R.string.slider_item3_tv1);
			// Mode 1 gets the translucent bar colour that showCaptureFragment also uses; any other
			// mode gets the template colour that showResultFragment uses.
			actionBarStatusBar
					.setBackgroundResource(AppMain.getComponents().assistant.getMode() == 1 ? R.color.sixtyfive__transparent
							: R.color.actionbar_template_background_trans);
			captureFragment = new CaptureFragment();
			scanResultFragment = new ConnectStateFragment();
			// 建立用于接收消息的broadcastreceiver
			scanResultReceiver = new ScanResultReceiver(this);
			IntentFilter intentFilter = new IntentFilter("com.zxing.fragment.ACTION_SCAN_RESULT");
			CaptureActivity.this.registerReceiver(scanResultReceiver, intentFilter);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		if (AppMain.getComponents().assistant != null) {
			// States 10 and 11 restore the camera view. Any other state shows the result fragment
			// and reapplies the matching state, and state 12 also restores the active task list
			// and the retrieve visibility.
			if (AppMain.getComponents().assistant.getState() == 10
					|| AppMain.getComponents().assistant.getState() == 11) {
				FragmentTransaction transaction = getFragmentManager().beginTransaction();
				transaction.replace(R.id.container, captureFragment);
				// Apply changes
				transaction.commit();
			} else {
				showResultFragment();
				if (AppMain.getComponents().assistant.getState() == 12) {
					scanResultFragment.setConnectState(12);
					scanResultFragment.showTasks(AppMain.getComponents().assistant.getActiveTasks());
					if (AppMain.getComponents().assistant.isRetrieving()) {
						scanResultFragment.setRetrieveVisible(true);
					} else {
						scanResultFragment.setRetrieveVisible(false);
					}
				} else if (AppMain.getComponents().assistant.getState() == 13) {
					scanResultFragment.setConnectState(13);
				} else if (AppMain.getComponents().assistant.getState() == 15 || AppMain.getComponents().assistant.getState() == 14) {
					scanResultFragment.setConnectState(15);
				} else if (AppMain.getComponents().assistant.getState() == 16) {
					scanResultFragment.setConnectState(16);
				}
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		stateSaved = false;
		// Without the assistant there is nothing to show, so the activity closes itself.
		if (AppMain.getComponents().assistant == null)
			finish();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		stateSaved = true;
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		// The receiver is null when onCreate ran without the assistant, and then there is nothing
		// to unregister.
		if (scanResultReceiver != null)
			unregisterReceiver(scanResultReceiver);// 解除注册
		if (AppMain.getComponents().assistant != null)
			AppMain.getComponents().assistant.removeListener(this);
		captureFragment = null;
		scanResultFragment = null;
		super.onDestroy();
	}

	/**
	 * Replaces the container with the camera fragment and puts the assistant back into scanning:
	 * mode 1, state 10, and its service stopped.
	 */
	private void showCaptureFragment() {
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		transaction.replace(R.id.container, captureFragment, "");
		if (stateSaved) {
			transaction.commitAllowingStateLoss();
		} else {
			transaction.commit();
		}
		actionBarStatusBar.setBackgroundResource(R.color.sixtyfive__transparent);
		AppMain.getComponents().assistant.setMode(1);
		AppMain.getComponents().assistant.setState(10);
		AppMain.getComponents().assistant.stopService();
	}

	private void showResultFragment() {
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		transaction.replace(R.id.container, scanResultFragment);
		if (stateSaved) {
			transaction.commitAllowingStateLoss();
		} else {
			transaction.commit();
		}
		actionBarStatusBar.setBackgroundResource(R.color.actionbar_template_background_trans);
	}

	/**
	 * Toolbar back button. In state 12 it reports event 1170007 with value 0 before going back;
	 * the hardware back key reports value 1 in onKeyDown.
	 */
	public void imageView3_OnClick(View view) {
		if (AppMain.getComponents().assistant.getState() == 12)
			DataReporter.getInstance().report(1170, new Object[] { 1170007, 0 });
		onBackPressed();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While finishing, the back key is consumed and nothing is reported.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isFinishing()) {
				Logger.debug(tag, "xyz mgassistant captureactivity onKeyDown isFinishing");
				return true;
			}
			if (AppMain.getComponents().assistant.getState() == 12)
				DataReporter.getInstance().report(1170, new Object[] { 1170007, 1 });
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		AppSettings.getInstance().applyActivityTransition(this);
	}

}
