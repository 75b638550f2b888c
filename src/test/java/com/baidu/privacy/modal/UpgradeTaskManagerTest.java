package com.baidu.privacy.modal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.baidu.channel.ChannelCenter;
import com.baidu.dscoreservice.network.NetWorkService;
import com.baidu.dscoreservice.network.http.DSHttpRequest;
import com.baidu.privacy.R;
import com.baidu.privacy.controler.AppMain;
import com.baidu.privacy.standin.UpdateServer;
import com.baidu.privacy.util.StoragePaths;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.time.Duration;
import java.util.Random;

/**
 * Update check and download, as AppMain's UpgradeTaskManager runs them: through the upgrade
 * service, the channel and the core service's HTTP client to the update server (the stand-in),
 * the results coming back by the "com.baidu.upgrade" broadcast.
 */
@RunWith(RobolectricTestRunner.class)
public class UpgradeTaskManagerTest {
    /** The check channel keeps the address it was first made with, so every test uses this one. */
    private static final int PORT = 8300;

    private AppMain app;
    private UpdateServer server;
    private File apk;
    private String apkMd5;

    /** What a TaskCallback was told last. */
    static class Result implements TaskCallback {
        Integer error;
        String data;

        @Override
        public void onProgress(long taskId, int progress, long sum) {
        }

        @Override
        public void onCancelled(long taskId) {
        }

        @Override
        public void onResult(long taskId, int error, String msg) {
            this.error = error;
            this.data = msg;
        }
    }

    @Before
    public void setUp() throws Exception {
        app = (AppMain) RuntimeEnvironment.getApplication();
        // A phone without a SIM card says "" here, which Robolectric leaves null.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperatorName("");
        apk = new File(app.getCacheDir(), "privacy-1.1.apk");
        byte[] bytes = new byte[200000];
        new Random(7).nextBytes(bytes);
        FileOutputStream out = new FileOutputStream(apk);
        out.write(bytes);
        out.close();
        apkMd5 = com.baidu.privacy.util.ApkUtils.getMd5(apk.getPath());
        // The app's own debug setting points the update check at this machine.
        new File(StoragePaths.ROOT).mkdirs();
        new File(StoragePaths.ROOT, "debug").createNewFile();
        FileWriter config = new FileWriter(new File(StoragePaths.ROOT, "upgradeconfig.json"));
        config.write("{\"upgrade\":\"http://127.0.0.1:" + PORT + "/update\"}");
        config.close();
        UpgradeTaskManager.loadConfig();
        // SystemClock.sleep does not block under Robolectric, so CoreServiceConnector's wait for
        // the core service's binding would end at once: bind it before the first request.
        ChannelCenter.getInstance(app).init(null);
        // AppMain bound the upgrade service at start; a phone has been up longer than the
        // minute within which checks are answered without asking the server.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    private void serve(String version) throws Exception {
        server = new UpdateServer(apk, version, "fixes");
        server.start(PORT);
    }

    private Result await(Result result) throws InterruptedException {
        for (int i = 0; i < 300 && result.error == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return result;
    }

    @Test
    public void aNewerVersionIsOffered() throws Exception {
        serve("1.1");
        // Past the five minutes a result is kept, counted from start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(4));
        Result result = await(checkType1());
        assertEquals(Integer.valueOf(0), result.error);
        JSONObject offer = new JSONObject(result.data);
        assertEquals("1", offer.getString("s"));
        assertEquals("1.1", offer.getString("v"));
        assertEquals("fixes", offer.getString("d"));
        assertEquals(apkMd5, offer.getString("h"));
        assertEquals(String.valueOf(apk.length()), offer.getString("sz"));
        // Kept for the settings screen by its type for five minutes.
        assertEquals(result.data, app.getComponents().updater.getResult(1));
        assertNull(app.getComponents().updater.getResult(2));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(6));
        assertNull(app.getComponents().updater.getResult(1));
    }

    @Test
    public void theSameVersionIsNotOffered() throws Exception {
        serve("1.0");
        Result result = await(checkType1());
        assertEquals(Integer.valueOf(0), result.error);
        assertEquals("0", new JSONObject(result.data).getString("s"));
    }

    private Result checkType1() {
        Result result = new Result();
        app.getComponents().updater.checkUpgrade(1, result);
        return result;
    }

    @Test
    public void theDownloadIsCheckedAndOffersTheInstall() throws Exception {
        serve("1.1");
        File target = new File(app.getFilesDir(), "download/privacy.apk");
        Result result = await(download(target, apkMd5));
        assertEquals(Integer.valueOf(0), result.error);
        assertEquals(target.getPath(), result.data);
        assertEquals(apkMd5, com.baidu.privacy.util.ApkUtils.getMd5(target.getPath()));
        Notification note = upgradeNotification();
        assertEquals(app.getString(R.string.downloadsuccessnoti), note.extras.getString(Notification.EXTRA_TITLE));
        Intent install = shadowOf(note.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(Uri.fromFile(target), install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void aDownloadWhoseMd5DiffersIsDeleted() throws Exception {
        serve("1.1");
        File target = new File(app.getFilesDir(), "download/privacy.apk");
        await(download(target, "00000000000000000000000000000000"));
        assertFalse(target.exists());
        assertEquals(app.getString(R.string.upgrade_notice_download_failed),
                upgradeNotification().extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void theCoreServiceSavesADownloadAskedWithoutACallback() throws Exception {
        serve("1.1");
        File target = new File(app.getFilesDir(), "download/plain.apk");
        NetWorkService.getInstance(app).sendRequest(new DSHttpRequest()
                .setUrl("http://127.0.0.1:" + PORT + "/" + apk.getName()).setDownloadKey(target.getPath()));
        for (int i = 0; i < 100 && target.length() < apk.length(); i++) {
            Thread.sleep(50);
        }
        assertEquals(apkMd5, com.baidu.privacy.util.ApkUtils.getMd5(target.getPath()));
    }

    /** As the settings screen asks for it: url, file, allowed networks, type 1 (the app), md5. */
    private Result download(File target, String md5) {
        Result result = new Result();
        app.getComponents().updater.requestUpgrade("http://127.0.0.1:" + PORT + "/" + apk.getName(),
                target.getPath(), 4094, 1, md5, result);
        return result;
    }

    private Notification upgradeNotification() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification note = shadowOf(manager).getNotification(1);
        assertTrue(note != null);
        return note;
    }
}
