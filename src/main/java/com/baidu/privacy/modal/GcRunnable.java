/*
 * Runnable that requests a JVM garbage collection; FileIntrusionEngine.scheduleGc posts it twice.
 */
package com.baidu.privacy.modal;

class GcRunnable
        implements Runnable {
    final FileIntrusionEngine engine;

    GcRunnable(FileIntrusionEngine fileIntrusionEngine) {
        engine = fileIntrusionEngine;
    }

    @Override
    public void run() {
        System.gc();
    }
}
