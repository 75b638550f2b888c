/*
 * Relays fragment state changes to SetDigitCodeActivity. Showing the codeTypeTwo fragment sets the
 * digit-code length to 6, and showing the codeTypeThree fragment sets it to 4. Both show and hide
 * keep the menu hidden. The switch and remove events, and hiding at an index, are ignored.
 */
package com.baidu.privacy.module.authenticate.digitcode.View;

import com.baidu.privacy.R;
import com.baidu.privacy.component.fragments.OnStateChangeCallback;

class SetDigitCodeActivityFragmentListener implements OnStateChangeCallback {

  final SetDigitCodeActivity activity;

  SetDigitCodeActivityFragmentListener(SetDigitCodeActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onSwitch(int fragmentId) {
  }

  @Override
  public void onShowAt(int fragmentId) {
    // Any other fragment id leaves the code length unchanged.
    if (fragmentId == R.string.codeTypeTwo) {
      activity.digitCodeFragment.setCodeLength(6);
    } else if (fragmentId == R.string.codeTypeThree) {
      activity.digitCodeFragment.setCodeLength(4);
    }
  }

  @Override
  public void onHideAt(int fragmentId) {
  }

  @Override
  public void onShow() {
    activity.menuFragment.setMenuVisible(false);
  }

  @Override
  public void onHide() {
    activity.menuFragment.setMenuVisible(false);
  }

  @Override
  public void onRemove(int fragmentId) {
  }
}
