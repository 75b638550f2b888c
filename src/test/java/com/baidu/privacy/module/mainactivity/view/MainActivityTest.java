package com.baidu.privacy.module.mainactivity.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.Process;
import android.provider.CallLog;
import android.view.View;
import android.widget.TextView;

import com.baidu.privacy.R;
import com.baidu.privacy.controler.AppMain;
import com.baidu.privacy.module.appmgr.view.AppLockMgrActivity;
import com.baidu.privacy.module.applock.modal.LockedAppInfo;
import com.baidu.privacy.module.applock.modal.provider.AppLockTable;
import com.baidu.privacy.module.fileencrypt.FileCategory;
import com.baidu.privacy.module.fileencrypt.PhoneStorage;
import com.baidu.privacy.module.fileencrypt.view.activity.FileFragmentActivity;
import com.baidu.privacy.module.fileencrypt.view.activity.IVAFragmentActivity;
import com.baidu.privacy.module.intrusion.view.IntrusionFragmentActivity;
import com.baidu.privacy.module.miguanassistant.CaptureActivity;
import com.baidu.privacy.module.privacycall.CallsHost;
import com.baidu.privacy.module.privacycall.SystemProviders;
import com.baidu.privacy.module.privacycall.view.activity.PrivacyCallMainActivity;
import com.baidu.privacy.module.setting.view.FeedbackActivity;
import com.baidu.privacy.module.setting.view.IconShiftActivity;
import com.baidu.privacy.module.setting.view.SettingActivity;
import com.baidu.privacy.util.AppSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;

/**
 * The main screen of a user who has set a password and unlocked the app. (Its signature check
 * fails under Robolectric, as for any rebuilt APK: the app is told to exit as soon as the screen
 * is created; the screen is still there to look at.)
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private Application app;
    private File root;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // the phone records the install time, which Robolectric leaves at 0
        AppSettings.getInstance().saveSetting(RuntimeEnvironment.getApplication(), "APP_INSTALL_TIME",
                String.valueOf(System.currentTimeMillis()));
        root = PhoneStorage.mount(app);
        CallsHost.start();
        PhoneStorage.unlock();
    }

    private MainActivity open() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void lockApp(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
        LockedAppInfo locked = new LockedAppInfo();
        locked.setPackageName(packageName);
        locked.setLockType(4);
        locked.setIsValid(1);
        locked.setAddLockTime(System.currentTimeMillis());
        AppLockTable.insertInfo(app, locked);
    }

    @Test
    public void showsTheCountsOfWhatIsHidden() throws Exception {
        lockApp("com.example.chat");
        lockApp("com.example.mail");
        PhoneStorage.hide(FileCategory.IMAGE, PhoneStorage.write(root, "DCIM/a.jpg", new byte[2048]));
        PhoneStorage.hide(FileCategory.VIDEO, PhoneStorage.write(root, "DCIM/b.mp4", new byte[2048]));
        PhoneStorage.hide(FileCategory.FILE, PhoneStorage.write(root, "Download/c.txt", new byte[2048]));
        CallsHost.addContact("Ann", 1, 0, "13800000001");
        SystemProviders.addCall(app, "13800000001", CallLog.Calls.MISSED_TYPE, System.currentTimeMillis(), 0);
        SystemProviders.await(() -> AppMain.getComponents().privacyCall.getReminderLogsCount() == 1);

        MainActivity activity = open();
        assertEquals("2", text(activity, R.id.textview_app_num));
        assertEquals("2", text(activity, R.id.textview_iva_num));
        assertEquals("1", text(activity, R.id.textview_file_num));
        assertEquals("1", text(activity, R.id.mainui_call_count));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mainui_call_reminder_count).getVisibility());
        assertTrue(text(activity, R.id.mainui_call_reminder_count).endsWith("1"));
        assertEquals(activity.getString(R.string.mainactivity_text3), text(activity, R.id.mainactivity_text1));
    }

    private String opened(MainActivity activity, View entry) {
        entry.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next.getComponent().getClassName() + (next.hasExtra("TARGET_STATE")
                ? " " + next.getIntExtra("TARGET_STATE", 0) : "");
    }

    private static View drawerItem(MainActivity activity, int id) {
        return activity.findViewById(id).findViewById(R.id.slider_item_relativelayout);
    }

    @Test
    public void eachEntryOpensItsScreen() throws Exception {
        MainActivity activity = open();
        assertEquals(AppLockMgrActivity.class.getName(), opened(activity, activity.findViewById(R.id.app_linearlayout)));
        assertEquals(IVAFragmentActivity.class.getName(), opened(activity, activity.findViewById(R.id.iva)));
        assertEquals(FileFragmentActivity.class.getName(), opened(activity, activity.findViewById(R.id.file)));

        // no private contact yet: the call row opens the floating menu, whose entries open the calls screen
        activity.findViewById(R.id.mainui_call_horizontal_linearlayout).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.main_contacts_ll2).getVisibility());
        assertEquals(PrivacyCallMainActivity.class.getName() + " 48",
                opened(activity, activity.findViewById(R.id.main_fab_manual)));

        assertEquals(IconShiftActivity.class.getName(), opened(activity, drawerItem(activity, R.id.slider_item_1)));
        assertEquals(IntrusionFragmentActivity.class.getName(), opened(activity, drawerItem(activity, R.id.slider_item_2)));
        assertEquals(CaptureActivity.class.getName(), opened(activity, drawerItem(activity, R.id.slider_item_3)));
        assertEquals(SettingActivity.class.getName(), opened(activity, drawerItem(activity, R.id.slider_item_4)));
        assertEquals(FeedbackActivity.class.getName(), opened(activity, drawerItem(activity, R.id.slider_item_5)));

        // with a private contact the row opens the calls screen itself
        CallsHost.addContact("Bob", 0, 0, "13900000002");
        SystemProviders.await(() -> AppMain.getComponents().privacyCall.getContactsCount() == 1);
        activity = open();
        assertEquals(PrivacyCallMainActivity.class.getName() + " 16",
                opened(activity, activity.findViewById(R.id.mainui_call_horizontal_linearlayout)));
    }

    @Test
    public void backLeavesTheApp() {
        MainActivity activity = open();
        // forget the exit the signature check asked for at the start
        ShadowProcess.reset();
        shadowOf(app).clearBroadcastIntents();
        activity.onBackPressed();
        assertTrue(shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(intent -> "APPEXIT".equals(intent.getAction())));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertTrue(activity.isFinishing());
    }
}
