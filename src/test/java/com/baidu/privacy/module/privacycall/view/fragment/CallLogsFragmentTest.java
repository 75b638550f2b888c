package com.baidu.privacy.module.privacycall.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.provider.CallLog;
import android.widget.ListView;

import com.baidu.privacy.R;
import com.baidu.privacy.controler.AppMain;
import com.baidu.privacy.module.privacycall.CallsHost;
import com.baidu.privacy.module.privacycall.SystemProviders;
import com.baidu.privacy.module.privacycall.info.ContactItem;
import com.baidu.privacy.module.privacycall.provider2.ContactStore;
import com.baidu.privacy.module.privacycall.view.activity.PrivacyCallMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/** Adding private contacts picked from the system call log. */
@RunWith(RobolectricTestRunner.class)
public class CallLogsFragmentTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        CallsHost.start();
        long now = System.currentTimeMillis();
        SystemProviders.addCall(app, "13500000005", CallLog.Calls.INCOMING_TYPE, now - 2000, 10);
        SystemProviders.addCall(app, "13500000006", CallLog.Calls.OUTGOING_TYPE, now - 1000, 20);
        SystemProviders.addCall(app, "13500000005", CallLog.Calls.MISSED_TYPE, now, 0);
    }

    private ListView openPicker(PrivacyCallMainActivity activity) throws Exception {
        final ListView list = (ListView) activity.findViewById(R.id.acfc_calllogs_lv);
        SystemProviders.await(() -> list.getChildCount() == 2);
        return list;
    }

    @Test
    public void aCheckedNumberBecomesAPrivateContactAndItsCallsMove() throws Exception {
        PrivacyCallMainActivity activity = CallsHost.open(33);
        ListView list = openPicker(activity);
        assertEquals(Arrays.asList("13500000005", "13500000006"),
                CallsHost.texts(list, R.id.acfc_calllogs_item_number));
        CallsHost.row(list, 0).findViewById(R.id.acfc_calllogs_item_chose).performClick();
        CallsHost.idle();
        activity.findViewById(R.id.acfc_calllogs_add_bt).performClick();

        SystemProviders.await(() -> ContactStore.query(app, null).size() == 1
                && SystemProviders.calls(app).equals(Arrays.asList("13500000006")));
        ContactItem contact = (ContactItem) ContactStore.query(app, null).get(0);
        assertEquals("13500000005", contact.getDisplayName());
        assertEquals(1, contact.getDataFrom());
    }

    @Test
    public void checkingPastTwentyContactsWarns() throws Exception {
        for (int i = 0; i < 20; i++) {
            CallsHost.addContact("C" + i, 0, 0, "1340000000" + (i % 10) + i);
        }
        SystemProviders.await(() -> AppMain.getComponents().privacyCall.getContactsCount() == 20);
        PrivacyCallMainActivity activity = CallsHost.open(33);
        ListView list = openPicker(activity);
        CallsHost.row(list, 1).findViewById(R.id.acfc_calllogs_item_chose).performClick();
        CallsHost.idle();
        assertNotNull(activity.getFragmentManager()
                .findFragmentByTag("WARN_FOR_ADDCONTACTS_OVER_THRESHOLD"));
    }
}
