package com.baidu.security.datareport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.baidu.privacy.standin.ReportServer;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Test fixture: points the app's report service at a local report server (the stand-in) and
 * uploads and flushes each second, so a test can wait for the events the app reported.
 */
public final class ReportUploads {
    private final ReportServer server = new ReportServer();

    public ReportUploads(Application app) throws Exception {
        // The manager is one per process; a test run earlier in this JVM may have started it, its
        // network receiver registered on that test's Application, which Robolectric has dropped.
        try {
            DataReportManager.getInstance().stop();
        } catch (IllegalArgumentException receiverOfAnEarlierApplication) {
            // the threads are stopped; unregistering the receiver was the last step
        }
        ReportConfig.getInstance().getConfigMap().put("loopInterval", "1000");
        // A part-filled batch of plain records is sent each second instead of each three hours.
        ReportConfig.getInstance().getConfigMap().put("flushInterval", "1000");
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("datareport_server_url", server.start(0));
        // The application bound the report service at start; the binding runs now.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public void stop() {
        DataReportManager.getInstance().stop();
        ReportConfig.getInstance().getConfigMap().put("loopInterval", "60000");
        ReportConfig.getInstance().getConfigMap().put("flushInterval", "10800000");
        server.stop();
    }

    /** The first event of the module that holds the key, waiting up to ten seconds for its upload. */
    public JSONObject await(String module, String key) throws Exception {
        DataReportManager.getInstance().flushRecords();
        for (int i = 0; i < 200; i++) {
            for (ReportServer.Record record : server.records()) {
                JSONArray events = new JSONObject(record.eventsJson).optJSONArray(module);
                for (int j = 0; events != null && j < events.length(); j++) {
                    if (events.getJSONObject(j).has(key)) {
                        return events.getJSONObject(j);
                    }
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no upload of " + module + "/" + key);
    }
}
