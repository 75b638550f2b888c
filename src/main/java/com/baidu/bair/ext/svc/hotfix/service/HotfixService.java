package com.baidu.bair.ext.svc.hotfix.service;

import com.baidu.bair.ext.svc.hotfix.task.HotfixProvider;

/**
 * The update service entry registered under the version and module update keys.
 */
public interface HotfixService extends HotfixProvider {
}
