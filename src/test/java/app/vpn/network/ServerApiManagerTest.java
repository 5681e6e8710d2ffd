package app.vpn.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import app.config2.MainConfig;
import app.config2.ProfileConfig;
import app.config2.ServerState;
import app.location.servers.CountryListHelper;

import backend.Await;
import backend.Backend;

import com.framework.base.event.EventBus;
import com.tools.proxy.free.connect.api.entity.ConnectInfo;
import com.tools.proxy.free.connect.api.entity.UpgradeInfo;
import com.tools.proxy.free.location.item.CountryMode;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.Pair;
import kotlin.Unit;

import org.json.JSONArray;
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
        ProfileConfig.getInstance().put("token", null);
        // A login already under way on another thread leaves this request without a token.
        Await.until(() -> {
            ServerApiManager.INSTANCE.buildSignedHeaders(false, null);
            return ProfileConfig.getInstance().getToken() != null;
        });
        assertTrue(backend.knows(ProfileConfig.getInstance().getToken()));
    }

    @Test
    public void theServerListIsParsedIntoCountriesAndCities() {
        AtomicReference<String> list = new AtomicReference<>();
        ServerApiManager.INSTANCE.requestServers(body -> {
            list.set(body);
            return Unit.INSTANCE;
        });
        Await.until(() -> list.get() != null);
        List<CountryMode> free = CountryListHelper.INSTANCE.parseCountries("free", list.get(), false, false);
        assertEquals(2, free.size());
        assertEquals("US", free.get(0).getCountryCode());
        assertEquals("New York", free.get(0).getCityList().get(1).getCityName());
        assertEquals("Frankfurt", free.get(1).getCityList().get(0).getCityName());
    }

    @Test
    public void aSmartConnectGetsAServerNotTriedYetAndItsNode() {
        List<ConnectInfo.OptionInfo> options = new ArrayList<>();
        ServerApiManager.INSTANCE.loadServerList(new JSONArray().put("us-dallas"), (found, forceFree, flag, desc) -> {
            options.addAll(found);
            return Unit.INSTANCE;
        });
        Await.until(() -> !options.isEmpty());
        assertEquals("New York", options.get(0).getCityName());

        ServerState server = new ServerState();
        server.serverIp = options.get(0).getIp();
        AtomicReference<Pair<ConnectInfo.OptionInfo, ?>> node = new AtomicReference<>();
        ProfileConfig.getInstance().putInt("connect_bias", 100);
        ServerApiManager.INSTANCE.connectServer(server, true, (pair, code) -> {
            node.set(pair);
            return Unit.INSTANCE;
        });
        Await.until(() -> node.get() != null);
        assertEquals("us-newyork", node.get().getFirst().getId());
    }

    @Test
    public void theNoticeAndTheUpgradeAnswerReachTheirCallbacks() {
        AtomicReference<String> notice = new AtomicReference<>();
        ServerApiManager.INSTANCE.loadNotice(text -> {
            notice.set(text);
            return Unit.INSTANCE;
        });
        List<Object> upgrade = new ArrayList<>();
        backend.latestVersion = "2.0";
        ServerApiManager.INSTANCE.checkUpgrade((succeeded, latest, info) -> {
            upgrade.add(succeeded);
            upgrade.add(latest);
            upgrade.add(info);
            return Unit.INSTANCE;
        });
        Await.until(() -> notice.get() != null && !upgrade.isEmpty());
        backend.latestVersion = "1.0";
        assertTrue(notice.get().contains("Welcome"));
        assertEquals(true, upgrade.get(0));
        assertEquals(false, upgrade.get(1));
        assertEquals("Version 2.0", ((UpgradeInfo) upgrade.get(2)).getContents().get(0).getTitle());
    }

    @Test
    public void theRemoteSettingsLandInTheirStores() {
        backend.settings.put("conn_ss_pass_rate", "80");
        backend.settings.put("incentive_enable", "0");
        ConnectHelper.sync(true);
        assertEquals(80, ProfileConfig.getInstance().getInt("connect_bias", 0));
        assertFalse(MainConfig.getInstance().getBoolean("incentive_enable", true));
        backend.settings.remove("conn_ss_pass_rate");
        ProfileConfig.getInstance().putInt("connect_bias", 100);
        backend.settings.put("incentive_enable", "true");
    }

    @Test
    public void aRefusedTokenAsksTheUserToLogInAgain() {
        List<String> tips = new ArrayList<>();
        EventBus.register("com.darkmagic.android.framework.message.event.ACTION_tip_relogin", (context, intent) -> {
            tips.add(intent.getAction());
            return Unit.INSTANCE;
        });
        ProfileConfig.getInstance().put("token", "tk-unknown");
        AtomicReference<String> list = new AtomicReference<>();
        ServerApiManager.INSTANCE.requestServers(body -> {
            list.set(String.valueOf(body));
            return Unit.INSTANCE;
        });
        Await.until(() -> list.get() != null && !tips.isEmpty());
        assertEquals("null", list.get());
        assertNotNull(tips.get(0));
    }
}
