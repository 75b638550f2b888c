package com.baidu.privacy.module.fileencrypt.view.fragment;

import android.view.View;
import android.view.animation.Animation;

/**
 * Animation callbacks for the slide that hides the media fragment's progress panel.
 */
class MediaEndAnimationListener implements Animation.AnimationListener {

    final ImageVedioAudioFragment fragment;

    MediaEndAnimationListener(ImageVedioAudioFragment imageVedioAudioFragment) {
        fragment = imageVedioAudioFragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Clicks are blocked for the whole slide, so no new request can start while the panel
        // moves.
        fragment.deleteButton.setClickable(false);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The host is told first, progress is reset to -1, and the panel is hidden. Clickability
        // is restored only after that.
        fragment.listener.onProgressHidden();
        fragment.deleteButton.setProgress(-1);
        fragment.progressLayout.clearAnimation();
        fragment.progressLayout.setVisibility(View.GONE);
        fragment.deleteButton.setClickable(true);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
