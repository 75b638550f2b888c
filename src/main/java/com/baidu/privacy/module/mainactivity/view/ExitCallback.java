/*
 * Ties app lifecycle events to the main activity. On start it refreshes and starts the pattern
 * setup; on stop it calls exitApp with true and then finishes the activity.
 */
package com.baidu.privacy.module.mainactivity.view;

import com.baidu.privacy.controler.LifecycleListener;
import com.baidu.privacy.util.AppSettings;

class ExitCallback implements LifecycleListener {

    ExitCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        AppSettings.getInstance().refreshAndStartPatternSetup(activity);
    }

    @Override
    public void onStop() {
        activity.exitApp(activity, true);
        activity.finish();
    }

    final MainActivity activity;
}
