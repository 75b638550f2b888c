/*
 * Screen for choosing local media files: it first lists media folders, then the files of one
 * folder, and shows the selected count on its add button. A MediaDetailPresenter drives it,
 * calling back the FileSelectView and CacheListener methods here to show folders or files, report
 * progress, completion and emptiness. Both content fragments are swapped into the same container,
 * so only one is shown at a time. Fragment transactions are deferred while state is saved:
 * showSelectAll sets a pending flag that onResume replays.
 */
package com.baidu.privacy.module.fileencrypt.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.privacy.R;
import com.baidu.privacy.common.base.BaseActivity;
import com.baidu.privacy.common.thrview.processbutton.ActionProcessButton;
import com.baidu.privacy.common.thrview.processbutton.ButtonMode;
import com.baidu.privacy.component.fragments.StopDecryptDialogFragment;
import com.baidu.privacy.ui.AppHelper;
import com.baidu.privacy.module.fileencrypt.FileListManager;
import com.baidu.privacy.module.fileencrypt.cache.CacheListener;
import com.baidu.privacy.module.fileencrypt.view.FileSelectView;
import com.baidu.privacy.module.fileencrypt.presenter.MediaDetailPresenter;
import com.baidu.privacy.module.fileencrypt.view.adapter.FileGridAdapter;
import com.baidu.privacy.module.fileencrypt.view.adapter.FileSelectionListener;
import com.baidu.privacy.module.fileencrypt.view.adapter.FolderAdapter;
import com.baidu.privacy.module.fileencrypt.view.fragment.LocalFileFragment2;
import com.baidu.privacy.module.fileencrypt.view.fragment.SelectPathFragment;
import com.baidu.privacy.util.ActivityStack;
import com.baidu.privacy.util.AppSettings;
import com.baidu.privacy.util.Logger;

import java.util.List;

public class LocalMediaActivity extends BaseActivity implements View.OnClickListener, FileSelectView, CacheListener, FileSelectionListener {

    RelativeLayout unclickableLayout;
    private ImageView backImage;
    private TextView titleView;
    private ImageView selectImage;
    private TextView filterView;
    private ImageView toolbarBackImage;
    private ActionProcessButton addButton;
    private View decryptingBackground;
    private TextView folderTitleView;
    private SelectPathFragment mediaFragment;
    private LocalFileFragment2 fileFragment;
    MediaDetailPresenter presenter;
    private StopDecryptDialogFragment stopDialogFragment;
    /**
     * Set when showDone opens the stop dialog and cleared by any click in onClick, so showDone
     * opens it at most once until a dialog button is pressed.
     */
    private boolean stopDialogShown = false;
    private static String STOP_DIALOG_TAG = "STOP_DIALOG_TAG";
    /**
     * Set by onLoadStart; the next onResume resets the add button to its zero-count state and
     * clears the flag.
     */
    private boolean needResetButton = false;
    /**
     * Text for the folder list's empty view: the loading message from onCreate until
     * notifyDataChanged switches it to the no-image message; onLoadEnd applies it.
     */
    private String statusText;
    /**
     * True from onSaveInstanceState until the next onResume; showSelectAll checks it rather than
     * commit a transaction after state is saved, which the support library rejects with an
     * exception.
     */
    private boolean savedState = false;
    /**
     * Records that showSelectAll was skipped while state was saved, so onResume runs it once the
     * activity is back in front.
     */
    private boolean pendingResume = false;

