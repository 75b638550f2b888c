package com.baidu.bair.ext.svc.config;

import java.util.List;

/**
 * Gets the ServiceConfig list of each cloud control reply; true keeps polling.
 */
public interface ResultCallback {
    Boolean handle(List configs);
}
