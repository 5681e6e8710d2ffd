/*
 * Robolectric tests of the menu and the screens it opens: each one drives a screen by taps and
 * checks which screen starts, what result it returns or what it shows. Backend.start() runs before
 * every test, and the update check, the IP screen and the connect test depend on what it answers.
 * The connect test also uses Host, which resets the VPN state and routes the app's service binds
 * and starts to the service.
 */
package com.tools.proxy.free.slide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.config2.ProfileConfig;
import app.proxy.notify.AppSettings;
import app.ui.callback2.WebViewUrlInterceptor;

import backend.Await;
import backend.Backend;
import backend.Host;

import com.freevpn.fast.unlimited.proxy.R;
import com.tools.proxy.free.home.ui.MainActivity;
import com.tools.proxy.free.slide.log.DetailsFragment;
import com.tools.proxy.free.slide.log.LogActivity;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import lib.frame.core.log.LogDirectory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The menu and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class MenuScreensTest {
    /**
     * Kept so a test can change what the backend answers, as the update check does with
     * latestVersion.
     */
    private Backend backend;

    @Before
    public void start() throws Exception {
        backend = Backend.start();
    }

    @Test
    public void eachRowOpensItsScreen() {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        // Rows and expected screens are parallel arrays matched by index; terms and policy both
        // open TermsActivity.
        int[] rows = {R.id.item_protocol, R.id.item_feedback, R.id.item_terms, R.id.item_policy};
        Class<?>[] screens = {ProtocolActivity.class, FeedbackActivity.class, TermsActivity.class, TermsActivity.class};
        for (int i = 0; i < rows.length; i++) {
            // Each click is checked at once against the next started intent, so every row must
            // start exactly its own screen.
            menu.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        }
        // After three taps on the version row, the next started intent must be the log viewer's,
        // so the earlier taps may start no other screen.
        for (int i = 0; i < 3; i++) menu.findViewById(R.id.tv_version).performClick();
        assertEquals(LogActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aSpeedTestSiteOpensInTheWebView() {
        SpeedActivity speed = Robolectric.buildActivity(SpeedActivity.class).setup().get();
        speed.findViewById(R.id.layout_2).performClick();
        Intent web = shadowOf(speed).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://www.speakeasy.net/speedtest/", web.getStringExtra("key_operate"));
        // Opening a site also finishes the speed screen.
        assertTrue(speed.isFinishing());
        // Back on the first page closes the web view alone.
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, web).setup().get();
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }

    @Test
    public void theUpdateCheckShowsTheUpgradeOrThatTheAppIsCurrent() {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        // Offline, a tip says so, and its button closes it.
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        // The network is removed only around the click and restored at once, so the tip seen
        // afterwards was caused by that click alone and the later checks run online.
        shadowOf(network).setActiveNetworkInfo(null);
        menu.findViewById(R.id.item_update).performClick();
        shadowOf(network).setActiveNetworkInfo(online);
        assertEquals(View.VISIBLE, menu.findViewById(R.id.layout_network_tip).getVisibility());
        menu.findViewById(R.id.btn_i_know).performClick();
        assertEquals(View.GONE, menu.findViewById(R.id.layout_network_tip).getVisibility());

        menu.findViewById(R.id.item_update).performClick();
        // The update answer comes back off the main thread, so the test waits for the dialog
        // instead of reading it straight away.
        Await.until(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals(menu.getString(R.string.already_new), ((app.shell.dialog.MessageDialog) ShadowDialog.getLatestDialog()).message);

        // With "1.0" the app reported itself current; with "2.0" it must show the upgrade tip with
        // that version.
        backend.latestVersion = "2.0";
        try {
            menu.findViewById(R.id.item_update).performClick();
            Await.until(() -> menu.findViewById(R.id.upgrade_tip) != null);
            assertEquals("Version 2.0", ((TextView) menu.findViewById(R.id.upgrade_tip)).getText().toString());
        } finally {
            // Restored in finally so a failed assertion does not leave other tests seeing a newer
            // version.
            backend.latestVersion = "1.0";
        }
    }

    @Test
    public void protocolBChosenWhileConnectedAsksTheHomeScreenToReconnect() {
        Host host = new Host();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Connecting needs the VPN permission granted through Host and then running until the
        // state reports connected.
        main.findViewById(R.id.connect_button).performClick();
        host.allowVpn(main);
        host.runUntil(() -> AppSettings.INSTANCE.isConnected());

        main.findViewById(R.id.btn_menu).performClick();
        Intent menu = shadowOf(main).getNextStartedActivity();
        while (!MenuActivity.class.getName().equals(menu.getComponent().getClassName())) menu = shadowOf(main).getNextStartedActivity();
        ProtocolActivity protocol = Robolectric.buildActivity(ProtocolActivity.class).setup().get();
        protocol.findViewById(R.id.radio_b).performClick();
        protocol.findViewById(R.id.btn_protocol_accept).performClick();
        // Accepting mode B while connected finishes the protocol screen with result code 6 and
        // stores "B" in the profile.
        assertEquals(6, shadowOf(protocol).getResultCode());
        assertEquals("B", ProfileConfig.getInstance().getProxyMode());
        // The menu hands the result on; the home screen asks to reconnect with the new mode.
        shadowOf(main).receiveResult(menu, 6, null);
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_protocol_tip).getVisibility());
    }

    @Test
    public void theIpScreenFillsEveryRowFromTheAppsOwnBackend() {
        IPActivity ip = Robolectric.buildActivity(IPActivity.class).setup().get();
        // The rows are filled only after the lookup answers, which hides the loading layout.
        Await.until(() -> ip.findViewById(R.id.layout_loading).getVisibility() == View.GONE);
        // The backend's data places this machine's address in Frankfurt.
        assertEquals(ip.getString(R.string.app_name), value(ip, R.id.item_provider));
        assertEquals("127.0.0.1", value(ip, R.id.item_ip));
        assertEquals("Germany", value(ip, R.id.item_country));
        assertEquals("Hesse", value(ip, R.id.item_region));
        assertEquals("Frankfurt", value(ip, R.id.item_city));
        assertEquals("50.11", value(ip, R.id.item_lat));
        assertEquals("8.68", value(ip, R.id.item_lng));
    }

    @Test
    public void theLogViewerListsTodaysProxyLogAndOpensIt() throws Exception {
        // Today's proxy log name, proxy_ followed by the date in yyyy_MM_dd form and .log.
        String name = "proxy_" + new SimpleDateFormat("yyyy_MM_dd", Locale.getDefault()).format(new Date()) + ".log";
        // Opened in append mode so an existing log for today keeps its content and only gains the
        // line.
        try (FileWriter log = new FileWriter(new File(LogDirectory.getLogDir(), name), true)) {
            log.write("---- https://localhost/api/v1/servers/v4\n");
        }
        LogActivity viewer = Robolectric.buildActivity(LogActivity.class).setup().get();
        LinearLayout proxyLogs = viewer.findViewById(R.id.layout_proxy);
        assertEquals(name, ((TextView) proxyLogs.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        proxyLogs.getChildAt(0).performClick();
        // Idling runs the pending fragment transaction, so the details fragment exists before it
        // is looked up.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        DetailsFragment details = (DetailsFragment) viewer.getSupportFragmentManager().findFragmentById(R.id.nav_host);
        assertTrue(((TextView) details.requireView().findViewById(R.id.tv_content)).getText().toString().contains("servers/v4"));
    }

    @Test
    public void aLocalApiConnectionLinkReturnsResultOneWithItsServer() {
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class,
                new Intent().putExtra("key_operate", "https://" + Backend.HOST + "/offers")).setup().get();
        // The interceptor is called directly with the link a page would load, without loading any
        // page.
        new WebViewUrlInterceptor(web).shouldOverrideUrlLoading(null,
                "https://localapi/?action=connection&country_code=DE&city=Frankfurt&uuid=de-frankfurt&is_special=false&img_src=x");
        // A connection link ends the web view with result 1, carrying the city as key_server and
        // the uuid as key_location_id.
        assertEquals(1, shadowOf(web).getResultCode());
        Intent result = shadowOf(web).getResultIntent();
        assertEquals("Frankfurt", result.getStringExtra("key_server"));
        assertEquals("de-frankfurt", result.getStringExtra("key_location_id"));
        assertTrue(web.isFinishing());
    }

    /**
     * Each info row holds its text in a child tv_value view.
     */
    private static String value(Activity activity, int row) {
        return ((TextView) activity.findViewById(row).findViewById(R.id.tv_value)).getText().toString();
    }
}
