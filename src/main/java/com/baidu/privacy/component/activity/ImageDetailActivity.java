/*
 * Pages through one list of encrypted items held in the PrivacyDataStore singleton. A checkbox
 * shows whether the current item is in that list's selection, and a button shows the selected
 * count. Intent extras name the list key and the starting position, and readIntentExtras must run
 * before the pager is built because the page count comes from the list size. Encryption callbacks
 * turn the button into a progress bar. When encryption finishes, or the stop dialog's OK is
 * pressed, the screen syncs data, flags NEEDRESORTIVA and returns to IVAFragmentActivity.
 */
package com.baidu.privacy.component.activity;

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
import com.baidu.privacy.component.fragments.ProgressDialogFragment;
import com.baidu.privacy.modal.encryptfile.EncryptListener;
import com.baidu.privacy.modal.encryptfile.EncryptTaskManager;
import com.baidu.privacy.modal.encryptfile.data.EncryptedItem;
import com.baidu.privacy.modal.thumb.ThumbManager;
import com.baidu.privacy.modal.PrivacyUtils;
import com.baidu.privacy.controler.FileOpener;
import com.baidu.privacy.util.LockSettings;
import com.baidu.privacy.privacy.FragmentCallback;
import com.baidu.privacy.privacy.PrivacySafe.ActionProcessButton;
import com.baidu.privacy.privacy.PrivacySafe.ButtonMode;
import com.baidu.privacy.privacy.PrivacySafe.EncryptFileManager;
import com.baidu.privacy.privacy.PrivacySafe.PrivacyCleaner;
import com.baidu.privacy.privacy.PrivacySafe.PrivacyDataStore;
import com.baidu.security.datareport.DataReporter;

import java.util.List;

public class ImageDetailActivity extends BaseActivity implements View.OnClickListener, EncryptListener, FragmentCallback {

    private ImageView backButton;
    private TextView titleView;
    ImageView selectView;
    RelativeLayout aboveButtonView;
    private PreviewPagerAdapter pagerAdapter;

    private ThumbManager thumbManager;

    private ActionProcessButton progressButton;
    private ProgressDialogFragment progressDialog;

    /**
     * Tag used when the stop-encryption dialog is shown from showProgressDialog.
     */
    private static String stopDialogTag = "stopdialog";

    private int loadCount = 0;
    private int retryCount = 0;

    private boolean loading = false;
    private int lastPosition = 0;
    private int lastCount = 0, lastIndex = 0;
    /**
     * The item list stored under mapKey; pager positions index straight into it.
     */
    List items;
    /**
     * Assigned only when the selected map holds an entry for mapKey; otherwise it keeps its
     * default of null.
     */
    List selectedItems;

    ViewPager pager;

    String mapKey;

    boolean selected = false;

    private boolean checked = false;

    /**
     * -1 when the intent has no position extra; onPause stores the current page here so onResume
     * can show that page's title.
     */
    private int positionIndex;
    int pageCount = 0;
    boolean dialogShown = false;

    /**
     * Integer percentage with a floor of 1, so the bar shows movement from the start: result 1 of
     * sum 300 gives 0, which is raised to 1, while 150 of 300 gives 50.
     */
    @Override
    public void onEncryptProgress(int result, int sum) {

        progressButton.setText(getResources().getString(R.string.button_under_encrypt) + "(" + result + "/" + sum + ")");
        int progress = (result * 100) / sum == 0 ? 1 : (result * 100) / sum;
        progressButton.setProgress(progress);

    }

    @Override
    public void onScrollDown(int sum) {
    }

    @Override
    public void onScrollUp(int sum) {
    }

    @Override
    public void onEncryptStopRequest() {
        showProgressDialog();
    }

    @Override
    public void onEncryptFinished() {
        openIvaActivity();
    }

