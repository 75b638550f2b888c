package com.baidu.privacy.module.miguanassistant;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.baidu.privacy.controler.AppMain;
import com.baidu.privacy.modal.encryptfile.data.BaseEncryptHeader;
import com.baidu.privacy.modal.encryptfile.data.EncryptFileInfo;
import com.baidu.privacy.modal.encryptfile.data.ImageEncryptHeader;
import com.baidu.privacy.module.fileencrypt.BaseEncryptTask;
import com.baidu.privacy.module.fileencrypt.FileCategory;
import com.baidu.privacy.module.fileencrypt.PhoneStorage;
import com.baidu.privacy.standin.PcAssistant;
import com.baidu.privacy.util.Md5Util;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The PC assistant's session with a PC, the PC played by the stand-in on 127.0.0.1: a scanned QR
 * text starts PCBackupService, whose BackupClient connects and syncs; then the PC's commands list
 * the hidden files, fetch one over FTP, send a photo's thumbnail, delete one and put one back.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PcBackupTest {
    private Application app;
    private File root;
    private PcAssistant pc;
    private MgAssistantManager assistant;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // An app that targets API 22 holds its manifest permissions from installation on.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // The phone's media library, which hiding a file tells.
        root = PhoneStorage.mount(app);
        pc = new PcAssistant(new File(app.getCacheDir(), "pc"));
        pc.start();
        assistant = new MgAssistantManager();
        AppMain.getComponents().assistant = assistant;
    }

    @After
    public void tearDown() throws Exception {
        pc.close();
        assistant.stopService();
        assistant.unregisterReceiver();
    }

    @Test
    public void pcListsFetchesDeletesAndPutsBackHiddenFiles() throws Exception {
        PhoneStorage.hide(FileCategory.FILE, PhoneStorage.write(root, "Documents/plan.txt", "the plan".getBytes()));
        PhoneStorage.hide(FileCategory.FILE, PhoneStorage.write(root, "Documents/notes.txt", "some notes".getBytes()));
        EncryptFileInfo plan = hidden("plan.txt");
        EncryptFileInfo notes = hidden("notes.txt");
        Bitmap picture = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        File photo = new File(root, "DCIM/beach.jpg");
        photo.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(photo);
        picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        PhoneStorage.hide(FileCategory.IMAGE, photo);
        File beach = new File(hiddenImage("beach.jpg").getEncryptPath());

        // The scanner hands the QR text on as it does after a decode.
        assistant.postIntent(new Intent("com.zxing.fragment.ACTION_SCAN_RESULT").putExtra("result", pc.qrText()));
        PhoneStorage.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return assistant.getState() == 12;
            }
        });
        // The phone proves itself with the safe box key.
        assertEquals(Md5Util.toHexString(AppMain.getComponents().authenticator.getSecureKey()),
                pc.awaitPhone(0).getString("secretkey"));

        JSONArray list = pc.listFiles().getJSONArray("filelist");
        assertEquals(3, list.length());
        JSONObject listed = null;
        for (int i = 0; i < list.length(); i++) {
            if ("plan.txt".equals(list.getJSONObject(i).getString("o"))) {
                listed = list.getJSONObject(i);
            }
        }
        // Each entry carries the stored size (a text document is kept gzipped) and the hiding date.
        BaseEncryptHeader planHeader = BaseEncryptTask.readEncryptHeader(plan.getEncryptPath());
        assertEquals(planHeader.getFileSize(), listed.getLong("s"));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(planHeader.getEncryptTime())),
                listed.getString("m"));

        String planName = new File(plan.getEncryptPath()).getName();
        File fetched = pc.fetch(planName);
        assertNotNull(fetched);
        assertArrayEquals(Files.readAllBytes(new File(plan.getEncryptPath()).toPath()), Files.readAllBytes(fetched.toPath()));

        // The thumbnail stored behind the photo's header comes in-band.
        ImageEncryptHeader header = (ImageEncryptHeader) BaseEncryptTask.readEncryptHeader(beach.getAbsolutePath());
        byte[] stored = Files.readAllBytes(beach.toPath());
        byte[] thumbnail = pc.thumbnail(beach.getName());
        assertArrayEquals(Arrays.copyOfRange(stored, (int) header.getThumbOffset(),
                (int) (header.getThumbOffset() + header.getThumbLength())), thumbnail);

        assertEquals(0, pc.delete(new File(notes.getEncryptPath()).getName()).getInt("isok"));
        assertFalse(new File(notes.getEncryptPath()).exists());

        // The PC restores the file it backed up, after the phone lost it.
        new File(plan.getEncryptPath()).delete();
        JSONObject upload = pc.upload(fetched, pc.awaitPhone(0).getString("secretkey"));
        assertEquals(0, upload.getInt("isok"));
        pc.quit();
        // When the PC is gone, the vault reads the box again and shows the restored file.
        PhoneStorage.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return assistant.getState() == 14 && hidden("plan.txt") != null && hidden("notes.txt") == null;
            }
        });
    }

    private static EncryptFileInfo hidden(String name) {
        return find(FileCategory.FILE, name);
    }

    private static EncryptFileInfo hiddenImage(String name) {
        return find(FileCategory.IMAGE, name);
    }

    private static EncryptFileInfo find(FileCategory type, String name) {
        for (EncryptFileInfo info : (List<EncryptFileInfo>) AppMain.getComponents().dataStore.queryFiles(type)) {
            if (info.getFileName().equals(name)) {
                return info;
            }
        }
        return null;
    }
}
