package com.baidu.privacy.module.fileencrypt;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Environment;
import android.os.Process;
import android.os.storage.StorageManager;

import com.baidu.privacy.modal.encryptfile.SafeBoxManager;
import com.baidu.privacy.module.imageload.ImageResizer;

import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.StorageVolumeBuilder;

import java.io.File;
import java.lang.reflect.Field;

/** Mounts Robolectric's external storage as the phone's one volume, where the safe box lives. */
public final class PhoneStorage {
    private PhoneStorage() {
    }

    public static File mount(Context context) {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File root = Environment.getExternalStorageDirectory();
        StorageManager storage = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        shadowOf(storage).addStorageVolume(new StorageVolumeBuilder("primary", root, "Phone",
                Process.myUserHandle(), Environment.MEDIA_MOUNTED).setIsPrimary(true).build());
        // The app's singletons keep the first Application they saw; each test has its own.
        forget(SafeBoxManager.class);
        forget(ImageResizer.class);
        SafeBoxManager.getInstance(context);
        return root;
    }

    private static void forget(Class<?> singleton) {
        try {
            Field instance = singleton.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
