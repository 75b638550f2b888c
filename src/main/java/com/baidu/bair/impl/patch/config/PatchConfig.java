/*
 * Stores the context it is given, alongside a fixed name prefix.
 */
package com.baidu.bair.impl.patch.config;

import android.content.Context;

public class PatchConfig {

    private static String prefix = "BAIRPATCH";
    private Context context;

    public PatchConfig(Context context) {
        this.context = context;
    }
}
