/*
 * Click listener with an empty onClick. CaptureFragment sets it on the cancel-scan button, so
 * clicks there do nothing in this listener.
 */
package com.baidu.privacy.module.miguanassistant;

import android.view.View;

/**
 * 点击事件监听
 *
 */
class NoOpClickListener implements View.OnClickListener {
    final CaptureFragment fragment;

    NoOpClickListener(CaptureFragment captureFragment) {
        fragment = captureFragment;
    }

    @Override
    public void onClick(View v) {
    }

}
