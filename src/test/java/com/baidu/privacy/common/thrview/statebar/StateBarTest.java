package com.baidu.privacy.common.thrview.statebar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.privacy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StateBarTest {

    static class Tapped implements StateBarListener {
        int taps;

        @Override
        public void onStateBarClick() {
            taps++;
        }
    }

    @Test
    public void showsTheStateOnTopAndReportsATap() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout screen = new LinearLayout(activity);
        screen.addView(new TextView(activity));
        activity.setContentView(screen);
        Tapped listener = new Tapped();

        StateBar bar = new StateBarBuilder(activity, screen).setTitle(null).setBackgroundColor(R.color.sb__snack_bkgnd)
                .setCallback(listener).setText("tap to check").setCancelable(true).build();
        bar.setStatus("connected");

        assertEquals(bar.view, screen.getChildAt(0));
        assertEquals("connected", ((TextView) bar.view.findViewById(R.id.state_bar_status)).getText().toString());
        bar.view.performClick();
        assertEquals(1, listener.taps);

        bar.collapse();
        bar.refresh();
        assertFalse(bar.isOpen());
        bar.open();
        assertTrue(bar.isOpen());
    }
}
