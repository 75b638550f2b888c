package com.baidu.privacy.module.privacycall.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.provider.CallLog;
import android.widget.ListView;

import com.baidu.privacy.R;
import com.baidu.privacy.module.privacycall.CallsHost;
import com.baidu.privacy.module.privacycall.SystemProviders;
import com.baidu.privacy.module.privacycall.info.CallLogItem;
import com.baidu.privacy.module.privacycall.provider2.CallLogDao;
import com.baidu.privacy.module.privacycall.view.activity.PrivacyCallMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

/** The private call log. */
@RunWith(RobolectricTestRunner.class)
public class CallLogsFragment2Test {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        CallsHost.start();
        long now = System.currentTimeMillis();
        SystemProviders.addCall(app, "13200000008", CallLog.Calls.OUTGOING_TYPE, now - 9000, 65);
        SystemProviders.addCall(app, "13200000008", CallLog.Calls.MISSED_TYPE, now - 5000, 0);
        CallsHost.addContact("Fay", 1, 0, "13200000008");
        SystemProviders.await(() -> CallLogDao.queryCallLogs(app, null).size() == 2);
    }

    private ListView log(PrivacyCallMainActivity activity) throws Exception {
        final ListView list = (ListView) activity.findViewById(R.id.calllogs_lv);
        SystemProviders.await(() -> list.getChildCount() == 2);
        return list;
    }

    @Test
    public void aTapDialsAndALongPressDeletesTheChosenCall() throws Exception {
        PrivacyCallMainActivity activity = CallsHost.open(32);
        ListView list = log(activity);
        assertEquals(Arrays.asList("Fay", "Fay"), CallsHost.texts(list, R.id.calllogs_item_name));

        CallsHost.row(list, 0).findViewById(R.id.calllogs_item_root).performClick();
        CallsHost.idle();
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:13200000008", dial.getDataString());

        CallsHost.row(list, 1).findViewById(R.id.calllogs_item_root).performLongClick();
        CallsHost.idle();
        activity.findViewById(R.id.calllogs_remove_bt).performClick();
        SystemProviders.await(() -> CallLogDao.queryCallLogs(app, null).size() == 1);
        assertEquals(CallLog.Calls.MISSED_TYPE,
                ((CallLogItem) CallLogDao.queryCallLogs(app, null).get(0)).getType());
    }

    @Test
    public void missedCallsSeenInTheLogAreMarkedReadWhenItIsLeft() throws Exception {
        Intent intent = new Intent(app, PrivacyCallMainActivity.class).putExtra("TARGET_STATE", 32);
        ActivityController<PrivacyCallMainActivity> controller =
                Robolectric.buildActivity(PrivacyCallMainActivity.class, intent).setup();
        log(controller.get());
        assertEquals(0, ((CallLogItem) CallLogDao.queryCallLogs(app, "type = 3").get(0)).getIsRead());
        controller.pause().stop();
        SystemProviders.await(() -> CallLogDao.queryCallLogs(app, "type = 3 and is_read = 1").size() == 1);
    }

    @Test
    public void aSelectionThatWasLeftIsNotDeletedWithTheNextOne() throws Exception {
        PrivacyCallMainActivity activity = CallsHost.open(32);
        ListView list = log(activity);
        // the first long press selects the missed call, the second leaves the selection
        for (int row : new int[] {0, 0, 1}) {
            CallsHost.row(list, row).findViewById(R.id.calllogs_item_root).performLongClick();
            CallsHost.idle();
        }
        activity.findViewById(R.id.calllogs_remove_bt).performClick();
        SystemProviders.await(() -> CallLogDao.queryCallLogs(app, null).size() == 1);
        assertEquals(CallLog.Calls.MISSED_TYPE,
                ((CallLogItem) CallLogDao.queryCallLogs(app, null).get(0)).getType());
    }
}
