/*
 * Passes a click to SetDigitCodeFragment.deleteLastDigit, the same action DeleteClickListener
 * takes for SetDigitCodeFragment2.
 */
package com.baidu.privacy.module.authenticate.digitcode.View;

import android.view.View;

class DigitCodeClearClickListener implements View.OnClickListener {

  final SetDigitCodeFragment fragment;

  DigitCodeClearClickListener(SetDigitCodeFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    fragment.deleteLastDigit();
  }
}
