/*
 * Mirrors the digit code handler for the pattern fragment. Success sends command 32 for the locked
 * package, finishes the activity, flags it unlocked and reports the incremented attempt count
 * under 1070004. Failure flags it locked, counts the attempt and asks the activity to record an
 * intrusion.
 */
package com.baidu.privacy.module.applock.view;

import com.baidu.privacy.module.authenticate.patterncode.View.PatternResultListener;
import com.baidu.privacy.module.miguanservice.MiguanServiceClient;
import com.baidu.privacy.module.miguanservice.MiguanServiceCommandParameter;
import com.baidu.security.datareport.DataReporter;

class PatternCodeListener implements PatternResultListener {
    final LockActivityTwo owner;

    PatternCodeListener(LockActivityTwo lockActivityTwo) {
        this.owner = lockActivityTwo;
    }

    @Override
    public void onSuccess() {
        MiguanServiceCommandParameter parameter = new MiguanServiceCommandParameter();
        parameter.setPackageName(owner.packageName);
        MiguanServiceClient.getInstance(this.owner).
                execCommand(32, parameter);
        owner.finish();
        // Safe to set after finish() because onDestroy, which reads it, runs later in the
        // lifecycle.
        owner.unlocked = true;
        owner.attemptCount = owner.attemptCount + 1;
        DataReporter.getInstance().report(1070,
                new Object[]{1070004,
                        this.owner.attemptCount});
    }

    @Override
    public void onFailure() {
        owner.unlocked = false;
        owner.attemptCount = owner.attemptCount + 1;
        // The activity acts on this only when exactly five attempts remain, so most failures just
        // raise the count.
        owner.captureIntruderPhoto();
    }
}
