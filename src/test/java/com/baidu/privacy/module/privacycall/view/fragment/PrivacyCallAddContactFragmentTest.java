package com.baidu.privacy.module.privacycall.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.EditText;

import com.baidu.privacy.R;
import com.baidu.privacy.module.privacycall.CallsHost;
import com.baidu.privacy.module.privacycall.SystemProviders;
import com.baidu.privacy.module.privacycall.info.CallDataItem;
import com.baidu.privacy.module.privacycall.info.ContactItem;
import com.baidu.privacy.module.privacycall.provider2.CallDataStore;
import com.baidu.privacy.module.privacycall.provider2.ContactStore;
import com.baidu.privacy.module.privacycall.view.activity.PrivacyCallMainActivity;
import com.baidu.privacy.util.AppSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Adding a private contact by hand. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyCallAddContactFragmentTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        CallsHost.start();
        AppSettings.getInstance().saveSetting(app, "ADD_CONTACT_NAME", "");
        AppSettings.getInstance().saveSetting(app, "ADD_CONTACT_NUMBERS", "");
    }

    @Test
    public void aContactNeedsANumberAndItsDraftIsKeptWhenTheScreenIsLeft() throws Exception {
        PrivacyCallMainActivity activity = CallsHost.open(48);
        ((EditText) activity.findViewById(R.id.acfm_name)).setText("Carl");
        CallsHost.idle();
        assertFalse(activity.findViewById(R.id.acfm_button).isEnabled());
        ((EditText) activity.findViewById(R.id.display_number)).setText("13600000004");
        CallsHost.idle();
        assertTrue(activity.findViewById(R.id.acfm_button).isEnabled());

        activity.findViewById(R.id.actionbar_icon).performClick();
        CallsHost.idle();
        activity.getMessageHandler().sendEmptyMessage(48);
        CallsHost.idle();
        assertEquals("Carl", ((EditText) activity.findViewById(R.id.acfm_name)).getText().toString());
        assertEquals("13600000004",
                ((EditText) activity.findViewById(R.id.display_number)).getText().toString());

        activity.findViewById(R.id.acfm_button).performClick();
        SystemProviders.await(() -> ContactStore.query(app, null).size() == 1);
        ContactItem carl = (ContactItem) ContactStore.query(app, null).get(0);
        assertEquals("Carl", carl.getDisplayName());
        List<CallDataItem> numbers = CallDataStore.query(app, null);
        assertEquals("13600000004", numbers.get(0).getNumber());
        assertEquals(carl.getContactId(), numbers.get(0).getContactId());
        assertEquals("", AppSettings.getInstance().getSetting(app, "ADD_CONTACT_NAME"));
    }

    @Test
    public void anEditedNumberIsStoredWithoutItsSpaces() throws Exception {
        CallsHost.addContact("Dan", 1, 0, "13600000005");
        SystemProviders.await(() -> CallDataStore.query(app, null).size() == 1);
        CallDataItem item = (CallDataItem) CallDataStore.query(app, null).get(0);
        item.setNumber("136 0000 0006");
        item.setSimpleNumber("136 0000 0006");
        CallDataStore.update(app, item);
        assertEquals("13600000006", ((CallDataItem) CallDataStore.query(app, null).get(0)).getNumber());
    }
}
