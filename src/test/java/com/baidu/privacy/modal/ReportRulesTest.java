package com.baidu.privacy.modal;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.baidu.privacy.util.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Report throttling: a counted value goes out again only once it changed and a day has passed. */
@RunWith(RobolectricTestRunner.class)
public class ReportRulesTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private static final long DAY = 24L * 60 * 60 * 1000;

    private void recordedAgo(String key, int value, long millis) {
        PreferenceUtil.putString(context, "pref_report", key,
                "{\"v\":" + value + ",\"t\":" + (System.currentTimeMillis() - millis) + "}");
    }

    @Test
    public void aHiddenImageCountIsReportedWhenChangedAfterADay() {
        assertTrue(ReportRules.shouldReportIds(context, 1080L, 1080001L, 3));
        ReportRules.reportByIds(context, 1080L, 1080001L, 3);
        assertFalse(ReportRules.shouldReportIds(context, 1080L, 1080001L, 3));
        assertFalse(ReportRules.shouldReportIds(context, 1080L, 1080001L, 4));

        recordedAgo("1080-1080001", 3, 2 * DAY);
        assertTrue(ReportRules.shouldReportIds(context, 1080L, 1080001L, 4));
        assertFalse(ReportRules.shouldReportIds(context, 1080L, 1080001L, 3));
        // another id of the same type keeps its own record
        assertTrue(ReportRules.shouldReportIds(context, 1080L, 1080002L, 3));
    }

    @Test
    public void aLockedAppIsReportedOncePerWeekPerName() {
        ReportRules.reportByName(context, 1110L, "com.example.chat", 1);
        assertFalse(ReportRules.shouldReportName(context, 1110L, "com.example.chat", 0));
        assertTrue(ReportRules.shouldReportName(context, 1110L, "com.example.mail", 1));
        recordedAgo("1110-com.example.chat", 1, 8 * DAY);
        assertTrue(ReportRules.shouldReportName(context, 1110L, "com.example.chat", 1));
    }
}
