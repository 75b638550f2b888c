/*
 * Parsed frame header, body length and type, plus the byte limits parseHeader uses.
 */
package com.baidu.privacy.module.miguanassistant.ftp;

class MessageHeader {
    static final int MAX_HEADER_LENGTH = 32;
    static final int MIN_HEADER_LENGTH = 5;
    static final String HEADER_END = "\n\n";
    int length;
    String type;
}
