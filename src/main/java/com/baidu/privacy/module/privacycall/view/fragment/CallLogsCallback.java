/*
 * Receives callbacks for the batch add started from CallLogsFragment. Start, progress, success and
 * failure are only logged under the fragment's tag, while onEnd also sends a usage report.
 */
package com.baidu.privacy.module.privacycall.view.fragment;

import com.baidu.privacy.module.privacycall.service.ICallService;
import com.baidu.privacy.util.Logger;
import com.baidu.security.datareport.DataReporter;

/**
 * Progress callbacks for the batch add. Only onEnd does more than log.
 */
class CallLogsCallback implements ICallService {
    final CallLogsFragment fragment;

    CallLogsCallback(CallLogsFragment callLogsFragment) {
        fragment = callLogsFragment;
    }

    @Override
    public void onEnd(int i) {
        Logger.verbose(fragment.tag, "onEnd. The success count is " + i);
        // Reports event 1180 with the values 1180005 and 1 each time a batch ends, whatever the
        // success count is.
        DataReporter.getInstance().report(1180, new Object[] {
            Integer.valueOf(1180005), Integer.valueOf(1)
        });
    }

    @Override
    public void onSuccess(Object obj) {
        Logger.verbose(fragment.tag, "onSuccess");
    }

    @Override
    public void onProgress(int i) {
        Logger.verbose(fragment.tag, "onProgress. The percent is " + i);
    }

    @Override
    public void onFailure(Object obj) {
        Logger.verbose(fragment.tag, "onFailure");
    }

    @Override
    public void onStart() {
        Logger.verbose(fragment.tag, "onStart");
    }
}
