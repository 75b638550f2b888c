/*
 * Observes a call-service task for DialFragment. It logs each callback under the fragment's tag,
 * and at the end also reports a data event.
 */
package com.baidu.privacy.module.privacycall.view.fragment;

import com.baidu.privacy.module.privacycall.service.ICallService;
import com.baidu.privacy.util.Logger;
import com.baidu.security.datareport.DataReporter;

class ContactListCallback implements ICallService {
    final DialFragment owner;

    ContactListCallback(DialFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onStart() {
        Logger.verbose(owner.tag, "onStart");
    }

    @Override
    public void onSuccess(Object obj) {
        Logger.verbose(owner.tag, "onSuccess");
    }

    @Override
    public void onFailure(Object obj) {
        Logger.verbose(owner.tag, "onFailure");
    }

    @Override
    public void onEnd(int successCount) {
        // successCount only reaches the log; the report below sends the same fixed values whatever
        // the count.
        Logger.verbose(owner.tag, "onEnd. The success count is " + successCount);
        
        // Event 1180 is reported with the payload 1180005 and 0, once for each onEnd call.
        DataReporter.getInstance().report(1180, new Object[] {
                Integer.valueOf(1180005), Integer.valueOf(0) });
    }
    
    @Override
    public void onProgress(int withProgress) {
        Logger.verbose(owner.tag, "onProgress. The percent is " + withProgress);
    }
}
