package com.baidu.brain;

/**
 * 用于监听 Brain 系统级别事件的回调接口。
 */
public interface BrainListener {
}
