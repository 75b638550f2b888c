/*
 * Callbacks through which EncryptMediaManager reports file, recommendation and scan-completion
 * changes.
 */
package com.baidu.privacy.module.fileencrypt;

import java.util.EventListener;

public interface EncryptDataListener extends EventListener{

    public void onFilesChanged();
    public void onRecommendChanged(boolean haveRecomend);
    public void onScanComplete();
}
