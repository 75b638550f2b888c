package com.baidu.privacy.common.thrview.Draglayout;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DragLayoutTest {

    static class Events implements DragListener {
        int opened;
        int closed;

        @Override
        public void onOpened() {
            opened++;
        }

        @Override
        public void onDrag(float progress) {
        }

        @Override
        public void onClosed() {
            closed++;
        }
    }

    @Test
    public void toggleSlidesTheMainPanelOpenAndShutAndTellsTheListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DragLayout drawer = new DragLayout(activity);
        drawer.addView(new View(activity));
        View main = new View(activity);
        drawer.addView(main);
        drawer.onFinishInflate();
        activity.setContentView(drawer, new ViewGroup.LayoutParams(1000, 1600));
        shadowOf(Looper.getMainLooper()).idle();
        Events events = new Events();
        drawer.setDragListener(events);

        drawer.toggle();
        settle(drawer);
        assertEquals(600, main.getLeft());
        assertEquals(1, events.opened);

        drawer.toggle();
        settle(drawer);
        assertEquals(0, main.getLeft());
        assertEquals(1, events.closed);
    }

    private static void settle(DragLayout drawer) {
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            drawer.computeScroll();
        }
    }
}
