/*
 * Lets the user browse local media and pick images to add, acting as the view for
 * MediaDataManager. One container shows either a folder list (MediaFragment) or one folder's
 * contents (FolderFragment), and the presenter switches between them through showMediaFragment and
 * showFolder. Selection changes arrive through updateAddButton, setCheckboxState and
 * setSelectAllEnabled. While files are being encrypted, updateProgress fills the progress button
 * and onEncryptFinished opens IVAFragmentActivity. A stop dialog, guarded by pendingDialog, passes
 * the user's answer back to the presenter through onClick.
 */
package com.baidu.privacy.component.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.privacy.R;
import com.baidu.privacy.component.fragments.FolderFragment;
import com.baidu.privacy.component.fragments.MediaFragment;
import com.baidu.privacy.component.fragments.ProgressDialogFragment;
import com.baidu.privacy.d.MediaDataManager;
import com.baidu.privacy.f.Logger;
import com.baidu.privacy.f.LockSettings;
import com.baidu.privacy.modal.PrivacyUtils;
import com.baidu.privacy.privacy.MainActivity;
import com.baidu.privacy.privacy.PrivacySafe.ActionProcessButton;
import com.baidu.privacy.privacy.PrivacySafe.ButtonMode;
import com.baidu.privacy.privacy.PrivacySafe.EncryptFileManager;
import com.baidu.privacy.privacy.PrivacySafe.LocalMediaView;
import com.baidu.privacy.privacy.PrivacySafe.MediaFileAdapter;
import com.baidu.privacy.privacy.PrivacySafe.MediaFolderAdapter;
import com.baidu.privacy.privacy.PrivacySafe.PrivacyCleaner;
import com.baidu.privacy.view.MediaSelectionCallback;

import java.util.List;

/**
 * 本地媒体图片加密主界面的Activity
 */
