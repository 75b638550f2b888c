/*
 * Shows the stored intrusion records as a list and lets the user select entries for deletion,
 * acting as the view that DataManager2 drives. The presenter is built with this activity and loads
 * data in onStart. It calls back into deleteItems, updateToolbar and showDeleteResult, while
 * clicks and key presses are forwarded to it. Selection mode is held in the shared SelectionMode
 * object, which is also handed to every ListAdapter2, so the list and the toolbar read the same
 * flag. Outside selection mode checkSwitcher acts as a delete button; inside it, it acts as a
 * select-all checkbox, so its image is reset whenever the mode or the data changes.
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
import com.baidu.privacy.component.fragments.IntrusionFragment;
import com.baidu.privacy.component.fragments.IntrusionItemCallback;
import com.baidu.privacy.component.fragments.MenuFragment;
import com.baidu.privacy.component.fragments.ProgressDialogFragment;
import com.baidu.privacy.d.DataManager2;
import com.baidu.privacy.f.Logger;
import com.baidu.privacy.f.LockSettings;
import com.baidu.privacy.privacy.FragmentCallback;
import com.baidu.privacy.privacy.PrivacySafe.EncryptFileManager;
import com.baidu.privacy.privacy.PrivacySafe.IntrusionDataView;
import com.baidu.privacy.privacy.PrivacySafe.ListAdapter2;
import com.baidu.privacy.privacy.PrivacySafe.SelectionMode;
import com.baidu.privacy.privacy.Snackbar;
import com.baidu.privacy.privacy.SnackbarBuilder;
import com.baidu.privacy.view.SelectionCallback;

import java.util.List;

/**
 * 有可能被闯入的文件展示页面
 * */
