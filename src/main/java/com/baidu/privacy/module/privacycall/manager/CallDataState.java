/*
 * Mutable row holder that pairs a CallDataItem with four public flags, each false until set.
 */
package com.baidu.privacy.module.privacycall.manager;

import com.baidu.privacy.module.privacycall.info.CallDataItem;

public class CallDataState {

    public CallDataItem callDataItem;
    public boolean isRemoved = false;
    public boolean isNew = false;
    public boolean isSelected = false;
    public boolean isChecked = false;

}
