package com.baidu.privacy.module.mainactivity.contract;

/**
 * Screen-side operations the presenter drives to update the main screen's panels and status.
 */
public interface MainActivityView {
    void showReconnectPanel();

    void setButtonsEnabled(boolean enable);

    void showStatusText(String status);

    void showScanPanel();

    void showProtectPanel();

    void refreshPanels();

    void updateStateBar(int state);

    void showDashboardLoading();
}
