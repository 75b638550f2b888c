package com.baidu.brain.core.model;

/**
 * Where a card is shown: its definition is the export (scene) id the card was offered for, e.g.
 * "2" for the main screen's banner.
 */
public class Layout {
    private final String definition;

    public Layout(String definition) {
        this.definition = definition;
    }

    public String getDefinition() {
        return definition;
    }
}
