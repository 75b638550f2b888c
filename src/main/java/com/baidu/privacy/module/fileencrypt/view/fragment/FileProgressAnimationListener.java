package com.baidu.privacy.module.fileencrypt.view.fragment;

import android.view.View;
import android.view.animation.Animation;

import com.baidu.privacy.util.Logger;

/**
 * Animation callbacks for the slide that hides FileFragment's progress panel.
 */
class FileProgressAnimationListener implements Animation.AnimationListener {

    final FileFragment fragment;

    FileProgressAnimationListener(FileFragment fileFragment) {
        this.fragment = fileFragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        Logger.verbose("", "");
        // The button cannot be clicked while the panel moves, so no second request can start
        // mid-slide.
        fragment.deleteButton.setClickable(false);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        fragment.listener.onProgressHidden();
        // Progress goes back to -1 before the panel is hidden. Clickability is restored only after
        // the panel is gone.
        fragment.deleteButton.setProgress(-1);
        fragment.progressLayout.clearAnimation();
        fragment.progressLayout.setVisibility(View.GONE);
        fragment.deleteButton.setClickable(true);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
