/*
 * Lets the user pick images or videos from one folder and encrypts the selection in batches,
 * showing progress on the add button. The folder's item list and its selection list live in
 * AppState maps keyed by the intent's "key_of_map" extra, so a selection persists when the screen
 * is reopened. encryptNextImage/encryptNextVideo submit up to AppState.batchSize pending items to
 * EncryptManager, advancing a shared index in AppState. Results come back as MSG_PROGRESS_UPDATE
 * and MSG_FILE_DONE messages in handleMessage, which counts them, tops up the queue when few tasks
 * are in flight, and on completion stores an EncryptResult and returns to MainActivity. Back
 * during encryption requests a stop; once the running tasks drain, a dialog offers to quit or to
 * resume.
 */
package com.baidu.privacy.component.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.privacy.R;
import com.baidu.privacy.component.fragments.LoadingFragment;
import com.baidu.privacy.component.fragments.StopDialogFragment;
import com.baidu.privacy.controler.AppLockController;
import com.baidu.privacy.handler.MessageCallback;
import com.baidu.privacy.handler.MessageDispatcher;
import com.baidu.privacy.modal.EncryptManager;
import com.baidu.privacy.modal.encryptfile.data.AudioItem;
import com.baidu.privacy.modal.encryptfile.info.AudioInfo;
import com.baidu.privacy.modal.encryptfile.type.EncryptFileType;
import com.baidu.privacy.privacy.MainActivity;
import com.baidu.privacy.privacy.PrivacySafe.ActionProcessButton;
import com.baidu.privacy.privacy.PrivacySafe.AppState;
import com.baidu.privacy.privacy.PrivacySafe.ButtonMode;
import com.baidu.privacy.privacy.PrivacySafe.EncryptResult;
import com.baidu.privacy.privacy.PrivacySafe.FileGridAdapter;
import com.baidu.privacy.privacy.PrivacySafe.FolderManager;
import com.baidu.privacy.privacy.PrivacySafe.SelectionListener;
import com.baidu.security.datareport.DataReporter;

import java.util.ArrayList;
import java.util.List;

public class AddImage extends BaseActivity implements View.OnClickListener, MessageCallback, SelectionListener {
    private static String TAG = AddImage.class.getSimpleName();

    private static String dialogFragmentTag = "dfragmeng";
    private static String stopDialogTag = "stopdialog";
    /**
     * MSG_PROGRESS_UPDATE carries the current file's percent in arg1; MSG_FILE_DONE carries a
     * success flag in arg1 and an Object[] {folderType, index} in obj.
     */
    static int MSG_PROGRESS_UPDATE = 1001;
    static int MSG_FILE_DONE = 1002;

    /**
     * Either "IMAGE" or "VEDIO", taken from the "file_type" extra; it picks which AppState maps,
     * pending list, shared index and callback class are used throughout.
     */
    String fileType;
    private ActionProcessButton addButton;
    private GridView gridView;
    private TextView backFolderText; 
    private TextView titleText;
    private ImageView deleteButton;
    RelativeLayout viewAboveBtn;
    private LoadingFragment loadingFragment;
    private RelativeLayout selectView;
    private ImageView selectAllCheckbox;
    private StopDialogFragment stopDialog;

    /**
     * allFiles is the folder's item list from AppState; selectedFiles is the list object stored in
     * AppState's selected map under mapKey, so mutating it changes AppState's selection too.
     */
    List allFiles;
    List selectedFiles;
    FileGridAdapter adapter;
    private String mapKey;
    int batchCount = 0;
    /**
     * While true, handleMessage writes progress text on the button, onResume leaves the button
     * alone, and the back key requests a stop instead of leaving.
     */
    boolean isEncrypting = false;
    boolean allSelected = false;

    /**
     * Both feed saveEncryptResult: whether at least one file succeeded, and the path of the most
     * recent success in completion order.
     */
    private boolean anySucceeded = false;
    private String lastPath;

    /**
     * totalCount is the number of files in this run; doneCount counts finished files whether they
     * succeeded or failed; successCount counts only successes.
     */
    int totalCount; 
    private int doneCount; 
    private int successCount; 
    int resultCount;
    boolean finished = false;

    /**
     * savedCount is EncryptManager's running-task count captured at the moment a stop was
     * requested; handleMessage compares against it to detect when in-flight work has drained.
     */
    private boolean isStopRequested = false;
    private int savedCount = 0; 

