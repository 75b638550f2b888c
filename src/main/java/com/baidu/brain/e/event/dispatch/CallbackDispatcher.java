/*
 * Subtype the event center uses for listener callbacks; it inherits everything.
 */
package com.baidu.brain.e.event.dispatch;

public class CallbackDispatcher extends BaseDispatcher {
}
