/*
 * Drives the application as the manifest starts it under Robolectric, with the backend replacement
 * started before each test. The first test builds the launcher activity from the package manager's
 * launch intent. It checks that the app reports live activities while that screen is shown, and
 * that today's proxy log file fills. The second test goes from home to the server list and back,
 * then back again after a longer pause. It reads the queued start intents through started(), which
 * drains the shadow application's queue, so each call sees only the intents queued since the
 * previous call.
 */
package com.tools.proxy.free.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import backend.Await;
import backend.Backend;
import backend.Host;

import com.freevpn.fast.unlimited.proxy.R;
import com.tools.proxy.free.home.ui.MainActivity;
import com.tools.proxy.free.home.ui.SplashActivity;
import com.tools.proxy.free.location.ui.ServersActivity;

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
        // The launcher is resolved through the package manager, so the test exercises the
        // manifest's entry; the final assertion then pins which class that entry names.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<? extends Activity> splash = Robolectric.buildActivity(
                Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).setup();
        assertTrue(app.hasActivities());
        // The registered statistic filter logs each backend exchange of the splash in today's proxy log.
        String today = new SimpleDateFormat("yyyy_MM_dd", Locale.getDefault()).format(new Date());
        File log = new File(LogDirectory.getLogDir(), "proxy_" + today + ".log");
        // Polls for content instead of asserting at once, because the splash's backend exchange
        // need not be finished when setup() returns.
        Await.until(() -> log.length() > 0);
        splash.pause().stop();
        // Once the only screen is paused and stopped, the app must report no live activities.
        assertFalse(app.hasActivities());
        assertEquals("com.tools.proxy.free.home.ui.SplashActivity", launcher.getComponent().getClassName());
    }

    @Test
    public void aSwitchBetweenTheAppsScreensStartsNoSplashButAReturnFromTheBackgroundDoes() throws Exception {
        Backend.start();
        new Host();
        APP app = (APP) RuntimeEnvironment.getApplication();
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        home.get().findViewById(R.id.layout_server).performClick();
        // The server row's click queues the list's intent; replaying it into a real
        // ServersActivity makes the switch pass through that screen's lifecycle.
        Intent list = started(app, ServersActivity.class);
        home.pause();
        ActivityController<ServersActivity> servers = Robolectric.buildActivity(ServersActivity.class, list).setup();
        servers.pause();
        home.resume();
        // Home resumed straight after the list paused counts as a switch, so no splash intent may
        // be queued.
        assertNull(started(app, SplashActivity.class));
        // The home screen back after longer than a switch takes: the app was in the background.
        home.pause();
        // Real time is slept rather than the looper idled; 1500 ms must exceed the gap the app
        // still treats as a switch.
        Thread.sleep(1500);
        home.resume();
        // The default of false in getBooleanExtra makes a splash without key_back_app fail this
        // assertion too.
        assertTrue(started(app, SplashActivity.class).getBooleanExtra("key_back_app", false));
    }

    /** The screen of that type started since the last call, or null. */
    private static Intent started(APP app, Class<? extends Activity> type) {
        Intent found = null;
        // Drains the whole queue and keeps the last match; non-matching intents are discarded, so
        // a later call never sees them.
        for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (type.getName().equals(started.getComponent().getClassName())) found = started;
        }
        return found;
    }
}
