/*
 * Mutable row holder that pairs a CallLogItem with checked and blocked flags, both starting false.
 */
package com.baidu.privacy.module.privacycall.manager;

import com.baidu.privacy.module.privacycall.info.CallLogItem;

public class CallLogState {

    public CallLogItem callLogItem;
    public boolean isChecked = false;
    public boolean isBlocked = false;
}
