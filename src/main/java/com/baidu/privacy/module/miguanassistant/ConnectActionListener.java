package com.baidu.privacy.module.miguanassistant;

public interface ConnectActionListener {
    public void onRescan();

    public void onStop2();

    public void onConnected();
}
