package com.baidu.privacy.module.miguanassistant;

/**
 * One task the PC reported (taskstate broadcast): its type (1-3) and state (1 created, 2 begun,
 * 3 finished, 4 cancelled). The assistant keeps them in arrival order; the screens show a line of
 * R.array.task_states for each, row type - 1 and column state - 1.
 */
public class TaskInfo {
    final MgAssistantManager manager;
    private final int type;
    private int state;

    TaskInfo(MgAssistantManager manager, int type, int state) {
        this.manager = manager;
        this.type = type;
        this.state = state;
    }

    public int getType() {
        return type;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
