package com.tools.proxy.free.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import app.config2.MainConfig;
import app.vpn.network.HttpEngine;

import backend.Backend;

import com.core.vpn.service.manager.ReportManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import lib.frame.core.log.LogDirectory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The application as the manifest starts it. */
@RunWith(RobolectricTestRunner.class)
public class APPTest {
    @Test
    public void startingKeepsTheNewestLogsResetsTheDayAndRegistersFiltersAndTracker() throws Exception {
        APP app = (APP) RuntimeEnvironment.getApplication();
        File dir = LogDirectory.getLogDir();
        for (int i = 1; i <= 3; i++) {
            for (String kind : new String[]{"proxy", "crash"}) {
                File log = new File(dir, kind + "_" + i + ".log");
                assertTrue(log.createNewFile());
                assertTrue(log.setLastModified(System.currentTimeMillis() + i * 100_000L));
            }
        }
        MainConfig.getInstance().putLong("video_ad_loaded_first_time", System.currentTimeMillis() - 86_400_000L * 2);
        MainConfig.getInstance().putBoolean("gift_everyday", true);
        ReportManager.getInstance().setCount(3);
        ReportManager.getInstance().putInt("rwt", 2);

        app.onCreate();

        String[] left = dir.list((d, name) -> name.matches("(proxy|crash)_[123]\\.log"));
        Arrays.sort(left);
        assertEquals(Arrays.asList("crash_2.log", "crash_3.log", "proxy_2.log", "proxy_3.log"), Arrays.asList(left));
        assertFalse(MainConfig.getInstance().getBoolean("gift_everyday", true));
        assertEquals(0, ReportManager.getInstance().getInt("count", -1));
        assertEquals(0, ReportManager.getInstance().getInt("rwt", -1));

        Robolectric.buildActivity(Activity.class).setup();
        assertTrue(app.hasActivities());

        // The registered statistic filter logs each backend exchange in today's proxy log.
        Backend.start();
        HttpEngine.getInstance().getClient().get("https://" + Backend.HOST + "/api/v1/ip", new HashMap<>());
        String today = new SimpleDateFormat("yyyy_MM_dd", Locale.getDefault()).format(new Date());
        assertTrue(new File(dir, "proxy_" + today + ".log").length() > 0);
    }
}
