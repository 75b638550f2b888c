/*
 * Keeps a DigitCodeFragment reference but does nothing on click, since its onClick body is empty.
 */
package com.baidu.privacy.module.authenticate.digitcode.View;

import android.view.View;

class DigitCodeFragmentClickListener implements View.OnClickListener {

  final DigitCodeFragment fragment;

  DigitCodeFragmentClickListener(DigitCodeFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
  }
}
