/*
 * Background job that writes one committed MemoryState to disk, then lowers the store's
 * pending-write count and runs the completion callback.
 */
package com.baidu.privacy.util;

class CommitTask implements Runnable {
    
    CommitTask(ConfigStore store, MemoryState result, Runnable runnable) {     
        this.store = store; 
        this.result = result;        
        this.callback = runnable;
    }

    @Override
    public void run() {

        synchronized (store.memoryLock) {
            ConfigStore.runWrite(store, result);
        }
        synchronized (store) {
            // Balances the increment made in ConfigEditor.commitToMemory, under the same store
            // monitor.
            store.pendingWrites--;
        }

        if (callback != null) {
            callback.run();
        }
    }

    final MemoryState result;   
    final Runnable callback;
    final ConfigStore store;

}
