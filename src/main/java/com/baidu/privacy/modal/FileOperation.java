/*
 * Record for batch file jobs holding source and target files, an untyped data payload and a
 * completion callback; progress reports are ignored.
 */
package com.baidu.privacy.modal;

import java.io.File;

public class FileOperation extends FileTaskBase {

    protected FileOperation() {
    }

    public File source;
    public File target;
    public Object data;
    public FileTask callback;

    @Override
    public void onProgress(int persent) {
    }
}
