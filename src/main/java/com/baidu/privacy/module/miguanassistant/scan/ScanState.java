/*
 * Lists three scan states in order: preview, success and done.
 */
package com.baidu.privacy.module.miguanassistant.scan;

enum ScanState {
    PREVIEW,
    SUCCESS,
    DONE
}
