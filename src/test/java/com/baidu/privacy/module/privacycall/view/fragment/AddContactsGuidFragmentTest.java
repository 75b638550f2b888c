package com.baidu.privacy.module.privacycall.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.privacy.R;
import com.baidu.privacy.common.thrview.floatactionbutton.FloatingActionsMenu;
import com.baidu.privacy.module.privacycall.CallsHost;
import com.baidu.privacy.module.privacycall.view.activity.PrivacyCallMainActivity;
import com.baidu.privacy.util.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The first-use guide over the add button. */
@RunWith(RobolectricTestRunner.class)
public class AddContactsGuidFragmentTest {

    @Test
    public void theGuideShowsOnFirstUseAndATouchOpensTheAddMenu() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CallsHost.start();
        AppSettings.getInstance().saveSetting(app, "ISFIRSTSHOWADDCONTACTGUID", "TRUE");
        PrivacyCallMainActivity activity = CallsHost.open(16);
        View guide = activity.getFragmentManager().findFragmentById(R.id.content_acgf).getView();
        assertEquals(View.VISIBLE, guide.getVisibility());
        assertEquals("FALSE", AppSettings.getInstance().getSetting(app, "ISFIRSTSHOWADDCONTACTGUID"));

        long now = SystemClock.uptimeMillis();
        guide.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        CallsHost.idle();
        assertEquals(View.GONE, guide.getVisibility());
        assertTrue(((FloatingActionsMenu) activity.findViewById(R.id.contacts_fam)).isExpanded());
    }
}
