/*
 * Runs after a write completes: runs the matching await task, whose latch is already released, and
 * removes it from the shared callback queue.
 */
package com.baidu.privacy.util;

class FinishTask implements Runnable {
    
    FinishTask(ConfigEditor editor, Runnable runnable) {
        this.editor = editor;
        this.callback = runnable;
    }

    @Override
    public void run() {
        callback.run();
        ConfigStore.removeCallback(callback);
    }

    final ConfigEditor editor;
    final Runnable callback;
}
