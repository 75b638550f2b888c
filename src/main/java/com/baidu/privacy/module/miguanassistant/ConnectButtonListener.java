/*
 * Routes clicks on the connect screen's action button to one activity callback, chosen by the
 * fragment's last connect state. Rescan and cancel clicks also report an event first.
 */
package com.baidu.privacy.module.miguanassistant;

import android.view.View;

import com.baidu.security.datareport.DataReporter;

class ConnectButtonListener implements View.OnClickListener {

    final ConnectStateFragment fragment;

    ConnectButtonListener(ConnectStateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

        // Requires setConnectState to have run first: pendingState is an Integer, and comparing it
        // with an int unboxes it, so a null value throws.
        if (fragment.pendingState == 13) {
            // click to scan qr again
            DataReporter.getInstance().report(1170, new Object[] {
                    1170004, 1
            });
            fragment.actionListener.onRescan();
        } else if (fragment.pendingState == 12) {
            // cancel connect
            DataReporter.getInstance().report(1170, new Object[] {
                    1170003, 1
            });
            fragment.actionListener.onCancelConnect();
        } else if (fragment.pendingState == 14 || fragment.pendingState == 15) {
            // click to scan qr again
            DataReporter.getInstance().report(1170, new Object[] {
                    1170004, 1
            });
            fragment.actionListener.onRescan();
        } else if (fragment.pendingState == 16) {
            // State 16 calls onConnected without reporting an event.
            fragment.actionListener.onConnected();
        }

    }

}
