/*
 * Declares what a scan screen offers the decode code: its viewfinder view, the handler that
 * receives decode results, result setting, messages, redraws and decode handling.
 */
package com.baidu.privacy.module.miguanassistant.scan;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;

import com.baidu.privacy.module.miguanassistant.view.ViewfinderView;
import com.google.zxing.Result;

public interface CaptureCallback {

    ViewfinderView getViewfinderView();

    Handler getHandler();

    void setResult(int REQUEST_CODE, Intent intent);

    void showMessage(String string);

    void drawViewfinder();

    void handleDecode(Result result, Bitmap barcode);

}
