/*
 * Single-method callback invoked with a folder given as a String.
 */
package com.baidu.privacy.component.fragments;

public interface OnSelectedCallback {

    void onSelected(String folder);

}
