/*
 * Passes a clicked key's tag text to SetDigitCodeFragment2.handleDigit, but only if isDigitKey
 * finds a leading '0' to '9'.
 */
package com.baidu.privacy.module.authenticate.digitcode.View;

import android.view.View;

class Fragment2KeyClickListener implements View.OnClickListener {

  final SetDigitCodeFragment2 fragment;

  Fragment2KeyClickListener(SetDigitCodeFragment2 fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    String tag = v.getTag().toString();
    if (fragment.isDigitKey(tag)) {
      fragment.handleDigit(tag);
    }
  }

}
