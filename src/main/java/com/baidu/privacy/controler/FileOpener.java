package com.baidu.privacy.controler;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.baidu.privacy.util.MimeTypeUtil;

import java.io.File;

/**
 * Opens a file in another app's viewer, chosen by the file's MIME type. When no app can open it,
 * the registered callback hears onDone().
 */
public class FileOpener {
    private static FileOpener instance;

    private Context context;
    private SimpleCallback callback;

    private FileOpener() {
    }

    public static synchronized FileOpener getInstance() {
        if (instance == null) {
            instance = new FileOpener();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context;
    }

    public void register(SimpleCallback callback) {
        this.callback = callback;
    }

    public void setCallback(SimpleCallback callback) {
        this.callback = callback;
    }

    /**
     * The type is taken from the path's own extension.
     */
    public void openFile(Context context, String path) {
        open(context, path, MimeTypeUtil.getFileExtension(path));
    }

    /**
     * nameOrExtension is either the shown file name ("a.pdf") or the extension itself ("pdf").
     */
    public void openFile(Context context, String path, String nameOrExtension) {
        String extension = nameOrExtension;
        if (nameOrExtension != null && nameOrExtension.indexOf('.') >= 0) {
            extension = MimeTypeUtil.getFileExtension(nameOrExtension);
        }
        open(context, path, extension);
    }

    public void open(Context context, String path, String extension) {
        if (context == null) {
            context = this.context;
        }
        String mimeType = MimeTypeUtil.getMimeType(extension);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(path)), mimeType == null ? "*/*" : mimeType);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            if (callback != null) {
                callback.onDone();
            }
        }
    }
}
