package com.baidu.privacy.module.privacycall;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.content.ComponentName;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.privacy.controler.AppMain;
import com.baidu.privacy.module.privacycall.info.ContactItem;
import com.baidu.privacy.module.privacycall.manager.PrivacyCallServiceManager;
import com.baidu.privacy.module.privacycall.provider.CallOpenHelper;
import com.baidu.privacy.module.privacycall.provider2.CallNotifier;
import com.baidu.privacy.module.privacycall.service.PrivacyCallService;
import com.baidu.privacy.module.privacycall.view.activity.PrivacyCallMainActivity;
import com.baidu.privacy.util.AppSettings;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the phone for the private-calls tests: its call log and contacts, and the system's part in
 * starting PrivacyCallService and handing its binder to the app's PrivacyCallServiceManager.
 */
public class CallsHost {

    /**
     * Robolectric keeps the app's static singletons from test to test; these hold the previous
     * test's context, database and receiver.
     */
    private static void forgetSingletons(Application app) {
        SQLiteDatabase db = CallOpenHelper.getInstance(app).getWritableDatabase();
        for (String table : new String[] {"data", "contacts", "callLog"}) {
            db.delete(table, null, null);
        }
        ReflectionHelpers.setStaticField(PrivacyCallServiceManager.class, "instance", null);
        ReflectionHelpers.setStaticField(CallNotifier.class, "instance",
                ReflectionHelpers.callConstructor(CallNotifier.class));
    }

    /** Starts the service and connects the app to it. */
    public static ServiceController<PrivacyCallService> start() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        SystemProviders.install();
        forgetSingletons(app);
        Intent intent = new Intent(app, PrivacyCallService.class);
        ServiceController<PrivacyCallService> controller =
                Robolectric.buildService(PrivacyCallService.class, intent).create();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, PrivacyCallService.class), controller.get().onBind(intent));
        PrivacyCallServiceManager.getInstance(app).bindService();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /** A private contact added the way the app adds one (PrivacyCallManager.addContact). */
    public static ContactItem addContact(String name, int reminder, int hangUp, String... numbers) {
        ContactItem contact = new ContactItem();
        contact.setContactId(UUID.randomUUID().toString());
        contact.setDisplayName(name);
        contact.setIsMissedReminders(reminder);
        contact.setIsHangUp(hangUp);
        AppMain.getComponents().privacyCall.addContact(contact, Arrays.asList(numbers));
        return contact;
    }

    /** Opens the private calls screen on a page (TARGET_STATE) as the main screen does. */
    public static PrivacyCallMainActivity open(int state) {
        Application app = RuntimeEnvironment.getApplication();
        // past the lock screen
        AppSettings.getInstance().setPasswordVerified(true);
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = new Intent(app, PrivacyCallMainActivity.class).putExtra("TARGET_STATE", state);
        PrivacyCallMainActivity activity =
                Robolectric.buildActivity(PrivacyCallMainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The user answers yes to the dialog shown under this tag. */
    public static void confirm(Activity activity, String dialogTag) {
        idle();
        Fragment dialog = activity.getFragmentManager().findFragmentByTag(dialogTag);
        dialog.getTargetFragment().onActivityResult(dialog.getTargetRequestCode(),
                Activity.RESULT_OK, new Intent());
        idle();
    }

    /** Runs what the main thread has queued. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row shown at a list position. */
    public static View row(ListView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** The texts of one view of each row shown. */
    public static List<String> texts(ListView list, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }
}
