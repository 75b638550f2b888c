package com.baidu.privacy.module.intrusion.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.privacy.R;
import com.baidu.privacy.common.base.BaseActivity;
import com.baidu.privacy.controler.AppMain;
import com.baidu.privacy.module.imageload.ImageResizer;
import com.baidu.privacy.module.intrusion.IntrusionRecordSnapshot;
import com.baidu.privacy.module.intrusion.presenter.IntrusionPresenter;
import com.baidu.privacy.util.DateUtils;

import java.util.List;

/**
 * Pages through the intruder photos, decrypted in memory, from the one tapped in the records
 * list. Each record shown is marked read. Opened from selection mode, it can select the photo
 * shown for the list's delete.
 */
public class IntrusionPreViewActivity extends BaseActivity {
    boolean selected = false;
    List items;
    List selectedItems;
    ImageView selectButton;
    ViewPager pager;
    private TextView titleView;
    private boolean privacyPreview;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_detail_pager);
        items = IntrusionPresenter.getItems();
        selectedItems = IntrusionPresenter.getSelectedItems();
        Intent intent = getIntent();
        int startPosition = intent.getIntExtra("positionIndex", -1);
        privacyPreview = intent.getBooleanExtra("privacy_preview_type", false);
        // A position outside the list falls back to the first photo.
        if (startPosition < 0 || startPosition >= items.size()) {
            startPosition = 0;
        }

        ImageView backButton = (ImageView) findViewById(R.id.imageView3);
        backButton.setImageResource(R.drawable.toolbar_back_statelist);
        backButton.setOnClickListener(new PreviewBackClickListener(this));
        titleView = (TextView) findViewById(R.id.textView21);
        selectButton = (ImageView) findViewById(R.id.select_view);
        selectButton.setOnClickListener(new PreviewSelectClickListener(this));

        pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new PreviewPagerAdapter(this, getSupportFragmentManager(), items.size()));
        pager.setCurrentItem(startPosition);
        pager.addOnPageChangeListener(new PreviewPageChangeListener(this));
        showItem(startPosition);
        updateSelectButton();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The photo on screen counts as seen; later pages are told by PreviewPageChangeListener.
        if (!items.isEmpty()) {
            AppMain.getComponents().config.markAsRead(
                    ((IntrusionRecordSnapshot) items.get(pager.getCurrentItem())).getId());
        }
    }

    /** The title shows when the photo was taken; the checkbox whether it is selected. */
    final void showItem(int position) {
        if (position >= items.size()) {
            return;
        }
        IntrusionRecordSnapshot item = (IntrusionRecordSnapshot) items.get(position);
        titleView.setText(DateUtils.formatDateTime(item.getImportTime()));
        selected = selectedItems.contains(item);
        selectButton.setImageResource(selected ? R.drawable.checkbox_selected : R.drawable.checkbox_unselected);
    }

    /** The select checkbox shows only when the list was in selection mode. */
    final void updateSelectButton() {
        selectButton.setVisibility(privacyPreview ? View.VISIBLE : View.GONE);
    }

    /** The loader the page fragments decrypt the photos with. */
    final ImageResizer getImageLoader() {
        return ImageResizer.getInstance(this);
    }
}