    MessageDispatcher messageDispatcher = new MessageDispatcher(this);

    private void initFileLists() {
        Intent intent = getIntent();
        fileType = intent.getStringExtra("file_type");
        mapKey = intent.getStringExtra("key_of_map");
        // For the current type, reuses an existing selection list for mapKey, or creates an empty
        // one and stores it back, so AppState and this screen share the same list object.
        switch (fileType) {
            case "IMAGE":
                allFiles = (List) AppState.getInstance().getImageMap().get(mapKey);
                if (AppState.getInstance().getSelectedImageMap() != null && AppState.getInstance().getSelectedImageMap().containsKey(mapKey)) {
                    selectedFiles = (List) AppState.getInstance().getSelectedImageMap().get(mapKey);
                } else {
                    selectedFiles = new ArrayList();
                    AppState.getInstance().getSelectedImageMap().put(mapKey, selectedFiles);
                }
                break;
            case "VEDIO":
                allFiles = (List) AppState.getInstance().getVideoMap().get(mapKey);
                if (AppState.getInstance().getSelectedVideoMap() != null && AppState.getInstance().getSelectedVideoMap().containsKey(mapKey)) {
                    selectedFiles = (List) AppState.getInstance().getSelectedVideoMap().get(mapKey);
                } else {
                    selectedFiles = new ArrayList();
                    AppState.getInstance().getSelectedVideoMap().put(mapKey, selectedFiles);
                }
                break;
        }

    }

    private void updateTitle() {
        switch (fileType) {
            case "IMAGE":
                titleText.setText(getString(R.string.add_image));
                break;
            case "VEDIO":
                titleText.setText(getString(R.string.add_vrdio));
                break;
        }
    }

