/*
 * Enumerates box format versions; VER1_0 is the only constant defined.
 */
package com.baidu.privacy.common;

public enum BoxVersion {
    VER1_0,
}
