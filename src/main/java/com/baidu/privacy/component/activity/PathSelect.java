/*
 * Lets the user pick image, video or audio files of one type, chosen by the "file_type" intent
 * extra, and drives their encryption behind a progress button. onCreate loads that type's item
 * list into a PathAdapter. Encryption is queued in batches through EncryptManager, advancing
 * per-type cursors held in the AppState singleton. Each finished item arrives in handleMessage,
 * which updates counters and progress and queues more work as the backlog shrinks; on completion
 * it stores the outcome in EncryptResult and returns to MainActivity. A back key during encryption
 * pauses work, and once the queued items have reported, a stop dialog offers to leave or resume.
 */
package com.baidu.privacy.component.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.privacy.R;
import com.baidu.privacy.controler.AppLockController;
import com.baidu.privacy.message.MessageCallback;
import com.baidu.privacy.message.MessageDispatcher;
import com.baidu.privacy.modal.EncryptManager;
import com.baidu.privacy.modal.encryptfile.data.AudioItem;
import com.baidu.privacy.modal.encryptfile.info.AudioInfo;
import com.baidu.privacy.modal.encryptfile.task.EncryptTask;
import com.baidu.privacy.modal.encryptfile.type.EncryptFileType;
import com.baidu.privacy.privacy.MainActivity;
import com.baidu.privacy.privacy.PrivacySafe.ActionProcessButton;
import com.baidu.privacy.privacy.PrivacySafe.AppState;
import com.baidu.privacy.privacy.PrivacySafe.ButtonMode;
import com.baidu.privacy.privacy.PrivacySafe.FolderManager;
import com.baidu.privacy.privacy.PrivacySafe.PathAdapter;
import com.baidu.privacy.privacy.PrivacySafe.RefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PathSelect extends BaseActivity implements
		DialogInterface.OnClickListener, DialogInterface.OnKeyListener, View.OnClickListener,
		MessageCallback, RefreshListener {
	/**
	 * Shows the selection count while idle and the "processed/total" progress while encrypting.
	 */
	private ActionProcessButton addButton;
	int imageIndex = 0;
	RelativeLayout bottomBar;
	/**
	 * Counts every item reported by handleMessage, successful or not; successCount counts only
	 * those whose message has a nonzero arg1.
	 */
	private int processedCount;
	private int successCount;
	private com.baidu.privacy.component.fragments.LoadingFragment progressFragment;
	private com.baidu.privacy.component.fragments.StopDialogFragment dialogFragment;

	private ListView listView;
	private com.baidu.privacy.privacy.PrivacySafe.PathAdapter adapter;
	private List selectedItems;
	private RelativeLayout selectView;
	private TextView titleView;
	/**
	 * The list shown by the adapter, taken from AppState for the current type in loadItems.
	 */
	List items;
	private ImageView deleteButton;
	
	/**
	 * One of "IMAGE", "VEDIO" or "AUDIO"; the video key is spelled this way throughout and must
	 * match both the intent extra and the type string in done messages.
	 */
	String fileType;
	private EncryptTask loadTask;
	private static String fragmentTag = "dfragmeng";
	private static String stopDialogTag = "stopdialog";
	static int REQUEST_PICK = 1001;
	static int MSG_ENCRYPT_DONE = 1004;
	/**
	 * Gates progress updates in handleMessage, back-key handling in onKeyDown and the button
	 * refresh in onResume.
	 */
	boolean encrypting = false;

	private Map fileMap = new HashMap();

	@Override
	public void refreshAdapter() {
		adapter.notifyDataSetChanged();
	}

	// Queues at most one batch of the remaining images
	final void encryptImages() {
		// The cursor lives in the AppState singleton, so each call resumes where the last one
		// stopped. It is compared with totalCount, not the entry list size, so totalCount must not
		// exceed that list. With a batch size of 5, cursor 3 and totalCount 6, only items 3, 4 and
		// 5 are queued.
		for (int j = 0; com.baidu.privacy.privacy.PrivacySafe.AppState
				.getInstance().imageCursor < totalCount
				&& j < com.baidu.privacy.privacy.PrivacySafe.AppState.batchSize; j++) {

			int index = com.baidu.privacy.privacy.PrivacySafe.AppState
					.getInstance().imageCursor;
			AudioItem curItem = (AudioItem) com.baidu.privacy.privacy.PrivacySafe.AppState
					.getInstance().getImageEntries().get(index);

			EncryptManager.getInstance().encrypt(
					EncryptFileType.IMAGE,
					curItem.getPath(),
					new AudioInfo(curItem.getName(), curItem.getSize()),
					new ImageEncryptCallback(this, index));

			// Advanced after the encrypt call, so the cursor always points at the next unqueued
			// entry.
			com.baidu.privacy.privacy.PrivacySafe.AppState.getInstance().imageCursor++;
		}
	}

	// Queues at most one batch of the remaining videos
	final void encryptVideos() {
		// Same batching as encryptImages, over the video entries and videoCursor.
		for (int j = 0; com.baidu.privacy.privacy.PrivacySafe.AppState
				.getInstance().videoCursor < totalCount
				&& j < com.baidu.privacy.privacy.PrivacySafe.AppState.batchSize; j++) {
			int index = com.baidu.privacy.privacy.PrivacySafe.AppState
					.getInstance().videoCursor;
			AudioItem curItem = (AudioItem) com.baidu.privacy.privacy.PrivacySafe.AppState
					.getInstance().getVideoEntries().get(index);
			EncryptManager.getInstance().encrypt(
					EncryptFileType.VIDEO,
					curItem.getPath(),
					new AudioInfo(curItem.getName(), curItem.getSize()),
					new VideoEncryptCallback(this, index));

			com.baidu.privacy.privacy.PrivacySafe.AppState.getInstance().videoCursor++;
		}
	}

	// Queues at most one batch of the remaining audio files
	final void encryptAudios() {
		// Same batching as encryptImages, over the audio entries and audioCursor.
		for (int j = 0; com.baidu.privacy.privacy.PrivacySafe.AppState
				.getInstance().audioCursor < totalCount
				&& j < com.baidu.privacy.privacy.PrivacySafe.AppState.batchSize; j++) {
			int index = com.baidu.privacy.privacy.PrivacySafe.AppState
					.getInstance().audioCursor;
			AudioItem curItem = (AudioItem) com.baidu.privacy.privacy.PrivacySafe.AppState
					.getInstance().getAudioEntries().get(index);

			EncryptManager.getInstance().encrypt(
					EncryptFileType.AUDIO,
					curItem.getPath(),
					new AudioInfo(curItem.getName(), curItem.getSize()),
					new AudioEncryptCallback(this, index));
			com.baidu.privacy.privacy.PrivacySafe.AppState.getInstance().audioCursor++;

		}

	}

	/**
	 * Items in the current run; bounds the cursors and is the denominator of the progress
	 * percentage.
	 */
	int totalCount;
	private boolean unusedFlag = false;
	private String lastPath;
	/**
	 * Set once any item succeeds; decides whether saveResult records success with successCount or
	 * failure with processedCount.
	 */
	private boolean hasResult = false;
	/**
	 * True from the back-key pause until the stop dialog's cancel button resumes; while set,
	 * handleMessage queues no new batches.
	 */
	private boolean cancelling = false;
	/**
	 * Value returned by EncryptManager.pauseEncrypt(), used to tell when every item queued before
	 * the pause has reported.
	 */
	private int savedIndex;
	MessageDispatcher helper = new MessageDispatcher(this);

	// Called once per finished item; obj holds the file type and the item index
	@Override
	public void handleMessage(Message message) {
		if (message.what == MSG_ENCRYPT_DONE) {
			Object[] o = (Object[]) message.obj;
			String type = (String) o[0];
			int addedIndex = (Integer) o[1];
			// A nonzero arg1 marks success; lastPath is then read from the current type's entry
			// list at the reported index.
			if (message.arg1 != 0) {
				successCount++;
				if (fileType.equals("IMAGE")) {
					lastPath = ((AudioItem) com.baidu.privacy.privacy.PrivacySafe.AppState
							.getInstance().getImageEntries().get(addedIndex))
							.getPath();
				} else if (fileType.equals("VEDIO")) {
					lastPath = ((AudioItem) com.baidu.privacy.privacy.PrivacySafe.AppState
							.getInstance().getVideoEntries().get(addedIndex))
							.getPath();
				} else if (type.equals("AUDIO")) {
					lastPath = ((AudioItem) com.baidu.privacy.privacy.PrivacySafe.AppState
							.getInstance().getAudioEntries().get(addedIndex))
							.getPath();
				}

				hasResult = true;
			}
			processedCount++;
			if (encrypting) {
				addButton.setText(getResources().getString(
						R.string.button_under_encrypt)
						+ "(" + processedCount + "/" + totalCount + ")");
				// Progress is a whole percentage floored at 1, so started work always shows: 1 of
				// 250 gives 0 and is raised to 1, while 5 of 10 gives 50.
				addButton
						.setProgress(processedCount * 100 / totalCount == 0 ? 1
								: processedCount * 100 / totalCount);
			}
			switch (type) {
			case "AUDIO":
				// Once every item has reported, the result is saved and reported and the activity
				// returns to MainActivity.
				if (processedCount >= totalCount) {
					saveResult();
					com.baidu.security.datareport.DataReporter.getInstance()
							.report(1080, 1080009, processedCount);
					returnToMain();
				} else if (!cancelling) {
					// A new batch is queued only when queued-but-unreported items (cursor minus
					// processedCount) fall to preloadThreshold, keeping the backlog short: cursor
					// 10, processed 8 and threshold 2 queue the next batch.
					if (com.baidu.privacy.privacy.PrivacySafe.AppState
							.getInstance().audioCursor - processedCount <= com.baidu.privacy.privacy.PrivacySafe.AppState.preloadThreshold) {
						encryptAudios();
					}
				} else if (cancelling) {
					// While paused, waits until processedCount reaches cursor minus savedIndex,
					// then rewinds the cursor to processedCount so a resume re-queues from there:
					// cursor 20 and savedIndex 8 wait for 12 reports and set the cursor to 12.
					if (processedCount == com.baidu.privacy.privacy.PrivacySafe.AppState
							.getInstance().audioCursor - savedIndex) {
						com.baidu.privacy.privacy.PrivacySafe.AppState
								.getInstance().audioCursor = processedCount;
						saveResult();
						showStopDialog();
					}
				}
				break;
			case "IMAGE":
				if (processedCount >= totalCount) {
					saveResult();
					com.baidu.security.datareport.DataReporter.getInstance()
							.report(1080, 1080007, processedCount);
					returnToMain();
				} else if (!cancelling) {

					if (com.baidu.privacy.privacy.PrivacySafe.AppState
							.getInstance().imageCursor - processedCount <= com.baidu.privacy.privacy.PrivacySafe.AppState.preloadThreshold) {
						encryptImages();
					}
				} else if (cancelling) {

					if (processedCount == com.baidu.privacy.privacy.PrivacySafe.AppState
							.getInstance().imageCursor - savedIndex) {
						com.baidu.privacy.privacy.PrivacySafe.AppState
								.getInstance().imageCursor = processedCount;
						saveResult();
						showStopDialog();
					}
				}
				break;
			case "VEDIO":
				// Same flow as the other types, except completion tests equality with totalCount
				// instead of >=.
				if (totalCount == processedCount) {
					saveResult();
					com.baidu.security.datareport.DataReporter.getInstance()
							.report(1080, 1080008, processedCount);
					returnToMain();
				} else if (!cancelling) {
					if (com.baidu.privacy.privacy.PrivacySafe.AppState
							.getInstance().videoCursor - processedCount <= com.baidu.privacy.privacy.PrivacySafe.AppState.preloadThreshold) {
						encryptVideos();
					}
				} else if (cancelling) {
					if (processedCount == com.baidu.privacy.privacy.PrivacySafe.AppState
							.getInstance().videoCursor - savedIndex) {
						com.baidu.privacy.privacy.PrivacySafe.AppState
								.getInstance().videoCursor = processedCount;
						saveResult();
						showStopDialog();
					}
				}
				
			}

		}
	}

	/**
	 * Used when nothing is selected; resets the label to the zero-count text and switches to the
	 * disabled colours and background.
	 */
	public void disableButton(Button button) {
		button.setText(R.string.encrypt_btn_zero);
		button.setEnabled(false);
		button.setTextColor(getResources().getColor(
				R.color.add_btn_false_text_color));
		button.setBackgroundResource(R.drawable.add_button_unabled_style);

	}

	public void enableButton(Button button) {
		button.setEnabled(true);
		button.setTextColor(getResources().getColor(R.color.white));
		button.setBackgroundResource(R.drawable.encrypt_btn_click_state);
	}

	/**
	 * Called after a pause once in-flight items have drained, and from the dialog back key; the
	 * fragment is given the transaction and stopDialogTag only when its n() check is false.
	 */
	public void showStopDialog(){
		android.support.v4.app.ah transation = g_()
				.a();
		dialogFragment.b(false);

		if (!dialogFragment.n()) {
			dialogFragment.a(transation, stopDialogTag);
		}
	}

	/**
	 * Enables the button and shows the selection count, e.g. three selected images give "添加(3)",
	 * or disables it when the per-type selection is null or empty.
	 */
	public void updateAddButton() {
		switch (fileType) {
		case "IMAGE":
			if (com.baidu.privacy.privacy.PrivacySafe.AppState.getInstance()
					.getSelectedImages() == null
					|| com.baidu.privacy.privacy.PrivacySafe.AppState
							.getInstance().getSelectedImageCount() == 0) {
				disableButton(addButton);
			} else {
				enableButton(addButton);
				addButton
						.setText("添加("
								+ com.baidu.privacy.privacy.PrivacySafe.AppState
										.getInstance()
										.getSelectedImageCount() + ")");

			}
			break;
		case "VEDIO":
			if (com.baidu.privacy.privacy.PrivacySafe.AppState.getInstance()
					.getSelectedVideos() == null
					|| com.baidu.privacy.privacy.PrivacySafe.AppState
							.getInstance().getSelectedVideoCount() == 0) {
				disableButton(addButton);
			} else {
				enableButton(addButton);
				addButton
						.setText("添加("
								+ com.baidu.privacy.privacy.PrivacySafe.AppState
										.getInstance()
										.getSelectedVideoCount() + ")");
			}
			break;
		case "AUDIO":
			if (com.baidu.privacy.privacy.PrivacySafe.AppState.getInstance()
					.getSelectedAudios() == null
					|| com.baidu.privacy.privacy.PrivacySafe.AppState
							.getInstance().getSelectedAudioCount() == 0) {
				disableButton(addButton);
			} else {
				enableButton(addButton);
				addButton
						.setText("添加("
								+ com.baidu.privacy.privacy.PrivacySafe.AppState
										.getInstance().getSelectedAudioCount()
								+ ")");
			}
			break;
		}
	}

	/**
	 * Writes the outcome to the EncryptResult singleton: failure with processedCount when nothing
	 * succeeded, otherwise success with successCount and the path of the last successful item.
	 */
	public void saveResult() {
		if (!hasResult) {
			com.baidu.privacy.privacy.PrivacySafe.EncryptResult.getInstance().success = false;
			com.baidu.privacy.privacy.PrivacySafe.EncryptResult.getInstance().count = processedCount;
		} else {
			com.baidu.privacy.privacy.PrivacySafe.EncryptResult.getInstance().success = true;
			com.baidu.privacy.privacy.PrivacySafe.EncryptResult.getInstance().count = successCount;
			com.baidu.privacy.privacy.PrivacySafe.EncryptResult.getInstance().lastPath = lastPath;
		}

	}

	@Override
	public void onBackPressed() {
		// Reports a per-type code, lets the activity finish, cancels the load task and sets the
		// controller's skip-lock flag, as returnToMain also does.
		switch (fileType) {
		case "IMAGE":
			com.baidu.security.datareport.DataReporter.getInstance()
					.report(1120, 1120013, 1120026);
			break;
		case "VEDIO":
			com.baidu.security.datareport.DataReporter.getInstance()
					.report(1120, 1120013, 1120027);
			break;
		case "AUDIO":
			com.baidu.security.datareport.DataReporter.getInstance()
					.report(1120, 1120013, 1120028);
			break;
		}
		super.onBackPressed();
		loadTask.cancel(true);
		AppLockController.getInstance().setSkipLock(true);
		overridePendingTransition(R.anim.animation_alpha_01,
				R.anim.animation_leave_left);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		// After dialogFragment.a(), re-triggers the add button's click listener, so work restarts
		// through the same path as a user tap.
		dialogFragment.a();

		addButton.performClick();
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_ok:
			// Leave: reports processedCount + 1 for the current type and returns without calling
			// saveResult, since both shown places that raise the dialog write EncryptResult first.
			if (fileType.equals("IMAGE")) {
				com.baidu.security.datareport.DataReporter.getInstance()
						.report(1080, 1080007, processedCount + 1);
			} else if (fileType.equals("VEDIO")) {
				com.baidu.security.datareport.DataReporter.getInstance()
						.report(1080, 1080008, processedCount + 1);
			} else if (fileType.equals("AUDIO")) {
				com.baidu.security.datareport.DataReporter.getInstance()
						.report(1080, 1080009, processedCount + 1);
			}
			returnToMain();
		
			break;
		case R.id.dialog_cancel:
			// Resume: clearing cancelling lets handleMessage queue batches again, and one batch is
			// queued from the cursor that handleMessage rewound.
			cancelling = false;
			bottomBar.setVisibility(View.VISIBLE);
			dialogFragment.a();
			
			
			if (fileType.equals("IMAGE")) {
				encryptImages();
			} else if (fileType.equals("VEDIO")) {
				encryptVideos();
			} else if (fileType.equals("AUDIO")) {
				encryptAudios();
			}
			break;
		}
	}

	/**
	 * Must run after titleView is found, since it sets the title. A missing "file_type" extra
	 * makes the String switch throw NullPointerException; an unknown value leaves loadTask null
	 * and uses an empty list, as the assert only fires with assertions enabled.
	 */
	private void loadItems() {
		selectedItems = new ArrayList<>();
		fileType = getIntent().getStringExtra("file_type");

		switch (fileType) {
		case "IMAGE":
			loadTask = com.baidu.privacy.privacy.PrivacySafe.AppState
					.getInstance().loadImageTask(this);
			items = com.baidu.privacy.privacy.PrivacySafe.AppState
					.getInstance().getImageItems();
			titleView.setText(getString(R.string.add_image));
			break;
		case "VEDIO":
			loadTask = com.baidu.privacy.privacy.PrivacySafe.AppState
					.getInstance().loadVideoTask(this);
			items = com.baidu.privacy.privacy.PrivacySafe.AppState
					.getInstance().getVideoItems();
			titleView.setText(getString(R.string.add_vrdio));
			break;
		case "AUDIO":
			loadTask = com.baidu.privacy.privacy.PrivacySafe.AppState
					.getInstance().loadAudioTask(this);
			items = com.baidu.privacy.privacy.PrivacySafe.AppState
					.getInstance().getAudioItems();
			titleView.setText(getString(R.string.add_audio));
			break;
		default:
			assert false;
			items = new ArrayList<AudioItem>();
			break;
		}

	}

	private void returnToMain() {
		Intent intent = new Intent(this, MainActivity.class);
		// CLEAR_TOP with SINGLE_TOP brings the existing MainActivity forward and removes the
		// activities above it instead of stacking a new instance.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
		AppLockController.getInstance().setSkipLock(true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.animation_enter_right,
				R.anim.animation_alpha_10);
		setContentView(R.layout.path_select);
		// Registers this activity as an EncryptManager callback before any encryption can be
		// queued.
		EncryptManager.getInstance().addCallback(this);
		deleteButton = (ImageView) findViewById(R.id.imageView3);
		deleteButton.setBackgroundResource(R.drawable.toolbar_delete_statelist);
		deleteButton.setOnClickListener(new DeleteClickListener(this));
		titleView = (TextView) findViewById(R.id.textView21);
		selectView = (RelativeLayout) findViewById(R.id.select_view);
		selectView.setVisibility(View.GONE);
		// AppState changes come back through refreshAdapter, which only asks the adapter to
		// redraw.
		AppState.getInstance().addListener(this);
		loadItems();
		processedCount = 0;
		successCount = 0;

		progressFragment = com.baidu.privacy.component.fragments.LoadingFragment
				.newInstance();
		dialogFragment = com.baidu.privacy.component.fragments.StopDialogFragment
				.newInstance();

		TextView head = (TextView) findViewById(R.id.textView_back_folder);
		head.setText(FolderManager.getInstance().getCurrentFolderName());

		listView = (ListView) findViewById(R.id.listView_select_path);
		TextView emptyView = (TextView) findViewById(R.id.emptyView);
		listView.setEmptyView(emptyView);
		bottomBar = (RelativeLayout) findViewById(R.id.view_above_btn);
		addButton = (ActionProcessButton) findViewById(R.id.btn_add_file);
		addButton.setMode(ButtonMode.PROGRESS);
		// Built after loadItems, because the adapter needs both items and fileType.
		adapter = new PathAdapter(this, items, fileType);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ListItemClickListener(this));
		addButton.setOnClickListener(new AddButtonClickListener(this));
		bottomBar.setOnTouchListener(new PatternViewListener(this));
	}

	@Override
	public void onDestroy() {
		helper.release();
		super.onDestroy();
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Back on the progress dialog requests a pause once, stops progress updates, calls
		// progressFragment.a() and writes a provisional EncryptResult (failure with processedCount
		// + 1, or success with successCount) before showing the stop dialog. Returning false
		// leaves the key for the dialog's own handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			
			if (!cancelling) {
				savedIndex = EncryptManager.getInstance().pauseEncrypt();
				cancelling = true;
			}
			encrypting = false;
			progressFragment.a();
			if (!hasResult) {
				com.baidu.privacy.privacy.PrivacySafe.EncryptResult.getInstance().success = false;
				com.baidu.privacy.privacy.PrivacySafe.EncryptResult.getInstance().count = processedCount + 1;

			} else {
				com.baidu.privacy.privacy.PrivacySafe.EncryptResult.getInstance().success = true;
				com.baidu.privacy.privacy.PrivacySafe.EncryptResult.getInstance().count = successCount;
			}
			showStopDialog();

		}
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Idle back leaves normally; during encryption back only requests a pause, and repeat
		// presses while cancelling do nothing more. Back and menu return true so the activity does
		// no further handling.
		case KeyEvent.KEYCODE_BACK:
			if (!encrypting) {
				onBackPressed();
				break;
			}
			if (encrypting) {
				// Pause encryption and remember how many items were still pending
				if(!cancelling) {
				savedIndex = EncryptManager.getInstance().pauseEncrypt();
				cancelling = true;
				}
				break;

			}
		default:
			return super.onKeyDown(keyCode, event);
		case KeyEvent.KEYCODE_MENU:
			break;

		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			return true;
		default:
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause() {
		// The lock controller is notified before the superclass on both pause and resume.
		AppLockController.getInstance().pause();
		super.onPause();

	}

	@Override
	public void onResume() {
		AppLockController.getInstance().onActivityResume(this);
		super.onResume();
		
		// Skipped during encryption so the progress label is not replaced by the selection count.
		if (!encrypting) {
		updateAddButton();
		}
	}
}
