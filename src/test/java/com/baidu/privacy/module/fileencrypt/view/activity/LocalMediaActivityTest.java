package com.baidu.privacy.module.fileencrypt.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.baidu.privacy.R;
import com.baidu.privacy.controler.AppMain;
import com.baidu.privacy.module.fileencrypt.FileCategory;
import com.baidu.privacy.module.fileencrypt.PhoneStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** Adding photos and videos: the scan finds the camera folder, the user picks all, "Add" hides them. */
@RunWith(RobolectricTestRunner.class)
public class LocalMediaActivityTest {

    @Test
    public void hidesThePickedPhotosAndVideos() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File root = PhoneStorage.mount(app);
        PhoneStorage.unlock();
        final File photo = PhoneStorage.write(root, "DCIM/Camera/IMG_0001.jpg", new byte[3000]);
        final File video = PhoneStorage.write(root, "DCIM/Camera/VID_0001.mp4", new byte[6000]);

        final LocalMediaActivity activity = Robolectric.buildActivity(LocalMediaActivity.class).setup().get();
        PhoneStorage.waitUntil(() -> AppMain.getComponents().fileEncryption.getAllFiles().size() == 2);

        // The screen opens on all recommended pictures and videos; the checkbox picks them all.
        activity.findViewById(R.id.imageView4).performClick();
        assertEquals("添加(2)", ((TextView) activity.findViewById(R.id.btn_add_file)).getText().toString());

        activity.findViewById(R.id.btn_add_file).performClick();
        PhoneStorage.waitUntil(() -> AppMain.getComponents().dataStore
                .queryFiles(FileCategory.IMAGE, FileCategory.VIDEO).size() == 2);
        PhoneStorage.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(IVAFragmentActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(photo.exists());
        assertFalse(video.exists());
    }
}
