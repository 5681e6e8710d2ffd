/*
 * Runs full connect flows from the home screen, with a Host that routes service starts and binds
 * to one VpnService and a test backend that records requests. The first test checks the chosen
 * city, the foreground notification's channel, heartbeats and the connect report under the node
 * token, then disconnects and reads the stop report; the second points the node at a closed port
 * and expects the service to end Stopped.
 */
package com.proxy.connect.core.bg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.app.NotificationManager;
import android.widget.TextView;

import app.proxy.notify.AppSettings;

import backend.Backend;
import backend.Host;

import com.freevpn.fast.unlimited.proxy.R;
import com.tools.proxy.free.home.ui.HomeFlowTest;
import com.tools.proxy.free.home.ui.MainActivity;
import com.tools.proxy.free.home.ui.ResultActivity;

import java.net.InetAddress;
import java.net.ServerSocket;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** The VPN service as the home screen binds and starts it: the connection's monitor and its reports. */
@RunWith(RobolectricTestRunner.class)
public class VpnServiceTest {
    private Backend backend;

    @Before
    public void startBackend() throws Exception {
        backend = Backend.start();
    }

    @Test
    public void aConnectionSendsHeartbeatsThroughTheTunnelAndItsStopReportAtTheEnd() throws Exception {
        // Counts the ss_use reports already received, so the later wait looks only for a new one.
        int uses = backend.receivedAt("/report/ss_use/").size();
        Host host = new Host();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.connect_button).performClick();
        // Grants the VPN permission request that the click raised, answering it with RESULT_OK.
        host.allowVpn(main);
        host.runUntil(() -> AppSettings.INSTANCE.isConnected());
        // The smart connect's server, the first the backend picks, shows on the home screen.
        assertEquals("Dallas", AppSettings.currentNode().getCity());
        assertEquals("Dallas", ((TextView) main.findViewById(R.id.tv_server)).getText().toString());
        // The foreground notification posts on a channel that the app created.
        Notification shown = Shadows.shadowOf(host.service.get()).getLastForegroundNotification();
        // getNotificationChannel returns null for a channel never created, so this fails if the
        // notification names an unknown channel.
        assertNotNull(main.getSystemService(NotificationManager.class).getNotificationChannel(shown.getChannelId()));
        String token = AppSettings.currentNode().getToken();
        // A heartbeat counts only if its authorization header carries this connection's node
        // token.
        host.runUntil(() -> backend.receivedAt("/api/v1/connection/heartbeat").stream().anyMatch(beat -> token.equals(beat.headers.get("authorization"))));
        assertFalse(backend.receivedAt("/report/ss_connect/").isEmpty());
        HomeFlowTest.afterConnectAd(main);

        // Clicking the button while connected asks for confirmation, and the confirm button
        // disconnects.
        main.findViewById(R.id.connect_button).performClick();
        main.findViewById(R.id.btn_disconnect_confirm).performClick();
        // The result page is built from the intent that afterConnectAd returns and must show the
        // disconnected text.
        ResultActivity page = Robolectric.buildActivity(ResultActivity.class, HomeFlowTest.afterConnectAd(main)).setup().get();
        assertEquals(page.getString(R.string.disconnected), ((TextView) page.findViewById(R.id.txt_state)).getText().toString());
        // Both the stop report for this token and a new ss_use report must arrive before the
        // checks.
        host.runUntil(() -> stopReport(token) != null && backend.receivedAt("/report/ss_use/").size() > uses);
        JSONObject report = new JSONObject(stopReport(token).body);
        // The connection's own used time in ms, with no break: the heartbeat went through.
        assertTrue(report.getLong("used_ts") >= 0 && report.getLong("used_ts") < 60_000);
        assertEquals(0, report.getInt("broken_cnt"));
        assertEquals(main.getString(R.string.disconnected), ((TextView) main.findViewById(R.id.tv_state)).getText().toString());
    }

    /** The stop report, with its stats, of the connection with the node token. */
    private Backend.Received stopReport(String token) {
        for (Backend.Received stop : backend.receivedAt("/api/v1/connection/stop")) {
            // Only stops with this node token and a used_ts field count; stops from the same token
            // without stats are skipped.
            if (token.equals(stop.headers.get("authorization")) && stop.body.contains("used_ts")) return stop;
        }
        return null;
    }

    @Test
    public void aNodeThatDoesNotAnswerEndsStopped() throws Exception {
        // Binding to port 0 gets a free loopback port, and closing the socket at once leaves a
        // port that refuses connections.
        try (ServerSocket probe = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            backend.nodePort = probe.getLocalPort();
        }
        try {
            Host host = new Host();
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            main.findViewById(R.id.connect_button).performClick();
            host.allowVpn(main);
            // The service has to reach Stopped rather than stay connecting.
            host.runUntil(() -> host.service.get().getState() == BaseService.State.Stopped);
            assertEquals(main.getString(R.string.disconnected), ((TextView) main.findViewById(R.id.tv_state)).getText().toString());
        } finally {
            // Restores the node port in finally so later tests connect normally.
            backend.nodePort = Backend.PORT;
        }
    }
}
