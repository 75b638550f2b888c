/*
 * Adapts the ZXing result-point callback to the viewfinder: each possible result point the decoder
 * reports is passed straight to ViewfinderView.addPossibleResultPoint.
 */
package com.baidu.privacy.module.miguanassistant.view;

import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;

public final class ViewfinderResultCallback implements ResultPointCallback {
    private final ViewfinderView viewfinderView;

    public ViewfinderResultCallback(ViewfinderView viewfinderView) {
        this.viewfinderView = viewfinderView;
    }

    @Override
    public void foundPossibleResultPoint(ResultPoint point) {
        viewfinderView.addPossibleResultPoint(point);
    }
}
