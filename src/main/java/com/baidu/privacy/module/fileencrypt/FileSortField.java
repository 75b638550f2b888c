/*
 * Names the fields a file list can be sorted by.
 */
package com.baidu.privacy.module.fileencrypt;

public enum FileSortField {
    CreateTime,     // 文件创建时间
    FileName,
    FileSize,       // 文件大小
    FileType        // 文件类型
}
