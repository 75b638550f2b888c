/*
 * A delayed step posted when a task finishes. After the delay it clears cancelling, removes the
 * task from the id list and the map, and notifies listeners.
 */
package com.baidu.privacy.module.miguanassistant;

class FinishTaskRunnable implements Runnable {

    final MgAssistantManager manager;
    final Integer taskId;

    FinishTaskRunnable(MgAssistantManager manager, Integer taskId) {
        this.manager = manager;
        this.taskId = taskId;
    }

    @Override
    public void run() {
        manager.cancelling = false;

        manager.taskIds.remove(taskId);
        manager.taskMap.remove(taskId);
        manager.notifyTaskListeners();
    }

}
