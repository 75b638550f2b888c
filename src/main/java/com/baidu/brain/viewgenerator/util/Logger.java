/*
 * Static logging helpers that send info and debug lines to the BairServiceFacade key-value sink,
 * under the shared logTag that anyone can reassign.
 */
package com.baidu.brain.viewgenerator.util;

import com.baidu.bair.ext.svc.BairServiceFacade;

public class Logger {

    public static String logTag = "viewgenerator:";

    public static void logInfo(String log) {
        BairServiceFacade.getInstance().getKeyValueSink().info(logTag, log);
    }

    public static void logDebug(String log) {
        BairServiceFacade.getInstance().getKeyValueSink().debug(logTag, log);
    }

}
