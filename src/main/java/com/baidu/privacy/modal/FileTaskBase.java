/*
 * Base for queued file tasks, holding the Context and file category that are used to create the
 * matching encryption handler.
 */
package com.baidu.privacy.modal;

import android.content.Context;

import com.baidu.privacy.module.fileencrypt.FileCategory;
import com.baidu.privacy.module.fileencrypt.ProgressCallback;

public abstract class FileTaskBase implements ProgressCallback {

	public Context context;
    public FileCategory type;

    protected FileTaskBase() {
    }

}
