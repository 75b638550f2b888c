package com.baidu.privacy.module.applock;

import static com.baidu.privacy.module.authenticate.view.SetPatternCodeActivity2Test.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.baidu.privacy.controler.AppMain;
import com.baidu.privacy.module.applock.modal.LockedAppInfo;
import com.baidu.privacy.module.applock.modal.provider.AppLockProvider;
import com.baidu.privacy.module.applock.modal.provider.AppLockTable;
import com.baidu.privacy.module.applock.view.LockActivityTwo;
import com.baidu.privacy.module.miguanservice.MiguanServiceClient;
import com.baidu.privacy.module.miguanservice.MiguanServiceCommandParameter;
import com.baidu.privacy.util.AppSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.concurrent.Callable;

/**
 * The background lock: MiguanService (bound through MiguanServiceClient) stores locks, its detector
 * watches the front app (Robolectric's ActivityManager tasks stand in for the phone) and
 * AppLockManager puts LockActivityTwo over a locked app.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLockServiceTest {
    private static final String LOCKED = "com.example.locked";
    private AppMain app;
    private MiguanServiceClient client;

    @Before
    public void setUp() throws Exception {
        // the lock side's singletons outlive a test's Application: start each test afresh
        forget(MiguanServiceClient.class, "instance");
        forget(AppRunningDetector.class, "instance");
        forget(AppLockManager.class, "instance");
        forget(AppLockProvider.class, "dbHelper");
        app = (AppMain) RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(AppLockProvider.class, AppLockProvider.class.getName());
        AppMain.getComponents().authenticator.init(app);
        AppMain.getComponents().authenticator.setPassword(2, "1234");
        AppSettings.getInstance().saveSetting(app, "USER_AGREE", "TRUE");
        front(new ComponentName("com.example.home", "com.example.home.Launcher"));
        client = MiguanServiceClient.getInstance(app);
        client.bindService();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        AppRunningDetector.getInstance(app).pause();
        AppLockManager.getInstance(app).unregister();
    }

    private static void forget(Class<?> owner, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /** What the phone shows at the front. */
    private void front(ComponentName top) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = top;
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setTasks(Collections.singletonList(task));
    }

    private void frontLocked() {
        front(new ComponentName(LOCKED, LOCKED + ".Main"));
    }

    private void lockThroughClient() {
        MiguanServiceCommandParameter p = new MiguanServiceCommandParameter();
        p.setPackageName(LOCKED);
        p.setUid(4);
        p.setAppId(1);
        client.execCommand(18, p);
    }

    private static void waitUntil(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out");
    }

    /** Waits until the service starts the lock screen, then shows it as the phone would. */
    private ActivityController<LockActivityTwo> awaitLockScreen() throws Exception {
        Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null
                && LockActivityTwo.class.getName().equals(started[0].getComponent().getClassName()));
        assertEquals(LOCKED, started[0].getStringExtra("PACKAGENAME"));
        front(new ComponentName(app, LockActivityTwo.class));
        return Robolectric.buildActivity(LockActivityTwo.class, started[0]).setup();
    }

    /** No lock screen is started for a while (the detector polls every 80 ms). */
    private void assertNoLockScreen() throws Exception {
        Thread.sleep(400);
        shadowOf(Looper.getMainLooper()).idle();
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            if (LockActivityTwo.class.getName().equals(next.getComponent().getClassName())) {
                fail("locked again");
            }
        }
    }

    @Test
    public void command18StoresTheLockInApplockDb() {
        lockThroughClient();
        LockedAppInfo row = AppLockTable.getByPackageName(app, LOCKED);
        assertEquals(4, row.getLockType());
        assertEquals(1, row.getIsValid());
    }

    @Test
    public void aLockedAppAtTheFrontIsCoveredUntilTheRightCode() throws Exception {
        lockThroughClient();
        frontLocked();
        LockActivityTwo lock = awaitLockScreen().get();
        type(lock, "1111");
        assertFalse(lock.isFinishing());
        type(lock, "1234");
        assertTrue(lock.isFinishing());
        frontLocked();
        assertNoLockScreen();
    }

    @Test
    public void leavingWithoutTheCodeGoesHomeAndKeepsTheLock() throws Exception {
        lockThroughClient();
        frontLocked();
        ActivityController<LockActivityTwo> lock = awaitLockScreen();
        lock.get().onBackPressed();
        Intent home = shadowOf(app).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertTrue(lock.get().isFinishing());
        // closed without the code: command 34
        lock.pause().stop().destroy();
        front(new ComponentName("com.example.home", "com.example.home.Launcher"));
        Thread.sleep(200);
        frontLocked();
        awaitLockScreen();
    }

    @Test
    public void theScreenGoingOffPausesTheDetectorAndOnResumesIt() throws Exception {
        lockThroughClient();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        frontLocked();
        assertNoLockScreen();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        awaitLockScreen();
    }
}
