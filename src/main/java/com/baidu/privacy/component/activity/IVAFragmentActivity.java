/*
 * Shows a list of encrypted media in a fragment, filled from a DataManager, with a toolbar that
 * switches between a browse mode and a selection mode. Loaded data reaches onDataLoaded, which
 * wraps it in a DecryptTask adapter for the list fragment. Selection changes and decryption
 * progress come back through the callback methods, which update the toolbar icons and the
 * fragment's button. The selectionMode object is handed to every adapter, so turning it on or off
 * here changes how the list draws. The decrypting flag on the EncryptFileManager singleton is set
 * in onDecryptStarted and cleared in onDecryptFinished, and both the back key and onResume branch
 * on it.
 */
package com.baidu.privacy.component.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageSwitcher;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;

import com.baidu.privacy.R;
import com.baidu.privacy.component.fragments.FabCallback;
import com.baidu.privacy.component.fragments.ImageVedioAudioFragment;
import com.baidu.privacy.component.fragments.MenuFragment;
import com.baidu.privacy.component.fragments.MultimediaCallback;
import com.baidu.privacy.component.fragments.ProgressDialogFragment;
import com.baidu.privacy.logic.DataManager;
import com.baidu.privacy.util.LockSettings;
import com.baidu.privacy.util.ToastHelper;
import com.baidu.privacy.modal.encryptfile.DecryptTaskManager;
import com.baidu.privacy.modal.encryptfile.EncryptTaskManager;
import com.baidu.privacy.privacy.FragmentCallback;
import com.baidu.privacy.privacy.MainActivity;
import com.baidu.privacy.privacy.PrivacySafe.ActionCallback;
import com.baidu.privacy.privacy.PrivacySafe.AddFloatingActionButton;
import com.baidu.privacy.privacy.PrivacySafe.DecryptTask;
import com.baidu.privacy.privacy.PrivacySafe.EncryptFileManager;
import com.baidu.privacy.privacy.PrivacySafe.SelectionMode;
import com.baidu.privacy.privacy.PrivacySafe.SortType;
import com.baidu.privacy.view.ViewCallback;
import com.baidu.security.datareport.DataReporter;

import java.util.List;

/**
 * Implements several callback interfaces so the data manager, the fragments and the adapter all
 * report into this one activity; dataManager is built with this activity as both of its
 * constructor arguments.
 */
