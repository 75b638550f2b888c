/*
 * Declares a two-method listener, onCancel and onConfirm, for the result of a digit-code prompt.
 */
package com.baidu.privacy.module.authenticate.digitcode.View;

public interface DigitCodeResultCallback {


  public void onCancel();
  public void onConfirm();

}
