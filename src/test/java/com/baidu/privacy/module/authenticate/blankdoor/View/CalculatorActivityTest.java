package com.baidu.privacy.module.authenticate.blankdoor.View;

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
import org.robolectric.shadows.ShadowChoreographer;

/** The calculator disguise: it calculates, and the digit code followed by "=" unlocks. */
@RunWith(RobolectricTestRunner.class)
public class CalculatorActivityTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppMain.getComponents().authenticator.init(app);
        AppMain.getComponents().authenticator.setPassword(2, "1234");
        AppSettings.getInstance().saveSetting(app, "USER_AGREE", "TRUE");
        AppSettings.getInstance().setPasswordVerified(false);
    }

    @Test
    public void calculatesAndUnlocksWithTheDigitCode() {
        CalculatorActivity calc = Robolectric.buildActivity(CalculatorActivity.class,
                new Intent(app, CalculatorActivity.class)).setup().get();
        TextView display = (TextView) calc.findViewById(R.id.expression);
        calc.buttonOne_OnClick(null);
        calc.buttonTwo_OnClick(null);
        calc.buttonAdd_OnClick(null);
        calc.buttonThr_OnClick(null);
        calc.buttonEqu_OnClick(null);
        assertEquals("15", display.getText().toString());
        assertFalse(AppSettings.getInstance().getPasswordVerified());

        calc.buttonOne_OnClick(null);   // a digit after "=" starts a new expression
        calc.buttonTwo_OnClick(null);
        calc.buttonThr_OnClick(null);
        calc.buttonFou_OnClick(null);
        assertEquals("1234", display.getText().toString());
        calc.buttonEqu_OnClick(null);
        assertTrue(AppSettings.getInstance().getPasswordVerified());
    }

    @Test
    public void courseDemonstratesTheCodeAndReturnsOneOnEquals() {
        // The course's breathing logos loop for good, and an unpaused Choreographer moves the clock
        // on every frame, so idle() would chase them forever. Paused, a frame comes only when the
        // clock passes it: the test plays ten seconds of frames one by one.
        ShadowChoreographer.setPaused(true);
        CalculatorCourseActivity course = Robolectric.buildActivity(CalculatorCourseActivity.class,
                new Intent(app, CalculatorCourseActivity.class)).setup().get();
        course.findViewById(R.id.logo_title_fl).performClick();
        Duration frame = ShadowChoreographer.getFrameDelay();
        for (long t = 0; t < 10000; t += frame.toMillis()) shadowOf(Looper.getMainLooper()).idleFor(frame);
        assertEquals("3751", ((TextView) course.findViewById(R.id.expression)).getText().toString());
        course.findViewById(R.id.foreground_equ).performClick();
        assertEquals(1, shadowOf(course).getResultCode());
        assertTrue(course.isFinishing());
    }
}
