package com.baidu.privacy.module.authenticate.patterncode.View;

/**
 * Outcome callbacks that PatternEventHandler calls after each checked pattern.
 */
public interface PatternResultListener {
    void onSuccess();
    void onFailure();
}
