package com.baidu.brain.listener;

import java.util.List;

/**
 * What the SDK core tells the registry when the cards of an export id change.
 */
public abstract interface Listener {
    void onCardsUpdate(String exportId, List cards);
}
