/*
 * Shows a swipeable full-screen pager over a list of media records and lets the user tick the
 * shown record in or out of a shared selection while an add button shows the overall selected
 * count. readIntentData picks both the paged list and the selection list from the shared
 * file-encryption component using the key_of_map extra, then onCreate builds the pager and
 * showPage keeps the title and checkbox in step with the current page. During encryption the
 * MediaTaskListener callbacks drive the button's progress text, raise the stop dialog and finally
 * return to IVAFragmentActivity. The stop dialog's cancel and confirm buttons land in onClick,
 * which resumes the task or reports counts and leaves.
 */
package com.baidu.privacy.module.fileencrypt.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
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
import com.baidu.privacy.controler.FileOpener;
import com.baidu.privacy.module.fileencrypt.FileListManager;
import com.baidu.privacy.module.fileencrypt.MediaEncryptManager;
import com.baidu.privacy.module.fileencrypt.MediaTaskListener;
import com.baidu.privacy.module.fileencrypt.util.MediaPathUtil;
import com.baidu.privacy.module.imageload.ImageResizer;
import com.baidu.privacy.module.intrusion.IntrusionRecord2;
import com.baidu.privacy.modal.MediaScanManager;
import com.baidu.privacy.ui.AppHelper;
import com.baidu.privacy.util.AppSettings;
import com.baidu.security.datareport.DataReporter;

import java.util.List;

