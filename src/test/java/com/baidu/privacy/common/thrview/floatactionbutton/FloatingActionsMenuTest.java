package com.baidu.privacy.common.thrview.floatactionbutton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.baidu.privacy.R;
import com.baidu.privacy.module.privacycall.CallsHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The add-contact menu of the main and contacts screens. */
@RunWith(RobolectricTestRunner.class)
public class FloatingActionsMenuTest {

    static class Events implements FloatMenuListener {
        int opened;
        int closed;
        int warned;

        @Override
        public void onAddContactsOverThreshold() {
            warned++;
        }

        @Override
        public void onMenuExpanded() {
            opened++;
        }

        @Override
        public void onMenuCollapsed() {
            closed++;
        }
    }

    private FloatingActionsMenu menu;
    private View plus;
    private final Events events = new Events();

    @Before
    public void setUp() throws Exception {
        CallsHost.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        menu = new FloatingActionsMenu(activity);
        menu.addButton(new FloatingActionButton(activity));
        activity.setContentView(menu);
        menu.setOnFloatingActionsMenuUpdateListener(events);
        plus = menu.findViewById(R.id.fab_expand_menu_button);
    }

    @Test
    public void thePlusButtonOpensTheMenuAndTheScreenClosesItAgain() {
        plus.performClick();
        assertTrue(menu.isExpanded());
        assertEquals(1, events.opened);

        menu.collapse();
        assertFalse(menu.isExpanded());
        assertEquals(1, events.closed);
    }

    @Test
    public void withTwentyPrivateContactsThePlusButtonWarnsInsteadOfOpening() {
        for (int i = 0; i < FloatingActionsMenu.MAX_CONTACTS; i++) {
            CallsHost.addContact("friend" + i, 0, 0, "13800001" + (100 + i));
        }
        shadowOf(Looper.getMainLooper()).idle();

        plus.performClick();
        assertFalse(menu.isExpanded());
        assertEquals(1, events.warned);
        assertEquals(0, events.opened);
    }
}
