package com.baidu.brain.model;

/**
 * Empty marker type passed to Template.bind alongside the view.
 */
public interface Binder2 {
}
