/*
 * One queued outgoing item: a JSON message, a file segment, or a close command.
 */
package com.baidu.privacy.module.miguanassistant.ftp;

import org.json.JSONObject;

class SendItem {
    static final int JSON_MESSAGE = 0;
    static final int FILE_SEGMENT = 1;
    static final int CMD_CLOSE = 2;
    int type;
    JSONObject json;
    FileSegment file;
}
