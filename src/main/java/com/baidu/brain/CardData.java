package com.baidu.brain;

import com.baidu.brain.stat.StatLogger;

/**
 * Brain 卡片数据。
 */
public class CardData {

    private static final StatLogger logger = new StatLogger("CardData");

    /**
     * Protected so subclasses can set the content returned by getContent.
     */
    protected String content;

    public String getContent() {
        return content;
    }

}
