/*
 * Declares no fields or methods, so nothing in it runs.
 */
package com.baidu.channel;

public class ChannelStub {
}
