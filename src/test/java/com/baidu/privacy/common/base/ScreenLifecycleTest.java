package com.baidu.privacy.common.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.Process;

import com.baidu.privacy.component.activity.LockActivity;
import com.baidu.privacy.module.setting.view.AboutUsActivity;
import com.baidu.privacy.module.setting.view.FeedbackActivity;
import com.baidu.privacy.util.ActivityStack;
import com.baidu.privacy.util.AppSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;

import java.lang.reflect.Field;
import java.util.Map;

/** The screens' shared base: re-lock once every screen is in the background; exit on Home. */
@RunWith(RobolectricTestRunner.class)
public class ScreenLifecycleTest {

    @Before
    public void setUp() throws Exception {
        // the stack outlives a test's Application in this JVM: forget screens of earlier tests
        Field states = ActivityStack.class.getDeclaredField("activityStates");
        states.setAccessible(true);
        ((Map<?, ?>) states.get(ActivityStack.getInstance())).clear();
        ShadowProcess.clearKilledProcesses();
    }

    @Test
    public void aScreenBackFromTheBackgroundAsksForThePasswordAgain() {
        AppSettings.getInstance().setPasswordVerified(true);
        ActivityController<AboutUsActivity> about = Robolectric.buildActivity(AboutUsActivity.class).setup();
        assertNull(shadowOf(about.get()).getNextStartedActivity());

        about.pause().stop();
        assertFalse(AppSettings.getInstance().getPasswordVerified());

        about.restart().start().resume();
        Intent next = shadowOf(about.get()).getNextStartedActivity();
        assertEquals(LockActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void homeOnFirstUseClosesEveryScreenAndEndsTheProcess() {
        AppSettings.getInstance().setPasswordVerified(true);
        AppSettings.getInstance().loadUseCount(RuntimeEnvironment.getApplication());
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();

        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(about.isFinishing());
        assertTrue(feedback.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void screenOffWithNothingBeingHiddenClosesTheScreensButKeepsTheProcess() {
        AppSettings.getInstance().setPasswordVerified(true);
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();

        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(about.isFinishing());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
    }
}
