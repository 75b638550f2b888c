/*
 * Receives progress percentages reported by PrivacyFileProcessor, such as 20, 40 and 100.
 */
package com.baidu.privacy.module.intrusion;

public interface ProgressListener {
    public void onProgress(int prog);

}
