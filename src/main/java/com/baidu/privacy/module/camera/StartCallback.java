package com.baidu.privacy.module.camera;

/**
 * Receives false from startPreview when no camera is open.
 */
public interface StartCallback {
    void onStartResult(boolean result);
}
