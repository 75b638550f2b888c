/*
 * Implements hotfix service initialization by storing the given context and returning 0. No other
 * code in this class reads the stored context.
 */
package com.baidu.bair.impl.svc.download.hotfix.init;

import android.content.Context;

import com.baidu.bair.ext.svc.hotfix.service.HotfixService;

public class ServiceInitializer implements HotfixService {
    private Context context;

    /**
     * 初始化函数，保存应用上下文
     *
     * @param context the application context
     * @return 0
     */
    @Override
    public int initialize(Context context) {
        this.context = context;
        return 0;
    }

}
