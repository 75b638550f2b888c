package com.baidu.privacy.module.appmgr.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.privacy.R;
import com.baidu.privacy.controler.AppMain;
import com.baidu.privacy.module.applock.appmanager.AppChangeListener;
import com.baidu.privacy.module.applock.appmanager.AppManager;
import com.baidu.privacy.module.applock.appmanager.PackageChangeEvent;
import com.baidu.privacy.module.applock.modal.LockedAppInfo;
import com.baidu.privacy.module.applock.modal.provider.AppLockProvider;
import com.baidu.privacy.module.applock.modal.provider.AppLockTable;
import com.baidu.privacy.module.appmgr.manager.AppItem;
import com.baidu.privacy.module.appmgr.manager.AppLockManager;
import com.baidu.privacy.module.mainactivity.view.MainActivity;
import com.baidu.privacy.util.ActivityStack;
import com.baidu.privacy.util.AppSettings;
import com.baidu.privacy.util.CommandResult;
import com.baidu.privacy.util.ShellUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Callable;

/** App-lock manager and chooser, on apps the test installs; locks go through MiguanService command 18. */
@RunWith(RobolectricTestRunner.class)
public class AppLockScreensTest {
    private static final String LOCKED = "com.example.alpha";
    private static final String ZEBRA = "com.example.one";
    private static final String MANGO = "com.example.two";
    private AppMain app;

    @Before
    public void setUp() throws Exception {
        app = (AppMain) RuntimeEnvironment.getApplication();
        ReflectionHelpers.setStaticField(ActivityStack.class, "instance",
                ReflectionHelpers.callConstructor(ActivityStack.class));
        // the manager is opened over the main screen (without it, it exits the app)
        ActivityStack.getInstance().addActivity(Robolectric.buildActivity(MainActivity.class).get());
        AppMain.getComponents().authenticator.init(app);
        AppSettings.getInstance().setPasswordVerified(true);
        LockedAppInfo row = new LockedAppInfo();
        row.setPackageName(LOCKED);
        row.setLockType(4);
        row.setIsValid(1);
        row.setAddLockTime(System.currentTimeMillis());
        AppLockTable.insertInfo(app, row);
        // the installs reach the app manager's listeners (the lock list's first) before the load
        AppLockManager.getInstance();
        final Set<String> added = ConcurrentHashMap.newKeySet();
        AppChangeListener watcher = event -> {
            if (event.type == 2) {
                added.add(((PackageChangeEvent) event).pkgName);
            }
        };
        AppManager.getInstance().addListener(watcher);
        install(LOCKED, "Alpha");
        install(ZEBRA, "Zebra");
        install(MANGO, "Mango");
        waitUntil(() -> added.size() == 3);
        AppManager.getInstance().removeListener(watcher);
        // as the main screen does (AppLoadRunnable)
        AppLockManager.getInstance().load();
        waitUntil(() -> AppLockManager.getInstance().isLoaded());
    }

    @After
    public void tearDown() {
        // the next test's new app opens its own applock.db (the provider keeps its helper for the process)
        ReflectionHelpers.setStaticField(AppLockProvider.class, "dbHelper", null);
    }

