/*
 * Broadcast receiver owned by one BaseActivity that reacts to close-dialog, app-exit, screen-off
 * and clean-up broadcasts. onReceive only posts a ReceiverRunnable, which calls back into
 * handleBroadcast. Depending on the action, the activity is finished, the whole app exits, or a
 * home-key press is forwarded to onHomeKey.
 */
package com.baidu.privacy.common.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.baidu.privacy.component.activity.LockActivity;
import com.baidu.privacy.controler.AppMain;
import com.baidu.privacy.module.mainactivity.view.MainActivity;
import com.baidu.privacy.util.AppSettings;

/** ActivityReceiver */
class ActivityReceiver extends BroadcastReceiver {

    final BaseActivity activity;

    ActivityReceiver(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Handling goes through runOnUiThread, so finish and navigation calls run on the UI
        // thread.
        // The context is the activity that registered this receiver, as Android delivers it.
        activity.runOnUiThread(new ReceiverRunnable(this, activity, intent));
    }

    final void handleBroadcast(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
            // Only a reason extra equal to homekey triggers onHomeKey; a missing or different
            // reason is ignored.
            String reason = intent.getStringExtra("reason");
            if (reason != null) {
                if (reason.equals("homekey")) {
                    activity.onHomeKey(context);
                }
            }
        } else if (action.equals("APPEXIT")) {
            // Casts the context to Activity, so this relies on the receiver being registered by an
            // activity.
            if (!((Activity) context).isFinishing()) {
                activity.finish();
            }
        } else if (action.equals(Intent.ACTION_SCREEN_OFF)) {
            // Exits only when no encryption or decryption is pending and the assistant is absent
            // or not in state 12, so screen-off leaves ongoing work running.
            if (AppMain.getComponents().dataStore
                       .pendingEncryptCount() == 0
                    && AppMain.getComponents().dataStore
                              .pendingDecryptCount() == 0
                    && (AppMain.getComponents().assistant == null || AppMain
                    .getComponents().assistant.getState() != 12)) {
                activity.exitApp(activity, false);
            }
        } else if (action.equals("ACTIVITY_CLEAN")) {
            // The activity is:
            // 1) Not the lastly shown activity
            // 2) Not finishing
            // Any activities that meet the above
            // conditions will be killed
            if (!(context instanceof MainActivity) &&
                    !activity.visible && !((Activity) context).isFinishing()) {
                // A hidden lock screen is finished only after the password has been verified, so
                // clean-up never removes an unverified lock.
                if (context instanceof LockActivity) {
                    if (AppSettings.getInstance()
                                   .getPasswordVerified()) {
                        activity.finish();
                    }
                } else {
                    activity.finish();
                }
            }
        }
    }
}
