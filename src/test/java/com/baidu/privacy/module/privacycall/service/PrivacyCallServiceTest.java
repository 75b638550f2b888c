package com.baidu.privacy.module.privacycall.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CallLog;
import android.telephony.TelephonyManager;

import com.baidu.privacy.R;
import com.baidu.privacy.module.privacycall.CallsHost;
import com.baidu.privacy.module.privacycall.SystemProviders;
import com.baidu.privacy.module.privacycall.info.CallLogItem;
import com.baidu.privacy.module.privacycall.manager.PrivacyCallEngine;
import com.baidu.privacy.module.privacycall.provider2.CallLogDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.Arrays;
import java.util.List;

/** The background side: calls of private numbers move from the system call log to privacycall.db. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyCallServiceTest {
    private Application app;
    private ServiceController<PrivacyCallService> service;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        service = CallsHost.start();
    }

    private List<CallLogItem> privateLog() {
        return CallLogDao.queryCallLogs(app, null);
    }

    @Test
    public void callsOfAPrivateNumberLeaveTheSystemLogWithAMissedCallReminder() throws Exception {
        long now = System.currentTimeMillis();
        SystemProviders.addCall(app, "13800000001", CallLog.Calls.INCOMING_TYPE, now - 60000, 30);
        CallsHost.addContact("Ann", 1, 0, "13800000001");
        // the number's earlier calls move when it is added
        SystemProviders.await(() -> SystemProviders.calls(app).isEmpty() && privateLog().size() == 1);

        SystemProviders.addCall(app, "13800000001", CallLog.Calls.MISSED_TYPE, now, 0);
        SystemProviders.await(() -> privateLog().size() == 2);
        SystemProviders.addCall(app, "10086", CallLog.Calls.INCOMING_TYPE, now + 1000, 5);
        SystemProviders.await(() -> SystemProviders.calls(app).size() == 1);

        assertEquals(Arrays.asList("10086"), SystemProviders.calls(app));
        CallLogItem missed = privateLog().get(0);
        assertEquals(17, missed.getType());
        assertEquals("Ann", missed.getDisplayName());
        Notification notification = shadowOf((NotificationManager) app.getSystemService(
                Context.NOTIFICATION_SERVICE)).getNotification(3);
        assertEquals(app.getString(R.string.privacy_call_reminder_notification_title, 1),
                notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // the provider's filter uris answer as their tables do
        for (String table : new String[] {"contacts", "data"}) {
            Cursor rows = app.getContentResolver().query(Uri.parse("content://"
                    + "com.baidu.privacy.PrivacyCallProvider/" + table + "/URI_AID_FLAG_FILTER/Ann"),
                    null, null, null, null);
            assertEquals(1, rows.getCount());
            rows.close();
        }
    }

    @Test
    public void aRingingHangUpContactIsEndedAndItsCallLoggedAsMissed() throws Exception {
        CallsHost.addContact("Bob", 0, 1, "13900000002");
        SystemProviders.await(() -> PrivacyCallEngine.getInstance(service.get())
                .getContactsByNumber("13900000002") != null);

        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
                .setCallState(TelephonyManager.CALL_STATE_RINGING, "13900000002");
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "13900000002"));
        SystemProviders.await(() -> handOnPhoneIntent());

        SystemProviders.addCall(app, "13900000002", CallLog.Calls.INCOMING_TYPE,
                System.currentTimeMillis(), 0);
        SystemProviders.await(() -> privateLog().size() == 1);
        assertEquals(17, privateLog().get(0).getType());
        assertNull(shadowOf((NotificationManager) app.getSystemService(
                Context.NOTIFICATION_SERVICE)).getNotification(3));
    }

    /** The system's part: PhoneStateReceiver's startService reaches the running service. */
    private boolean handOnPhoneIntent() {
        Intent started;
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            if (started.hasExtra(PhoneStateReceiver.EXTRA_PHONE_INTENT)) {
                service.withIntent(started).startCommand(0, 1);
                return true;
            }
        }
        return false;
    }
}
