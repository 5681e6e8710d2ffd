package com.tools.proxy.free.home.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import app.proxy.notify.AppSettings;
import app.shell.dialog.MessageDialog;
import app.vpn.proxy.core.home.AdManager;
import core.internal.app.main.home.HomeUtils;

import app.config2.MainConfig;
import com.core.vpn.service.manager.ReportManager;
import com.proxy.connect.core.bg.BaseService;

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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The home screen's jobs from the launcher, against the backend replacement and the service. */
@RunWith(RobolectricTestRunner.class)
public class HomeFlowTest {
    private static Backend backendRef;

    @Before
    public void startBackend() throws Exception {
        backendRef = Backend.start();
        // A new process: the VPN state starts idle.
        AppSettings.INSTANCE.setState(BaseService.State.Idle);
        AppSettings.pendingStop.set(false);
        HomeUtils.setResultPageVisible(false);
        AdManager.setActive(false);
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
        allowVpn(host, main);
        host.runUntil(() -> AppSettings.INSTANCE.isConnected());
        assertEquals(main.getString(R.string.connected), text(main, R.id.tv_state));

        ResultActivity page = Robolectric.buildActivity(ResultActivity.class, afterConnectAd(main)).setup().get();
        assertEquals(page.getString(R.string.connect_succeed), text(page, R.id.txt_state));
        assertEquals("Dallas", text(page, R.id.txt_city));
    }

    @Test
    public void aSmartConnectUsesAServerTheBackendPicks() {
        Host host = new Host(0);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(main.getString(R.string.smart_location), text(main, R.id.tv_server));
        main.findViewById(R.id.connect_button).performClick();
        allowVpn(host, main);
        host.runUntil(() -> AppSettings.INSTANCE.isConnected());
        assertEquals("Dallas", AppSettings.currentNode().getCity());
        assertEquals("Dallas", text(main, R.id.tv_server));
    }

    @Test
    public void disconnectingStopsTheVpnAndShowsTheResult() {
        Host host = new Host(0);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.connect_button).performClick();
        allowVpn(host, main);
        host.runUntil(() -> AppSettings.INSTANCE.isConnected());
        shadowOf(main).getNextStartedActivity();

        main.findViewById(R.id.connect_button).performClick();
        main.findViewById(R.id.btn_disconnect_confirm).performClick();
        ResultActivity page = Robolectric.buildActivity(ResultActivity.class, afterConnectAd(main)).setup().get();
        assertEquals(page.getString(R.string.disconnected), text(page, R.id.txt_state));
        host.runUntil(() -> AppSettings.INSTANCE.getState() == BaseService.State.Stopped);
        assertEquals(main.getString(R.string.disconnected), text(main, R.id.tv_state));
    }

    @Test
    public void aFailedConnectOffersRetryAndContact() {
        backendRef.connectError = 500;
        try {
            Host host = new Host(0);
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            main.findViewById(R.id.connect_button).performClick();
            host.runUntil(() -> ShadowDialog.getLatestDialog() instanceof MessageDialog);
        } finally {
            backendRef.connectError = 0;
        }
        MessageDialog dialog = (MessageDialog) ShadowDialog.getLatestDialog();
        assertEquals(dialog.getContext().getString(R.string.connection_failed), dialog.title);
        assertEquals(dialog.getContext().getString(R.string.retry), dialog.confirmText);
        assertTrue(dialog.message.contains(dialog.getContext().getString(R.string.home_email)));
    }

    @Test
    public void theNoticeShowsOnceAndANewVersionShowsTheUpgradePanel() {
        backendRef.noticeId = String.valueOf(System.nanoTime());
        backendRef.latestVersion = "2.0";
        Host host = new Host(0);
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            host.runUntil(() -> main.findViewById(R.id.upgrade_tip) != null);
            assertEquals("Version 2.0", text(main, R.id.upgrade_tip));
            MessageDialog notice = (MessageDialog) ShadowDialog.getLatestDialog();
            assertEquals("Welcome", notice.message);
            notice.dismiss();
            Robolectric.buildActivity(MainActivity.class).setup();
            host.runUntil(() -> true);
            assertEquals(notice, ShadowDialog.getLatestDialog());
        } finally {
            backendRef.latestVersion = "1.0";
        }
    }

    @Test
    public void rewardTimeIsAddedShownAndStopsTheVpnWhenItRunsOut() {
        Host host = new Host(3000);
        MainConfig.getInstance().putBoolean("gift_everyday", false);
        ReportManager.getInstance().setDuration(0);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The daily gift dialog: 10 minutes.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sign_get).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(600, ReportManager.getInstance().getDuration());
        assertTrue(text(main, R.id.tv_time).contains("00:10:00"));

        main.findViewById(R.id.connect_button).performClick();
        allowVpn(host, main);
        host.runUntil(() -> AppSettings.INSTANCE.isConnected());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        host.runUntil(() -> AppSettings.INSTANCE.getState() == BaseService.State.Stopped);
    }

    /** The user lets the app run a VPN when it asks. */
    private static void allowVpn(Host host, MainActivity main) {
        host.runUntil(() -> {
            ShadowActivity.IntentForResult asked = shadowOf(main).peekNextStartedActivityForResult();
            if (asked != null && asked.requestCode != AdManager.REQUEST_VPN) shadowOf(main).getNextStartedActivityForResult();
            return asked != null && asked.requestCode == AdManager.REQUEST_VPN;
        });
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
    }

    /** The result page's intent: when a connect ad shows first, it is closed once it may be skipped. */
    private static Intent afterConnectAd(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        while (next.getComponent() == null) next = shadowOf(from).getNextStartedActivity();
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
