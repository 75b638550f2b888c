package com.baidu.bair.ext.svc.record;

import com.baidu.bair.ext.svc.ServiceInitializer;

/**
 * The up/download service. submit returns the task id, or null when the task is refused.
 */
public interface RecordProvider extends ServiceInitializer {
    String submit(String url, String path, RecordConfig config, RecordListener listener);
}
