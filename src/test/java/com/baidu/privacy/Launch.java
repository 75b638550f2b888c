package com.baidu.privacy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.privacy.controler.AppMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * The start command (README): plays the phone's part. It opens the app's launcher entry (the
 * enabled launcher alias) with the real Application, starts each activity the app then asks for,
 * lays out the one on top at phone size, prints its class and the texts on screen and saves a
 * picture of it (target/launch.png, or -Dlaunch.png=PATH). Not part of the plain test run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi", application = Launch.Installed.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    /**
     * The real Application, started as on a phone after the install: the phone's package manager
     * knows when the app was installed (AppSettings reads it on the first start), which Robolectric
     * leaves at 0.
     */
    public static class Installed extends AppMain {
        @Override
        public void onCreate() {
            PackageInfo info = shadowOf(getPackageManager()).getInternalMutablePackageInfo(getPackageName());
            info.firstInstallTime = info.lastUpdateTime = System.currentTimeMillis();
            super.onCreate();
        }
    }

    @Test
    public void start() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> entries = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launcher, 0);
        if (entries.isEmpty()) {
            throw new AssertionError("the manifest declares no launcher entry");
        }
        ResolveInfo entry = entries.get(0);
        String target = entry.activityInfo.targetActivity != null
                ? entry.activityInfo.targetActivity : entry.activityInfo.name;
        System.out.println("launcher entry: " + entry.activityInfo.name);
        Intent intent = new Intent(launcher).setClassName(entry.activityInfo.packageName, entry.activityInfo.name)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Activity top = open(target, intent);
        // the phone starts what the app asks for; the last one started is on top
        for (int i = 0; i < 5; i++) {
            Intent next = shadowOf(top).getNextStartedActivity();
            if (next == null || next.getComponent() == null) {
                break;
            }
            top = open(next.getComponent().getClassName(), next);
        }
        shadowOf(Looper.getMainLooper()).idle();

        View decor = top.getWindow().getDecorView();
        System.out.println("on screen: " + top.getClass().getName());
        printTexts(decor);
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File(System.getProperty("launch.png", "target/launch.png"));
        png.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getAbsolutePath());
    }

    @SuppressWarnings("unchecked")
    private static Activity open(String className, Intent intent) throws ClassNotFoundException {
        System.out.println("started: " + className);
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(className);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
