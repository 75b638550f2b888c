/*
 * Previews intrusion images one page at a time in a ViewPager, opened from the intrusion list with
 * a start position and a flag that shows or hides a select button. Both the items and the selected
 * items come from the PrivacyCleaner singleton, so that list must be filled before launch, and its
 * size fixes the page count. AppMain's previewTracker is attached in onCreate, given the starting
 * item's id in readIntentExtras, and given the current page's item id on every resume. showPage
 * keeps the title and the checkbox image in step with the page on screen.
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
import com.baidu.privacy.controler.AppMain;
import com.baidu.privacy.f.PathUtils;
import com.baidu.privacy.modal.encryptfile.data.EncryptedFile;
import com.baidu.privacy.modal.thumb.ThumbManager;
import com.baidu.privacy.privacy.FragmentCallback;
import com.baidu.privacy.privacy.PrivacySafe.PrivacyCleaner;

import java.util.List;

/**
 * 闯入图片的查看的Activity
 */
public class IntrusionPreViewActivity extends BaseActivity implements FragmentCallback {

    /**
     * Whether the item on the current page is in selectedItems; showPage recomputes it for each
     * page.
     */
    boolean selected = false;
    List items;
    List selectedItems;
    private ThumbManager thumbManager;
    private String previewState;
    private TextView titleView;
    private ImageView backButton;
    ImageView selectButton;
    /**
     * Starts as the intent's positionIndex, or -1, and is overwritten in onPause with the page the
     * user was on.
     */
    private int startPosition;
    ViewPager pager;
    private PreviewPagerAdapter pagerAdapter;
    private boolean privacyPreview;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The enter animation pairs with the reverse transition set in onBackPressed.
        overridePendingTransition(R.anim.animation_enter_right, R.anim.animation_alpha_10);
        setContentView(R.layout.image_detail_pager);
        AppMain.getInstance().previewTracker.attach(this);
        thumbManager = ThumbManager.getInstance(this);
        // Must run before updateSelectVisibility and the adapter are built, since both depend on
        // privacyPreview and items.
        readIntentExtras();

        // hide the progress bar
        RelativeLayout progressLayout = (RelativeLayout) findViewById(R.id.relativelayout_btnprogress);
        progressLayout.setVisibility(View.GONE);

        backButton = (ImageView) findViewById(R.id.imageView3);
        backButton.setBackgroundResource(R.drawable.toolbar_back_statelist);
        backButton.setOnClickListener(new br(this));

        titleView = (TextView) findViewById(R.id.textView21);
        selectButton = (ImageView) findViewById(R.id.select_view);
        // Made visible first, then updateSelectVisibility hides it again unless the screen was
        // opened with selection mode on.
        selectButton.setVisibility(View.VISIBLE);
        selectButton.setOnClickListener(new bs(this));

        updateSelectVisibility();

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        // Height goes into w and width into h, so max ends up as the longer side in either
        // orientation; for example, 1080 by 1920 gives a max of 1920 and a half of 960.
        int w = dm.heightPixels;
        int h = dm.widthPixels;
        int max = w;
        if (h > w) {
            max = h;
        }
        int half = max / 2;

        pagerAdapter = new PreviewPagerAdapter(this, f(), items.size());
        pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(pagerAdapter);

        // Keeps up to three pages on each side of the current one alive, so nearby images are not
        // rebuilt while swiping.
        pager.setOffscreenPageLimit(3);
        pager.a(new bt(this));

        // Uses the same rule as readIntentExtras, so the page shown and the tracker's initial item
        // refer to the same entry.
        if (startPosition != -1 && startPosition < items.size()) {
            pager.setCurrentItem(startPosition);
            showPage(startPosition);
        } else {
            pager.setCurrentItem(0);
            showPage(0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports the item on the current page each time the screen resumes, which may differ from
        // the initial item after swiping.
        AppMain.getInstance().previewTracker
                .setCurrentItem(((EncryptedFile) items
                        .get(pager.getCurrentItem())).getId());
    }


    final void updateSelectVisibility() {
        if (!privacyPreview) {
            selectButton.setVisibility(View.GONE);
        } else {
            selectButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPause() {
        startPosition = pager.getCurrentItem();
        super.onPause();
    }

    public ThumbManager getThumbManager() {
        return thumbManager;
    }

    /**
     * positionIndex defaults to -1 when the extra is absent, and a position outside items falls
     * back to the first item.
     */
    @SuppressWarnings("unchecked")
    private void readIntentExtras() {
        final Intent intent = getIntent();
        previewState = intent.getStringExtra("preview_state_local");
        startPosition = intent.getIntExtra("positionIndex", -1);
        privacyPreview = intent.getBooleanExtra("privacy_preview_type", false);
        items = PrivacyCleaner.getInstance().getItems();
        selectedItems = PrivacyCleaner.getInstance().getSelectedItems();
        AppMain.getInstance().previewTracker
                .setInitialItem(((EncryptedFile) items
                        .get(startPosition != -1 && startPosition < items.size() ? startPosition : 0)).getId());
    }

    /**
     * Looks up the item at offset, which must be a valid index into items, and returns the name
     * part of its stored path through PathUtils.
     */
    public String getFileName(int offset) {

        EncryptedFile localPreviewInfo = (EncryptedFile) items
                .get(offset);
        String absolutePath = localPreviewInfo.getPath();
        return PathUtils.getFileName(absolutePath);
    }



    public void showPage(int position) {
        titleView.setText(getFileName(position));
        // The check uses contains, so it depends on how EncryptedFile defines equals for items
        // shared between the two lists.
        selected = selectedItems.contains(items.get(position));
        selectButton.setImageResource(selected ? R.drawable.checkbox_selected : R.drawable.checkbox_unselected);
    }

    @Override
    public void onPageScrolled(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int position) {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Sets the exit animation after super.onBackPressed, reversing the transition set in
        // onCreate.
        overridePendingTransition(R.anim.animation_alpha_01, R.anim.animation_leave_left);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Menu is swallowed; every other key goes to the default handling.
        boolean isHandled = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU:
                isHandled = true;
                break;
            default:
                isHandled = super.onKeyDown(keyCode, event);
                break;
        }
        return isHandled;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }
}