public class ImageDetailActivity extends BaseActivity implements
        View.OnClickListener, SnackbarCallback, MediaTaskListener {
    private TextView titleView;

    private ImageView backButton;//title

    private ImageResizer imageLoader;

    /**
     * Records being paged, each cast to IntrusionRecord2; it is the shared component's display
     * list for the default key, otherwise that folder's list under mapKey.
     */
    List items;

    /**
     * Starts from the positionIndex extra (-1 when absent) and is refreshed from the pager in
     * onPause, so onResume titles the page the user was last on.
     */
    private int currentPosition;

    private String previewState;

    private StopDecryptDialogFragment stopDialog;

    RelativeLayout bottomBar;

    private ActionProcessButton addButton;

    private ImagePagerAdapter pagerAdapter;

    ImageView selectView;

    /**
     * Chooses the source lists in readIntentData: MediaPathUtil.DEFAULT_TAG means every displayed
     * file, any other value names one folder in the component's maps.
     */
    String mapKey;

    /**
     * True when the current page's record is in selectedItems; set by showPage and used for the
     * checkbox image.
     */
    boolean selected = false;

    int pageChangeCount = 0;

    ViewPager pager;

    /**
     * When true, the back key pauses the running encryption task instead of leaving the screen.
     */
    boolean fromPauseFlag = false;

    /**
     * Set once state is saved and cleared on the next onResume; in between onBackPressed does
     * nothing, so no back navigation is attempted after the state has been saved.
     */
    private boolean exiting = false;

    /**
     * Selection list that the checkbox reflects; membership is tested with contains, so it relies
     * on the records' equals.
     */
    List selectedItems;

    /**
     * Fragment tag for the stop dialog. It lets the dialog be added only when isAdded() reports false.
     */
    private static String STOP_DIALOG_TAG = "stopdialog";

    @Override
    public void onProgress(int current, int size) {
        addButton.setText(getResources().getString(R.string.button_under_encrypt) + "("
                + current + "/" + size + ")");
        // Integer percentage floored at 1 so the bar never reads 0 once a callback arrives; for
        // example 1 of 300 gives 100/300 = 0 and shows 1, while 3 of 8 gives 300/8 = 37.
        addButton.setProgress(current * 100 / size == 0 ? 1 : current * 100 / size);
    }

    @Override
    public void showLoading() {
        showStopDialog();
    }

    @Override
    public void hideLoading() {
        returnToHome();
    }

    public void showStopDialog() {
        // Shows the stop dialog as type 3. The dialog is added only when isAdded() returns false, so
        // repeated calls do not stack copies.
        android.support.v4.app.FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        stopDialog.setCancelable(false);
        stopDialog.setType(3);
        if (!stopDialog.isAdded()) {
            stopDialog.show(ft, STOP_DIALOG_TAG);
        }
    }

    @Override
    public void onProcess(int process) {
    }

    @Override
    public void onFail(int fail) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.animation_enter_right, R.anim.animation_alpha_10);
        setContentView(R.layout.image_detail_pager);
        imageLoader = ImageResizer.getInstance(this);
        readIntentData();
        bottomBar = (RelativeLayout) findViewById(R.id.view_above_btn);
        addButton = (ActionProcessButton) findViewById(R.id.btn_add_file);
        addButton.setMode(ButtonMode.PROGRESS);
        backButton = (ImageView) findViewById(R.id.imageView3);
        backButton.setBackgroundResource(R.drawable.toolbar_back_statelist);
        backButton.setOnClickListener(new ImageDetailBackClickListener(
                ImageDetailActivity.this));
        titleView = (TextView) findViewById(R.id.textView21);
        selectView = (ImageView) findViewById(R.id.select_view);
        selectView.setVisibility(View.VISIBLE);
        selectView.setOnClickListener(new ImageDetailCheckClickListener(this));
        stopDialog = StopDecryptDialogFragment.newInstance();
        addButton.setOnClickListener(new ImageDetailClickListener(this));
        bottomBar.setOnTouchListener(new ImageDetailTouchListener(this));
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        // Takes the longer side of the display whatever the orientation, then halves it below.
        int screenHeight = dm.heightPixels > dm.widthPixels ? dm.heightPixels
                : dm.widthPixels;
        int screenHeight1 = screenHeight / 2;

        // With no records or a position past the end, creation stops here before the pager exists;
        // onResume runs the same check and finishes the activity.
        if (items == null || items.size() == 0 || currentPosition >= items.size()) {
            return;
        }

        // Set up ViewPager and backing adapter
        pagerAdapter = new ImagePagerAdapter(this, getSupportFragmentManager(),
                items.size());
        pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(pagerAdapter);
        // Keeps up to three pages on each side of the current one alive, so nearby images are not
        // reloaded on every swipe.
        pager.setOffscreenPageLimit(3);
        pager.setOnPageChangeListener(new
                PageChangeListener(this));
        // Set the current item based on the extra passed in to this activity
        if (currentPosition != -1) {
            pager.setCurrentItem(currentPosition);
        }
        showPage(currentPosition);
        updateAddButton();
    }

    @Override
    public void onResume() {
        exiting = false;
        super.onResume();
        if (items == null || items.size() == 0 || currentPosition >= items.size()) {
            finish();
            return;
        }
        titleView.setText(AppHelper.getInstance().getFileName(
                ((IntrusionRecord2) items.get(currentPosition)).getName()));
    }

    @Override
    public void onPause() {
        super.onPause();
        // pager is null when onCreate returned early, so the position is only read when the pager
        // was built.
        if (pager != null) {
            currentPosition = pager.getCurrentItem();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        exiting = true;
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        // Releases the shared MediaEncryptManager singleton together with this screen.
        MediaEncryptManager.getInstance().release();
        super.onDestroy();
    }

    /**
     * Syncs the add button with the global selection. It is disabled
     * with a zero count when the map is null or empty.
     */
    public void updateAddButton() {
        if (AppMain.getComponents().fileEncryption.getSelectedByFolder() == null
                || AppMain.getComponents().fileEncryption.getTotalCount() == 0) {
            addButton.setText("添加(0)");
            addButton.setEnabled(false);
            addButton.setTextColor(getResources()
                    .getColor(R.color.add_btn_false_text_color));
            addButton.setBackgroundResource(R.drawable.add_button_unabled_style);
        } else {
            addButton.setEnabled(true);
            addButton.setTextColor(getResources().getColor(R.color.white));
            addButton.setBackgroundResource(R.drawable.encrypt_btn_click_state);
            // The count is the component's total across all folders, not just the records paged
            // here.
            addButton.setText("添加" + "(" + AppMain.getComponents().fileEncryption.getTotalCount() + ")");
        }
    }

    public ImageResizer getImageLoader() {
        return imageLoader;
    }

    /**
     * Requires the key_of_map extra. For the default key, selectedItems is every selected file;
     * for a folder key it is set only when the folder has an entry in the selection map.
     */
    private void readIntentData() {
        Intent intent = getIntent();
        previewState = intent.getStringExtra("preview_state_local");
        mapKey  = intent.getStringExtra("key_of_map");
        currentPosition = intent.getIntExtra("positionIndex", -1);
        if (mapKey.equals(MediaPathUtil.DEFAULT_TAG)) {
            items = AppMain.getComponents().fileEncryption.getDisplayFiles();
            selectedItems = AppMain.getComponents().fileEncryption.getAllSelected();
        } else {
            items = (List) AppMain.getComponents().fileEncryption.getFilesByFolder().get(mapKey);
            if (AppMain.getComponents().fileEncryption.getSelectedByFolder().get(mapKey) != null) {
                selectedItems = (List) AppMain.getComponents().fileEncryption.getSelectedByFolder().get(mapKey);
            }
        }

    }

    public void showPage(int position) {
        // The title is the file name derived from the record's stored name by AppHelper.
        titleView.setText(AppHelper.getInstance().getFileName(
                ((IntrusionRecord2)items.get(position)).getName()));
        selected = selectedItems.contains(items.get(position));
        selectView.setImageResource(selected ? R.drawable.checkbox_selected
                : R.drawable.checkbox_unselected);
    }

    @Override
    public void onBackPressed() {
        if (exiting) {
            return;
        }
        super.onBackPressed();
        overridePendingTransition(R.anim.animation_alpha_01, R.anim.animation_leave_left);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // The back key is always consumed here: it either leaves normally or, while a task
                // runs, pauses it.
                if (!fromPauseFlag) {
                    onBackPressed();
                } else if (fromPauseFlag) {
                    MediaEncryptManager.getInstance().pause();
                }
                return true;
            // Menu presses are swallowed so no options menu appears.
            case KeyEvent.KEYCODE_MENU: {
                return true;
            }
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    private void returnToHome() {
        // Clears every selection and resorts the media lists before leaving, and stores
        // NEEDRESORTIVA as "true" in the app settings.
        AppMain.getComponents().fileEncryption.clearAll();
        FileListManager.getInstance().sortMediaLists();
        AppSettings.getInstance().saveSetting(this, "NEEDRESORTIVA", "true");
        Intent intent = new Intent(ImageDetailActivity.this,
                IVAFragmentActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses an existing IVAFragmentActivity in the task and
        // finishes the activities above it, this one included.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.animation_main_alpha_less,
                R.anim.animation_whole_down);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imageView_play:
                // Opens the record on the pager's current page, not currentPosition, which is only
                // refreshed in onPause.
                FileOpener.getInstance().openFile(ImageDetailActivity.this,
                        ((IntrusionRecord2) items.get(pager.getCurrentItem())).getName());
                break;
            case R.id.dialog_intru_cancel:
                // Cancelling the stop dialog shows the bottom bar again and resumes the paused
                // task.
                bottomBar.setVisibility(View.VISIBLE);
                stopDialog.dismiss();
                MediaEncryptManager.getInstance().resume();
                break;
            case R.id.dialog_intru_ok:
                // Confirming reports the manager's image count and then its video count, runs
                // pending media scans and returns to the list.
                DataReporter.getInstance().report(1080,
                        new Object[]{Integer.valueOf(1080007),
                                Integer.valueOf(MediaEncryptManager.getInstance().getImageCount())});
                DataReporter.getInstance().report(1080,
                        new Object[]{Integer.valueOf(1080008),
                                Integer.valueOf(MediaEncryptManager.getInstance().getVideoCount())});
                MediaScanManager.scanPending(this);
                returnToHome();
                break;
            default:
                break;
        }
    }
}
