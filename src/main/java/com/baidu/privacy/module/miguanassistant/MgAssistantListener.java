/*
 * Callbacks from MgAssistantManager for task-list changes, connection state changes and command
 * statuses.
 */
package com.baidu.privacy.module.miguanassistant;

import java.util.List;

public interface MgAssistantListener {
    public void onTasksChanged(List tasks);
    
    public void onStateChanged(int state);

    public void onCommand(int status);
}
