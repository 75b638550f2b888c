/*
 * On click, reads the key view's tag as text and passes it to handleDigit only when isDigitKey
 * accepts it.
 */
package com.baidu.privacy.module.authenticate.digitcode.View;

import android.view.View;

class DigitCodeKeyClickListener implements View.OnClickListener {

  final SetDigitCodeFragment fragment;

  DigitCodeKeyClickListener(SetDigitCodeFragment fragment) {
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
