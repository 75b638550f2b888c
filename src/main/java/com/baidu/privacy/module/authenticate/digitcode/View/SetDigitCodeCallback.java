/*
 * Declares four callbacks, onSuccess, onShow, onHide and onRestore, which
 * SetDigitCodeActivityCallback implements.
 */
package com.baidu.privacy.module.authenticate.digitcode.View;

public interface SetDigitCodeCallback {

  public void onSuccess();

  public void onShow();

  public void onHide();

  public void onRestore();
}
