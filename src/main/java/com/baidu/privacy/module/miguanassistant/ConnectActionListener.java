/*
 * Callbacks the hosting activity implements to handle the connect screen's button actions.
 */
package com.baidu.privacy.module.miguanassistant;

public interface ConnectActionListener {
    public void onRescan();

    public void onCancelConnect();

    public void onConnected();
}
