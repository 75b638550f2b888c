package com.baidu.security.datareport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.baidu.privacy.standin.ReportServer;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

/**
 * Test fixture: the report service of the app, bound as the app binds it at start, sending to the
 * report stand-in on this machine (set by the meta-data datareport_server_url).
 */
final class ReportRun {
    final ReportServer server = new ReportServer();

    ReportRun() throws IOException {
        // The manager is one per process; a test run earlier in this JVM may have started it.
        DataReportManager.getInstance().stop();
        // The upload loop wakes each second instead of each minute.
        ReportConfig.getInstance().getConfigMap().put("loopInterval", "1000");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("datareport_server_url", server.start(0));
        // The application bound the report service at start; the binding runs now.
        shadowOf(Looper.getMainLooper()).idle();
    }

    void stop() {
        DataReportManager.getInstance().stop();
        ReportConfig.getInstance().getConfigMap().put("loopInterval", "60000");
        server.stop();
    }

    /** The first upload holding events of the module; packets kept from earlier runs may come first. */
    ReportServer.Record await(String module) throws Exception {
        for (int i = 0; i < 200; i++) {
            for (ReportServer.Record record : server.records()) {
                if (new JSONObject(record.eventsJson).has(module)) {
                    return record;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no upload of " + module);
    }
}
