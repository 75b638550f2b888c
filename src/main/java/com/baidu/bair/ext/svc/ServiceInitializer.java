package com.baidu.bair.ext.svc;

import android.content.Context;

/**
 * A named framework service. ServiceFramework calls initialize once for each registered entry.
 */
public interface ServiceInitializer {
    int initialize(Context context);
}
