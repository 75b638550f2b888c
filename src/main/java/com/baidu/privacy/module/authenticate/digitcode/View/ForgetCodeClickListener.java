/*
 * On click, discards both entries of SetDigitCodeFragment2 through reset, which returns it to the
 * first stage, and shows the first-entry hint.
 */
package com.baidu.privacy.module.authenticate.digitcode.View;

import android.view.View;

import com.baidu.privacy.R;

class ForgetCodeClickListener implements View.OnClickListener {

  final SetDigitCodeFragment2 fragment;

  ForgetCodeClickListener(SetDigitCodeFragment2 fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    fragment.reset();
    fragment.hintText.setText(R.string.settingPatternCodeHintOne2);
  }
}
