package com.baidu.privacy.module.setting.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.CheckBox;
import android.widget.TextView;

import com.baidu.channel.ChannelCenter;
import com.baidu.privacy.R;
import com.baidu.privacy.controler.AntiUninstallAdmin;
import com.baidu.privacy.controler.AppMain;
import com.baidu.privacy.modal.UpgradeTaskManager;
import com.baidu.privacy.module.authenticate.securityquestion.View.SetSecurityQuestionsActivity;
import com.baidu.privacy.module.authenticate.view.SetPatternCodeActivity;
import com.baidu.privacy.module.fileencrypt.PhoneStorage;
import com.baidu.privacy.standin.UpdateServer;
import com.baidu.privacy.util.AppSettings;
import com.baidu.privacy.util.StoragePaths;

import java.io.File;
import java.io.FileWriter;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Settings: change password and security question, check for an update, anti-uninstall, About. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    /** The update check channel keeps the address it was first made with (UpgradeTaskManagerTest). */
    private static final int PORT = 8300;

    private AppMain app;
    private File root;

    @Before
    public void setUp() {
        app = (AppMain) RuntimeEnvironment.getApplication();
        root = PhoneStorage.mount(app);
        AppSettings.getInstance().setPasswordVerified(true);
    }

    private SettingActivity open() {
        return Robolectric.buildActivity(SettingActivity.class, new Intent(app, SettingActivity.class)).setup().get();
    }

    @Test
    public void rowsOpenPasswordSecurityQuestionAndAbout() {
        SettingActivity settings = open();
        settings.findViewById(R.id.modify_code).performClick();
        assertEquals(SetPatternCodeActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        // no security question yet: the row offers to set one
        TextView question = (TextView) settings.findViewById(R.id.modify_sq);
        assertEquals(app.getString(R.string.setting_modify_sq2), question.getText().toString());
        question.performClick();
        assertEquals(SetSecurityQuestionsActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        settings.findViewById(R.id.aboutus).performClick();
        Intent about = shadowOf(settings).getNextStartedActivity();
        assertEquals(AboutUsActivity.class.getName(), about.getComponent().getClassName());
        AboutUsActivity aboutUs = Robolectric.buildActivity(AboutUsActivity.class, about).setup().get();
        assertEquals("V1.0", ((TextView) aboutUs.findViewById(R.id.textView22)).getText().toString());
    }

    @Test
    public void antiUninstallSwitchAsksForAndRemovesTheDeviceAdmin() {
        ResolveInfo settingsApp = new ResolveInfo();
        settingsApp.activityInfo = new ActivityInfo();
        settingsApp.activityInfo.packageName = "com.android.settings";
        settingsApp.activityInfo.name = "DeviceAdminAdd";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN), settingsApp);
        ComponentName admin = new ComponentName(app, AntiUninstallAdmin.class);
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class,
                new Intent(app, SettingActivity.class)).setup();
        SettingActivity settings = controller.get();
        CheckBox toggle = (CheckBox) settings.findViewById(R.id.antiuninstall_switch);
        assertFalse(toggle.isChecked());

        settings.findViewById(R.id.anti_ll).performClick();
        Intent ask = shadowOf(settings).getNextStartedActivity();
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, ask.getAction());
        assertEquals(admin, ask.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN));
        // the user grants it and comes back
        DevicePolicyManager dpm = (DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE);
        shadowOf(dpm).setActiveAdmin(admin);
        controller.pause().resume();
        assertTrue(toggle.isChecked());

        settings.findViewById(R.id.anti_ll).performClick();
        assertFalse(dpm.isAdminActive(admin));
        assertFalse(toggle.isChecked());
    }

    @Test
    public void checkForUpdateShowsANewerVersion() throws Exception {
        // A phone without a SIM card says "" here, which Robolectric leaves null.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperatorName("");
        // the phone's download folder, where the APK would go
        new File(root, "download").mkdirs();
        File apk = new File(app.getCacheDir(), "privacy-1.1.apk");
        new FileWriter(apk).append("apk").close();
        new File(StoragePaths.ROOT).mkdirs();
        new File(StoragePaths.ROOT, "debug").createNewFile();
        FileWriter config = new FileWriter(new File(StoragePaths.ROOT, "upgradeconfig.json"));
        config.write("{\"upgrade\":\"http://127.0.0.1:" + PORT + "/update\"}");
        config.close();
        UpgradeTaskManager.loadConfig();
        ChannelCenter.getInstance(app).init(null);
        UpdateServer server = new UpdateServer(apk, "1.1", "fixes");
        server.start(PORT);
        try {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
            SettingActivity settings = open();
            // the screen checks as it opens
            TextView hint = (TextView) settings.findViewById(R.id.checkupdatehint);
            String offer = app.getString(R.string.hasnewversion);
            for (int i = 0; i < 300 && !offer.equals(hint.getText().toString()); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            assertEquals(offer, hint.getText().toString());
            assertEquals("V1.1", AppSettings.getInstance().getSetting(app, "NEW_VERSION_ID"));
            // then a tap offers the update
            settings.findViewById(R.id.ll_horizontal2).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(settings.getFragmentManager().findFragmentByTag("UPDATEDIALOG") != null);
        } finally {
            server.stop();
        }
    }
}
