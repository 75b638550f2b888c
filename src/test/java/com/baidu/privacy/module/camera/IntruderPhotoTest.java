package com.baidu.privacy.module.camera;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.hardware.Camera;
import android.view.SurfaceView;

import com.baidu.privacy.common.SafeBoxConfig;
import com.baidu.privacy.modal.EncryptCallback;
import com.baidu.privacy.modal.IntrusionStarter;
import com.baidu.privacy.module.fileencrypt.EncryptResult;
import com.baidu.privacy.module.fileencrypt.PhoneStorage;
import com.baidu.privacy.module.intrusion.IntrusionRecord;
import com.baidu.privacy.module.intrusion.IntrusionRecordDao;
import com.baidu.privacy.module.intrusion.PrivacyFileInputStream;
import com.baidu.privacy.module.intrusion.PrivacyFileProcessor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The intruder photo, as the lock screens take it: the front camera's fifth preview frame is
 * saved as a JPEG in the safe box folder, then hidden into its intru folder with the app it
 * happened in and recorded in IntrusionInfo.db. Robolectric's camera stands in for the phone's.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = JpegYuvImage.class)
public class IntruderPhotoTest {

    @Test
    public void fifthFrameIsSavedHiddenAndRecordedWithItsApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File root = PhoneStorage.mount(app);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);

        final String[] saved = new String[1];
        CameraController controller = CameraController.getInstance();
        controller.setListener(new CameraCallback() {
            public void onOpenResult(boolean result) {
            }

            public void onImageSaved(String file) {
                saved[0] = file;
            }

            public void onParamsFailed() {
            }
        });
        controller.open(app);
        controller.startPreview(new SurfaceView(app).getHolder(), null);
        Camera camera = openedCamera(controller);
        Camera.Size size = camera.getParameters().getPreviewSize();
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(frame, (byte) 0x80);
        for (int i = 0; i < 5; i++) {
            assertEquals(null, saved[0]);
            shadowOf(camera).invokePreviewCallback(frame);
        }
        // The camera is let go once the photo is saved.
        assertTrue(shadowOf(camera).isReleased());
        File photo = new File(saved[0]);
        assertEquals(new File(root, ".baiduSafeBox"), photo.getParentFile());
        byte[] jpeg = Files.readAllBytes(photo.toPath());
        assertEquals((byte) 0xFF, jpeg[0]);
        assertEquals((byte) 0xD8, jpeg[1]);

        final long[] id = new long[1];
        final EncryptResult[] result = new EncryptResult[1];
        final CountDownLatch done = new CountDownLatch(1);
        IntrusionStarter.saveIntrusion(photo.getAbsolutePath(), "com.example.chat", new EncryptCallback() {
            public void onStatus(int code) {
            }

            public void onEncrypted(EncryptResult encryptResult, long fileId) {
                result[0] = encryptResult;
                id[0] = fileId;
                done.countDown();
            }
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals(EncryptResult.Success, result[0]);

        IntrusionRecord record = IntrusionRecordDao.queryRecord(app.getContentResolver(), id[0]);
        assertEquals("com.example.chat", record.getAppName());
        assertEquals(0, record.getState());
        assertFalse(photo.exists());
        File hidden = new File(root, ".baiduSafeBox/intru/" + record.getEncryptedPath());
        byte[] magic = Arrays.copyOf(Files.readAllBytes(hidden.toPath()), SafeBoxConfig.KEY_LENGTH);
        assertArrayEquals(SafeBoxConfig.KEY, magic);
        // The key that hid the photo reads it back, and the list's thumbnail is stored behind it.
        assertArrayEquals(jpeg, readAll(new PrivacyFileInputStream(hidden.getAbsolutePath())));
        assertNotNull(new PrivacyFileProcessor(app).readPrivacyBody(hidden.getAbsolutePath()));
    }

    private static Camera openedCamera(CameraController controller) throws Exception {
        Field field = CameraController.class.getDeclaredField("camera");
        field.setAccessible(true);
        return (Camera) field.get(controller);
    }

    private static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf, 0, buf.length)) > 0) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
