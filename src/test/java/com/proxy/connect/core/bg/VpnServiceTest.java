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

    @Test
    public void connectsThenStopsWhenTheRewardTimeRunsOut() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppSettings.setMainActivity(app, Reflection.getOrCreateKotlinClass(Activity.class));
        List<String> events = new ArrayList<>();
        try (ServerSocket node = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            AppSettings.setProxyNode(new ProxyNode("Dallas 1", "US", "Dallas", node.getInetAddress().getHostAddress(),
                    node.getLocalPort(), "secret", "aes-256-gcm", null, null, null, null));
            Intent bind = new Intent(app, VpnService.class).setAction(VpnService.ACTION_BIND).putExtra("auto_disconnect", 3000L);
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
            for (int i = 0; i < 500 && service.getState() != BaseService.State.Connected.ordinal(); i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(BaseService.State.Connected.ordinal(), service.getState());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // The low-time warning is also a notification.
            NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            assertEquals(1, shadowOf(notifications).getAllNotifications().stream().filter(n -> n.contentView != null
                    && n.contentView.getLayoutId() == com.freevpn.fast.unlimited.proxy.R.layout.layout_notification_countdown).count());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        }
        assertEquals(List.of("Connecting", "Connected", "low 2000", "left 1000", "time over", "Stopping", "Stopped"), events);
    }

    @Test
    public void aClientStopGivesStoppingThenStopped() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppSettings.setMainActivity(app, Reflection.getOrCreateKotlinClass(Activity.class));
        List<String> states = new ArrayList<>();
        try (ServerSocket node = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            AppSettings.setProxyNode(new ProxyNode("Dallas 1", "US", "Dallas", node.getInetAddress().getHostAddress(),
                    node.getLocalPort(), "secret", "aes-256-gcm", null, null, null, null));
            Intent bind = new Intent(app, VpnService.class).setAction(VpnService.ACTION_BIND);
            ServiceController<VpnService> controller = Robolectric.buildService(VpnService.class, bind).create();
            FreeService service = FreeServiceStub.asInterface(controller.get().onBind(bind));
            service.registerCallback(new FreeServiceCallbackStub() {
                @Override
                public void onError(int code, String message) {
                    states.add(BaseService.State.values()[code].name());
                }

                @Override
                public void onProgress(long left, long warning) {
                }

                @Override
                public void onDisconnected() {
                }
            });
            controller.get().onStartCommand(new Intent(VpnService.ACTION_START), 0, 1);
            for (int i = 0; i < 500 && service.getState() != BaseService.State.Connected.ordinal(); i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            service.stop();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(List.of("Connecting", "Connected", "Stopping", "Stopped"), states);
    }

    @Test
    public void aNodeThatDoesNotAnswerEndsStopped() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppSettings.setMainActivity(app, Reflection.getOrCreateKotlinClass(Activity.class));
        int closedPort;
        try (ServerSocket probe = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = probe.getLocalPort();
        }
        AppSettings.setProxyNode(new ProxyNode("Gone", "US", "Dallas", InetAddress.getLoopbackAddress().getHostAddress(),
                closedPort, "secret", "aes-256-gcm", null, null, null, null));
        Intent bind = new Intent(app, VpnService.class).setAction(VpnService.ACTION_BIND);
        ServiceController<VpnService> controller = Robolectric.buildService(VpnService.class, bind).create();
        FreeService service = FreeServiceStub.asInterface(controller.get().onBind(bind));
        List<String> states = new ArrayList<>();
        service.registerCallback(new FreeServiceCallbackStub() {
            @Override
            public void onError(int code, String message) {
                states.add(BaseService.State.values()[code].name());
            }

            @Override
            public void onProgress(long left, long warning) {
            }

            @Override
            public void onDisconnected() {
            }
        });
        controller.get().onStartCommand(new Intent(VpnService.ACTION_START), 0, 1);
        for (int i = 0; i < 500 && service.getState() != BaseService.State.Stopped.ordinal(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(List.of("Connecting", "Stopped"), states);
    }
}
