/*
 * A delayed step run on the manager's handler. It clears the cancelling flag, removes one task
 * from both the id list and the map, then notifies listeners.
 */
package com.baidu.privacy.module.miguanassistant;

class CancelTaskRunnable implements Runnable {

    final MgAssistantManager manager;
    final Integer taskId;

    CancelTaskRunnable(MgAssistantManager manager, Integer taskId) {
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
