package com.baidu.privacy.module.privacycall.view.fragment;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.ListView;

import com.baidu.privacy.R;
import com.baidu.privacy.module.privacycall.CallsHost;
import com.baidu.privacy.module.privacycall.SystemProviders;
import com.baidu.privacy.module.privacycall.info.CallDataItem;
import com.baidu.privacy.module.privacycall.info.ContactItem;
import com.baidu.privacy.module.privacycall.provider2.CallDataStore;
import com.baidu.privacy.module.privacycall.provider2.ContactStore;
import com.baidu.privacy.module.privacycall.view.activity.PrivacyCallMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** Adding private contacts picked from the system contacts. */
@RunWith(RobolectricTestRunner.class)
public class DialFragmentTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        CallsHost.start();
        SystemProviders.addContact(app, "Zed", "13100000009");
        SystemProviders.addContact(app, "Dan", "13100000010", "13100000011");
    }

    @Test
    public void aCheckedContactIsAddedWithItsNumbers() throws Exception {
        PrivacyCallMainActivity activity = CallsHost.open(18);
        final ListView list = (ListView) activity.findViewById(R.id.acfc_contacts_lv);
        SystemProviders.await(() -> list.getChildCount() == 2);
        assertEquals(Arrays.asList("Dan", "Zed"), CallsHost.texts(list, R.id.acfc_contacts_item_name));

        CallsHost.row(list, 0).findViewById(R.id.acfc_contacts_item_chose).performClick();
        CallsHost.idle();
        activity.findViewById(R.id.acfc_contacts_add_bt).performClick();

        SystemProviders.await(() -> ContactStore.query(app, null).size() == 1
                && CallDataStore.query(app, null).size() == 2);
        ContactItem dan = (ContactItem) ContactStore.query(app, null).get(0);
        assertEquals("Dan", dan.getDisplayName());
        assertEquals(0, dan.getDataFrom());
        assertEquals(dan.getContactId(), ((CallDataItem) CallDataStore.query(app, null).get(1)).getContactId());
    }
}
