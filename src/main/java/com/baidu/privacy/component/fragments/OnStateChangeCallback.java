/*
 * Callback for showing, hiding, switching or removing, either as a whole or at an index.
 */
package com.baidu.privacy.component.fragments;

public interface OnStateChangeCallback {

    void onShow();

    void onShowAt(int index);

    void onHide();

    void onHideAt(int index);

    void onSwitch(int index);

    void onRemove(int index);

}
