/*
 * Dialog requests that CaptureFragment sends to its host activity.
 */
package com.baidu.privacy.module.miguanassistant;

public interface CaptureListener {
    public abstract void showWhatIsMgzsDialog();

    public abstract void showOpenCameraFailDialog();
}
