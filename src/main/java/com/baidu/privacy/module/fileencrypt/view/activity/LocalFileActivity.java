/*
 * Browses external storage folder by folder so the user can pick files to encrypt, keeping a stack
 * of parent folders with their scroll positions for the way back. FileScanner is built with this
 * activity, which implements FileListView; its loadDirectory and saveSelection are called on every
 * move, and the activity supplies showFiles, refresh and selection callbacks that rebuild the list
 * adapter, checkbox and add button. Each move into or out of a folder saves the selection of the
 * folder being left before currentPath changes. Encryption progress arrives through
 * MediaTaskListener: onProgress updates the button, showLoading raises the stop dialog once, and
 * hideLoading or the dialog's confirm button move on to FileFragmentActivity.
 */
package com.baidu.privacy.module.fileencrypt.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.privacy.R;
import com.baidu.privacy.common.base.BaseActivity;
import com.baidu.privacy.common.thrview.processbutton.ActionProcessButton;
import com.baidu.privacy.common.thrview.processbutton.ButtonMode;
import com.baidu.privacy.common.thrview.snackbar.SnackbarCallback;
import com.baidu.privacy.component.fragments.StopDecryptDialogFragment;
import com.baidu.privacy.controler.AppMain;
import com.baidu.privacy.module.fileencrypt.FileCategory;
import com.baidu.privacy.module.fileencrypt.FileListManager;
import com.baidu.privacy.module.fileencrypt.MediaEncryptManager;
import com.baidu.privacy.module.fileencrypt.MediaTaskListener;
import com.baidu.privacy.module.fileencrypt.view.FileListView;
import com.baidu.privacy.module.fileencrypt.presenter.FileScanner;
import com.baidu.privacy.module.fileencrypt.view.adapter.IntrusionListAdapter;
import com.baidu.privacy.module.fileencrypt.view.adapter.IntrusionListener;
import com.baidu.privacy.module.fileencrypt.view.fragment.LocalFileFragment;
import com.baidu.privacy.module.mainactivity.view.MainActivity;
import com.baidu.privacy.modal.MediaScanManager;
import com.baidu.privacy.util.ActivityStack;
import com.baidu.privacy.util.AppSettings;
import com.baidu.security.datareport.DataReporter;

import java.util.List;
import java.util.Stack;

