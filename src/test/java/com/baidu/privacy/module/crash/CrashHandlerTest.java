package com.baidu.privacy.module.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Build;

import com.baidu.security.datareport.ReportUploads;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Crash capture: an uncaught exception is reported (1000/1000001) with the collectors' fields, then handed on. */
@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {
    private ReportUploads uploads;
    private Thread.UncaughtExceptionHandler original;

    @Before
    public void setUp() throws Exception {
        original = Thread.getDefaultUncaughtExceptionHandler();
        uploads = new ReportUploads(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(original);
        uploads.stop();
    }

    @Test
    public void anUncaughtExceptionIsReportedAndHandedOn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // stands for the platform's handler, which would end the process
        final Throwable[] handedOn = new Throwable[1];
        Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> handedOn[0] = ex);
        new CrashHandler(app).install();

        Thread worker = new Thread(() -> {
            throw new IllegalStateException("boom", new ArithmeticException("by zero"));
        }, "worker");
        worker.start();
        worker.join();

        assertTrue(handedOn[0] instanceof IllegalStateException);
        JSONObject crash = uploads.await("1000", "1000001").getJSONObject("1000001");
        String stack = crash.getString("STACK_TRACE");
        assertTrue(stack.contains("Stacks=java.lang.IllegalStateException: boom"));
        assertTrue(stack.contains("Stacks=java.lang.ArithmeticException: by zero"));
        assertEquals(app.getPackageName(), crash.getString("PACKAGE_NAME"));
        assertEquals(Build.MODEL, crash.getJSONObject("BUILD").getString("MODEL"));
        assertEquals("1.0", crash.getString("APP_VERSION_NAME"));
        assertTrue(crash.getJSONObject("CRASH_CONFIGURATION").has("orientation"));
        assertTrue(crash.has("log"));
    }

}
