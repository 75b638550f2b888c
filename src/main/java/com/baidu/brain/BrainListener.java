package com.baidu.brain;

import java.util.List;

/**
 * 用于监听 Brain 系统级别事件的回调接口。
 */
public interface BrainListener {
    /**
     * The BrainCardView list now offered for an export id (the place that shows them, e.g. "2");
     * an empty list takes the cards back.
     */
    void onCardsUpdate(String exportId, List cards);
}
