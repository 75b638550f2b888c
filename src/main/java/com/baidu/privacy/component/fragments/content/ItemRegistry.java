/*
 * Keeps three sample Item objects, added once in the static block, both as an ordered list and as
 * a map keyed by id.
 */
package com.baidu.privacy.component.fragments.content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ItemRegistry {
  public static List items = new ArrayList();
  public static Map itemsById = new HashMap();

  static {
    // Add some sample items.
    addItem(new Item("1", "Item 1"));
    addItem(new Item("2", "Item 2"));
    addItem(new Item("3", "Item 3"));
  }

  private static void addItem(Item item) {
    items.add(item);
    // A repeated id would replace the map entry while the list kept both items.
    itemsById.put(item.id, item);
  }
}
