/*
 * The kinds of operation a task can carry, stored on each Task as its actionType.
 */
package com.baidu.dscoreservice.schedule.task;

public enum TaskAction {
    TASK_ACTION_TYPE_PUSH,
    TASK_ACTION_TYPE_PULL,
    TASK_ACTION_TYPE_UPDATE,
    TASK_ACTION_TYPE_DELETE,
}
