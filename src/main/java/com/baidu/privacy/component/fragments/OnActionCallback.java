/*
 * Callback with separate hooks for confirming and cancelling an action.
 */
package com.baidu.privacy.component.fragments;

public interface OnActionCallback {

    void onConfirm();

    void onCancel();
}
