/*
 * Attached to each digit key of SetDigitCodeFragment2. While the shake is not idle, it calls
 * cancel on the shake when hasStarted reports false.
 */
package com.baidu.privacy.module.authenticate.digitcode.View;

import android.view.View;

class Fragment2CancelClickListener implements View.OnClickListener {

  final SetDigitCodeFragment2 fragment;

  Fragment2CancelClickListener(SetDigitCodeFragment2 fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    if (!fragment.animationIdle) {
      if (!fragment.shakeAnimation.hasStarted()) {
        fragment.shakeAnimation.cancel();
      }
    }
  }
}
