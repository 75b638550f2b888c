/*
 * Ordinals are stored in the mediainfo type column, so order matters.
 */
package com.baidu.privacy.module.mediascan;

public enum MediaKind {
    FOLDER,
    IMAGE,
    AUDIO,
    VIDEO,
}
