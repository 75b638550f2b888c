package com.baidu.privacy.module.fileencrypt.view.fragment;

import android.view.View;
import android.view.animation.Animation;

class MediaStartAnimationListener implements Animation.AnimationListener {

    final ImageVedioAudioFragment fragment;

    MediaStartAnimationListener(ImageVedioAudioFragment mediaFragment) {
        fragment = mediaFragment;
    }

    /**
     * The button text is refreshed from the current selected count, the host hides its add
     * button, and the panel is shown as the slide starts.
     */
    @Override
    public void onAnimationStart(Animation animation) {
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
