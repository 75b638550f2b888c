package com.baidu.privacy.module.fileencrypt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;
import android.os.storage.StorageManager;
import android.provider.MediaStore;

import com.baidu.privacy.controler.AppMain;
import com.baidu.privacy.modal.FileResultListener;
import com.baidu.privacy.modal.encryptfile.SafeBoxManager;
import com.baidu.privacy.module.imageload.ImageResizer;
import com.baidu.privacy.module.mainactivity.view.MainActivity;
import com.baidu.privacy.module.mediascan.roots.MediaRoots;
import com.baidu.privacy.util.ActivityStack;
import com.baidu.privacy.util.AppSettings;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.StorageVolumeBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * Mounts Robolectric's external storage as the phone's one volume, where the safe box lives, and
 * gives the user an unlock code (and so a file key).
 */
public final class PhoneStorage {
    private PhoneStorage() {
    }

    public static File mount(Context context) {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File root = Environment.getExternalStorageDirectory();
        StorageManager storage = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        shadowOf(storage).addStorageVolume(new StorageVolumeBuilder("primary", root, "Phone",
                Process.myUserHandle(), Environment.MEDIA_MOUNTED).setIsPrimary(true).build());
        // Hiding a document deletes its media-store row; Robolectric's FakeMediaProvider throws
        // when no row matches (a phone removes nothing), which killed the engine thread.
        Robolectric.setupContentProvider(MediaLibrary.class, MediaStore.AUTHORITY);
        // The app's singletons keep the first Application and lists they saw; each test has its own.
        forget(SafeBoxManager.class, "instance");
        forget(ImageResizer.class, "instance");
        forget(FileListManager.class, "instance");
        forget(MediaEncryptManager.class, "instance");
        forget(FileEncryptManager.class, "instance");
        forget(MediaRoots.class, "dirsByRoot");
        forget(MediaRoots.class, "allDirs");
        SafeBoxManager.getInstance(context);
        AppMain.getComponents().authenticator.init(context);
        AppMain.getComponents().authenticator.setPassword(2, "1234");
        AppMain.getComponents().dataStore.start(context);
        // The intrusion engine holds the intruder list that FileListManager loads with the vault.
        AppMain.getComponents().config.start(context);
        return root;
    }

    /** The user has unlocked the app and come through the main screen, as the vault screens expect. */
    public static void unlock() {
        AppSettings.getInstance().setPasswordVerified(true);
        ActivityStack.getInstance().addActivity(Robolectric.buildActivity(MainActivity.class).get());
    }

    public static File write(File root, String name, byte[] content) throws IOException {
        File file = new File(root, name);
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(content);
        out.close();
        return file;
    }

    /** Hides a file the way the add screens do, through the engine; returns its record id. */
    public static long hide(FileCategory type, File file) throws Exception {
        final long[] id = new long[1];
        final EncryptResult[] result = new EncryptResult[1];
        AppMain.getComponents().dataStore.encryptFile(type, file.getAbsolutePath(), new EncryptListener(0, 0),
                new FileResultListener() {
                    public void onProgress(int percent) {
                    }

                    public void onFinished(EncryptResult r, long fileId) {
                        result[0] = r;
                        id[0] = fileId;
                    }
                });
        drive();
        assertEquals(EncryptResult.Success, result[0]);
        return id[0];
    }

    /**
     * Runs the engines' threads until their queues are empty, then the main looper, until the
     * condition holds. Only work on plain threads (a screen's add thread, a scan, image loading)
     * needs the short pause between rounds.
     */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        for (int round = 0; ; round++) {
            drive();
            if (condition.call()) {
                return;
            }
            assertTrue("timed out", round < 300);
            Thread.sleep(10);
        }
    }

    private static void drive() throws Exception {
        for (Object engine : new Object[] { AppMain.getComponents().dataStore, AppMain.getComponents().config }) {
            Field field = engine.getClass().getDeclaredField("thread");
            field.setAccessible(true);
            HandlerThread thread = (HandlerThread) field.get(engine);
            if (thread != null) {
                shadowOf(thread.getLooper()).idle();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The phone's media store, which has no rows for the files a test writes. */
    public static class MediaLibrary extends ContentProvider {
        public boolean onCreate() {
            return true;
        }

        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        public String getType(Uri uri) {
            return null;
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static void forget(Class<?> owner, String name) {
        try {
            Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            Object value = field.get(null);
            if (value instanceof Map) {
                ((Map<?, ?>) value).clear();
            } else if (value instanceof Set) {
                ((Set<?>) value).clear();
            } else {
                field.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
