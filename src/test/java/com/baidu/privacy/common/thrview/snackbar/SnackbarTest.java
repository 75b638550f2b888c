package com.baidu.privacy.common.thrview.snackbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.baidu.privacy.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SnackbarTest {

    /** A screen that moves its button with the snackbar, under the app-lock screen's spelling. */
    static class Screen implements SnackbarCallback {
        int shown;
        int hidden;

        @Override
        public void startObserving(int count) {
            shown++;
        }

        @Override
        public void stopObserving(int count) {
            hidden++;
        }
    }

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void showsTheMessageForItsDurationAndTellsTheScreen() {
        Screen screen = new Screen();
        new SnackbarBuilder(activity).setText("3 apps locked").setBackgroundColor(R.color.sb__snack_bkgnd)
                .setDuration((short) 2000).setCallback(screen).setShowAnimation(true).show();

        assertEquals("3 apps locked", ((TextView) activity.findViewById(R.id.sb__text)).getText().toString());
        assertEquals(1, screen.shown);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertNull(activity.findViewById(R.id.sb__text));
        assertEquals(1, screen.hidden);
    }

    @Test
    public void dismissedEarlyItTellsTheScreenOnceAndANewOneReplacesIt() {
        Screen first = new Screen();
        Snackbar snackbar = new SnackbarBuilder(activity).setText("one").setDuration((short) 2000).setCallback(first).show();
        Screen second = new Screen();
        new SnackbarBuilder(activity).setText("two").setDuration((short) 2000).setCallback(second).show();
        assertEquals(1, first.hidden);

        snackbar.dismiss();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(1, first.hidden);
        assertEquals(1, second.hidden);
    }
}