    /**
     * CLEAR_TOP together with SINGLE_TOP brings an existing MainActivity to the front and finishes
     * the activities above it (including this one), instead of stacking a new instance. The image
     * and video branches report different third values.
     */
    final void returnToMain() {

        if (fileType.equals("IMAGE")) {
            DataReporter.getInstance().report(1120, Integer.valueOf(1120013), Integer.valueOf(1120017));
        } else if (fileType.equals("VEDIO")) {
            DataReporter.getInstance().report(1120, Integer.valueOf(1120013), Integer.valueOf(1120018));
        }
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP); 
        startActivity(intent);
        AppLockController.getInstance().setSkipLock(true); 
    }

    // Queues up to one batch of pending images for encryption.
    final void encryptNextImage() {
        // Stops at whichever comes first, the batch size or the end of the run. With imageIndex 3,
        // totalCount 5 and batchSize 4, indices 3 and 4 are submitted, and the loop ends because
        // the index reaches totalCount.
        for (int i = 0; AppState.getInstance().imageIndex < totalCount && i < AppState.batchSize; i++) {
            final int nextIndex = AppState.getInstance().imageIndex;
            AudioItem nextAudioItem = (AudioItem) AppState.getInstance().getPendingImages().get(nextIndex);
            EncryptManager.getInstance().encrypt(EncryptFileType.IMAGE, nextAudioItem.getPath(),
                    new AudioInfo(nextAudioItem.getFileName(), nextAudioItem.getFileSize()), new EncryptImageCallback(this, nextIndex));
            // The index is advanced only after submitting, so the index minus doneCount equals the
            // number of tasks still in flight.
            AppState.getInstance().imageIndex++;
        }
    }

    // Queues up to one batch of pending videos for encryption.
    final void encryptNextVideo() {
        // Same batching rule as encryptNextImage, applied to the pending video list and
        // AppState.videoIndex.
        for (int i = 0; AppState.getInstance().videoIndex < totalCount && i < AppState.batchSize; i++) {
            final int nextIndex = AppState.getInstance().videoIndex;
            AudioItem nextAudioItem = (AudioItem) AppState.getInstance().getPendingVideos().get(nextIndex);

            EncryptManager.getInstance().encrypt(EncryptFileType.VIDEO, nextAudioItem.getPath(), new AudioInfo(nextAudioItem.getFileName(), nextAudioItem.getFileSize()),
                    new EncryptVideoCallback(this, nextIndex));
            AppState.getInstance().videoIndex++;
        }
    }

  
    @Override
    public void handleMessage(Message msg) {
        if (msg.what == MSG_FILE_DONE) {
           
            Object[] messageObj = (Object[]) msg.obj;
            String folderType = (String)messageObj[0]; 
            int index = (int)messageObj[1]; 
            // A non-zero arg1 means this file encrypted successfully; failures still increment
            // doneCount below.
            if (msg.arg1 != 0) {
                successCount++;
               
                if (fileType.equals("IMAGE")) {
                    // The path is looked up by the index carried in the message, not by completion
                    // order, so it names the file that actually finished.
                    lastPath = ((AudioItem) AppState.getInstance().getPendingImages().get(index)).getPath();
                } else if (fileType.equals("VEDIO")) {
                    lastPath = ((AudioItem) AppState.getInstance().getPendingVideos().get(index)).getPath();
                }
                anySucceeded = true;
            }

            doneCount++;
           
            if (isEncrypting) {
                 addButton.setText(getResources().getString(R.string.button_under_encrypt) +
                                                "(" + doneCount  + "/" + totalCount + ")");
                 // Integer percent, kept at a minimum of 1 once any file is done; for example, 1
                 // of 200 gives 0, which becomes 1.
                 addButton.setProgress(doneCount*100/totalCount == 0 ? 1 : doneCount*100/totalCount);
            }

            // Branches on the type carried in the message rather than on fileType.
            switch (folderType) {
                case "IMAGE":
                    if (doneCount < totalCount) {
                       
                        if (isStopRequested == false) {
                            // imageIndex - doneCount is the in-flight count. For example,
                            // imageIndex 8 and doneCount 6 leave 2 running, and another batch is
                            // queued only if 2 is at or below refillThreshold.
                            if (AppState.getInstance().imageIndex - doneCount <= AppState.refillThreshold) { 
                                encryptNextImage();
                            }
                        } else {
                            // Once the tasks already running have finished, show the stop dialog.
                            if (doneCount == (AppState.getInstance().imageIndex - savedCount)) {
                                // Rewinds the shared index to the number of finished files, so a
                                // resume from the dialog submits again from position doneCount.
                                AppState.getInstance().imageIndex = doneCount;
                                saveEncryptResult();
                                showStopDialog();
                            }
                        }

                    } else {
                        // Every file has finished: the result is stored before navigating, so it
                        // is available once MainActivity is in front.
                        saveEncryptResult();
                       
                        DataReporter.getInstance().report(1080, Integer.valueOf(1080007), Integer.valueOf(doneCount));
                        returnToMain();
                    }
                    break;
                case "VEDIO":
                    // This mirrors the image branch, with the completion test written first.
                    if (totalCount == doneCount) {
                        saveEncryptResult();
                       
                        DataReporter.getInstance().report(1080, Integer.valueOf(1080007), Integer.valueOf(doneCount));
                        returnToMain();
                    } else {
                        
                        if (isStopRequested == false) {
                            if (AppState.getInstance().videoIndex - doneCount <= AppState.refillThreshold) { 
                                encryptNextVideo();
                            }
                        } else {
                            if (doneCount == (AppState.getInstance().videoIndex - savedCount)) {
                                AppState.getInstance().videoIndex = doneCount;
                                saveEncryptResult();
                                showStopDialog();
                            }
                        }
                    }
                    break;
            }

        } else if (msg.what == MSG_PROGRESS_UPDATE) {
            int fileProgress = msg.arg1;
            addButton.setText(getResources().getString(R.string.button_under_encrypt) +
                                            "(" + doneCount  + "/" + totalCount + ")");
            // Includes the fraction of the current file. For example, doneCount 2, arg1 50 and
            // totalCount 5 give (2.5*100)/5 = 50.
            addButton.setProgress((int)((double)(doneCount+fileProgress/100.0)*100/totalCount));

        }
    }

    
    public void showStopDialog() {
        FragmentTransaction dfragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Not cancelable, so the user must choose dialog_ok or dialog_cancel. The isAdded check
        // stops a second message that meets the stop condition from showing the dialog twice.
        stopDialog.setCancelable(false);
        if (!stopDialog.isAdded()) {
            stopDialog.show(dfragmentTransaction, stopDialogTag);
        }
    }

    
    /**
     * The label and enabled state come from AppState's selected count for the type, not from
     * selectedFiles.size(). A null map or a zero count gives a disabled button with a count of 0.
     */
    public void updateAddButton() {
        switch (fileType) {
            case "IMAGE":
                if (AppState.getInstance().getSelectedImageMap() == null || AppState.getInstance().getSelectedImageCount() == 0) {
                    addButton.setText("添加(" + 0 + ")");
                    addButton.setEnabled(false);
                    addButton.setTextColor(getResources().getColor(R.color.add_btn_false_text_color));
                    addButton.setBackgroundResource(R.drawable.add_button_unabled_style);
                } else {
                    addButton.setEnabled(true);
                    addButton.setTextColor(getResources().getColor(R.color.white));
                    addButton.setBackgroundResource(R.drawable.encrypt_btn_click_state);
                    addButton.setText("添加(" + AppState.getInstance().getSelectedImageCount() + ")");
                }
                break;
            case "VEDIO":
                if (AppState.getInstance().getSelectedVideoMap() == null || AppState.getInstance().getSelectedVideoCount() == 0) {
                    addButton.setText("添加(" + 0 + ")");
                    addButton.setEnabled(false);
                    addButton.setTextColor(getResources().getColor(R.color.add_btn_false_text_color));
                    addButton.setBackgroundResource(R.drawable.add_button_unabled_style);

                } else {
                    addButton.setEnabled(true);
                    addButton.setTextColor(getResources().getColor(R.color.white));
                    addButton.setBackgroundResource(R.drawable.encrypt_btn_click_state);
                    addButton.setText("添加(" + AppState.getInstance().getSelectedVideoCount() + ")");
                }
                break;
        }

    }

    public void updateSelectAllState() {
        // Compares sizes only. After the select-all path in onOptionsItemSelected, sizes match
        // exactly when every folder item is selected.
        if (selectedFiles != null && selectedFiles.size() == allFiles.size()) {
            allSelected = true;
            selectAllCheckbox.setImageResource(R.drawable.checkbox_selected);
        } else {
            allSelected = false;
            selectAllCheckbox.setImageResource(R.drawable.checkbox_unselected);
        }
    }

    /**
     * SelectionListener hook; re-syncs the add button and the select-all checkbox after a
     * selection change.
     */
    @Override
    public void refreshViews() {
        updateAddButton();
        updateSelectAllState();
    }

   
    public void saveEncryptResult() {
        // With no successes, fileCount holds the number attempted (doneCount) and success is
        // false. Otherwise it holds successCount, and filePath holds the last successful path.
        if (anySucceeded == false) {
            EncryptResult.getInstance().success = false;
            EncryptResult.getInstance().fileCount = doneCount;
        } else {
            EncryptResult.getInstance().success = true;
            EncryptResult.getInstance().fileCount = successCount;
            EncryptResult.getInstance().filePath = lastPath;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The lock-skip flag is set after the navigation, as in returnToMain.
        AppLockController.getInstance().setSkipLock(true); 
        overridePendingTransition(R.anim.animation_alpha_01, R.anim.animation_leave_left);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Image and video quits are reported under different second values, each with the
            // number of files finished so far.
            case R.id.dialog_ok:
                if (fileType.equals("IMAGE")) {
                    DataReporter.getInstance().report(1080, Integer.valueOf(1080007), Integer.valueOf(doneCount));
                } else if (fileType.equals("VEDIO")) {
                    DataReporter.getInstance().report(1080, Integer.valueOf(1080008), Integer.valueOf(doneCount));
                }
                returnToMain();
                break;
            case R.id.dialog_cancel:
                // Resuming clears the stop flag and submits the next batch from the index that
                // handleMessage rewound.
                isStopRequested = false;
                viewAboveBtn.setVisibility(View.VISIBLE);
                stopDialog.dismiss();
                if (fileType.equals("IMAGE")) {
                    encryptNextImage();
                } else if (fileType.equals("VEDIO")) {
                    encryptNextVideo();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.animation_enter_right, R.anim.animation_alpha_10);
        setContentView(R.layout.add_image);

        deleteButton = (ImageView) findViewById(R.id.imageView3);
        deleteButton.setBackgroundResource(R.drawable.toolbar_delete_statelist);
        deleteButton.setOnClickListener(new DeleteClickListener2(this));
        
        titleText = (TextView) findViewById(R.id.textView21);
        selectView = (RelativeLayout) findViewById(R.id.select_view);
        selectView.setVisibility(View.VISIBLE);
        selectAllCheckbox = (ImageView) findViewById(R.id.imageView5);
        selectView.setOnClickListener(new SelectClickListener(this));
       
        // Registration happens before any encryption can start and is undone in onDestroy.
        EncryptManager.getInstance().register(this);
       
        // This must run before updateTitle and the adapter construction, because both read
        // fileType and the two lists that it sets.
        initFileLists();
        updateTitle();
        doneCount = 0;
        successCount = 0;

        loadingFragment = LoadingFragment.newInstance();

        stopDialog = StopDialogFragment.newInstance();

        gridView = (GridView) findViewById(R.id.gridView);

        viewAboveBtn = (RelativeLayout) findViewById(R.id.view_above_btn);
        addButton = (ActionProcessButton) findViewById(R.id.btn_add_file);
        addButton.setMode(ButtonMode.PROGRESS);
        backFolderText = (TextView) findViewById(R.id.textView_back_folder);
        backFolderText.setText("返回" + FolderManager.getInstance().getCurrentFolderName());
        // The adapter receives the same selectedFiles list that AppState holds for this folder.
        adapter = new FileGridAdapter(this, allFiles, selectedFiles,
                mapKey, gridView, fileType, this);
        gridView.setAdapter(adapter);
        gridView.setOnScrollListener(new ScrollListener(this));

        updateSelectAllState();
        updateAddButton();
        addButton.setOnClickListener(new AddClickListener(this));
        
        RelativeLayout backButton = (RelativeLayout) this.findViewById(R.id.back_relativelayout);
        backButton.setOnClickListener(new BackClickListener2(this));

        viewAboveBtn.setOnTouchListener(new TouchListener(this));
       
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_checkbox_selectall, menu);

        final MenuItem menuItem = menu.findItem(R.id.check_all);
        // The action view is chosen from allSelected at the time the menu is inflated.
        if (allSelected) {
            menuItem.setActionView(R.layout.toolbarselectall);
        } else {
            menuItem.setActionView(R.layout.toolbarselectno);
        }

        View selectAllView = menuItem.getActionView();
        selectAllView.setOnClickListener(new SelectAllListener(this));

        super.onCreateOptionsMenu(menu);
        return true;

    }
    @Override
    public void onDestroy() {
        // The dispatcher is released before the activity is torn down and EncryptManager is
        // unregistered.
        messageDispatcher.release();
        super.onDestroy();
        EncryptManager.getInstance().unregister();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (isEncrypting == false) {
                    onBackPressed();
                } else if (isEncrypting) {
                    // While encrypting, back requests a stop once the running tasks are done.
                    if (isStopRequested == false) {
                        // Only the first back press during a run captures the running count; later
                        // presses are ignored until a resume clears the flag.
                        savedCount = EncryptManager.getInstance().getRunningCount();
                        isStopRequested = true;
                    }
                }
                break;
            // The menu key is consumed by returning true without any action.
            case KeyEvent.KEYCODE_MENU:
                break;
            default:
                ret = super.onKeyDown(keyCode, event);
                break;

        }
        return ret;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = true;

        switch (item.getItemId()) {
            case android.R.id.home:
                returnToMain();
                overridePendingTransition(R.anim.animation_alpha_01, R.anim.animation_leave_left);
                break;
            case R.id.check_all:
                // Acts as a toggle. When sizes match, this folder's items are removed; otherwise
                // they are removed first and then all re-added, so none appears twice.
                if (selectedFiles.size() == allFiles.size()) {
                    selectedFiles.removeAll(allFiles);
                    allSelected = false;
                } else {
                    
                    selectedFiles.removeAll(allFiles);
                    selectedFiles.addAll(new ArrayList(allFiles));
                    allSelected = true;
                }

              
                updateSelectAllState();
                updateAddButton();
                adapter.notifyDataSetChanged();
                
                break;
            default:
                ret = super.onOptionsItemSelected(item);
                break;
        }

        return ret;

    }

    @Override
    public void onPause() {
       
        AppLockController.getInstance().onActivityPaused();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        AppLockController.getInstance().onActivityResumed(this);
       
        updateSelectAllState();
        // While encrypting, the button shows progress, so it is not reset to the selection label.
        if (isEncrypting == false) {
            updateAddButton();
        }
        adapter.notifyDataSetChanged();
    }

}
