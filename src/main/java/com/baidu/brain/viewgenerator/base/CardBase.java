/*
 * An empty abstract class with no fields, methods or behavior.
 */
package com.baidu.brain.viewgenerator.base;

public abstract class CardBase {
}
