/*
 * Picks the encryption task class for a file category and passes the Android context through, so
 * each call returns a fresh task.
 */
package com.baidu.privacy.module.fileencrypt;

import android.content.Context;

public class EncryptHandlerFactory {
    public static BaseEncryptTask createHandler(Context context, FileCategory category) {
        BaseEncryptTask handler;
        switch (category) {
            case FILE:
                handler = new FileEncryptTask(context);
                break;
            case AUDIO:
                handler = new AudioEncryptTask(context);
                break;
            case VIDEO:
                handler = new VideoEncryptHandler(context);
                break;
            case IMAGE:
                handler = new ImageEncryptTask(context);
                break;
            // UNKNOWN and INTRUSION both end up here and return null, so callers must check the
            // result before using it.
            default:
                handler = null;
                assert (false);
        }

        return handler;
    }
}
