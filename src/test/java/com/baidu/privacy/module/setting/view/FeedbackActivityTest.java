package com.baidu.privacy.module.setting.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.privacy.R;
import com.baidu.privacy.controler.AppMain;
import com.baidu.privacy.util.AppSettings;
import com.baidu.security.datareport.ReportUploads;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Feedback: the draft is kept, an empty feedback can't be sent, a sent one is reported (1020001). */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {
    private AppMain app;

    @Before
    public void setUp() {
        app = (AppMain) RuntimeEnvironment.getApplication();
        AppMain.getComponents().authenticator.init(app);
        AppMain.getComponents().authenticator.setPassword(2, "1234");
        AppSettings.getInstance().setPasswordVerified(true);
    }

    private ActivityController<FeedbackActivity> open() {
        return Robolectric.buildActivity(FeedbackActivity.class, new Intent(app, FeedbackActivity.class)).setup();
    }

    @Test
    public void keepsTheDraftAndRefusesAnEmptyFeedback() {
        ActivityController<FeedbackActivity> first = open();
        FeedbackActivity feedback = first.get();
        assertFalse(feedback.findViewById(R.id.button3).isEnabled());
        ((EditText) feedback.findViewById(R.id.editText2)).setText("me@example.com");
        ((EditText) feedback.findViewById(R.id.editText3)).setText("lock screen");
        assertTrue(feedback.findViewById(R.id.button3).isEnabled());
        assertEquals("11/500", ((TextView) feedback.findViewById(R.id.textView29)).getText().toString());
        first.pause().stop().destroy();

        FeedbackActivity again = open().get();
        EditText content = (EditText) again.findViewById(R.id.editText3);
        assertEquals("lock screen", content.getText().toString());
        assertEquals("me@example.com", ((EditText) again.findViewById(R.id.editText2)).getText().toString());
        assertTrue(again.findViewById(R.id.button3).isEnabled());
        content.setText("");
        assertFalse(again.findViewById(R.id.button3).isEnabled());
    }

    @Test
    public void submitReportsTheFeedbackAndTellsTheMainScreen() throws Exception {
        ReportUploads uploads = new ReportUploads(app);
        try {
            FeedbackActivity feedback = open().get();
            ((EditText) feedback.findViewById(R.id.editText3)).setText("lock screen");
            feedback.findViewById(R.id.button3).performClick();
            assertEquals("TRUE", AppSettings.getInstance().getSetting(app, "FEEDBACKISOK"));
            assertTrue(feedback.isFinishing());

            JSONObject sent = new JSONObject(uploads.await("1020", "1020001").getString("1020001"));
            assertEquals("lock screen", sent.getString("FEEDBACK_CONTENT"));
        } finally {
            uploads.stop();
        }
    }
}
