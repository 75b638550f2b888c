package com.baidu.privacy.module.intrusion.view;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageSwitcher;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;

import com.baidu.privacy.R;
import com.baidu.privacy.common.base.BaseActivity;
import com.baidu.privacy.common.thrview.snackbar.SnackbarCallback;
import com.baidu.privacy.module.fileencrypt.BooleanFlag;
import com.baidu.privacy.module.intrusion.presenter.IntrusionPresenter;
import com.baidu.privacy.ui.AppHelper;
import com.baidu.privacy.util.AppSettings;
import com.baidu.privacy.util.SnackbarUtils;

/**
 * The intrusion records: the photos taken at wrong unlock attempts, newest first, each with the
 * app it happened in, its time and an unread mark. A long press or the toolbar's delete icon
 * starts selection mode, where records are selected and deleted; a tap shows the photo.
 */
public class IntrusionFragmentActivity extends BaseActivity implements FragmentActions,
        IntrusionCallback, SnackbarCallback {
    /** Setting or clearing it switches the toolbar and the delete panel too. */
    public final BooleanFlag selectionMode = new SelectionFlag();
    IntrusionPresenter presenter = new IntrusionPresenter(this);
    public IntrusionFragment listFragment;
    ImageSwitcher checkIcon;
    private ImageSwitcher leftIcon;
    private TextSwitcher titleSwitcher;
    private ImageSwitcher secondIcon;
    private View popupBackground;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.intrusion_fragment_layout);
        leftIcon = (ImageSwitcher) findViewById(R.id.imageView3);
        titleSwitcher = (TextSwitcher) findViewById(R.id.textView21);
        secondIcon = (ImageSwitcher) findViewById(R.id.imageView4);
        checkIcon = (ImageSwitcher) findViewById(R.id.imageView5);
        popupBackground = findViewById(R.id.decrypting_popup_background);
        RelativeLayout unclickableLayout = (RelativeLayout) findViewById(R.id.unclickableview);
        LinearLayout toolbar = (LinearLayout) findViewById(R.id.toolbar);

        listFragment = (IntrusionFragment) getSupportFragmentManager().findFragmentById(R.id.file_fragment);
        listFragment.setPresenter(presenter);
        presenter.load();
        listFragment.setAdapter(new IntrusionAdapter(this, IntrusionPresenter.getItems(),
                IntrusionPresenter.getSelectedItems(), selectionMode, presenter, this));

        leftIcon.setFactory(new ImageViewFactory(this));
        titleSwitcher.setFactory(new TextViewFactory(this));
        secondIcon.setFactory(new PreviewImageViewFactory(this));
        checkIcon.setFactory(new ThumbnailImageViewFactory(this));
        leftIcon.setOnClickListener(new BackButtonClickListener(this));
        checkIcon.setOnClickListener(new EditToggleClickListener(this));
        unclickableLayout.setOnTouchListener(new ActionDownTouchListener(this));
        toolbar.setOnTouchListener(new NoOpTouchListener(this));

        leftIcon.setImageResource(R.drawable.toolbar_back_statelist);
        titleSwitcher.setText(getResources().getStringArray(R.array.intrusionactivity_title)[0]);
        secondIcon.setVisibility(View.GONE);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The records have been seen: the main screen's reminder goes away.
        AppSettings.getInstance().saveSetting(this, "HAVESBINTRUSION", "nosbintrusion");
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        if (selectionMode.isSet()) {
            setCheckIcon(presenter.isAllSelected());
            listFragment.updateDeleteButton(presenter.getSelectedCount());
        } else {
            updateDeleteIcon();
        }
    }

    /** A row's checkbox was toggled. */
    @Override
    public void onChanged() {
        setCheckIcon(presenter.isAllSelected());
        listFragment.updateDeleteButton(presenter.getSelectedCount());
        listFragment.refreshList();
    }

    /** The first long press starts selection mode with that record; the next one leaves it. */
    @Override
    public void onItemLongPressed(int position) {
        if (!selectionMode.isSet()) {
            selectionMode.set();
            presenter.toggleSelection(position);
            onChanged();
        } else {
            presenter.cancelEdit();
            selectionMode.clear();
        }
    }

    /** Deleting has begun: the screen takes no touches until it is done. */
    @Override
    public void onEditToggled() {
        AppHelper.getInstance().enabled = true;
        popupBackground.setVisibility(View.VISIBLE);
    }

    public void onDeleteFinished(int deletedCount, boolean failed) {
        AppHelper.getInstance().enabled = false;
        popupBackground.setVisibility(View.INVISIBLE);
        selectionMode.clear();
        SnackbarUtils.showSnackbar(this, deletedCount + getString(failed
                ? R.string.delete_intrusion_fail : R.string.delete_intrusion_success), (short) 2000, this);
    }

    public void setCheckIcon(boolean allSelected) {
        checkIcon.setImageResource(allSelected ? R.drawable.checkbox_selected : R.drawable.checkbox_unselected);
    }

    /** Outside selection mode the icon deletes; with no record it is greyed out and takes no tap. */
    private void updateDeleteIcon() {
        checkIcon.setImageResource(presenter.hasItems()
                ? R.drawable.actionbar_deleteintrumenu_statelist : R.drawable.topbar_delete_disable);
        checkIcon.setClickable(presenter.hasItems());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU:
                return true;
            case KeyEvent.KEYCODE_BACK:
                // Back first leaves selection mode, and is ignored while records are deleted.
                if (AppHelper.getInstance().enabled) {
                    return true;
                }
                if (selectionMode.isSet()) {
                    presenter.cancelEdit();
                    selectionMode.clear();
                    return true;
                }
                return super.onKeyDown(keyCode, event);
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    private final class SelectionFlag extends BooleanFlag {
        SelectionFlag() {
            super(false);
        }

        @Override
        public void set() {
            super.set();
            leftIcon.setImageResource(R.drawable.toolbar_delete_statelist);
            titleSwitcher.setText(getResources().getStringArray(R.array.intrusionactivity_title)[1]);
            setCheckIcon(presenter.isAllSelected());
            listFragment.updateDeleteButton(presenter.getSelectedCount());
            listFragment.showDeleteButton();
            listFragment.refreshList();
        }

        @Override
        public void clear() {
            super.clear();
            leftIcon.setImageResource(R.drawable.toolbar_back_statelist);
            titleSwitcher.setText(getResources().getStringArray(R.array.intrusionactivity_title)[0]);
            updateDeleteIcon();
            listFragment.hideDeleteButton();
            listFragment.refreshList();
        }
    }
}
