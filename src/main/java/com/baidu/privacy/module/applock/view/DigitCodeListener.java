/*
 * Handles the digit code fragment's result for the lock screen. A confirmed code sends command 32
 * for the locked package, closes the activity, marks it unlocked and reports the new attempt count
 * under 1070004. A cancelled code marks it locked, counts the attempt and lets the activity decide
 * whether to record an intrusion.
 */
package com.baidu.privacy.module.applock.view;

import com.baidu.privacy.module.authenticate.digitcode.View.DigitCodeResultCallback;
import com.baidu.privacy.module.miguanservice.MiguanServiceClient;
import com.baidu.privacy.module.miguanservice.MiguanServiceCommandParameter;
import com.baidu.security.datareport.DataReporter;

class DigitCodeListener implements DigitCodeResultCallback {
    final LockActivityTwo owner;

    DigitCodeListener(LockActivityTwo lockActivityTwo){
        this.owner = lockActivityTwo;
    }

    @Override
    public void onConfirm() {
        MiguanServiceCommandParameter parameter = new MiguanServiceCommandParameter();
        parameter.setPackageName(owner.packageName);
        MiguanServiceClient.getInstance(this.owner).execCommand(32, parameter);
        owner.finish();
        // finish() only asks for the close and onDestroy reads this flag later in the lifecycle,
        // so setting it after finish still skips command 34.
        owner.unlocked = true;
        owner.attemptCount = owner.attemptCount + 1;
        DataReporter.getInstance().report(1070,
                new Object[]{1070004,
                        owner.attemptCount});
    }

    @Override
    public void onCancel() {
        owner.unlocked = false;
        owner.attemptCount = owner.attemptCount + 1;
        owner.captureIntruderPhoto();
    }
}
