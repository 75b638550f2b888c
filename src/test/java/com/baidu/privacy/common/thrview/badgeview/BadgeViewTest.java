package com.baidu.privacy.common.thrview.badgeview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BadgeViewTest {

    @Test
    public void showsTheCountOverItsTargetAndHidesAtZero() {
        Context context = RuntimeEnvironment.getApplication();
        LinearLayout bar = new LinearLayout(context);
        ImageView icon = new ImageView(context);
        bar.addView(icon);

        BadgeView badge = new BadgeView(context);
        badge.setTargetView(icon);
        badge.setBadgeCount(3);

        FrameLayout box = (FrameLayout) bar.getChildAt(0);
        assertSame(icon, box.getChildAt(0));
        assertSame(badge, box.getChildAt(1));
        assertEquals("3", badge.getText().toString());
        assertEquals(View.VISIBLE, badge.getVisibility());

        badge.setBadgeCount(0);
        assertEquals(View.GONE, badge.getVisibility());
    }

    @Test
    public void keepsSiblingsLaidOutRightOfItsTarget() {
        Context context = RuntimeEnvironment.getApplication();
        RelativeLayout row = new RelativeLayout(context);
        ImageView icon = new ImageView(context);
        icon.setId(5);
        row.addView(icon, new RelativeLayout.LayoutParams(40, 40));
        TextView title = new TextView(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(100, 40);
        params.addRule(RelativeLayout.RIGHT_OF, 5);
        row.addView(title, params);

        new BadgeView(context).setTargetView(icon);
        row.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        row.layout(0, 0, 400, 100);

        assertEquals(40, title.getLeft());
        assertSame(icon, row.findViewById(5));
    }
}
