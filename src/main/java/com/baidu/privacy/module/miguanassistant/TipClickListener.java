/*
 * Handles taps on the scan screen's tips text. It asks the host activity, through the fragment's
 * listener, to show the WhatIsMgzs dialog, then reports event 1170002 with value 1.
 */
package com.baidu.privacy.module.miguanassistant;

import android.view.View;

import com.baidu.security.datareport.DataReporter;

class TipClickListener implements View.OnClickListener {
    final CaptureFragment fragment;

    TipClickListener(CaptureFragment captureFragment) {
        fragment = captureFragment;
    }

    @Override
    public void onClick(View v) {
        fragment.listener.showWhatIsMgzsDialog();
        DataReporter.getInstance().report(1170, new Object[] { 1170002, 1 });
    }

}
