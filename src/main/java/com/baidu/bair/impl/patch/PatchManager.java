/*
 * Process-wide singleton that, when first created, makes sure two working directories exist and
 * records their absolute paths. One lives under external app storage when it is mounted, falling
 * back to internal storage, and the other always lives under internal storage. Both directories
 * are made once in the constructor, and getPatchDir only returns the stored path.
 */
package com.baidu.bair.impl.patch;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import com.baidu.bair.impl.patch.config.PatchConfig;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

public class PatchManager {

    /**
     * Static, so it is shared by the class, and it is set only when a non-null context is passed.
     */
    private static Context appContext;
    private String patchDir;
    private String hotfixDir;
    private PatchConfig config;
    private List tasks;

    private static PatchManager instance;

    private PatchManager(Context context) {
        if (context != null)
            appContext = context;

        config = new PatchConfig(context);
        // mkdir creates only the last path level, so this relies on the directory from
        // resolveStorageDir already existing.
        File file = new File(resolveStorageDir(context).getAbsolutePath(),
                "BairHotfixPatch");
        if (!file.exists()) {
            file.mkdir();
        }
        this.patchDir = file.getAbsolutePath();

        // Always under internal storage, whatever the external storage state.
        File hotFixFile = new File(context.getFilesDir(), "BairHotfix");
        if (!hotFixFile.exists()) {
            hotFixFile.mkdir();
        }
        this.hotfixDir = hotFixFile.getAbsolutePath();

        this.tasks = new LinkedList();
    }

    public static PatchManager getInstance(Context context) {
        // Double-checked creation: the outer check avoids locking once the instance is built, and
        // the inner check stops two threads that both saw null from each building one. Later calls
        // ignore their context argument.
        if (instance == null) {
            synchronized (PatchManager.class) {
                if (instance == null)
                    instance = new PatchManager(context);
            }
        }
        return instance;
    }

    public String getPatchDir() {
        return this.patchDir;
    }

    private File resolveStorageDir(Context context) {
        File target;
        // Any state other than mounted, such as removed or read-only, falls back to internal
        // storage.
        if (!"mounted".equals(Environment.getExternalStorageState())) {
            target = context.getFilesDir();
        } else {
            // API levels from 8 on use getExternalFilesDir, while older levels build external
            // root, then package name, then files by hand.
            if (Build.VERSION.SDK_INT > 7) {
                target = context.getExternalFilesDir(null);
            } else {
                File base = Environment.getExternalStorageDirectory();
                File sub = new File(base, context.getPackageName());
                target = new File(sub, "files");
            }
            // getExternalFilesDir can return null when storage is unavailable, so internal storage
            // is used instead.
            if (target == null) {
                target = context.getFilesDir();
            }
        }
        return target;
    }
}
