package com.baidu.privacy.module.crash.collector;

/**
 * Id, name, priority and group of the thread that crashed.
 */
public final class ThreadUtil {
    private ThreadUtil() {
    }

    public static String getThreadDetails(Thread thread) {
        if (thread == null) {
            return "N/A";
        }
        StringBuilder result = new StringBuilder();
        result.append("id=").append(thread.getId()).append('\n');
        result.append("name=").append(thread.getName()).append('\n');
        result.append("priority=").append(thread.getPriority()).append('\n');
        if (thread.getThreadGroup() != null) {
            result.append("groupName=").append(thread.getThreadGroup().getName()).append('\n');
        }
        return result.toString();
    }
}