public class LocalMediaActivity extends BaseActivity implements View.OnClickListener, LocalMediaView,
        MediaSelectionCallback {
    /**
     * Overlay that becomes visible or invisible around encryption; onEncryptFinished hides it.
     */
    RelativeLayout unclickableLayout;
    /**
     * Created during construction with this activity as both arguments, before any view is bound;
     * the presenter is only started at the end of onCreate.
     */
    MediaDataManager presenter = new MediaDataManager(this, this);
    private MediaFragment mediaFragment;
    private FolderFragment folderFragment;
    private TextView folderNameView;
    private ImageView backArrow;
    private ImageView toolbarIcon;
    private TextView titleText;
    private ImageView selectAllCheckbox;
    private View popupBackground;
    private ActionProcessButton addButton;
    private String currentFolder;
    private static String stopDialogTag = "stopdialog";
    private ProgressDialogFragment dialogFragment;
    /**
     * Set when the stop dialog is requested and cleared on any dialog button click, so repeated
     * stop requests do not stack dialogs.
     */
    private boolean pendingDialog = false;

    @Override
    public void encryptFiles(List filePaths) {
        // Installs a new MediaFolderAdapter over the given paths on the folder-list fragment.
        MediaFolderAdapter mTask = new MediaFolderAdapter(this, filePaths, presenter);
        mediaFragment.setAdapter(mTask);
    }

    @Override
    public void refreshFolders() {
        folderFragment.refresh();
    }

    @Override
    public void refreshMediaList() {
        mediaFragment.refresh();
    }

    @Override
    public void updateProgress(int infoCount, int totalInfo) {
        // The label shows progress as done over total, for example "(50/200)" after the
        // in-progress text.
        addButton.setText(getResources().getString(R.string.button_under_encrypt) + "("
                + infoCount + "/" + totalInfo + ")");
        // totalInfo must be non-zero. The percentage is integer division, with a floor of 1 so the
        // bar shows as started: 1 of 200 gives 0, which is shown as 1, while 50 of 200 gives 25.
        addButton.setProgress(infoCount * 100 / totalInfo == 0 ? 1 : infoCount * 100 / totalInfo);
    }

    @Override
    public void onEncryptFinished() {
        // Hides the blocking overlay before leaving for the encrypted-images screen.
        unclickableLayout.setVisibility(View.INVISIBLE);
        openIVAActivity();
    }

    @Override
    public void onStopRequested() {
        Logger.debug(TAG, "xyz media showStopDialog: " + pendingDialog);
        // Only the first request opens the dialog; later ones are ignored until onClick clears the
        // flag.
        if (!pendingDialog) {
            pendingDialog = true;
            showStopDialog();
        }
    }

    @Override
    public void updateAddButton(int size) {
        updateAddButtonCount(size);
    }

    @Override
    public void setCheckboxState(boolean state) {
        selectAllCheckbox.setImageResource(state ? R.drawable.checkbox_selected : R.drawable.checkbox_unselected);
    }

    @Override
    public void setSelectAllEnabled(boolean state) {
        selectAllCheckbox.setClickable(state);
    }

    /**
     * Zero disables the button and gives it the disabled colors, a positive size enables it, and a
     * negative size leaves it unchanged. In both shown cases the label is the fixed prefix
     * followed by the count in parentheses.
     */
    private void updateAddButtonCount(int size) {
        if (size == 0) {
            addButton.setText("添加" + "(0)");
            addButton.setEnabled(false);
            addButton.setTextColor(getResources().getColor(R.color.add_btn_false_text_color));
            addButton.setBackgroundResource(R.drawable.add_button_unabled_style);
        } else if (size > 0) {
            addButton.setText("添加" + "(" + size + ")");
            addButton.setEnabled(true);
            addButton.setTextColor(getResources().getColor(R.color.white));
            addButton.setBackgroundResource(R.drawable.encrypt_btn_click_state);
        }
    }


    @Override
    public void onSelectionChanged(boolean result) {
        // true opens MainActivity; false behaves like Back.
        if (result) {
            openMainActivity();
        } else {
            onBackPressed();
        }
    }

    @Override
    public void encryptFolderFiles(List filePaths, List fileInfos) {
        // Installs a new MediaFileAdapter over the folder's paths and file infos on the
        // folder-contents fragment, with this activity as its selection callback.
        MediaFileAdapter mTask2 = new MediaFileAdapter(this, filePaths, fileInfos, presenter, this);
        folderFragment.setAdapter(mTask2);
    }

    public void showStopDialog() {
        android.support.v4.app.ah transaction = f()
                .a();
        // The dialog cannot be cancelled, so the user must pick one of the two buttons handled in
        // onClick. The showing check avoids adding it twice.
        dialogFragment.setDialogType(3);
        dialogFragment.setDialogCancelable(false);
        if (!dialogFragment.isShowing()) {
            dialogFragment.showDialog(transaction, stopDialogTag);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.local_media_layout);
        if (presenter == null) {
            presenter = new MediaDataManager(this, this);
        }
        toolbarIcon = (ImageView) findViewById(R.id.imageView3);
        titleText = (TextView) findViewById(R.id.textView21);
        selectAllCheckbox = (ImageView) findViewById(R.id.imageView4);
        addButton = (ActionProcessButton) findViewById(R.id.btn_add_file);
        addButton.setMode(ButtonMode.PROGRESS);
        unclickableLayout = (RelativeLayout) findViewById(R.id.unclickableview);
        // The add button starts at zero selected, so it is disabled until the presenter reports a
        // selection.
        updateAddButtonCount(0);

        folderNameView = (TextView) findViewById(R.id.textView_back_folder);
        backArrow = (ImageView) findViewById(R.id.image_back);
        folderNameView.setText(EncryptFileManager.getInstance()
                .getFolderName());


        popupBackground = (View) findViewById(R.id.decrypting_popup_background);
        // This looks up the same id as unclickableLayout. A view keeps only one touch listener, so
        // the listener set on unclickableLayout afterwards is the one that remains.
        RelativeLayout unclickableView = (RelativeLayout) findViewById(R.id.unclickableview);
        LinearLayout mToolbar = (LinearLayout) findViewById(R.id.toolbar);
        dialogFragment = ProgressDialogFragment.newInstance();
        // Data is initialised before the fragments exist. start is called only at the very end,
        // after every view and listener is wired, so presenter callbacks can touch them safely.
        presenter.initData();
        createFragments();



        ((RelativeLayout) findViewById(R.id.back_relativelayout)).setOnClickListener(new bv(this));
        toolbarIcon.setOnClickListener(new bw(this));
        selectAllCheckbox.setOnClickListener(new bx(this));

        unclickableView.setOnTouchListener(new by(this));
        mToolbar.setOnTouchListener(new bz(this));


        addButton.setOnClickListener(new ca(this));
        unclickableLayout.setOnTouchListener(new cb(this));
        setupToolbar();
        presenter.start();
    }

    /**
     * Both fragments are created once here and reused each time the presenter swaps the shown
     * list.
     */
    private void createFragments() {
        folderFragment = new FolderFragment();
        mediaFragment = new MediaFragment();
    }

    @Override
    public void showMediaFragment() {
        // At the folder-list level there is no parent to go back to and nothing to select all, so
        // both controls are hidden.
        backArrow.setVisibility(View.GONE);
        selectAllCheckbox.setVisibility(View.INVISIBLE);
        android.support.v4.app.ah transaction = f().a();
        // Folders are loaded and the presenter is attached before the fragment is placed into
        // id_fragment.
        presenter.loadMediaFolders();
        mediaFragment.setDataManager(presenter);
        transaction.b(R.id.id_fragment, mediaFragment);
        transaction.a();
    }

    @Override
    public void showFolder(String currentFolder) {
        backArrow.setVisibility(View.VISIBLE);
        selectAllCheckbox.setVisibility(View.VISIBLE);
        // The checkbox is reset because entering a folder starts with nothing selected.
        selectAllCheckbox.setImageResource(R.drawable.checkbox_unselected);
        android.support.v4.app.ah transaction = f().a();
        // The presenter must know the folder before the fragment receives it, so the fragment
        // reads that folder's contents.
        presenter.setCurrentFolder(currentFolder);
        folderFragment.setDataManager(presenter);
        transaction.b(R.id.id_fragment, folderFragment);
        transaction.a();
        this.currentFolder = currentFolder;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }


    private void setupToolbar() {
        toolbarIcon.setImageResource(R.drawable.toolbar_delete_statelist);
        titleText.setText(getResources().getString(R.string.add_image));
    }

    @Override
    public void onStart() {

        super.onStart();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Asks the presenter to refresh on every resume, so changes made while away are shown.
        presenter.refresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is released after super.onDestroy, once the screen is gone.
        presenter.release();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Menu is swallowed, and Back is always handed to the presenter, which decides whether to
        // go up a folder, stop, or leave.
        boolean isHandled = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU:
                isHandled = true;
                break;
            case KeyEvent.KEYCODE_BACK:
                isHandled = true;
                presenter.onBackKey();
                break;
            default:
                isHandled = super.onKeyDown(keyCode, event);
                break;
        }
        return isHandled;
    }


    private void openMainActivity() {
        Intent mainIntent = new Intent(this, MainActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity in the task and finishes the
        // activities above it, including this one.
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(mainIntent);
        overridePendingTransition(R.anim.animation_main_alpha_less, R.anim.animation_iva_down);
    }

    private void openIVAActivity() {

        // Media is refreshed and the selection singleton is reset before leaving. NEEDRESORTIVA is
        // saved as "true" for the screen opened next.
        PrivacyUtils.refreshMedia(this);
        PrivacyCleaner.getInstance().reset();
        LockSettings
                .getInstance().saveSetting(this, "NEEDRESORTIVA", "true");
        Intent ivaIntent = new Intent(this, IVAFragmentActivity.class);
        ivaIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ivaIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(ivaIntent);
        overridePendingTransition(R.anim.animation_main_alpha_less, R.anim.animation_whole_down);
    }

    @Override
    public void onClick(View v) {
        // Cleared before the switch, so any dialog button allows a later stop request to show the
        // dialog again. The confirm path leaves the dialog itself to the presenter.
        pendingDialog = false;
        switch (v.getId()) {
            case R.id.dialog_ok:
                presenter.onStopConfirmed();
                break;
            case R.id.dialog_cancel:
                dialogFragment.dismissDialog();
                presenter.onStopCancelled();
                break;


        }
    }
}
