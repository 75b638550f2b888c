/*
 * Links an animation on SetDigitCodeFragment to two shared flags. At the start, flagEnabled is
 * cleared and flagHidden is set. At the end, the input is reset and both flags are restored.
 */
package com.baidu.privacy.module.authenticate.digitcode.View;

import android.view.animation.Animation;

class DigitCodeAnimationListener implements Animation.AnimationListener {

  final SetDigitCodeFragment fragment;

  DigitCodeAnimationListener(SetDigitCodeFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onAnimationStart(Animation animation) {
    fragment.flagEnabled = false;
    fragment.flagHidden = true;
  }

  @Override
  public void onAnimationRepeat(Animation animation) {
  }

  @Override
  public void onAnimationEnd(Animation animation) {
    // DigitCodeKeyTouchListener may already have reset the input and set flagEnabled during the
    // animation; in that case this end callback skips a second reset.
    if (!fragment.flagEnabled) {
      fragment.resetInput();

      fragment.flagEnabled = true;
      fragment.flagHidden = false;
    }
  }
}
