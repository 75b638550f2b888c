/*
 * Enumerates cipher versions; VER1_0 is the only constant defined.
 */
package com.baidu.privacy.common;

public enum CipherVersion {
    VER1_0,
}
