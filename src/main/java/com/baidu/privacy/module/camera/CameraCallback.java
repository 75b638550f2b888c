package com.baidu.privacy.module.camera;

/**
 * Reports the camera open outcome, each saved image path, and parameter setup failures.
 */
public interface CameraCallback {
    void onOpenResult(boolean result);

    void onImageSaved(String file);

    void onParamsFailed();
}
