package com.baidu.privacy.module.authenticate.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.baidu.privacy.R;
import com.baidu.privacy.controler.AppMain;
import com.baidu.privacy.module.authenticate.PasswordConfig;
import com.baidu.privacy.module.authenticate.securityquestion.View.SetSecurityQuestionsActivity;
import com.baidu.privacy.util.AppSettings;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** First-run setup: a digit code typed twice is stored and the app goes on to the question. */
@RunWith(RobolectricTestRunner.class)
public class SetPatternCodeActivity2Test {
    static final int[] KEYS = {R.id.ImageView_Zer, R.id.ImageView_One, R.id.ImageView_Two,
            R.id.ImageView_Thr, R.id.ImageView_Fou, R.id.ImageView_Fiv, R.id.ImageView_Six,
            R.id.ImageView_Sev, R.id.ImageView_Eig, R.id.ImageView_Nin};

    /** Presses and releases the digit keys of a code pad, as a finger does. */
    public static void type(Activity activity, String digits) {
        for (char c : digits.toCharArray()) {
            View key = activity.findViewById(KEYS[c - '0']);
            long t = SystemClock.uptimeMillis();
            key.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
            key.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
        }
    }

    private PasswordConfig store;

    @Before
    public void setUp() {
        store = AppMain.getComponents().authenticator;
        store.init(RuntimeEnvironment.getApplication());
        AppSettings.getInstance().saveSetting(RuntimeEnvironment.getApplication(), "USER_AGREE", "TRUE");
    }

    @Test
    public void codeEnteredTwiceIsStoredAndLeadsToTheSecurityQuestion() {
        Activity activity = Robolectric.buildActivity(SetPatternCodeActivity2.class,
                new Intent(RuntimeEnvironment.getApplication(), SetPatternCodeActivity2.class))
                .setup().get();
        type(activity, "1234");
        type(activity, "5678");
        TextView hint2 = (TextView) activity.findViewById(R.id.Hint2);
        assertEquals(activity.getString(R.string.settingPatternCodediff), hint2.getText().toString());
        assertFalse(store.hasCurrentPassword());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the shake ends, the pad resets
        type(activity, "2468");
        type(activity, "2468");
        assertEquals(2, store.getPasswordType());
        assertTrue(store.checkPassword(2, "2468"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SetSecurityQuestionsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("SetPatternCodeActivity2", next.getStringExtra("ACTIVITYNAME"));
    }
}
