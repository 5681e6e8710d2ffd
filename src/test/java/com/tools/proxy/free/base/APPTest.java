package com.tools.proxy.free.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import backend.Await;
import backend.Backend;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import lib.frame.core.log.LogDirectory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The application as the manifest starts it, and its launcher screen. */
@RunWith(RobolectricTestRunner.class)
public class APPTest {
    @Test
    public void theStartedAppTracksItsScreensAndLogsEachBackendExchange() throws Exception {
        Backend.start();
        APP app = (APP) RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<? extends Activity> splash = Robolectric.buildActivity(
                Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).setup();
        assertTrue(app.hasActivities());
        // The registered statistic filter logs each backend exchange of the splash in today's proxy log.
        String today = new SimpleDateFormat("yyyy_MM_dd", Locale.getDefault()).format(new Date());
        File log = new File(LogDirectory.getLogDir(), "proxy_" + today + ".log");
        Await.until(() -> log.length() > 0);
        splash.pause().stop();
        assertFalse(app.hasActivities());
        assertEquals("com.tools.proxy.free.home.ui.SplashActivity", launcher.getComponent().getClassName());
    }
}
