package com.baidu.privacy.callback;

import com.baidu.privacy.module.appmgr.manager.AppItem;

/**
 * custom listener for application list operation
 */
public interface AppOperationListener {
    /**
     * The Boolean may be null, so guard before unboxing.
     */
    void onOperationDone(AppItem item, Boolean isSuccess);
}
