/*
 * Links an animation to DigitCodeFragment's firstInput flag. At the start, the flag is cleared. At
 * the end, the input is cleared, firstInput is set and inputEnabled is turned off.
 */
package com.baidu.privacy.module.authenticate.digitcode.View;

import android.view.animation.Animation;

class DigitCodeFragmentAnimationListener implements Animation.AnimationListener {

  final DigitCodeFragment fragment;

  DigitCodeFragmentAnimationListener(DigitCodeFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onAnimationStart(Animation animation) {
    fragment.firstInput = false;
  }

  @Override
  public void onAnimationRepeat(Animation animation) {
  }

  @Override
  public void onAnimationEnd(Animation animation) {
    // DigitCodeFragmentTouchListener does the same clearing on a key press and sets firstInput, so
    // this check stops a repeat.
    if (!fragment.firstInput) {
      fragment.clearInput();

      fragment.firstInput = true;
      fragment.inputEnabled = false;
    }
  }
}
