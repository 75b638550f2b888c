package com.baidu.privacy.module.privacycall.view.fragment;

/**
 * FloatButtonListener calls updateReportCode when the menu opens and initNotificationManager when
 * it closes.
 */
public interface PanelVisibilityCallback {
    void initNotificationManager();
    void updateReportCode();
}
