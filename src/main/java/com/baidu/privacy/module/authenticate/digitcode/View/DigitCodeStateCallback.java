/*
 * Listener that SetDigitCodeFragment2 notifies when its entry resets, fills once, mismatches or is
 * confirmed.
 */
package com.baidu.privacy.module.authenticate.digitcode.View;

public interface DigitCodeStateCallback {

  public void onReset();
  public void onFirstEntered();
  public void onMismatch();
  public void onConfirmed();

}
