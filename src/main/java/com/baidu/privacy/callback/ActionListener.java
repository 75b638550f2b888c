/*
 * Callback interface with a single no-argument method and no return value.
 */
package com.baidu.privacy.callback;

public interface ActionListener {
    public void onAction();
}
