package com.baidu.bair.ext.svc.hotfix.task;

import com.baidu.bair.ext.svc.ServiceInitializer;

/**
 * The module update service.
 */
public interface HotfixProvider extends ServiceInitializer {
}
