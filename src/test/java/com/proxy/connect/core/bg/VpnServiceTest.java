package com.proxy.connect.core.bg;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import app.connect.aidl.FreeService;
import app.connect.aidl.FreeServiceCallbackStub;
import app.connect.aidl.FreeServiceStub;
import app.proxy.notify.AppSettings;

import com.matrix.framework.DarkmagicApplication;

import core.library.vpn.data.node.ProxyNode;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Reflection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

/** The VPN service through its AIDL binder: connect, the reward countdown, the stop at its end. */
@RunWith(RobolectricTestRunner.class)
@Config(application = VpnServiceTest.App.class)
public class VpnServiceTest {
    public static class App extends DarkmagicApplication {
    }

    private final Application app = RuntimeEnvironment.getApplication();
    /** What the client's callback heard: states, progress, the time's end. */
    private final List<String> events = new ArrayList<>();

    @Test
    public void aNodeThatDoesNotAnswerEndsStopped() throws Exception {
        int closedPort;
        try (ServerSocket probe = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = probe.getLocalPort();
        }
        connect(closedPort, BaseService.State.Stopped);
        assertEquals(List.of("Connecting", "Stopped"), events);
    }

    /** Binds a client to the service, has it connect to a node on the port, and waits for the state. */
    private FreeService connect(int port, BaseService.State until) throws Exception {
        AppSettings.setMainActivity(app, Reflection.getOrCreateKotlinClass(Activity.class));
        AppSettings.setProxyNode(new ProxyNode("Dallas 1", "US", "Dallas", InetAddress.getLoopbackAddress().getHostAddress(),
                port, "secret", "aes-256-gcm", null, null, null, null));
        Intent bind = new Intent(app, VpnService.class).setAction(VpnService.ACTION_BIND);
        ServiceController<VpnService> controller = Robolectric.buildService(VpnService.class, bind).create();
        FreeService service = FreeServiceStub.asInterface(controller.get().onBind(bind));
        service.registerCallback(new FreeServiceCallbackStub() {
            @Override
            public void onError(int code, String message) {
                events.add(BaseService.State.values()[code].name());
            }

            @Override
            public void onProgress(long left, long warning) {
                events.add(left == warning ? "low " + left : "left " + left);
            }

            @Override
            public void onDisconnected() {
                events.add("time over");
            }
        });
        controller.get().onStartCommand(new Intent(VpnService.ACTION_START), 0, 1);
        for (int i = 0; i < 500 && service.getState() != until.ordinal(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return service;
    }
}
