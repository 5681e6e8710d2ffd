/*
 * Runs the home screen's flows end to end under Robolectric against the Backend replacement and a
 * Host. The tests use the Host to let the app run a VPN and to run until a condition holds. The
 * flows covered are splash to home, connect and result page, a failed smart connect retried, a
 * city change while connected, the notice and upgrade tip, and premium-time counting with a
 * rewarded video. startBackend resets the premium duration and the "rwt" counter before each test.
 * Tests that change fields or settings of the static backendRef restore them in finally blocks,
 * and noRemotePlacements clears the remote ad config after each test. The helpers find started
 * intents, dialog buttons and list rows, laying out each RecyclerView before asking it for view
 * holders.
 */
package com.tools.proxy.free.home.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.proxy.notify.AppSettings;
import app.shell.dialog.MessageDialog;

import app.config2.MainConfig;
import app.config2.ProfileConfig;
import com.core.vpn.service.manager.ReportManager;
import com.proxy.connect.core.bg.BaseService;

import backend.Backend;
import backend.Host;

import com.freevpn.fast.unlimited.proxy.R;
import com.tools.proxy.free.ad.AdActivity;
import com.tools.proxy.free.location.ui.ServersActivity;
import com.tools.proxy.free.location.item.CountryMode;
import com.tools.proxy.free.location.view.treerecyclerview.item.TreeNode;
import app.tree.adapter.TreeRecyclerAdapter;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The home screen's jobs from the launcher, against the backend replacement and the service. */
@RunWith(RobolectricTestRunner.class)
public class HomeFlowTest {
    private static Backend backendRef;

    @Before
    public void startBackend() throws Exception {
        backendRef = Backend.start();
        // A new install: no premium time and no video watched yet.
        ReportManager.getInstance().setDuration(0);
        ReportManager.getInstance().putInt("rwt", 0);
    }

    @After
    public void noRemotePlacements() {
        // Empties the remote placement after each test, so the rewarded placement set by the
        // countdown test does not reach a later test through the FirebaseRemoteConfig singleton.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(Map.of("ad_config_free", ""));
    }

    @Test
    public void theSplashLeadsToTheHomeScreen() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        Intent next = null;
        // Idles the main looper one virtual second at a time, for at most 30 seconds, and stops at
        // the first activity the splash starts.
        for (int i = 0; i < 30 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            next = shadowOf(splash.get()).getNextStartedActivity();
        }
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void connectingToTheChosenServerShowsConnectedThenTheResult() {
        Host host = new Host();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.layout_server).performClick();
        Intent servers = shadowOf(main).getNextStartedActivity();
        // Stands in for the server list returning result code 1 with an ordinary city: tag "free",
        // location id us-dallas.
        shadowOf(main).receiveResult(servers, 1, new Intent().putExtra("key_server", "Dallas")
                .putExtra("key_location_id", "us-dallas").putExtra("key_server_tag", "free"));
        // The user lets the app run a VPN.
        host.allowVpn(main);
        host.runUntil(() -> AppSettings.INSTANCE.isConnected());
        assertEquals(main.getString(R.string.connected), text(main, R.id.tv_state));

