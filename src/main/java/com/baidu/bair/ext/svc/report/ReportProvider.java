package com.baidu.bair.ext.svc.report;

import com.baidu.bair.ext.Identifier;
import com.baidu.bair.ext.svc.ServiceInitializer;

/**
 * The data report service: one reporter per identifier.
 */
public interface ReportProvider extends ServiceInitializer {
    ReportCallback createReporter(Identifier identifier);
}
