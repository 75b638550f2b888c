package com.baidu.bair.ext.svc;

import static com.baidu.bair.ext.svc.LocalServer.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.baidu.bair.ext.Identifier;
import com.baidu.bair.ext.SdkConfig;
import com.baidu.bair.ext.crypto.storage.FileUtil;
import com.baidu.bair.ext.svc.record.Record;
import com.baidu.bair.ext.svc.record.RecordConfig;
import com.baidu.bair.ext.svc.record.RecordListener;
import com.baidu.bair.ext.svc.report.JsonReport;
import com.baidu.brain.BrainManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The bair services the cards use, started the way the card SDK starts them (service side in
 * RemoteBairService): log, download through the transfer engine, report queue and send.
 */
@RunWith(RobolectricTestRunner.class)
public class BairServiceTest {
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = new LocalServer();
        Context app = RuntimeEnvironment.getApplication();
        BrainManager.getInstance().init(app, "52", "302", app.getPackageName());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void logsDownloadsAndSendsReports() throws Exception {
        BairServiceFacade bair = BairServiceFacade.getInstance();
        SdkConfig config = bair.getBaseConfig();
        config.setDebug(true).setLogLevel(Log.VERBOSE).setLogType(1);
        try {
            bair.getKeyValueSink().info("BairTest", "card shown");
        } finally {
            config.setDebug(false);
        }
        String logs = "";
        for (File f : new File(FileUtil.getCacheDir(bair.getContext()), "log").listFiles()) {
            logs += new String(Files.readAllBytes(f.toPath()), "UTF-8");
        }
        assertTrue(logs, logs.contains("I/BairTest: card shown"));

        final List<String> events = Collections.synchronizedList(new ArrayList<String>());
        File target = new File(RuntimeEnvironment.getApplication().getCacheDir(), "card.png");
        RecordConfig download = new RecordConfig();
        download.setMode(4094);
        download.setMaxRetries(1);
        download.setFlag(true);
        bair.getCacheManager().submit(server.url("/img/card.png"), target.getPath(), download, new RecordListener() {
            public void onAdd(Record r) { events.add("add"); }
            public void onUpdate(Record r) { }
            public void onComplete(Record r) { events.add("complete"); }
            public void onRemove(Record r) { events.add("remove"); }
            public void onCancel(Record r) { events.add("cancel"); }
        });
        await(() -> events.contains("complete") || events.contains("remove"));
        assertEquals("[add, complete]", events.toString());
        assertArrayEquals(LocalServer.PNG, Files.readAllBytes(target.toPath()));

        JsonReport report = new JsonReport(901);
        report.putField(901001, "7");
        bair.getRequestStore().createReporter(new Identifier("310", "1.1.0.360", "test", "1")).report(report, 4094);
        await(() -> server.reports().contains("\"901\":[{\"901001\":\"7\""));
    }

    private static void report(int cmd, String value, int networkMask) {
        JsonReport report = new JsonReport(cmd);
        report.putField(cmd * 1000 + 1, value);
        BairServiceFacade.getInstance().getRequestStore()
                .createReporter(new Identifier("310", "1.1.0.360", "test", "1")).report(report, networkMask);
    }

    @Test
    public void aReportWaitsForTheNetworkItMayUse() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        org.robolectric.Shadows.shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        report(902, "wifi only", 2);
        report(903, "any", 4094);
        await(() -> server.reports().contains("\"903001\":\"any\""));
        assertFalse(server.reports().contains("wifi only"));

        org.robolectric.Shadows.shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        report(904, "next", 4094);
        await(() -> server.reports().contains("\"902001\":\"wifi only\""));
    }
}
