/*
 * Posted to the main looper, so ConfigEditor.notifyListeners runs again there when a commit was
 * made on another thread.
 */
package com.baidu.privacy.util;

class NotifyTask implements Runnable {
    NotifyTask(ConfigEditor editor, MemoryState result) {

        this.editor = editor;
        this.result = result;
    }
    @Override
    public void run() {
        editor.notifyListeners(result);
    }
    final ConfigEditor editor;
    final MemoryState result;
}
