package com.baidu.privacy.common.customview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Text width is measured for real, so the fit depends on the font. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AutofitTextViewTest {

    @Test
    public void shrinksTextThatOverflowsItsLineAndGrowsBackWhenShort() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AutofitTextView expression = new AutofitTextView(activity, Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.maxLines, "1").addAttribute(android.R.attr.textSize, "40px").build());
        activity.setContentView(expression, new ViewGroup.LayoutParams(200, 100));
        shadowOf(Looper.getMainLooper()).idle();

        expression.setText("123456789+123456789*987654321-1");
        assertTrue(expression.getTextSize() < 40f);
        assertTrue(expression.getPaint().measureText(expression.getText().toString()) <= 200);

        expression.setText("1");
        assertEquals(40f, expression.getTextSize(), 0.01f);
    }
}
