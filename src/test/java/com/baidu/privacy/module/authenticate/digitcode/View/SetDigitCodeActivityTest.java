package com.baidu.privacy.module.authenticate.digitcode.View;

import static com.baidu.privacy.module.authenticate.view.SetPatternCodeActivity2Test.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.baidu.privacy.controler.AppMain;
import com.baidu.privacy.module.authenticate.PasswordConfig;
import com.baidu.privacy.util.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Set a digit code (asked for by the calculator scheme): stored, result 1. */
@RunWith(RobolectricTestRunner.class)
public class SetDigitCodeActivityTest {

    @Test
    public void digitCodeTypedTwiceIsStoredAndReturnsOne() {
        Application app = RuntimeEnvironment.getApplication();
        PasswordConfig store = AppMain.getComponents().authenticator;
        store.init(app);
        store.setGraphPassword("14789");
        store.setPasswordType(1);
        AppSettings.getInstance().setPasswordVerified(true);
        SetDigitCodeActivity activity = Robolectric.buildActivity(SetDigitCodeActivity.class,
                new Intent(app, SetDigitCodeActivity.class)).setup().get();
        type(activity, "3579");
        type(activity, "3579");
        assertEquals(2, store.getPasswordType());
        assertTrue(store.checkPassword(2, "3579"));
        assertEquals(1, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }
}
