package com.baidu.privacy.module.fileencrypt.view.fragment;

import android.view.View;
import android.view.animation.Animation;

/**
 * Animation callbacks for the slide that reveals FileFragment's progress panel.
 */
class FileStartAnimationListener implements Animation.AnimationListener {

    final FileFragment fragment;

    FileStartAnimationListener(FileFragment fileFragment) {
        fragment = fileFragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // The label is refreshed from the current selected count before the panel becomes visible,
        // so it never shows a stale number.
        fragment.updateButton(fragment.presenter.getSelectedCount());
        fragment.listener.onProgressShown();
        fragment.progressLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
