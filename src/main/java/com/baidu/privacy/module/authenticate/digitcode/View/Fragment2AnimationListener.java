/*
 * Links the mismatch shake animation to SetDigitCodeFragment2's flags. At the start, the animation
 * is marked running and not idle. At the end, if it is still not idle, the fragment resets to the
 * first stage and both flags return to idle. A key press during the shake may already have done
 * that reset.
 */
package com.baidu.privacy.module.authenticate.digitcode.View;

import android.view.animation.Animation;

class Fragment2AnimationListener implements Animation.AnimationListener {

  final SetDigitCodeFragment2 fragment;

  Fragment2AnimationListener(SetDigitCodeFragment2 fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onAnimationStart(Animation animation) {
    fragment.animationIdle = false;
    fragment.animationRunning = true;
  }

  @Override
  public void onAnimationRepeat(Animation animation) {

  }

  @Override
  public void onAnimationEnd(Animation animation) {
    if (!fragment.animationIdle) {
      fragment.reset();             //初始化表示位置

      fragment.animationIdle = true;
      fragment.animationRunning = false;
    }
  }
}
