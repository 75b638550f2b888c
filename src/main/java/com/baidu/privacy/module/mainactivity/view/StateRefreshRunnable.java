/*
 * Releases the assistant through the presenter, then refreshes the state bar when one exists.
 */
package com.baidu.privacy.module.mainactivity.view;

class StateRefreshRunnable implements Runnable {

    StateRefreshRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Release runs first so the refresh reflects the shared assistant field after any reset.
        activity.presenter.releaseAssistant();
        if (activity.stateBar != null) {
            activity.stateBar.refresh();
        }
    }

    final MainActivity activity;
}
