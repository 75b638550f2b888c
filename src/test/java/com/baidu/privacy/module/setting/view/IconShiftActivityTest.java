package com.baidu.privacy.module.setting.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.baidu.privacy.R;
import com.baidu.privacy.controler.AppMain;
import com.baidu.privacy.module.authenticate.blankdoor.View.CalculatorAnimationActivity;
import com.baidu.privacy.module.authenticate.blankdoor.View.CalculatorCourseActivity;
import com.baidu.privacy.util.AppSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** Icon shift: the launcher alias switches between normal and calculator, after a digit code and the course. */
@RunWith(RobolectricTestRunner.class)
public class IconShiftActivityTest {
    private AppMain app;

    @Before
    public void setUp() {
        app = (AppMain) RuntimeEnvironment.getApplication();
        AppMain.getComponents().authenticator.init(app);
        AppSettings.getInstance().setPasswordVerified(true);
    }

    private ActivityController<IconShiftActivity> open() {
        return Robolectric.buildActivity(IconShiftActivity.class, new Intent(app, IconShiftActivity.class)).setup();
    }

    private int alias(String name) {
        return app.getPackageManager().getComponentEnabledSetting(
                new ComponentName(app.getPackageName(), app.getPackageName() + name));
    }

    @Test
    public void aPatternUserIsAskedForADigitCodeFirst() {
        AppMain.getComponents().authenticator.setPassword(1, "14789");
        IconShiftActivity shift = open().get();
        shift.findViewById(R.id.button3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(shift.getFragmentManager().findFragmentByTag("SETDIGITCODEDIALOG"));
        assertFalse(AppSettings.getInstance().isCalculateEntry(app));
    }

    @Test
    public void theCourseComesFirstThenTheCalculatorIconAndBack() {
        AppMain.getComponents().authenticator.setPassword(2, "1234");
        ActivityController<IconShiftActivity> controller = open();
        IconShiftActivity shift = controller.get();
        shift.findViewById(R.id.whatismgbs).performClick();
        assertEquals(CalculatorAnimationActivity.class.getName(),
                shadowOf(shift).getNextStartedActivity().getComponent().getClassName());

        shift.findViewById(R.id.button3).performClick();
        ShadowActivity.IntentForResult course = shadowOf(shift).getNextStartedActivityForResult();
        assertEquals(CalculatorCourseActivity.class.getName(), course.intent.getComponent().getClassName());
        assertFalse(AppSettings.getInstance().isCalculateEntry(app));
        // the course is done: back on this screen the entry changes
        controller.pause();
        shadowOf(shift).receiveResult(course.intent, 1, null);
        controller.resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppSettings.getInstance().isCalculateEntry(app));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, alias(".MainActivity-Calculate"));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, alias(".MainActivity-Normal"));
        assertEquals(app.getString(R.string.iconrestore),
                ((android.widget.Button) shift.findViewById(R.id.button3)).getText().toString());

        shift.findViewById(R.id.button3).performClick();
        assertFalse(AppSettings.getInstance().isCalculateEntry(app));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, alias(".MainActivity-Normal"));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, alias(".MainActivity-Calculate"));
    }
}
