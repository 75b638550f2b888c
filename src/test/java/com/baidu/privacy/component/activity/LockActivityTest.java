package com.baidu.privacy.component.activity;

import static com.baidu.privacy.module.authenticate.view.SetPatternCodeActivity2Test.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.baidu.privacy.R;
import com.baidu.privacy.controler.AppMain;
import com.baidu.privacy.util.AppSettings;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Unlock with the digit pad: right code, wrong codes counted, lockout and its countdown. */
@RunWith(RobolectricTestRunner.class)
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
        LockActivity activity = start();
        for (int i = 0; i < 5; i++) type(activity, "0000");
        // the intruder photo is taken when 5 attempts remain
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
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        assertTrue(lockSelf.isFinishing());
        assertFalse(settings.isErrorCountExceeded(app));
        assertTrue(settings.isUnlocked(app));
    }
}