public class LocalFileActivity extends BaseActivity implements
        View.OnClickListener, SnackbarCallback, FileListView, MediaTaskListener,
        IntrusionListener {
    private static final String TAG = LocalFileActivity.class.getSimpleName();
    private static String fragmentTag = "dfragmeng";
    /**
     * Fragment tag under which the stop dialog is shown.
     */
    private static String dialogTag = "stopdialog";

    private RelativeLayout backLayout;

    private TextView backFolderText;

    private ImageView deleteButton;

    private TextView titleText;

    private ImageView selectView;

    RelativeLayout bottomBar;

    private StopDecryptDialogFragment stopDialog;

    private LocalFileClickListener clickListener;

    private LocalFileTouchListener touchListener;

    ActionProcessButton addButton;

    FileScanner fileManager;

    LocalFileFragment fileFragment;

    /**
     * Folder currently listed; it stays null when external storage was not mounted at creation.
     */
    private String currentPath;
    /**
     * Back-bar title at the top level, for example a manufacturer of "acme" gives "ACME Mobile".
     */
    private String rootTitle = Build.MANUFACTURER.toUpperCase() + " Mobile";
    /**
     * Holds a FolderEntry (path and first visible row) per parent folder; the top is the immediate
     * parent and the stack is empty at the storage root.
     */
    private Stack folderStack = new Stack();

    /**
     * When true, the back key pauses the encryption task instead of navigating.
     */
    boolean fromPauseFlag = false;

    /**
     * When set, the next onResume shows the stop dialog once and clears the flag.
     */
    private boolean resumeRefresh = false;

    @Override
    public void onProcess(int process) {
    }

    @Override
    public void onFail(int fail) {
    }

    @Override
    public void onOpenFile(String currentPath) {
        // The first visible row is saved with the folder so navigateUp can restore the scroll
        // position.
        folderStack.push(new FolderEntry(this.currentPath, fileFragment.getFirstVisiblePosition()));
        // The old folder is left before currentPath changes, because saveSelection needs the old
        // path.
        fileManager.saveSelection(this.currentPath);
        this.currentPath = currentPath;
        fileManager.loadDirectory(this.currentPath);
    }

    @Override
    public void onSelectionChanged() {
        updateSelectView();
        updateAddButton();
    }

    @Override
    public void showFiles(List files, List selectedFiles) {
        // A new adapter is built for each listing, with this activity as its IntrusionListener for
        // opening folders and selection changes.
        IntrusionListAdapter adapter = new IntrusionListAdapter(
                this,
                files,
                selectedFiles, this);
        fileFragment.setAdapter(adapter);
    }

    @Override
    public void updateSelection(int current, int total) {
        addButton.setText(getResources().getString(R.string.button_under_encrypt)
                + "(" + current + "/" + total + ")");
        // Same floored percentage as onProgress: 5 of 20 gives 25, while 1 of 500 gives 0 and
        // shows 1.
        addButton.setProgress(current * 100 / total == 0 ? 1 : current * 100 / total);
    }

    @Override
    public void hideLoading() {
        goToFileFragment();
    }

    /**
     * Stops repeated showLoading calls from re-raising the dialog; onClick resets it on any click.
     */
    private boolean dialogShown = false;

    @Override
    public void showLoading() {
        if (!dialogShown) {
            showStopDialog();
            dialogShown = true;
        }
    }

    @Override
    public void onProgress(int current, int size) {
        addButton.setText(getResources().getString(R.string.button_under_encrypt)
                + "(" + current + "/" + size + ")");
        // Progress floored at 1, for example 2 of 7 gives 200/7 = 28.
        addButton.setProgress(current * 100 / size == 0 ? 1 : current * 100 / size);
    }

    @Override
    public void refresh() {
        // Redraws the back bar, checkbox and list for the folder now loaded.
        updateBackFolderTitle();
        updateSelectView();
        fileFragment.refreshList();
    }

    final void updateSelectView() {
        // The select-all checkbox is hidden for a folder without files and ticked only when
        // FileScanner reports all selected.
        selectView.setVisibility(fileManager.hasFiles() ? View.VISIBLE
                : View.GONE);
        selectView.setImageResource(
                fileManager.isAllSelected() ? R.drawable.checkbox_selected
                        : R.drawable.checkbox_unselected);
    }

    public void showStopDialog() {
        // Shows the stop dialog as type 4, added only when it is not already added.
        android.support.v4.app.FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        stopDialog.setCancelable(false);
        stopDialog.setType(4);
        if (!stopDialog.isAdded()) {
            stopDialog.show(ft, dialogTag);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: fileManager must exist before initFragment hands it to the fragment,
        // and initStoragePath must set currentPath before onStart loads it.
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.animation_file_up,
                R.anim.animation_main_alpha_less);
        setContentView(R.layout.file_browser);
        initFileManager();
        clickListener = new LocalFileClickListener(this);
        touchListener = new LocalFileTouchListener(this);
        initViews();
        initFragment();
        initStoragePath();
        updateAddButton();
    }

    private void initFileManager() {
        fileManager = new FileScanner(this);
    }

    private void initViews() {
        deleteButton = (ImageView) findViewById(R.id.imageView3);
        deleteButton.setBackgroundResource(R.drawable.toolbar_delete_statelist);
        deleteButton.setOnClickListener(clickListener);
        titleText = (TextView) findViewById(R.id.textView21);
        titleText.setText(getString(R.string.add_file));
        selectView = (ImageView) findViewById(R.id.select_view);
        selectView.setVisibility(View.VISIBLE);
        selectView.setOnClickListener(clickListener);
        addButton = (ActionProcessButton) findViewById(R.id.btn_add_file);
        addButton.setMode(ButtonMode.PROGRESS);
        addButton.setOnClickListener(clickListener);
        backFolderText = (TextView) findViewById(R.id.textView_back_folder);
        backLayout = (RelativeLayout) findViewById(R.id.back_relativelayout);
        backLayout.setOnClickListener(clickListener);
        bottomBar = (RelativeLayout) findViewById(R.id.view_above_btn);
        bottomBar.setOnTouchListener(touchListener);
    }

    private void initFragment() {
        stopDialog = StopDecryptDialogFragment.newInstance();
        fileFragment = (LocalFileFragment) getFragmentManager().findFragmentById(
                R.id.local_file_fragment);
        fileFragment.setPresenter(fileManager);
    }

    public void initStoragePath() {
        // Only a mounted external storage gives a starting folder; otherwise currentPath stays
        // unset and onStart shows the empty text.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            currentPath = Environment.getExternalStorageDirectory().toString();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The current folder is reloaded on every start, so coming back to the activity refreshes
        // the listing.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            findViewById(R.id.image_back).setVisibility(View.GONE);
            fileFragment.setEmptyText(getString(R.string.cannotFindSdEmptyViewText));
        } else {
            fileManager.loadDirectory(currentPath);
        }
    }

    private void updateBackFolderTitle() {
        // At the root the back bar shows rootTitle and cannot be clicked.
        if (folderStack.size() == 0) {
            backFolderText.setText(rootTitle);
            findViewById(R.id.image_back).setVisibility(View.GONE);
            backLayout.setClickable(false);
        } else {
            // The title is the parent's last path segment, for example "/storage/emulated/0/DCIM"
            // shows "DCIM", which is where navigateUp returns.
            String title = ((FolderEntry) folderStack.peek()).getPath();
            backFolderText.setText(title.substring(
                    title.lastIndexOf("/") + 1));
            findViewById(R.id.image_back).setVisibility(View.VISIBLE);
            backLayout.setClickable(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (resumeRefresh) {
            showStopDialog();
            resumeRefresh = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Releases the shared encryption manager and drops the scanner when the screen goes away.
        MediaEncryptManager.getInstance().release();
        fileManager = null;
        super.onDestroy();
    }

    public void updateAddButton() {
        // The count comes from FileScanner's cache, covering selections saved from other folders.
        int selectedCount = fileManager.getCachedCount();
        if (selectedCount == 0) {
            addButton.setText("添加(0)");
            disableAddButton();
        } else {
            addButton.setText("添加" + "(" + selectedCount + ")");
            enableAddButton();
        }
    }

    private void disableAddButton() {
        addButton.setEnabled(false);
        addButton.setTextColor(getResources().getColor(R.color.add_btn_false_text_color));
        addButton.setBackgroundResource(R.drawable.add_button_unabled_style);
    }

    private void enableAddButton() {
        addButton.setEnabled(true);
        addButton.setTextColor(getResources().getColor(R.color.white));
        addButton.setBackgroundResource(R.drawable.encrypt_btn_click_state);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and menu return true unless handleBackToRoot takes the normal back path and returns
        // false.
        boolean result = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (!fromPauseFlag) {
                    // An empty stack means the storage root, where back leaves the browser;
                    // otherwise it goes up one folder.
                    if (folderStack.size() == 0) {
                        result = handleBackToRoot();
                    } else {
                        navigateUp();
                    }
                } else {
                    // While a task runs, back pauses it and the key is still consumed.
                    MediaEncryptManager.getInstance().pause();
                }
                break;
            case KeyEvent.KEYCODE_MENU: {
                break;
            }
            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }
        return result;
    }

    final boolean handleBackToRoot() {
        boolean result = true;
        // With no stored files of the FILE category, the file list screen would be empty, so the
        // user is sent to MainActivity instead; both branches resort the file list first.
        if (AppMain.getComponents().dataStore.queryFiles(
                new FileCategory[]{FileCategory.FILE}).size() == 0) {
            FileListManager.getInstance().sortFileList();
            returnToMain();
        } else {
            FileListManager.getInstance().sortFileList();
            onBackPressed();
            result = false;
        }
        return result;
    }

    private void returnToMain() {
        Intent intent = new Intent(LocalFileActivity.this, MainActivity.class);
        // CLEAR_TOP with SINGLE_TOP brings back an existing MainActivity and finishes the
        // activities above it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.animation_main_alpha_less, R.anim.animation_whole_down);
    }

    @Override
    public void onClick(View view) {
        dialogShown = false;
        switch (view.getId()) {
            case R.id.dialog_intru_cancel:
                bottomBar.setVisibility(View.VISIBLE);
                stopDialog.dismiss();
                MediaEncryptManager.getInstance().resume();
                break;
            case R.id.dialog_intru_ok:
                // Reports the manager's processed count, then leaves for the file list.
                DataReporter.getInstance().report(1080,
                        new Object[]{Integer.valueOf(1080010),
                                Integer.valueOf(MediaEncryptManager.getInstance().getProcessed())});
                goToFileFragment();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // When the file list is empty, FileFragmentActivity is finished if ActivityStack holds it,
        // so this back step does not return to it.
        if (FileListManager.getInstance().getFileList().size() == 0) {
            Activity activity = ActivityStack.getInstance().findActivityByClass(FileFragmentActivity.class);
            if (activity != null) {
                activity.finish();
            }
        }
        super.onBackPressed();
        overridePendingTransition(R.anim.animation_main_alpha_less, R.anim.animation_file_down);
    }

    private void goToFileFragment() {
        // Runs pending media scans, resorts the file list and stores NEEDRESORTFILE as "true"
        // before showing FileFragmentActivity.
        MediaScanManager.scanPending(this);
        FileListManager.getInstance().sortFileList();
        AppSettings.getInstance().saveSetting(this, "NEEDRESORTFILE", "true");
        Intent intent = new Intent(this, FileFragmentActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.animation_main_alpha_less, R.anim.animation_whole_down);
    }

    final void navigateUp() {
        // The stack must not be empty; onKeyDown only calls this when its size is not 0, and the
        // back bar is clickable only then.
        FolderEntry folder = (FolderEntry) folderStack.pop();
        // currentPath still names the folder being left, so its selection is saved before the
        // parent path replaces it.
        fileManager.saveSelection(currentPath);
        fileFragment.setPosition(folder.getPosition());
        currentPath = folder.getPath();
        fileManager.loadDirectory(currentPath);
    }
}
