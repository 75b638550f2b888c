package com.baidu.privacy.module.miguanassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.privacy.R;
import com.baidu.privacy.controler.AppMain;
import com.baidu.privacy.module.fileencrypt.PhoneStorage;
import com.baidu.privacy.module.miguanassistant.camera.CameraManager;
import com.baidu.privacy.standin.PcAssistant;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.Callable;

/**
 * The PC assistant's screens with the PC played by the stand-in on 127.0.0.1: the capture screen
 * decodes the PC's QR code from a camera frame and connects; the retrieve screen sends the code
 * the user types and shows the PC's answer.
 */
@RunWith(RobolectricTestRunner.class)
public class AssistantScreensTest {
    private Application app;
    private PcAssistant pc;
    private MgAssistantManager assistant;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        PhoneStorage.mount(app);
        PhoneStorage.unlock();
        // The scan beep.
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                return new ShadowMediaPlayer.MediaInfo(100, 0);
            }
        });
        pc = new PcAssistant(new File(app.getCacheDir(), "pc"));
        pc.start();
        // The main screen's state bar starts the assistant before it opens the capture screen.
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
    public void scannedQrCodeConnectsToThePc() throws Exception {
        final CaptureActivity activity = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        SurfaceView preview = (SurfaceView) activity.findViewById(R.id.preview_view);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        Camera camera = scannerCamera();
        shadowOf(camera).invokePreviewCallback(qrFrame(camera.getParameters().getPreviewSize(), pc.qrText()));

        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                TextView title = (TextView) activity.findViewById(R.id.textView11);
                return title != null && activity.getString(R.string.connect_success).equals(title.getText().toString());
            }
        });
        assertEquals(12, assistant.getState());
        assertTrue(pc.awaitPhone(0).has("imei"));
    }

    @Test
    public void wrongRetrieveCodeShowsTheTip() throws Exception {
        assistant.postIntent(new Intent("com.zxing.fragment.ACTION_SCAN_RESULT").putExtra("result", pc.qrText()));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return assistant.getState() == 12;
            }
        });
        pc.askRetrieveCode("2468");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return assistant.isRetrieving();
            }
        });
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(RetrieveDataActivity.class.getName(), open.getComponent().getClassName());
        final RetrieveDataActivity retrieve = Robolectric.buildActivity(RetrieveDataActivity.class, open).setup().get();
        final View tip = retrieve.findViewById(R.id.wrong_tips);
        assertEquals(View.INVISIBLE, tip.getVisibility());

        ((EditText) retrieve.findViewById(R.id.editText3)).setText("1357");
        retrieve.findViewById(R.id.button3).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return tip.getVisibility() == View.VISIBLE;
            }
        });
        assertEquals("1357", pc.lastVerify());

        // A new code hides the tip; the right one closes the screen.
        ((EditText) retrieve.findViewById(R.id.editText3)).setText("2468");
        assertEquals(View.INVISIBLE, tip.getVisibility());
        retrieve.findViewById(R.id.button3).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return retrieve.isFinishing();
            }
        });
    }

    /** Lets the main thread run, its clock going on, until the condition holds. */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    private static Camera scannerCamera() throws Exception {
        Field field = CameraManager.class.getDeclaredField("camera");
        field.setAccessible(true);
        return (Camera) field.get(CameraManager.get());
    }

    /** A preview frame (NV21) showing the QR code of text in its middle. */
    private static byte[] qrFrame(Camera.Size size, String text) throws Exception {
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(frame, (byte) 0xFF);
        int side = Math.min(size.width, size.height) / 2;
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        int left = (size.width - side) / 2;
        int top = (size.height - side) / 2;
        for (int y = 0; y < side; y++) {
            for (int x = 0; x < side; x++) {
                if (code.get(x, y)) {
                    frame[(top + y) * size.width + left + x] = 0;
                }
            }
        }
        return frame;
    }
}
