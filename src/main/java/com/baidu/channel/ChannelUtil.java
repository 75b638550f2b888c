/*
 * Package-private class with no members; it holds no logic.
 */
package com.baidu.channel;

class ChannelUtil {
}
