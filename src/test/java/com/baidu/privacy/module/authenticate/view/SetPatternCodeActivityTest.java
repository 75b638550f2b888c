package com.baidu.privacy.module.authenticate.view;

import static com.baidu.privacy.module.authenticate.view.SetPatternCodeActivity2Test.type;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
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

/** Change password from Settings: the new code typed twice replaces the old one. */
@RunWith(RobolectricTestRunner.class)
public class SetPatternCodeActivityTest {

    @Test
    public void newCodeTypedTwiceReplacesTheOldOne() {
        Application app = RuntimeEnvironment.getApplication();
        PasswordConfig store = AppMain.getComponents().authenticator;
        store.init(app);
        store.setPassword(2, "1234");
        AppSettings.getInstance().setPasswordVerified(true);
        Activity activity = Robolectric.buildActivity(SetPatternCodeActivity.class,
                new Intent(app, SetPatternCodeActivity.class).putExtra("ACTIVITYNAME", "SettingActivity"))
                .setup().get();
        type(activity, "5678");
        type(activity, "5678");
        assertTrue(store.checkPassword(2, "5678"));
        assertFalse(store.checkPassword(2, "1234"));
    }
}
