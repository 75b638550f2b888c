/*
 * Per-key queue of SendItem objects, created lazily by queueItem.
 */
package com.baidu.privacy.module.miguanassistant.ftp;

import java.util.LinkedList;

class KeyAttachment {
    public LinkedList queue;
}
