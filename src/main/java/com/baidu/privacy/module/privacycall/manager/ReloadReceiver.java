/*
 * Broadcast receiver that maps the done actions sent by PrivacyCallEngine to the manager's reload
 * methods for contacts, call logs, call data and contact numbers; ACTION_PCS_CONNECTED triggers
 * all four.
 */
package com.baidu.privacy.module.privacycall.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.baidu.privacy.util.Logger;

class ReloadReceiver extends BroadcastReceiver {
    final PrivacyCallManager loader;

    ReloadReceiver(PrivacyCallManager manager) {
        this.loader = manager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Logger.verbose(PrivacyCallManager.tag, "void onReceive(Context context, Intent intent). The intent action is "
                + action);
        // A switch on a String throws NullPointerException when the intent has no action.
        switch (action) {
            case "ACTION_CI_RELOAD_DONE":
                loader.reloadContacts();
                break;
            case "ACTION_CLI_RELOAD_DONE":
                loader.reloadCallLogs();
                break;
            // ACTION_CDI_RELOAD_DONE falls through into default, so both it and every unrecognized
            // action reload call data.
            case "ACTION_CDI_RELOAD_DONE":

            default:
                loader.reloadCallDatas();
                break;
            case "ACTION_PCNI_RELOAD_DONE":
                loader.reloadContactNumbers();
                break;

            case "ACTION_PCS_CONNECTED":
                loader.reloadCallLogs();
                loader.reloadContacts();
                loader.reloadCallDatas();
                loader.reloadContactNumbers();
                break;
        }

    }

}
