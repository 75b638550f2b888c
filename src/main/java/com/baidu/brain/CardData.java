/*
 * Holds a card's content text and image URL, both set in the constructor and returned by getters;
 * content is protected so subclasses can change it.
 */
package com.baidu.brain;

import com.baidu.brain.stat.StatLogger;

/**
 * Brain 卡片数据。
 */
public class CardData {

    private static final StatLogger logger = new StatLogger("CardData");

    protected String content;

    private String imageUrl;

    public CardData(String content, String imageUrl) {
        this.content = content;
        this.imageUrl = imageUrl;
    }

    public String getContent() {
        return content;
    }

    /**
     * The card's banner image, or null.
     */
    public String getImageUrl() {
        return imageUrl;
    }

}
