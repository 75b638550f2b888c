/*
 * Blocks the running thread until one commit's disk write finishes, so ConfigStore.drainCallbacks
 * can wait for pending config writes.
 */
package com.baidu.privacy.util;

class AwaitTask implements Runnable {
    AwaitTask(ConfigEditor editor, MemoryState result) {
        this.editor = editor;
        this.result = result;
        
    }

    @Override
    public void run() {
        try {
            result.latch.await();
        } catch (InterruptedException ignored) {
        }
    }

    final ConfigEditor editor;
    final MemoryState result;
}
