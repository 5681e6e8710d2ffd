package com.tools.proxy.free.home.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import app.proxy.notify.AppSettings;

import backend.Backend;
import backend.Host;

import com.freevpn.fast.unlimited.proxy.R;
import com.tools.proxy.free.ad.AdActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The home screen's jobs from the launcher, against the backend replacement and the service. */
@RunWith(RobolectricTestRunner.class)
public class HomeFlowTest {
    @Before
    public void startBackend() throws Exception {
        Backend.start();
    }

    @Test
    public void theSplashLeadsToTheHomeScreen() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        Intent next = null;
        for (int i = 0; i < 30 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            next = shadowOf(splash.get()).getNextStartedActivity();
        }
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void connectingToTheChosenServerShowsConnectedThenTheResult() {
        Host host = new Host(0);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.layout_server).performClick();
        Intent servers = shadowOf(main).getNextStartedActivity();
        shadowOf(main).receiveResult(servers, 1, new Intent().putExtra("key_server", "Dallas")
                .putExtra("key_location_id", "us-dallas").putExtra("key_server_tag", "free"));
        // The user lets the app run a VPN.
        host.runUntil(() -> shadowOf(main).peekNextStartedActivityForResult() != null);
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        host.runUntil(() -> AppSettings.INSTANCE.isConnected());
        assertEquals(main.getString(R.string.connected), text(main, R.id.tv_state));

        ResultActivity page = Robolectric.buildActivity(ResultActivity.class, afterConnectAd(main)).setup().get();
        assertEquals(page.getString(R.string.connect_succeed), text(page, R.id.txt_state));
        assertEquals("Dallas", text(page, R.id.txt_city));
    }

    /** The result page's intent: when a connect ad shows first, it is closed once it may be skipped. */
    private static Intent afterConnectAd(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (!AdActivity.class.getName().equals(next.getComponent().getClassName())) return next;
        ActivityController<AdActivity> ad = Robolectric.buildActivity(AdActivity.class, next).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        ad.get().onBackPressed();
        return shadowOf(ad.get()).getNextStartedActivity();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
