package com.baidu.security.datareport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.baidu.privacy.standin.ReportServer;
import com.baidu.security.datareport.app.ReportApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Usage reports: the application's DataReporter hands records to the report service, which
 * batches, keeps and uploads them to the report server (the stand-in, set by the meta-data).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ReportApplication.class)
public class DataReporterTest {
    private ReportRun run;

    @Before
    public void setUp() throws Exception {
        run = new ReportRun();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    @Test
    public void eventsAreUploadedWhenTheirBatchIsFull() throws Exception {
        for (int i = 0; i < 400; i++) {
            DataReporter.getInstance().report(1010, new Object[]{Integer.valueOf(1010001), Integer.valueOf(i)});
        }
        ReportServer.Record record = run.await("1010");
        JSONArray events = new JSONObject(record.eventsJson).getJSONArray("1010");
        assertTrue(events.length() > 100 && events.length() < 400);
        assertEquals(events.length(), record.recordCount);
        for (int i = 0; i < events.length(); i++) {
            assertEquals(i, events.getJSONObject(i).getInt("1010001"));
        }
        assertEquals(record.deviceIdHeader, new JSONObject(record.deviceJson).getString("1"));
    }

    @Test
    public void countsOfOneKeyAreSummedIntoOneRecord() throws Exception {
        DataReporter.getInstance().reportCount(1140, 1140001, 1);
        DataReporter.getInstance().reportCount(1140, 1140001, 2);
        DataReportManager.getInstance().flushRecords();
        JSONArray events = new JSONObject(run.await("1140").eventsJson).getJSONArray("1140");
        assertEquals(1, events.length());
        assertEquals(3, events.getJSONObject(0).getInt("1140001"));
    }

    @Test
    public void aCrashReportIsUploaded() throws Exception {
        JSONObject crash = new JSONObject().put("STACK_TRACE", "java.lang.IllegalStateException: boom");
        DataReporter.getInstance().reportJson(1000, 1000001, crash);
        JSONObject event = new JSONObject(run.await("1000").eventsJson).getJSONArray("1000").getJSONObject(0);
        assertEquals("java.lang.IllegalStateException: boom",
                event.getJSONObject("1000001").getString("STACK_TRACE"));
    }

    @Test
    public void packetsKeptInTheSameMillisecondAreAllKept() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "queue");
        dir.mkdirs();
        ReportQueue queue = new ReportQueue(110, dir.getPath());
        for (int i = 0; i < 5; i++) {
            ReportData packet = new ReportData();
            packet.type = 1;
            packet.deviceId = "device";
            packet.checksum = "0";
            packet.recordCount = String.valueOf(i);
            packet.body = new ByteArrayOutputStream();
            queue.enqueue(packet);
        }
        for (int i = 0; i < 5; i++) {
            assertEquals(String.valueOf(i), queue.peek().recordCount);
            queue.dequeue();
        }
    }
}
