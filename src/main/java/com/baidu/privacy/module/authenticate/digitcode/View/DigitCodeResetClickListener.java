/*
 * Hands a click straight to SetDigitCodeFragment.resetInput, without checking any animation flag.
 */
package com.baidu.privacy.module.authenticate.digitcode.View;

import android.view.View;

class DigitCodeResetClickListener implements View.OnClickListener {

  final SetDigitCodeFragment fragment;

  DigitCodeResetClickListener(SetDigitCodeFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    fragment.resetInput();
  }
}
