/*
 * Callback contract that receives the action id of a clicked card element.
 */
package com.baidu.brain.card;

public interface ActionListener {
   public void onClick(String actionId);
}
