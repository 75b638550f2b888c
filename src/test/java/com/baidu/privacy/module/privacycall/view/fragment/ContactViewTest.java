package com.baidu.privacy.module.privacycall.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.provider.CallLog;
import android.widget.EditText;
import android.widget.ListView;

import com.baidu.privacy.R;
import com.baidu.privacy.module.privacycall.CallsHost;
import com.baidu.privacy.module.privacycall.SystemProviders;
import com.baidu.privacy.module.privacycall.info.ContactItem;
import com.baidu.privacy.module.privacycall.provider2.CallLogDao;
import com.baidu.privacy.module.privacycall.provider2.ContactStore;
import com.baidu.privacy.module.privacycall.view.activity.PrivacyCallMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Viewing, editing and deleting a private contact (PrivacyCallAddContactFragment, modes 1 and 2). */
@RunWith(RobolectricTestRunner.class)
public class ContactViewTest {
    private Application app;
    private PrivacyCallMainActivity activity;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        CallsHost.start();
        SystemProviders.addCall(app, "13300000007", CallLog.Calls.INCOMING_TYPE,
                System.currentTimeMillis() - 5000, 42);
        CallsHost.addContact("Eve", 0, 0, "13300000007");
        SystemProviders.await(() -> CallLogDao.queryCallLogs(app, null).size() == 1);
        activity = CallsHost.open(16);
    }

    /** Taps the contact in the list, which opens it in view mode. */
    private void openContact() throws Exception {
        final ListView list = (ListView) activity.findViewById(R.id.contacts_lv);
        SystemProviders.await(() -> list.getChildCount() == 1);
        CallsHost.row(list, 0).findViewById(R.id.contacts_item_root).performClick();
        CallsHost.idle();
    }

    @Test
    public void aContactShowsItsCallsDialsAndClearsThem() throws Exception {
        openContact();
        assertEquals("Eve", ((EditText) activity.findViewById(R.id.acfm_name)).getText().toString());
        final ListView logs = (ListView) activity.findViewById(R.id.logs_lv);
        SystemProviders.await(() -> logs.getChildCount() == 1);

        activity.findViewById(R.id.display_number_dial).performClick();
        CallsHost.idle();
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:13300000007", dial.getDataString());

        activity.findViewById(R.id.logs_delete).performClick();
        CallsHost.confirm(activity, "ASK_WHETHER_CLEAN_CALLLOGS");
        SystemProviders.await(() -> CallLogDao.queryCallLogs(app, null).isEmpty());
        assertEquals(1, ContactStore.query(app, null).size());
    }

    @Test
    public void editingSavesTheContactAndDeletingRemovesItWithItsCalls() throws Exception {
        openContact();
        activity.findViewById(R.id.actionbar_aid_two).performClick();
        CallsHost.idle();
        ((EditText) activity.findViewById(R.id.acfm_name)).setText("Eva");
        activity.findViewById(R.id.acfm_button).performClick();
        SystemProviders.await(() -> "Eva".equals(
                ((ContactItem) ContactStore.query(app, null).get(0)).getDisplayName()));

        openContact();
        activity.findViewById(R.id.actionbar_aid_two).performClick();
        CallsHost.idle();
        activity.findViewById(R.id.actionbar_aid_two).performClick();
        CallsHost.confirm(activity, "ASK_WHETHER_DELETE_CONTACT");
        SystemProviders.await(() -> ContactStore.query(app, null).isEmpty()
                && CallLogDao.queryCallLogs(app, null).isEmpty());
    }
}
