package com.baidu.privacy.component.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.baidu.privacy.module.applock.modal.IUpdateVersion;
import com.baidu.privacy.module.applock.modal.UpdateVersionStub;
import com.baidu.privacy.standin.UpdateServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UpgradeServiceScratchTest {
    @Test
    public void check() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((android.telephony.TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperatorName("");
        File apk = new File(app.getCacheDir(), "privacy-1.1.apk");
        FileOutputStream out = new FileOutputStream(apk);
        out.write(new byte[100000]);
        out.close();
        UpdateServer server = new UpdateServer(apk, "1.1", "new");
        String url = server.start(0);
        final List<Intent> got = new ArrayList<>();
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                got.add(intent);
            }
        }, new IntentFilter("com.baidu.upgrade"));
        IUpdateVersion svc = UpdateVersionStub.asInterface(Robolectric.buildService(UpgradeService.class).create().get().onBind(new Intent()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        File target = new File(app.getFilesDir(), "download/new.apk");
        svc.updateVersionInfo(2L, url.replace("update", "privacy-1.1.apk"), target.getPath(), 4094, 1, "0019d23bef56a136a1891211d7007f6f");
        for (int i = 0; i < 200 && (got.isEmpty() || got.get(got.size() - 1).getIntExtra("action", 0) < 3); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        for (Intent g : got) System.out.println("GOT " + g.getExtras());
        System.out.println(target.length());
        assertEquals(5, got.get(0).getIntExtra("action", 0));
        assertEquals("1", new JSONObject(got.get(0).getStringExtra("data")).getString("s"));
        server.stop();
    }
}
