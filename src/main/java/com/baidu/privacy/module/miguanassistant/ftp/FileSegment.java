/*
 * Describes a byte range of a file for writeFile to send.
 */
package com.baidu.privacy.module.miguanassistant.ftp;

import java.io.File;

public class FileSegment {
    File file;
    long offset, length;
}
