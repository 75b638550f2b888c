/*
 * Full-screen pager for previewing the files in FileListManager's media list, showing each file's
 * name and whether it is in the pending list. In privacy preview mode a checkbox and a decrypt
 * button appear; the button counts the pending files and shows progress through the TaskListener
 * callbacks. Back during a run calls FileEncryptManager.pause, and the onPaused callback opens a
 * stop dialog whose buttons either resume or run the completion path. Messages of type
 * DECRYPT_MESSAGE_WHAT open the path and type they carry through FileOpener.
 */
package com.baidu.privacy.module.fileencrypt.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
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
import com.baidu.privacy.common.thrview.snackbar.Snackbar;
import com.baidu.privacy.common.thrview.snackbar.SnackbarBuilder;
import com.baidu.privacy.common.thrview.snackbar.SnackbarCallback;
import com.baidu.privacy.component.fragments.StopDecryptDialogFragment;
import com.baidu.privacy.controler.AppMain;
import com.baidu.privacy.controler.FileOpener;
import com.baidu.privacy.controler.SimpleCallback;
import com.baidu.privacy.modal.MediaScanManager;
import com.baidu.privacy.modal.encryptfile.data.EncryptFileInfo;
import com.baidu.privacy.module.fileencrypt.FileEncryptManager;
import com.baidu.privacy.module.fileencrypt.FileListManager;
import com.baidu.privacy.module.fileencrypt.TaskListener;
import com.baidu.privacy.module.imageload.ImageResizer;
import com.baidu.privacy.util.AppSettings;
import com.baidu.privacy.util.MessageListener;
import com.baidu.privacy.util.WeakHandler;
import com.baidu.security.datareport.DataReporter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PrivacyIVAPreViewActivity extends BaseActivity implements View.OnClickListener, SnackbarCallback, SimpleCallback, MessageListener, TaskListener {

    private Snackbar snackbar;
    private ImageResizer imageLoader;
    ViewPager mPager;
    private PreviewPagerAdapter mAdapter;
    private String previewState;
    private String fileType;
    private int positionIndex;
    private ImageView backImage;
    private TextView titleView;
    RelativeLayout aboveBtnLayout;
    ImageView selectImageView;
    private RelativeLayout decryptingView;
    private ActionProcessButton decryptButton;
    private StopDecryptDialogFragment dialogFragment;
    private static String stopDialogTag = "stopdialog";
    private Map cache = new HashMap<>();
    /**
     * Set when onPaused first shows the stop dialog and cleared by its cancel button, so repeated
     * pauses do not reopen it.
     */
    private boolean decrypting = false;
    private View popupBackground;
    WeakHandler handler = new WeakHandler(this);

    /**
     * Shared media list from FileListManager; pages index into it directly, so its order is the
     * page order.
     */
    List items;
    /**
     * FileListManager's pending list as read at startup; updateSelection tests membership in it.
     */
    List selectedItems;
    boolean checked = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.animation_enter_right, R.anim.animation_alpha_10);
        setContentView(R.layout.image_detail_pager);
        dialogFragment = StopDecryptDialogFragment.newInstance();
        aboveBtnLayout = (RelativeLayout) findViewById(R.id.view_above_btn);
        decryptingView = (RelativeLayout) findViewById(R.id.relativelayout_btnprogress);
        popupBackground = findViewById(R.id.popup_background);
        decryptButton = (ActionProcessButton) findViewById(R.id.btn_add_file);
        decryptButton.setMode(ButtonMode.PROGRESS);
        // Registers this activity as FileOpener's callback; onDestroy clears it again.
        FileOpener.getInstance().setCallback(this);
        imageLoader = ImageResizer.getInstance(this);
        // Must run before updateToolbarVisibility, which depends on the privacyPreviewType read
        // here.
        readIntentExtras();
        backImage = (ImageView) findViewById(R.id.imageView3);
        backImage.setBackgroundResource(R.drawable.toolbar_back_statelist);
        backImage.setOnClickListener(new PreviewBackClickListener(this));
        titleView = (TextView) findViewById(R.id.textView21);
        titleView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        selectImageView = (ImageView) findViewById(R.id.select_view);
        selectImageView.setVisibility(View.VISIBLE);
        selectImageView.setOnClickListener(new PreviewCheckboxClickListener(this));
        updateToolbarVisibility();
        decryptButton.setOnClickListener(new PreviewShareClickListener(this));
        aboveBtnLayout.setOnTouchListener(new PreviewDownTouchListener(this));
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int maxL = Math.max(dm.heightPixels, dm.widthPixels);
        int halfL = maxL / 2;

    }

    @Override
    public void onStart() {
        super.onStart();
        // The pager is built only for a non-empty media list; with the same condition false,
        // onResume finishes the activity.
        if (items != null && items.size() != 0 && positionIndex <= items.size()) {
            mAdapter = new PreviewPagerAdapter(this, getSupportFragmentManager(), items.size());
            mPager = (ViewPager) findViewById(R.id.pager);
            mPager.setAdapter(mAdapter);
            // Keeps up to three pages on each side of the current one attached.
            mPager.setOffscreenPageLimit(3);
            mPager.setOnPageChangeListener(new PreviewPageChangeListener(this));
            // -1 (no index passed) or an index past the end falls back to page 0; positionIndex 5
            // with 5 items passes the check above but still shows page 0.
            if (positionIndex != -1 && positionIndex < items.size()) {
                mPager.setCurrentItem(positionIndex);
                updateSelection(positionIndex);
            } else {
                mPager.setCurrentItem(0);
                updateSelection(0);
            }
            updateDecryptButton();
        }
    }

    @Override
    public void onResume() {
        // Cleared before super so onBackPressed works again once the activity is back in front.
        stateSaved = false;
        super.onResume();
        if (items != null && items.size() != 0 && positionIndex <= items.size()) {
            // Runs on every resume, including the return from a preview started in onClick,
            // passing the file tag of the page now shown.
            AppMain.getComponents().dataStore.finishPreview(((EncryptFileInfo) items.get(mPager.getCurrentItem())).getFileTag());
        } else {
            // Nothing to show, so the activity closes itself.
            finish();
        }
    }

    public void updateDecryptButton() {
        // With pending files the label puts the count between two string resources, so 4 files
        // give decrypt_btn_zero_1, then 4, then decrypt_btn_zero_2; a null or empty list disables
        // the button.
        if (FileListManager.getInstance().getPendingList() != null && FileListManager.getInstance().getPendingList().size() != 0) {
            decryptButton.setEnabled(true);
            decryptButton.setTextColor(getResources().getColor(R.color.white));
            decryptButton.setBackgroundResource(R.drawable.encrypt_btn_click_state);
            decryptButton.setText(getString(R.string.decrypt_btn_zero_1) + FileListManager.getInstance().getPendingList().size() + getString(R.string.decrypt_btn_zero_2));

        } else {
            decryptButton.setText(getString(R.string.decrypt_btn_zero));
            decryptButton.setEnabled(false);
            decryptButton.setTextColor(getResources().getColor(R.color.add_btn_false_text_color));
            decryptButton.setBackgroundColor(getResources().getColor(R.color.add_btn_false_background_color));
        }
    }

    /**
     * Shows the checkbox and the decrypt button only in privacy preview mode.
     */
    final void updateToolbarVisibility() {
        if (!privacyPreviewType) {
            selectImageView.setVisibility(View.GONE);
            decryptingView.setVisibility(View.GONE);

        } else {
            selectImageView.setVisibility(View.VISIBLE);
            decryptingView.setVisibility(View.VISIBLE);

        }
    }


    @Override
    public void onPause() {
        if (mPager != null) {
            // Remembers the current page so the next onStart, which rebuilds the adapter, returns
            // to it.
            positionIndex = mPager.getCurrentItem();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Releases FileEncryptManager and clears the FileOpener callback set in onCreate.
        FileEncryptManager.getInstance().release();
        FileOpener.getInstance().setCallback(null);
        super.onDestroy();
    }

    /**
     * True from onSaveInstanceState until the next onResume; onBackPressed does nothing while it
     * is set.
     */
    private boolean stateSaved = false;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        stateSaved = true;
        super.onSaveInstanceState(outState);
    }

    public ImageResizer getImageLoader() {
        return imageLoader;
    }

    public Map getCache() {
        return cache;
    }

    private int[] counts = {0, 0, 0};

    private void readIntentExtras() {
        Intent intent = getIntent();
        previewState = intent.getStringExtra("preview_state_local");
        // Defaults to -1 when no index is passed, which onStart treats as page 0.
        positionIndex = intent.getIntExtra("positionIndex", -1);
        fileType = intent.getStringExtra("file_type");
        privacyPreviewType = intent.getBooleanExtra("privacy_preview_type", false);
        items = FileListManager.getInstance().getMediaList();
        selectedItems = FileListManager.getInstance().getPendingList();
    }


    public String getFileName(int position) {
        return ((EncryptFileInfo) items.get(position)).getFileName();
    }

    public void updateSelection(int position) {
        // Out-of-range positions are ignored; otherwise the title and checkbox are redrawn for
        // that page.
        if (items == null || position >= items.size()) {
            return;
        }
        titleView.setText(getFileName(position));

        checked = selectedItems.contains(items.get(position));
        selectImageView.setImageResource(checked ? R.drawable.checkbox_selected : R.drawable.checkbox_unselected);

    }

    private boolean privacyPreviewType;
    /**
     * Cleared by onFinished; while true, Back pauses FileEncryptManager instead of leaving.
     */
    boolean decryptInProgress = false;
    /**
     * The only message what value that onMessage acts on.
     */
    static int DECRYPT_MESSAGE_WHAT = 1008;

    @Override
    public void onPositionChanged(int position) {

    }

    @Override
    public void onStateChanged(int state) {

    }

    @Override
    public void onFinished() {
        // Completion path, also reached from the stop dialog's OK button: hides the popup
        // background, scans pending media, empties the shared pending list and returns to the IVA
        // screen.
        decryptInProgress = false;
        popupBackground.setVisibility(View.INVISIBLE);
        MediaScanManager.scanPending(PrivacyIVAPreViewActivity.this);
        FileListManager.getInstance().getPendingList().clear();
        goToIva();
    }

    @Override
    public void onPaused() {
        if (!decrypting) {
            showStopDialog();
            decrypting = true;
        }
    }

    @Override
    public void onProgress(int done, int total) {
        // total must be positive since it is a divisor. For 1 of 4 the label ends in (1/4) and
        // progress is 25; with 0 done the floor of 1 keeps the bar visibly started.
        decryptButton.setText(getResources().getString(R.string.button_under_decrypt) + "(" + done + "/" + total + ")");
        decryptButton.setProgress(Math.max(done * 100 / total, 1));
    }

    @Override
    public void onDone() {
        // Shows a swipe-dismissable snackbar with the no_app_can_open_this_file message, duration
        // 2000 and no callback.
        snackbar = new SnackbarBuilder(PrivacyIVAPreViewActivity.this).setText(R.string.no_app_can_open_this_file).setBackgroundColor(R.color.sb__snack_bkgnd).setDuration(Short.valueOf((short) 2000)).setCallback((SnackbarCallback) null).setSwipeToDismiss(true).show();
    }


    @Override
    public void onMessage(Message msg) {
        // Only arg1 0 is handled; obj must be an Object array holding the source path and then its
        // type, both strings. FileOpener is initialized with this activity before each open.
        if (msg.what == DECRYPT_MESSAGE_WHAT) {
            if (msg.arg1 == 0) {
                Object object[] = (Object[]) msg.obj;
                String src = (String) object[0];
                String type = (String) object[1];
                FileOpener.getInstance().init(this);
                FileOpener.getInstance().open(this, src, type);
            }
        }


    }


    private void goToIva() {
        // Same hand-off as the media screen: scan, sort, store NEEDRESORTIVA, then bring an
        // existing IVAFragmentActivity to the front with CLEAR_TOP and SINGLE_TOP.
        MediaScanManager.scanPending(PrivacyIVAPreViewActivity.this);
        FileListManager.getInstance().sortMediaLists();
        AppSettings.getInstance().saveSetting(PrivacyIVAPreViewActivity.this, "NEEDRESORTIVA", "true");
        Intent intent = new Intent(PrivacyIVAPreViewActivity.this, IVAFragmentActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.animation_main_alpha_less, R.anim.animation_whole_down);
    }

    public void showStopDialog() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Type 1 here, where the media screen passes 3. Not cancelable, so only its buttons close
        // it, and isAdded stops a second show.
        dialogFragment.setType(1);
        dialogFragment.setCancelable(false);
        if (!dialogFragment.isAdded()) {
            dialogFragment.show(transaction, stopDialogTag);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU:
                return true;
            case KeyEvent.KEYCODE_BACK:
                // Back leaves only when no decryption is running; during one it pauses
                // FileEncryptManager and stays. The key is consumed in both cases, and Menu is
                // always consumed.
                if (!decryptInProgress) {
                    onBackPressed();
                }else {
                    if (decryptInProgress) {
                        FileEncryptManager.getInstance().pause();
                    }
                }
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // Skipped entirely after state is saved; the custom exit animation only follows a real
        // back.
        if (!stateSaved) {
            super.onBackPressed();
            overridePendingTransition(R.anim.animation_alpha_01, R.anim.animation_leave_left);
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Play: starts a preview of the current page's file through the data store with an
            // EncryptFileCallback bound to that file; onResume later reports finishPreview for the
            // page then shown.
            case R.id.imageView_play:
                EncryptFileInfo info = (EncryptFileInfo) items.get(mPager.getCurrentItem());
                AppMain.getComponents().dataStore.startPreview(info.getType(), info.getFileTag(), new EncryptFileCallback(this, info));
                break;
            // Cancel: lets a later pause reopen the dialog, shows the layer above the button
            // again, closes the dialog and resumes FileEncryptManager.
            case R.id.dialog_intru_cancel:
                decrypting = false;
                aboveBtnLayout.setVisibility(View.VISIBLE);
                dialogFragment.dismiss();
                FileEncryptManager.getInstance().resume();
                break;
            // OK: reports the image and video counts from FileEncryptManager, then runs the same
            // completion path as onFinished.
            case R.id.dialog_intru_ok:
                //statistics
                DataReporter.getInstance().report(1080, new Object[]{1080012, FileEncryptManager.getInstance().getImageCount()});
                DataReporter.getInstance().report(1080, new Object[]{1080013, FileEncryptManager.getInstance().getVideoCount()});
                onFinished();
                break;
            default:
                break;
        }

    }
}
