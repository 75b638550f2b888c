package com.baidu.privacy.controler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.baidu.privacy.component.activity.LockActivity;
import com.baidu.privacy.component.activity.WelcomeActivity;
import com.baidu.privacy.module.authenticate.view.SetPatternCodeActivity2;
import com.baidu.privacy.module.crash.CrashHandler;
import com.baidu.privacy.module.mainactivity.view.MainActivity;
import com.baidu.privacy.util.AppSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's start from the launcher: what comes before the main screen. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    private AppMain app;

    @Before
    public void setUp() {
        app = (AppMain) RuntimeEnvironment.getApplication();
        // the phone records the install time, which Robolectric leaves at 0
        AppSettings.getInstance().saveSetting(app, "APP_INSTALL_TIME", String.valueOf(System.currentTimeMillis()));
    }

    private static String next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent.getComponent().getClassName();
    }

    @Test
    public void aNewUserSetsAPasswordAfterAgreeing() {
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(SetPatternCodeActivity2.class.getName(), next(main));

        SetPatternCodeActivity2 setup = Robolectric.buildActivity(SetPatternCodeActivity2.class).setup().get();
        assertEquals(WelcomeActivity.class.getName(), next(setup));
    }

    @Test
    public void aSetPasswordIsAskedForFirst() {
        AppMain.getComponents().authenticator.init(app);
        AppMain.getComponents().authenticator.setPassword(2, "1234");
        AppSettings.getInstance().saveSetting(app, "USER_AGREE", "TRUE");
        AppSettings.getInstance().loadUseCount(app);
        AppSettings.getInstance().setPasswordVerified(false);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(LockActivity.class.getName(), next(main));
    }
}
