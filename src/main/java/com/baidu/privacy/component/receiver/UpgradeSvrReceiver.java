package com.baidu.privacy.component.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.baidu.privacy.component.service.DownloadNotifier;
import com.baidu.privacy.component.service.UpgradeNotifier;
import com.baidu.privacy.controler.AppMain;
import com.baidu.privacy.util.Logger;

/**
 * broad cast receiver Not notification bar
 */
public class UpgradeSvrReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && intent.getAction() != null) {
            String action = intent.getAction();
            if (action.equals("com.baidu.upgrade")) {
                // The results of the service's tasks reach the client that asked for them.
                AppMain.getComponents().updater.handleIntent(intent);
                String types = intent.getStringExtra("type");
                if (types != null) {
                    // upgrade_check shows no notification. Any other unknown type reaches the
                    // assert, which only fires when assertions are enabled.
                    if (types.equals("upgrade_check")) {
                    } else if (types.equals("upgrade_download")) {
                        // A missing flag gives -1 and throws. A flag of 1 goes to UpgradeNotifier,
                        // and any other value goes to DownloadNotifier.
                        int stat_check = intent.getIntExtra("flag", -1);
                        if (stat_check == -1) {
                            throw new RuntimeException("not flag");
                        } else if (stat_check == 1) {
                            UpgradeNotifier.handleIntent(intent);
                        } else {
                            Logger.debug("UpgradeSvrReceiver"
                                    , "lxk root download redownload the root apk");
                            DownloadNotifier.handleIntent(intent);
                        }

                    } else {
                        assert (false);
                    }
                }
            }
        }
    }
}
