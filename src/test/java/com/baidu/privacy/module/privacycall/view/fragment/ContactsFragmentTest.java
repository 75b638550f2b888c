package com.baidu.privacy.module.privacycall.view.fragment;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.ListView;

import com.baidu.privacy.R;
import com.baidu.privacy.module.privacycall.CallsHost;
import com.baidu.privacy.module.privacycall.SystemProviders;
import com.baidu.privacy.module.privacycall.provider2.ContactStore;
import com.baidu.privacy.module.privacycall.view.activity.PrivacyCallMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** The private contacts list. */
@RunWith(RobolectricTestRunner.class)
public class ContactsFragmentTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        CallsHost.start();
    }

    @Test
    public void contactsAreListedByLetterAndALongPressDeletesOne() throws Exception {
        CallsHost.addContact("Zoe", 0, 0, "13700000003");
        CallsHost.addContact("Ann", 0, 0, "13800000001");
        PrivacyCallMainActivity activity = CallsHost.open(16);
        final ListView list = (ListView) activity.findViewById(R.id.contacts_lv);
        SystemProviders.await(() -> list.getChildCount() == 2);
        assertEquals(Arrays.asList("Ann", "Zoe"), CallsHost.texts(list, R.id.contacts_item_name));
        assertEquals(Arrays.asList("13800000001", "13700000003"),
                CallsHost.texts(list, R.id.contacts_item_number));

        CallsHost.row(list, 1).findViewById(R.id.contacts_item_root).performLongClick();
        CallsHost.row(list, 0);
        activity.findViewById(R.id.contacts_remove_bt).performClick();

        SystemProviders.await(() -> ContactStore.query(app, null).size() == 1
                && CallsHost.texts(list, R.id.contacts_item_name).equals(Arrays.asList("Ann")));
    }
}