public class IntrusionFragmentActivity extends BaseActivity implements View.OnClickListener,
        IntrusionItemCallback, IntrusionDataView, FragmentCallback, SelectionCallback {
    /**
     * Created during construction, before onCreate, with this activity passed as both arguments;
     * views are bound in onCreate, and loadData is only called later, in onStart.
     */
    DataManager2 presenter = new DataManager2(this, this);
    IntrusionFragment intrusionFragment;
    private ImageSwitcher leftIcon;
    private TextSwitcher titleSwitcher;
    private ImageSwitcher secondImageSwitcher;
    ImageSwitcher checkSwitcher;
    private View popupBackground;
    private MenuFragment menuFragment = null;
    private boolean editable = false;
    private int currentState = 0;
    private static String stopDialogTag = "stopdialog";
    private ProgressDialogFragment dialogFragment;
    private boolean pendingDialog = false;
    private Snackbar snackBar;
    /**
     * Starts inactive. The same instance is passed to each ListAdapter2 built in deleteItems, so
     * toggling it here changes what the list draws.
     */
    public SelectionMode selectionState = new SelectionMode(false);

    /**
     * Re-reads everything from the presenter: the checkbox shows selected only when all items are
     * selected, the fragment's button gets the current selected count, and the list is redrawn.
     */
    @Override
    public void refreshSelection() {
        setCheckboxState(presenter.isAllSelected());
        intrusionFragment.updateButtonState(presenter.getSelectedCount());
        intrusionFragment.notifyAdapterChanged();
    }

    @Override
    public void onPageScrolled(int position) {
    }

    @Override
    public void onSelectionCleared() {

    }

    /**
     * When selection mode is off, a click enters it and selects the clicked item. When it is on,
     * any click clears every selection and leaves the mode rather than toggling that item. For
     * example, a click on position 2 selects it with a count of 1, and a second click anywhere
     * empties the selection.
     */
    @Override
    public void onItemClick(int position) {
        if (!selectionState.isActive()) {
            enterSelectionMode();
            presenter.toggleSelection(position);
            intrusionFragment.notifyAdapterChanged();
            intrusionFragment.updateButtonState(presenter.getSelectedCount());
            // enterSelectionMode has just set the checkbox to unselected; this call overrides that
            // after the toggle, so a list holding a single item shows the checkbox as selected
            // straight away.
            refreshCheckbox();
            Logger.debug("FileFragmentActivity", String.valueOf(presenter.getSelectedCount()));
        } else {
            presenter.resetSelection();
            exitSelectionMode();
        }
    }

    public void refreshCheckbox() {
        setCheckboxState(presenter.isAllSelected());
    }

    @Override
    public void onPageScrollStateChanged(int position) {
    }

    /**
     * The extra keys must match those IntrusionPreViewActivity reads. privacy_preview_type carries
     * whether selection mode is on, and the preview uses it to decide whether to show its select
     * button.
     */
    @Override
    public void openPreview(int position) {
        Intent previewIntent = new Intent(this, IntrusionPreViewActivity.class);
        previewIntent.putExtra("preview_state_local", "intrusion");
        previewIntent.putExtra("positionIndex", position);
        previewIntent.putExtra("privacy_preview_type", selectionState.isActive());
        startActivity(previewIntent);
    }

    @Override
    public void hidePopupBackground() {
        // Clearing popupShown matters because onKeyDown checks this flag to decide whether Back
        // should close a popup instead of leaving selection mode or the screen.
        EncryptFileManager.getInstance().popupShown = false;
        popupBackground.setVisibility(View.INVISIBLE);
    }

    @Override
    public void enterSelectionMode() {
        selectionState.activate();
        intrusionFragment.showSelectionMode();
        leftIcon.setImageResource(R.drawable.toolbar_delete_statelist);
        // Index 1 of intrusionactivity_title is the selection-mode title, and index 0 is the
        // normal title used by exitSelectionMode and resetToolbar.
        titleSwitcher.setText(this.getResources().getStringArray(R.array.intrusionactivity_title)[1]);
        checkSwitcher.setImageResource(R.drawable.checkbox_unselected);
    }

    @Override
    public void exitSelectionMode() {
        // Undoes enterSelectionMode and also hides the popup background. The resulting toolbar
        // matches what resetToolbar sets, apart from the hidden second switcher.
        intrusionFragment.hideSelectionMode();
        popupBackground.setVisibility(View.INVISIBLE);
        selectionState.deactivate();
        leftIcon.setImageResource(R.drawable.toolbar_back_statelist);
        titleSwitcher.setText(this.getResources().getStringArray(R.array.intrusionactivity_title)[0]);
        checkSwitcher.setImageResource(R.drawable.actionbar_deleteintrumenu_statelist);
    }

    @Override
    public void deleteItems(List myfiles, List ifiles) {
        // Replaces the list's adapter with a new one built from both lists, sharing selectionState
        // and the presenter so that selection and item callbacks keep working.
        ListAdapter2 mAdapter2 = new ListAdapter2(this, myfiles, ifiles, selectionState,
                presenter, this);
        intrusionFragment.setAdapter(mAdapter2);

    }

    @Override
    public void updateToolbar() {
        intrusionFragment.notifyAdapterChanged();
        // Only runs outside selection mode, because inside it checkSwitcher is the select-all
        // checkbox and must keep its checkbox image.
        if (!selectionState.isActive()) {
            if (presenter.isEmpty()) {
                checkSwitcher.setImageResource(R.drawable.topbar_delete_disable);
            } else {
                checkSwitcher.setImageResource(R.drawable.actionbar_deleteintrumenu_statelist);
            }
            // The flag means "empty", so an empty list makes the delete button unclickable as well
            // as showing the disabled icon.
            setDeleteClickable(presenter.isEmpty());
        }
    }

    @Override
    public void showDeleteResult(int deletedCount, boolean isIntent) {
        String strResult = "";
        // true selects the failure message. The text is the count followed by that message, so a
        // count of 3 yields "3" plus the chosen string.
        if (isIntent == true) {
            strResult = this.getString(R.string.delete_intrusion_fail);
        } else {
            strResult = this.getString(R.string.delete_intrusion_success);
        }
        // The duration is 2000 cast to a short. The built snackbar is kept in snackBar, and this
        // activity is registered as its listener.
        snackBar = new SnackbarBuilder(this).setText(String.valueOf(deletedCount) + strResult)
                .setColor(R.color.sb__snack_bkgnd).setDuration(Short.valueOf((short) 2000)).setListener(this)
                .setDismissible(true).build();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The content view must be set before any findViewById call, and the switchers need their
        // factories before resetToolbar sets images and text on them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.intrusion_fragment_layout);
        leftIcon = (ImageSwitcher) findViewById(R.id.imageView3);
        titleSwitcher = (TextSwitcher) findViewById(R.id.textView21);
        secondImageSwitcher = (ImageSwitcher) findViewById(R.id.imageView4);
        checkSwitcher = (ImageSwitcher) findViewById(R.id.imageView5);
        popupBackground = (View) findViewById(R.id.decrypting_popup_background);

        RelativeLayout unclickableLayout = (RelativeLayout) findViewById(R.id.unclickableview);
        LinearLayout mToolbar = (LinearLayout) findViewById(R.id.toolbar);

        dialogFragment = ProgressDialogFragment.newInstance();
        intrusionFragment = (IntrusionFragment) f().a(
                R.id.file_fragment);
        menuFragment = (MenuFragment) f().a(R.id.main_menu_fragment);
        // The fragment gets the presenter here, before onStart calls loadData, so it is ready to
        // take the data.
        intrusionFragment.setDataManager(presenter);
        leftIcon.setFactory(new bj(this));

        titleSwitcher.setFactory(new bk(this));
        secondImageSwitcher.setFactory(new bl(this));

        checkSwitcher.setFactory(new bm(this));

        leftIcon.setOnClickListener(new bn(this));
        checkSwitcher.setOnClickListener(new bo(this));

        unclickableLayout.setOnTouchListener(new bp(this));
        mToolbar.setOnTouchListener(new bq(this));
        // Resets the toolbar to its non-selection state only after every switcher has a factory.
        resetToolbar();
    }

    private void resetToolbar() {
        leftIcon.setImageResource(R.drawable.toolbar_back_statelist);
        titleSwitcher.setText(this.getResources().getStringArray(R.array.intrusionactivity_title)[0]);
        secondImageSwitcher.setVisibility(View.GONE);
        checkSwitcher.setImageResource(R.drawable.actionbar_deleteintrumenu_statelist);
    }

    @Override
    public void onStart() {
        // Data is reloaded on every start, including a return from the preview screen, and the
        // HAVESBINTRUSION setting is written each time as well.
        presenter.loadData();
        LockSettings.getInstance()
                .saveSetting(this, "HAVESBINTRUSION", "nosbintrusion");
        super.onStart();
	}

	@Override
	public void onResume() {
        // After coming back, for example from the preview, selection mode may still be on, so the
        // button count and the checkbox are re-read from the presenter.
        if (selectionState.isActive()) {
            intrusionFragment.updateButtonState(presenter.getSelectedCount());
            setCheckboxState(presenter.isAllSelected());
        }
		super.onResume();
	}

	@Override
    protected void onPostResume() {
	    super.onPostResume();
        // Repeats the toolbar part of updateToolbar, without redrawing the list, so the delete
        // button matches the data once the screen is visible.
        if (!selectionState.isActive()) {
            if (presenter.isEmpty()) {
                checkSwitcher.setImageResource(R.drawable.topbar_delete_disable);
            } else {
                checkSwitcher.setImageResource(R.drawable.actionbar_deleteintrumenu_statelist);
            }
            setDeleteClickable(presenter.isEmpty());
        }
    }

    /**
     * true makes checkSwitcher unclickable and false makes it clickable; callers pass whether the
     * list is empty.
     */
    private void setDeleteClickable(boolean flag) {
        if (flag) {
            checkSwitcher.setClickable(false);
        } else {
            checkSwitcher.setClickable(true);
        }
    }

    private void setCheckboxState(boolean checkState) {
        if (checkState) {
            checkSwitcher.setImageResource(R.drawable.checkbox_selected);
        } else {
            checkSwitcher.setImageResource(R.drawable.checkbox_unselected);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Menu is always swallowed. Back is handled in priority order: close an open popup, else
        // cancel selection mode, else leave the screen.
        boolean isHandled = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU:
                isHandled = true;
                break;
            case KeyEvent.KEYCODE_BACK:
                isHandled = true;
                if (EncryptFileManager.getInstance().popupShown) {
                    presenter.closePopup();
                } else if (selectionState.isActive()) {
                    // Only the presenter's cancel and the shared flag are changed here;
                    // exitSelectionMode is not called directly on this path.
                    presenter.cancelSelection();
                    selectionState.deactivate();
                } else {
                    onBackPressed();
                }
                break;
            default:
                isHandled = super.onKeyDown(keyCode, event);
                break;
        }
        return isHandled;
    }

    @Override
    public void onClick(View v) {
        // Both dialog buttons dismiss the dialog before telling the presenter the user's answer.
        switch (v.getId()) {
            case R.id.dialog_ok:
                dialogFragment.dismissDialog();
                presenter.onDialogConfirm();
                break;
            case R.id.dialog_cancel:
                dialogFragment.dismissDialog();
                presenter.onDialogCancel();
                break;
        }
    }
}
