package com.baidu.privacy.module.privacycall.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.privacy.R;
import com.baidu.privacy.common.base.BaseDialogFragment2;

/**
 * First-use guide over the add button, declared in the layouts of the privacy call screen
 * (content_acgf) and of the main screen (mainui_acgf). A touch hides it and asks the callback to
 * refresh, which opens the add menu.
 */
public class AddContactsGuidFragment extends BaseDialogFragment2 {

    private View rootView;
    private Refreshable callback;
    private boolean guideVisible = false;
    private int paddingBottom = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_add_contacts_guid, container, false);
        rootView.setOnTouchListener(new GuideTouchListener(this));
        updateGuide();
        return rootView;
    }

    public void setCallback(Refreshable callback) {
        this.callback = callback;
    }

    public void setGuideVisible(boolean visible) {
        guideVisible = visible;
        updateGuide();
    }

    /**
     * Distance in pixels from the bottom of the screen to the add button the guide points at.
     */
    public void setPaddingBottom(int paddingBottom) {
        this.paddingBottom = paddingBottom;
        updateGuide();
    }

    final void handleTouchDown() {
        setGuideVisible(false);
        if (callback != null) {
            callback.refresh();
        }
    }

    private void updateGuide() {
        if (rootView != null) {
            rootView.setVisibility(guideVisible ? View.VISIBLE : View.GONE);
            rootView.setPadding(0, 0, 0, Math.max(paddingBottom, 0));
        }
    }
}