    private void install(String pkg, String label) throws Exception {
        // the installed APK (the app manager lists packages whose APK is there)
        File apk = new File(app.getFilesDir(), pkg + ".apk");
        apk.createNewFile();
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.sourceDir = apk.getPath();
        pm.installPackage(info);
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        pm.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, launcher);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg)));
    }

    private static void waitUntil(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out");
    }

    private LockedAppInfo stored(String pkg) {
        return AppLockTable.getByPackageName(app, pkg);
    }

    private AppLockMgrActivity openManager() {
        AppLockMgrActivity mgr = Robolectric.buildActivity(AppLockMgrActivity.class,
                new Intent(app, AppLockMgrActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return mgr;
    }

    private void clearStarted() {
        while (shadowOf(app).getNextStartedActivity() != null) {
        }
    }

    private static View firstRow(AppLockMgrActivity mgr) {
        return ((ListView) mgr.findViewById(R.id.app_lock)).getChildAt(0);
    }

    /** Taps item i of the first row's swipe menu (0 lock, 1 disguise, 2 hide). */
    private static void swipeMenu(AppLockMgrActivity mgr, int i) {
        ((ViewGroup) ((ViewGroup) firstRow(mgr)).getChildAt(1)).getChildAt(i).performClick();
    }

    @Test
    public void theManagerListsTheLockedApps() {
        AppLockMgrActivity mgr = openManager();
        ListView list = (ListView) mgr.findViewById(R.id.app_lock);
        // the locked app and the list's empty trailing row
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(LOCKED, ((AppItem) list.getAdapter().getItem(0)).packageName);
        assertEquals("Alpha", ((TextView) firstRow(mgr).findViewById(R.id.app_name)).getText().toString());
    }

    @Test
    public void theSwipeMenuDisguisesTheApp() throws Exception {
        AppLockMgrActivity mgr = openManager();
        swipeMenu(mgr, 1);
        waitUntil(() -> stored(LOCKED).getLockType() == 20);
        assertEquals(1, stored(LOCKED).getIsValid());
        assertEquals(View.VISIBLE, firstRow(mgr).findViewById(R.id.app_name_hint).getVisibility());
    }

    @Test
    public void hidingWithoutRootAsksForTheRootKitAndKeepsTheLock() throws Exception {
        AppLockMgrActivity mgr = openManager();
        swipeMenu(mgr, 2);
        waitUntil(() -> mgr.getFragmentManager().findFragmentByTag("root") != null);
        assertEquals(4, stored(LOCKED).getLockType());
    }

    @Test(timeout = 30000)
    public void theShellReadsAnOutputLongerThanItsPipe() {
        // the hide and show commands go through this shell (with su); seq prints about 170 KB
        CommandResult result = ShellUtils.execCommand("seq 1 30000", false, true);
        assertEquals(0, result.exitCode);
        assertTrue(result.successOutput.endsWith("2999930000"));
    }

    @Test
    public void removeModeUnlocksTheSelectedApps() throws Exception {
        AppLockMgrActivity mgr = openManager();
        firstRow(mgr).findViewById(R.id.icon_rl).performLongClick();
        Button remove = (Button) mgr.findViewById(R.id.remove);
        assertEquals("移出(1)", remove.getText().toString());
        remove.performClick();
        waitUntil(() -> stored(LOCKED).getIsValid() == 0);
        assertEquals(0, stored(LOCKED).getLockType());
        assertEquals(0, AppLockManager.getInstance().getLockedCount());
    }

    @Test
    public void tappingALockedAppOpensItOnce() {
        AppLockMgrActivity mgr = openManager();
        clearStarted();
        firstRow(mgr).findViewById(R.id.icon_rl).performClick();
        // the lock service lets this package through once
        assertEquals(LOCKED, AppSettings.getInstance().getSetting(app, "ISOPENAPPPKGNAME"));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(LOCKED, started.getComponent().getPackageName());
    }

    @Test
    public void theChooserLocksTheTickedAppsAndTheManagerSaysSo() throws Exception {
        AppLockMgrActivity mgr = openManager();
        clearStarted();
        mgr.findViewById(R.id.add_lockapp).performClick();
        Intent chooserIntent = shadowOf(mgr).getNextStartedActivity();
        assertEquals(AppChoseForLockActivity.class.getName(), chooserIntent.getComponent().getClassName());
        AppChoseForLockActivity chooser = Robolectric.buildActivity(AppChoseForLockActivity.class,
                chooserIntent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        GridView grid = (GridView) chooser.findViewById(R.id.app_grid_view);
        Adapter adapter = grid.getAdapter();
        List<String> names = new ArrayList<>();
        int zebra = -1;
        for (int i = 0; i < adapter.getCount(); i++) {
            AppItem item = (AppItem) adapter.getItem(i);
            if (item.packageName.startsWith("com.example.")) {
                names.add(item.appName);
            }
            if (item.packageName.equals(ZEBRA)) {
                zebra = i;
            }
        }
        // not locked, by name
        assertEquals(Arrays.asList("Mango", "Zebra"), names);

        grid.getChildAt(zebra - grid.getFirstVisiblePosition()).findViewById(R.id.app_state).performClick();
        Button add = (Button) chooser.findViewById(R.id.addLockApp);
        assertEquals("添加(1)", add.getText().toString());
        add.performClick();
        assertTrue(chooser.isFinishing());
        waitUntil(() -> stored(ZEBRA) != null && stored(ZEBRA).getLockType() == 4);
        assertEquals(1, stored(ZEBRA).getIsValid());
        assertFalse(stored(MANGO) != null && stored(MANGO).getIsValid() == 1);
        assertEquals("1" + app.getString(R.string.ecrypt_ok_app),
                ((TextView) mgr.findViewById(R.id.sb__text)).getText().toString());
    }
}
