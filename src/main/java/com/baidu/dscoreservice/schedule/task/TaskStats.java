/*
 * Plain mutable counters and a cancelled flag; each Task creates its own fresh instance.
 */
package com.baidu.dscoreservice.schedule.task;

public class TaskStats {
    public int failedCount = 0;
    public int completedCount = 0;
    public int startedCount = 0;
    public int queuedCount = 0;
    public boolean cancelled = false;
}
