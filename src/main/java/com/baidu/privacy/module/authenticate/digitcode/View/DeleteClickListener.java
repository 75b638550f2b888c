/*
 * Passes a click on its view to SetDigitCodeFragment2.deleteLastDigit, which drops the last typed
 * digit of the current entry.
 */
package com.baidu.privacy.module.authenticate.digitcode.View;

import android.view.View;

class DeleteClickListener implements View.OnClickListener {

  final SetDigitCodeFragment2 fragment;

  DeleteClickListener(SetDigitCodeFragment2 fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    fragment.deleteLastDigit();
  }
}
