/*
 * Gives each media category a one-character code and maps a code back to its category, so a
 * category can be stored as a single char.
 */
package com.baidu.privacy.module.fileencrypt;

/**
 * 文件的媒体类型
 */
public enum FileCategory {
    UNKNOWN('\0'),      // unknown file type
    IMAGE('i'),
    VIDEO('v'),
    AUDIO('a'),
    FILE('f'),
    INTRUSION('r');

    private final char typeCode;

    FileCategory(char typeCode) {
        this.typeCode = typeCode;
    }

    public char getTypeCode() {
        return typeCode;
    }

    static public FileCategory fromCode(char code) {
        switch(code) {
            case 'i':
                return IMAGE;
            case 'v':
                return VIDEO;
            case 'a':
                return AUDIO;
            case 'f':
                return FILE;
            case 'r':
                return INTRUSION;
            // Any other char, including UNKNOWN's own NUL code, returns UNKNOWN; the assert fires
            // only when assertions are enabled.
            default:
                assert(false);
                break;
        }
        return UNKNOWN;
    }
}
