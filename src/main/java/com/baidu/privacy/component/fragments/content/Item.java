package com.baidu.privacy.component.fragments.content;

/**
 * A dummy item representing a piece of content.
 * 
 */
public class Item {
  public String id;
  public String name;

  public Item(String id, String name) {
    this.id = id;
    this.name = name;
  }

  @Override
  public String toString() {
    // Displaying an Item shows its name, not its id.
    return name;
  }
}
