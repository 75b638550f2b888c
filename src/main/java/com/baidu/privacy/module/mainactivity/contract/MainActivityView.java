/*
 * Declares the screen callbacks that MainActivityPresenter drives: opening feature screens, status
 * text, state-bar state, button enabling and a dashboard loading view.
 */
package com.baidu.privacy.module.mainactivity.contract;

public interface MainActivityView {
    void openAppLock();

    void setButtonsEnabled(boolean enable);

    void showStatusText(String status);

    void openMedia();

    void openFiles();

    void openSettings();

    void updateStateBar(int state);

    void showDashboardLoading();
}
