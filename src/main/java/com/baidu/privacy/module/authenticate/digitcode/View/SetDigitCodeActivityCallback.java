/*
 * Adapts SetDigitCodeCallback to SetDigitCodeActivity by toggling its icon view. Show and restore
 * make the icon visible, and hide makes it invisible. Success shows the icon, sets result code 1
 * and finishes the activity.
 */
package com.baidu.privacy.module.authenticate.digitcode.View;

class SetDigitCodeActivityCallback implements SetDigitCodeCallback {

  final SetDigitCodeActivity activity;

  SetDigitCodeActivityCallback(SetDigitCodeActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onSuccess() {
    this.activity.setResult(1);
    this.activity.setIconViewVisible(true);
    this.activity.finish();
  }

  @Override
  public void onShow() {
    this.activity.setIconViewVisible(true);
  }

  @Override
  public void onHide() {
    this.activity.setIconViewVisible(false);
  }

  @Override
  public void onRestore() {
    this.activity.setIconViewVisible(true);
  }
}
