package com.baidu.privacy.module.mediascan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.baidu.privacy.modal.MediaScanManager;
import com.baidu.privacy.module.fileencrypt.PhoneStorage;
import com.baidu.privacy.module.intrusion.IntrusionRecord2;
import com.baidu.privacy.module.mediascan.roots.MediaRoots;
import com.baidu.privacy.module.mediascan.scan.ScanListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The media scan behind "Add photos/videos": folders with pictures or videos, by folder. */
@RunWith(RobolectricTestRunner.class)
public class MediaScanTest {
    final Map<String, List<String>> found = new HashMap<String, List<String>>();
    int finished;

    @Test
    public void reportsMediaByFolderAndSkipsOtherFiles() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File root = PhoneStorage.mount(app);
        PhoneStorage.write(root, "DCIM/Camera/IMG_1.jpg", new byte[10]);
        PhoneStorage.write(root, "DCIM/Camera/VID_1.mp4", new byte[10]);
        PhoneStorage.write(root, "Download/poster.png", new byte[10]);
        PhoneStorage.write(root, "Download/readme.pdf", new byte[10]);
        PhoneStorage.write(root, ".hidden/secret.jpg", new byte[10]);

        MediaScanManager.setScanListener(new ScanListener() {
            public void onStart() {
            }

            public void onProgress(String folder, List<IntrusionRecord2> files) {
                List<String> names = new ArrayList<String>();
                for (IntrusionRecord2 f : files) {
                    names.add(new File(f.getName()).getName());
                }
                found.put(folder, names);
            }

            public void onFinished(String folder, boolean status) {
                finished++;
            }
        });
        MediaScanManager.setScanRoots(MediaRoots.getDirsByRoot());
        MediaScanManager.scanAll(app);
        PhoneStorage.waitUntil(() -> finished == MediaRoots.getDirsByRoot().size());

        assertEquals(2, found.get(root + "/DCIM/Camera").size());
        assertEquals(1, found.get(root + "/Download").size());
        assertEquals("poster.png", found.get(root + "/Download").get(0));
        assertTrue(MediaRoots.getAllDirs().contains(root + "/DCIM"));
        for (String folder : found.keySet()) {
            assertFalse(folder, folder.contains("/."));
        }
    }
}