        // afterConnectAd passes over any ad screen, so the ResultActivity is built from the intent
        // the app itself made for the result page.
        ResultActivity page = Robolectric.buildActivity(ResultActivity.class, afterConnectAd(main)).setup().get();
        assertEquals(page.getString(R.string.connect_succeed), text(page, R.id.txt_state));
        assertEquals("Dallas", text(page, R.id.txt_city));
    }

    @Test
    public void aFailedSmartConnectIsRetriedPastTheServerItTried() {
        // connectError 500 makes the backend fail connects; the finally block resets it even if
        // the dialog never shows.
        backendRef.connectError = 500;
        Host host = new Host();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Counts the smart requests that home's start already made, so the later check is
        // relative: the failed connect and the retry add exactly two.
        int asked = smartRequests().size();
        try {
            main.findViewById(R.id.connect_button).performClick();
            // Both the type and isShowing are checked, because another dialog, or a dismissed one,
            // can be the latest.
            host.runUntil(() -> ShadowDialog.getLatestDialog() instanceof MessageDialog && ShadowDialog.getLatestDialog().isShowing());
        } finally {
            backendRef.connectError = 0;
        }
        MessageDialog dialog = (MessageDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.connection_failed), dialog.title);
        assertEquals(main.getString(R.string.retry), dialog.confirmText);
        assertTrue(dialog.message.contains(main.getString(R.string.home_email)));

        // This confirm button is the Retry button checked by the assertions above.
        dialogButton(R.id.btn_i_confirm).performClick();
        // The connect is in progress until the user lets the app run a VPN.
        host.runUntil(() -> main.getString(R.string.connecting).equals(text(main, R.id.tv_state)));
        host.allowVpn(main);
        host.runUntil(() -> AppSettings.INSTANCE.isConnected());
        // The retry's smart request carries the server tried first, and the backend picks another.
        List<Backend.Received> requests = smartRequests();
        assertEquals(asked + 2, requests.size());
        // The newest smart request names us-dallas, the server tried first, and the backend then
        // hands out New York, as the next assertion shows.
        assertTrue(requests.get(requests.size() - 1).body.contains("us-dallas"));
        assertEquals("New York", AppSettings.currentNode().getCity());
    }

    @Test
    public void aCityPickedWhileConnectedDisconnectsFirstForAVipAccount() {
        // A "vip" level makes the account premium, which runUntil(main::isPremium) waits for; the
        // finally block restores "free".
        backendRef.vipLevel = "vip";
        try {
            Host host = signedIn();
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            host.runUntil(main::isPremium);
            main.findViewById(R.id.connect_button).performClick();
            host.allowVpn(main);
            host.runUntil(() -> AppSettings.INSTANCE.isConnected());

            main.findViewById(R.id.layout_server).performClick();
            // Skips any other started intents until the server list's own intent.
            Intent open = shadowOf(main).getNextStartedActivity();
            while (!ServersActivity.class.getName().equals(open.getComponent().getClassName())) open = shadowOf(main).getNextStartedActivity();
            ServersActivity servers = Robolectric.buildActivity(ServersActivity.class, open).setup().get();
            RecyclerView list = servers.findViewById(R.id.rvContent);
            // Waits for more than three rows, so the US country row is loaded before it is tapped.
            host.runUntil(() -> list.getAdapter().getItemCount() > 3);
            tapRow(list, "US");
            // The US tap expands that country, which makes its New York city row appear.
            tapRow(list, "New York");
            // While connected, picking a city asks to disconnect first; confirming ends the list
            // with result code 1, and that result is fed back to home.
            assertEquals(main.getString(R.string.disconnect_change_server), text(servers, R.id.dialog_content));
            servers.findViewById(R.id.btn_i_confirm).performClick();
            assertEquals(1, shadowOf(servers).getResultCode());
            shadowOf(main).receiveResult(open, 1, shadowOf(servers).getResultIntent());
            // Home must reach Stopped before it shows the new city.
            host.runUntil(() -> AppSettings.INSTANCE.getState() == BaseService.State.Stopped);
            assertEquals("New York", text(main, R.id.tv_server));
        } finally {
            backendRef.vipLevel = "free";
        }
    }

    private static List<Backend.Received> smartRequests() {
        List<Backend.Received> posts = new java.util.ArrayList<>();
        // Only requests to this path whose body starts with '[' count as smart requests; other
        // requests to the same path are left out.
        for (Backend.Received request : backendRef.receivedAt("/api/v1/servers/v4")) if (request.body.startsWith("[")) posts.add(request);
        return posts;
    }

    /** Taps the row of the country code or city name. */
    private static void tapRow(RecyclerView list, String name) {
        List<TreeNode> rows = ((TreeRecyclerAdapter) list.getAdapter()).getItems();
        int position = 0;
        // A row holds either a CountryMode, matched by its code, or a CityMode, matched by its
        // name; a name not in the list ends in an IndexOutOfBoundsException from rows.get.
        while (!name.equals(rows.get(position).getData() instanceof CountryMode ? ((CountryMode) rows.get(position).getData()).getCountryCode()
                : ((CountryMode.CityMode) rows.get(position).getData()).getCityName())) position++;
        // Measuring and laying out at 1000 by 2000 pixels makes the RecyclerView bind view
        // holders; without it, findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Runs the work the click posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theNoticeShowsOnceAndANewVersionShowsTheUpgradePanel() {
        // A nanoTime id makes the notice new to this run, so an id stored as seen by an earlier
        // run cannot hide it.
        backendRef.noticeId = String.valueOf(System.nanoTime());
        backendRef.latestVersion = "2.0";
        Host host = new Host();
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            // upgrade_tip is only found once the upgrade panel is on screen, so its presence marks
            // the version check as done.
            host.runUntil(() -> main.findViewById(R.id.upgrade_tip) != null);
            assertEquals("Version 2.0", text(main, R.id.upgrade_tip));
            MessageDialog notice = (MessageDialog) ShadowDialog.getLatestDialog();
            assertEquals("Welcome", notice.message);
            notice.dismiss();
            // A second home screen under the same notice id must show nothing new: the latest
            // dialog has to stay the dismissed one.
            Robolectric.buildActivity(MainActivity.class).setup();
            host.runUntil(() -> true);
            assertEquals(notice, ShadowDialog.getLatestDialog());
        } finally {
            backendRef.latestVersion = "1.0";
        }
    }

    @Test
    public void aLimitCitySpendsThePremiumTimeAWatchedVideoAddsToItAndTheVpnStopsAtZero() {
        // The rewarded placement, as the Remote Config console would give it.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(Map.of("ad_config_free", "[{\"ad_placement\":\"rewarded_ad\","
                + "\"ids\":[{\"ad_source\":\"admob\",\"enable\":true,\"ad_type\":\"reward\",\"id\":\"rewarded-1\",\"priority\":1}]}]"));
        // The admin lets ads show while connected.
        backendRef.settings.put("connected_show_ad", "1");
        Host host = signedIn();
        // Set before home opens, and the test then expects a dialog with btn_sign_get.
        MainConfig.getInstance().putBoolean("gift_everyday", false);
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = home.get();
        dialogButton(R.id.btn_sign_get).performClick();
        // Waits for the synced incentive_enable and a count of 3, then drops connected_show_ad so
        // it does not reach later steps.
        host.runUntil(() -> MainConfig.getInstance().getBoolean("incentive_enable", false) && ReportManager.getInstance().count() == 3);
        backendRef.settings.remove("connected_show_ad");
        // The 600 seconds added by the sign button show as 00:10:00.
        assertTrue(text(main, R.id.tv_time).contains("00:10:00"));

        main.findViewById(R.id.layout_server).performClick();
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), 1, new Intent().putExtra("key_server", "Game Dallas")
                .putExtra("key_location_id", "us-game").putExtra("key_server_tag", "limit"));
        // Under the low-time threshold the app offers a video first; the user connects without one.
        dialogButton(R.id.btn_i_cancel).performClick();
        host.allowVpn(main);
        host.runUntil(() -> AppSettings.INSTANCE.isConnected());
        // Five virtual seconds connected to a limit city spend five seconds: 600 − 5 = 595, shown
        // as 00:09:55.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(text(main, R.id.tv_time).contains("00:09:55"));
        assertEquals(595, ReportManager.getInstance().getDuration());

        // The notification's "get more": a video, watched to its end, adds time to the running countdown.
        // The low-time tip made the "get more" intent first; a run-out's carries its own flag.
        assertTrue(shadowOf(AppSettings.rewardIntent(main, true, false)).getSavedIntent().getBooleanExtra("is_run_out", false));
        // Hands the "get more" intent to the running home through newIntent, as the notification
        // would; a video offer opens, and its confirm button is pressed next.
        home.newIntent(shadowOf(AppSettings.rewardIntent(main, false, true)).getSavedIntent());
        dialogButton(R.id.btn_i_confirm).performClick();
        // Discards queued intents that have no component or are not the ads SDK's AdActivity, and
        // succeeds once an AdActivity intent is left at the head of the queue.
        host.runUntil(() -> {
            Intent next = shadowOf(main).peekNextStartedActivity();
            if (next != null && (next.getComponent() == null
                    || !next.getComponent().getClassName().equals(com.google.android.gms.ads.AdActivity.class.getName()))) {
                shadowOf(main).getNextStartedActivity();
            }
            return next != null && shadowOf(main).peekNextStartedActivity() == next;
        });
        ActivityController<com.google.android.gms.ads.AdActivity> video =
                Robolectric.buildActivity(com.google.android.gms.ads.AdActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        // Backing out of the finished video spends one chance, taking the count from 3 to 2.
        video.get().onBackPressed();
        video.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(2, ReportManager.getInstance().count());
        // 595 s left plus the video's 10 minutes, counting on.
        assertTrue(text(main, R.id.tv_time).contains("00:19:5"));

        // 1195 virtual seconds spend the rest of the time, so the service stops with the duration
        // at zero.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1195));
        host.runUntil(() -> AppSettings.INSTANCE.getState() == BaseService.State.Stopped);
        assertEquals(0, ReportManager.getInstance().getDuration());
        NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        // Inflates the notification's RemoteViews to read the title it shows.
        android.view.View tip = shadowOf(notifications).getNotification(10011).contentView.apply(main, null);
        assertEquals(main.getString(R.string.no_reward_tip), ((TextView) tip.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void aFreeCityLeavesThePremiumTimeAloneAndEndsAfterTheAdminDelay() {
        // The test expects this admin setting to end a free connection about a minute in: still
        // connected at 59 seconds, stopped after 61.
        backendRef.settings.put("disconnect_time", "1-1");
        Host host = signedIn();
        try {
            MainConfig.getInstance().putBoolean("gift_everyday", false);
            ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
            dialogButton(R.id.btn_sign_get).performClick();
            // Waits until the synced auto_disconnect value is stored, then destroys this home so
            // that the next home starts with it.
            host.runUntil(() -> !MainConfig.getInstance().getString("auto_disconnect", "").isEmpty());
            first.pause().stop().destroy();
        } finally {
            backendRef.settings.remove("disconnect_time");
        }
        // The next home screen binds the service with the admin delay.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.layout_server).performClick();
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), 1, new Intent().putExtra("key_server", "Dallas")
                .putExtra("key_location_id", "us-dallas").putExtra("key_server_tag", "free"));
        host.allowVpn(main);
        host.runUntil(() -> AppSettings.INSTANCE.isConnected());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertTrue(AppSettings.INSTANCE.isConnected());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        host.runUntil(() -> AppSettings.INSTANCE.getState() == BaseService.State.Stopped);
        // A free city spends none of the 600 seconds from the sign button.
        assertEquals(600, ReportManager.getInstance().getDuration());
    }

    /** The service's host, once the app's splash got the device token that the settings sync is signed with. */
    private static Host signedIn() {
        Host host = new Host();
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Returns only once the token is stored and the backend recognises it, so later requests
        // signed with it are accepted.
        host.runUntil(() -> ProfileConfig.getInstance().getToken() != null && backendRef.knows(ProfileConfig.getInstance().getToken()));
        return host;
    }

    /** The result page's intent: when a connect ad shows first, it is closed once it may be skipped. */
    public static Intent afterConnectAd(Activity from) {
        // Start intents without a component are skipped until one names a class.
        Intent next = shadowOf(from).getNextStartedActivity();
        while (next.getComponent() == null) next = shadowOf(from).getNextStartedActivity();
        if (!AdActivity.class.getName().equals(next.getComponent().getClassName())) return next;
        ActivityController<AdActivity> ad = Robolectric.buildActivity(AdActivity.class, next).setup();
        // Six virtual seconds are taken as enough for the ad to become skippable before back is
        // pressed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        ad.get().onBackPressed();
        return shadowOf(ad.get()).getNextStartedActivity();
    }

    /** The button of the newest dialog on screen that has it. */
    private static android.view.View dialogButton(int id) {
        java.util.List<android.app.Dialog> shown = ShadowDialog.getShownDialogs();
        // Walks from the newest shown dialog back, so a button on the top dialog wins over an
        // older one with the same id.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && shown.get(i).findViewById(id) != null) return shown.get(i).findViewById(id);
        }
        throw new AssertionError("no dialog shows the button");
    }

    private static String text(Activity activity, int id) {
        // Throws ClassCastException if the view is not a TextView, and NullPointerException if the
        // id is not in the activity.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
