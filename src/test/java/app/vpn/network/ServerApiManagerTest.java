/*
 * Drives ServerApiManager and HttpEngine against the test backend: login and token keeping, a
 * token refresh whose answer has no token, a request to a closed port, remote settings written
 * into ProfileConfig and MainConfig, and a refused token that ends in a relogin event. Each test
 * starts the backend as a free user and signs one request first so the device already holds a
 * token.
 */
package app.vpn.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import app.config2.MainConfig;
import app.config2.ProfileConfig;

import backend.Await;
import backend.Backend;

import com.framework.base.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.Unit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The API client against the backend replacement, as the app's APP sets it up. */
@RunWith(RobolectricTestRunner.class)
public class ServerApiManagerTest {
    private Backend backend;

    @Before
    public void startBackend() throws Exception {
        backend = Backend.start();
        backend.vipLevel = "free";
        // One request logs the device in, so that requests made together all carry its token.
        ServerApiManager.INSTANCE.buildSignedHeaders(false, null);
    }

    @Test
    public void aSignedRequestLogsTheDeviceInAndKeepsItsToken() {
        // With the token cleared, the next signed request has to log in; the wait repeats the call
        // until a token is stored.
        ProfileConfig.getInstance().put("token", null);
        // A login already under way on another thread leaves this request without a token.
        Await.until(() -> {
            ServerApiManager.INSTANCE.buildSignedHeaders(false, null);
            return ProfileConfig.getInstance().getToken() != null;
        });
        // The stored token must be one the backend issued, not a leftover.
        assertTrue(backend.knows(ProfileConfig.getInstance().getToken()));
    }

    @Test
    public void anAccountAnswerWithoutATokenFallsBackAndLeavesLaterLoginsFree() {
        String known = ProfileConfig.getInstance().getToken();
        // Reset in finally so a throwing submit does not leave later tests with tokenless answers.
        backend.accountWithoutToken = true;
        try {
            // The refresh falls back to a new login, which brings no token either.
            ServerApiManager.INSTANCE.submitToken(known);
        } finally {
            backend.accountWithoutToken = false;
        }
        // Neither the refresh nor its fallback login replaced the old token.
        assertEquals(known, ProfileConfig.getInstance().getToken());
        // Clearing it and logging in again shows a later login still goes through after the failed
        // ones.
        ProfileConfig.getInstance().put("token", null);
        Await.until(() -> {
            ServerApiManager.INSTANCE.buildSignedHeaders(false, null);
            return ProfileConfig.getInstance().getToken() != null;
        });
    }

    /**
     * A failed connection comes back as a response with code -1 rather than as an exception.
     */
    @Test
    public void aRequestThatGetsNoAnswerFailsThroughTheFilters() {
        // Nothing listens on port 1 of this machine.
        assertEquals(-1, HttpEngine.getInstance().getClient().get("https://localhost:1/", new HashMap<>()).code());
    }

    @Test
    public void theRemoteSettingsLandInTheirStores() {
        // After a forced sync, a pass rate of 80 should be stored as connect_bias 80, and
        // incentive_enable 0 as false.
        backend.settings.put("conn_ss_pass_rate", "80");
        backend.settings.put("incentive_enable", "0");
        ConnectHelper.sync(true);
        assertEquals(80, ProfileConfig.getInstance().getInt("connect_bias", 0));
        assertFalse(MainConfig.getInstance().getBoolean("incentive_enable", true));
        // Restores the backend settings and a stored bias of 100 for the other tests.
        backend.settings.remove("conn_ss_pass_rate");
        ProfileConfig.getInstance().putInt("connect_bias", 100);
        backend.settings.put("incentive_enable", "true");
    }

    @Test
    public void aRefusedTokenAsksTheUserToLogInAgain() {
        List<String> tips = new ArrayList<>();
        // Records each relogin event; the Kotlin handler type needs Unit returned.
        EventBus.register("com.darkmagic.android.framework.message.event.ACTION_tip_relogin", (context, intent) -> {
            tips.add(intent.getAction());
            return Unit.INSTANCE;
        });
        // A token the backend has never issued.
        ProfileConfig.getInstance().put("token", "tk-unknown");
        AtomicReference<String> list = new AtomicReference<>();
        ServerApiManager.INSTANCE.requestServers(body -> {
            list.set(String.valueOf(body));
            return Unit.INSTANCE;
        });
        // Waits until both the server list callback and the relogin event have come.
        Await.until(() -> list.get() != null && !tips.isEmpty());
        // The callback got null, which String.valueOf turns into the text null.
        assertEquals("null", list.get());
        assertNotNull(tips.get(0));
    }
}