public class IVAFragmentActivity extends BaseActivity implements View.OnClickListener,
        MultimediaCallback, FabCallback, ActionCallback, FragmentCallback, ViewCallback {

    private TextSwitcher titleSwitcher;
    private ImageSwitcher orderButton;
    private ImageSwitcher homeButton;
    ImageSwitcher moveButton;

    private AddFloatingActionButton addButton;
    private ProgressDialogFragment progressDialog;
    /**
     * Tag used when the stop-decryption dialog is shown from showStopDialog.
     */
    private static String stopDialogTag = "stopdialog";
    DataManager dataManager = new DataManager(this, this);


    MenuFragment menuFragment = null;
    ImageVedioAudioFragment mediaFragment;

    private View decryptingPopup;
    private boolean menuOpen = false;

    /**
     * Index into the four sort keys used by setSortOrder: 0 CreateTime, 1 FileName, 2 FileSize, 3
     * FileType; it also goes to the menu fragment in onCreate.
     */
    private int sortIndex = 0;
    /**
     * The same instance is passed into each adapter built in onDataLoaded, so the activity and the
     * adapter share one selection on/off state.
     */
    public SelectionMode selectionMode = new SelectionMode(false);
    /**
     * Starts at CreateTime to match the initial sortIndex of 0.
     */
    public SortType sortType = com.baidu.privacy.privacy.PrivacySafe.SortType.valueOf("CreateTime");
    private boolean actionMode = false;

    /**
     * Opens the preview screen at the tapped position; the privacy_preview_type extra carries
     * whether selection mode is on at the moment of the tap.
     */
    @Override
    public void openPreview(int position) {

        Intent intent = new Intent(this, PrivacyIVAPreViewActivity.class);
        intent.putExtra("preview_state_local", "privacy");
        intent.putExtra("positionIndex", position);
        intent.putExtra("privacy_preview_type", selectionMode.isEnabled());
        startActivity(intent);
    }

    @Override
    public void onDecryptStopRequest() {
        showStopDialog();
    }

    /**
     * setSortOrder(0) does nothing when the index is already 0, so resetAdapter is called
     * explicitly to rebuild the list in every case. Clearing the shared decrypting flag makes the
     * back key stop requesting a stop, and selection mode is left last so the toolbar returns to
     * browse mode.
     */
    @Override
    public void onDecryptFinished() {
        setSortOrder(0);
        mediaFragment.resetAdapter();
        EncryptFileManager.getInstance().decrypting = false;
        decryptingPopup.setVisibility(View.INVISIBLE);
        exitSelectMode();

    }

    /**
     * Label plus a progress count, e.g. result 3 and sum 10 give the button_under_decrypt text
     * followed by "(3/10)".
     */
    @Override
    public void onDecryptProgress(int result, int sum) {//update number
        mediaFragment.setButtonText(getString(R.string.button_under_decrypt) + "(" + result + "/" + sum + ")");
    }

    @Override
    public void updateProgress(int result) { // update button progress
        mediaFragment.setButtonProgress(result);
    }

    /**
     * A fresh adapter is built on every load, always bound to the shared selectionMode and
     * dataManager.
     */
    @Override
    public void onDataLoaded(List files, List titles) {
        DecryptTask adapter = new DecryptTask(this, files, titles, selectionMode, dataManager, IVAFragmentActivity.this);
        mediaFragment.setAdapter(adapter);
    }

    @Override
    public void onDataChanged() {
        mediaFragment.notifyAdapterChanged();
    }

    /**
     * The toast puts the count in front of the text, e.g. 5 followed by the decrypt_ok string;
     * 2000 is passed as the duration argument.
     */
    @Override
    public void onDecryptResult(int numberSum, boolean isFail) {
        String strInfo = isFail ? getString(R.string.decrypt_failed) : getString(R.string.decrypt_ok);
        ToastHelper.show(this, String.valueOf(numberSum) + strInfo, (short) 2000, this);
    }

    /**
     * Keeps the toolbar checkbox, the action button count and the list rows in step after any
     * selection change.
     */
    @Override
    public void onSelectionChanged() {
        setCheckIcon(dataManager.isAllSelected());
        mediaFragment.updateButtonState(dataManager.getSelectedCount());
        mediaFragment.notifyAdapterChanged();
    }

    /**
     * Other methods read this flag: onKeyDown uses it to decide what back does, and onResume skips
     * refreshing the selection UI while it is set.
     */
    @Override
    public void onDecryptStarted() {
        EncryptFileManager.getInstance().decrypting = true; // mark decryption as running
        decryptingPopup.setVisibility(View.VISIBLE);
    }

    /**
     * A long press outside selection mode reports an event, enters selection mode and selects the
     * pressed item, then redraws the list and the button count; refreshPreview sets the checkbox,
     * so a list with one item shows as all selected. A long press inside selection mode clears the
     * selection and leaves.
     */
    @Override
    public void onItemLongClick(int position) {// enter or leave selection mode
        if (!selectionMode.isEnabled()) {
            DataReporter.getInstance().report(1080, new Object[]{1080011, 1});
            enterSelectMode();
            dataManager.selectItem(position);
            mediaFragment.notifyAdapterChanged(); // update view show
            mediaFragment.updateButtonState(dataManager.getSelectedCount());
            refreshPreview();
        } else {
            dataManager.clearSelection();
            exitSelectMode();
        }
    }

    public void refreshPreview() {
        setCheckIcon(dataManager.isAllSelected());
    }

    @Override
    public void hideAddButton() {
        addButton.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showAddButton() {
        addButton.setVisibility(View.VISIBLE);
    }

    /**
     * Scrolling down animates the add button out; scrolling up animates it back in.
     */
    @Override
    public void onScrollDown(int position) {
        EncryptFileManager.getInstance().animateButtonOut(this, addButton, null);
    }

    @Override
    public void onScrollUp(int position) {
        EncryptFileManager.getInstance().animateButtonIn(this, addButton, null);
    }

    @Override
    public void onItemSelected(String bodyItemName) {
    }

    /**
     * Type 1 is set before showing; the dialog_ok and dialog_cancel ids are handled in onClick,
     * which stops or continues decryption.
     */
    public void showStopDialog() {
        android.support.v4.app.ah transaction = f().a();
        progressDialog.setType(1);
        progressDialog.b(false);
        if (!progressDialog.o()) { // do not show the dialog again if it is already added
            progressDialog.a(transaction, stopDialogTag);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.iva_fragment_layout);

        homeButton = (ImageSwitcher) findViewById(R.id.imageView3);
        titleSwitcher = (TextSwitcher) findViewById(R.id.textView21);
        orderButton = (ImageSwitcher) findViewById(R.id.imageView4);
        moveButton = (ImageSwitcher) findViewById(R.id.imageView5);

        addButton = (AddFloatingActionButton) findViewById(R.id.add_IVA);
        decryptingPopup = findViewById(R.id.decrypting_popup_background);

        RelativeLayout unclickableView = (RelativeLayout) findViewById(R.id.unclickableview);

        LinearLayout toolBar = (LinearLayout) findViewById(R.id.toolbar);

        progressDialog = ProgressDialogFragment.newInstance();
        mediaFragment = (ImageVedioAudioFragment) f().a(R.id.iva_fragment);
        menuFragment = (MenuFragment) f().a(R.id.main_menu_fragment);
        // The menu receives the current sort index, which is still 0 here.
        menuFragment.init("multimedia", getSortIndex(), 3);

        mediaFragment.setDataManager(dataManager);

        homeButton.setFactory(new HomeIconFactory(this));
        titleSwitcher.setFactory(new TitleTextFactory(this));
        orderButton.setFactory(new OrderIconFactory(this));
        moveButton.setFactory(new MoveIconFactory(this));
        homeButton.setOnClickListener(new HomeClickListener(this));
        orderButton.setOnClickListener(new OrderClickListener(this));
        moveButton.setOnClickListener(new MoveClickListener(this));
        addButton.setOnClickListener(new AddIvaClickListener(this));
        menuFragment.setListener(new PatternListener(this));

        unclickableView.setOnTouchListener(new UnclickableTouchListener(this));
        toolBar.setOnTouchListener(new ToolbarTouchListener(this));

        initToolbar();
        // sortIndex is already 0 at this point, so this call returns without sorting.
        setSortOrder(0);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    /**
     * Entry 0 of the title array is the browse title; enterSelectMode uses entry 1.
     */
    private void initToolbar() {
        homeButton.setImageResource(R.drawable.toolbar_home_statelist);
        titleSwitcher
                .setText(getResources().getStringArray(R.array.ivaactivity_title)[0]);
        orderButton.setImageResource(R.drawable.actionbar_order_statelist);
        moveButton.setImageResource(R.drawable.actionbar_movemenu_statelist);
    }

    @Override
    public void onStart() {
        super.onStart();
        // NEEDRESORTIVA is set to "true" by ImageDetailActivity after encryption; a missing value
        // is also treated as a request. It is reset to "false" so the resort and rebuild run only
        // once per request.
        String info = LockSettings.getInstance().getValue(this, "NEEDRESORTIVA");
        if (info == null || info.equals("true")) {
            setSortOrder(0);
            mediaFragment.resetAdapter();
            LockSettings.getInstance().setValue(this, "NEEDRESORTIVA", "false");
        }
    }

    @Override
    public void onResume() {
        // Pending encrypt and decrypt results are shown first; checkDecryptResult can leave
        // selection mode, so the check below sees the updated state.
        checkEncryptResult();
        checkDecryptResult();
        if (selectionMode.isEnabled() && !EncryptFileManager.getInstance().decrypting) {
            mediaFragment.updateButtonState(dataManager.getSelectedCount());
            setCheckIcon(dataManager.isAllSelected());
        }
        super.onResume();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        if (!selectionMode.isEnabled()) {
            updateMoveState();
        }
    }

    /**
     * An empty data set shows the disabled icon, and setMoveClickable(true) makes the button
     * unclickable; otherwise the normal icon shows and the button is clickable.
     */
    private void updateMoveState() {
        if (dataManager.isEmpty()) {
            moveButton.setImageResource(R.drawable.topbar_move_out_disable);
        } else {
            moveButton.setImageResource(R.drawable.actionbar_movemenu_statelist);
        }
        setMoveClickable(dataManager.isEmpty());// set the move operate clickable.
    }

    /**
     * Switches the toolbar: the home slot shows the delete icon, the order icon is replaced by a
     * transparent colour, and the move slot becomes an unchecked checkbox.
     */
    public void enterSelectMode() {
        selectionMode.enable();
        mediaFragment.startSelection();
        homeButton.setImageResource(R.drawable.toolbar_delete_statelist);
        titleSwitcher
                .setText(getResources().getStringArray(R.array.ivaactivity_title)[1]);
        orderButton.setImageResource(R.color.transparent);
        moveButton.setImageResource(R.drawable.checkbox_unselected);
    }

    /**
     * Restores the browse toolbar. When the data set is empty, the move icon is then overwritten
     * with the disabled one, matching updateMoveState.
     */
    public void exitSelectMode() {
        actionMode = false;
        selectionMode.disable();
        mediaFragment.finishSelection();
        decryptingPopup.setVisibility(View.INVISIBLE);
        selectionMode.disable();

        homeButton.setImageResource(R.drawable.toolbar_home_statelist);
        titleSwitcher
                .setText(getResources().getStringArray(R.array.ivaactivity_title)[0]);
        orderButton.setImageResource(R.drawable.actionbar_order_statelist);
        moveButton.setImageResource(R.drawable.actionbar_movemenu_statelist);
        setMoveClickable(dataManager.isEmpty());// set the move operate clickable.
        if (dataManager.isEmpty()) {
            moveButton.setImageResource(R.drawable.topbar_move_out_disable);
        }
    }

    /**
     * Acts only when the index changes. For example, going from 0 to 2 sets FileSize, re-sorts,
     * refreshes the move button and rebuilds the adapter. An index outside 0..3 is still stored
     * but keeps the previous sortType for the sort.
     */
    public void setSortOrder(int sort) {
        if (sort != sortIndex) {
            sortIndex = sort;
            if (sortIndex == 0) {
                sortType = SortType.valueOf("CreateTime");
            } else if (sortIndex == 1) {
                sortType = SortType.valueOf("FileName");
            } else if (sortIndex == 2) {
                sortType = SortType.valueOf("FileSize");
            } else if (sortIndex == 3) {
                sortType = SortType.valueOf("FileType");
            }
            dataManager.sort(sortType);
            updateMoveState();// after data manager resort reset the move button
            mediaFragment.resetAdapter();
        }
    }

    public int getSortIndex() {
        return sortIndex;
    }

    private void setCheckIcon(boolean select) {
        if (select) {
            moveButton.setImageResource(R.drawable.checkbox_selected);
        } else {
            moveButton.setImageResource(R.drawable.checkbox_unselected);
        }
    }

    /**
     * A true flag makes the button unclickable; callers pass dataManager.isEmpty().
     */
    private void setMoveClickable(boolean flag) {
        if (flag) {
            moveButton.setClickable(false);
        } else {
            moveButton.setClickable(true);
        }
    }

    /**
     * Reads the fragment's real open state first so the local menuOpen cannot drift from it.
     */
    final void toggleMenu() {
        menuOpen = menuFragment.isOpen();
        menuFragment.setOpen(!menuOpen);
        menuOpen = !menuOpen;
    }

    public void setMenuState(boolean bOpen) {
        menuFragment.setOpen(bOpen);
        menuOpen = bOpen;
    }

    /**
     * A non-zero state means a result is waiting: one toast shows either the success or the
     * failure count, and clearResult prevents the same toast on the next resume.
     */
    private void checkEncryptResult() {
        if (EncryptTaskManager.getInstance().getState() != 0) {
            if (false == EncryptTaskManager.getInstance().hasFailed()) {
                ToastHelper.show(this,
                        EncryptTaskManager.getInstance().getSuccessCount()
                                + getString(R.string.encrypt_ok_image), (short) 2000, this);
            } else {
                ToastHelper.show(this,
                        EncryptTaskManager.getInstance().getFailedCount()
                                + getString(R.string.encrypt_fail_image), (short) 2000, this);
            }
            EncryptTaskManager.getInstance().clearResult();
        }
    }

    /**
     * Works like checkEncryptResult but also leaves selection mode, since the items that were
     * selected have just been processed.
     */
    private void checkDecryptResult() {
        if (DecryptTaskManager.getInstance().getState() != 0) {
            if (false == DecryptTaskManager.getInstance().hasFailed()) {
                ToastHelper.show(this,
                        DecryptTaskManager.getInstance().getSuccessCount()
                                + getString(R.string.decrypt_ok), (short) 2000, this);
            } else {
                ToastHelper.show(this,
                        DecryptTaskManager.getInstance().getFailedCount()
                                + getString(R.string.decrypt_failed), (short) 2000, this);
            }
            exitSelectMode();
            DecryptTaskManager.getInstance().clearResult();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU:
                break;
            case KeyEvent.KEYCODE_BACK:
                if (EncryptFileManager.getInstance().decrypting) {
                    dataManager.requestStop();
                } else {
                    if (selectionMode.isEnabled()) {
                        dataManager.clearSelection();
                        exitSelectMode();
                    } else {
                        openMainActivity();
                    }
                }
                break;
            default:
                return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Both buttons close the dialog first; OK then stops decryption and Cancel lets it
            // continue.
            case R.id.dialog_ok:
                progressDialog.a();
                dataManager.stopDecrypt();
                break;

            case R.id.dialog_cancel:
                progressDialog.a();
                dataManager.continueDecrypt();
                break;

            default:
                break;
        }
    }

    /**
     * CLEAR_TOP with SINGLE_TOP brings back an existing MainActivity and finishes the activities
     * above it, instead of creating another instance.
     */
    final void openMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.animation_main_alpha_less, R.anim.animation_iva_down);
    }
}
