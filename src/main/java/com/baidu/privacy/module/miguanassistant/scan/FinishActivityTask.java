/*
 * Wraps a single activity.finish() call as a Runnable so an executor can close the activity later.
 */
package com.baidu.privacy.module.miguanassistant.scan;

import android.app.Activity;

/**
 * Finishes the given activity.
 */
public final class FinishActivityTask implements Runnable {

    private final Activity activity;

    public FinishActivityTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finish();
    }

}