    /**
     * Type 3 is set before showing. dialog_ok and dialog_cancel are handled in onClick, which
     * leaves the screen or resumes encryption.
     */
    public void showProgressDialog() {
        android.support.v4.app.ah transaction = f().a();
        progressDialog.b(false);
        progressDialog.setType(3);
        if (!progressDialog.o()) { // do not show the dialog again if it is already added
            progressDialog.a(transaction, stopDialogTag);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The enter animation is set here; onBackPressed pairs it with the matching exit
        // animation.
        overridePendingTransition(R.anim.animation_enter_right, R.anim.animation_alpha_10);
        setContentView(R.layout.image_detail_pager);
        thumbManager = ThumbManager.getInstance(this);
        readIntentExtras();

        aboveButtonView = (RelativeLayout) findViewById(R.id.view_above_btn);
        progressButton = (ActionProcessButton) findViewById(R.id.btn_add_file);

        progressButton.setMode(ButtonMode.PROGRESS);

        backButton = (ImageView) findViewById(R.id.imageView3);
        backButton.setBackgroundResource(R.drawable.toolbar_back_statelist);
        backButton.setOnClickListener(new BackClickListener(this));

        titleView = (TextView) findViewById(R.id.textView21);

        selectView = (ImageView) findViewById(R.id.select_view);
        selectView.setVisibility(View.VISIBLE);
        selectView.setOnClickListener(new SelectClickListener(this));

        progressDialog = ProgressDialogFragment.newInstance();

        progressButton.setOnClickListener(new AddClickListener(this));

        aboveButtonView.setOnTouchListener(new BottomTouchListener(this));

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int shorter_side = (dm.heightPixels > dm.widthPixels ? dm.heightPixels
                : dm.widthPixels) / 2;

        // The adapter gets a fixed page count from items.size(), so items must already be loaded
        // by readIntentExtras.
        pagerAdapter = new PreviewPagerAdapter(this, f(), items.size());
        pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(pagerAdapter);
        // Keeps three pages on each side of the current page alive, so nearby previews are not
        // rebuilt on every swipe.
        pager.setOffscreenPageLimit(3);
        pager.a(new PagerChangeListener(this));
        // The pager jumps only when a position was supplied; showItem then fills the title and the
        // checkbox for that position.
        if (positionIndex != -1) {
            pager.setCurrentItem(positionIndex);

        }
        showItem(positionIndex);
        updateAddButton();

    }

    @Override
    public void onResume() {
        super.onResume();
        EncryptFileManager.getInstance();
        titleView.setText(EncryptFileManager
                .getFileName(((EncryptedItem) items.get(positionIndex)).getPath()));
    }

    @Override
    public void onPause() {
        positionIndex = pager.getCurrentItem();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Disabled with a count of 0 when there is no selected map or nothing is selected; otherwise
     * enabled, and the label shows the selected count, e.g. "(4)" for four items.
     */
    public void updateAddButton() {
        if ((PrivacyDataStore.getInstance().getSelectedMap() == null)
                || (PrivacyDataStore.getInstance().getSelectedCount() == 0)) {
            progressButton.setText("添加(" + 0 + ")");
            progressButton.setEnabled(false);
            progressButton.setTextColor(getResources().getColor(R.color.add_btn_false_text_color));
            progressButton.setBackgroundResource(R.drawable.add_button_unabled_style);
        } else {
            progressButton.setEnabled(true);
            progressButton.setTextColor(getResources().getColor(R.color.white));
            progressButton.setBackgroundResource(R.drawable.encrypt_btn_click_state);
            progressButton.setText("添加(" + PrivacyDataStore.getInstance().getSelectedCount() + ")");
        }
    }

    public ThumbManager getThumbManager() {
        return thumbManager;
    }

    private String previewState;

    /**
     * Loads the list and its selection for the key passed by the caller, along with the starting
     * position and the preview state extra.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        previewState = intent.getStringExtra("preview_state_local");
        mapKey = intent.getStringExtra("key_of_map");
        positionIndex = intent.getIntExtra("positionIndex", -1);
        items = (List) PrivacyDataStore.getInstance().getItemMap().get(mapKey);
        if (PrivacyDataStore.getInstance().getSelectedMap().get(mapKey) != null) {
            selectedItems = (List) PrivacyDataStore.getInstance().getSelectedMap().get(mapKey);
        }
    }

    /**
     * The title comes from the item's file path, and the checkbox icon and the selected field both
     * reflect whether the item is in selectedItems.
     */
    public void showItem(int i) {
        EncryptFileManager.getInstance();
        titleView.setText(EncryptFileManager.getFileName(((EncryptedItem) items.get(i))
                .getPath()));
        if (selectedItems.contains(items.get(i))) {
            selected = true;
            selectView.setImageResource(R.drawable.checkbox_selected);
        } else {
            selected = false;
            selectView.setImageResource(R.drawable.checkbox_unselected);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.animation_alpha_01, R.anim.animation_leave_left);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU:
                break;
            case KeyEvent.KEYCODE_BACK:
                if (!dialogShown) {
                    onBackPressed();
                    break;
                } else if (dialogShown) {
                    EncryptTaskManager.getInstance().requestStop();
                    break;
                }
            default:
                return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    /**
     * Setting NEEDRESORTIVA to "true" makes IVAFragmentActivity.onStart re-sort and rebuild its
     * list once. CLEAR_TOP with SINGLE_TOP reuses the existing list screen rather than stacking a
     * new one.
     */
    private void openIvaActivity() {
        PrivacyUtils.syncData(this);
        PrivacyCleaner.getInstance().clear();
        LockSettings.getInstance().setValue(
                this,
                "NEEDRESORTIVA",
                "true");
        Intent intent = new Intent(this, IVAFragmentActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.animation_main_alpha_less, R.anim.animation_whole_down);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialog_ok:
                DataReporter.getInstance().report(1080, new Object[]{1080007,
                        EncryptTaskManager.getInstance().getTotalCount()});
                DataReporter.getInstance().report(1080, new Object[]{1080008,
                        EncryptTaskManager.getInstance().getSkippedCount()});
                PrivacyUtils.syncData(this);
                openIvaActivity();
                break;
            case R.id.dialog_cancel:
                aboveButtonView.setVisibility(View.VISIBLE);
                progressDialog.a();
                EncryptTaskManager.getInstance().resume();
                break;
            case R.id.imageView_play:
                FileOpener.getInstance().open(this,
                        ((EncryptedItem) items.get(pager.getCurrentItem())).getPath());
                break;
            default:
                break;
        }
    }

}
