package com.baidu.privacy.module.privacycall.view.fragment;

/**
 * FloatButtonListener calls onPanelShown when the menu opens and onPanelHidden when
 * it closes.
 */
public interface PanelVisibilityCallback {
    void onPanelHidden();
    void onPanelShown();
}
