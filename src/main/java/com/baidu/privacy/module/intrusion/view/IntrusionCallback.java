/*
 * Single-method callback that the checkbox handler invokes after a row's selection has been
 * toggled.
 */
package com.baidu.privacy.module.intrusion.view;

import java.util.EventListener;

public interface IntrusionCallback extends EventListener {

    public void onChanged();
}
