/*
 * On click, cancels the fragment's animation, but only when flagEnabled is false and the animation
 * has started, that is, while its end-of-animation reset is still pending.
 */
package com.baidu.privacy.module.authenticate.digitcode.View;

import android.view.View;

class DigitCodeCancelClickListener implements View.OnClickListener {

  final SetDigitCodeFragment fragment;

  DigitCodeCancelClickListener(SetDigitCodeFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    if (!fragment.flagEnabled) {
      if (fragment.animation.hasStarted()) {
        fragment.animation.cancel();
      }
    }
  }
}