    @Override
    protected void onCreate(Bundle savedInstacneState) {
        super.onCreate(savedInstacneState);
        setContentView(R.layout.local_media_layout);
        // The presenter and fragments are created before showAllMedia, since the view callbacks
        // the presenter may invoke from then on dereference them without null checks.
        initPresenter();
        initViews();
        // The add button starts disabled with a zero count.
        setButtonState(0);
        initFragments();
        initToolbar();

        presenter.showAllMedia();
        statusText = getString(R.string.is_loading);

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        savedState = false;
        // Replays a deferred showSelectAll; savedState is already cleared above, so the replay is
        // not deferred again.
        if (pendingResume) {
            pendingResume = false;
            showSelectAll();
        }
        presenter.onPreviewReturn();
        // A load started since the last resume leaves the button reset to zero selected.
        if (needResetButton) {
            Logger.debug(tag, "lxk needResetBtn");
            setButtonState(0);
            needResetButton = false;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        savedState = true;
    }

    @Override
    public void onDestroy() {
        presenter.onPause();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Menu is swallowed; Back goes to presenter.onResume and is also consumed, so the default
        // back handling never runs from this key.
        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU:
                return true;
            case KeyEvent.KEYCODE_BACK:
                presenter.onResume();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void initPresenter() {
        presenter = new MediaDetailPresenter(this);
    }

    private void initFragments() {
        fileFragment = new LocalFileFragment2();
        mediaFragment = new SelectPathFragment();
        stopDialogFragment = StopDecryptDialogFragment.newInstance();

    }

    private void initViews() {
        backImage = (ImageView) findViewById(R.id.imageView3);
        titleView = (TextView) findViewById(R.id.textView21);
        selectImage = (ImageView) findViewById(R.id.imageView4);
        addButton = (ActionProcessButton) findViewById(R.id.btn_add_file);
        addButton.setMode(ButtonMode.PROGRESS);
        unclickableLayout = (RelativeLayout) findViewById(R.id.unclickableview);
        folderTitleView = (TextView) findViewById(R.id.textView_back_folder);
        toolbarBackImage = (ImageView) findViewById(R.id.image_back);
        // The folder-level title shows the device model reported by AppHelper.
        folderTitleView.setText(AppHelper.getInstance().getDeviceModel());
        decryptingBackground = findViewById(R.id.decrypting_popup_background);
        filterView = (TextView) findViewById(R.id.loading_filter_view);
        // LocalMediaTouchListener consumes every touch, so this loading view blocks the content
        // beneath it while visible.
        filterView.setOnTouchListener(new LocalMediaTouchListener(this));
        RelativeLayout rl_unclickableview = (RelativeLayout) findViewById(R.id.unclickableview);
        LinearLayout layout_toolbar = (LinearLayout) findViewById(R.id.toolbar);
        ((RelativeLayout) findViewById(R.id.back_relativelayout)).setOnClickListener(new LocalMediaPresenterClickListener(this));
        backImage.setOnClickListener(new LocalMediaFirstClickListener(this));
        selectImage.setOnClickListener(new LocalMediaSecondClickListener(this));
        rl_unclickableview.setOnTouchListener(new LocalMediaCheckTouchListener(this));
        layout_toolbar.setOnTouchListener(new LocalMediaNoOpTouchListener(this));
        addButton.setOnClickListener(new LocalMediaShowClickListener(this));
        unclickableLayout.setOnTouchListener(new LocalMediaDownTouchListener(this));
    }

    private void initToolbar() {
        backImage.setImageResource(R.drawable.toolbar_delete_statelist);
        titleView.setText(getResources().getString(R.string.add_image));
    }

    /**
     * Handles the buttons of the stop dialog.
     *
     * @param v onClick view
     */
    @Override
    public void onClick(View v) {
        // Any button press clears the once-only guard, so a later showDone can open the dialog
        // again.
        stopDialogShown = false;
        switch (v.getId()) {
            // Only the cancel button dismisses the dialog in this method.
            case R.id.dialog_intru_cancel:
                stopDialogFragment.dismiss();
                presenter.onDestroy();
                break;
            case R.id.dialog_intru_ok:
                presenter.reportAndUnregister();
                break;
            default:
                break;
        }
    }

    /**
     * show all the media
     */
    @Override
    public void showSelectAll() {
        if (savedState) {
            pendingResume = true;
            return;
        }
        // Folder level: the toolbar back arrow is removed and the checkbox hidden while keeping
        // its layout space.
        toolbarBackImage.setVisibility(View.GONE);
        selectImage.setVisibility(View.INVISIBLE);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Data is loaded and the presenter set as the fragment's source before the commit, which
        // runs asynchronously, so the fragment has its source by the time it is attached.
        presenter.loadFolderKeys();
        mediaFragment.setDataSource(presenter);
        transaction.replace(R.id.id_fragment1, mediaFragment);
        transaction.commit();
    }

    /**
     * skip to next path or files
     *
     * @param path name
     */
    @Override
    public void showPath(String path) {
        // File level: back arrow and checkbox are shown, and the checkbox restarts unchecked for
        // the new folder.
        toolbarBackImage.setVisibility(View.VISIBLE);
        selectImage.setVisibility(View.VISIBLE);
        selectImage.setImageResource(R.drawable.checkbox_unselected);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        presenter.loadFolder(path);
        fileFragment.setDataSource(presenter);
        transaction.replace(R.id.id_fragment1, fileFragment);
        transaction.commit();
    }

    @Override
    public void showFiles(List filesArray, List checkedFiles) {
        // A new adapter replaces the grid's adapter on every call; the activity is passed both as
        // context and as the last argument.
        FileGridAdapter adapter = new FileGridAdapter(this, filesArray, checkedFiles, presenter, this);
        fileFragment.setAdapter(adapter);
    }

    @Override
    public void showFileList(List folderList) {
        FolderAdapter adapter = new FolderAdapter(this, folderList, presenter);
        mediaFragment.setAdapter(adapter);
    }

    @Override
    public void notifyDataChanged() {
        // Switches the empty-view text from loading to the no-image message and keeps it in
        // statusText for later onLoadEnd calls.
        statusText = getString(R.string.no_image);
        mediaFragment.setEmptyViewText(statusText);
    }

    @Override
    public void setSelectable(boolean selectable) {
        // Only swaps the checkbox image; whether it can be clicked is set separately by
        // setAllSelected.
        if (selectable) {
            selectImage.setImageResource(R.drawable.checkbox_selected);
        } else {
            selectImage.setImageResource(R.drawable.checkbox_unselected);
        }
    }

    @Override
    public void setAllSelected(boolean checked) {
        // Sets only whether the checkbox is clickable; its image is left to setSelectable.
        selectImage.setClickable(checked);
    }

    @Override
    public void clearSelection() {
        // Refreshes both fragments, including whichever one is not currently in the container.
        mediaFragment.refresh();
        fileFragment.refresh();
    }

    @Override
    public void updateProgress(int finished, int total) {
        // total must be positive since it is a divisor. For 3 of 8 the label ends in (3/8) and
        // progress is 3*100/8 = 37 by integer division; with 0 finished the floor of 1 keeps the
        // bar visibly started.
        addButton.setText(getResources().getString(R.string.button_under_encrypt) + "(" + finished + "/" + total + ")");
        addButton.setProgress(Math.max(finished * 100 / total, 1));
    }

    @Override
    public void showDone() {
        Logger.debug(tag, "lxk media showStopDialog: " + stopDialogShown);
        if (!stopDialogShown) {
            stopDialogShown = true;
            showStopDialog();
        }
    }

    @Override
    public void setLoading(boolean showEmpty) {
        // Removes both fragments in one transaction; with showEmpty set, any running
        // IVAFragmentActivity found on the activity stack is also finished before this screen
        // leaves.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.remove(mediaFragment);
        transaction.remove(fileFragment);
        transaction.commit();
        if (showEmpty) {
            Activity activity = ActivityStack.getInstance().findActivityByClass(IVAFragmentActivity.class);
            if (activity != null) {
                activity.finish();
            }
        }
        // presenter can be null here, because onLoadStart calls this method exactly in that case.
        if (presenter != null) {
            presenter.refreshSelection();
        }
        // Leaves through the normal back path, then replaces the exit animation.
        onBackPressed();
        overridePendingTransition(R.anim.animation_main_alpha_less, R.anim.animation_iva_down);
    }

    @Override
    public void updateSelectedCount(int size) {
        setButtonState(size);
    }

    @Override
    public void showEmpty() {
        // Hides the blocking layer and returns to the IVA screen through navigateToIva rather than
        // through back.
        presenter.refreshSelection();
        unclickableLayout.setVisibility(View.INVISIBLE);
        navigateToIva();
    }

    private void setButtonState(int size) {
        // Zero disables the button with the disabled colours; a positive count enables it and
        // shows the count, so 3 gives a label ending in (3). A negative size changes nothing.
        if (size == 0) {
            String strEncryptButton = "添加(0)";
            addButton.setText(strEncryptButton);
            addButton.setEnabled(false);
            addButton.setTextColor(getResources().getColor(R.color.add_btn_false_text_color));
            addButton.setBackgroundResource(R.drawable.add_button_unabled_style);
        } else if (size > 0) {
            String strEncryptButton = "添加" + "(" + size + ")";
            addButton.setText(strEncryptButton);
            addButton.setEnabled(true);
            addButton.setTextColor(getResources().getColor(R.color.white));
            addButton.setBackgroundResource(R.drawable.encrypt_btn_click_state);
        }
    }

    @Override
    public void onLoadStart() {
        // Marks the button for reset on the next onResume; without a presenter the screen cannot
        // go on, so setLoading(true) closes it together with any IVAFragmentActivity.
        needResetButton = true;
        if (presenter == null) {
            Logger.debug(tag, "lxk presenter is null and back to mainactivity");
            setLoading(true);
        }
    }

    @Override
    public void onLoadEnd() {
        mediaFragment.setEmptyViewText(statusText);
    }

    public void showStopDialog() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Type 3 here, where the preview screen passes 1. Not cancelable, so only its buttons
        // close it, and the isAdded check stops the same fragment from being shown twice.
        stopDialogFragment.setType(3);
        stopDialogFragment.setCancelable(false);
        if (!stopDialogFragment.isAdded()) {
            stopDialogFragment.show(transaction, STOP_DIALOG_TAG);
        }
    }

    private void navigateToIva() {
        // Sorts the media lists and stores the NEEDRESORTIVA setting first. CLEAR_TOP with
        // SINGLE_TOP brings an existing IVAFragmentActivity to the front, drops the activities
        // above it and hands the intent to that instance instead of creating a new one.
        FileListManager.getInstance().sortMediaLists();
        AppSettings.getInstance().saveSetting(this, "NEEDRESORTIVA", "true");
        Intent intent = new Intent(this, IVAFragmentActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.animation_main_alpha_less, R.anim.animation_whole_down);
    }
}
