/*
 * Consumer of arbitrary event objects, implemented by the main-thread handler sink.
 */
package com.baidu.brain.e.event.handler;

public interface Sink2 {
void accept(Object event);
}
