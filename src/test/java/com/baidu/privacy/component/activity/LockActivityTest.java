package com.baidu.privacy.component.activity;

import static com.baidu.privacy.module.authenticate.view.SetPatternCodeActivity2Test.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.widget.TextView;

import com.baidu.privacy.R;
import com.baidu.privacy.controler.AppMain;
import com.baidu.privacy.module.camera.CameraController;
import com.baidu.privacy.module.fileencrypt.PhoneStorage;
import com.baidu.privacy.util.AppSettings;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/** Unlock with the digit pad: right code, wrong codes counted, lockout and its countdown. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // windows count as shown only here, so the countdown ticks
public class LockActivityTest {
    private Application app;
    private AppSettings settings;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppMain.getComponents().authenticator.init(app);
        AppMain.getComponents().authenticator.setPassword(2, "1234");
        settings = AppSettings.getInstance();
        settings.setPasswordVerified(false);
        settings.saveSetting(app, "USER_AGREE", "TRUE");
    }

    private LockActivity start() {
        return Robolectric.buildActivity(LockActivity.class, new Intent(app, LockActivity.class))
                .setup().get();
    }

    @Test
    public void rightCodeOpensTheAppAndAWrongOneCounts() {
        LockActivity activity = start();
        type(activity, "1111");
        assertFalse(settings.getPasswordVerified());
        assertEquals(1, settings.getErrorCount(app));
        assertEquals(activity.getString(R.string.AppLockInputErrorHintPre) + 9
                + activity.getString(R.string.AppLockInputErrorHintLast),
                ((TextView) activity.findViewById(R.id.Hint2)).getText().toString());
        type(activity, "1234");
        assertTrue(settings.getPasswordVerified());
        assertEquals(0, settings.getErrorCount(app));
    }

    @Test
    public void tenWrongCodesLockOutUntilTheCountdownEnds() {
        PhoneStorage.mount(app); // the phone's storage holds the safe box the photo goes to
        LockActivity activity = start();
        for (int i = 0; i < 5; i++) type(activity, "0000");
        // with 5 attempts left the camera previews; its fifth frame becomes the intruder photo
        Camera camera = ReflectionHelpers.getField(CameraController.getInstance(), "camera");
        assertTrue(shadowOf(camera).isPreviewing());
        Camera.Size size = camera.getParameters().getPreviewSize();
        for (int i = 0; i < 5; i++) shadowOf(camera).invokePreviewCallback(new byte[size.width * size.height * 3 / 2]);
        assertEquals("havesbintrusion", settings.getSetting(app, "HAVESBINTRUSION"));
        for (int i = 0; i < 5; i++) type(activity, "0000");
        assertTrue(settings.isErrorCountExceeded(app));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LockSelfActivity.class.getName(), next.getComponent().getClassName());

        LockSelfActivity lockSelf = Robolectric.buildActivity(LockSelfActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(((TextView) lockSelf.findViewById(R.id.textView20)).getText().toString()
                .startsWith(lockSelf.getString(R.string.LockSelfHintPre)));
        assertFalse(lockSelf.isFinishing());
        // each tick's text change waits for a frame (~16 ms), so 600 ticks take a little over 10 min
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(11));
        assertTrue(lockSelf.isFinishing());
        assertFalse(settings.isErrorCountExceeded(app));
        assertTrue(settings.isUnlocked(app));
    }
}
