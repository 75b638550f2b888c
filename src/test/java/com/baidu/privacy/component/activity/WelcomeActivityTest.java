package com.baidu.privacy.component.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.privacy.R;
import com.baidu.privacy.module.authenticate.view.SetPatternCodeActivity2;
import com.baidu.privacy.util.AppSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

/** The user agreement: asked for on first use, stored by OK, and Back leaves the app. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void firstUseAsksForTheAgreementAndOkStoresIt() {
        // a new user: the password setup comes first and sends on to the agreement
        SetPatternCodeActivity2 setup = Robolectric.buildActivity(SetPatternCodeActivity2.class,
                new Intent(app, SetPatternCodeActivity2.class)).setup().get();
        Intent next = shadowOf(setup).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());

        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, next).setup().get();
        Button ok = (Button) welcome.findViewById(R.id.button6);
        assertFalse(ok.isEnabled());

        // the link shows the agreement text from the app's assets
        welcome.findViewById(R.id.textView25).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ((DialogFragment) welcome.getFragmentManager()
                .findFragmentByTag("RELATEDAGREEMENTDIALOG")).getDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.dialog_content)).getText().toString()
                .startsWith("欢迎使用密罐"));
        dialog.findViewById(R.id.dialog_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());

        welcome.findViewById(R.id.checkBox).performClick();
        assertTrue(ok.isEnabled());
        ok.performClick();
        assertEquals("TRUE", AppSettings.getInstance().getSetting(app, "USER_AGREE"));
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void backLeavesTheApp() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class,
                new Intent(app, WelcomeActivity.class)).setup().get();
        welcome.onBackPressed();
        assertTrue(shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(intent -> "APPEXIT".equals(intent.getAction())));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertTrue(welcome.isFinishing());
        assertFalse("TRUE".equals(AppSettings.getInstance().getSetting(app, "USER_AGREE")));
    }
}
