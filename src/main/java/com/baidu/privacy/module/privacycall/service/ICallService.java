package com.baidu.privacy.module.privacycall.service;

/**
 * Hears a batch run of PrivacyCallManager: its start, each item's success or failure, the percent
 * done, and at the end the success count.
 */
public interface ICallService {

    public void onEnd(int successCount);
    
    public void onSuccess(Object obj);
    
    public void onProgress(int percent);
    
    public void onFailure(Object obj);
    
    public void onStart();
}
